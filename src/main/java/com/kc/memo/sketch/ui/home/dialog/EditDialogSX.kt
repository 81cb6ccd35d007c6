/*
 * A remark-entry dialog: onCreate sets a no-title style, viewCreated wires the buttons, and
 * confirm hands the trimmed text to the RemarkListener set through setRemarkListener. Cancel just
 * dismisses.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.kc.memo.sketch.R

class EditDialogSX(var mcontext: Context) : YNCommonDialogSX() {

    private var mRemarkListener: RemarkListener? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_edit_remark
    }

    override fun viewCreated(
        view: View?,
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()}
        requireView().findViewById<TextView>(R.id.tv_confirm)
            .setOnClickListener { v: View? ->
                mRemarkListener?.apply {
                    var et_remark = requireView()
                        .findViewById<EditText>(R.id.et_remark)
                    val remark = et_remark.text.toString()
                    // Input made only of whitespace, such as "  ", is rejected with a toast and
                    // the dialog stays open.
                    if (remark.trim().isEmpty()) {
                        Toast.makeText(mcontext, "请输入备注内容",Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        et_remark = requireView()
                            .findViewById<EditText>(R.id.et_remark)
                        // The listener gets the trimmed text before the dialog closes, so " buy
                        // milk " becomes "buy milk".
                        getRemark(et_remark.text.toString().trim())
                        dismiss()
                    }
                }
            }
    }

    fun setRemarkListener(listener: RemarkListener) {
        this.mRemarkListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called in onCreate, before the dialog is built, so the no-title style takes
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.edit_remark_dialog)
    }

    interface RemarkListener {
        fun getRemark(remark: String?)
    }
}
