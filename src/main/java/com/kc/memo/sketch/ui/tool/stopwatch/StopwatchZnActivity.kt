/*
 * Runs a stopwatch screen that counts 10 ms ticks on a main-thread Handler and records laps. The
 * start, pause and continue buttons swap which button group is visible and flip isRunning through
 * togglePlayPause. updateStopwatchState then starts or stops the self-rescheduling updateRunnable.
 * Lap presses append a Lap to the list shared with StopWatchAdapter and re-sort it newest-first.
 * Reset cancels all pending ticks and clears every counter and the lap list.
 */
package com.kc.memo.sketch.ui.tool.stopwatch

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.tool.stopwatch.bean.Lap
import com.kc.memo.sketch.ui.tool.timer.TimeUtils
import com.kc.memo.sketch.utils.StatusBarUtil
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_stopwatch.*

import java.util.Collections
import java.util.concurrent.TimeUnit

class StopwatchZnActivity : SXBaseActivity() {


    private var isRunning = false
    private val updateHandler = Handler()
    /**
     * Ticks counted since the latest start or resume. Pausing sets it back to zero, and the next
     * deadline is measured from uptimeAtStart using this count.
     */
    private var currentTicks = 0
    private val UPDATE_INTERVAL = 10L
    /**
     * Elapsed milliseconds are always this tick count times UPDATE_INTERVAL; for example, 150
     * ticks is 1500 ms.
     */
    private var totalTicks = 0 // 运行状态 总共运行的时间
    private var uptimeAtStart: Long = 0 // 开始运行的时间
    private var stopWatchAdapter: StopWatchAdapter? = null
    /**
     * The adapter receives this same list through setNewInstance, so changes made here only need
     * notifyDataSetChanged to appear on screen.
     */
    private var laps: ArrayList<Lap> = ArrayList()
    /**
     * Number given to the next lap; it starts at 1 and goes back to 1 on reset.
     */
    private var currentLap = 1


    override fun setLayoutId(): Int {
        return R.layout.activity_stopwatch
    }


    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_top).also {
            //设置状态栏占位
            StatusBarUtil.setPaddingSmart(this, it)
        }

        MobclickAgent.onEvent(this, "Stop_Watch")
        stopwatch_time.typeface = Typeface.MONOSPACE

        //初始化适配器
        rcv_time_count.apply {
            layoutManager = LinearLayoutManager(this@StopwatchZnActivity, LinearLayoutManager.VERTICAL, false)
            stopWatchAdapter = StopWatchAdapter()
            adapter = stopWatchAdapter
        }

        //开始
        bt_start.setOnClickListener {
            MobclickAgent.onEvent(this, "Start_Stop_Watch")
            bt_start.visibility = View.GONE
            ll_pause.visibility = View.VISIBLE
            ll_continue.visibility = View.GONE
            this.togglePlayPause()
        }
        // 暂停
        bt_pause.setOnClickListener {
            bt_start.visibility = View.GONE
            ll_pause.visibility = View.GONE
            ll_continue.visibility = View.VISIBLE
            this.togglePlayPause()
        }
        // 继续
        bt_continue.setOnClickListener {
            bt_start.visibility = View.GONE
            ll_pause.visibility = View.VISIBLE
            ll_continue.visibility = View.GONE
            this.togglePlayPause()
        }

        // 重置
        bt_reset.setOnClickListener {
            // Passing null clears every pending tick on this handler, so no queued runnable can
            // redraw after the reset.
            updateHandler.removeCallbacksAndMessages(null)
            this@StopwatchZnActivity.isRunning = false
            this@StopwatchZnActivity.currentTicks = 0
            this@StopwatchZnActivity.totalTicks = 0
            currentLap = 1
            laps.clear()
            stopWatchAdapter?.notifyDataSetChanged()
            bt_start.visibility = View.VISIBLE
            ll_pause.visibility = View.GONE
            ll_continue.visibility = View.GONE
            ll_time_count.visibility = View.GONE
            stopwatch_time.text = TimeUtils.formatStopwatchTime(0)
        }

        // 计次
        bt_count.setOnClickListener {
            // The list is kept sorted newest-first, so in the other branch laps[0] is the most
            // recent lap.
            if (laps.isEmpty()) {
                Log.e("Lap 000 = ", (totalTicks * UPDATE_INTERVAL).toString())
                //记录第一次的数据
                laps.add(Lap(currentLap++, (totalTicks * UPDATE_INTERVAL), (totalTicks * UPDATE_INTERVAL)))
            } else {
                Log.e("Lap 111 = ",(totalTicks * UPDATE_INTERVAL).toString()+"--"+
                        (totalTicks * UPDATE_INTERVAL -laps[0].totalTime).toString())
                //记录第一次后面的数据
                val lapTime: Long = (totalTicks * UPDATE_INTERVAL -
                        laps[0].totalTime)
                laps.add(Lap(currentLap++,
                    lapTime  , (totalTicks * UPDATE_INTERVAL)))
            }
            ll_time_count.visibility = View.VISIBLE
            Collections.sort(laps, LapComparator()) //集合排序
            stopWatchAdapter?.notifyDataSetChanged()
        }

        // Hands the lap list itself to the adapter, so the sort and clear calls above act on what
        // the adapter shows.
        stopWatchAdapter?.setNewInstance(laps)

    }


    /**
     * 开始和暂停切换
     */
    private fun togglePlayPause() {
        isRunning = !isRunning
        updateStopwatchState()
    }

    private val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isRunning) {
                updateDisplayedText()
                totalTicks++
                currentTicks++
                val nextTickGoal = uptimeAtStart + currentTicks * UPDATE_INTERVAL
                updateHandler.postAtTime(this, nextTickGoal)
            }
        }
    }

    private fun updateDisplayedText() {
        if (stopwatch_time == null) return
        // Once an hour or more has elapsed, the text shrinks from 50 to 40 so the longer formatted
        // time fits.
        if (TimeUnit.MILLISECONDS.toHours(totalTicks * UPDATE_INTERVAL) > 0) {
            stopwatch_time.textSize = 40f
        } else {
            stopwatch_time.textSize = 50f
        }
        stopwatch_time.text = TimeUtils.formatStopwatchTime(totalTicks * UPDATE_INTERVAL)
    }

    private fun updateStopwatchState() {
        if (isRunning) {
            // post only queues the runnable on this thread's looper, so uptimeAtStart is set
            // before the first run reads it.
            updateHandler.post(updateRunnable)
            uptimeAtStart = SystemClock.uptimeMillis()
        } else {
            // The offset is the time accumulated in earlier runs. Adding the real uptime elapsed
            // in this run shows the exact time at the moment of pausing rather than the last tick.
            val offset = (totalTicks - currentTicks) * UPDATE_INTERVAL
            val newTime: Long = SystemClock.uptimeMillis() - uptimeAtStart + offset
            updateHandler.removeCallbacksAndMessages(null)
            stopwatch_time.text = TimeUtils.formatStopwatchTime(newTime)
            currentTicks = 0
            totalTicks--
        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        // Stops pending ticks so the runnable does not keep rescheduling itself after the activity
        // is destroyed.
        updateHandler.removeCallbacks(updateRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Redraws the current total when the screen comes back to the foreground, even while the
        // stopwatch is paused.
        updateDisplayedText()
    }


}
