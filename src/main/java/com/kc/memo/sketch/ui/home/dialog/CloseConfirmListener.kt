/*
 * Hides the soft input with showSoft(0) and dismisses the schedule dialog once the user confirms.
 */
package com.kc.memo.sketch.ui.home.dialog

class CloseConfirmListener(private val parent: CloseEventListener) : CommonTipDialogSX.OnClickListen {

    override fun onClickConfrim() {
        parent. dialog.showSoft(0)
        parent. dialog.dismiss()
    }

}
