/*
 * Shows the given content with three controls. The clear icon and the cancel button both call
 * Linsten.cancel, the open button calls Linsten.open, and each of them then dismisses. If no
 * listener was set through setOpenListen, the buttons still dismiss. Outside touches and Back are
 * disabled, so these buttons are how the user closes it.
 */
package com.kc.memo.sketch.ui.tool.rc.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kc.memo.sketch.R

class TTCancelReminderDialog(private val activity: Activity, val content: String) :
    Dialog(activity, R.style.common_dialog), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancel_reminder)
        //按对话框以外的地方不起作用。按返回键也不起作用
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initView()

    }

    private fun initView() {
        val tvInput = findViewById<TextView>(R.id.tv_content)
        val mImgCancel = findViewById<ImageView>(R.id.ic_clear)
        val mBtnOpen = findViewById<TextView>(R.id.tv_open)
        val cancelBtn = findViewById<TextView>(R.id.tv_cancel)
        mImgCancel.setOnClickListener(this)
        cancelBtn.setOnClickListener(this)
        mBtnOpen.setOnClickListener(this)
        tvInput.text = content
    }

    private var mLinstener: Linsten? = null

    fun setOpenListen(linsten: Linsten?) {
        this.mLinstener = linsten
    }

    /**
     * v may be null by the signature; a null or unmatched id falls through every branch and
     * nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel, R.id.ic_clear -> {
                mLinstener?.run {
                    cancel()
                }
                dismiss()
            }
            R.id.tv_open -> {
                mLinstener?.run {
                    open()
                }
                dismiss()
            }
        }

    }


    interface Linsten {
        fun open()
        fun cancel()
    }
}
