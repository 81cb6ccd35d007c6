/*
 * Shows the constructor's message and wires the acknowledge text to dismiss the dialog. The base
 * SXBaseDialog reads these overrides, including the layout id, a width scale of 0.8 and null enter
 * and exit animations.
 */
package com.kc.memo.sketch.ui.tool.rc.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseDialog

class RemindDialog(context: Context, private var message: String) : SXBaseDialog(context) {
    override fun getContentViewId(): Int {
        return R.layout.dialog_remind
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun init() {
        val dialogMessage = findViewById<TextView>(R.id.dialog_remind_message)
        dialogMessage.text = message
        val iKnow = findViewById<TextView>(R.id.dialog_remind_i_know)
        iKnow.setOnClickListener { dismiss() }
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
