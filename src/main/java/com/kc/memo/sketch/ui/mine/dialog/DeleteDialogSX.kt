/*
 * Confirmation dialog for account cancellation, with two stages chosen by step: step 1 shows the
 * first warning wording and any other value shows the second. The confirm button tells an optional
 * listener and then dismisses, while cancel only dismisses.
 */
package com.kc.memo.sketch.ui.mine.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseDialog

class DeleteDialogSX(context: Context, private val step: Int) : SXBaseDialog(
    context
) {
    override fun getContentViewId(): Int {
        return R.layout.delete_dialog_sx
    }

    override fun init() {
        // Only the exact value 1 picks the first stage; 0, 2 or a negative number all fall through
        // to the second-stage text.
        if (step == 1) {
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            // The HTML font tag colours the warning phrase red in the rendered text.
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        // The listener runs before dismiss; if setSurekListen was never called, the button just
        // closes the dialog.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            if (onClickListen != null) {
                onClickListen!!.onClickAgree()
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    var onClickListen: OnClickListen? = null
    fun setSurekListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()
    }

}
