package com.kc.memo.sketch.ui.tool.rc

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun <T : Activity> start(type: Class<T>, intent: Intent): T =
    Robolectric.buildActivity(type, intent).setup().get().also { idle() }

/** Clicks the view and lets the main looper run what the click posted. */
fun View.tap() {
    performClick()
    idle()
}

fun <T : View> Activity.view(id: Int): T = findViewById(id)

fun <T : View> Dialog.view(id: Int): T = findViewById(id)

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/** Lays the list out so its rows exist, and returns the row at [position]. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 2400)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** A tap as a finger makes it: the view is pressed while it is clicked. */
fun View.press() {
    isPressed = true
    performClick()
    isPressed = false
    idle()
}

fun grantStorage() = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE
)

/** Starts the screen that [from] asked for, as Android would. */
fun <T : Activity> next(from: Activity, type: Class<T>): T {
    val intent = shadowOf(from).nextStartedActivity
    org.junit.Assert.assertEquals(type.name, intent.component!!.className)
    return start(type, intent)
}

/** Saves, unchanged, the item that [from] sent to the add screen, and closes that screen. */
fun saveEdit(from: Activity) = Robolectric.buildActivity(
    com.kc.memo.sketch.ui.tool.rc.activity.AddActivity::class.java, shadowOf(from).nextStartedActivity
).setup().apply { get().view<View>(com.kc.memo.sketch.R.id.tv_right_title).tap() }.destroy()

/** Each test gets a new Application, whose onCreate starts Koin again: stop it in between. */
abstract class RcTest {
    @org.junit.After
    fun stopKoin() = org.koin.core.context.stopKoin()
}
