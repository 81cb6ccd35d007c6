/*
 * Shows a month calendar with marked days and, below it, the schedules for the selected day, split
 * into a regular list and a waiting list. queryScheduleByTime asks the view model for every
 * schedule in the visible month range. Its observer keeps the result in scheduleTotalList, refills
 * both day lists through showList and marks busy days through addSchemeDate. Selecting another day
 * rebuilds the lists from scheduleTotalList without a new query. Inserts, completion toggles and
 * edit results post an "update_schedule" EventBus message, and onEvent turns that message into a
 * fresh query.
 */
package com.kc.memo.sketch.ui.home

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.memo.sketch.R
import com.kc.memo.sketch.alarm.SXConfig
import com.kc.memo.sketch.bean.SXChildTaskBean
import com.kc.memo.sketch.bean.SXScheduleMsg
import com.kc.memo.sketch.calendarview.Calendar
import com.kc.memo.sketch.calendarview.CalendarLayout
import com.kc.memo.sketch.calendarview.CalendarView
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.ui.base.SXBaseVMFragment
import com.kc.memo.sketch.ui.home.adapter.NotesAdapter
import com.kc.memo.sketch.ui.home.dialog.BottomScheduleCreateDialog
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil
import com.kc.memo.sketch.vm.ScheduleModelKJSX
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class HomeFragmentSX : SXBaseVMFragment<ScheduleModelKJSX>(),OnRefreshListener {
    /**
     * Holds the most recently opened create dialog and is replaced on each new-task click.
     */
    var bottomScheduleCreateDialog: BottomScheduleCreateDialog? = null
    /**
     * Tracks whether the calendar is in month view, so the arrow knows whether to shrink or expand
     * it.
     */
    private var isExpand = true
    /**
     * Assigned only when the date chooser is clicked, so it must not be read before that first
     * click.
     */
    lateinit var pvTime: TimePickerView
    /**
     * Lazy, so requireActivity() is first called when initView attaches the adapter.
     */
    private val mNotesAdapter by lazy {
        NotesAdapter(requireActivity())
    }
    private val mNotesWaitAdapter by lazy {
        NotesAdapter(requireActivity())
    }


    override fun initVM(): ScheduleModelKJSX = getViewModel(ScheduleModelKJSX::class, null, null)


    /**
     * Builds one scheme entry per day of the visible month that falls inside at least one
     * schedule's start-to-end range. It checks every day against every schedule. A day covered by
     * several schedules is written under the same key each time, so it gets one entry. A schedule
     * whose start or end day is null throws.
     */
    private fun addSchemeDate(list: List<SXScheduleDaoBean>) {

        val map = HashMap<String, Calendar>()
        val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
        val calendarList = calendarView.currentMonthCalendars
        if (calendarList != null && calendarList.size > 0) {
            for (i in 0 until calendarList.size) {
                // Days are compared as yyyyMMdd integers, where the year digits lead and then the
                // month and day digits. Integer order therefore matches calendar order, and the
                // time of day is dropped, so a schedule ending late on a day still covers that
                // whole day.
                val calendarStartPerDay = SimpleDateFormat("yyyyMMdd").format(calendarList[i].timeInMillis).toInt()
                for (j in 0 until list.size) {
                    val startTime = SimpleDateFormat("yyyyMMdd").format(list[j].startDayTime!!).toInt()
                    val endTime = SimpleDateFormat("yyyyMMdd").format(list[j].endDayTime!!).toInt()

                    if (startTime <= calendarStartPerDay && endTime >= calendarStartPerDay) {
                        map[calendarList[i].toString()] = calendarList[i]
                    }

                }
            }
        }
        // Replaces the calendar's scheme markers with this map, so only the days found here are
        // marked.
        requireView().findViewById<CalendarView>(R.id.calendarView).setSchemeDate(map)
    }
    /**
     * Saves the bean through the view model, and the observer reacts once the state reports this
     * call's key. On success it posts "update_schedule" so this fragment re-queries, and it hands
     * the bean to SXConfig.scheduleNextSchedule.
     */
    private fun insertSchedule(bean: SXScheduleDaoBean) {
        // Lets go of the last call's observer, left on the state the call below replaces.
        mViewModel.keyEventState.removeObservers(requireActivity())
        mViewModel.insertSchedule(bean, "save_schedule_insert")
        mViewModel.keyEventState.observe(requireActivity(), {
            if (it == "save_schedule_insert") {
                Toast.makeText(requireActivity(), "创建成功", Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(SXScheduleMsg.getInstance("update_schedule"))

                SXConfig.scheduleNextSchedule(bean)
            }
        })
    }


    /**
     * Queries from the first to the last cell of currentMonthCalendars, which is the range
     * addSchemeDate later walks. If that list is null or empty, no query is made and the screen
     * keeps its old data.
     */
    private fun queryScheduleByTime() {
        val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)

        val currentCalendars = calendarView.currentMonthCalendars
        if (currentCalendars != null && currentCalendars.size > 0) {
            // Lets go of the last call's observer, left on the state the call below replaces.
            mViewModel.schedules.removeObservers(requireActivity())
            mViewModel.queryScheduleByTime(currentCalendars[0].timeInMillis, currentCalendars[currentCalendars.size - 1].timeInMillis)
            mViewModel.schedules.observe(requireActivity(), Observer {
                it.let {

                    // Both day lists are reset before showList, which only appends to them.
                    // Without the reset, each new result would add duplicate rows.
                    scheduleList = ArrayList()
                    scheduleWaitList = ArrayList()
                    scheduleTotalList = it

                    val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
                    // Existing markers are cleared first. When the result is empty, addSchemeDate
                    // is skipped and no day stays marked.
                    calendarView.clearSchemeDate()
                    val currentData = calendarView.selectedCalendar
                    showList(currentData, it)
                    if (it.size > 0) {
                        addSchemeDate(it)
                    }
                }


            })
        }

    }

    /**
     * The whole month's query result, reused by day selection so that switching days needs no
     * database call.
     */
    private var scheduleTotalList: List<SXScheduleDaoBean> = arrayListOf()
    /**
     * Schedules of the selected day that are not waiting items, in the order shown by
     * mNotesAdapter. Click positions from that adapter index into this list.
     */
    private var scheduleList: MutableList<SXScheduleDaoBean> = arrayListOf()
    /**
     * Same as scheduleList, but for waiting items, in the order shown by mNotesWaitAdapter.
     */
    private var scheduleWaitList: MutableList<SXScheduleDaoBean> = arrayListOf()
    /**
     * Appends to scheduleList and scheduleWaitList the schedules whose date range covers the given
     * day, so callers must empty both lists first. It then shows or hides the views. A null day
     * throws.
     */
    private fun showList(data: Calendar?, it: List<SXScheduleDaoBean>?) {


        val calendarStartPerDay = SimpleDateFormat("yyyyMMdd").format(data!!.timeInMillis).toInt()
        if (it != null && it.size > 0) {
            for (i in 0 until it.size) {
                val startTime = SimpleDateFormat("yyyyMMdd").format(it[i].startDayTime!!).toInt()
                val endTime = SimpleDateFormat("yyyyMMdd").format(it[i].endDayTime!!).toInt()

                if (startTime <= calendarStartPerDay && endTime >= calendarStartPerDay) {
                    if (!it[i].isComplate) {
                        // Every incomplete schedule on the shown day is passed to SXConfig again
                        // each time the list is rebuilt, not only when it is created.
                        SXConfig.scheduleNextSchedule(it[i])
                    }
                    if (it[i].isWaitTransact) {
                        scheduleWaitList.add(it[i])
                    } else {
                        scheduleList.add(it[i])
                    }

                }
            }
        }
        // All list views start hidden with the empty view showing, and each non-empty list below
        // reveals its own views. With no schedules, only the empty view remains.
        requireView().findViewById<RecyclerView>(R.id.rv_notes).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rv_wait_transact).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_wait_title).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_list_date).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
        if (data.isCurrentDay) {
            requireView().findViewById<TextView>(R.id.tv_list_date).text = "今日"
        } else {
            requireView().findViewById<TextView>(R.id.tv_list_date).text = "${data.month}-${data.day}"
        }


        scheduleList.let {
            if (it.isNotEmpty()) {
                // 按优先级和创建时间倒序，未完成的排在前面
                scheduleList.sortWith(compareBy({ it.priorityleve }, { it.creatTime }))
                // The ascending sort by priority and then creation time, reversed, gives highest
                // priority first and newest first within a priority. The following stable sort by
                // isComplate moves finished items to the end but keeps that order within each
                // group. Take A (priority 1, time 5, open), B (3, 2, done) and C (3, 9, open):
                // ascending gives A, B, C; reversed gives C, B, A; and the final sort gives C, A,
                // B.
                scheduleList.reverse()
                scheduleList.sortWith(compareBy { it.isComplate })
                mNotesAdapter.setNewInstance(scheduleList)
                requireView().findViewById<RecyclerView>(R.id.rv_notes).visibility = View.VISIBLE
                // The date label is shown only with the regular list, so a day that has only
                // waiting items shows no date label.
                requireView().findViewById<TextView>(R.id.tv_list_date).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            }

        }
        scheduleWaitList.let {
            if (it.isNotEmpty()) {
                // Uses the same three-step ordering as the regular list.
                scheduleWaitList.sortWith(compareBy({ it.priorityleve }, { it.creatTime }))
                scheduleWaitList.reverse()
                scheduleWaitList.sortWith(compareBy { it.isComplate })
                mNotesWaitAdapter.setNewInstance(scheduleWaitList)

                requireView().findViewById<RecyclerView>(R.id.rv_wait_transact).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_wait_title).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            }

        }
    }

    /**
     * Stamps the creation time with the current time just before insertion, which also sets the
     * bean's place in the newest-first ordering.
     */
    fun toComplate(bean: SXScheduleDaoBean) {


        bean.creatTime = System.currentTimeMillis()
        insertSchedule(bean)
    }

    /**
     * Wires the date chooser and the today button. Both clicks only move the calendar, and the
     * calendar's own listeners then refresh the header and lists.
     */
    override fun initData() {
        val llChooseDate = requireView().findViewById<LinearLayout>(R.id.ll_choose_date)

        // RxUtils.doubleClick wraps the click, and the whole picker is rebuilt on each accepted
        // click.
        RxUtils.doubleClick(llChooseDate, object : RxUtils.OnEvent {
            override fun onEventClick() {

                pvTime = TimePickerBuilder(activity!!, OnTimeSelectListener { date, v ->
                    updateTime(date)
                })
                    .setTimeSelectChangeListener { }
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .isDialog(true)
                    .addOnCancelClickListener { }
                    .setItemVisibleCount(5)
                    .setLineSpacingMultiplier(2.0f)
                    .setTextColorOut(resources.getColor(R.color.mainBlue))
                    .setTextColorCenter(resources.getColor(R.color.mainBlue))
                    .setDividerColor(resources.getColor(R.color.mainBlue))
                    .isAlphaGradient(true)
                    .build()
                // When the picker runs as a dialog, its container is stretched to full width and
                // pinned to the bottom edge, and the window slides in over a light dim.
                val mDialog: Dialog? = pvTime.getDialog()
                if (mDialog != null) {
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                    )
                    params.leftMargin = 0
                    params.rightMargin = 0
                    val mDialogContainerLayout: ViewGroup? = pvTime.getDialogContainerLayout()

                    mDialogContainerLayout!!.layoutParams = params
                    val dialogWindow: Window? = mDialog.window
                    if (dialogWindow != null) {
                        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
                        dialogWindow.setGravity(Gravity.BOTTOM)
                        dialogWindow.setDimAmount(0.3f)
                    }
                }

                // Opens on the current time rather than on the calendar's selected day.
                pvTime.setDate(java.util.Calendar.getInstance())
                pvTime.show()
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_home_today).setOnClickListener {
            val tvDate = requireView().findViewById<TextView>(R.id.tv_home_date)
            // Writes the header directly, because scrolling to the current day inside the same
            // month may not fire the month-change listener.
            tvDate.text = SimpleDateFormat("yyyy.MM").format(Date())
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCurrent()
        }
    }

    /**
     * Registers with EventBus. onDestroyView pairs with this by unregistering, so a recreated view
     * registers again.
     */
    override fun initView() {

        EventBus.getDefault().register(this)

        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableRefresh(true)
        val tvDate = requireView().findViewById<TextView>(R.id.tv_home_date)
        tvDate.text = SimpleDateFormat("yyyy.MM").format(Date())
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<ConstraintLayout>(R.id.layout_root))


        val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
        // Pull-to-refresh is allowed only in month view, and isExpand follows the view mode for
        // the arrow button.
        calendarView.setOnViewChangeListener { isMonthView ->
            val mState = requireView().findViewById<ImageView>(R.id.mState)
            if (isMonthView) {
                mState.setImageResource(R.drawable.ic_arrow_up_new)
            } else {
                mState.setImageResource(R.drawable.ic_arrow_down_new)
            }
            isExpand = isMonthView
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(isMonthView)
        }

        val mState = requireView().findViewById<ImageView>(R.id.mState)
        mState.setOnClickListener {
            if (isExpand) {
                requireView().findViewById<CalendarLayout>(R.id.calendarLayout).shrink()
            } else {
                requireView().findViewById<CalendarLayout>(R.id.calendarLayout).expand()
            }
        }

        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(data: Calendar, isclick: Boolean) {
                if (!data.isCurrentDay) {
                    requireView().findViewById<ImageView>(R.id.iv_home_today).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_home_today).visibility = View.GONE
                }
                // Fresh lists are needed because showList appends. The lists are rebuilt from the
                // cached month result, not by a new query.
                scheduleList = mutableListOf()
                scheduleWaitList = mutableListOf()
                showList(data, scheduleTotalList)
            }

            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }

        })

        // Moving to another month changes currentMonthCalendars, so the query is redone for the
        // new range. The header here uses the listener's raw numbers, not the yyyy.MM pattern used
        // elsewhere.
        calendarView.setOnMonthChangeListener { year, month ->

            val tvDate = requireView().findViewById<TextView>(R.id.tv_home_date)
            tvDate.text = "${year}.${month}"
            queryScheduleByTime()
        }
        RxUtils.doubleClick(requireView().findViewById(R.id.iv_main_new_task), object : RxUtils.OnEvent {
            override fun onEventClick() {

                val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
                // The dialog receives the calendar's current selection, and its confirm callback
                // goes through toComplate.
                bottomScheduleCreateDialog = BottomScheduleCreateDialog(requireActivity(), calendarView.selectedCalendar, calendarView.selectedCalendar.isCurrentDay)
                bottomScheduleCreateDialog?.let {
                    it.setStyle(DialogFragment.STYLE_NORMAL, R.style.fullScreenDialog)
                    it.setScheduleListenereListener(object : BottomScheduleCreateDialog.ScheduleListener {
                        override fun scheduleConfirm(bean: SXScheduleDaoBean) {
                            toComplate(bean)
                        }
                    })
                    it.show(activity!!.supportFragmentManager, "")
                }

            }
        })
        // Deferred through post, so the first query runs after initView returns rather than during
        // it.
        requireView().findViewById<CalendarView>(R.id.calendarView).post {
            queryScheduleByTime()
        }

        requireView().findViewById<RecyclerView>(R.id.rv_notes).adapter = mNotesAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_wait_transact).adapter = mNotesWaitAdapter

        mNotesAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.iv_status) {
                    if (scheduleList.isNotEmpty()) {

                        // Flips the item's completion state and copies the new state into every
                        // child task stored as JSON text. The saved update then posts
                        // "update_schedule", and the re-query re-sorts the lists with the new
                        // state.
                        scheduleList[position].isComplate = !scheduleList[position].isComplate
                        val childTasks = scheduleList[position].childTasks
                        if (!childTasks.isNullOrEmpty()) {
                            val gs = Gson()
                            val type = object : TypeToken<List<SXChildTaskBean>>() {}.type
                            val childBeans: List<SXChildTaskBean>? = gs.fromJson(scheduleList[position].childTasks, type)
                            if (childBeans != null && childBeans.isNotEmpty()) {
                                for (i in childBeans.indices) {
                                    childBeans[i].isComplate = scheduleList[position].isComplate
                                }
                            }
                            scheduleList[position].childTasks = gs.toJson(childBeans)
                        }

                        // Drops the previous observer on keyEventState before observing it again,
                        // in the same way as insertSchedule.
                        mViewModel.keyEventState.removeObservers(requireActivity())
                        mViewModel.updateSchedule(scheduleList[position], "update_schedule")
                        mViewModel.keyEventState.observe(requireActivity(), {
                            if (it == "update_schedule") {
                                EventBus.getDefault().post(SXScheduleMsg.getInstance("update_schedule"))
                            }
                        })

                    }


                }
            }
        })
        // Same toggle as the regular list, but it indexes scheduleWaitList with the waiting
        // adapter's positions.
        mNotesWaitAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (view.id == R.id.iv_status) {
                    if (scheduleWaitList.isNotEmpty()) {
                        scheduleWaitList[position].isComplate = !scheduleWaitList[position].isComplate
                        val childTasks = scheduleWaitList[position].childTasks
                        if (!childTasks.isNullOrEmpty()) {
                            val gs = Gson()
                            val type = object : TypeToken<List<SXChildTaskBean>>() {}.type
                            val childBeans: List<SXChildTaskBean>? = gs.fromJson(scheduleWaitList[position].childTasks, type)
                            if (childBeans != null && childBeans.isNotEmpty()) {
                                for (i in childBeans.indices) {
                                    childBeans[i].isComplate = scheduleWaitList[position].isComplate
                                }
                            }
                            scheduleWaitList[position].childTasks = gs.toJson(childBeans)
                        }

                        mViewModel.keyEventState.removeObservers(requireActivity())
                        mViewModel.updateSchedule(scheduleWaitList[position], "update_schedule")
                        mViewModel.keyEventState.observe(requireActivity(), {
                            if (it == "update_schedule") {
                                EventBus.getDefault().post(SXScheduleMsg.getInstance("update_schedule"))
                            }
                        })

                    }

                }
            }
        })
        // Opens the editor for the tapped schedule's id with request code 100, which
        // onActivityResult checks.
        mNotesAdapter.setOnItemClickListener { adapter, view, position ->
            if (scheduleList.isNotEmpty()) {
                startActivityForResult(Intent(requireActivity(), EditNoteActivitySX::class.java).putExtra("noteId", scheduleList[position].id), 100)
            }
        }
        mNotesWaitAdapter.setOnItemClickListener { adapter, view, position ->
            if (scheduleWaitList.isNotEmpty()) {
                startActivityForResult(Intent(requireActivity(), EditNoteActivitySX::class.java).putExtra("noteId", scheduleWaitList[position].id), 100)
            }
        }
    }

    override fun setLayoutResId(): Int = R.layout.fragment_home_new
    override fun startObserve() {
    }

    /**
     * Only result code 101 from the editor launch triggers a re-query, and other results leave the
     * lists as they are.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 101) {
            EventBus.getDefault().post(SXScheduleMsg.getInstance("update_schedule"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread, because the query observer touches views. Messages other than
     * "update_schedule" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(yhmessage: SXScheduleMsg) {
        when (yhmessage.message) {

            "update_schedule" -> {
                queryScheduleByTime()
            }
        }
    }

    /**
     * The spinner is finished at once rather than after the query returns, and the new data
     * arrives later through the observer.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        queryScheduleByTime()
        refreshLayout.finishRefresh()

    }


    /**
     * Formats the picked date as year-month-day and splits on the dash to get three integers. For
     * example, month digits "03" become 3. The calendar then scrolls to that day, which selects it
     * and fires the selection and month listeners.
     */
    fun updateTime(date: Date) {
        val parten = SimpleDateFormat("yyyy-MM-dd")
        val time = parten.format(date)
        val split = time.split("-")
        val calendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
        calendarView.scrollToCalendar(split[0].toInt(), split[1].toInt(), split[2].toInt())
    }
}
