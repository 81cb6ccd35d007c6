/*
 * Drives the main screen under Robolectric through its four bottom tabs, the double-back exit and
 * the tool hub's launch buttons. Tab fragments are picked out of the activity's fragment manager
 * by type. A tab counts as shown only while it is added and not hidden, so exactly one shown
 * fragment means the tabs switch by hiding and showing. Every tab click is followed by draining
 * the main looper, so the fragment work the click posts has run before anything is asserted.
 */
package com.kc.memo.sketch.ui

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.home.HomeFragmentSX
import com.kc.memo.sketch.ui.mine.MineFragment
import com.kc.memo.sketch.ui.monthview.MonthViewFragmentSX
import com.kc.memo.sketch.ui.tool.ToolFragment
import com.kc.memo.sketch.ui.tool.rc.activity.ScheduleActivity
import com.kc.memo.sketch.ui.tool.stopwatch.StopwatchZnActivity
import com.kc.memo.sketch.ui.tool.timer.TimerZnActivity
import com.kc.memo.sketch.ui.tool.worldtime.WorldTimeZnActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivitySXTest {

    /**
     * Builds the activity through its full start-up and drains the main looper, so work posted
     * during start-up has run.
     */
    private fun open(): MainActivitySX {
        val main = Robolectric.buildActivity(MainActivitySX::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * The idle after the click lets the tab switch's posted fragment transaction commit before
     * callers inspect fragments.
     */
    private fun MainActivitySX.tab(id: Int) {
        findViewById<LinearLayout>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The tab fragments (the month pages live in the same manager). */
    private fun MainActivitySX.tabs(): List<Fragment> = supportFragmentManager.fragments
        .filter { it is HomeFragmentSX || it is MonthViewFragmentSX || it is MineFragment || it is ToolFragment }

    /**
     * A tab fragment that a switch has hidden is filtered out, so a single result means only the
     * selected tab is visible.
     */
    private fun MainActivitySX.shown(): List<Fragment> = tabs().filter { it.isAdded && !it.isHidden }

    @Test
    fun homeFirstThenEachTabShowsItsFragmentCreatedOnce() {
        // The controller is kept, not just the activity, because recreate() is called on it later.
        val controller = Robolectric.buildActivity(MainActivitySX::class.java).setup()
        val main = controller.get()
        assertTrue(main.shown().single() is HomeFragmentSX)
        val home = main.homeFragment
        // Each tab is visited once, ending on ll_one so the loop finishes back on Home.
        val tabs = listOf(
            R.id.ll_two to MonthViewFragmentSX::class.java,
            R.id.ll_three to MineFragment::class.java,
            R.id.ll_four to ToolFragment::class.java,
            R.id.ll_one to HomeFragmentSX::class.java
        )
        for ((id, type) in tabs) {
            main.tab(id)
            assertTrue(type.isInstance(main.shown().single()))
        }
        // A second round of clicks must reuse the same fragments: an equal list means nothing was
        // added again, and a size of 4 means each tab was created exactly once.
        val first = main.tabs()
        for ((id, _) in tabs) main.tab(id)
        assertEquals(first, main.tabs())
        assertEquals(4, first.size)
        assertSame(home, main.homeFragment)
        // The rounds end on Home, so the first label has the selected colour and the fourth has
        // the normal one.
        assertEquals(main.getColor(R.color.tab_text_selected), main.findViewById<TextView>(R.id.tv_one).currentTextColor)
        assertEquals(main.getColor(R.color.tab_text_normal), main.findViewById<TextView>(R.id.tv_four).currentTextColor)

        // Re-created (rotation, night mode) with the Month tab and its create sheet open.
        main.tab(R.id.ll_two)
        // Opens the month tab's create sheet, so the recreate below runs while a dialog is
        // restored.
        main.monthViewFragment!!.requireView().findViewById<View>(R.id.iv_monthview_task).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The rebuilt activity must again start with Home as the only shown tab and still switch
        // through every tab.
        val again = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(again.shown().single() is HomeFragmentSX)
        for ((id, type) in tabs) {
            again.tab(id)
            assertTrue(type.isInstance(again.shown().single()))
        }
    }

    @Test
    fun twoBacksWithinTwoSecondsClose() {
        // No clock time passes between the two presses. The first press only shows a toast, and
        // the second finishes the activity.
        val main = open()
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun toolHubOpensEachTool() {
        val main = open()
        main.tab(R.id.ll_four)
        val view = main.toolFragment!!.requireView()
        // Each entry holds a button, the activity it must start, and the int extra "typeString" it
        // must carry, or null when the extra is not checked.
        val expected = listOf(
            Triple(R.id.tv_stopwatch, StopwatchZnActivity::class.java, null),
            Triple(R.id.tv_time, TimerZnActivity::class.java, null),
            Triple(R.id.tv_universal_time, WorldTimeZnActivity::class.java, null),
            Triple(R.id.tv_schedule, ScheduleActivity::class.java, 0),
            Triple(R.id.tv_birthday, ScheduleActivity::class.java, 1),
            Triple(R.id.tv_memorial_day, ScheduleActivity::class.java, 2)
        )
        for ((id, screen, type) in expected) {
            view.findViewById<TextView>(id).performClick()
            // nextStartedActivity hands back recorded starts oldest first, so each click is
            // matched with its own intent.
            val next = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, next.component!!.className)
            // A default of -1 makes a missing extra fail instead of matching 0.
            if (type != null) assertEquals(type, next.getIntExtra("typeString", -1))
        }
    }
}
