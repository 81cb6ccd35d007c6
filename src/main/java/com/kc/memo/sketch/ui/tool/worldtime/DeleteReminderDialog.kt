package com.kc.memo.sketch.ui.tool.worldtime

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * A confirmation dialog that shows content. Only the apply view calls the listener.
 */
class DeleteReminderDialog(context: Activity, content: String) : Dialog(
    context, 2131821074
), View.OnClickListener {
    private var mLinstener: Linsten? = null
    private val context: Activity
    val content: String
    private fun initView() {
        val tvContent = findViewById<TextView>(2131297192)
        val ivClose = findViewById<ImageView>(2131296662)
        ivClose.setOnClickListener(this)
        val tvBack = findViewById<TextView>(2131297182)
        tvBack.setOnClickListener(this)
        val tvApply = findViewById<TextView>(2131297262)
        tvApply.setOnClickListener(this)
        tvContent.text = content
    }

    override fun onClick(v: View?) {
        val id: Int?
        id = v?.id
        // The apply view calls the listener, if set, and then dismisses. The other two views only
        // dismiss.
        when (id) {
            2131297262 -> {
                if (mLinstener != null) {
                    mLinstener!!.onClick()
                }
                dismiss()
            }
            2131297182, 2131296662 -> dismiss()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492943)
        // Back and outside touches cannot close it, so it closes only through its three views.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initView()
    }

    /**
     * Passing null removes the listener, and apply then only dismisses.
     */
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
