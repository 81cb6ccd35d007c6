package com.kc.memo.sketch.ui.tool.rc

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {

    /**
     * Shows [to] in [containerId] and hides [from]. [to] is added (tagged with [index]) the first
     * time and shown again later. The transaction is committed asynchronously, so [to]'s view is
     * created after the caller has handed it its data. Returns the fragment now shown.
     */
    fun switchContent(
        fm: FragmentManager,
        from: Fragment?,
        to: Fragment?,
        containerId: Int,
        index: Int,
        allowStateLoss: Boolean
    ): Fragment? {
        if (to == null || from === to) return from
        val transaction = fm.beginTransaction()
        if (from != null) transaction.hide(from)
        if (to.isAdded) transaction.show(to) else transaction.add(containerId, to, index.toString())
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
        return to
    }
}
