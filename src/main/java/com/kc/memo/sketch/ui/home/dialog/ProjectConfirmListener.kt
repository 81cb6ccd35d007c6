package com.kc.memo.sketch.ui.home.dialog

import android.widget.ImageView

import com.kc.memo.sketch.R
import com.kc.memo.sketch.utils.ColorUtils

class ProjectConfirmListener(private val parent: ProjectEventListener) : NewCreatProjectDialogSX.NewProjectListener
{

    // index sets both the drawable level and the ColorUtils.colors entry, so it must be valid for colors;
    // type and projectName are unused.
    override fun comfrimProjectLabel(type: Int, index: Int, projectName: String) {
        parent. dialog.view!!.findViewById<ImageView>(R.id. iv_month_bg).drawable.level = index
        parent. dialog.SXScheduleDaoBean!!.monthViewBackground=ColorUtils.colors[index]

    }
}
