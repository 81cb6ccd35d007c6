/*
 * Mutable schedule timing: start and end day values, reminder and repeat settings, and an all-day
 * flag that is true by default.
 */
package com.kc.memo.sketch.bean

class SXScheduleTimeBean {
    /**
     * 开始时间
     */
    var startDayTime: Long? = 0
    /**
     * Nullable, yet starts at 0 rather than null, like startDayTime.
     */
    var endDayTime: Long? = 0

    /**
     *  开始时间的时分
     */
    var remindHourTime: String? = null

    var remindType: Int? = 0

    /**
     * 重复类型
     */
    var repeatType: Int? = 0
    /**
     * 是否是全天的
     */
    var isAllDay = true
    var remindMineTime: String? = null

    /**
     * 每周类型后的重复需求
     */
    var repeatContent: String? = null
}
