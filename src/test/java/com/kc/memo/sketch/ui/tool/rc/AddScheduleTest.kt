package com.kc.memo.sketch.ui.tool.rc

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.rc.activity.AddActivity
import com.kc.memo.sketch.ui.tool.rc.activity.CategorySettingActivity
import com.kc.memo.sketch.ui.tool.rc.activity.RemarksSettingActivity
import com.kc.memo.sketch.ui.tool.rc.activity.ReminderSettingActivity
import com.kc.memo.sketch.ui.tool.rc.activity.RepeatSettingActivity
import com.kc.memo.sketch.ui.tool.rc.activity.ScheduleActivity
import com.kc.memo.sketch.ui.tool.rc.fragment.AddBirthdayFragment
import com.kc.memo.sketch.ui.tool.rc.fragment.AddScheduleFragment
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 42 and 45-49: adding a tool schedule and its setting screens. */
@RunWith(RobolectricTestRunner::class)
class AddScheduleTest : RcTest() {

    /** Opens the add screen the way the schedule list does. */
    private fun openAdd(): AddActivity {
        val list = start(
            ScheduleActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ScheduleActivity::class.java).putExtra("typeString", 0)
        )
        list.view<View>(R.id.tv_right_title).tap()
        return next(list, AddActivity::class.java)
    }

    /** Opens a setting screen from the add form and hands its answer back to the form. */
    private fun <T : Activity> setting(add: AddActivity, row: Int, type: Class<T>, use: (T) -> Unit) {
        add.view<View>(row).tap()
        val request = shadowOf(add).nextStartedActivityForResult
        val screen = start(type, request.intent)
        use(screen)
        shadowOf(add).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    @Test
    fun savingAScheduleStoresItWithTheDefaultReminder() {
        grantStorage()
        val add = openAdd()
        add.view<EditText>(R.id.add_schedule_edit).setText("开 会")
        add.view<View>(R.id.add_schedule_end_time_date).tap()
        latestDialog().run {
            view<NumberPicker>(R.id.begin_end_year).value = 2099
            view<View>(R.id.begin_end_sure).tap()
        }

        add.view<View>(R.id.tv_right_title).tap()

        val saved = ScheduleUtils.getScheduleList().single()
        assertEquals("开会", saved.content)
        assertEquals(2099, saved.endYear)
        assertEquals(listOf(4 to 10), saved.remindList!!.map { it.type to it.data })
        assertEquals(1, saved.id)
        assertTrue(add.isFinishing)

        // With two saved, editing the first and adding one keeps all three.
        ScheduleUtils.insertSchedule(Schedule(id = 2, content = "b", date = saved.date))
        Config.scheduleId = 2
        AddActivity.actionStartSchedule(add, 0, saved)
        saveEdit(add)
        openAdd().run {
            view<EditText>(R.id.add_schedule_edit).setText("c")
            view<View>(R.id.tv_right_title).tap()
        }
        assertEquals(listOf("开会", "b", "c"), listOf(1, 2, 3).map { ScheduleUtils.getScheduleWithId(it)?.content })
    }

    @Test
    fun refusedStorageOffersTheAppSettingsAndSavesNothing() {
        val add = openAdd()
        add.view<EditText>(R.id.add_schedule_edit).setText("开会")
        add.view<View>(R.id.tv_right_title).tap()

        val asked = shadowOf(add).lastRequestedPermission
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        latestDialog().view<View>(R.id.tv_open).tap()

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(add).nextStartedActivity.action)
        assertTrue(ScheduleUtils.getScheduleList().isEmpty())
    }

    @Test
    fun refusedStorageOnTheFormShowsOneDialog() {
        val add = openAdd()
        (add.supportFragmentManager.fragments.single { it.isVisible } as AddScheduleFragment).addSchedule()

        val asked = shadowOf(add).lastRequestedPermission
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun tabsSwitchAndLeavingAsksFirst() {
        val add = openAdd()
        add.view<View>(R.id.add_birthday).tap()
        assertEquals("创建生日", add.view<TextView>(R.id.tv_title).text.toString())
        assertTrue(add.supportFragmentManager.fragments.single { it.isVisible } is AddBirthdayFragment)

        add.onBackPressed()
        assertTrue(!add.isFinishing)
        latestDialog().view<View>(R.id.deleteMobileCompanyDetailsDeselect).tap()
        assertTrue(add.isFinishing)
    }

    @Test
    fun chosenRemindersReachTheForm() {
        val add = openAdd()
        setting(add, R.id.add_schedule_remind, ReminderSettingActivity::class.java) {
            it.view<View>(R.id.reminder_setting_state3).press()
            it.view<View>(R.id.reminder_setting_state9).tap()
            val custom = latestDialog()
            custom.view<View>(R.id.custom_date_hour).tap()
            custom.view<NumberPicker>(R.id.custom_date_select_time).value = 2
            custom.view<View>(R.id.custom_date_sure).tap()
            it.view<View>(R.id.tv_right_title).tap()
        }
        assertEquals("3次", add.view<TextView>(R.id.add_schedule_remind).text.toString())
        assertEquals(View.VISIBLE, add.view<RecyclerView>(R.id.rcv_add_schedule).visibility)

        grantStorage()
        add.view<EditText>(R.id.add_schedule_edit).setText("x")
        add.view<View>(R.id.tv_right_title).tap()
        val reminders = ScheduleUtils.getScheduleList().single().remindList!!
        assertEquals(listOf(Triple(3, 5, 0), Triple(4, 10, 0), Triple(9, 2, 2)),
            reminders.map { Triple(it.type, it.data, it.customType) })
    }

    @Test
    fun cancellingTheCustomReminderKeepsAChoice() {
        val add = openAdd()
        for (saved in listOf(RemindSettingBean(9, 2, 2), null)) {
            ReminderSettingActivity.actionStart(add, 1, listOfNotNull(saved).toMutableList())
            val screen = start(ReminderSettingActivity::class.java, shadowOf(add).nextStartedActivityForResult.intent)
            screen.view<View>(R.id.reminder_setting_state9).press()
            latestDialog().view<View>(R.id.custom_date_cancel).tap()
            // The saved custom reminder stays; without one, option 1 is checked again.
            assertTrue(screen.view<CheckBox>(if (saved != null) R.id.reminder_setting_state9 else R.id.reminder_setting_state1).isChecked)
        }
    }

    @Test
    fun weeklyRepeatReachesTheForm() {
        val add = openAdd()
        setting(add, R.id.add_schedule_repeat, RepeatSettingActivity::class.java) {
            it.view<View>(R.id.schedule_repeat_radio_three).tap()
            it.view<View>(R.id.tv_right_title).tap()
        }
        assertTrue(add.view<TextView>(R.id.add_schedule_repeat).text.startsWith("每周"))
    }

    @Test
    fun customCategoryIsAddedRenamedAndChosen() {
        val add = openAdd()
        setting(add, R.id.add_schedule_type, CategorySettingActivity::class.java) {
            val list = it.view<RecyclerView>(R.id.category_setting_recycler)
            list.row(0).tap()
            latestDialog().run {
                view<EditText>(R.id.custom_category_input_nickname).setText("健身")
                view<View>(R.id.custom_category_sure).tap()
            }
            list.row(6).tap()
            list.row(6).performLongClick()
            latestDialog().run {
                view<EditText>(R.id.custom_category_input_nickname).setText("跑步")
                view<View>(R.id.custom_category_sure).tap()
            }
            it.view<View>(R.id.tv_right_title).tap()
        }
        assertEquals(listOf(6 to "跑步"), ScheduleUtils.categoryList.map { it.id to it.data })
        assertEquals("跑步", add.view<TextView>(R.id.add_schedule_type).text.toString())
    }

    @Test
    fun remarksReachTheForm() {
        val add = openAdd()
        setting(add, R.id.add_schedule_remarks, RemarksSettingActivity::class.java) {
            it.view<EditText>(R.id.remarks_setting_edit_remarks).setText("带电脑")
            assertEquals("3/30", it.view<TextView>(R.id.remarks_setting_remarks_quantity).text.toString())
            it.view<View>(R.id.remarks_setting_right_title).tap()
        }
        assertEquals("带电脑", add.view<TextView>(R.id.add_schedule_remarks).text.toString())
    }
}
