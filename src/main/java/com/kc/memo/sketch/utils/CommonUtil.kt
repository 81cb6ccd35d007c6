/*
 * Turns dp into pixels, rounded: 10 dp at density 2.75 gives 28.
 */
package com.kc.memo.sketch.utils

import android.content.Context

object CommonUtil {
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
