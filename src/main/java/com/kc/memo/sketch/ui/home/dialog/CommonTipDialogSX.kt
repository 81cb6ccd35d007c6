/*
 * A confirm/cancel tip dialog built on SXBaseDialog. The constructor stores the title, the
 * content, an optional confirm label and whether cancel is shown, and init binds these to the
 * dialog_common_tip views. Each button first calls its optional listener, then dismisses, so
 * callers register listeners before the user taps.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseDialog

class CommonTipDialogSX(
    context: Context, title: String, content: String,
    private var isShowCancle: Boolean = true, private var mConfirm: String? = null
) : SXBaseDialog(context) {

    var onClickCancleListen: OnCancleClickListen? = null

    var onClickListen: OnClickListen? = null

    override fun getContentViewId(): Int = R.layout.dialog_common_tip

    private var mTitle: String? = title

    private var mContent: String? = content

    /**
     * A null or empty title hides the title view. Null content or a null mConfirm leaves the
     * layout's own text, and isShowCancle false hides the cancel button.
     */
    override fun init() {
        (findViewById<View>(R.id.tv_cancle) as TextView).setOnClickListener {
            // The listener is optional; with none set, the tap only dismisses the dialog.
            onClickCancleListen?.onClickCancle()
            dismiss()
        }
        (findViewById<View>(R.id.tv_confirm) as TextView).setOnClickListener {
            onClickListen?.onClickConfrim()
            dismiss()
        }
        if (mTitle.isNullOrEmpty()) {
            (findViewById<View>(R.id.tv_title) as TextView).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.tv_title) as TextView).text = mTitle
        }
        if (mContent != null) {
            (findViewById<View>(R.id.tv_content) as TextView).text = mContent
        }
        if (!isShowCancle) {
            (findViewById<View>(R.id.tv_cancle) as TextView).visibility = View.GONE
        }
        mConfirm?.let {
            (findViewById<View>(R.id.tv_confirm) as TextView).text = it
        }
    }


    /**
     * 设置确认按钮监听器
     */
    fun setConfirmListen(onClickListen: OnClickListen) {
        // This writes the same field as the public onClickListen property, so setting it either
        // way replaces the other.
        this.onClickListen = onClickListen
    }


    /**
     * 设置取消按钮监听器
     */
    fun setCancleListen(onClickListen: OnCancleClickListen) {
        onClickCancleListen = onClickListen
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): android.animation.AnimatorSet? {
        return null
    }

    override fun setExitAnim(): android.animation.AnimatorSet? {
        return null
    }

    interface OnClickListen {
        fun onClickConfrim()
    }

    interface OnCancleClickListen {
        fun onClickCancle()
    }
}
