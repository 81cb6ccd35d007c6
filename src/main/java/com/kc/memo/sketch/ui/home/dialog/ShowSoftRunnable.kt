/*
 * Runnable that calls showSoft(1) on the listener's dialog, only when that dialog's view has an
 * et_title field.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.widget.EditText
import com.kc.memo.sketch.R

internal class ShowSoftRunnable(private val lisenter: BottomScheduleCreateDialog.showLisenter) :
    Runnable {

    override fun run() {
        if (null != lisenter.dialog.requireView().findViewById<EditText>(R.id.et_title)) {
            lisenter.dialog.showSoft(1)

        }
    }
}
