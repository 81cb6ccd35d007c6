/*
 * Keeps the timer list as one JSON string under a single storage key. Every change reads the whole
 * list, edits it in memory and writes it all back, so there is no partial update.
 */
package com.kc.memo.sketch.ui.tool.timer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.memo.sketch.ui.tool.timer.bean.Timer
import com.kc.memo.sketch.utils.ZSMmkvUtil

object TimerLableUtils {

    /**
     * 返回所有计时器
     * @return java.util.ArrayList<com.kc.memo.sketch.ui.tool.timer.bean.Timer>
     */
    @JvmStatic
    fun getTimerList(): ArrayList<Timer> {
        val string = ZSMmkvUtil.getString("ddnz_timer")
        // An empty or missing string means no timers, and Gson builds an ArrayList for a List
        // type, which the cast relies on.
        return if (string.isNullOrEmpty()) {
            ArrayList()
        } else {
            val type = object : TypeToken<List<Timer>>() {}.type
            Gson().fromJson<Any>(string, type) as ArrayList<Timer>
        }
    }

    /**
     * 设置计时器
     * @param list java.util.List<com.kc.memo.sketch.ui.tool.timer.bean.Timer>
     */
    private fun setTimerList(list: List<Timer>) {
        // An empty list is saved as an empty string, which getTimerList reads back as an empty
        // list.
        if (list.isEmpty()) {
            ZSMmkvUtil.set("ddnz_timer", "")
            return
        }
        ZSMmkvUtil.set("ddnz_timer", Gson().toJson(list))
    }

    fun deleteTimerList(id: Int) {
        val timerList = getTimerList()
        val iterator: MutableIterator<Timer> = timerList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().id == id) {
                iterator.remove()
            }
        }
        setTimerList(timerList)
    }

    fun getTimerWithId(id: Int): Timer? {
        val timerList = getTimerList()
        for (timer in timerList) {
            if (timer.id == id) {
                return timer
            }
        }
        return null
    }

    fun insertTimer(item: Timer) {
        val timerList = getTimerList()
        val iterator = timerList.iterator()
        // Removing every entry with the same id before appending makes this an upsert, but a
        // replaced timer moves to the end.
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.id == item.id) {
                iterator.remove()
            }
        }
        timerList.add(item)
        setTimerList(timerList)
    }

    fun clearTimer() {
        ZSMmkvUtil.set("ddnz_timer", "")
    }


}
