/*
 * Shows one city's time as a name, an hour and minute, a clock face and a date, and lets the user
 * delete that city from the stored list. The city arrives through the companion's static
 * mCityBean, so the screen must be opened with actionStart, which sets that field before
 * launching. Deleting sends RESULT_OK back to the caller before the screen closes.
 */
package com.kc.memo.sketch.ui.tool.worldtime

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.tool.timer.TimeUtils
import com.kc.memo.sketch.ui.tool.worldtime.model.CityItem
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_edit_world_time_zn.*

class EditWorldTimeZnActivity : SXBaseActivity() {

    override fun initData() {
        tv_name.text = mCityBean?.nickName
        // The zone time is split on ":" into an hour part and a minute part.
        // TimeUtils.getFloatAngle turns those two numbers into the clock view's starting angle.
        val timeZonesTime = TimeUtils.getZonesTime(mCityBean?.zoneName!!).split(":")
        timer.setInitialTime(TimeUtils.getFloatAngle(timeZonesTime[0].toInt(), timeZonesTime[1].toInt()))
        // The hour and minute labels are filled only when the split gives exactly two parts.
        if (timeZonesTime.size == 2) {
            tv_hour.text = timeZonesTime[0]
            tv_minute.text = timeZonesTime[1]
        }
        // The date string is split on "-" and both labels are filled only when there are exactly
        // two parts. Otherwise they keep their layout defaults.
        val formattedDate = TimeUtils.getFormattedDate(mCityBean?.zoneName!!).split("-")
        if (formattedDate.size == 2) {
            tv_date.text = formattedDate[0]
            tv_real_time.text = formattedDate[1]
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this, true)
        tv_title.text = "编辑世界时间"
        iv_back.setOnClickListener {
            finish()
        }
        bt_city_list.setOnClickListener {
            finish()
        }
        // This nickname is the one WorldTimeZnActivity gives the entry it builds for the device's
        // zone. That entry is never saved through ZonesTimeUtils, so its delete row is hidden.
        if (mCityBean?.nickName == "当前时间") {
            ll_delete_city.visibility = View.GONE
        }
        RxUtils.doubleClick(bt_delete_city, object : RxUtils.OnEvent {
            override fun onEventClick() {
                DeleteReminderDialog(this@EditWorldTimeZnActivity,"是否删除该城市时间")
                .apply {
                    setSuListen(object : DeleteReminderDialog.Linsten {
                        override fun onClick() {
                            // ZonesTimeUtils removes every stored city with this id. RESULT_OK
                            // lets WorldTimeZnActivity refresh its list in onActivityResult.
                            ZonesTimeUtils.deleteCityList(mCityBean!!)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    })
                    show()
                }
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_edit_world_time_zn
    }

    companion object {
        /**
         * This static field is shared by every instance and is overwritten on each actionStart.
         * initData dereferences it with !!, so it must be set before the activity starts.
         */
        private var mCityBean: CityItem? = null
        /**
         * The cityItem parameter defaults to null, but callers must pass an item, because initData
         * reads its zoneName with !!.
         */
        fun actionStart(activity: Activity, requestCode: Int, cityItem: CityItem? = null) {
            mCityBean = cityItem
            val intent = Intent(activity, EditWorldTimeZnActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
