/*
 * Checks the Mine tab of the main screen: the usage streak built from the stored login day count,
 * the night switch with the skin and EventBus messages it sets off, and the document rows that
 * open WebActivity at an address stored in MMKV. Every test reaches the tab through openMineTab,
 * the same tap the user makes.
 */
package com.kc.memo.sketch.ui.mine

import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXWallMsg
import com.kc.memo.sketch.ui.web.WebActivity
import com.kc.memo.sketch.utils.ZSMmkvUtil
import com.kc.memo.sketch.utils.ZSSPUtils
import com.kc.memo.sketch.view.skin.SkinManager
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    /**
     * Collects the tag of each SXWallMsg posted on the default EventBus. The test registers it
     * before the tab opens and unregisters it in finally, so later tests don't keep a stale
     * subscriber.
     */
    class WallMessages {
        val tags = mutableListOf<Int>()
        @Subscribe
        fun on(msg: SXWallMsg) {
            tags += msg.tag
        }
    }

    @Test
    fun showsTheUsageStreak() {
        // Stored before the tab is built, since the tab is expected to read the count when it
        // shows.
        ZSSPUtils.getInstance().put("loginDay", 6)
        val view = openMineTab().mineFragment!!.requireView()
        assertEquals("已连续记录6天", view.findViewById<TextView>(R.id.tv_record_day).text.toString())
    }

    @Test
    fun nightSwitchFlipsTheFlagAndTellsTheApp() {
        val messages = WallMessages()
        EventBus.getDefault().register(messages)
        try {
            val view = openMineTab().mineFragment!!.requireView()
            val toggle = view.findViewById<ImageView>(R.id.iv_setting_theme)
            assertTrue(toggle.shows(R.mipmap.tgl_close))
            toggle.performClick()
            assertEquals(true, ZSSPUtils.getInstance().getBoolean("isNight", false))
            assertTrue(toggle.shows(R.mipmap.tgl_open))
            assertEquals("black", SkinManager.getInstance().suffix)
            // Moves the clock on a second so the second tap is taken as a fresh click and not one
            // made too soon after the first.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            toggle.performClick()
            assertEquals(false, ZSSPUtils.getInstance().getBoolean("isNight", true))
            assertTrue(toggle.shows(R.mipmap.tgl_close))
            assertEquals("white", SkinManager.getInstance().suffix)
            // Order matters: turning night on is expected to post 124, and turning it off to post
            // 123.
            assertEquals(listOf(124, 123), messages.tags)
        } finally {
            EventBus.getDefault().unregister(messages)
        }
    }

    @Test
    fun documentRowsOpenTheWebScreenOnTheStoredAddress() {
        val url = "https://h5.agreements.example/protocol-config/sdk_list_agreement.html"
        // The web screen is expected to load exactly the address stored under this key.
        ZSMmkvUtil.set("sdk_list_agreement", url)
        val main = openMineTab()
        val sdk = main.mineRow(R.id.ly_three_list)
        assertEquals(WebActivity::class.java.name, sdk.component!!.className)
        val web = Robolectric.buildActivity(WebActivity::class.java, sdk).setup().get()
        assertEquals("第三方SDK列表", web.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // The user info row is checked only for the key extra it passes on.
        assertEquals("detailed_list_agreement", main.mineRow(R.id.ly_user_info).getStringExtra("key"))
    }
}
