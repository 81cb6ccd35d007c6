package com.kc.memo.sketch.ui.tool.rc

/**
 * A tool schedule, stored as JSON by [ScheduleUtils]. Months are 1-12; an all-zero end means no
 * end. date ("yyyy年M月d日") is the group key of the list. repeatSetting: 0 none, 1 daily,
 * 2 weekly, 3 monthly, 4 yearly, 5 lunar monthly, 6 lunar yearly. days is the weekday bit mask of
 * [Config] (Monday = 1 ... Sunday = 64) or TODAY_BIT / TOMORROW_BIT; timeInMinutes is the begin
 * time of day. iSign marks it done, which stops its reminders. remark, label, level,
 * remindSetting, pages, close, location and imgUrl are kept as a new schedule sets them.
 */
data class Schedule(
    var id: Int = 0,
    var content: String = "",
    var date: String = "",
    var beginYear: Int = 0,
    var beginMonth: Int = 0,
    var beginDay: Int = 0,
    var beginHour: Int = 0,
    var beginMinute: Int = 0,
    var endYear: Int = 0,
    var endMonth: Int = 0,
    var enDay: Int = 0,
    var endHour: Int = 0,
    var endMinute: Int = 0,
    var remindList: MutableList<RemindSettingBean>? = ArrayList(),
    var repeatSetting: Int = 0,
    var days: Int = 0,
    var timeInMinutes: Int = 0,
    var categoryId: Int = -1,
    var categoryString: String = "",
    var remarksString: String = "",
    var iSign: Boolean = false,
    var remark: String = "",
    var label: Int = 0,
    var level: Int = 0,
    var remindSetting: Int = 0,
    var pages: String = "",
    var close: Int = 0,
    var location: String = "",
    var imgUrl: String = ""
)
