/*
 * Confirmation dialog for withdrawing consent to the privacy policy and user agreement. The body
 * text is built from fixed phrases with the app name inserted three times. The confirm button
 * calls an optional listener before dismissing, and cancel only dismisses.
 */
package com.kc.memo.sketch.ui.mine.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseDialog
import com.kc.memo.sketch.utils.ZSSpanUtils

class DeleteUserDialogSX(context: Context) : SXBaseDialog(context) {
    override fun getContentViewId(): Int {
        return R.layout.delete_user_dialog_sx
    }

    override fun init() {
        // If no listener was set through setSureListen, confirming only closes the dialog.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            if (onClickListen != null) {
                onClickListen!!.onClickSure()
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // The pieces are appended in reading order and the app name comes from R.string.app_name,
        // so renaming the app changes this text; create() finishes the build.
        ZSSpanUtils.with(findViewById<TextView>(R.id.tv_content)).append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(R.string.app_name)).append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(R.string.app_name))
            .append("的服务。确定撤销?")
            .create()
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
    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickSure()
    }
}
