/*
 * Drives the countdown through EventBus alone. The test posts TimerState commands, advances the
 * main looper's fake clock by whole seconds, and reads the stored state and end flag back from
 * Config. The first test also subscribes itself to record every state and the TimerStopService
 * event in order. The last test sends the process to the background to check that TimerService
 * takes over and that its time-up notification is auto-cancel.
 */
package com.kc.memo.sketch.app

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.kc.memo.sketch.ui.tool.timer.Config
import com.kc.memo.sketch.ui.tool.timer.bean.TimerState
import com.kc.memo.sketch.ui.tool.timer.service.TimerService
import com.kc.memo.sketch.ui.tool.timer.service.TimerStopService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CountdownEngineTest {
    private val posted = mutableListOf<Any>()

    @Subscribe
    fun on(state: TimerState) { posted.add(state) }

    @Subscribe
    fun on(stop: TimerStopService) { posted.add(stop) }

    /**
     * idleFor moves Robolectric's clock forward and runs each task scheduled on the main looper
     * within that span.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun startTicksDownToFinishAndStoresEachState() {
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(TimerState.Start(3))
        advance(1)
        // After one second, a start of 3 has ticked down to 2.
        assertEquals(TimerState.Running(2), Config.getTimerState())
        advance(2)
        assertEquals(TimerState.Finish(0), Config.getTimerState())
        assertTrue(Config.getTimerEnd())
        // Each second posts one Running state, and reaching zero posts Finish and then the stop
        // event.
        assertEquals(listOf(TimerState.Start(3), TimerState.Running(2), TimerState.Running(1), TimerState.Finish(0), TimerStopService), posted)
        EventBus.getDefault().unregister(this)
        // The next countdown has not ended, so it does not keep the flag.
        EventBus.getDefault().post(TimerState.Start(3))
        assertFalse(Config.getTimerEnd())
    }

    @Test
    fun pauseAndIdleStopTheTicks() {
        EventBus.getDefault().post(TimerState.Start(10))
        advance(2)
        EventBus.getDefault().post(TimerState.Pause(8))
        advance(3)
        // Three more seconds after Pause(8) leave the count at 8, so no tick ran.
        assertEquals(TimerState.Paused(8), Config.getTimerState())
        EventBus.getDefault().post(TimerState.Start(8))
        advance(1)
        EventBus.getDefault().post(TimerState.Idle)
        advance(3)
        assertEquals(TimerState.Idle, Config.getTimerState())
    }

    @Test
    fun goingToTheBackgroundWhileRunningStartsTheTimerService() {
        // Android starts the manifest's ProcessLifecycleOwner provider; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        EventBus.getDefault().post(TimerState.Start(30))
        advance(1)
        // Pausing and then stopping the only activity leaves no started activity, which
        // ProcessLifecycleOwner reports as the app going to the background after its short delay.
        activity.pause().stop()
        advance(2)
        assertEquals(TimerService::class.java.name, app.nextStartedService.component!!.className)
        // Its "time is up" notification goes away when tapped.
        val service = Robolectric.setupService(TimerService::class.java)
        // 1 + 2 of the 30 seconds have passed, so 27 more reach the end.
        advance(27)
        val timeUp = shadowOf(service.getSystemService(NotificationManager::class.java)).getNotification(Config.TIMER_NOTIF_ID)
        assertTrue(timeUp.flags and Notification.FLAG_AUTO_CANCEL != 0)
        service.onDestroy()
    }
}
