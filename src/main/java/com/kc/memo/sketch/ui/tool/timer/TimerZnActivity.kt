/*
 * Runs a countdown timer screen. The user picks a duration on a circular picker, in a minute
 * dialog, or from saved labelled timers in a popup grid, and can start, pause, continue and stop
 * it. Buttons do not drive the countdown directly: they post TimerState commands on EventBus. The
 * Idle, Running, Paused and Finish subscribers then move the picker and swap the start, pause and
 * continue buttons. The selected seconds, the current state, the last label id and flags for
 * deleted default timers are kept in Config, so they are read back here.
 */
package com.kc.memo.sketch.ui.tool.timer

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.ui.tool.alarmclock.callback.OnCirclePickerTimeChangedListener
import com.kc.memo.sketch.ui.tool.timer.bean.Timer
import com.kc.memo.sketch.ui.tool.timer.bean.TimerComparator
import com.kc.memo.sketch.ui.tool.timer.bean.TimerState
import com.kc.memo.sketch.utils.CommonUtil
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil
import com.umeng.analytics.MobclickAgent

import java.util.Collections

import kotlinx.android.synthetic.main.activity_timer_zn.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen with two panels: a main panel holding bt_start, and a custom panel (ll_zdy) that can also
 * save the chosen duration as a labelled timer.
 */
class TimerZnActivity : SXBaseActivity() {

    /**
     * Name given to a new saved timer. It is seeded from the generated hint when the custom panel
     * opens and then follows et_name.
     */
    private var timerLabel = ""
    /**
     * When true, bt_zdy_start also stores the duration as a labelled timer. It starts true and
     * tv_zdy_select flips it.
     */
    private var isAddLabel = true

    /**
     * Backing list of the popup grid. Adapter positions index straight into it, so click and
     * delete handlers read it by position.
     */
    private var timerList: ArrayList<Timer> = arrayListOf()
    var timerAdapter: TimerAdapter? = null

    /**
     * Currently selected duration, written only by initTime. Both start buttons refuse to start
     * while both are zero.
     */
    var minute = 0
    var second = 0

    override fun setLayoutId() = R.layout.activity_timer_zn

    /**
     * Created once in initTimerPopuWindow and reused on every showPopWindow call.
     */
    private var mTimerPopupWindow: CommonPoPWindow? = null

    /**
     * Lives inside the popup content, so it stays null until the popup's child-view callback runs.
     * Every use is null-safe.
     */
    var tv_pop_edit: TextView? = null
    /**
     * True means the next tap on tv_pop_edit enters delete mode; false means it leaves it.
     */
    var isEdit = true

    /**
     * 添加计时列表
     */
    fun addTimerAdapter() {
        // The default timers with ids 1 and 2 are re-created whenever they are missing, unless the
        // Config flag set by the delete listener says the user removed them.
        if (TimerLableUtils.getTimerWithId(1) == null) {
            if (!Config.getTimerRead()) TimerLableUtils.insertTimer(Timer(1, "阅读", 1800))
        }
        if (TimerLableUtils.getTimerWithId(2) == null) {
            if (!Config.getTimerRun()) TimerLableUtils.insertTimer(Timer(2, "跑步", 1800))
        }
        timerList.clear()
        val timerlist = TimerLableUtils.getTimerList()
        // Keeps only the last 16 stored entries. For example, 20 stored timers keep indices 4 to
        // 19. Trimming uses stored order, because sorting happens only afterwards.
        if (timerlist.size > 16) {
            timerList.addAll(timerlist.subList(timerlist.size - 16, timerlist.size))
        } else timerList = timerlist

        if (timerList.size == 0) {
            tv_pop_edit?.visibility = View.GONE
        } else {
            tv_pop_edit?.visibility = View.VISIBLE
            // Each reload puts the label back to "编辑" and turns the adapter's edit mode off, so
            // the next tap enters it again.
            tv_pop_edit?.text = "编辑"
            timerAdapter?.setEditTimer(false)
            isEdit = true
        }
        // Sorting happens after the 16-entry cut, so the grid order comes from TimerComparator and
        // not from storage order.
        Collections.sort(timerList, TimerComparator())

        timerAdapter?.setNewInstance(timerList)
        timerAdapter?.notifyDataSetChanged()
        // Tapping a saved timer closes the popup and sets the picker to its seconds, for example
        // 1800 becomes 30 min 0 s. It then goes through the same toggle as the start button, so a
        // running timer is paused rather than restarted.
        timerAdapter?.setOnItemClickListener { adapter, view, position ->
            mTimerPopupWindow?.dismiss()
            initAngle(
                timerList.get(position).timerTime / 60,
                timerList.get(position).timerTime % 60
            )
            toPlayOrPause()
        }
        timerAdapter?.setDeleteListener(object : TimerAdapter.Linstener {
            override fun onClick(position: Int) {
                // Deleting a default timer records a Config flag so the next reload does not
                // re-create it. The row is removed from storage by id (which must be non-null)
                // before it is removed from the in-memory list.
                if (timerList.get(position).id == 1) Config.setTimerRead() else if (timerList.get(
                        position
                    ).id == 2
                ) Config.setTimerRun()
                TimerLableUtils.deleteTimerList(timerList.get(position).id!!)
                timerList.removeAt(position)
                // The edit label is hidden once the last timer is deleted, so an empty grid offers
                // no edit mode.
                if (timerList.size == 0) {
                    tv_pop_edit?.visibility = View.GONE
                } else {
                    tv_pop_edit?.visibility = View.VISIBLE
                }
                timerAdapter?.notifyDataSetChanged()
            }

        })
    }

