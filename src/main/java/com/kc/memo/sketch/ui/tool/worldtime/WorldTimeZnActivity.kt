/*
 * Lists the device's current zone first, followed by the cities saved through ZonesTimeUtils, and
 * keeps the list fresh with a one-second Handler loop. Each onResume rebuilds the list and starts
 * a new loop, and onPause cancels it. Tapping a row opens EditWorldTimeZnActivity, and the button
 * opens AddCityClockZnActivity, both with the same request code. A RESULT_OK from either screen
 * triggers an adapter refresh.
 */
package com.kc.memo.sketch.ui.tool.worldtime

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.tool.timer.TimeUtils
import com.kc.memo.sketch.ui.tool.worldtime.adapter.TimeZonesAdapter
import com.kc.memo.sketch.ui.tool.worldtime.model.CityItem
import com.kc.memo.sketch.utils.StatusBarUtil
import com.umeng.analytics.MobclickAgent

import java.util.TimeZone

import kotlinx.android.synthetic.main.activity_world_time_zn.*

class WorldTimeZnActivity : SXBaseActivity() {
    // Second counter seeded from TimeUtils.getPassedSeconds and incremented by one on each tick of
    // the handler loop.
    private var passedSeconds: Int = 0
    private val ONE_SECOND = 1000L
    private val updateHandler = Handler()
    private var timeZonesAdapter: TimeZonesAdapter? = null
    private val REQUEST_CODE_EDIT_CITY = 100
    override fun initData() {

    }

    // Returns a new list with item first and the stored cities after it. The stored list itself is
    // left unchanged.
    private fun insertItem(item: CityItem): MutableList<CityItem> {
        val arrayList = ZonesTimeUtils.getCityList()
        val list = mutableListOf<CityItem>()
        list.add(item)
        arrayList.forEach { list.add(it) }
        return list
    }

    private fun setupDateTime() {
        // 初始化时间
        passedSeconds = TimeUtils.getPassedSeconds()
        updateCurrentTime()
        bt_add_city.setOnClickListener {
            startActivityForResult(
                Intent(this, AddCityClockZnActivity::class.java),
                REQUEST_CODE_EDIT_CITY
            )
        }
        val defaultTimeZone = TimeZone.getDefault()
        val timeZoneId = defaultTimeZone.id
        // The synthetic current-zone row uses id 0, the device's default zone id, and the nickname
        // that EditWorldTimeZnActivity checks for.
        val mDataList = insertItem(CityItem(0, timeZoneId, "当前时间", ""))

        timeZonesAdapter?.setNewInstance(mDataList)
        // The click handler reads from the mDataList captured in this call. Positions therefore
        // match the data set on the adapter by the latest onResume.
        timeZonesAdapter?.setOnItemClickListener { adapter, _, position ->
            EditWorldTimeZnActivity.actionStart(this@WorldTimeZnActivity, REQUEST_CODE_EDIT_CITY, mDataList[position])
        }
    }

    private fun updateCurrentTime() {
        val hours = (passedSeconds / 3600) % 24 // 获取小时
        val minutes = (passedSeconds / 60) % 60 // 获取分钟
        // The adapter redraws only when the counter lands on a whole minute. For example, 3600
        // triggers a redraw but 3601 does not.
        if (passedSeconds % 60 == 0) {
            timeZonesAdapter?.notifyDataSetChanged()
        }
        // Each run posts the next one, forming a loop that ends only when onPause removes the
        // pending callbacks.
        updateHandler.postDelayed({
            passedSeconds += 1
            updateCurrentTime()
        }, ONE_SECOND) // 每秒更新一次画面
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener { finish() }
        StatusBarUtil.setPaddingSmart(this, rl_top)
        MobclickAgent.onEvent(this, "World_Time")
        rcv_zone_time.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        timeZonesAdapter = TimeZonesAdapter()
        rcv_zone_time.adapter = timeZonesAdapter
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_world_time_zn
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_EDIT_CITY) {
            if (resultCode == RESULT_OK) {
                // Android delivers the result before onResume, and onResume then rebuilds the list
                // from storage through setupDateTime.
                timeZonesAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing every pending post is what stops the loop. Without it, each onResume would
        // start another loop and the counter would advance several times per second.
        updateHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        setupDateTime()
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
