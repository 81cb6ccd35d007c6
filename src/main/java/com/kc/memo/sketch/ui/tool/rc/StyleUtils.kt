package com.kc.memo.sketch.ui.tool.rc

import android.content.Context
import com.kc.memo.sketch.R

object StyleUtils {

    /**
     * The bar drawn under the chosen tab of the add screen.
     */
    fun getRBIcon(context: Context): Int = R.drawable.rc_tab_indicator

    /**
     * The background of a category box, with a checked and an unchecked state.
     */
    fun getRmindercheckboxIcon(context: Context): Int = R.drawable.rc_category_check_bg
}
