/*
 * Shows a confirmation dialog with the given text that the back key and outside touches cannot
 * close. The apply button calls the registered Linsten callback, if one is set, and then
 * dismisses. The back text and the close icon only dismiss. onClick reads mLinstener when the
 * click happens, so setSuListen can be called at any time before the apply click.
 */
package com.kc.memo.sketch.ui.tool.worldtime

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kc.memo.sketch.R

class DeleteReminderDialog(context: Activity, content: String) : Dialog(
    context, R.style.common_dialog
), View.OnClickListener {
    private var mLinstener: Linsten? = null
    private val context: Activity
    val content: String
    private fun initView() {
        val tvContent = findViewById<TextView>(R.id.tv_content)
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnClickListener(this)
        val tvBack = findViewById<TextView>(R.id.tv_back)
        tvBack.setOnClickListener(this)
        val tvApply = findViewById<TextView>(R.id.tv_apply)
        tvApply.setOnClickListener(this)
        tvContent.text = content
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_apply -> {
                if (mLinstener != null) {
                    mLinstener!!.onClick()
                }
                dismiss()
            }
            R.id.tv_back, R.id.iv_close -> dismiss()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_reminder)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // initView has to follow setContentView, because its findViewById calls need the inflated
        // layout.
        initView()
    }

    fun setSuListen(mLinstener: Linsten?) {
        this.mLinstener = mLinstener
    }

    interface Linsten {
        fun onClick()

    }

    init {
        this.context = context
        this.content = content
    }
}
