/*
 * Click handler that opens a priority picker from BottomScheduleCreateDialog and writes the chosen
 * level back to it. The picker is created once, cached on the dialog and reused, while its dismiss
 * and selection listeners are replaced on every click. The chosen level and text go into
 * SXScheduleDaoBean, which must be non-null here, and the level picks the iv_priority icon.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.widget.ImageView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.utils.RxUtils

internal class PriorityEventListener(val dialog: BottomScheduleCreateDialog) :
    RxUtils.OnEvent {

    override fun onEventClick() {
        dialog.retoreView()

        dialog.showSoft(0)
        // Lazy creation keeps one picker instance across clicks.
        if (dialog.selectorPriorityDialog == null) {
            dialog.selectorPriorityDialog = SelectorPriorityDialogSX(dialog.mContext)
        }

        dialog.selectorPriorityDialog!!.setDismissListener(
            PriorityDismissListener(
                this
            )
        )

        dialog.selectorPriorityDialog!!.setSelectorPriorityListener(object :
            SelectorPriorityDialogSX.SelectorPriorityListener {
            override fun getPriority(priorityContent: String, leve: Int) {
                dialog.SXScheduleDaoBean!!.priorityleve = leve
                dialog.SXScheduleDaoBean!!.priorityContent = priorityContent

                // Only levels 0 to 3 change the icon; any other level is still stored but leaves
                // the icon as it was.
                when (leve) {
                    0 -> dialog.requireView().findViewById<ImageView>(R.id.iv_priority)
                        .setImageResource(
                            R.mipmap.priority_level_0
                        )
                    1 -> dialog.requireView().findViewById<ImageView>(R.id.iv_priority)
                        .setImageResource(
                            R.mipmap.priority_level_1
                        )
                    2 -> dialog.requireView().findViewById<ImageView>(R.id.iv_priority)
                        .setImageResource(
                            R.mipmap.priority_level_2
                        )
                    3 -> dialog.requireView().findViewById<ImageView>(R.id.iv_priority)
                        .setImageResource(
                            R.mipmap.priority_level_3
                        )
                }
            }
        })
        dialog.selectorPriorityDialog!!.showNow(dialog.childFragmentManager, "selectorPriorityDialog")
        // This runs after showNow, which commits synchronously, so the picker is attached before
        // it receives the current level.
        dialog.selectorPriorityDialog!!.updateLeve(dialog.SXScheduleDaoBean!!.priorityleve)
    }
}
