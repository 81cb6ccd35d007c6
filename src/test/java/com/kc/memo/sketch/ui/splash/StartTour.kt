package com.kc.memo.sketch.ui.splash

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.server.SXApiServer
import com.kc.memo.sketch.ui.MainActivitySX
import com.kc.memo.sketch.utils.ZSMmkvUtil
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start command (README): runs the app as a first-time user meets it, from the manifest's
 * launcher activity with the real Application, through the consent dialog to the main screen, each
 * of its tabs, the Tool tab's screens, Settings and the create sheet, and saves a picture of each
 * screen into the folder named by the system property "tour.dir" (default target/tour). The API server stand-in runs meanwhile.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi") // a phone's density, so that small icons read as on a phone
class StartTour {
    private val dir = File(System.getProperty("tour.dir") ?: "target/tour").apply { mkdirs() }

    private fun save(view: View, name: String) {
        val w = view.resources.displayMetrics.widthPixels
        val h = if (view.height > 0) view.height else view.resources.displayMetrics.heightPixels
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${File(dir, "$name.png").absolutePath}")
    }

    private fun screen(intent: Intent, name: String) {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        save(activity.window.decorView, name)
    }

    @Test
    fun firstStart() {
        val server = SXApiServer.start(0, File(dir, "feedback.jsonl"))
        ZSMmkvUtil.set("api_base_url", server.url())
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
            save(splash.window.decorView, "1-splash")
            val consent = ShadowDialog.getLatestDialog() as AgreementDialog
            save(consent.window!!.decorView, "2-consent")
            consent.findViewById<TextView>(R.id.tv_agree).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            val next = shadowOf(splash).nextStartedActivity
            assertEquals(MainActivitySX::class.java.name, next.component!!.className)
            val main = Robolectric.buildActivity(MainActivitySX::class.java, next).setup().get()
            val tabs = listOf(R.id.ll_one to "3-main-home", R.id.ll_two to "4-main-month",
                R.id.ll_three to "5-main-mine", R.id.ll_four to "6-main-tool")
            for ((tab, name) in tabs) {
                main.findViewById<View>(tab).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                save(main.window.decorView, name)
            }
            // Each tool of the Tool tab, then Settings from Mine and the create sheet from Home.
            val tools = listOf(R.id.tv_stopwatch, R.id.tv_time, R.id.tv_universal_time, R.id.tv_schedule,
                R.id.tv_birthday, R.id.tv_memorial_day)
            for ((i, tool) in tools.withIndex()) {
                main.toolFragment!!.requireView().findViewById<View>(tool).performClick()
                screen(shadowOf(main).nextStartedActivity, "7-tool-${i + 1}")
            }
            main.findViewById<View>(R.id.ll_three).performClick()
            main.mineFragment!!.requireView().findViewById<View>(R.id.ly_setting).performClick()
            screen(shadowOf(main).nextStartedActivity, "8-settings")
            main.findViewById<View>(R.id.ll_one).performClick()
            main.homeFragment!!.requireView().findViewById<View>(R.id.iv_main_new_task).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            save(main.homeFragment!!.bottomScheduleCreateDialog!!.dialog!!.window!!.decorView, "9-create-sheet")
        } finally {
            server.stop()
        }
    }
}