    /**
     * 初始化角度
     */
    fun initAngle(m: Int, s: Int) {
        // Converts minutes and seconds to a picker angle and registers a new listener on every
        // call. Initialisation keeps the seconds, but the end of a drag zeroes them, so dragging
        // selects whole minutes only.
        val angle = TimeUtils.getMinuteFloatAngle(m, s)
        timer.setInitialTime(angle)
        timer.setOnTimerChangeListener(object : OnCirclePickerTimeChangedListener() {
            override fun onTimeInitail(angle: Float) {
                initTime(angle)
            }

            override fun endTimeChanged(angle: Float) {
                initTime(angle, false)
            }

            override fun eventCancel() {}
        })
    }

    /**
     * 保存时间
     */
    private fun initTime(angle: Float, isSeconds: Boolean = true) {
        // The angle comes back as text "mm:ss". For example, "05:30" with isSeconds gives minute
        // 5, second 30, labels "05" and "30", and 330 stored seconds.
        var time = TimeUtils.getMinuteAngleToTime(angle)
        val array: Array<String> = time.split(":").toTypedArray()

        minute = Integer.parseInt(array[0])
        if (isSeconds) second = Integer.parseInt(array[1]) else second = 0
        tv_minute.text = if (minute < 10) "0$minute" else "$minute"
        if (isSeconds) tv_secounds.text =
            if (second < 10) "0$second" else "$second" else tv_secounds.text = "00"
        // A 00:00 selection switches the custom start button to its normal-state drawable; any
        // other value uses btn_add_begin.
        if (tv_minute.text == "00" && tv_secounds.text == "00") bt_zdy_start.setBackgroundResource(
            R.drawable.btn_add_begin_normal
        ) else bt_zdy_start.setBackgroundResource(R.drawable.btn_add_begin)
        // The stored total seconds, not minute and second, is what toPlayOrPause starts from in
        // the Idle and Finished states.
        Config.setTimerSeconds(minute * 60 + second)
    }

    /**
     * Closes any open instance first, then centres the popup horizontally over ll_start and places
     * it the popup's height plus 158 dp above ll_start's top edge.
     */
    private fun showPopWindow(window: CommonPoPWindow?) {
        mTimerPopupWindow?.dismiss()
        val location = IntArray(2)
        ll_start.getLocationOnScreen(location)
        window
            ?.showAtLocation(
                ll_start, Gravity.NO_GRAVITY,
                location[0] + ll_start.width / 2 - window!!.width / 2,
                location[1] - window!!.height - CommonUtil.dp2px(this, 158)
            )
    }

    /**
     * Only posts Idle and removes the notification. The picker reset and button swap happen in the
     * Idle subscriber.
     */
    private fun stopTimer() {
        EventBus.getDefault().post(TimerState.Idle)
        Config.hideNotification(Config.TIMER_NOTIF_ID)
    }

    /**
     * Picks the next command from the stored state. Idle and Finished start from the stored
     * seconds, Paused restarts from its tick, and Running pauses at its tick. Any other state
     * posts nothing.
     */
    private fun toPlayOrPause() {
        val timerState = Config.getTimerState()
        if (timerState is TimerState.Idle) {
            EventBus.getDefault().post(TimerState.Start(Config.getTimerSeconds()))
        } else if (timerState is TimerState.Paused) {
            EventBus.getDefault()
                .post(TimerState.Start(timerState.tick))
        } else if (timerState is TimerState.Running) {
            EventBus.getDefault()
                .post(TimerState.Pause(timerState.tick))
        } else if (timerState is TimerState.Finished) {
            EventBus.getDefault().post(TimerState.Start(Config.getTimerSeconds()))
        }
    }

