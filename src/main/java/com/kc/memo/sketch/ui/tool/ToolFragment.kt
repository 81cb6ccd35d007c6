/*
 * Builds a tool menu screen from the layout znfragment_tool and links six text views to other
 * activities. initView adjusts the title view through StatusBarUtil and registers one
 * RxUtils.doubleClick handler per entry. The stopwatch, timer and world-time entries each start
 * their own activity. The birthday, schedule and memorial-day entries all open ScheduleActivity
 * and differ only in the Int extra "typeString": 1, 0 and 2. initData is empty, so all setup
 * happens in initView, which reads requireView() and must therefore run only once the fragment's
 * view exists.
 */
package com.kc.memo.sketch.ui.tool

import android.content.Intent
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseFragment
import com.kc.memo.sketch.ui.tool.rc.activity.ScheduleActivity
import com.kc.memo.sketch.ui.tool.stopwatch.StopwatchZnActivity
import com.kc.memo.sketch.ui.tool.timer.TimerZnActivity
import com.kc.memo.sketch.ui.tool.worldtime.WorldTimeZnActivity
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil

class ToolFragment : SXBaseFragment() {


    override fun setLayoutResId(): Int {
        return R.layout.znfragment_tool
    }

    override fun initData() {
    }

    override fun initView() {
        // requireActivity() and requireView() throw IllegalStateException if the fragment is
        // detached or has no view yet, instead of returning null.
        val mActivity: FragmentActivity = requireActivity()
        val mTvTitle: TextView = requireView().findViewById(R.id.tv_title)
        StatusBarUtil.setPaddingSmart(mActivity, mTvTitle)

        val tvStopWatch: TextView = requireView().findViewById(R.id.tv_stopwatch)
        RxUtils.doubleClick(tvStopWatch, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // requireActivity() is evaluated when the click arrives, not when the handler is
                // registered, so a click delivered after detachment throws.
                startActivity(Intent(requireActivity(), StopwatchZnActivity::class.java))
            }
        })

        val tvTime: TextView = requireView().findViewById(R.id.tv_time)
        RxUtils.doubleClick(tvTime, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), TimerZnActivity::class.java))
            }
        })

        val tvUniversalTime: TextView = requireView().findViewById(R.id.tv_universal_time)
        RxUtils.doubleClick(tvUniversalTime, object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), WorldTimeZnActivity::class.java))
            }
        })

        val tvBirthday: TextView = requireView().findViewById(R.id.tv_birthday)
        RxUtils.doubleClick(tvBirthday, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The extra is an Int, so the receiver has to read it with getIntExtra under the
                // same "typeString" key; birthday passes 1.
                startActivity(
                    Intent(requireActivity(), ScheduleActivity::class.java).putExtra(
                        "typeString", 1
                    )
                )
            }
        })


        val tvSchedule: TextView = requireView().findViewById(R.id.tv_schedule)
        RxUtils.doubleClick(tvSchedule, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The schedule entry passes 0 to the same activity.
                startActivity(
                    Intent(requireActivity(), ScheduleActivity::class.java).putExtra(
                        "typeString", 0
                    )
                )
            }
        })


        val tvMemorialDay: TextView = requireView().findViewById(R.id.tv_memorial_day)
        RxUtils.doubleClick(tvMemorialDay, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The memorial-day entry passes 2, the last of the three values.
                startActivity(
                    Intent(requireActivity(), ScheduleActivity::class.java).putExtra(
                        "typeString", 2
                    )
                )
            }
        })
    }
}
