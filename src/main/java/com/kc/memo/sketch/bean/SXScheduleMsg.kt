package com.kc.memo.sketch.bean

/** EventBus message about the Home schedules, e.g. "update_schedule" to reload them. */
class SXScheduleMsg(var message: String?) {
    companion object {
        @JvmStatic
        fun getInstance(message: String): SXScheduleMsg = SXScheduleMsg(message)
    }
}
