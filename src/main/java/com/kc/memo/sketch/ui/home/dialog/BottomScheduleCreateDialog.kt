/*
 * Builds a bottom sheet that creates one schedule. onViewCreated seeds an all-day
 * SXScheduleDaoBean on the given day and wires each button to a listener object that receives this
 * dialog and writes into its public fields. The listeners and this class share the bean, the
 * subtask list and the image list, which keeps "add" last. confirm serialises both lists with Gson
 * and passes the bean to the ScheduleListener. The date and priority pickers hide the keyboard
 * through showSoft(0) and restore it with showSoft(1) when they close.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXChildTaskBean
import com.kc.memo.sketch.calendarview.Calendar
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.ui.home.adapter.ChildTaskAdapter
import com.kc.memo.sketch.ui.home.adapter.UploadaImageAdapter
import com.kc.memo.sketch.utils.RxUtils
import java.text.SimpleDateFormat

/**
 * The sheet that creates a schedule on [calendar]'s day (today when null): a title, and from its
 * buttons the dates, reminder and repeat, priority, colour, remark, subtasks and photos. Confirming
 * hands the filled bean to the ScheduleListener; closing with something entered asks first.
 */
class BottomScheduleCreateDialog(var mContext: Context, var calendar: Calendar?, private val isCurrentDay: Boolean) : DialogFragment() {

    interface ScheduleListener {
        fun scheduleConfirm(bean: SXScheduleDaoBean)
    }

    /** Opens the keyboard on the title once the sheet shows. */
    class showLisenter(val dialog: BottomScheduleCreateDialog) : DialogInterface.OnShowListener {
        override fun onShow(d: DialogInterface?) {
            // When view is null nothing is posted; posting defers the keyboard request to the
            // view's message queue instead of running it inside onShow.
            dialog.view?.post(ShowSoftRunnable(this))
        }
    }

    /**
     * Stays null until onViewCreated builds it; CloseEventListener treats null as nothing to keep
     * and closes at once.
     */
    var SXScheduleDaoBean: SXScheduleDaoBean? = null
    var selectorDateDialog: SelectorDateDialogSX? = null
    var commonTipDialog: CommonTipDialogSX? = null
    var childTasks: MutableList<SXChildTaskBean>? = ArrayList()
    /** The chosen photos' paths, then "add", the cell that opens the album. */
    var images: MutableList<String>? = arrayListOf("add")
    var uploadaImageAdapter: UploadaImageAdapter? = null
    var newCreatProjectDialog: NewCreatProjectDialogSX? = null
    var editDialog: EditDialogSX? = null
    var selectorPriorityDialog: SelectorPriorityDialogSX? = null
    val childTaskAdapter: ChildTaskAdapter by lazy { ChildTaskAdapter(mContext, 0) }
    private var mScheduleListener: ScheduleListener? = null

    fun setScheduleListenereListener(listener: ScheduleListener) {
        mScheduleListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(showLisenter(this))
        // Back asks first too, as the close button does.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) CloseEventListener(this).onEventClick()
            // Returning true for both the down and the up event of back consumes the key, so the
            // dialog's own back handling never closes the sheet. Only ACTION_UP runs the close
            // check, so one press asks once.
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_bottom_schedule_create, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A given calendar's timeInMillis is used as is; without one,
        // SelectorDateDialogSX.dayStart is applied to the current time.
        val day = calendar?.timeInMillis ?: SelectorDateDialogSX.dayStart(System.currentTimeMillis())
        // The full name selects the class, not the property of the same name declared above.
        SXScheduleDaoBean = com.kc.memo.sketch.dao.SXScheduleDaoBean().apply {
            startDayTime = day
            endDayTime = day
            isAllDay = true
            remindHourTime = SelectorRemindTimeDialogSX.DEFAULT_HOUR
            remindMineTime = SelectorRemindTimeDialogSX.DEFAULT_MINUTE
            priorityContent = "不重要不紧急"
        }
        // Shows "今天" when there is no calendar or isCurrentDay is set; otherwise it shows the
        // month and day of the chosen day, e.g. "03月05日".
        view.findViewById<TextView>(R.id.tvTimeShow).text =
            if (calendar == null || isCurrentDay) "今天" else SimpleDateFormat("MM月dd日").format(day)
        // Close, date, month colour, remark, priority and confirm go through RxUtils.doubleClick;
        // the image, subtask and add-subtask views take plain click listeners.
        RxUtils.doubleClick(view.findViewById(R.id.iv_close), CloseEventListener(this))
        view.findViewById<View>(R.id.v_outside).setOnClickListener { CloseEventListener(this).onEventClick() }
        RxUtils.doubleClick(view.findViewById(R.id.ll_date), DateEventListener(this))
        view.findViewById<View>(R.id.iv_image).setOnClickListener(ShowImagesListener(this))
        RxUtils.doubleClick(view.findViewById(R.id.iv_month_bg), ProjectEventListener(this))
        RxUtils.doubleClick(view.findViewById(R.id.iv_remark), RemarkEventListener(this))
        RxUtils.doubleClick(view.findViewById(R.id.iv_priority), PriorityEventListener(this))
        view.findViewById<View>(R.id.iv_subtask).setOnClickListener(SubtaskToggleListener(this))
        view.findViewById<View>(R.id.tv_add_child).setOnClickListener { addChildTask() }
        RxUtils.doubleClick(view.findViewById(R.id.tv_confirm), object : RxUtils.OnEvent {
            override fun onEventClick() {
                confirm()
            }
        })
    }

