package com.kc.memo.sketch.ui.tool.rc

/**
 * A commemoration day: the item that birthdays, commemoration days and schedules share
 * ([Birthday]). The date is always stored as the Gregorian day (month 1-12); isLunar only changes
 * how it is shown. days holds the reminder offsets 0, 1, 3 and 7 (days before).
 */
typealias CommemorationDay = Birthday
