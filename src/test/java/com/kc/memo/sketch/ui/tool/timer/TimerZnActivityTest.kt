package com.kc.memo.sketch.ui.tool.timer

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.timer.bean.TimerState
import com.shawnlin.numberpicker.NumberPicker
import kotlinx.android.synthetic.main.activity_timer_zn.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TimerZnActivityTest {

    private val controllers = ArrayList<ActivityController<TimerZnActivity>>()

    private fun open(): TimerZnActivity {
        val app = RuntimeEnvironment.getApplication()
        val c = Robolectric.buildActivity(TimerZnActivity::class.java, Intent(app, TimerZnActivity::class.java)).setup()
        controllers.add(c)
        return c.get()
    }

    /** Moves the clock on in small steps, so each one-second tick runs at its own time. */
    private fun advance(ms: Long) {
        for (i in 0 until ms / 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun TimerZnActivity.shown() = tv_minute.text.toString() + ":" + tv_secounds.text

    /** Sets minutes and seconds through the screen's own picker dialog. */
    private fun TimerZnActivity.pickTime(min: Int, sec: Int) {
        ll_selected_time.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<NumberPicker>(R.id.my_time_picker_minutes).value = min
        dialog.findViewById<NumberPicker>(R.id.my_time_picker_seconds).value = sec
        dialog.findViewById<View>(R.id.mOk).performClick()
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
    }

    // Job 52: set a duration, start, pause, continue, run to the end, and stop.
    @Test
    fun countdownRunsThroughItsStates() {
        val a = open()
        assertEquals("00:00", a.shown())
        a.pickTime(1, 5)
        assertEquals("01:05", a.shown())

        a.bt_start.performClick()
        advance(1000)
        assertEquals("01:04", a.shown())
        assertEquals(View.VISIBLE, a.ll_stop.visibility)
        assertEquals(View.GONE, a.ll_start.visibility)
        assertTrue(Config.getTimerState() is TimerState.Running)

        a.bt_pause.performClick()
        advance(3000)
        assertEquals("01:04", a.shown())
        assertEquals(View.VISIBLE, a.bt_continue.visibility)
        assertEquals(View.GONE, a.bt_pause.visibility)
        assertEquals(TimerState.Paused(64), Config.getTimerState())

        a.bt_continue.performClick()
        advance(2000)
        assertEquals("01:02", a.shown())
        assertEquals(View.VISIBLE, a.bt_pause.visibility)

        a.bt_stop.performClick()
        advance(2000)
        assertEquals("00:00", a.shown())
        assertEquals(View.VISIBLE, a.ll_start.visibility)
        assertEquals(View.GONE, a.ll_stop.visibility)
        assertTrue(Config.getTimerState() is TimerState.Idle)

        // Runs to its end: the screen resets and the engine settles on Finished.
        advance(1000)
        a.pickTime(0, 2)
        a.bt_start.performClick()
        advance(1000)
        assertEquals("00:01", a.shown())
        advance(1000)
        assertEquals("00:00", a.shown())
        assertEquals(View.VISIBLE, a.ll_start.visibility)
        assertTrue(Config.getTimerState() is TimerState.Finished)
        advance(3000)
        assertEquals("00:00", a.shown())

        // The next countdown, paused, is still there when the screen is left and opened again.
        a.pickTime(0, 5)
        a.bt_start.performClick()
        advance(1000)
        a.bt_pause.performClick()
        controllers.removeAt(0).pause().stop().destroy()
        val b = open()
        assertEquals(TimerState.Paused(4), Config.getTimerState())
        assertEquals(View.VISIBLE, b.bt_continue.visibility)

        // The dial's endless pulse ends with its screen. Robolectric cuts endless animators
        // short, so it is started again here, as lifting a finger off the dial does.
        val pulse = ReflectionHelpers.getField<ValueAnimator>(b.timer, "mPulseAnimator")
        b.timer.startAnimator(true)
        controllers.removeAt(0).pause().stop().destroy()
        assertFalse(pulse.isRunning)
    }

    // Job 53: the presets, a named timer of one's own, starting one from the grid, deleting one.
    @Test
    fun savedTimersAreAddedStartedAndDeleted() {
        val a = open()
        a.tv_click_bj.performClick()
        val adapter = a.timerAdapter!!
        assertEquals(listOf("阅读", "跑步"), adapter.data.map { it.label })

        a.tv_click_zdy.performClick()
        assertEquals(View.VISIBLE, a.ll_zdy.visibility)
        assertEquals("计时器1", a.et_name.hint.toString())
        a.et_name.setText("泡茶")
        a.pickTime(0, 30)
        a.bt_zdy_start.performClick()
        val saved = TimerLableUtils.getTimerList().single { it.label == "泡茶" }
        assertEquals(30, saved.timerTime)
        assertEquals(listOf("阅读", "跑步", "泡茶"), adapter.data.map { it.label })
        advance(1000)
        assertEquals("00:29", a.shown())
        a.bt_stop.performClick()
        advance(1000)

        // Tapping the reading preset starts 30 minutes.
        a.tv_click_bj.performClick()
        advance(100)
        val grid = a.tv_pop_edit!!.rootView.findViewById<RecyclerView>(R.id.rv_timetable)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        advance(1000)
        assertEquals("29:59", a.shown())
        a.bt_stop.performClick()
        advance(1000)

        // Edit mode deletes; a deleted preset is not seeded again.
        a.tv_click_bj.performClick()
        advance(100)
        a.tv_pop_edit!!.performClick()
        advance(100)
        assertEquals("取消", a.tv_pop_edit!!.text.toString())
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivDelete).performClick()
        assertEquals(listOf("跑步", "泡茶"), adapter.data.map { it.label })
        assertTrue(Config.getTimerRead())
        a.addTimerAdapter()
        assertEquals(listOf("跑步", "泡茶"), TimerLableUtils.getTimerList().map { it.label })
        assertFalse(adapter.data.any { it.id == 1 })
    }

    // With a comma-decimal locale the dial's angle still turns into minutes and seconds.
    @Test
    fun dialWorksInACommaDecimalLocale() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            val a = open()
            a.pickTime(1, 5)
            assertEquals("01:05", a.shown())
        } finally {
            Locale.setDefault(locale)
        }
    }

    // A countdown that ended while the screen was closed opens as a fresh 0:00 timer.
    @Test
    fun endedWhileAwayOpensReset() {
        Config.setTimerSeconds(90)
        Config.setTimerState(TimerState.Finish(0))
        Config.setTimerEnd(true)
        val a = open()
        assertEquals("00:00", a.shown())
        assertTrue(Config.getTimerState() is TimerState.Idle)
        assertFalse(Config.getTimerEnd())
        assertEquals(View.VISIBLE, a.ll_start.visibility)
    }
}
