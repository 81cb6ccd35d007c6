/*
 * Tests the schedule reminder end to end under Robolectric. A schedule is stored in Room, its
 * alarm is armed through SXConfig and fired by the shadow AlarmManager, and the result is checked.
 * In the background it must be a notification; in front it must be a reminder dialog inside
 * MainActivitySX. Helpers fake the process importance, run database calls off the main thread and
 * poll the main looper until asynchronous work lands. Other tests call SXAlarmReceiver directly to
 * check skipped schedules and the wrapping notification id kept in MMKV.
 */
package com.kc.memo.sketch.alarm

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXScheduleMsg
import com.kc.memo.sketch.dao.AppDatabase
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.ui.MainActivitySX
import com.kc.memo.sketch.utils.ZSActivityUtil
import com.kc.memo.sketch.utils.ZSMmkvUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SXAlarmReceiverTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    /**
     * Both shadows are getters, so each access reads the current system service.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private var host: FragmentActivity? = null

    @After
    fun tearDown() {
        // Passes the activity opened by openHost to ZSActivityUtil's removeActivity, so a later
        // test does not start with it still listed.
        host?.let { ZSActivityUtil.getInstance().removeActivity(it) }
    }

    /** A timed schedule an hour from now whose reminder rings at its start (remindType 7). */
    private fun insert(change: SXScheduleDaoBean.() -> Unit = {}): SXScheduleDaoBean {
        // 3_600_000 ms is one hour, so the reminder is still ahead and an alarm gets armed.
        val start = System.currentTimeMillis() + 3_600_000
        val bean = SXScheduleDaoBean().apply {
            scheduleTitle = "看牙医"
            startDayTime = start
            endDayTime = start
            remindType = 7
            change()
        }
        // Room refuses queries on the main thread by default, so the insert runs on a worker
        // thread and join waits for the generated id.
        thread { bean.id = AppDatabase.getInstance().ScheduleDao().insertSchedule(bean).toInt() }.join()
        return bean
    }

    private fun stored(id: Int): SXScheduleDaoBean {
        var bean: SXScheduleDaoBean? = null
        thread { bean = AppDatabase.getInstance().ScheduleDao().queryScheduleById(id) }.join()
        // Fails with a null-pointer error if no row has that id.
        return bean!!
    }

    private fun inForeground(front: Boolean) {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName
            // The tests below expect foreground importance to lead to the dialog and cached
            // importance to lead to the notification.
            importance = if (front) ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            else ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        }))
    }

    /** Arms the schedule's reminder as the app does, then lets the alarm go off. */
    private fun ring(bean: SXScheduleDaoBean) {
        SXConfig.scheduleNextSchedule(bean)
        // The !! fails the test at once if scheduleNextSchedule armed no alarm.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        // Polls up to 250 rounds of 20 ms, about five seconds. Each round first drains the main
        // looper, where work posted from background threads runs.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    private fun openHost(): FragmentActivity {
        val activity = Robolectric.buildActivity(MainActivitySX::class.java).setup().get()
        host = activity
        return activity
    }

    /**
     * Takes the first attached fragment of type T, or null when none is showing.
     */
    private inline fun <reified T> FragmentActivity.dialog(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    @Test
    fun inTheBackgroundTheReminderIsANotificationThatOpensTheMainScreen() {
        inForeground(false)
        val bean = insert()
        ring(bean)

        waitFor("the notification") { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        assertEquals("Notifa", notification.channelId)
        assertNotNull((app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel("Notifa"))
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivitySX::class.java.name, opens.component!!.className)
        // contentView is a RemoteViews, so it is inflated into a throwaway FrameLayout to read the
        // text it sets.
        val shown = notification.contentView.apply(app, FrameLayout(app))
        assertEquals("您有1条提醒，日程即将开始", shown.findViewById<TextView>(R.id.remind_content).text.toString())
    }

    @Test
    fun inFrontTheReminderIsADialogAndIKnowMarksItDone() {
        inForeground(true)
        val activity = openHost()
        val bean = insert()
        val posted = ArrayList<String?>()
        val subscriber = object {
            @Subscribe
            fun onEvent(msg: SXScheduleMsg) {
                posted.add(msg.message)
            }
        }
        EventBus.getDefault().register(subscriber)
        try {
            ring(bean)
            // A non-null view means the dialog fragment has been created, so its widgets can be
            // found.
            waitFor("the reminder dialog") { activity.dialog<SXScheduleRemindDialog>()?.view != null }
            val dialog = activity.dialog<SXScheduleRemindDialog>()!!
            assertEquals("看牙医", dialog.requireView().findViewById<TextView>(R.id.tv_schedule_title).text.toString())
            // In front the reminder shows only as a dialog, with no notification posted.
            assertTrue(notifications.allNotifications.isEmpty())

            dialog.requireView().findViewById<TextView>(R.id.dialog_schedule_remind_i_know).performClick()
            // Waits for both the stored done flag and the EventBus post, which may arrive in
            // either order.
            waitFor("the schedule to be done") { stored(bean.id).isComplate && posted.isNotEmpty() }
            assertEquals(listOf("update_schedule"), posted)
            assertTrue(activity.dialog<SXScheduleRemindDialog>() == null)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun snoozeRingsAgainAfterTheChosenDelay() {
        inForeground(true)
        val activity = openHost()
        val bean = insert()
        ring(bean)
        waitFor("the reminder dialog") { activity.dialog<SXScheduleRemindDialog>()?.view != null }
        activity.dialog<SXScheduleRemindDialog>()!!.requireView()
            .findViewById<TextView>(R.id.dialog_schedule_remind_ten_late).performClick()
        waitFor("the delay dialog") { activity.dialog<SXScheduleRemindDelayDilalog>()?.view != null }
        val delay = activity.dialog<SXScheduleRemindDelayDilalog>()!!.requireView()
        delay.findViewById<TextView>(R.id.tv_delay_four).performClick()
        val before = System.currentTimeMillis()
        delay.findViewById<TextView>(R.id.tv_confim).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // single holds because the first alarm has already fired, leaving only the snooze.
        val alarm = alarms.scheduledAlarms.single()
        // The fourth delay choice must put the next ring one hour after the confirm tap, bounded
        // by the clock read before and after the tap.
        assertTrue(alarm.triggerAtTime in before + 3_600_000..System.currentTimeMillis() + 3_600_000)
        // -1 is returned when the extra is missing, so a match proves the alarm carries this
        // schedule's id.
        assertEquals(bean.id, shadowOf(alarm.operation).savedIntent.getIntExtra("schedule_id", -1))
        assertTrue(activity.dialog<SXScheduleRemindDialog>() == null)
        assertTrue(activity.dialog<SXScheduleRemindDelayDilalog>() == null)
    }

    @Test
    fun doneSchedulesAndThoseWithoutAReminderAreSkipped() {
        inForeground(false)
        val receiver = SXAlarmReceiver()
        // A completed schedule and one with remindType 0 must produce nothing.
        for (skipped in listOf(insert { isComplate = true }, insert { remindType = 0 })) {
            receiver.onReceive(app, Intent(app, SXAlarmReceiver::class.java).putExtra("schedule_id", skipped.id))
        }
        val due = insert()
        receiver.onReceive(app, Intent(app, SXAlarmReceiver::class.java).putExtra("schedule_id", due.id))
        waitFor("the notification") { notifications.allNotifications.isNotEmpty() }
        // The pause and the extra idle give any late notification from the skipped schedules time
        // to appear before the count.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun notificationIdsRunFrom12To1001AndThenStartOver() {
        inForeground(false)
        val receiver = SXAlarmReceiver()
        val bean = insert()
        // Seeds the counter at 1000, so the next id is 1001 and the one after wraps to 12.
        ZSMmkvUtil.set("notifi_action_id", 1000)
        receiver.onReceive(app, Intent(app, SXAlarmReceiver::class.java).putExtra("schedule_id", bean.id))
        waitFor("notification 1001") { notifications.getNotification(1001) != null }
        receiver.onReceive(app, Intent(app, SXAlarmReceiver::class.java).putExtra("schedule_id", bean.id))
        waitFor("notification 12") { notifications.getNotification(12) != null }
        assertEquals(12, ZSMmkvUtil.getInt("notifi_action_id"))
        // The wrapped id is a new notification, so 1001 stays posted.
        assertFalse(notifications.getNotification(1001) == null)
    }
}
