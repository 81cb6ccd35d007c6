/*
 * Shows a reminder for one Schedule: init fills in its start time and content, then wires two
 * buttons. One passes the schedule to Config.setupScheduleClock with ten times MINUTE_SECONDS and
 * closes; the other only closes. The overrides give the base dialog its layout, a width scale of
 * 0.8 and no enter or exit animators.
 */
package com.kc.memo.sketch.ui.tool.rc.dialog

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseDialog
import com.kc.memo.sketch.ui.tool.rc.Config
import com.kc.memo.sketch.ui.tool.rc.Schedule
import java.text.DecimalFormat

class ScheduleRemindDialog : SXBaseDialog {

    /**
     * Pads to two digits, but only the minute goes through it, so hour 9 and minute 5 show as
     * 9:05.
     */
    private var decimalFormat = DecimalFormat("00")

    private var schedule: Schedule

    constructor(context: Context, schedule: Schedule) : super(context) {
        this.schedule = schedule
    }

    override fun getContentViewId() = R.layout.dialog_tool_schedule_remind

    override fun setWidthScale() = 0.8f

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        findViewById<TextView>(R.id.dialog_schedule_remind_begin).text =
            "本条开始时间：${schedule.beginHour}:${decimalFormat.format(schedule.beginMinute)}"
        findViewById<TextView>(R.id.dialog_schedule_remind_message).text = schedule.content

        findViewById<TextView>(R.id.dialog_schedule_remind_ten_late).setOnClickListener {
            Config.setupScheduleClock(schedule, Config.MINUTE_SECONDS * 10)
            dismiss()
        }
        findViewById<TextView>(R.id.dialog_schedule_remind_i_know).setOnClickListener {
            dismiss()
        }
    }
}
