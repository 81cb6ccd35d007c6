package com.kc.memo.sketch.ui.tool.rc

/**
 * One date group of the schedule list: the date string and the schedules of that date.
 */
data class TempSchedule(val date: String, val tempScheduleBeanList: ArrayList<Schedule>)
