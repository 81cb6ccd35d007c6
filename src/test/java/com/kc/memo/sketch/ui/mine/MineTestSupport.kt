package com.kc.memo.sketch.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.server.SXApiServer
import com.kc.memo.sketch.ui.MainActivitySX
import com.kc.memo.sketch.utils.ZSMmkvUtil
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until nothing is due. */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Lets background work (HTTP, coroutines) finish: runs the main looper until [done] or 10 s. */
internal fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        idle()
        if (done() || System.currentTimeMillis() > end) return
        Thread.sleep(20)
    }
}

/** True when the ImageView shows the drawable resource [res]. */
internal fun ImageView.shows(res: Int): Boolean = drawable.constantState == context.getDrawable(res)!!.constantState

/** Taps a view and returns the Intent of the screen it started. */
internal fun Activity.tapOpens(view: View): Intent {
    view.performClick()
    idle()
    return shadowOf(this).nextStartedActivity
}

/** The update and feedback server stand-in, with the app's API address pointed at it. */
class ApiServerRule : ExternalResource() {
    lateinit var server: SXApiServer

    override fun before() {
        server = SXApiServer.start(0, null)
        ZSMmkvUtil.set("api_base_url", server.url())
    }

    override fun after() {
        server.stop()
    }
}
/** The main screen on its Mine tab, as the user reaches it. */
internal fun openMineTab(): MainActivitySX {
    val main = Robolectric.buildActivity(MainActivitySX::class.java).setup().get()
    idle()
    main.findViewById<View>(R.id.ll_three).performClick()
    idle()
    return main
}

/** Taps a row of the Mine tab and returns the Intent it started. */
internal fun MainActivitySX.mineRow(id: Int): Intent = tapOpens(mineFragment!!.requireView().findViewById(id))

