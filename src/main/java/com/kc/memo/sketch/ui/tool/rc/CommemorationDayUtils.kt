package com.kc.memo.sketch.ui.tool.rc

import com.google.gson.reflect.TypeToken

/**
 * Commemoration days, kept like the birthdays: one JSON list under "ddnz_commemoration_day" that
 * every change reads, edits and writes back whole.
 */
object CommemorationDayUtils {

    private const val KEY = "ddnz_commemoration_day"

    @JvmStatic
    fun getCommemorationDayList(): ArrayList<CommemorationDay> =
        ScheduleUtils.read(KEY, object : TypeToken<ArrayList<CommemorationDay>>() {}.type)

    private fun setCommemorationDayList(list: List<CommemorationDay>) = ScheduleUtils.write(KEY, list)

    fun clearCommemorationDay() {
        setCommemorationDayList(ArrayList())
    }

    /**
     * Removes every entry with the item's id.
     */
    fun deleteCommemorationDayList(item: CommemorationDay) {
        val list = getCommemorationDayList()
        list.removeAll { it.id == item.id }
        setCommemorationDayList(list)
    }

    fun getCommemorationDayWithId(id: Int): CommemorationDay? =
        getCommemorationDayList().firstOrNull { it.id == id }

    /**
     * Replaces the entries with the item's id by the item, which goes to the end of the list.
     */
    fun insertCommemorationDay(item: CommemorationDay) {
        val list = getCommemorationDayList()
        list.removeAll { it.id == item.id }
        list.add(item)
        setCommemorationDayList(list)
    }
}
