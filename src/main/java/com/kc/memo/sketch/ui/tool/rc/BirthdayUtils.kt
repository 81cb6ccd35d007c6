/*
 * Persists every Birthday record as one JSON string under the ZSMmkvUtil key "ddnz_birthday",
 * using Gson. Each public operation reads the whole list with getBirthdayList, changes it in
 * memory, and writes the whole list back through setBirthdayList. Every call is therefore a full
 * read-modify-write, and records are matched only by id.
 */
package com.kc.memo.sketch.ui.tool.rc

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.memo.sketch.utils.ZSMmkvUtil

object  BirthdayUtils{

    /**
     * 获取过节数据
     */
    @JvmStatic
    fun getBirthdayList(): ArrayList<Birthday> {
        // TextUtils.isEmpty treats both null and an empty string as empty, so either one returns a
        // new empty list without parsing.
        val birthdayList = ZSMmkvUtil.getString("ddnz_birthday")
        return if (TextUtils.isEmpty(birthdayList)) {
            ArrayList()
        } else {
            // For a List type, Gson builds an ArrayList, and the cast relies on that.
            Gson().fromJson(
                birthdayList,
                object : TypeToken<List<Birthday>>() {}.getType()
            ) as ArrayList<Birthday>
        }
    }

    /**
     * 修改过节数据 只通过修改整体数据集合实现
     */
    private fun setBirthdayList(birthdayList: MutableList<Birthday>) {
        // An empty list is saved as an empty string rather than "[]", and getBirthdayList's
        // isEmpty check maps that back to an empty list.
        if (birthdayList.isEmpty()) {
            ZSMmkvUtil.set("ddnz_birthday", "")
        } else {
            ZSMmkvUtil.set(
                "ddnz_birthday",
                Gson().toJson(birthdayList)
            )
        }
    }


    /**
     * 清空过节数据
     */
    fun clearBirthday() {
        // Removing every element and then saving has the same effect as saving an empty list.
        val birthdayList = getBirthdayList()
        val it = birthdayList.iterator()
        while (it.hasNext()) {
            it.next()
            it.remove()
        }
        setBirthdayList(birthdayList)
    }

    /**
     * 删除过节数据
     * @param item Birthday
     */
    fun deleteBirthdayList(item: Birthday) {
        val birthdayList = getBirthdayList();
        val it = birthdayList.iterator()
        while (it.hasNext()) {
            val next = it.next()
            // Every record with a matching id is removed, not just the first. When nothing
            // matches, the unchanged list is still written back.
            if (next.id == item.id) {
                it.remove()
            }
        }
        setBirthdayList(birthdayList)
    }

    /**
     * 按照ID 获取过节数据
     * @param id Int
     * @return Birthday?
     */
    fun getBirthdayWithId(id: Int): Birthday? {
        val birthdayList = getBirthdayList()
        val it = birthdayList.iterator()
        while (it.hasNext()) {
            val birthday = it.next()
            // Returns the first match from a freshly parsed list. Changes made to the returned
            // object are not stored until it is passed to insertBirthday or updateBirthday.
            if (birthday.id == id) {
                return birthday
            }
        }
        return null
    }


    /**
     * 插入数据到数组 去重
     * @param item Birthday
     */
    fun insertBirthday(item: Birthday) {
        val birthdayList = getBirthdayList()
        val it = birthdayList.iterator()
        while (it.hasNext()) {
            val birthday = it.next()
            // Existing records with the same id are dropped before the append, so insert acts as
            // an upsert. For example, ids [1,2,3] plus an insert of id 2 become [1,3,2], moving
            // the record to the end.
            if (birthday.id == item.id) {
                it.remove()
            }
        }
        birthdayList.add(item)
        setBirthdayList(birthdayList)
    }


    /**
     * 修改过节
     * @param item Birthday
     */
    fun updateBirthday(item: Birthday) {
        val birthdayList = getBirthdayList()
        birthdayList.forEach {
            // Copies every field except id, isSelected and iShowed into each record with the same
            // id. With no match, the list is saved unchanged.
            if (it.id == item.id) {
                it.nickName = item.nickName
                it.mYear = item.mYear
                it.mMonth = item.mMonth
                it.mDay = item.mDay
                it.days = item.days
                it.isLunar = item.isLunar
                it.isGoneYear = item.isGoneYear
            }
        }
        setBirthdayList(birthdayList)
    }

}
