/*
 * Checks what SXApplication's start-up sets up in the application Robolectric creates from the
 * manifest. Koin must resolve both view models, MMKV must hold the channel, the app must be an
 * EventBus subscriber, and nothing may be logged under the UMConfigure tag.
 */
package com.kc.memo.sketch.app

import com.kc.memo.sketch.vm.FeedbackViewModelSX
import com.kc.memo.sketch.vm.ScheduleModelKJSX
import com.kc.memo.sketch.utils.ZSMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SXApplicationTest {
    @Test
    fun bootstrapsKoinEventBusAndChannelButNoAnalyticsBeforeConsent() {
        val app = RuntimeEnvironment.getApplication() as SXApplication
        val koin = KoinContextHandler.get()
        assertNotNull(koin.get<ScheduleModelKJSX>())
        assertNotNull(koin.get<FeedbackViewModelSX>())
        assertEquals("official", ZSMmkvUtil.getString("channel"))
        assertTrue(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(app))
        // An empty log under this tag shows that analytics was not configured before consent.
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").isEmpty())
    }
}
