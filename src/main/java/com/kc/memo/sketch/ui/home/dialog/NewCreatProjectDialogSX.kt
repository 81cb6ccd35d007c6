/*
 * Shows either a project form (name, icon and colour) or, for any type but 1, a colour picker
 * alone. Two adapters show bean lists built at construction: one colour bean per ColorUtils.colors
 * entry and one label bean per icon level. colorLevel and iconLevel hold the choice. selectColor
 * and paintLabels rewrite the beans' flags and notify both adapters, so a new colour also repaints
 * the chosen icon.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXProjectListBean
import com.kc.memo.sketch.bean.SXProjectSelectorColorBean
import com.kc.memo.sketch.ui.home.adapter.NewProjectBgAdapter
import com.kc.memo.sketch.ui.home.adapter.NewProjectLabelAdapter
import com.kc.memo.sketch.utils.ColorUtils

/**
 * [type] 1 makes a project: a name, an icon and a colour, handed on as (icon level, colour level,
 * name). [type] 2 only picks a colour (a schedule's month-view background), handed on as (colour
 * level, colour level, ""). A colour level indexes ColorUtils.colors.
 */
class NewCreatProjectDialogSX(var mcontext: Context, private val type: Int) : YNCommonDialogSX() {

    interface NewProjectListener {
        fun comfrimProjectLabel(iconLevel: Int, colorLevel: Int, projectName: String)
    }

    private var mListener: NewProjectListener? = null
    private val colorAdapter = NewProjectBgAdapter()
    private val labelAdapter = NewProjectLabelAdapter()
    /**
     * Bean i gets iconColorLevel i, so a colour's adapter position equals its level.
     */
    private val colors = ColorUtils.colors.indices.map { SXProjectSelectorColorBean().apply { iconColorLevel = it } }.toMutableList()
    /**
     * Only icon levels 1 to 9 get a bean, so position p holds level p + 1; level 0 has no entry.
     */
    private val labels = (1 until ICON_COUNT).map { SXProjectListBean(null, it, 0) }.toMutableList()
    private var colorLevel = 0
    private var iconLevel = 1

    /**
     * Runs before any view exists. Type 1 starts on colour 1 and other types on colour 0, and
     * paintLabels gives icon 1 that colour.
     */
    init {
        selectColor(if (type == 1) 1 else 0)
    }

    fun setNewProjectListener(listener: NewProjectListener) {
        mListener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_new_project

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        val root = requireView()
        // Any type other than 1 hides both the name field and the icon grid.
        val project = if (type == 1) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.tv_title).text = if (type == 1) "新建项目" else "选择颜色"
        root.findViewById<View>(R.id.et_project_name).visibility = project
        root.findViewById<RecyclerView>(R.id.rv_label).visibility = project
        root.findViewById<RecyclerView>(R.id.rv_color).adapter = colorAdapter
        root.findViewById<RecyclerView>(R.id.rv_label).adapter = labelAdapter
        colorAdapter.setNewInstance(colors)
        labelAdapter.setNewInstance(labels)
        colorAdapter.setOnItemClickListener { _, _, position -> selectColor(position) }
        labelAdapter.setOnItemClickListener { _, _, position ->
            iconLevel = labels[position].iconLevel
            paintLabels()
        }
        root.findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        root.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (type == 1) {
                val name = root.findViewById<EditText>(R.id.et_project_name).text.toString().trim()
                if (name.isEmpty()) {
                    Toast.makeText(mcontext, "请输入项目名称", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                mListener?.comfrimProjectLabel(iconLevel, colorLevel, name)
            } else {
                // The colour level is passed in both places, so a listener reading either argument
                // gets it.
                mListener?.comfrimProjectLabel(colorLevel, colorLevel, "")
            }
            dismiss()
        }
    }

    /** Marks the colour [monthViewBackground] (an entry of ColorUtils.colors) as chosen. */
    fun updateSelector(monthViewBackground: String) {
        // The match must be exact; a colour not in the list gives -1 and leaves the current choice
        // unchanged.
        val level = ColorUtils.colors.indexOf(monthViewBackground)
        if (level >= 0) selectColor(level)
    }

    fun clearProjectName() {
        view?.findViewById<EditText>(R.id.et_project_name)?.setText("")
    }

    private fun selectColor(level: Int) {
        colorLevel = level
        // For a valid level, exactly one colour bean ends up marked, the one at that level.
        colors.forEach { it.isSelector = it.iconColorLevel == level }
        colorAdapter.notifyDataSetChanged()
        paintLabels()
    }

    /** The chosen icon shows on the chosen colour, the others on grey. */
    private fun paintLabels() {
        // With iconLevel 3 and colorLevel 4, the level-3 label gets colour 4 and every other label
        // gets 0.
        labels.forEach { it.iconColorLevel = if (it.iconLevel == iconLevel) colorLevel else 0 }
        labelAdapter.notifyDataSetChanged()
    }

    companion object {
        /** Icon levels 0 (the "无" project) to 9 in project_icon_level. */
        private const val ICON_COUNT = 10
    }
}
