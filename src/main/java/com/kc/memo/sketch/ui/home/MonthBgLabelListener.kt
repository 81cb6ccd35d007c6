package com.kc.memo.sketch.ui.home

import android.widget.ImageView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.home.dialog.NewCreatProjectDialogSX
import com.kc.memo.sketch.utils.ColorUtils

class MonthBgLabelListener(handler: MonthBgClickEvent) : NewCreatProjectDialogSX.NewProjectListener {

    private val mHandle = handler ;
    override fun comfrimProjectLabel(position: Int, level: Int, projectName: String) {
        var img_bg = mHandle.activity.findViewById<ImageView>(R.id.iv_month_bg);
        // The level selects the drawable state and also indexes ColorUtils.colors, so it must be a
        // valid index there.
        img_bg.drawable.setLevel(level)
        mHandle.activity.SXScheduleDaoBean!!.monthViewBackground =  ColorUtils.colors.get(level);
    }
}
