/*
 * Click handler on BottomScheduleCreateDialog that toggles the subtask panel and, when subtasks
 * exist, shows them in rv_task. The adapter, data and delete handler are wired only while rv_task
 * is hidden, and then rv_task is made visible. Deleting an item removes it from dialog.childTasks
 * and updates the count label, or hides the list and count when the last one goes.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.kc.memo.sketch.R

internal class SubtaskToggleListener(private val dialog: BottomScheduleCreateDialog) :
    View.OnClickListener {

    override fun onClick(v: View) {
        dialog.retoreView()

        // Panel visibility flips on every click, whether or not any subtasks exist.
        if (dialog.requireView().findViewById<LinearLayout>(R.id.ll_subtask).visibility == View.GONE) {
            dialog.requireView().findViewById<LinearLayout>(R.id.ll_subtask).visibility =
                View.VISIBLE

        } else {
            dialog.requireView().findViewById<LinearLayout>(R.id.ll_subtask).visibility =
                View.GONE

        }
        // A null or empty childTasks skips showSoft(0) and leaves rv_task untouched.
        if (dialog.childTasks != null) {
            val list = dialog.childTasks!!
            if (list.isNotEmpty()) {
                dialog.showSoft(0)
                // A hidden rv_task is taken as the sign that the list still needs binding, so a
                // visible one is not rebound.
                if (dialog.requireView().findViewById<RecyclerView>(R.id.rv_task).visibility == View.GONE) {
                    dialog.requireView().findViewById<RecyclerView>(R.id.rv_task).adapter =
                        this@SubtaskToggleListener.dialog.childTaskAdapter
                    dialog.childTaskAdapter.setNewInstance(dialog.childTasks)
                    dialog.childTaskAdapter.setOnItemChildClickListener(object :
                        OnItemChildClickListener {
                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {
                            // Only taps on im_child_task delete; other child clicks do nothing.
                            if (view.id == R.id.im_child_task) {
                                if (dialog.childTasks != null) {
                                    dialog.childTasks!!.removeAt(position)

                                    // For example, deleting one of three subtasks sets the count
                                    // text to "2", while deleting the last one hides the count and
                                    // list and shows the subtask_none icon.
                                    if (dialog.childTasks!!.size == 0) {
                                        dialog.requireView()
                                            .findViewById<TextView>(R.id.tv_child_task_number).visibility =
                                            View.GONE
                                        dialog.requireView().findViewById<RecyclerView>(R.id.rv_task).visibility =
                                            View.GONE
                                        dialog.requireView()
                                            .findViewById<ImageView>(R.id.iv_subtask)
                                            .setImageResource(R.mipmap.subtask_none)
                                    } else {
                                        dialog.requireView()
                                            .findViewById<TextView>(R.id.tv_child_task_number).text =
                                            "${dialog.childTasks!!.size}"
                                    }
                                }
                                // The adapter is refreshed after the removal so the deleted row
                                // disappears.
                                dialog.childTaskAdapter.notifyDataSetChanged()
                            }
                        }
                    })
                }

                dialog.requireView().findViewById<RecyclerView>(R.id.rv_task).visibility =
                    View.VISIBLE

            }
        }
    }
}
