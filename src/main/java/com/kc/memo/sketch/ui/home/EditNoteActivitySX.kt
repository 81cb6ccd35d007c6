/*
 * Edits one stored schedule. initData asks the view model for it by id, and the observer fills the
 * title, remark, child task and image lists, then draws every row and wires the row clicks. The
 * row helpers get this activity, change the shared bean and call the update methods to redraw.
 * save copies the text fields and child tasks into the bean and updates it through the view model.
 * On the matching key event it rearms the reminder with SXConfig and finishes with result 101.
 */
package com.kc.memo.sketch.ui.home

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.kc.memo.sketch.R
import com.kc.memo.sketch.alarm.SXConfig
import com.kc.memo.sketch.bean.SXChildTaskBean
import com.kc.memo.sketch.bean.SXProjectListBean
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.ui.base.SXBaseVMActivity
import com.kc.memo.sketch.ui.home.adapter.ChildTaskAdapter
import com.kc.memo.sketch.ui.home.adapter.UploadaImageAdapter
import com.kc.memo.sketch.ui.home.dialog.NewCreatProjectDialogSX
import com.kc.memo.sketch.ui.home.dialog.SelecotProjectDialogSX
import com.kc.memo.sketch.ui.home.dialog.SelectorDateDialogSX
import com.kc.memo.sketch.ui.home.dialog.SelectorPriorityDialogSX
import com.kc.memo.sketch.ui.home.dialog.SelectorRemindTimeDialogSX
import com.kc.memo.sketch.ui.home.dialog.SelectorRepeatTimeDialogSX
import com.kc.memo.sketch.utils.ColorUtils
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.StatusBarUtil
import com.kc.memo.sketch.vm.ScheduleModelKJSX
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.text.SimpleDateFormat

/**
 * Opens the Home schedule whose id is the extra "noteId" and edits it: each row's helper changes
 * the bean, save writes it back, delete removes it; both end with result 101.
 */
class EditNoteActivitySX : SXBaseVMActivity<ScheduleModelKJSX>() {

    /**
     * The schedule being edited; null until the observer delivers it, and every update method
     * dereferences it with !!, so none may run before.
     */
    var SXScheduleDaoBean: SXScheduleDaoBean? = null
    /**
     * The project shown, kept in step with the bean's project JSON by confirmProject.
     */
    var projectListBean: SXProjectListBean? = null
    var newCreatProjectDialog: NewCreatProjectDialogSX? = null
    var selecotProjectDialog: SelecotProjectDialogSX? = null
    var selectorPriorityDialog: SelectorPriorityDialogSX? = null
    var selectorRemindTimeDialog: SelectorRemindTimeDialogSX? = null
    var selectorRepeatTimeDialog: SelectorRepeatTimeDialogSX? = null

    /**
     * Lazy, so built on first use in initView, once the activity is set up.
     */
    private val childTaskAdapter by lazy { ChildTaskAdapter(this, 1) }
    private val imageAdapter by lazy { UploadaImageAdapter(this) }

    /**
     * Runs from beforeLayout, so the view model exists before initView and initData use it.
     */
    override fun initVM(): ScheduleModelKJSX = getViewModel(ScheduleModelKJSX::class)

    /**
     * Nothing subscribes here: initData observes schedule after asking for it, and save observes
     * keyEventState.
     */
    override fun startObserve() {
    }

