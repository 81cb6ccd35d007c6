/*
 * Stores the saved cities as Gson JSON under a single ZSMmkvUtil key. Every change reads the whole
 * list, edits it in memory and writes it back. An empty list is stored as an empty string, which
 * getCityList reads back as a new empty list.
 */
package com.kc.memo.sketch.ui.tool.worldtime

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.memo.sketch.ui.tool.worldtime.model.CityItem
import com.kc.memo.sketch.utils.ZSMmkvUtil

object ZonesTimeUtils {
    //获取缓存数据
    @JvmStatic
    fun getCityList(): MutableList<CityItem> {
        val json = ZSMmkvUtil.getString("ddnz_city")
        if (TextUtils.isEmpty(json)) {
            return mutableListOf()
        }
        val type = object : TypeToken<List<CityItem>>() {}.type
        // The JSON is parsed into CityItem objects using the captured List type.
        return Gson().fromJson<MutableList<CityItem>>(json, type)
    }

    //设置缓存数据
    private fun setCityList(list: List<CityItem>) {
        // Writing "" for an empty list keeps the read side on its isEmpty path instead of parsing.
        if (list.isEmpty()) {
            ZSMmkvUtil.set("ddnz_city", "")
        } else {
            ZSMmkvUtil.set("ddnz_city", Gson().toJson(list))
        }
    }

    //改变数据
    fun deleteCityList(item: CityItem) {
        // Every entry whose id matches is removed, not just the first one.
        val list = getCityList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val city = iterator.next()
            if (city.id == item.id) {
                iterator.remove() // 执行删除操作
            }
        }
        setCityList(list)
    }

    /**
     * Works as replace-by-id: entries with the same id are removed and item is appended at the
     * end. For example, [A(1), B(2)] with B'(2) becomes [A(1), B'(2)], and [B(2), A(1)] with B'(2)
     * becomes [A(1), B'(2)].
     */
    fun insertCity(item: CityItem) {
        val list = getCityList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val city = iterator.next()
            if (city.id == item.id) {
                iterator.remove() // 执行删除操作
            }
        }
        list.add(item)
        setCityList(list)
    }

    fun clearCity() {
        // Leaves storage in the same state as saving an empty list.
        ZSMmkvUtil.set("ddnz_city", "")
    }
}
