/*
 * Tests the Home tab under Robolectric. Rows are inserted through HomeTestSupport and Home is
 * opened with openHome, and because loads finish later, checks wait with waitUntil before reading
 * the lists. The tests cover the day agenda, the date picker, week and month folding, done
 * toggles, the create sheet and its sub-dialogs, the photo album, and the draft prompt. Several
 * tests keep a view-model holder from one action and assert it has no observers after the next, so
 * each reload or toggle detaches its predecessor's observer. Stored schedules are deleted before
 * each test, and the Home screens opened are closed after it.
 */
package com.kc.memo.sketch.ui.home

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXChildTaskBean
import com.kc.memo.sketch.bean.SXScheduleMsg
import com.kc.memo.sketch.calendarview.Calendar
import com.kc.memo.sketch.calendarview.CalendarView
import com.kc.memo.sketch.ui.home.HomeTestSupport.onIo
import com.kc.memo.sketch.ui.home.HomeTestSupport.stored
import com.kc.memo.sketch.ui.home.HomeTestSupport.day
import com.kc.memo.sketch.ui.home.HomeTestSupport.insert
import com.kc.memo.sketch.ui.home.HomeTestSupport.openHome
import com.kc.memo.sketch.ui.home.HomeTestSupport.rowChild
import com.kc.memo.sketch.ui.home.HomeTestSupport.schedule
import com.kc.memo.sketch.ui.home.HomeTestSupport.tap
import com.kc.memo.sketch.ui.home.HomeTestSupport.textView
import com.kc.memo.sketch.ui.home.HomeTestSupport.titles
import com.kc.memo.sketch.ui.home.HomeTestSupport.viewsOf
import com.kc.memo.sketch.ui.home.HomeTestSupport.waitUntil
import com.kc.memo.sketch.ui.home.dialog.CommonTipDialogSX
import com.kc.memo.sketch.utils.ColorUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.shawnlin.numberpicker.NumberPicker
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeFragmentSXTest {

    @Before
    fun clear() = onIo { it.deleteAll() }

    @After
    fun close() = HomeTestSupport.closeHomes()

    private fun calendarView(home: HomeFragmentSX) = home.requireView().findViewById<CalendarView>(R.id.calendarView)

    /** Shows 2030-05-10 in the Home tab. */
    private fun openOnMay10(): HomeFragmentSX {
        val home = openHome()
        // The first query (this month) must land before the jump, or its late answer could replace May's.
        waitUntil("the first query") { home.mViewModel.schedules.value != null }
        calendarView(home).scrollToCalendar(2030, 5, 10)
        return home
    }

    @Test
    fun dayAgendaSplitsSortsMarksAndReloads() {
        // There are seven rows around May 10. creatTime orders rows of equal priority, done and
        // wait move rows out of the plain order, and two rows span several days.
        insert(schedule("low-old", day(2030, 5, 10), creatTime = 1))
        insert(schedule("urgent", day(2030, 5, 9), day(2030, 5, 12), priority = 3, creatTime = 2))
        insert(schedule("low-new", day(2030, 5, 10), creatTime = 3))
        insert(schedule("done", day(2030, 5, 10), priority = 3, creatTime = 4, done = true))
        insert(schedule("waiting", day(2030, 5, 10), wait = true))
        insert(schedule("other day", day(2030, 5, 20)))
        insert(schedule("from april", day(2030, 4, 28), day(2030, 5, 1)))
        val home = openOnMay10()

        // Month change: the new month is queried, the day's items split and sorted.
        waitUntil("the day's list") { titles(home, R.id.rv_notes).isNotEmpty() }
        // Higher priority comes first. Equal priority puts the larger creatTime first (3 before
        // 1), and the done row comes last despite its priority 3.
        assertEquals(listOf("urgent", "low-new", "low-old", "done"), titles(home, R.id.rv_notes))
        assertEquals(listOf("waiting"), titles(home, R.id.rv_wait_transact))
        // Days 1 to 31 are checked for a mark. Day 1 comes from the April row ending May 1, days 9
        // to 12 from the span of urgent, and day 20 from "other day".
        val marked = (1..31).filter { calendarView(home).hasScheme(Calendar(2030, 5, it)) }
        assertEquals(listOf(1, 9, 10, 11, 12, 20), marked)

        // update_schedule reloads, and the last load's observer is let go.
        val loaded = home.mViewModel.schedules
        insert(schedule("posted", day(2030, 5, 10), priority = 1))
        EventBus.getDefault().post(SXScheduleMsg.getInstance("update_schedule"))
        waitUntil("the reload after update_schedule") { "posted" in titles(home, R.id.rv_notes) }
        assertFalse(loaded.hasObservers())

        // Pull to refresh reloads.
        insert(schedule("pulled", day(2030, 5, 10), priority = 2))
        // onRefresh is called directly with the layout instead of by a pull gesture.
        home.onRefresh(home.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        waitUntil("the reload after a pull") { "pulled" in titles(home, R.id.rv_notes) }

        // Another day shows its own items, from the same query.
        calendarView(home).scrollToCalendar(2030, 5, 20)
        assertEquals(listOf("other day"), titles(home, R.id.rv_notes))
        // The list header shows the month and day without padding.
        assertEquals("5-20", home.requireView().findViewById<TextView>(R.id.tv_list_date).text.toString())
    }

    @Test
    fun pickerJumpsTodayReturnsAndCalendarFolds() {
        val home = openHome()
        val view = home.requireView()
        tap(view.findViewById(R.id.ll_choose_date))
        // pvTime has a dialog once ll_choose_date has been tapped.
        val picker = home.pvTime.getDialog()!!
        assertTrue(picker.isShowing)
        // The wheels are read in layout order: year, month, day, matching the expected
        // Calendar(2031, 3, 15).
        val wheels = viewsOf(picker.window!!.decorView, NumberPicker::class.java)
        wheels[0].value = 2031
        wheels[1].value = 3
        wheels[2].value = 15
        // The confirm button is found by its text.
        textView(picker.window!!.decorView, "确定").performClick()
        assertEquals(Calendar(2031, 3, 15), calendarView(home).selectedCalendar)

        // Two days of the second week tapped 100 ms apart: the second one is selected.
        val calendar = calendarView(home)
        val t = SystemClock.uptimeMillis()
        for (column in 1..2) {
            // x is the middle of column 1, then column 2, of seven equal columns: width / 7 × 1.5
            // and × 2.5. y is in dp scaled by density: 32 + 54 × 1.5 = 113 dp, halfway down the
            // second week row.
            val x = calendar.width / 7f * (column + 0.5f)
            val y = (32 + 54 * 1.5f) * calendar.resources.displayMetrics.density
            // Each down/up pair lasts 10 ms, and the pairs start 100 ms apart.
            val down = t + column * 100L
            calendar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
            calendar.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, x, y, 0))
        }
        // The expected day is derived from March 1's dayOfWeek, so the check holds whatever
        // weekday the month starts on.
        assertEquals(Calendar(2031, 3, 1).let { it.plusDays(10 - it.dayOfWeek) }, calendar.selectedCalendar)
        assertEquals("2031.3", view.findViewById<TextView>(R.id.tv_home_date).text.toString())
        // The today button shows while another day is selected and hides once it is tapped.
        assertEquals(View.VISIBLE, view.findViewById<ImageView>(R.id.iv_home_today).visibility)

        view.findViewById<ImageView>(R.id.iv_home_today).performClick()
        assertEquals(Calendar.today(), calendarView(home).selectedCalendar)
        assertEquals(View.GONE, view.findViewById<ImageView>(R.id.iv_home_today).visibility)

        // Each tap on mState flips week mode and swaps the arrow. createdFromResId shows which
        // resource built the drawable.
        val state = view.findViewById<ImageView>(R.id.mState)
        state.performClick()
        assertTrue(calendarView(home).isWeekMode)
        assertEquals(R.drawable.ic_arrow_down_new, shadowOf(state.drawable).createdFromResId)
        state.performClick()
        assertFalse(calendarView(home).isWeekMode)
        assertEquals(R.drawable.ic_arrow_up_new, shadowOf(state.drawable).createdFromResId)
    }

    @Test
    fun doneToggleReachesChildTasks() {
        // One open and one completed subtask, stored as JSON.
        val children = Gson().toJson(listOf(SXChildTaskBean("a"), SXChildTaskBean("b", true)))
        val id = insert(schedule("parent", day(2030, 5, 10), childTasks = children))
        val home = openOnMay10()
        waitUntil("the list") { titles(home, R.id.rv_notes).isNotEmpty() }

        // Tapping the status icon of the only row marks the parent done, and the stored JSON then
        // has every subtask done too.
        rowChild(home.requireView().findViewById(R.id.rv_notes), 0, R.id.iv_status).performClick()
        waitUntil("the stored toggle") { stored(id)!!.isComplate }
        val done: List<SXChildTaskBean> = Gson().fromJson(stored(id)!!.childTasks, object : TypeToken<List<SXChildTaskBean>>() {}.type)
        assertTrue(done.all { it.isComplate })

        // The test waits for the reloaded row to show done before tapping again, so the second tap
        // undoes the change.
        waitUntil("the reloaded row") { ((home.requireView().findViewById<RecyclerView>(R.id.rv_notes).adapter) as com.kc.memo.sketch.ui.home.adapter.NotesAdapter).data[0].isComplate }
        // Holds the first toggle's holder, to check that the second tap lets its observer go.
        val toggled = home.mViewModel.keyEventState
        rowChild(home.requireView().findViewById(R.id.rv_notes), 0, R.id.iv_status).performClick()
        // The first toggle's observer is let go.
        assertFalse(toggled.hasObservers())
        waitUntil("the stored undo") { !stored(id)!!.isComplate }
        val undone: List<SXChildTaskBean> = Gson().fromJson(stored(id)!!.childTasks, object : TypeToken<List<SXChildTaskBean>>() {}.type)
        // Undo clears every subtask, including b, which started out done.
        assertTrue(undone.none { it.isComplate })
    }

    @Test
    fun sheetCreatesAScheduleWithItsDetails() {
        val home = openOnMay10()
        tap(home.requireView().findViewById(R.id.iv_main_new_task))
        waitUntil("the sheet") { home.bottomScheduleCreateDialog!!.view != null }
        val sheet = home.bottomScheduleCreateDialog!!
        val view = sheet.requireView()
        view.findViewById<EditText>(R.id.et_title).setText("写周报")

        // Priority.
        tap(view.findViewById(R.id.iv_priority))
        val priority = sheet.selectorPriorityDialog!!
        // The fourth priority button is stored below as priorityleve 3.
        priority.requireView().findViewById<RadioButton>(R.id.rb_priority_four).isChecked = true
        priority.requireView().findViewById<View>(R.id.tv_confirm).performClick()

        // Remark: empty text is refused.
        tap(view.findViewById(R.id.iv_remark))
        waitUntil("the remark editor") { sheet.editDialog!!.view != null }
        val remark = sheet.editDialog!!.requireView()
        remark.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("请输入备注内容", ShadowToast.getTextOfLatestToast())
        remark.findViewById<EditText>(R.id.et_remark).setText("带电脑")
        remark.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("带电脑", view.findViewById<TextView>(R.id.tv_remark).text.toString())

        // A subtask.
        view.findViewById<View>(R.id.iv_subtask).performClick()
        view.findViewById<EditText>(R.id.et_child_task).setText("提纲")
        view.findViewById<View>(R.id.tv_add_child).performClick()
        // The subtask count label reads 1 after one add.
        assertEquals("1", view.findViewById<TextView>(R.id.tv_child_task_number).text.toString())

        // Colour label 3.
        tap(view.findViewById(R.id.iv_month_bg))
        val colours = sheet.newCreatProjectDialog!!.requireView().findViewById<RecyclerView>(R.id.rv_color)
        // Row 3 is tapped through its parent, as in the editor test. Index 3 becomes drawable
        // level 3 and is stored as ColorUtils.colors[3].
        rowChild(colours, 3, R.id.im_img).let { (it.parent as View).performClick() }
        sheet.newCreatProjectDialog!!.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(3, view.findViewById<ImageView>(R.id.iv_month_bg).drawable.level)

        // Dates: no longer all day.
        tap(view.findViewById(R.id.ll_date))
        waitUntil("the date picker") { sheet.selectorDateDialog!!.view != null }
        val dates = sheet.selectorDateDialog!!.requireView()
        dates.findViewById<CheckBox>(R.id.cb_all_day).isChecked = false
        dates.findViewById<View>(R.id.tv_confirm).performClick()
        // With all-day off, the label shows a start and an end, both on May 10.
        assertEquals("05月10日- 05月10日", view.findViewById<TextView>(R.id.tvTimeShow).text.toString())

        // A photo from the album.
        view.findViewById<View>(R.id.iv_image).performClick()
        // Before any photo, cell 0 is the add cell, and it starts the album asking for one photo.
        rowChild(view.findViewById(R.id.rv_img), 0, R.id.iv_img).performClick()
        val started = shadowOf(sheet.requireActivity()).nextStartedActivityForResult
        assertEquals(KJPhotoAlbumActivitySX::class.java.name, started.intent.component!!.className)
        assertEquals(1, started.intent.getIntExtra("isSelectorqNumber", -1))
        // Writes a real 40×30 JPEG to the app's files dir, so there is an image to decode for the
        // thumbnail.
        val photo = java.io.File(sheet.requireContext().filesDir, "a.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.path
        // Delivers the album's result as if it had returned, with the file's path in the "images"
        // extra.
        shadowOf(sheet.requireActivity()).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("images", arrayListOf(photo)))
        // The photo goes before the "add" entry, which stays last.
        assertEquals(listOf(photo, "add"), sheet.images)
        waitUntil("the thumbnail") { (rowChild(view.findViewById(R.id.rv_img), 0, R.id.iv_img) as ImageView).drawable != null }

        tap(view.findViewById(R.id.tv_confirm))
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "创建成功" }
        // Queried over that one day. single() also checks that no second row was created.
        val saved = onIo { it.queryScheduleByTime(day(2030, 5, 10), day(2030, 5, 10)) }.single()
        assertEquals("写周报", saved.scheduleTitle)
        assertEquals(3, saved.priorityleve)
        assertEquals("带电脑", saved.remark)
        assertTrue(saved.childTasks!!.contains("提纲"))
        assertTrue(saved.images!!.contains(photo))
        assertEquals(ColorUtils.colors[3], saved.monthViewBackground)
        assertFalse(saved.isAllDay)
        assertTrue(saved.creatTime > 0)
        waitUntil("the new row in the list") { titles(home, R.id.rv_notes) == listOf("写周报") }

        // A second one: the first one's observer is let go.
        val created = home.mViewModel.keyEventState
        // toComplate is called directly with a second schedule, with no sheet open.
        home.toComplate(schedule("第二个", day(2030, 5, 10)))
        assertFalse(created.hasObservers())
        waitUntil("the second row") { titles(home, R.id.rv_notes).size == 2 }
    }

    @Test
    fun albumListsTheDevicePhotosAndReturnsTheChosenOnes() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The cursor holds path, display name, date_added and MIME type. new.jpg is the first row
        // and has the later date_added.
        val photos = MatrixCursor(arrayOf("_data", "_display_name", "date_added", "mime_type"))
        photos.addRow(arrayOf("/sdcard/DCIM/new.jpg", "new.jpg", "2", "image/jpeg"))
        photos.addRow(arrayOf("/sdcard/DCIM/old.jpg", "old.jpg", "1", "image/jpeg"))
        // Registered under the "media" authority, so media queries land here. The provider returns
        // the same two rows whatever the uri, projection, selection or sort.
        ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?) = photos
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        })
        // Four photos and the "add" cell already: one more may be chosen.
        val intent = Intent(app, KJPhotoAlbumActivitySX::class.java).putExtra("isSelectorqNumber", 5)
        val album = Robolectric.buildActivity(KJPhotoAlbumActivitySX::class.java, intent).setup().get()
        val list = album.findViewById<RecyclerView>(R.id.rv_album)
        assertEquals(2, list.adapter!!.itemCount)
        // The first pick takes the one free slot. The second pick is refused with a toast, so the
        // result holds only new.jpg.
        rowChild(list, 0, R.id.im_choose).performClick()
        rowChild(list, 1, R.id.im_choose).performClick()
        assertEquals("最多还能选择1张", ShadowToast.getTextOfLatestToast())
        album.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(album).resultCode)
        assertEquals(listOf("/sdcard/DCIM/new.jpg"), shadowOf(album).resultIntent.getStringArrayListExtra("images"))
    }

    @Test
    fun closingASheetWithInputAsksFirst() {
        val home = openHome()
        tap(home.requireView().findViewById(R.id.iv_main_new_task))
        waitUntil("the sheet") { home.bottomScheduleCreateDialog!!.view != null }
        tap(home.bottomScheduleCreateDialog!!.requireView().findViewById(R.id.iv_close))
        // An empty sheet closes at once, with no prompt.
        waitUntil("the empty sheet to close") { !home.bottomScheduleCreateDialog!!.isAdded }

        tap(home.requireView().findViewById(R.id.iv_main_new_task))
        waitUntil("the second sheet") { home.bottomScheduleCreateDialog!!.view != null }
        val sheet = home.bottomScheduleCreateDialog!!
        sheet.requireView().findViewById<EditText>(R.id.et_title).setText("草稿")
        tap(sheet.requireView().findViewById(R.id.iv_close))
        // With a title typed, closing shows CommonTipDialogSX and keeps the sheet added until the
        // tip's confirm is clicked.
        val tip = ShadowDialog.getLatestDialog() as CommonTipDialogSX
        assertTrue(tip.isShowing)
        assertTrue(sheet.isAdded)
        tip.findViewById<View>(R.id.tv_confirm)!!.performClick()
        waitUntil("the sheet to close") { !sheet.isAdded }
        // Confirming the tip drops the draft, so no schedule is stored at all.
        assertEquals(0, onIo { it.queryScheduleByTime(0, Long.MAX_VALUE / 2) }.size)
    }
}
