/*
 * The position of a button in BUTTONS is its repeat type: confirm sends the checked button's index
 * and showType checks the button at the stored index. Choosing the weekly button shows the weekday
 * boxes, whose checked labels are joined with commas into repeatContent; every other type sends
 * its name from SXConfig.REPEAT_NAMES. updateRepeat is meant for after showNow, since showType
 * does nothing before the view exists.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.app.SXApplication
import com.kc.memo.sketch.alarm.SXConfig

/**
 * Picks how a schedule repeats (repeatType, as alarm.SXConfig repeats it): 0 never, 1 daily,
 * 2 weekly, 3 monthly, 4 yearly. repeatContent is the type's name, and for weekly the chosen
 * weekdays, e.g. "周一,周三" (none: the start's weekday).
 */
class SelectorRepeatTimeDialogSX(var mcontext: Context) : YNCommonDialogSX() {
    // The fragment manager re-creates a shown dialog through this, e.g. when the screen turns.
    constructor() : this(SXApplication.CONTEXT)


    interface SelectorRepeatTimeListener {
        fun repeatTime(repeatContent: String, repeatType: Int)
    }

    private var mListener: SelectorRepeatTimeListener? = null
    private var repeatType = 0

    fun setSelectorRepeatTimeListener(listener: SelectorRepeatTimeListener) {
        mListener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_repeat_time

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        val root = requireView()
        val group = root.findViewById<RadioGroup>(R.id.rg_repeat)
        // This also fires when showType checks a button, so a stored weekly type opens with the
        // weekday row shown.
        group.setOnCheckedChangeListener { _, checkedId ->
            root.findViewById<View>(R.id.ll_week).visibility = if (checkedId == R.id.rb_repeat_week) View.VISIBLE else View.GONE
        }
        root.findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        root.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // With no button checked indexOf gives −1, raised to 0, no repeat.
            val type = BUTTONS.indexOf(group.checkedRadioButtonId).coerceAtLeast(0)
            val content = if (type == 2) {
                // Box i maps to WEEK[i], so the first box is 周日; boxes 2 and 4 give "周一,周三", and
                // no box checked gives an empty string.
                WEEK_BOXES.indices.filter { root.findViewById<CheckBox>(WEEK_BOXES[it]).isChecked }.joinToString(",") { WEEK[it] }
            } else SXConfig.REPEAT_NAMES[type]
            mListener?.repeatTime(content, type)
            dismiss()
        }
        showType()
    }

    /** Checks [repeatType] in the list. */
    fun updateRepeat(repeatType: Int) {
        this.repeatType = repeatType
        showType()
    }

    private fun showType() {
        // Out-of-range types are clamped, e.g. 7 checks the yearly button and −1 the none button.
        view?.findViewById<RadioGroup>(R.id.rg_repeat)?.check(BUTTONS[repeatType.coerceIn(0, BUTTONS.size - 1)])
    }

    companion object {
        private val BUTTONS = listOf(R.id.rb_repeat_none, R.id.rb_repeat_day, R.id.rb_repeat_week, R.id.rb_repeat_month, R.id.rb_repeat_year)
        private val WEEK = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        private val WEEK_BOXES = intArrayOf(R.id.cb_week_1, R.id.cb_week_2, R.id.cb_week_3, R.id.cb_week_4, R.id.cb_week_5, R.id.cb_week_6, R.id.cb_week_7)

        /** "不重复", "每天", "每周 周一,周三" … */
        fun repeatText(repeatType: Int?, repeatContent: String?): String = when (repeatType) {
            // Weekly shows the stored weekdays after its prefix, only the prefix when the content
            // is null; types 1 to 4 otherwise show their name, and null or any other value the
            // name of type 0.
            2 -> "每周 " + (repeatContent ?: "")
            in 1..4 -> SXConfig.REPEAT_NAMES[repeatType!!]
            else -> SXConfig.REPEAT_NAMES[0]
        }
    }
}
