package com.kc.memo.sketch.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.memo.sketch.bean.SXProjectListBean

/**
 * The user's own projects, stored as one JSON list under "project_history", in the style of the
 * other list stores (BirthdayUtils). A project is known by its id.
 */
object ProjectListUtils {
    private const val KEY = "project_history"

    fun getHistoryList(): MutableList<SXProjectListBean> {
        val json = ZSMmkvUtil.getString(KEY)
        if (TextUtils.isEmpty(json)) return ArrayList()
        return Gson().fromJson<ArrayList<SXProjectListBean>>(json, object : TypeToken<ArrayList<SXProjectListBean>>() {}.type)
    }

    private fun setHistoryList(list: List<SXProjectListBean>) {
        ZSMmkvUtil.set(KEY, if (list.isEmpty()) "" else Gson().toJson(list))
    }

    fun insertHistory(bean: SXProjectListBean) {
        val list = getHistoryList()
        list.add(bean)
        setHistoryList(list)
    }

    fun deleteHistory(bean: SXProjectListBean) {
        val list = getHistoryList()
        list.removeAll { it.id == bean.id }
        setHistoryList(list)
    }
}
