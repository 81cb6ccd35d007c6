/*
 * Shows a picker of six numbered delay choices and reports the chosen number to a listener when
 * the confirm view is tapped. Each choice view calls setType, which stores the number in
 * delayOption and moves the highlighted background to that view. The confirm handler reads
 * delayOption, passes it to the listener and closes the dialog. The listener must be set through
 * setScheduleDelayListener before confirm is tapped, or no callback runs.
 */
package com.kc.memo.sketch.alarm

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.home.dialog.YNCommonDialogSX
import com.kc.memo.sketch.utils.RxUtils

class SXScheduleRemindDelayDilalog(var mcontext: Context) : YNCommonDialogSX() {

    /**
     * Stays null until setScheduleDelayListener is called; while null, the confirm tap does
     * nothing at all, including not dismissing.
     */
    private var mScheduleDelayListener: ScheduleDelayListener? = null

    fun setScheduleDelayListener(scheduleDelayListener: ScheduleDelayListener) {
        mScheduleDelayListener = scheduleDelayListener
    }

    /**
     * Starts at 1, so confirming without tapping any choice reports option 1 even though no view
     * is highlighted yet.
     */
    private var delayOption = 1

    /**
     * Receives the 1 to 6 choice number, matching the order of the six delay views.
     */
    interface ScheduleDelayListener {
        fun scheduleDelay(delayOption: Int)
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_schedule_remind_delay_times
    }

    /**
     * Binds each of the six delay views to setType with its position number, and binds the confirm
     * view to the listener callback.
     */
    private fun initView() {
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_delay_one), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setType(1)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_delay_two), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setType(2)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_delay_three), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setType(3)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_delay_four), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setType(4)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_delay_five), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setType(5)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_delay_six), object : RxUtils.OnEvent {
            override fun onEventClick() {
                setType(6)
            }
        })
        RxUtils.doubleClick(requireView().findViewById(R.id.tv_confim), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Dismissal happens only inside this block, so with no listener the dialog stays
                // open after confirm.
                mScheduleDelayListener?.let { mScheduleDelayListener->
                    mScheduleDelayListener.scheduleDelay(delayOption)
                    dismiss()
                }
            }
        })
    }

    /**
     * All six backgrounds are reset first so that only one view is ever highlighted. For example,
     * tapping the third view after the first resets the first and then highlights only the third.
     */
    private fun setType(option: Int) {
        requireView().findViewById<TextView>(R.id.tv_delay_one).setBackgroundResource(R.drawable.selector_daily_btn_bg)
        requireView().findViewById<TextView>(R.id.tv_delay_two).setBackgroundResource(R.drawable.selector_daily_btn_bg)
        requireView().findViewById<TextView>(R.id.tv_delay_three).setBackgroundResource(R.drawable.selector_daily_btn_bg)
        requireView().findViewById<TextView>(R.id.tv_delay_four).setBackgroundResource(R.drawable.selector_daily_btn_bg)
        requireView().findViewById<TextView>(R.id.tv_delay_five).setBackgroundResource(R.drawable.selector_daily_btn_bg)
        requireView().findViewById<TextView>(R.id.tv_delay_six).setBackgroundResource(R.drawable.selector_daily_btn_bg)

        delayOption = option
        // A value outside 1 to 6 matches no branch and leaves every view unhighlighted, while
        // delayOption still holds it.
        when (option) {
            1 -> requireView().findViewById<TextView>(R.id.tv_delay_one).setBackgroundResource(R.drawable.selector_daily_btn_bg_bg)
            2 -> requireView().findViewById<TextView>(R.id.tv_delay_two).setBackgroundResource(R.drawable.selector_daily_btn_bg_bg)
            3 -> requireView().findViewById<TextView>(R.id.tv_delay_three).setBackgroundResource(R.drawable.selector_daily_btn_bg_bg)
            4 -> requireView().findViewById<TextView>(R.id.tv_delay_four).setBackgroundResource(R.drawable.selector_daily_btn_bg_bg)
            5 -> requireView().findViewById<TextView>(R.id.tv_delay_five).setBackgroundResource(R.drawable.selector_daily_btn_bg_bg)
            6 -> requireView().findViewById<TextView>(R.id.tv_delay_six).setBackgroundResource(R.drawable.selector_daily_btn_bg_bg)
        }
    }
}
