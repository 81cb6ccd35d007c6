/*
 * Tests the world clock list and the per-city clock screen with the default zone pinned to
 * Asia/Shanghai, which fixes the device row and the hour differences. Tokyo is saved through
 * ZonesTimeUtils before the list opens, and the rows are read after the main looper is idled.
 * Shown times are compared with java.time output for the same zone, and the next minute is
 * accepted too. Both the add-city button and row taps start their screens for a result with
 * request code 100, and the edit screen is then built from that recorded intent.
 */
package com.kc.memo.sketch.ui.tool.worldtime

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.worldtime.adapter.TimeZonesAdapter
import com.kc.memo.sketch.ui.tool.worldtime.data.CityData
import kotlinx.android.synthetic.main.activity_world_time_zn.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class WorldTimeZnActivityTest {

    /**
     * Read when the test instance is made, before setUp changes the default, so that tearDown can
     * put it back.
     */
    private val savedZone = TimeZone.getDefault()
    /**
     * single throws unless exactly one city is named Tokyo.
     */
    private val tokyo = CityData.getSampleContactList().single { it.fullName == "Tokyo" }

    @Before
    fun setUp() {
        // Shanghai is at UTC+8 all year and Tokyo at UTC+9, so the hour difference stays fixed at
        // one.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(savedZone)
    }

    /** Local time in the zone now, and a minute on, so a minute boundary does not fail the test. */
    private fun clock(zone: String): List<String> {
        val now = ZonedDateTime.now(ZoneId.of(zone))
        // HH gives a 24-hour, zero-padded hour, as in 09:05.
        val f = DateTimeFormatter.ofPattern("HH:mm")
        return listOf(now.format(f), now.plusMinutes(1).format(f))
    }

    private fun openList(): WorldTimeZnActivity {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(WorldTimeZnActivity::class.java, Intent(app, WorldTimeZnActivity::class.java))
            .setup().get()
    }

    // Job 55: the device's zone first, then the saved cities, each with its local time.
    @Test
    fun listShowsDeviceZoneThenSavedCities() {
        ZonesTimeUtils.insertCity(tokyo)
        val a = openList()
        // Rows are bound through the main looper, so it is idled before the adapter data and views
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = a.rcv_zone_time.adapter as TimeZonesAdapter
        // The device's own zone heads the list under the label 当前时间, ahead of the saved cities.
        assertEquals(listOf("当前时间", "东京"), adapter.data.map { it.nickName })
        assertEquals("Asia/Shanghai", adapter.data[0].zoneName)

        val rows = (0..1).map { a.rcv_zone_time.findViewHolderForAdapterPosition(it)!!.itemView }
        assertTrue(rows[0].findViewById<TextView>(R.id.tv_city_time).text.toString() in clock("Asia/Shanghai"))
        assertTrue(rows[1].findViewById<TextView>(R.id.tv_city_time).text.toString() in clock("Asia/Tokyo"))
        // Tokyo is one hour ahead of Shanghai, which the date line states as 1小时.
        assertTrue(rows[1].findViewById<TextView>(R.id.tv_city_date).text.toString().contains("1小时"))

        a.bt_add_city.performClick()
        val next = shadowOf(a).nextStartedActivityForResult
        assertEquals(AddCityClockZnActivity::class.java.name, next.intent.component!!.className)
        // The list asks for a result with request code 100.
        assertEquals(100, next.requestCode)
    }

    // Job 57: a row opens the city's clock; delete asks first, then removes the city.
    @Test
    fun cityClockShowsTimeAndDeletesAfterConfirm() {
        ZonesTimeUtils.insertCity(tokyo)
        val list = openList()
        shadowOf(Looper.getMainLooper()).idle()
        list.rcv_zone_time.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(100, started.requestCode)

        // Robolectric only records started activities, so the edit screen is built here from the
        // recorded intent.
        val c = Robolectric.buildActivity(EditWorldTimeZnActivity::class.java, started.intent).setup()
        val a = c.get()
        assertEquals("东京", a.findViewById<TextView>(R.id.tv_name).text.toString())
        val shown = a.findViewById<TextView>(R.id.tv_hour).text.toString() + ":" +
                a.findViewById<TextView>(R.id.tv_minute).text
        assertTrue(shown in clock("Asia/Tokyo"))
        assertTrue(a.findViewById<TextView>(R.id.tv_real_time).text.toString().endsWith("1小时"))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_delete_city).visibility)

        a.findViewById<View>(R.id.bt_delete_city).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否删除该城市时间", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        // Nothing is removed until the dialog's apply button is tapped.
        assertEquals(1, ZonesTimeUtils.getCityList().size)
        dialog.findViewById<View>(R.id.tv_apply).performClick()
        assertTrue(ZonesTimeUtils.getCityList().isEmpty())
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertTrue(a.isFinishing)

        // The device's own row has no delete.
        list.rcv_zone_time.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The list still holds the device row at position 0, and its edit screen hides the delete
        // area.
        val own = Robolectric.buildActivity(EditWorldTimeZnActivity::class.java, shadowOf(list).nextStartedActivityForResult.intent).setup().get()
        assertEquals(View.GONE, own.findViewById<View>(R.id.ll_delete_city).visibility)
    }
}
