/*
 * Shows a project picker: five fixed entries on top of the custom projects stored by
 * ProjectListUtils, of which the user checks one, adds one through NewCreatProjectDialogSX or
 * deletes one. The list projects is built once and handed to the adapter, so each change to an
 * entry's isCheck flag or to the list is followed by notifyDataSetChanged. Confirm copies the
 * first checked entry into projectListBean, and dismiss, used by both confirm and cancel, passes
 * projectListBean to the DismissListener.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.app.SXApplication
import com.kc.memo.sketch.bean.SXProjectListBean
import com.kc.memo.sketch.ui.home.adapter.ProjectListAdapter
import com.kc.memo.sketch.utils.ProjectListUtils
import com.kc.memo.sketch.utils.RxUtils
import com.kc.memo.sketch.utils.ZSToastUtils

/**
 * mcontext is used for the toast and for the child dialog; projectListBean is both the project to
 * preselect and the result handed out on dismiss.
 */
class SelecotProjectDialogSX(var mcontext: Context, var projectListBean: SXProjectListBean? = null): YNCommonDialogSX() {
    // The fragment manager re-creates a shown dialog through this, e.g. when the screen turns.
    constructor() : this(SXApplication.CONTEXT)

    /**
     * Built on the first custom-add click and then reused for later clicks.
     */
    var newCreatProjectDialog: NewCreatProjectDialogSX? = null

    private val mAdapter: ProjectListAdapter by lazy {
        ProjectListAdapter()
    }

    /**
     * The same instance is given to the adapter, so positions reported by the adapter index
     * straight into this list.
     */
    private var projects: MutableList<SXProjectListBean> = ArrayList()

    private var mListener: DismissListener? = null

    interface DismissListener {
        fun onDismiss(projectListBean: SXProjectListBean?)
    }

    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_project
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    /**
     * Runs each time the view is created; initProjects only fills an empty list, so showing the
     * same instance again does not duplicate entries.
     */
    private fun initView() {
        view!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (projects != null && projects.size > 0) {
                for (index in 0 until projects.size) {
                    // Only the first checked entry is taken; if none is checked, projectListBean
                    // keeps its earlier value, so the toast appears only when it was null before.
                    if (projects[index].isCheck) {
                        projectListBean = projects[index]
                        break
                    }
                }
                if (projectListBean == null) {
                    Toast.makeText(mcontext, "请选择项目", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                dismiss()
            }
        }
        initProjects()
        var recyclerView = view!!.findViewById<RecyclerView>(R.id.ry_project)
        if (recyclerView != null) {
            recyclerView.adapter = mAdapter
            mAdapter.setNewInstance(projects)
        }

        RxUtils.doubleClick(view!!.findViewById<TextView>(R.id.tv_custom), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Adding is refused when the stored custom list holds exactly 10 entries.
                if (ProjectListUtils.getHistoryList() != null && ProjectListUtils.getHistoryList().size == 10) {
                    ZSToastUtils.showLong("自定义已达上限")
                    return
                }
                if (newCreatProjectDialog == null) {
                    newCreatProjectDialog = NewCreatProjectDialogSX(mcontext, 1)
                }
                // The listener is replaced on every click, so the reused child dialog always
                // reports into this instance's list.
                newCreatProjectDialog!!.setNewProjectListener(object : NewCreatProjectDialogSX.NewProjectListener {
                    override fun comfrimProjectLabel(level: Int, icon: Int, projectName: String) {
                        if (projects != null && projects.size > 0) {
                            for (index in 0 until projects.size) {
                                projects[index].isCheck = false
                            }
                        }
                        val currentTimeMillis = System.currentTimeMillis()
                        // The new entry goes to the end of the list, checked, after every other
                        // entry was unchecked, so the selection stays single.
                        projects.add( SXProjectListBean(projectName, level, icon, true, currentTimeMillis))
                        mAdapter.notifyDataSetChanged()
                        // The stored copy is unchecked but shares the timestamp of the entry shown
                        // in the list.
                        ProjectListUtils.insertHistory(SXProjectListBean(projectName, level, icon, false, currentTimeMillis))
                    }
                })
                // showNow commits at once, so the child dialog is attached before clearProjectName
                // runs.
                newCreatProjectDialog!!.showNow(childFragmentManager, "newCreatProjectDialog")
                newCreatProjectDialog!!.clearProjectName()
            }
        })


        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_selector) {
                for (index in 0 until projects.size) {
                    projects[index].isCheck = false
                }
                projects[position].isCheck = true
                mAdapter.notifyDataSetChanged()
            }
            // The entry is removed from storage first, using the object still held at that
            // position, then from the list.
            if (view.id == R.id.tv_delete) {
                ProjectListUtils.deleteHistory(projects[position])
                projects.removeAt(position)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Example: with stored entries [A, B], addAll gives [A, B] and the inserts at 0 to 4 give [无,
     * 工作, 生活, 购物, 旅行, A, B], with 无 checked by default.
     */
    private fun initProjects() {
        if (projects.size == 0) {
            projects.addAll(ProjectListUtils.getHistoryList())
            projects.add(0, SXProjectListBean("无", 0, 0, true))
            projects.add(1, SXProjectListBean("工作", 1, 18))
            projects.add(2, SXProjectListBean("生活", 2, 6))
            projects.add(3, SXProjectListBean("购物", 3, 14))
            projects.add(4, SXProjectListBean("旅行", 4, 3))
        }
        if (projects != null && projects.size > 0) {
            // A given project with an empty name or iconLevel 0 leaves the default check on 无; if
            // no name matches, every entry ends up unchecked.
            if (projectListBean != null && !projectListBean!!.projectName.isNullOrEmpty() && projectListBean!!.iconLevel != 0) {
                // Clear every entry, then check the first one of the same name
                projects.forEach { it.isCheck = false }
                for (index in 0 until projects.size) {
                    if (projects[index].projectName == projectListBean!!.projectName) {
                        projects[index].isCheck = true
                        return
                    }
                }
            }
        }
    }

    /**
     * The listener is called before the dialog is removed, and on every dismiss, including cancel.
     */
    override fun dismiss() {
        mListener?.onDismiss(projectListBean)
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.dialog_theme)
    }

    /**
     * Only the fallback case touches the list here; a project that has a name and a non-zero
     * iconLevel is matched by name the next time initProjects runs. A project that has a name but
     * iconLevel 0 fits neither rule, so the checks stay as they are.
     */
    fun updateProject(projectListBean: SXProjectListBean?) {
        this.projectListBean = projectListBean
        if (projects != null && projects.size > 0) {
            // Fall back to the first entry when no usable project is given
            if (projectListBean == null || (projectListBean.projectName.isNullOrEmpty() && projectListBean.iconLevel == 0)) {
                for (index in 0 until projects.size) {
                    projects[index].isCheck = false
                }
                projects[0].isCheck = true
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}
