/*
 * Lets the user pick how a schedule repeats: 0 for no repeat, 1 for daily, 2 for weekly on the
 * weekday of the begin date. Callers open it through actionStart, which stores the starting state
 * and begin date in companion fields; the Intent carries no extras. initView reads those fields to
 * preselect a radio button, and radio changes update repeatState and the label text. The right
 * title returns repeatState as a result. Cancel and back finish at once when nothing changed, and
 * otherwise show ReminderSettingDialog, whose confirm finishes without a result.
 */
package com.kc.memo.sketch.ui.tool.rc.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.tool.rc.dialog.ReminderSettingDialog
import com.kc.memo.sketch.utils.DateUtils
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil

class RepeatSettingActivity : SXBaseActivity() {

    /**
     * These companion fields are process-wide statics shared by every instance and kept between
     * launches, so each launch must go through actionStart to reset them before initView reads
     * them.
     */
    companion object {
        private var defaultRepeatState = 0
        private var beginYear = 0
        private var beginMonth = 0
        private var beginDay = 0
        private var repeatState = 0
        /**
         * Both state fields get the same value, so the activity opens in the "unchanged" condition
         * that cancel and back test for. Launching the activity any other way reuses whatever an
         * earlier call left behind.
         */
        fun actionStart(
            activity: Activity,
            requestCode: Int,
            state: Int,
            beginYear: Int,
            beginMonth: Int,
            beginDay: Int
        ) {
            // defaultRepeatState is never written after this, so it stays the value at entry and
            // is compared with repeatState on cancel and back.
            defaultRepeatState = state
            repeatState = state

            Companion.beginYear = beginYear
            Companion.beginMonth = beginMonth
            Companion.beginDay = beginDay
            val intent = Intent(activity, RepeatSettingActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_repeat_setting
    }

    override fun initData() {
    }

    /**
     * A new dialog is built on each call. sure() finishes without setResult, so the caller
     * receives the default RESULT_CANCELED and the edited state is dropped.
     */
    private fun initReminderSettingDialog() {
        reminderSettingDialog = ReminderSettingDialog(this)
        reminderSettingDialog?.setOnSelectButtonListener(object :
            ReminderSettingDialog.OnSelectButtonListener {
            override fun sure() {
                finish()
            }

        })

        reminderSettingDialog?.show()
    }

    private var reminderSettingDialog: ReminderSettingDialog? = null

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_repeat_setting_top))
        StatusBarUtil.darkMode(this, true)
        // With no change, cancel finishes directly; after a change it asks for confirmation
        // through the dialog first.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            if (defaultRepeatState == repeatState) {
                finish()
            } else {
                initReminderSettingDialog()
            }
        }

        // The click is routed through RxUtils.doubleClick rather than a plain listener. The result
        // extra key "repeatSettingState" must match the key the caller reads in onActivityResult.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_right_title), object : RxUtils.OnEvent {
            override fun onEventClick() {
                val intent = Intent()
                intent.putExtra("repeatSettingState", repeatState)
                setResult(RESULT_OK, intent)
                finish()
            }

        })

        val radioGroup = findViewById<RadioGroup>(R.id.schedule_repeat_radio_all)
        // The listener is attached before the preselection below. Setting isChecked there also
        // fires it, so the label is written twice with the same text and repeatState is reassigned
        // its current value.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.schedule_repeat_radio_one -> {
                    repeatState = 0
                    findViewById<TextView>(R.id.repeat_setting_checked).text = "不重复"
                }
                R.id.schedule_repeat_radio_two -> {
                    findViewById<TextView>(R.id.repeat_setting_checked).text = "每天"
                    repeatState = 1
                }
                // For weekly, the label is "每" followed by DateUtils.getWeek for the stored begin
                // date, so it depends on actionStart having set that date.
                R.id.schedule_repeat_radio_three -> {
                    repeatState = 2
                    findViewById<TextView>(R.id.repeat_setting_checked).text =
                        "每" + DateUtils.getWeek(
                            beginYear,
                            beginMonth,
                            beginDay
                        )
                }
            }
        }

        // Preselects from the incoming state. For example, state 2 checks the third button and
        // shows the weekday label. A value outside 0 to 2 checks no button and leaves the label as
        // laid out.
        when (repeatState) {
            0 -> {
                findViewById<RadioButton>(R.id.schedule_repeat_radio_one).isSelected = true
                findViewById<RadioButton>(R.id.schedule_repeat_radio_one).isChecked = true
                findViewById<TextView>(R.id.repeat_setting_checked).text = "不重复"
            }
            1 -> {
                findViewById<RadioButton>(R.id.schedule_repeat_radio_two).isSelected = true
                findViewById<RadioButton>(R.id.schedule_repeat_radio_two).isChecked = true
                findViewById<TextView>(R.id.repeat_setting_checked).text = "每天"
            }
            2 -> {
                findViewById<RadioButton>(R.id.schedule_repeat_radio_three).isSelected = true
                findViewById<RadioButton>(R.id.schedule_repeat_radio_three).isChecked = true
                findViewById<TextView>(R.id.repeat_setting_checked).text = "每" + DateUtils.getWeek(
                    beginYear,
                    beginMonth,
                    beginDay
                )
            }
        }

    }

    /**
     * Back follows the same rule as the cancel button.
     */
    override fun onBackPressed() {
        if (defaultRepeatState == repeatState) {
            finish()
        } else {
            initReminderSettingDialog()
        }
    }

}
