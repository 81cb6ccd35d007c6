/*
 * Drives the feedback screen the way a user reaches it, from a row of the Mine tab, against the
 * local API server that ApiServerRule starts for each test and points the app at. openFeedback
 * first checks that the row's Intent names FeedbackActivitySX, then builds the activity from that
 * same Intent, so the screen gets whatever extras the row set. The tests cover the request body
 * the server receives, the toasts for a bad phone or blank text, the colour of the chosen type,
 * and the dialog that copies the service number.
 */
package com.kc.memo.sketch.ui.mine

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.kc.memo.sketch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivitySXTest {
    /**
     * JUnit finds a rule only through its getter, so the annotation targets the getter. The rule
     * starts a fresh server before each test and stops it afterwards.
     */
    @get:Rule
    val api = ApiServerRule()

    private fun openFeedback(): FeedbackActivitySX {
        val intent = openMineTab().mineRow(R.id.ly_feedback)
        assertEquals(FeedbackActivitySX::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(FeedbackActivitySX::class.java, intent).setup().get()
    }

    /**
     * Fills both fields and taps commit without running the looper, so each caller idles or waits
     * on its own.
     */
    private fun FeedbackActivitySX.fill(idea: String, phone: String) {
        findViewById<EditText>(R.id.et_idea).setText(idea)
        findViewById<EditText>(R.id.et_phone).setText(phone)
        findViewById<View>(R.id.tv_commit).performClick()
    }

    @Test
    fun sendsFeedbackAndShowsTheReply() {
        val screen = openFeedback()
        screen.findViewById<RadioButton>(R.id.rb_gz).performClick()
        screen.fill("  打开月视图时闪退  ", "13812345678")
        // The send runs off the main thread, and waitFor returns silently after 10 s. The
        // assertion that follows is what catches a timeout.
        waitFor { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // single() fails if no request, or more than one, reached the server.
        val sent = api.server.feedback().single()
        // rb_gz was the type tapped, and the test expects it to send 3. The content is expected
        // with its surrounding spaces trimmed.
        assertEquals(3, sent.get("feedbackType").asInt)
        assertEquals("打开月视图时闪退", sent.get("content").asString)
        assertEquals("13812345678", sent.get("contactInformation").asString)
        assertEquals("sxbwl", sent.get("appSource").asString)
        assertEquals("1.0.0", sent.get("appVersion").asString)
        assertTrue(sent.get("deviceId").asString.isNotEmpty())
    }

    @Test
    fun refusesAWrongPhoneOrEmptyText() {
        val screen = openFeedback()
        // The rejected phones are empty, ten digits, starting with 12, starting with 2, and ending
        // in a letter. Passing the phone as the assertion message names the case that failed.
        for (phone in listOf("", "1381234567", "12812345678", "23812345678", "1381234567a")) {
            screen.fill("建议", phone)
            idle()
            assertEquals(phone, "请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        }
        // The phone is valid here, so only the text is tested: a string of spaces has to count as
        // empty.
        screen.fill("   ", "19912345678")
        idle()
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        // Gives any send that slipped through time to arrive before the test checks that the
        // screen stayed open and the server got nothing.
        Thread.sleep(300)
        idle()
        assertFalse(screen.isFinishing)
        assertTrue(api.server.feedback().isEmpty())
    }

    @Test
    fun theChosenTypeIsTheHighlightedOne() {
        val screen = openFeedback()
        val ids = listOf(R.id.rb_jy, R.id.rb_ts, R.id.rb_gz, R.id.rb_qt)
        // Goes in reverse so that rb_jy, the first id in the list, is the last one chosen. Each
        // pass checks that only the chosen button has the checked colour.
        for (chosen in ids.reversed()) {
            screen.findViewById<RadioButton>(chosen).performClick()
            for (id in ids) {
                val color = screen.getColor(if (id == chosen) R.color.radio_text_checked else R.color.radio_text_unchecked)
                assertEquals(color, screen.findViewById<RadioButton>(id).currentTextColor)
            }
        }
        // The last choice is rb_jy, which is expected to give type 1.
        assertEquals(1, screen.feedbackType)
    }

    @Test
    fun customerServiceCopiesTheNumber() {
        val screen = openFeedback()
        screen.findViewById<View>(R.id.tv_lxkf).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_copy).performClick()
        // Reads back the system clipboard, which the copy button is expected to have filled.
        val clip = (screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("123456789", clip.getItemAt(0).text.toString())
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(dialog.isShowing)
    }
}
