/*
 * Writes the chosen repeat type and its label to the schedule bean, then calls updateRepeat, so
 * the bean is already set when the refresh runs.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.ui.home.dialog.SelectorRepeatTimeDialogSX

class RepeatTimeSelectedListener(handler: RepeatClickEvent) :
    SelectorRepeatTimeDialogSX.SelectorRepeatTimeListener {

    private val mHandler = handler;

    override fun repeatTime(repeatContent: String, repeatType: Int) {
        mHandler.activity.SXScheduleDaoBean!!.repeatType = repeatType;
        mHandler.activity.SXScheduleDaoBean!!.repeatContent = repeatContent;
        mHandler.activity.updateRepeat();
    }
}
