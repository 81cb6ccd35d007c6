/*
 * Lets the user pick which reminders apply to a schedule entry and returns the choice to the
 * caller as an activity result. The caller's list goes in through actionStart and is kept in a
 * companion field. initData ticks the matching boxes from it. On save, remindSettingList empties
 * that same list and refills it from the ticked boxes before it is put in the result intent.
 * Option 1 excludes the others: ticking it clears options 2 to 9, ticking any other clears it, and
 * unticking the last other option ticks option 1 again. Back and cancel open a confirmation dialog
 * that closes the screen without setting a result.
 */
package com.kc.memo.sketch.ui.tool.rc.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.tool.rc.RemindSettingBean
import com.kc.memo.sketch.ui.tool.rc.dialog.CustomDateDialog
import com.kc.memo.sketch.ui.tool.rc.dialog.ReminderSettingDialog
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil
import java.io.Serializable

class ReminderSettingActivity : SXBaseActivity() {
    private var reminderSettingDialog: ReminderSettingDialog? = null
    private var customDateDialog: CustomDateDialog? = null
    /**
     * Value and type for option 9, both 1 until initData restores them from a type-9 entry or the
     * custom dialog's sure() sets them; they reach the list only when the user saves.
     */
    private var customTime: Int = 1
    private var customType: Int = 1

