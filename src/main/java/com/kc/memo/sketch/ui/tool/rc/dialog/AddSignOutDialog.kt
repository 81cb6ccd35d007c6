/*
 * A confirmation dialog that shows centered and can't be cancelled by the back key or an outside
 * tap. Both close buttons only dismiss it. The confirm button calls the listener's sure() and then
 * dismisses. Set the listener, through the property or the setter, before the user can click.
 */
package com.kc.memo.sketch.ui.tool.rc.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.kc.memo.sketch.R

/**
 * The context must not be null: the !! throws before the dialog is built.
 */
class AddSignOutDialog(context: Context?) : Dialog(context!!, R.style.custom_dialog) {

    var listener: OnSelectButtonListener? = null

    /**
     * 初始化视图控件
     */
    private fun initView() {
        findViewById<View>(R.id.fillSignOutAdditionalNotesClose).setOnClickListener(mClickListener())
        findViewById<View>(R.id.signOutReturnCancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.deleteMobileCompanyDetailsDeselect).setOnClickListener(mClickListener())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign_out)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val win = window!!
        //获取窗口的属性
        val lp = win.attributes
        //屏幕居中
        lp.gravity = Gravity.CENTER
        initView()
    }

    /**
     * Each button gets its own instance, and all of them route by view id.
     */
    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.fillSignOutAdditionalNotesClose,
                R.id.signOutReturnCancel -> {
                    dismiss()
                }
                R.id.deleteMobileCompanyDetailsDeselect -> {
                    // sure() runs before dismiss(). With no listener set, the confirm button only
                    // closes the dialog.
                    listener?.sure()
                    dismiss()
                }
            }
        }
    }

    interface OnSelectButtonListener {

        fun sure()

    }

    /**
     * 设置按钮的点击监听事件
     */
    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

}
