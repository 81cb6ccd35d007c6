/*
 * Exercises the settings screen reached from the Mine tab: the push switch, the update check
 * against the local API server, the agreement and About rows, and the two ways to wipe a user's
 * data. seedUserData puts a value into every store the wipe should clear: SharedPreferences, MMKV
 * and one Room row. assertWiped then runs the screen's 3 s delayed close and checks each store.
 * checkUpdate clears earlier toasts before it taps, so an answer left over from a previous check
 * can't end its wait.
 */
package com.kc.memo.sketch.ui.mine

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.dao.AppDatabase
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.global.SXConfig
import com.kc.memo.sketch.ui.mine.dialog.DeleteDialogSX
import com.kc.memo.sketch.ui.mine.dialog.DeleteUserDialogSX
import com.kc.memo.sketch.ui.mine.dialog.NewVersionDialog
import com.kc.memo.sketch.ui.web.WebActivity
import com.kc.memo.sketch.utils.ZSMmkvUtil
import com.kc.memo.sketch.utils.ZSSPUtils
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingAllActivitySXTest {
    @get:Rule
    val api = ApiServerRule()

    private fun openSettings(): SettingAllActivitySX {
        val intent = openMineTab().mineRow(R.id.ly_setting)
        assertEquals(SettingAllActivitySX::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SettingAllActivitySX::class.java, intent).setup().get()
    }

    /** Taps "check for updates" and waits until a dialog or a toast answers. */
    private fun SettingAllActivitySX.checkUpdate(): NewVersionDialog? {
        // Without this reset, the toast from a previous check would make the wait below return at
        // once.
        ShadowToast.reset()
        findViewById<View>(R.id.cl_version).performClick()
        waitFor { ShadowDialog.getLatestDialog() is NewVersionDialog || ShadowToast.getTextOfLatestToast() != null }
        // as? gives null when a toast answered and not the new version dialog.
        return ShadowDialog.getLatestDialog() as? NewVersionDialog
    }

    @Test
    fun pushSwitchFlipsTheStoredFlag() {
        val screen = openSettings()
        val switch = screen.findViewById<ImageView>(R.id.iv_switch)
        // The starting value comes from the store, so the test holds whichever way the default
        // goes.
        val before = ZSMmkvUtil.getBooleanNew("isPush")
        assertEquals(before, switch.isSelected)
        switch.performClick()
        assertEquals(!before, ZSMmkvUtil.getBooleanNew("isPush"))
        assertEquals(!before, switch.isSelected)
        // Picks the art expected after the flip: if push was on before, the switch must now show
        // the off image.
        val art = if (before) R.mipmap.switch_off else R.mipmap.switch_on
        assertTrue(switch.shows(art))
    }

    @Test
    fun updateCheckOfflineSaysLatestWithoutAsking() {
        api.server.setVersion("9.0.0", "新版本", "https://download.example/new.apk", "0")
        val screen = openSettings()
        val cm = screen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the check is expected to report the latest version without asking
        // the server, even though the server offers 9.0.0.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertNull(screen.checkUpdate())
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun updateCheckShowsTheNewerVersionFromTheServer() {
        api.server.setVersion("1.2.0", "修复若干问题", "https://download.example/sketch-1.2.0.apk", "0")
        val screen = openSettings()
        val dialog = screen.checkUpdate()!!
        assertTrue(dialog.isShowing)
        assertEquals("发现新版本 V1.2.0", dialog.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals("修复若干问题", dialog.findViewById<TextView>(R.id.tv_version_body).text.toString())
        dialog.findViewById<View>(R.id.tv_update).performClick()
        val open = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://download.example/sketch-1.2.0.apk", open.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun updateCheckSaysLatestUnlessTheServerVersionIsNewer() {
        val screen = openSettings()
        // The app is at 1.0.0, the version shown on the About page. 0.9.9 is lower, and 0.10.0 is
        // still lower because its first part, 0, is below 1. None of the three may bring up a
        // dialog.
        for (version in listOf("1.0.0", "0.9.9", "0.10.0")) {
            api.server.setVersion(version, "旧版本", "https://download.example/old.apk", "0")
            // A second between checks, so each tap counts as a new click.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            // The version is the assertion message, so a failure names the case.
            assertNull(version, screen.checkUpdate())
            assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        }
        // 1.0.10 is newer than 1.0.0 because its third part, 10, is above 0. The last argument is
        // expected to make the update forced, which hides the cancel button.
        api.server.setVersion("1.0.10", "新版本", "https://download.example/new.apk", "1")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val forced = screen.checkUpdate()!!
        assertEquals(View.GONE, forced.findViewById<View>(R.id.tv_cancel).visibility)
    }

    @Test
    fun settingsRowsOpenTheAgreementsAndAbout() {
        val screen = openSettings()
        val user = screen.tapOpens(screen.findViewById(R.id.cl_user_agreement))
        assertEquals(WebActivity::class.java.name, user.component!!.className)
        assertEquals("user_agreement", user.getStringExtra("key"))
        assertEquals("privacy_agreement", screen.tapOpens(screen.findViewById(R.id.cl_privacy)).getStringExtra("key"))
        val about = screen.tapOpens(screen.findViewById(R.id.rl_about_us))
        assertEquals(AboutUsActivitySX::class.java.name, about.component!!.className)
        val page = Robolectric.buildActivity(AboutUsActivitySX::class.java, about).setup().get()
        assertEquals("V1.0.0", page.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    /**
     * Sets a non-default value in each store the wipe clears and keeps the id of one inserted
     * schedule, so assertWiped can check that the row is gone.
     */
    private fun seedUserData() {
        SXConfig.saveAgreement(true)
        ZSSPUtils.getInstance().put("isNight", true)
        ZSSPUtils.getInstance().put("loginDay", 9)
        ZSSPUtils.getInstance().put("loginTime", "2026-01-01")
        ZSMmkvUtil.set("ddnz_birthday", "[{\"id\":1}]")
        ZSMmkvUtil.set("ddnz_city", "[{\"id\":1}]")
        ZSMmkvUtil.set("ddnz_schedule", "[{\"id\":1}]")
        ZSMmkvUtil.set("ddnz_commemoration_day", "[{\"id\":1}]")
        scheduleId = onIo { AppDatabase.getInstance().ScheduleDao().insertSchedule(SXScheduleDaoBean()).toInt() }
    }

    private var scheduleId = 0

    /** Room refuses the main thread. */
    private fun <T> onIo(work: () -> T): T {
        var result: T? = null
        thread { result = work() }.join()
        return result!!
    }

    private fun assertWiped(screen: SettingAllActivitySX) {
        assertFalse(screen.isFinishing)
        // The screen must still be open before the 3 s delay the toast announces. Running the
        // looper 3 s ahead must then close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_000))
        assertTrue(screen.isFinishing)
        assertFalse(SXConfig.isAgree())
        assertFalse(ZSSPUtils.getInstance().getBoolean("isNight", true))
        // After the wipe the login day is expected to be 1, not 0.
        assertEquals(1, ZSSPUtils.getInstance().getInt("loginDay", 0))
        assertEquals("", ZSSPUtils.getInstance().getString("loginTime", "x"))
        assertEquals("", ZSMmkvUtil.getString("ddnz_birthday"))
        assertEquals("", ZSMmkvUtil.getString("ddnz_city"))
        assertEquals("", ZSMmkvUtil.getString("ddnz_schedule"))
        assertEquals("", ZSMmkvUtil.getString("ddnz_commemoration_day"))
        assertTrue(onIo { AppDatabase.getInstance().ScheduleDao().queryScheduleById(scheduleId) == null })
    }

    @Test
    fun cancellingTheAccountAsksTwiceThenWipesAndCloses() {
        seedUserData()
        val screen = openSettings()
        screen.findViewById<View>(R.id.rl_delete).performClick()
        // Cancelling the account takes two DeleteDialogSX steps: this one's confirm button, then a
        // second dialog with its own title.
        val first = ShadowDialog.getLatestDialog() as DeleteDialogSX
        assertEquals("注销", first.findViewById<TextView>(R.id.tv_sure).text.toString())
        first.findViewById<View>(R.id.tv_sure).performClick()
        val second = ShadowDialog.getLatestDialog() as DeleteDialogSX
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text.toString())
        second.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertWiped(screen)
    }

    @Test
    fun withdrawingConsentWipesAndCloses() {
        seedUserData()
        val screen = openSettings()
        // Withdrawing consent needs only one confirmation, from DeleteUserDialogSX.
        screen.findViewById<View>(R.id.rl_delete_user).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DeleteUserDialogSX
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertWiped(screen)
    }
}