    /**
     * 同步计时的不同状态，刷新UI
     */
    private fun updateViewStates(state: TimerState) {
        // Idle, Finish and Finished show the start panel and unlock the picker. Running shows
        // pause, and Paused shows continue, both with the picker locked. Any other state leaves
        // the views untouched.
        if (state is TimerState.Idle || state is TimerState.Finish || state is TimerState.Finished) {
            ll_selected_time.setEnabled(true)
            ll_start.setVisibility(View.VISIBLE)
            ll_stop.setVisibility(View.GONE)
            timer.setScrollBtn(true)
        } else if (state is TimerState.Running) {
            ll_selected_time.setEnabled(false)
            ll_start.setVisibility(View.GONE)
            ll_stop.setVisibility(View.VISIBLE)
            bt_pause.setVisibility(View.VISIBLE)
            bt_continue.setVisibility(View.GONE)
            bt_stop.setVisibility(View.VISIBLE)
            timer.setScrollBtn(false)
        } else if (state is TimerState.Paused) {
            ll_selected_time.setEnabled(false)
            ll_start.setVisibility(View.GONE)
            ll_stop.setVisibility(View.VISIBLE)
            bt_pause.setVisibility(View.GONE)
            bt_continue.setVisibility(View.VISIBLE)
            bt_stop.setVisibility(View.VISIBLE)
            timer.setScrollBtn(false)
        }
    }


    override fun initData() {
        // Restores the picker from the stored seconds, for example 330 becomes 5 min 30 s, and
        // then matches the buttons to the stored state.
        initAngle(Config.getTimerSeconds() / 60, Config.getTimerSeconds() % 60)
        updateViewStates(Config.getTimerState())
    }

