package com.kc.memo.sketch.ui.home.dialog

class InitViewEvent1ConfirmListener(private val parent: InitViewEvent1) : CommonTipDialogSX.OnClickListen {

    /**
     * As on the other close paths, showSoft(0) runs before dismiss.
     */
    override fun onClickConfrim() {
        parent. dialog.showSoft(0)
        parent. dialog.dismiss()
    }

}
