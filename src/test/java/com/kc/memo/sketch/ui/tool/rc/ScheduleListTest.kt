/*
 * Checks the list screen for its three kinds under Robolectric, choosing the kind with the
 * typeString extra: 0 is schedules, 1 is birthdays and 2 is commemoration days. Each test seeds
 * the store through the matching Utils object and then opens the screen. It reads results from the
 * adapter's data, the rows' views, started intents and shown dialogs. Schedules are grouped by
 * their date string, so the fixture builds that string in the same 年月日 form that the group headers
 * compare against.
 */
package com.kc.memo.sketch.ui.tool.rc

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.rc.activity.AddActivity
import com.kc.memo.sketch.ui.tool.rc.activity.ScheduleActivity
import com.kc.memo.sketch.ui.tool.rc.adapter.ScheduleAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** Jobs 39-41: the schedule, birthday and commemoration day lists. */
@RunWith(RobolectricTestRunner::class)
class ScheduleListTest : RcTest() {

    private fun open(type: Int): ScheduleActivity = start(
        ScheduleActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ScheduleActivity::class.java)
            .putExtra("typeString", type)
    )

    /**
     * Builds a date string such as 2030年4月30日 alongside the numeric fields; minutes are left at
     * the constructor default.
     */
    private fun schedule(id: Int, y: Int, m: Int, d: Int, h: Int) = Schedule(
        id = id, content = "s$id", date = "${y}年${m}月${d}日",
        beginYear = y, beginMonth = m, beginDay = d, beginHour = h
    )

    @Test
    fun schedulesAreGroupedByDateInDateOrder() {
        ScheduleUtils.insertSchedule(schedule(1, 2030, 5, 2, 18))
        // Inserted out of order, with the earlier date and the earlier hour on 5/2 coming last, so
        // any order seen on screen is the screen's own.
        ScheduleUtils.insertSchedule(schedule(2, 2030, 4, 30, 9))
        ScheduleUtils.insertSchedule(schedule(3, 2030, 5, 2, 8))

        val activity = open(0)
        val list = activity.view<RecyclerView>(R.id.rcv_schedule_list)
        val groups = (list.adapter as ScheduleAdapter).data
        list.row(1)

        assertEquals(listOf("2030年4月30日", "2030年5月2日"), groups.map { it.date })
        // A date's schedules are shown by begin time.
        assertEquals(listOf(3, 1), groups[1].tempScheduleBeanList.map { it.id })
        assertEquals(View.GONE, activity.view<View>(R.id.ll_schedule_empty).visibility)
    }

    @Test
    fun manySchedulesOnFewDatesAreSorted() {
        // 1 + i % 3 cycles the 32 ids over days 1 to 3 (i=1 gives day 2, i=2 day 3, i=3 day 1), so
        // the inserts never arrive in date order.
        for (i in 1..32) ScheduleUtils.insertSchedule(schedule(i, 2030, 5, 1 + i % 3, 9))
        val groups = (open(0).view<RecyclerView>(R.id.rcv_schedule_list).adapter as ScheduleAdapter).data
        assertEquals(listOf("2030年5月1日", "2030年5月2日", "2030年5月3日"), groups.map { it.date })
    }

    @Test
    fun emptyListOffersToAddOneOfItsKind() {
        val activity = open(0)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.ll_schedule_empty).visibility)

        activity.view<View>(R.id.ll_schedule_empty).tap()

        // The empty view of the schedule list starts AddActivity; the birthday list below also
        // sets that form's title.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AddActivity::class.java.name, next.component!!.className)

        val birthdays = open(1)
        birthdays.view<View>(R.id.ll_schedule_empty).tap()
        assertEquals("创建生日", next(birthdays, AddActivity::class.java).view<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun birthdayRowShowsCountdownAndDeletesAfterConfirm() {
        // Five days from today keeps the expected countdown fixed whatever day the test runs.
        val soon = Calendar.getInstance().apply { add(Calendar.DATE, 5) }
        BirthdayUtils.insertBirthday(
            Birthday(7, "Ann", soon[Calendar.YEAR] - 20, soon[Calendar.MONTH] + 1, soon[Calendar.DAY_OF_MONTH])
        )
        val activity = open(1)
        val row = activity.view<RecyclerView>(R.id.rcv_schedule_list).row(0)
        assertEquals("5 天后", row.findViewById<TextView>(R.id.tv_next_anniversary_date).text.toString())

        row.findViewById<View>(R.id.iv_birthday_delete).tap()
        // The row's delete removes the birthday only after the dialog's confirm, and then the
        // empty view comes back.
        latestDialog().view<View>(R.id.tv_confirm).tap()

        assertTrue(BirthdayUtils.getBirthdayList().isEmpty())
        assertEquals(View.VISIBLE, activity.view<View>(R.id.ll_schedule_empty).visibility)
    }

    @Test
    fun commemorationDayRowOpensItsEditor() {
        CommemorationDayUtils.insertCommemorationDay(CommemorationDay(3, "Wedding", 2015, 6, 1))
        val activity = open(2)
        val row = activity.view<RecyclerView>(R.id.rcv_schedule_list).row(0)
        assertEquals("Wedding", row.findViewById<TextView>(R.id.item_home_comm_nickname).text.toString())

        // A swipe to the left reveals edit and delete; choosing one closes the row again.
        val swipe = row as SwipeRevealLayout
        // A drag from x=900 to x=500 at y=20 moves the row 400 px to the left.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 900f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_UP to 500f)) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20f, 0))
        }
        idle()
        // Child 1 is the row's main layer; a negative translationX means it has slid aside to show
        // the edit and delete actions.
        assertTrue(swipe.getChildAt(1).translationX < 0)
        row.findViewById<View>(R.id.iv_commemoration_day_edit).tap()
        // One second of looper time lets any closing movement run to its end before translationX
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(AddActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(0f, swipe.getChildAt(1).translationX, 0f)
    }
}
