package com.kc.memo.sketch.ui.tool.rc

/**
 * A commemoration day; the same shape as [Birthday]. The date is always stored as the Gregorian
 * day (month 1-12); isLunar only changes how it is shown. days holds the reminder offsets 0, 1, 3
 * and 7 (days before).
 */
data class CommemorationDay(
    var id: Int,
    var nickName: String,
    var mYear: Int = 0,
    var mMonth: Int = 0,
    var mDay: Int = 0,
    var days: MutableList<Int> = ArrayList(),
    var isLunar: Boolean = false,
    var isGoneYear: Boolean = false,
    var isSelected: Boolean = false,
    var iShowed: Boolean = false
)
