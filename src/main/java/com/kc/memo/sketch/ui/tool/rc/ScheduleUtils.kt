package com.kc.memo.sketch.ui.tool.rc

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.memo.sketch.utils.ZSMmkvUtil
import java.lang.reflect.Type

/**
 * Tool schedules and the user's own schedule categories, each one JSON list in MMKV that every
 * change reads, edits and writes back whole. Reminders are armed elsewhere (Config).
 */
object ScheduleUtils {

    private const val SCHEDULE_KEY = "ddnz_schedule"
    private const val CATEGORY_KEY = "ddnz_category"

    /** A JSON list stored under key; an empty string stands for an empty list. */
    internal fun <T> read(key: String, type: Type): ArrayList<T> {
        val json = ZSMmkvUtil.getString(key)
        return if (TextUtils.isEmpty(json)) ArrayList() else Gson().fromJson(json, type)
    }

    internal fun write(key: String, list: List<Any>) {
        ZSMmkvUtil.set(key, if (list.isEmpty()) "" else Gson().toJson(list))
    }

    @JvmStatic
    fun getScheduleList(): ArrayList<Schedule> =
        read(SCHEDULE_KEY, object : TypeToken<ArrayList<Schedule>>() {}.type)

    fun getScheduleWithId(id: Int): Schedule? = getScheduleList().firstOrNull { it.id == id }

    /**
     * Replaces the schedules with this id by the given one, which goes to the end of the list.
     */
    fun insertSchedule(schedule: Schedule) {
        val list = getScheduleList()
        list.removeAll { it.id == schedule.id }
        list.add(schedule)
        write(SCHEDULE_KEY, list)
    }

    /**
     * Stores the schedule in place of the one with the same id; an unknown id changes nothing.
     */
    fun updateSchedule(schedule: Schedule) {
        val list = getScheduleList()
        val index = list.indexOfFirst { it.id == schedule.id }
        if (index >= 0) {
            list[index] = schedule
            write(SCHEDULE_KEY, list)
        }
    }

    fun deleteScheduleList(schedule: Schedule) {
        val list = getScheduleList()
        list.removeAll { it.id == schedule.id }
        write(SCHEDULE_KEY, list)
    }

    fun clearSchedule() {
        write(SCHEDULE_KEY, ArrayList())
    }

    /**
     * The user's own categories, in the order they were added; read afresh on every access.
     */
    val categoryList: ArrayList<CategorySettingBean>
        get() = read(CATEGORY_KEY, object : TypeToken<ArrayList<CategorySettingBean>>() {}.type)

    fun insertCategory(category: CategorySettingBean) {
        val list = categoryList
        list.add(category)
        write(CATEGORY_KEY, list)
    }

    /**
     * Renames in place, so the list keeps its order.
     */
    fun updateCategory(category: CategorySettingBean) {
        val list = categoryList
        val index = list.indexOfFirst { it.id == category.id }
        if (index >= 0) {
            list[index] = category
            write(CATEGORY_KEY, list)
        }
    }

    fun getCategoryWithId(id: Int): CategorySettingBean? = categoryList.firstOrNull { it.id == id }
}