    companion object {
        /**
         * Holds the caller's own list object, not a copy, so the in-place rebuild on save also
         * changes the caller's list. Being static, it keeps whichever list the latest actionStart
         * call passed.
         */
        private var remindList: MutableList<RemindSettingBean>? = null
        /**
         * Must be used to open this screen, since it is the only place remindList is set before
         * the activity starts.
         */
        fun actionStart(
            activity: Activity,
            requestCode: Int,
            list: MutableList<RemindSettingBean>?,
        ) {
            remindList = list
            val intent = Intent(activity, ReminderSettingActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * A new dialog is built on every call. Its sure() only finishes, so the caller gets no result
     * and its list is left as it was, because remindSettingList never ran.
     */
    private fun initReminderSettingDialog() {
        reminderSettingDialog = ReminderSettingDialog(this).apply {
            setOnSelectButtonListener(object : ReminderSettingDialog.OnSelectButtonListener {
                override fun sure() {
                    finish()
                }
            })
        }
        reminderSettingDialog?.show()
    }

    /**
     * Rebuilds the list in box order, giving each box a fixed type from 1 to 9 and a fixed data
     * value; box 9 takes the custom time and type instead. Example: with boxes 3 and 7 ticked, the
     * list becomes (3,5) then (7,1440). If remindList is null, nothing is added and no result is
     * set later.
     */
    private fun remindSettingList(){
        remindList?.clear()
        if (findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked){
            remindList?.add(RemindSettingBean(1,-1))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state2).isChecked){
            remindList?.add(RemindSettingBean(2,0))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state3).isChecked){
            remindList?.add(RemindSettingBean(3,5))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked){
            remindList?.add(RemindSettingBean(4,10))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state5).isChecked){
            remindList?.add(RemindSettingBean(5,30))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state6).isChecked){
            remindList?.add(RemindSettingBean(6,60))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state7).isChecked){
            remindList?.add(RemindSettingBean(7,1440))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state8).isChecked){
            remindList?.add(RemindSettingBean(8,4320))
        }
        if (findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked){
            remindList?.add(RemindSettingBean(9,customTime,customType))
        }
    }

    /**
     * Fallback used after an option other than 1 is unticked: if none of boxes 2 to 9 remain
     * ticked, box 1 is ticked. That in turn fires the box 1 listener, which clears the others
     * again.
     */
    private fun settingReminder1(){
        if(!findViewById<CheckBox>(R.id.reminder_setting_state2).isChecked&&
            !findViewById<CheckBox>(R.id.reminder_setting_state3).isChecked&&
            !findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked&&
            !findViewById<CheckBox>(R.id.reminder_setting_state5).isChecked&&
            !findViewById<CheckBox>(R.id.reminder_setting_state6).isChecked&&
            !findViewById<CheckBox>(R.id.reminder_setting_state7).isChecked&&
            !findViewById<CheckBox>(R.id.reminder_setting_state8).isChecked&&
            !findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked){
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = true
        }
    }

    /**
     * Back does not finish directly; it asks for confirmation first, like the cancel text.
     */
    override fun onBackPressed() {
        initReminderSettingDialog()
    }

    /**
     * Ticks one box per entry, matched by type. Entries whose type is outside 1 to 9 tick nothing.
     * A null or empty list ticks option 1.
     */
    override fun initData() {

        if (remindList != null && remindList!!.size > 0) {
            for (index in 0 until remindList!!.size) {
                if (remindList!![index].type == 1){
                    findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = true
                }else if (remindList!![index].type == 2){
                    findViewById<CheckBox>(R.id.reminder_setting_state2).isChecked = true
                }else if (remindList!![index].type == 3){
                    findViewById<CheckBox>(R.id.reminder_setting_state3).isChecked = true
                }else if (remindList!![index].type == 4){
                    findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked = true
                }else if (remindList!![index].type == 5){
                    findViewById<CheckBox>(R.id.reminder_setting_state5).isChecked = true
                }else if (remindList!![index].type == 6){
                    findViewById<CheckBox>(R.id.reminder_setting_state6).isChecked = true
                }else if (remindList!![index].type == 7){
                    findViewById<CheckBox>(R.id.reminder_setting_state7).isChecked = true
                }else if (remindList!![index].type == 8){
                    findViewById<CheckBox>(R.id.reminder_setting_state8).isChecked = true
                }else if (remindList!![index].type == 9){
                    findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = true
                    // Restoring the custom values here makes the custom dialog open on the saved
                    // time and type, and makes an unchanged save write them back.
                    customTime = remindList!![index].data
                    customType = remindList!![index].customType
                }
            }
        }else{
            findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = true
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val topLayout = findViewById<RelativeLayout>(R.id.rl_reminder_top)
        // Pads the top bar for the status bar and switches the status bar icons to dark.
        StatusBarUtil.setPaddingSmart(this, topLayout)
        //设置状态栏亮色模式
        StatusBarUtil.darkMode(this, true)

        findViewById<TextView>(R.id.reminder_setting_tip).text = "提示：只有当您开启了"+
            resources.getString(R.string.app_name)+
            "的系统通知，并且将"+
            resources.getString(R.string.app_name)+
            "加入了360手机助手、手机管家等管理软件的通知白名单，您才能收到日程提醒"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                initReminderSettingDialog()
            }
        })
        val tvRightTitle = findViewById<TextView>(R.id.tv_right_title)
        // Save path: rebuild the list from the boxes, attach it as the "remindSettingList" extra
        // with RESULT_OK, then close.
        RxUtils.doubleClick(tvRightTitle, object : RxUtils.OnEvent {
            override fun onEventClick() {
                remindSettingList()
                // An empty list (no option checked) is returned too, since the caller's list was
                // emptied in place; only a null list sets no result.
                if (remindList != null){
                    val mIntent = Intent()
                    mIntent.putExtra("remindSettingList",
                            remindList as Serializable
                    )
                    setResult(Activity.RESULT_OK, mIntent)
                }
                finish()
            }
        })
        // This listener has no isPressed check, so it also runs when code ticks box 1, as
        // settingReminder1 and initData do. Each time, it clears boxes 2 to 9.
        findViewById<CheckBox>(R.id.reminder_setting_state1).setOnCheckedChangeListener(object :  CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked){
                    findViewById<CheckBox>(R.id.reminder_setting_state2).isChecked = false
                    findViewById<CheckBox>(R.id.reminder_setting_state3).isChecked = false
                    findViewById<CheckBox>(R.id.reminder_setting_state4).isChecked = false
                    findViewById<CheckBox>(R.id.reminder_setting_state5).isChecked = false
                    findViewById<CheckBox>(R.id.reminder_setting_state6).isChecked = false
                    findViewById<CheckBox>(R.id.reminder_setting_state7).isChecked = false
                    findViewById<CheckBox>(R.id.reminder_setting_state8).isChecked = false
                    findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = false
                }
            }
        })
        findViewById<CheckBox>(R.id.reminder_setting_state2).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // isPressed is true only while the user is touching the box, so changes made in
                // code, such as box 1's listener clearing this box, return here. Otherwise they
                // would call settingReminder1 in the middle of that clearing.
                if (!findViewById<CheckBox>(R.id.reminder_setting_state2).isPressed)return
                if (isChecked){
                    findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
                }else{
                    settingReminder1()
                }
            }
        })
        findViewById<CheckBox>(R.id.reminder_setting_state3).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Same user-only guard and exclusion rule as box 2.
                if (!findViewById<CheckBox>(R.id.reminder_setting_state3).isPressed)return
                if (isChecked){
                    findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
                }else{
                    settingReminder1()
                }
            }
        })
        findViewById<CheckBox>(R.id.reminder_setting_state4).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Same user-only guard and exclusion rule as box 2.
                if (!findViewById<CheckBox>(R.id.reminder_setting_state4).isPressed)return
                if (isChecked){
                    findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
                }else{
                    settingReminder1()
                }
            }
        })
        findViewById<CheckBox>(R.id.reminder_setting_state5).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Same user-only guard and exclusion rule as box 2.
                if (!findViewById<CheckBox>(R.id.reminder_setting_state5).isPressed)return
                if (isChecked){
                    findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
                }else{
                    settingReminder1()
                }
            }
        })
        findViewById<CheckBox>(R.id.reminder_setting_state6).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Same user-only guard and exclusion rule as box 2.
                if (!findViewById<CheckBox>(R.id.reminder_setting_state6).isPressed)return
                if (isChecked){
                    findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
                }else{
                    settingReminder1()
                }
            }
        })
        findViewById<CheckBox>(R.id.reminder_setting_state7).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Same user-only guard and exclusion rule as box 2.
                if (!findViewById<CheckBox>(R.id.reminder_setting_state7).isPressed)return
                if (isChecked){
                    findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
                }else{
                    settingReminder1()
                }
            }
        })
        findViewById<CheckBox>(R.id.reminder_setting_state8).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Same user-only guard and exclusion rule as box 2.
                if (!findViewById<CheckBox>(R.id.reminder_setting_state8).isPressed)return
                if (isChecked){
                    findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
                }else{
                    settingReminder1()
                }
            }
        })
        findViewById<CheckBox>(R.id.reminder_setting_state9).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Runs before the click listener below, because CompoundButton toggles the box
                // before it calls the OnClickListener.
                if (!findViewById<CheckBox>(R.id.reminder_setting_state9).isPressed)return
                if (isChecked){
                    findViewById<CheckBox>(R.id.reminder_setting_state1).isChecked = false
                }else{
                    settingReminder1()
                }
            }
        })
        // Any tap on box 9 opens the custom dialog. By the time this runs the tap has already
        // toggled the box, so the state before the tap is its negation.
        findViewById<CheckBox>(R.id.reminder_setting_state9).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val wasChecked = !findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked
                // The box is set back to ticked while the dialog is open, even when the tap had
                // unticked it; only cancel can untick it here.
                findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = true
                // A new dialog is made on each tap and given the current custom type and time.
                customDateDialog = CustomDateDialog(this@ReminderSettingActivity,customType,customTime)
                customDateDialog?.setOnSelectButtonListener(object :
                    CustomDateDialog.OnSelectButtonListener{
                    // Stores the chosen values only in the fields; they are written into the list
                    // by remindSettingList on save.
                    override fun sure(type: Int, time: Int) {
                        findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = true
                        customTime = time
                        customType = type
                    }

                    override fun cancel() {
                        // A custom reminder chosen before stays. Otherwise the box is unchecked in
                        // code, where the state9 listener returns early, so the fallback to option
                        // 1 is called here.
                        if (wasChecked) return
                        findViewById<CheckBox>(R.id.reminder_setting_state9).isChecked = false
                        settingReminder1()
                    }

                })
                customDateDialog?.show()
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_reminder_setting
    }
}
