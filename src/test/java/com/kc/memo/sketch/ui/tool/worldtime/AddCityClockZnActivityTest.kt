/*
 * Tests the world clock's city picker, which lists CityData cities A-Z with a letter index bar and
 * a search box, and also tests the city data itself. The picker's work runs as AsyncTasks, so the
 * test makes those run inline and idles the main looper to deliver their results. Picking a row
 * saves its zone through ZonesTimeUtils, sets RESULT_OK and finishes the screen.
 */
package com.kc.memo.sketch.ui.tool.worldtime

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.worldtime.data.CityData
import com.kc.memo.sketch.ui.tool.worldtime.model.CityItem
import com.kc.memo.sketch.ui.tool.worldtime.widget.ContactListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AddCityClockZnActivityTest {

    private fun open(): AddCityClockZnActivity {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(AddCityClockZnActivity::class.java, Intent(app, AddCityClockZnActivity::class.java))
            .setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Job 56: the A-Z list, its index bar, search, and picking a city saves it and returns.
    @Test
    fun searchAndPickACity() {
        // Runs each AsyncTask body inline on the calling thread instead of in a background pool,
        // so idling the main looper is all that is left to deliver results.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val a = open()
        val list = a.findViewById<ListView>(R.id.listview)
        assertEquals(CityData.getSampleContactList().size, list.adapter.count)
        assertEquals("Abu Dhabi", (list.adapter.getItem(0) as CityItem).fullName)
        // Each row's section is its own letter, though some letters have no city.
        val indexer = (list.adapter as ContactListAdapter).indexer
        for (p in 0 until list.adapter.count) {
            val name = (list.adapter.getItem(p) as CityItem).fullName
            assertEquals(name, indexer.getSectionIndex(name), indexer.getSectionForPosition(p))
        }

        // Touching the bar's "T" scrolls to the first T city.
        idle()
        val density = a.resources.displayMetrics.density
        // The test takes the bar to span the list height less 4 dp at the top and bottom, split
        // into 26 letter cells.
        val cell = (list.height - 8 * density) / 26
        // A point 14 dp in from the right edge lands on the bar.
        val x = list.width - 14 * density
        // 19.5 cells down is the middle of the 20th cell; counting A as 0, index 19 is T.
        val y = 4 * density + cell * 19.5f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        // Taipei is expected to be the first T city in A-Z order.
        assertEquals("Taipei", (list.adapter.getItem(list.firstVisiblePosition) as CityItem).fullName)

        a.findViewById<View>(R.id.ll_search_click).performClick()
        val query = a.findViewById<EditText>(R.id.input_search_query)
        query.setText("zzz")
        idle()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_search_empty).visibility)
        // Surrounding spaces and case are ignored: " tok " matches only Tokyo, which is shown by
        // its nickname 东京.
        query.setText(" tok ")
        idle()
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_search_empty).visibility)
        assertEquals(1, list.adapter.count)
        assertEquals("东京", (list.adapter.getItem(0) as CityItem).nickName)

        // Typing on while "东京" is shown: before the new results arrive, a tap still picks the shown row.
        query.setText("lon")
        // No idle follows the new text, so the new filter has not delivered and the adapter still
        // holds Tokyo.
        assertEquals("东京", (list.adapter.getItem(0) as CityItem).nickName)
        list.performItemClick(list, 0, 0)
        // The saved city comes from the row on screen, not from the pending query.
        assertEquals(listOf("Asia/Tokyo"), ZonesTimeUtils.getCityList().map { it.zoneName })
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertTrue(a.isFinishing)
    }

    // The offered cities name real zones, have distinct ids from 1 and come in A-Z order.
    @Test
    fun cityDataHoldsRealZonesInOrder() {
        val cities = CityData.getSampleContactList()
        val zones = TimeZone.getAvailableIDs().toSet()
        assertTrue(cities.size >= 60)
        // Each zone name must be an id that Java's TimeZone knows.
        cities.forEach { assertTrue(it.zoneName, it.zoneName in zones) }
        assertEquals(cities.size, cities.map { it.id }.toSet().size)
        assertTrue(cities.all { it.id >= 1 })
        assertEquals(cities.map { it.fullName }.sorted(), cities.map { it.fullName })
        // Each call returns a new list object.
        assertTrue(cities !== CityData.getSampleContactList())
    }
}
