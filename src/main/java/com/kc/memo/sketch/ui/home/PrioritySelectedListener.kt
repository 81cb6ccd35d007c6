/*
 * Stores the chosen priority level and its display text on the activity's schedule bean, then
 * calls updatePriority so the screen reflects them.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.ui.home.dialog.SelectorPriorityDialogSX

class PrioritySelectedListener(handler: PriorityClickEvent) :
    SelectorPriorityDialogSX.SelectorPriorityListener {

    private val mHandler = handler;

    override fun getPriority(priorityContent: String, priority: Int) {
        mHandler.activity.SXScheduleDaoBean!!.priorityleve = priority;
        mHandler.activity.SXScheduleDaoBean!!.priorityContent = priorityContent;
        mHandler.activity.updatePriority();
    }
}
