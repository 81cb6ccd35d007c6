/*
 * Drives the month view tab of the main screen: browsing month pages in a ViewPager2, jumping with
 * the date picker, and creating a schedule from the bottom sheet together with its alarm. Each
 * page is a fragment standing for one month. data[index] holds a page's time, and page() finds the
 * fragment whose time matches it. In these expectations page 75 is the current month and 76 the
 * next. Rows go to Room on a worker thread, and the tests pump the main looper until the pages
 * show them.
 */
package com.kc.memo.sketch.ui.monthview

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.kc.memo.sketch.ui.MainActivitySX
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.kc.memo.sketch.R
import com.kc.memo.sketch.alarm.SXAlarmReceiver
import com.kc.memo.sketch.dao.AppDatabase
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class MonthViewFragmentSXTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 250 rounds of idle and a 20 ms sleep, about 5 s in all, then fails with the name of
     * what it waited for.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(250) {
            idle()
            if (check()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    private fun open(): MonthViewFragmentSX {
        val activity = Robolectric.buildActivity(MainActivitySX::class.java).setup().get()
        // ll_two is the month tab's button. Tapping it creates the fragment that is returned.
        activity.findViewById<View>(R.id.ll_two).performClick()
        idle()
        return activity.monthViewFragment!!
    }

    private fun header(fragment: MonthViewFragmentSX) =
        fragment.requireView().findViewById<TextView>(R.id.tv_month_date).text.toString()

    /**
     * first() throws if the page for that index hasn't been created yet.
     */
    private fun page(fragment: MonthViewFragmentSX, index: Int) =
        fragment.fragmentAdapter.getFragmentList().first { it.time == fragment.data[index] }

    /**
     * Depth-first search that returns the first TextView with exactly this text, or null.
     */
    private fun View.withText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
        return null
    }

    @Test
    fun browsesMonthsWithLunarTextAndEachDaysSchedules() {
        val now = System.currentTimeMillis()
        // Start and end are both now, so the row falls on today's cell. The join makes sure it is
        // stored before the tab opens.
        thread {
            AppDatabase.getInstance().ScheduleDao().insertSchedule(SXScheduleDaoBean().apply {
                scheduleTitle = "交房租"
                startDayTime = now
                endDayTime = now
            })
        }.join()
        val fragment = open()
        val root = fragment.requireView()
        val today = DateTime.now()
        assertEquals("${today.year}.${today.monthOfYear}", header(fragment))
        val week = root.findViewById<LinearLayout>(R.id.weekBar)
        // The week bar is expected to start on Sunday under the default week start setting.
        assertEquals("日一二三四五六", (0 until week.childCount).joinToString("") { (week.getChildAt(it) as TextView).text })

        val pager = root.findViewById<ViewPager2>(R.id.viewPage2)
        assertEquals(75, pager.currentItem)
        val current = page(fragment, 75)
        // Each page loads its schedules in the background, so the cell checks wait for them.
        waitFor("the month's schedules") { current.schedules.isNotEmpty() }
        // Today's position in the grid is also its adapter position in the day list.
        val index = current.days.indexOfFirst { it.today }
        val cell = current.requireView().findViewById<RecyclerView>(R.id.rv_month_days)
            .findViewHolderForAdapterPosition(index)!!.itemView
        assertEquals("${today.dayOfMonth}", cell.findViewById<TextView>(R.id.tv_month_day).text.toString())
        assertTrue(cell.findViewById<TextView>(R.id.tv_month_lunar).text.isNotEmpty())
        assertEquals("交房租", cell.findViewById<TextView>(R.id.tv_month_schedules).text.toString())

        pager.currentItem = 76
        idle()
        val next = today.plusMonths(1)
        assertEquals("${next.year}.${next.monthOfYear}", header(fragment))

        val refresh = root.findViewById<SmartRefreshLayout>(R.id.srl_monthview)
        // autoRefresh() gives true when a refresh starts. Two seconds later it is expected to have
        // ended without moving the pager.
        assertTrue(refresh.autoRefresh())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(RefreshState.None, refresh.state)
        assertEquals(76, pager.currentItem)
    }

    @Test
    fun datePickerJumpsToThePickedMonth() {
        val fragment = open()
        fragment.requireView().findViewById<LinearLayout>(R.id.ll_choose_date).performClick()
        idle()
        val dialog = fragment.pvTime.dialog!!
        assertTrue(dialog.isShowing)

        // Another day of that page's month: each page stands for a whole month.
        val picked = DateTime(fragment.data[80]).let { it.withDayOfMonth(it.dayOfMonth % 28 + 1) }
        // Example: if page 80 is on the 15th, 15 % 28 + 1 gives the 16th, and the 31st gives the
        // 4th. The day always stays between 1 and 28, so it exists in every month.
        fragment.pvTime.setDate(picked.toCalendar(null))
        // The picker's confirm button is found by its text inside the dialog window.
        dialog.window!!.decorView.withText("确定")!!.performClick()
        idle()
        // Any day of the month is expected to land on the same page, 80.
        assertEquals(80, fragment.requireView().findViewById<ViewPager2>(R.id.viewPage2).currentItem)
        assertEquals("${picked.year}.${picked.monthOfYear}", header(fragment))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun newButtonStoresTheScheduleAndArmsItsReminder() {
        val fragment = open()
        fragment.requireView().findViewById<ImageView>(R.id.iv_monthview_task).performClick()
        idle()
        val sheet = fragment.bottomScheduleCreateDialog!!
        // A reminder at 09:00 on the day of a schedule that starts tomorrow, as the sheet's date
        // dialog would set it.
        val tomorrow = DateTime.now().plusDays(1).withTimeAtStartOfDay().millis
        // These are the bean fields the sheet's date dialog would set.
        sheet.SXScheduleDaoBean!!.apply {
            startDayTime = tomorrow
            endDayTime = tomorrow
            remindType = 1
            remindHourTime = "09"
            remindMineTime = "00"
        }
        sheet.requireView().findViewById<EditText>(R.id.et_title).setText("体检")
        sheet.requireView().findViewById<View>(R.id.tv_confirm).performClick()

        // Saving runs in the background, so the test waits for the success toast before querying.
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "创建成功" }
        var stored: List<SXScheduleDaoBean> = emptyList()
        thread { stored = AppDatabase.getInstance().ScheduleDao().queryScheduleByTime(tomorrow, tomorrow) }.join()
        val bean = stored.single { it.scheduleTitle == "体检" }
        val app = RuntimeEnvironment.getApplication()
        // single() requires exactly one alarm, due at 09:00 local time on the schedule's day.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        assertEquals(DateTime(tomorrow).withHourOfDay(9).millis, alarm.triggerAtTime)
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(SXAlarmReceiver::class.java.name, intent.component!!.className)
        // The receiver's Intent has to carry the stored row's id to find the schedule later.
        assertEquals(bean.id, intent.getIntExtra("schedule_id", -1))

        // The page of tomorrow's month reloads and shows it.
        val month = if (DateTime(tomorrow).monthOfYear == DateTime.now().monthOfYear) 75 else 76
        // For example, on the last day of a month tomorrow falls in the next month, so its page is
        // 76.
        val shown = page(fragment, month)
        waitFor("the page to reload") { shown.schedulesOfDay(tomorrow).any { it.scheduleTitle == "体检" } }

        // A second one: the first one's observer is let go.
        val created = fragment.mViewModel.keyEventState
        // keyEventState is read before the second create. Afterwards it must have no observers, so
        // creating again doesn't leave the first observer attached.
        fragment.toComplate(SXScheduleDaoBean().apply { scheduleTitle = "复诊"; startDayTime = tomorrow; endDayTime = tomorrow })
        assertFalse(created.hasObservers())
        waitFor("the second schedule") { shown.schedulesOfDay(tomorrow).size == 2 }
    }
}
