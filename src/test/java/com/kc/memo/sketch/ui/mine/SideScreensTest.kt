/*
 * Covers two screens outside the main flow: the space management activity the manifest names, and
 * the frame animation of UsageDialogActivity.
 */
package com.kc.memo.sketch.ui.mine

import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.SXManageSpaceActivityScan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SideScreensTest {

    @Test
    fun manageSpaceScreenIsTheOneTheManifestNames() {
        val app = RuntimeEnvironment.getApplication()
        // The name comes from the installed application info, the one the system uses when it
        // offers to manage the app's storage.
        val name = app.packageManager.getApplicationInfo(app.packageName, 0).manageSpaceActivityName
        assertEquals(SXManageSpaceActivityScan::class.java.name, name)
        val intent = Intent().setComponent(ComponentName(app, name))
        // Built from a component Intent like the one the system sends, and expected to stay open.
        val screen = Robolectric.buildActivity(SXManageSpaceActivityScan::class.java, intent).setup().get()
        assertFalse(screen.isFinishing)
    }

    @Test
    fun usageWindowPlaysItsAnimationUntilClosed() {
        // Keeps the controller so the test can drive the lifecycle to destroy and check that the
        // animation has stopped.
        val controller = Robolectric.buildActivity(UsageDialogActivity::class.java).setup()
        val anim = controller.get().findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        assertTrue(anim.isRunning)
        assertTrue(anim.numberOfFrames > 1)
        controller.pause().stop().destroy()
        assertFalse(anim.isRunning)
    }
}