    override fun setLayoutId(): Int = R.layout.activity_edit_note

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_child_task).adapter = childTaskAdapter
        findViewById<RecyclerView>(R.id.rv_images).adapter = imageAdapter
        // These clicks change only the adapter's list; it reaches the bean when save serialises
        // it.
        childTaskAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.im_add_child) childTaskAdapter.updpateComplate(position, !childTaskAdapter.data[position].isComplate)
            if (view.id == R.id.im_child_task) childTaskAdapter.removeAt(position)
        }
        // The time picker's listener writes the bean without redrawing, so every picker redraws
        // the rows when it closes.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is SelectorDateDialogSX) fragment.setDismissListener(object : SelectorDateDialogSX.DismissListener {
                override fun onDismiss() = showBean()
            })
        }
    }

    override fun initData() {
        // A missing extra becomes -1; a null bean from the view model leads to the toast and
        // finish below.
        mViewModel.querySchedule(intent.getIntExtra("noteId", -1))
        mViewModel.schedule.observe(this, Observer { bean ->
            if (bean == null) {
                Toast.makeText(this, "日程不存在", Toast.LENGTH_SHORT).show()
                finish()
                return@Observer
            }
            // Filling the default reminder time here means the reminder text and picker always
            // have an hour and minute, and these defaults are saved with the bean.
            if (bean.remindHourTime == null) bean.remindHourTime = SelectorRemindTimeDialogSX.DEFAULT_HOUR
            if (bean.remindMineTime == null) bean.remindMineTime = SelectorRemindTimeDialogSX.DEFAULT_MINUTE
            SXScheduleDaoBean = bean
            projectListBean = bean.project?.let { Gson().fromJson(it, SXProjectListBean::class.java) }
            findViewById<EditText>(R.id.et_title).setText(bean.scheduleTitle)
            findViewById<EditText>(R.id.et_remark).setText(bean.remark)
            // A null JSON column gives setNewInstance a null list.
            childTaskAdapter.setNewInstance(bean.childTasks?.let { Gson().fromJson<MutableList<SXChildTaskBean>>(it, ChildTaskListType().type) })
            imageAdapter.setNewInstance(bean.images?.let { Gson().fromJson<MutableList<String>>(it, ImageListType().type) })
            // Rows are drawn from the bean before their clicks are wired, so no helper runs
            // against unshown values.
            showBean()
            wireRows()
        })
    }

    private fun wireRows() {
        RxUtils.doubleClick(findViewById(R.id.ll_date), DateClickEvent(this))
        RxUtils.doubleClick(findViewById(R.id.ll_all_day), OnSelectAllDayClick(this))
        RxUtils.doubleClick(findViewById(R.id.ll_time), OnSelectTimeClick(this))
        RxUtils.doubleClick(findViewById(R.id.ll_remind), RemindClickEvent(this))
        RxUtils.doubleClick(findViewById(R.id.ll_repeat), RepeatClickEvent(this))
        RxUtils.doubleClick(findViewById(R.id.ll_priority), PriorityClickEvent(this))
        RxUtils.doubleClick(findViewById(R.id.ll_project), ProjectClickEvent(this))
        RxUtils.doubleClick(findViewById(R.id.ll_month_bg), OnNewProjectClick(this))
        RxUtils.doubleClick(findViewById(R.id.tv_delete), DeleteClickEvent(this))
        RxUtils.doubleClick(findViewById(R.id.tv_save), object : RxUtils.OnEvent {
            override fun onEventClick() = save()
        })
    }

    /**
     * Redraws every row from the bean, so a picker that changed any field can call this once when
     * it closes.
     */
    private fun showBean() {
        updateStartTime()
        updateEndTime()
        updateRemind()
        updateRepeat()
        updatePriority()
        confirmProject(projectListBean)
        // The drawable's level picks the colour by its index in ColorUtils.colors; a colour not in
        // the list gives -1, clamped to 0.
        findViewById<ImageView>(R.id.iv_month_bg).drawable.level =
            ColorUtils.colors.indexOf(SXScheduleDaoBean!!.monthViewBackground).coerceAtLeast(0)
    }

    /**
     * time must not be null, as SimpleDateFormat.format rejects null; all-day schedules drop the
     * hours and minutes.
     */
    private fun dateText(time: Long?): String =
        SimpleDateFormat(if (SXScheduleDaoBean!!.isAllDay) "yyyy年MM月dd日" else "yyyy年MM月dd日 HH:mm").format(time)

    fun updateStartTime() {
        findViewById<TextView>(R.id.tv_start_time).text = dateText(SXScheduleDaoBean!!.startDayTime)
        // The all-day label is redrawn with the start time because toggling all-day changes both.
        findViewById<TextView>(R.id.tv_all_day).text = if (SXScheduleDaoBean!!.isAllDay) "全天" else "非全天"
    }

    fun updateEndTime() {
        findViewById<TextView>(R.id.tv_end_time).text = dateText(SXScheduleDaoBean!!.endDayTime)
    }

    /** All-day and timed schedules have different kinds of reminder, so a change of kind clears it. */
    fun retoreRemindDate() {
        // 0 means no reminder, valid for either kind of schedule.
        SXScheduleDaoBean!!.remindType = 0
        SXScheduleDaoBean!!.remindHourTime = SelectorRemindTimeDialogSX.DEFAULT_HOUR
        SXScheduleDaoBean!!.remindMineTime = SelectorRemindTimeDialogSX.DEFAULT_MINUTE
        updateRemind()
    }

    fun updateRemind() {
        val bean = SXScheduleDaoBean!!
        findViewById<TextView>(R.id.tv_remind).text =
            SelectorRemindTimeDialogSX.remindText(bean.remindType, bean.remindHourTime, bean.remindMineTime)
    }

    fun updateRepeat() {
        findViewById<TextView>(R.id.tv_repeat).text =
            SelectorRepeatTimeDialogSX.repeatText(SXScheduleDaoBean!!.repeatType, SXScheduleDaoBean!!.repeatContent)
    }

    fun updatePriority() {
        val level = SXScheduleDaoBean!!.priorityleve
        // Levels outside 0..3 are clamped, e.g. 5 shows the level-3 icon.
        findViewById<ImageView>(R.id.iv_priority).setImageResource(PRIORITY_ICONS[level.coerceIn(0, 3)])
        findViewById<TextView>(R.id.tv_priority).text = SXScheduleDaoBean!!.priorityContent ?: "不重要不紧急"
    }

    /** The project chosen in SelecotProjectDialogSX; "无" (or none) clears it. */
    fun confirmProject(projectListBean: SXProjectListBean?) {
        // The "无" entry has icon and colour level 0, so it counts as no project, like null.
        val none = projectListBean == null || (projectListBean.iconLevel == 0 && projectListBean.iconColorLevel == 0)
        this.projectListBean = if (none) null else projectListBean
        // isCheck is reset so the stored JSON does not carry the dialog's selection state.
        SXScheduleDaoBean!!.project = if (none) null else Gson().toJson(projectListBean!!.copy(isCheck = false))
        findViewById<TextView>(R.id.tv_project).text = if (none) "无" else projectListBean!!.projectName
        findViewById<ImageView>(R.id.iv_project_icon).drawable.level = if (none) 0 else projectListBean!!.iconLevel
        findViewById<ImageView>(R.id.iv_project_bg).drawable.level = if (none) 0 else projectListBean!!.iconColorLevel
    }

    private fun save() {
        // Does nothing until the schedule has loaded.
        val bean = SXScheduleDaoBean ?: return
        val title = findViewById<EditText>(R.id.et_title).text.toString().trim()
        // An empty or all-space title keeps the screen open without writing anything.
        if (title.isEmpty()) {
            Toast.makeText(this, "请输入日程内容", Toast.LENGTH_SHORT).show()
            return
        }
        bean.scheduleTitle = title
        bean.remark = findViewById<EditText>(R.id.et_remark).text.toString().trim()
        // An empty list is stored as null, matching the null check when loading.
        bean.childTasks = if (childTaskAdapter.data.isEmpty()) null else Gson().toJson(childTaskAdapter.data)
        mViewModel.updateSchedule(bean, "update_schedule_edit")
        mViewModel.keyEventState.observe(this, Observer {
            if (it == "update_schedule_edit") {
                // Rearms only after the view model reports this update, using the saved bean, so a
                // completed or finished schedule has its alarm cleared.
                SXConfig.scheduleNextSchedule(bean)
                setResult(101)
                finish()
            }
        })
    }

    companion object {
        /**
         * Indexed by priority level 0 to 3.
         */
        private val PRIORITY_ICONS = intArrayOf(
            R.mipmap.priority_level_0, R.mipmap.priority_level_1, R.mipmap.priority_level_2, R.mipmap.priority_level_3
        )
    }
}
