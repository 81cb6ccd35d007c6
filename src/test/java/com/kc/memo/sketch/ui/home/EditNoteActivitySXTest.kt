/*
 * Runs the note editor under Robolectric. Each test inserts a schedule through HomeTestSupport,
 * starts the editor with that row's id as "noteId", and waits until the row appears in
 * SXScheduleDaoBean. Fields are changed through picker dialogs, which are reached through fields
 * on the activity and confirmed through their tv_confirm views. Saving or deleting finishes the
 * editor with result 101, and the stored row is then read back through stored and onIo. Before
 * each test, stored schedules and ProjectListUtils' custom projects are all deleted, so neither
 * carries over between tests.
 */
package com.kc.memo.sketch.ui.home

import android.app.AlarmManager
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXProjectListBean
import com.kc.memo.sketch.ui.home.HomeTestSupport.onIo
import com.kc.memo.sketch.ui.home.HomeTestSupport.stored
import com.kc.memo.sketch.ui.home.HomeTestSupport.day
import com.kc.memo.sketch.ui.home.HomeTestSupport.insert
import com.kc.memo.sketch.ui.home.HomeTestSupport.rowChild
import com.kc.memo.sketch.ui.home.HomeTestSupport.schedule
import com.kc.memo.sketch.ui.home.HomeTestSupport.tap
import com.kc.memo.sketch.ui.home.HomeTestSupport.viewsOf
import com.kc.memo.sketch.ui.home.HomeTestSupport.waitUntil
import com.kc.memo.sketch.ui.home.dialog.SelectorDateDialogSX
import com.kc.memo.sketch.utils.ColorUtils
import com.kc.memo.sketch.utils.ProjectListUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditNoteActivitySXTest {

    @Before
    fun clear() {
        onIo { it.deleteAll() }
        ProjectListUtils.getHistoryList().forEach { ProjectListUtils.deleteHistory(it) }
    }

    /** The editor as Home opens it. */
    private fun openEditor(id: Int): EditNoteActivitySX {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditNoteActivitySX::class.java).putExtra("noteId", id)
        val editor = Robolectric.buildActivity(EditNoteActivitySX::class.java, intent).setup().get()
        waitUntil("the schedule") { editor.SXScheduleDaoBean != null }
        return editor
    }

    private fun text(editor: EditNoteActivitySX, id: Int) = editor.findViewById<TextView>(id).text.toString()

    private fun click(editor: EditNoteActivitySX, id: Int) = tap(editor.findViewById(id))

    /**
     * Every picker in these tests is closed through its view with id tv_confirm.
     */
    private fun confirm(view: View) = view.findViewById<View>(R.id.tv_confirm).performClick()

    @Test
    fun editsEveryFieldAndSaves() {
        val id = insert(schedule("旧标题", day(2030, 5, 10)))
        val editor = openEditor(id)
        assertEquals("旧标题", editor.findViewById<EditText>(R.id.et_title).text.toString())
        // The stored start of 2030-05-10 is shown with a zero-padded month and day.
        assertEquals("2030年05月10日", text(editor, R.id.tv_start_time))
        editor.findViewById<EditText>(R.id.et_title).setText("新标题")

        click(editor, R.id.ll_priority)
        // The third priority button is checked here, and it is stored below as priorityleve 2.
        editor.selectorPriorityDialog!!.requireView().findViewById<RadioButton>(R.id.rb_priority_three).isChecked = true
        confirm(editor.selectorPriorityDialog!!.requireView())
        assertEquals("重要不紧急", text(editor, R.id.tv_priority))

        click(editor, R.id.ll_remind)
        val remind = editor.selectorRemindTimeDialog!!.requireView()
        // Remind options are picked by tag, not id. Tag 2 is stored as remindType 2, which the
        // existing comment below describes as a day ahead at 09:00.
        viewsOf(remind, RadioButton::class.java).first { it.tag == 2 }.let { remind.findViewById<RadioGroup>(R.id.rg_remind).check(it.id) }
        confirm(remind)
        assertEquals("提前1天 09:00", text(editor, R.id.tv_remind))

        click(editor, R.id.ll_repeat)
        val repeat = editor.selectorRepeatTimeDialog!!.requireView()
        // Weekly repeat with only cb_week_2 ticked is stored as repeatType 2, with repeatContent
        // holding just that one day's name.
        repeat.findViewById<RadioButton>(R.id.rb_repeat_week).isChecked = true
        repeat.findViewById<CheckBox>(R.id.cb_week_2).isChecked = true
        confirm(repeat)
        assertEquals("每周 周一", text(editor, R.id.tv_repeat))

        click(editor, R.id.ll_month_bg)
        val colours = editor.newCreatProjectDialog!!.requireView()
        (rowChild(colours.findViewById(R.id.rv_color), 5, R.id.im_img).parent as View).performClick()
        confirm(colours)
        assertEquals(5, editor.findViewById<ImageView>(R.id.iv_month_bg).drawable.level)

        click(editor, R.id.ll_date)
        // The date picker has no field on the activity, so it is found as the single
        // SelectorDateDialogSX in the fragment manager.
        val dates = editor.supportFragmentManager.fragments.filterIsInstance<SelectorDateDialogSX>().single().requireView()
        // tv_end_date makes the wheels edit the end date instead of the start.
        dates.findViewById<View>(R.id.tv_end_date).performClick()
        // The wheel's private mOnValueChangeListener is read by reflection and called with old
        // value 10 and new value 12. The dialog then sees a scroll from the 10th to the 12th.
        dates.findViewById<com.shawnlin.numberpicker.NumberPicker>(R.id.np_day).let { wheel ->
            wheel.value = 12
            val listener = wheel.javaClass.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }.get(wheel)
            (listener as com.shawnlin.numberpicker.NumberPicker.OnValueChangeListener).onValueChange(wheel, 10, 12)
        }
        confirm(dates)
        assertEquals("2030年05月12日", text(editor, R.id.tv_end_time))

        click(editor, R.id.tv_save)
        waitUntil("the editor to close") { editor.isFinishing }
        // 101 is the result the editor sets on finishing. The delete test checks the same code.
        assertEquals(101, shadowOf(editor).resultCode)
        val saved = stored(id)!!
        assertEquals("新标题", saved.scheduleTitle)
        assertEquals(2, saved.priorityleve)
        assertEquals(2, saved.remindType)
        assertEquals(2, saved.repeatType)
        assertEquals("周一", saved.repeatContent)
        assertEquals(ColorUtils.colors[5], saved.monthViewBackground)
        assertEquals(day(2030, 5, 12), saved.endDayTime)
        // Its reminder, a day before the start at 09:00, is armed as a new schedule's is.
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Exactly one alarm is set. Its trigger is the start of May 9 plus 9 × 3,600,000 ms =
        // 32,400,000 ms, which is 09:00 on the day before the start.
        assertEquals(day(2030, 5, 9) + 9 * 3600_000L, alarms.single().triggerAtTime)
    }

    @Test
    fun changingAllDayClearsTheReminderButChangingDatesDoesNot() {
        // Stored with remindType 2, so the editor opens with a reminder already set.
        val id = insert(schedule("提醒", day(2030, 5, 10)).apply { remindType = 2 })
        val editor = openEditor(id)
        assertEquals("提前1天 09:00", text(editor, R.id.tv_remind))

        click(editor, R.id.ll_date)
        // Confirming the date dialog unchanged leaves remindType at 2. The looper is drained
        // before the check.
        confirm(editor.supportFragmentManager.fragments.filterIsInstance<SelectorDateDialogSX>().single().requireView())
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(2, editor.SXScheduleDaoBean!!.remindType)

        // ll_all_day opens the same date dialog. Unticking all-day and confirming resets
        // remindType to 0 and changes both labels.
        click(editor, R.id.ll_all_day)
        val dates = editor.supportFragmentManager.fragments.filterIsInstance<SelectorDateDialogSX>().single().requireView()
        dates.findViewById<CheckBox>(R.id.cb_all_day).isChecked = false
        confirm(dates)
        assertEquals(0, editor.SXScheduleDaoBean!!.remindType)
        assertEquals("不提醒", text(editor, R.id.tv_remind))
        assertEquals("非全天", text(editor, R.id.tv_all_day))
    }

    @Test
    fun assignsAProjectAndManagesOwnProjects() {
        val id = insert(schedule("项目", day(2030, 5, 10)))
        val editor = openEditor(id)
        click(editor, R.id.ll_project)
        val dialog = editor.selecotProjectDialog!!.requireView()
        val list = dialog.findViewById<RecyclerView>(R.id.ry_project)
        // Lists the project name shown at each adapter position, in order.
        fun names() = (0 until list.adapter!!.itemCount).map { (rowChild(list, it, R.id.tv_project_name) as TextView).text.toString() }
        // Five preset rows come first, before any of the user's own projects.
        assertEquals(listOf("无", "工作", "生活", "购物", "旅行"), names())

        // One's own project: a name is required; it is stored, listed and deleted by its swipe button.
        tap(dialog.findViewById(R.id.tv_custom))
        // The create dialog is held by the project dialog, not by the activity.
        val create = editor.selecotProjectDialog!!.newCreatProjectDialog!!.requireView()
        // Confirming with an empty name only shows a toast. Nothing is stored until a name is
        // typed.
        confirm(create)
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast())
        create.findViewById<EditText>(R.id.et_project_name).setText("健身")
        confirm(create)
        assertEquals(listOf("健身"), ProjectListUtils.getHistoryList().map { it.projectName })
        // The new project is listed after the presets, at index 5. Its delete button removes it
        // from ProjectListUtils and from the adapter, bringing the count back to 5.
        assertEquals("健身", names()[5])
        rowChild(list, 5, R.id.tv_delete).performClick()
        assertTrue(ProjectListUtils.getHistoryList().isEmpty())
        assertEquals(5, list.adapter!!.itemCount)

        // A preset is assigned and saved.
        rowChild(list, 1, R.id.iv_selector).performClick()
        confirm(dialog)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("工作", text(editor, R.id.tv_project))
        click(editor, R.id.tv_save)
        waitUntil("the save") { editor.isFinishing }
        // The project is stored as a JSON string of SXProjectListBean, so Gson parses it back to
        // read the name.
        assertEquals("工作", Gson().fromJson(stored(id)!!.project, SXProjectListBean::class.java).projectName)
    }

    @Test
    fun ownProjectsStopAtTen() {
        (1..10).forEach { ProjectListUtils.insertHistory(SXProjectListBean("p$it", 1, 1, false, it.toLong())) }
        val editor = openEditor(insert(schedule("满", day(2030, 5, 10))))
        click(editor, R.id.ll_project)
        tap(editor.selecotProjectDialog!!.requireView().findViewById(R.id.tv_custom))
        // With ten stored, tv_custom only shows a toast, and no create dialog is made, so that
        // field stays null.
        assertEquals("自定义已达上限", ShadowToast.getTextOfLatestToast())
        assertNull(editor.selecotProjectDialog!!.newCreatProjectDialog)
    }

    @Test
    fun aPickerOpenWhenTheScreenIsRecreatedComesBack() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditNoteActivitySX::class.java).putExtra("noteId", insert(schedule("转屏", day(2030, 5, 10))))
        val host = Robolectric.buildActivity(EditNoteActivitySX::class.java, intent).setup()
        // For each picker, the test opens it, notes the class of the newest fragment, recreates
        // the activity, and expects a fragment of that class with a view again. It then dismisses
        // every dialog, so the next round starts clean.
        for (picker in listOf(R.id.ll_priority, R.id.ll_project, R.id.ll_remind, R.id.ll_repeat)) {
            // Each recreate builds a new activity that loads the schedule again, so the wait is
            // repeated every round.
            waitUntil("the schedule") { host.get().SXScheduleDaoBean != null }
            click(host.get(), picker)
            // Assumes that the picker just opened is the last fragment in the manager.
            val shown = host.get().supportFragmentManager.fragments.last().javaClass
            host.recreate()
            assertTrue(host.get().supportFragmentManager.fragments.any { it.javaClass == shown && it.view != null })
            host.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        }
    }

    @Test
    fun deletingClosesWithResult101() {
        val id = insert(schedule("删除我", day(2030, 5, 10)))
        val editor = openEditor(id)
        click(editor, R.id.tv_delete)
        waitUntil("the editor to close") { editor.isFinishing }
        assertEquals(101, shadowOf(editor).resultCode)
        assertNull(stored(id))
        // A query over times from 0 to Long.MAX_VALUE / 2 must not return the deleted id either.
        assertFalse(onIo { it.queryScheduleByTime(0, Long.MAX_VALUE / 2) }.any { it.id == id })
    }
}
