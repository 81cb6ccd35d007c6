/*
 * Drives the schedule screens and the alarm receiver under Robolectric, working against the real
 * schedule store with one schedule whose id is 1. UI tests open the list with type 0 and tap the
 * first row of the first date group to reach the details screen. There they check the details,
 * marking as done, deletion, end times and recreation. Reminder tests call AlarmReceiver.onReceive
 * directly and read the shadowed notification and alarm services. Whether the receiver shows a
 * notification or a dialog depends on whether an activity is in front, and each test inserts its
 * schedule before it opens a screen or delivers a reminder.
 */
package com.kc.memo.sketch.ui.tool.rc

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.rc.activity.AddActivity
import com.kc.memo.sketch.ui.tool.rc.activity.ScheduleActivity
import com.kc.memo.sketch.ui.tool.rc.activity.ScheduleDetailsActivity
import com.kc.memo.sketch.ui.tool.rc.receiver.AlarmReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 50 and 51: a schedule's details, and its reminder arriving. */
@RunWith(RobolectricTestRunner::class)
class ScheduleDetailsAndReminderTest : RcTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets a fresh schedule. It
     * begins 2030-5-2 at 9:05 and has one reminder, which the details test expects to read as 10
     * minutes before, at 8:55.
     */
    private val schedule = Schedule(
        id = 1, content = "交报告", date = "2030年5月2日", beginYear = 2030, beginMonth = 5, beginDay = 2,
        beginHour = 9, beginMinute = 5, remindList = mutableListOf(RemindSettingBean(4, 10))
    )

    /**
     * typeString 0 opens the plain schedule list; ScheduleListTest uses 1 for birthdays and 2 for
     * commemoration days.
     */
    private fun openList(): ScheduleActivity = start(
        ScheduleActivity::class.java, Intent(app, ScheduleActivity::class.java).putExtra("typeString", 0)
    )

    @Test
    fun detailsMarkDoneAndDelete() {
        ScheduleUtils.insertSchedule(schedule)
        val list = openList()
        // Outer rows are date groups, and each holds an inner RecyclerView of that date's
        // schedules, so the single schedule is inner row 0 of group 0.
        val group = list.view<RecyclerView>(R.id.rcv_schedule_list).row(0)
        group.findViewById<RecyclerView>(R.id.recycler_view).row(0).tap()
        val details = next(list, ScheduleDetailsActivity::class.java)

        assertEquals("交报告", details.view<TextView>(R.id.schedule_details_name).text.toString())
        assertEquals("10分钟前提醒", details.view<TextView>(R.id.schedule_details_remind_tip).text.toString())
        // 9:05 minus the 10-minute reminder gives 8:55; month and day carry no leading zero, and
        // two spaces separate the date from the time.
        assertEquals("2030-5-2  8:55", details.view<TextView>(R.id.schedule_details_remind_time).text.toString())

        // The tip switch marks the schedule done, and the change reaches the store, as the reread
        // by id 1 shows.
        details.view<ImageView>(R.id.schedule_details_tip_switch).tap()
        assertTrue(ScheduleUtils.getScheduleWithId(1)!!.iSign)

        details.view<View>(R.id.schedule_details_delete).tap()
        // Deletion waits for the dialog's submit button; only after it is the store empty and the
        // details screen finishing.
        latestDialog().view<View>(R.id.schedule_delete_submit).tap()
        assertTrue(ScheduleUtils.getScheduleList().isEmpty())
        assertTrue(details.isFinishing)
    }

    @Test
    fun endOnTheHourIsShownInListDetailsAndForm() {
        // No end minute is passed, yet the list, details and form must all show the end as 10:00.
        ScheduleUtils.insertSchedule(schedule.copy(endYear = 2030, endMonth = 5, enDay = 2, endHour = 10))
        val list = openList()
        val row = list.view<RecyclerView>(R.id.rcv_schedule_list).row(0).findViewById<RecyclerView>(R.id.recycler_view).row(0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_end_time).visibility)
        row.tap()
        val details = next(list, ScheduleDetailsActivity::class.java)
        assertTrue(details.view<TextView>(R.id.schedule_details_time).text.endsWith("10:00结束"))
        // The right title button opens the edit form, which shows the end in the same date format
        // as the remind time.
        details.view<View>(R.id.schedule_details_tv_right_title).tap()
        val form = next(details, AddActivity::class.java)
        assertEquals("2030-5-2  10:00", form.view<TextView>(R.id.add_schedule_end_time_date).text.toString())
    }

    @Test
    fun detailsAreRecreatedAfterTheProcessWasKilled() {
        ScheduleUtils.insertSchedule(schedule)
        val list = openList()
        list.view<RecyclerView>(R.id.rcv_schedule_list).row(0).findViewById<RecyclerView>(R.id.recycler_view).row(0).tap()
        // A new process has no static schedule.
        ScheduleDetailsActivity::class.java.getDeclaredField("schedule").apply { isAccessible = true }.set(null, null)
        // Clearing the static field imitates a fresh process; recreating the screen from the
        // started intent with a saved-state Bundle proves it finds the schedule without that
        // field.
        val details = Robolectric.buildActivity(ScheduleDetailsActivity::class.java, shadowOf(list).nextStartedActivity)
            .setup(Bundle()).get()
        assertEquals("交报告", details.view<TextView>(R.id.schedule_details_name).text.toString())
    }

    /**
     * The extra's id 1 matches the inserted schedule; the receiver is called directly rather than
     * through AlarmManager.
     */
    private fun deliver() = AlarmReceiver().onReceive(app, Intent(app, AlarmReceiver::class.java).putExtra(Config.SCHEDULE_ID, 1))

    @Test
    fun reminderInTheBackgroundIsANotification() {
        ScheduleUtils.insertSchedule(schedule)
        // An empty process list from the shadowed ActivityManager makes the app look backgrounded,
        // so the receiver takes the notification path.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())

        deliver()

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        // The notification is posted on the channel whose id is Notifa.
        assertEquals("Notifa", notifications[0].channelId)
    }

    @Test
    fun reminderInFrontIsADialogThatCanSnooze() {
        ScheduleUtils.insertSchedule(schedule)
        openList()

        deliver()
        // Idles the main looper so that anything the receiver posted, the dialog included, has run
        // before latestDialog is read.
        idle()
        val dialog = latestDialog()
        assertEquals("交报告", dialog.view<TextView>(R.id.dialog_schedule_remind_message).text.toString())
        // Reading the clock before and after the tap brackets the snooze: a before of 1_000 allows
        // an alarm from 601_000 up to 600_000 past the later reading.
        val before = System.currentTimeMillis()
        dialog.view<View>(R.id.dialog_schedule_remind_ten_late).tap()

        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        assertTrue(alarm.triggerAtTime in before + 600_000..System.currentTimeMillis() + 600_000)
        // With the list in front, the reminder shows the dialog and posts no notification.
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun doneScheduleIsNotReminded() {
        // Already marked done through iSign, so even in the background the receiver posts nothing.
        ScheduleUtils.insertSchedule(schedule.copy(iSign = true))
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())

        deliver()

        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
