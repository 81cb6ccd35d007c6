/*
 * Saves the picked reminder type on the schedule bean, along with hour and minute for lower types,
 * then calls updateRemind.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.ui.home.dialog.SelectorRemindTimeDialogSX

class RemindTimeSelectedListener(handler: RemindClickEvent) :
    SelectorRemindTimeDialogSX.SelectorRemindTimeListener {
    private val mHandler = handler;


    override fun remindTime(remindContent: String, remindType: Int,hourTime: String?, minuteTime: String?) {
        mHandler.activity.SXScheduleDaoBean!!.remindType = remindType;
        // For a remindType of 7 or more, hour and minute are not written: type 3 stores the given
        // times, while type 7 keeps the bean's earlier ones.
        if (remindType < 7) {
            mHandler.activity.SXScheduleDaoBean!!.remindHourTime = hourTime;
            mHandler.activity.SXScheduleDaoBean!!.remindMineTime = minuteTime;
        }
        mHandler.activity.updateRemind();
    }
}