    @SuppressLint("ResourceType")
    override fun initView(saveInstanceState: Bundle?) {
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        StatusBarUtil.setPaddingSmart(this, rl_top)
        MobclickAgent.onEvent(this, "Timer")
        // Registration is required for the onMessageEvent subscribers below and is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
        // When the ended flag is set, the stored state is reset to Idle with zero seconds and the
        // flag is cleared, so this reset happens once per end.
        if (Config.getTimerEnd()) {
            Config.setTimerState(TimerState.Idle)
            Config.setTimerSeconds(0)
            Config.setTimerEnd(false)
        }

        // 自定义
        RxUtils.doubleClick(tv_click_zdy, object : RxUtils.OnEvent {
            // Opens the custom panel and hides the main start button until bt_zdy_cancel restores
            // it.
            override fun onEventClick() {
                MobclickAgent.onEvent(this@TimerZnActivity, "Add_Timer")
                rl_bj_or_zdy.visibility = View.GONE
                ll_zdy.visibility = View.VISIBLE
                bt_start.visibility = View.GONE
                // readDefaultCount and runDefaultCount subtract the defaults still present, so the
                // suggested number counts only user timers. For example, 5 stored timers with both
                // defaults gives "计时器4".
                var readDefaultCount = if (!Config.getTimerRead()) 1 else 0
                var runDefaultCount = if (!Config.getTimerRun()) 1 else 0
                timerLabel = "计时器" + (TimerLableUtils.getTimerList().size - readDefaultCount - runDefaultCount + 1)
                et_name.hint = timerLabel
            }
        })
        // 编辑
        RxUtils.doubleClick(tv_click_bj, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@TimerZnActivity, "My_Timer")
                // Shows the popup whose grid initTimerPopuWindow filled.
                showPopWindow(mTimerPopupWindow)
            }
        })

        bt_zdy_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Returns to the main panel. Clearing et_name also fires afterTextChanged, which
                // puts timerLabel back to the hint.
                rl_bj_or_zdy.visibility = View.VISIBLE
                ll_zdy.visibility = View.GONE
                bt_start.visibility = View.VISIBLE
                et_name.setText("")
            }
        })
        tv_zdy_select.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The drawable is chosen from the value before the flip: while isAddLabel is true
                // the tap shows p_zdy_gx, and then saving turns off.
                if (isAddLabel) {
                    var drawable = getResources().getDrawable(R.mipmap.p_zdy_gx)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tv_zdy_select.setCompoundDrawables(drawable, null, null, null)
                    tv_zdy_select.setCompoundDrawablePadding(CommonUtil.dp2px(this@TimerZnActivity, 10))
                } else {
                    var drawable = getResources().getDrawable(R.mipmap.p_zdy_gxn)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    tv_zdy_select.setCompoundDrawables(drawable, null, null, null)
                    tv_zdy_select.setCompoundDrawablePadding(CommonUtil.dp2px(this@TimerZnActivity, 10))
                }
                isAddLabel = !isAddLabel
            }
        })
        RxUtils.doubleClick(ll_selected_time, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The dialog opens with the current selection in seconds. Its result is split
                // again, for example 95 becomes 1 min 35 s.
                var timeSelectMinuteDialog: TimeSelectMinuteDialog =
                    TimeSelectMinuteDialog(this@TimerZnActivity, minute * 60 + second)
                timeSelectMinuteDialog.setOnSelectButtonListener(object :
                    TimeSelectMinuteDialog.OnSelectButtonListener {
                    override fun sure(time: Int) {
                        initAngle(time / 60, time % 60)
                    }
                })
                timeSelectMinuteDialog.show()
            }
        })
        RxUtils.doubleClick(bt_start, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // A 00:00 selection only shows a toast, and no state event is posted.
                if (minute != 0 || second != 0) {
                    MobclickAgent.onEvent(this@TimerZnActivity, "Start_Timer")
                    toPlayOrPause()
                } else Toast.makeText(this@TimerZnActivity, "请先设定计时时间！", Toast.LENGTH_LONG)
                    .show()
            }
        })
        RxUtils.doubleClick(bt_zdy_start, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (minute != 0 || second != 0) {
                    // The label id is incremented and saved in Config before the insert, so each
                    // saved timer gets a fresh id. The grid is reloaded before the countdown
                    // starts.
                    if (isAddLabel) {
                        val labelId = Config.getTimerLabelId() + 1
                        Config.setTimerLabelId(labelId)
                        TimerLableUtils.insertTimer(
                            Timer(
                                labelId,
                                timerLabel,
                                minute * 60 + second
                            )
                        )
                        addTimerAdapter()
                    }
                    MobclickAgent.onEvent(this@TimerZnActivity, "Start_Timer")
                    toPlayOrPause()
                } else Toast.makeText(this@TimerZnActivity, "请先设定计时时间！", Toast.LENGTH_LONG)
                    .show()
            }
        })
        // Pause and continue share the toggle: a Running state turns into Pause and a Paused state
        // into Start.
        RxUtils.doubleClick(bt_pause, object : RxUtils.OnEvent {
            override fun onEventClick() {
                toPlayOrPause()
            }
        })
        RxUtils.doubleClick(bt_continue, object : RxUtils.OnEvent {
            override fun onEventClick() {
                toPlayOrPause()
            }
        })
        RxUtils.doubleClick(bt_stop, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The stop button does not change the views itself; the Idle event it posts does.
                stopTimer()
            }
        })
        et_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the field puts timerLabel back to the generated hint.
                timerLabel = if ((s?.length ?: 0) > 0) s.toString() else et_name.hint.toString()
            }
        })
        // Built last, after every click listener, and it loads the grid through addTimerAdapter.
        initTimerPopuWindow()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Idle) {
        // Idle resets the picker to 0:00, which also stores zero seconds through initTime.
        initAngle(0, 0)
        updateViewStates(state)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Running) {
        // The tick is split into minutes and seconds for the picker, for example 125 becomes 2 min
        // 5 s.
        initAngle(state.tick / 60, state.tick % 60)
        updateViewStates(state)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Paused) {
        initAngle(state.tick / 60, state.tick % 60)
        updateViewStates(state)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Finish) {
        initAngle(0, 0)
        updateViewStates(state)
        // After resetting the picker, the Finish event is re-posted as Finished. This class has no
        // Finished subscriber, but toPlayOrPause treats a stored Finished like Idle.
        EventBus.getDefault().post(TimerState.Finished)
    }

    private fun initTimerPopuWindow() {
        mTimerPopupWindow = CommonPoPWindow(this, object : CommonPoPWindow.PopCallback {
            override fun getPopWindowChildView(contentView: View?) {
                var rv_timetable = contentView?.findViewById<RecyclerView>(R.id.rv_timetable)
                tv_pop_edit = contentView?.findViewById<TextView>(R.id.tv_pop_edit)
                val gridLayoutManager: GridLayoutManager =
                    object : GridLayoutManager(this@TimerZnActivity, 4, LinearLayoutManager.VERTICAL, false) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                rv_timetable?.layoutManager = gridLayoutManager
                // The adapter is created inside this callback, so the adapter calls in
                // addTimerAdapter take effect only from here on.
                timerAdapter = TimerAdapter()
                rv_timetable?.adapter = timerAdapter
                tv_pop_edit?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Switches the adapter's delete mode and the label text together.
                        // addTimerAdapter resets both to the off state on each reload.
                        if (isEdit) {
                            tv_pop_edit?.text = "取消"
                            timerAdapter?.setEditTimer(true)
                        } else {
                            tv_pop_edit?.text = "编辑"
                            timerAdapter?.setEditTimer(false)
                        }
                        isEdit = !isEdit
                    }
                })
                addTimerAdapter()
            }
        }, R.layout.view_timer_time_pop)
    }

}
