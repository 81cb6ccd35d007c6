/*
 * Runs the stopwatch screen on Robolectric's paused main looper, where time moves only when
 * advance is called. Because of that, lap and total times land within a few milliseconds of the
 * test's own steps. One test walks through start, two laps, pause, continue and reset, reading the
 * lap list straight from the adapter.
 */
package com.kc.memo.sketch.ui.tool.stopwatch

import android.content.Intent
import android.os.Looper
import android.view.View
import com.kc.memo.sketch.ui.tool.stopwatch.bean.Lap
import kotlinx.android.synthetic.main.activity_stopwatch.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StopwatchZnActivityTest {

    /**
     * Moves the main looper's clock on, running the screen's posted ticks as it goes.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    // Job 54: start, two laps listed newest first, pause, continue, reset.
    @Test
    fun stopwatchCountsLapsNewestFirst() {
        val app = RuntimeEnvironment.getApplication()
        val c = Robolectric.buildActivity(StopwatchZnActivity::class.java, Intent(app, StopwatchZnActivity::class.java)).setup()
        val a = c.get()
        assertEquals("00:00.00", a.stopwatch_time.text.toString())

        a.bt_start.performClick()
        assertEquals(View.VISIBLE, a.ll_pause.visibility)
        advance(1000)
        a.bt_count.performClick()
        advance(500)
        a.bt_count.performClick()
        assertEquals(View.VISIBLE, a.ll_time_count.visibility)

        @Suppress("UNCHECKED_CAST")
        val laps = (a.rcv_time_count.adapter as StopWatchAdapter).data as List<Lap>
        assertEquals(listOf(2, 1), laps.map { it.id })
        assertEquals(laps[1].lapTime, laps[1].totalTime)
        // The first lap began at start, so its lap and total are equal, at about 1000 ms with
        // slack for tick granularity.
        assertTrue(laps[1].totalTime in 990L..1020L)
        assertTrue(laps[0].lapTime in 490L..520L)
        // Each total is the previous total plus its own lap: about 1000 + 500 = 1500.
        assertEquals(laps[1].totalTime + laps[0].lapTime, laps[0].totalTime)

        a.bt_pause.performClick()
        assertEquals(View.VISIBLE, a.ll_continue.visibility)
        val paused = a.stopwatch_time.text.toString()
        assertTrue(paused, paused.startsWith("00:01."))
        advance(2000)
        // Paused time is not counted, so two seconds later the text is unchanged.
        assertEquals(paused, a.stopwatch_time.text.toString())

        a.bt_continue.performClick()
        advance(1000)
        // The 1.5 s run before the pause plus 1 s after continue reads as 00:02.
        assertTrue(a.stopwatch_time.text.toString().startsWith("00:02."))

        a.bt_pause.performClick()
        a.bt_reset.performClick()
        assertEquals("00:00.00", a.stopwatch_time.text.toString())
        // Reset empties the same list in place rather than swapping in a new one.
        assertTrue(laps.isEmpty())
        assertEquals(View.VISIBLE, a.bt_start.visibility)
        assertEquals(View.GONE, a.ll_time_count.visibility)
        // Takes the activity through the rest of its lifecycle once the test is done.
        c.pause().stop().destroy()
    }
}
