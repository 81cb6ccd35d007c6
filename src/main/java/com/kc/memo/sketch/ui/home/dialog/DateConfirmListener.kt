/*
 * Takes the range picked in the date selector, shows it as a month-day label and copies the
 * timing, all-day, reminder and repeat fields onto the parent dialog's SXScheduleDaoBean.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.widget.TextView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXScheduleTimeBean

import java.text.SimpleDateFormat

class DateConfirmListener(private val parent: DateEventListener) : SelectorDateDialogSX.SelectorTimeListener {

    override fun confirmTime(bean: SXScheduleTimeBean) {

        // The pattern has no year, so ranges in different years look alike.
        // SimpleDateFormat.format accepts only a Date or a Number and throws
        // IllegalArgumentException for other types.
        val startDayTime: String? = SimpleDateFormat("MM月dd日").format(bean.startDayTime)


        val endDayTime:String? = SimpleDateFormat("MM月dd日").format( bean.endDayTime)

        // The label is start and end joined by "- ". For example, 3 to 5 March reads "03月03日-
        // 03月05日".
        parent. dialog.view!!.findViewById<TextView>(R.id. tvTimeShow).text = "$startDayTime- $endDayTime"
        // SXScheduleDaoBean must be non-null here, or the first copy throws before any field is
        // stored.
        parent. dialog.SXScheduleDaoBean!!.startDayTime = bean.startDayTime
        parent. dialog.SXScheduleDaoBean!!.endDayTime = bean.endDayTime
        parent. dialog.SXScheduleDaoBean!!.isAllDay = bean.isAllDay
        parent. dialog.SXScheduleDaoBean!!.remindType = bean.remindType
        parent. dialog.SXScheduleDaoBean!!.remindHourTime = bean.remindHourTime
        parent. dialog.SXScheduleDaoBean!!.remindMineTime = bean.remindMineTime
        parent. dialog.SXScheduleDaoBean!!.repeatType = bean.repeatType
        parent. dialog.SXScheduleDaoBean!!.repeatContent = bean.repeatContent
    }

}