    private fun addChildTask() {
        val root = requireView()
        val input = root.findViewById<EditText>(R.id.et_child_task)
        val name = input.text.toString().trim()
        if (name.isEmpty()) return
        childTasks!!.add(SXChildTaskBean(name))
        input.setText("")
        root.findViewById<TextView>(R.id.tv_child_task_number).apply {
            visibility = View.VISIBLE
            text = "${childTasks!!.size}"
        }
        root.findViewById<ImageView>(R.id.iv_subtask).setImageResource(R.drawable.ic_subtask_has)
        // A hidden rv_task means the subtask list isn't showing yet. ll_subtask is set to GONE
        // just before the toggle runs, so the toggle always starts from that state.
        if (root.findViewById<RecyclerView>(R.id.rv_task).visibility == View.GONE) {
            // The toggle binds the list (with its delete clicks) when it opens the panel.
            root.findViewById<LinearLayout>(R.id.ll_subtask).visibility = View.GONE
            SubtaskToggleListener(this).onClick(root.findViewById(R.id.iv_subtask))
        } else {
            // The list is already bound and showing, so the new entry only needs a redraw.
            childTaskAdapter.notifyDataSetChanged()
        }
    }

    private fun confirm() {
        val root = requireView()
        val title = root.findViewById<EditText>(R.id.et_title).text.toString().trim()
        // A title of only spaces counts as empty; the sheet stays open with a toast.
        if (title.isEmpty()) {
            Toast.makeText(mContext, "请输入日程内容", Toast.LENGTH_SHORT).show()
            return
        }
        val bean = SXScheduleDaoBean!!
        bean.scheduleTitle = title
        bean.isWaitTransact = root.findViewById<CheckBox>(R.id.cb_wait_transact).isChecked
        // With no subtasks the bean's childTasks field is not written.
        if (!childTasks.isNullOrEmpty()) bean.childTasks = Gson().toJson(childTasks)
        // The "add" cell is dropped: ["/a.jpg", "add"] stores ["/a.jpg"] as JSON, and a list
        // holding only "add" leaves images unwritten.
        val photos = images.orEmpty().filter { it != "add" }
        if (photos.isNotEmpty()) bean.images = Gson().toJson(photos)
        mScheduleListener?.scheduleConfirm(bean)
        // The keyboard is hidden before dismiss, while the view is still there for showSoft to
        // use.
        showSoft(0)
        dismiss()
    }

    /** Hides the photo row, which another button's panel takes the place of. */
    fun retoreView() {
        view?.findViewById<RecyclerView>(R.id.rv_img)?.visibility = View.GONE
    }

    /** 0 hides the keyboard, 1 shows it on the title. */
    fun showSoft(flag: Int) {
        // Returns without effect when the view has not been created or is already destroyed; any
        // flag other than 1 hides the keyboard.
        val title = view?.findViewById<EditText>(R.id.et_title) ?: return
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (flag == 1) {
            title.requestFocus()
            imm.showSoftInput(title, InputMethodManager.SHOW_IMPLICIT)
        } else {
            imm.hideSoftInputFromWindow(title.windowToken, 0)
        }
    }

    /** Photos picked in KJPhotoAlbumActivitySX go before the "add" cell. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data or no path list returns here, after super has already run.
        val paths = data?.getStringArrayListExtra(KJPHOTO_RESULT) ?: return
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && images != null) {
            // Inserting at size - 1 keeps "add" last: ["/x", "add"] plus ["/y", "/z"] gives ["/x",
            // "/y", "/z", "add"]. That size is also what the next album launch reports as
            // isSelectorqNumber.
            images!!.addAll(images!!.size - 1, paths)
            uploadaImageAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * KJPhotoAlbumActivitySX writes its result under KJPHOTO_RESULT and onActivityResult reads it
     * back, so both sides share this one key.
     */
    companion object {
        /** The extra of KJPhotoAlbumActivitySX's result: the chosen paths. */
        const val KJPHOTO_RESULT = "images"
    }
}
