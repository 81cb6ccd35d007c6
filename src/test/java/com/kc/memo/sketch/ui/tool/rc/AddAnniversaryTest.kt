package com.kc.memo.sketch.ui.tool.rc

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.rc.activity.AddActivity
import com.kc.memo.sketch.ui.tool.rc.activity.ScheduleActivity
import com.kc.memo.sketch.utils.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** Jobs 43 and 44: adding a birthday and a commemoration day. */
@RunWith(RobolectricTestRunner::class)
class AddAnniversaryTest : RcTest() {

    private fun openAdd(type: Int): AddActivity {
        val list = start(
            ScheduleActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ScheduleActivity::class.java).putExtra("typeString", type)
        )
        list.view<View>(R.id.tv_right_title).tap()
        return next(list, AddActivity::class.java)
    }

    @Test
    fun lunarBirthdayIsSavedWithItsReminder() {
        val add = openAdd(1)
        add.view<EditText>(R.id.add_birthday_input_name).setText("Bob")
        add.view<View>(R.id.add_birthday_choose_date).tap()
        latestDialog().run {
            view<View>(R.id.birthdaySettingLunarCalendarSwitch).tap()
            view<View>(R.id.birthdaySettingIgnoreYearSure).tap()
        }
        val today = Calendar.getInstance()
        val lunar = ZSLunarUtil.solarToLunar(today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DAY_OF_MONTH])
        assertEquals("${today[Calendar.YEAR]}年${lunar[0]}${lunar[1]}",
            add.view<TextView>(R.id.add_birthday_choose_date).text.toString())
        assertEquals("今天生日", add.view<TextView>(R.id.add_birthday_remaining).text.toString())
        add.view<CheckBox>(R.id.add_birthday_check2).isChecked = true

        grantStorage()
        add.view<View>(R.id.tv_right_title).tap()

        val saved = BirthdayUtils.getBirthdayList().single()
        assertEquals("Bob", saved.nickName)
        assertTrue(saved.isLunar)
        assertEquals(listOf(1), saved.days)
        assertEquals(1, Config.birthdayId)
        assertTrue(add.isFinishing)

        // With two saved, editing the first and adding one keeps all three.
        BirthdayUtils.insertBirthday(Birthday(2, "Ann", 2000, 1, 1))
        Config.birthdayId = 2
        AddActivity.actionStartBirthday(add, 1, saved)
        saveEdit(add)
        openAdd(1).run {
            view<EditText>(R.id.add_birthday_input_name).setText("Cy")
            view<View>(R.id.tv_right_title).tap()
        }
        assertEquals(listOf("Bob", "Ann", "Cy"), listOf(1, 2, 3).map { BirthdayUtils.getBirthdayWithId(it)?.nickName })
    }

    @Test
    fun editedBirthdayOutlivesARotation() {
        val list = openAdd(1)
        AddActivity.actionStartBirthday(list, 1, Birthday(2, "Ann", 2000, 1, 1))
        val add = Robolectric.buildActivity(AddActivity::class.java, shadowOf(list).nextStartedActivity).setup().recreate().get()
        idle()
        assertEquals("Ann", add.view<EditText>(R.id.add_birthday_input_name).text.toString())
    }

    @Test
    fun commemorationDayCountsItsDaysAcrossMonthsOfOtherLengths() {
        // The first day of an earlier month whose length differs from this month's.
        val date = Calendar.getInstance().apply {
            val length = getActualMaximum(Calendar.DAY_OF_MONTH)
            set(Calendar.DAY_OF_MONTH, 1)
            do add(Calendar.MONTH, -1) while (getActualMaximum(Calendar.DAY_OF_MONTH) == length)
        }
        val list = openAdd(2)
        AddActivity.actionStartCommemorationDay(list, 2,
            CommemorationDay(1, "c", date[Calendar.YEAR], date[Calendar.MONTH] + 1, 1))
        val days = DateUtils.differentDays(date.time, Calendar.getInstance().time)
        assertEquals("已经有${days}天", next(list, AddActivity::class.java).view<TextView>(R.id.add_commemoration_day_already).text.toString())
    }

    @Test
    fun commemorationDayIsSavedWithItsReminders() {
        CommemorationDayUtils.insertCommemorationDay(CommemorationDay(4, "old", 2000, 1, 1))
        Config.commemorationDayId = 4
        val add = openAdd(2)
        grantStorage()
        add.view<View>(R.id.tv_right_title).tap()
        assertEquals(1, ShadowToast.shownToastCount())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        add.view<EditText>(R.id.add_commemoration_day_input_nickname).setText("相识纪念")
        assertEquals("4/30", add.view<TextView>(R.id.add_commemoration_day_nickname_quantity).text.toString())
        add.view<CheckBox>(R.id.add_commemoration_day_check1).isChecked = true
        add.view<CheckBox>(R.id.add_commemoration_day_check4).isChecked = true

        add.view<View>(R.id.tv_right_title).tap()

        val saved = CommemorationDayUtils.getCommemorationDayWithId(5)!!
        assertEquals("相识纪念", saved.nickName)
        assertEquals(listOf(0, 7), saved.days)
        assertEquals(2, CommemorationDayUtils.getCommemorationDayList().size)
        assertTrue(add.isFinishing)

        // Editing the older one and then adding one keeps all three.
        AddActivity.actionStartCommemorationDay(add, 2, CommemorationDayUtils.getCommemorationDayWithId(4)!!)
        saveEdit(add)
        openAdd(2).run {
            view<EditText>(R.id.add_commemoration_day_input_nickname).setText("c")
            view<View>(R.id.tv_right_title).tap()
        }
        assertEquals(listOf("old", "相识纪念", "c"), listOf(4, 5, 6).map { CommemorationDayUtils.getCommemorationDayWithId(it)?.nickName })
    }
}
