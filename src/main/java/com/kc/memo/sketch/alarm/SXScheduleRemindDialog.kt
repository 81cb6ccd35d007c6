/*
 * Presents a due schedule with its title and date, and offers two actions. The delay view opens
 * SXScheduleRemindDelayDilalog, and the chosen option is turned into a clock setup through
 * toDelay. The acknowledge view marks the schedule complete in the database on an IO coroutine and
 * posts an "update_schedule" message. The dialog registers with EventBus when its view is built
 * and unregisters in dismiss, so the two must stay paired.
 */
package com.kc.memo.sketch.alarm

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXScheduleMsg
import com.kc.memo.sketch.dao.AppDatabase
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.ui.home.dialog.YNCommonDialogSX
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.ZSActivityUtil

import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SXScheduleRemindDialog(var mcontext: Context, private var schedule: SXScheduleDaoBean) : YNCommonDialogSX() {
    /**
     * Assigned a fresh instance on each delay tap; reading it before the first tap throws because
     * it is lateinit.
     */
    lateinit var mSXScheduleRemindDelayDilalog :SXScheduleRemindDelayDilalog

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_schedule_remind
    }

    private fun initView() {
        // Must be balanced by the unregister in dismiss, or the registration outlives the dialog.
        EventBus.getDefault().register(this@SXScheduleRemindDialog)

        // All-day schedules show the date plus the remind hour and minute; other schedules show
        // the date only.
        if (schedule.isAllDay){
            requireView().findViewById<TextView>(R.id.tv_schedule_time).setText(SimpleDateFormat("yyyy年MM月dd日").format(schedule.startDayTime) + " " + schedule.getRemindHourTime() + ":" + schedule.getRemindMineTime())
        }else{
            requireView().findViewById<TextView>(R.id.tv_schedule_time).setText(SimpleDateFormat("yyyy年MM月dd日").format(schedule.startDayTime) )
        }
        requireView().findViewById<TextView>(R.id.tv_schedule_title).setText(schedule.scheduleTitle)
        RxUtils.doubleClick(requireView().findViewById(R.id.dialog_schedule_remind_ten_late), object : RxUtils.OnEvent {
            override fun onEventClick() {
                mSXScheduleRemindDelayDilalog = SXScheduleRemindDelayDilalog(mcontext)
                mSXScheduleRemindDelayDilalog.setScheduleDelayListener( object :SXScheduleRemindDelayDilalog.ScheduleDelayListener{
                    // Sets up the delayed clock first, then closes this reminder; the delay dialog
                    // closes itself after this callback returns.
                    override fun scheduleDelay(delayOption: Int) {
                        toDelay(delayOption)
                        dismiss()
                    }

                })
                // Uses the current activity's fragment manager taken from ZSActivityUtil.
                mSXScheduleRemindDelayDilalog.showDialog(ZSActivityUtil.getInstance().currentActivity().supportFragmentManager)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.dialog_schedule_remind_i_know), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The scope is not tied to the dialog, so the dismiss below runs at once without
                // waiting for the update; any exception is swallowed.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        schedule.complate = true
                        AppDatabase.instance!!.ScheduleDao().updateSchedule(schedule)
                       try {
                           // Posted only after the update call returns, so subscribers reacting to
                           // it see the completed flag already saved.
                           EventBus.getDefault().post(SXScheduleMsg.getInstance("update_schedule"))
                       } catch (e: Exception) {}
                    } catch (e: Exception) {
                    }
                }
                dismiss()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: SXScheduleMsg){
    }

    // Maps the chosen delay option to a reminder delay in seconds
   internal fun toDelay(choice: Int){
        // Option 4 gives 3600 seconds, which is one hour, and option 6 gives 18000 seconds, which
        // is five hours. Any other value sets up no clock.
        when (choice) {
            1 -> SXConfig.setupScheduleClock(schedule, 300)

            2 -> SXConfig.setupScheduleClock(schedule, 900)

            3 -> SXConfig.setupScheduleClock(schedule, 1800)

            4 -> SXConfig.setupScheduleClock(schedule, 3600)

            5 -> SXConfig.setupScheduleClock(schedule, 10800)

            6 -> SXConfig.setupScheduleClock(schedule, 18000)

        }
    }

    override fun dismiss() {
        super.dismiss()
        // Unregisters after the base dismiss, which undoes the register done in initView.
        EventBus.getDefault().unregister(this@SXScheduleRemindDialog)
    }
}
