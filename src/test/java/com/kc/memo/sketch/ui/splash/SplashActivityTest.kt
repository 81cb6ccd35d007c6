/*
 * Robolectric tests of the splash screen. Each test starts SplashActivity from the manifest's
 * launcher intent, then drives the consent dialog, the back key or the main looper's clock, and
 * checks which screen was started, whether the splash finished, and what was stored.
 * SXConfig.saveAgreement(true) before launch skips the AgreementDialog.
 */
package com.kc.memo.sketch.ui.splash

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.global.SXConfig
import com.kc.memo.sketch.ui.MainActivitySX
import com.kc.memo.sketch.ui.web.WebActivity
import com.kc.memo.sketch.utils.ZSMmkvUtil
import com.kc.memo.sketch.utils.ZSSPUtils
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the launcher activity the way the system does: the manifest's MAIN/LAUNCHER entry. */
    private fun launch(): ActivityController<SplashActivity> {
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER entry, and the assertion fails the
        // test if that entry names any activity other than SplashActivity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due in that
     * time, such as the splash's delayed start of the main screen.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The date offset days from now, in the same yyyy-MM-dd form that the splash stores under
     * loginTime; day(-1) is yesterday.
     */
    private fun day(offset: Int): String =
        SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() + offset * 86_400_000L))

    @Test
    fun firstStartAsksConsentAndAgreeStartsAnalyticsThenMain() {
        val splash = launch().get()
        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        assertTrue(SXConfig.isAgree())
        assertFalse(dialog.isShowing)
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").any { it.msg.startsWith("init") })
        // Nothing has started at 3,900 ms but the main screen has at 4,100 ms, so the splash's
        // delay falls between the two.
        idleFor(3_900)
        assertNull(shadowOf(splash).nextStartedActivity)
        idleFor(200)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivitySX::class.java.name, next.component!!.className)
        // The flag is tested with a bitwise and, because the intent may carry other flags as well.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingConsentClosesTheAppAndStoresNothing() {
        val splash = launch().get()
        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(SXConfig.isAgree())
        // Even after five seconds nothing has been started, so refusing consent also drops any
        // pending start of the main screen.
        idleFor(5_000)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun backOnTheConsentDialogClosesTheApp() {
        val splash = launch().get()
        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun consentLinksOpenTheStoredDocuments() {
        val splash = launch().get()
        val dialog = ShadowDialog.getLatestDialog() as AgreementDialog
        val tv = dialog.findViewById<TextView>(R.id.tv_agreement)
        // The agreement text must hold exactly two clickable spans. Each one opens WebActivity
        // with its document's key in the "key" extra, privacy first.
        val spans = (tv.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, spans.size)
        val keys = spans.map { span ->
            span.onClick(tv)
            val web = shadowOf(splash).nextStartedActivity
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            web.getStringExtra("key")
        }
        assertEquals(listOf("privacy_agreement", "user_agreement"), keys)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun withConsentStoredItGoesOnWithoutAskingAndIgnoresBack() {
        SXConfig.saveAgreement(true)
        val splash = launch().get()
        assertNull(ShadowDialog.getLatestDialog())
        // With consent already stored, back on the splash does not finish it, and the main screen
        // still follows.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(splash.isFinishing)
        idleFor(4_000)
        assertEquals(MainActivitySX::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // After startup, each of the four agreement keys holds its document's address in MMKV.
        for (key in listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")) {
            assertEquals("https://h5.agreements.example/protocol-config/$key.html", ZSMmkvUtil.getString(key))
        }
    }

    @Test
    fun usageStreakCountsConsecutiveDays() {
        SXConfig.saveAgreement(true)
        val sp = ZSSPUtils.getInstance()
        // Seeds the stored last day and streak, launches a new splash, checks that loginTime
        // becomes today and returns the new streak. For example, yesterday with 4 gives 5, today
        // with 4 stays 4, and two days ago or none resets to 1.
        fun startWith(lastDay: String?, count: Int): Int {
            if (lastDay == null) sp.put("loginTime", "") else sp.put("loginTime", lastDay)
            sp.put("loginDay", count)
            launch()
            assertEquals(day(0), sp.getString("loginTime", ""))
            return sp.getInt("loginDay", -1)
        }
        assertEquals(1, startWith(null, 7))
        assertEquals(5, startWith(day(-1), 4))
        assertEquals(4, startWith(day(0), 4))
        assertEquals(1, startWith(day(-2), 4))
    }

    @Test
    fun leavingTheSplashEarlyCancelsTheMainScreen() {
        SXConfig.saveAgreement(true)
        val controller = launch()
        idleFor(1_000)
        // Destroying the splash one second in must cancel its pending start, so nothing has been
        // started four seconds later.
        controller.pause().stop().destroy()
        idleFor(4_000)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
