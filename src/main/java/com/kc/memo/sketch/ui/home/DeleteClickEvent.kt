/*
 * When a schedule bean exists, asks the view model to delete it and watches keyEventState so the
 * screen can close once deletion is reported.
 */
package com.kc.memo.sketch.ui.home

import com.kc.memo.sketch.utils.RxUtils

class DeleteClickEvent(activity: EditNoteActivitySX) : RxUtils.OnEvent {
    val activity = activity
    override fun onEventClick() {
        val bean = activity.SXScheduleDaoBean
        if (bean != null) {
            // DeleteObserver reacts only to this same "delete_schedule" string, so the two
            // literals must stay equal.
            activity.mViewModel.deleteSchedule(
                bean,
                "delete_schedule"
            )
            activity.mViewModel.keyEventState.observe(
                activity,
                DeleteObserver<Any>(this)
            )
        }
    }

}
