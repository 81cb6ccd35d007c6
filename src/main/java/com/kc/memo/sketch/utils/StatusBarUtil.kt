package com.kc.memo.sketch.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup

/** Screens draw below a clear status bar; these keep their top bars clear of it. */
object StatusBarUtil {

    private fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Pads the view's top by the status bar's height, growing a fixed height to match. */
    fun setPaddingSmart(context: Context, view: View) {
        val height = statusBarHeight(context)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) lp.height += height
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Moves the view down by the status bar's height. */
    fun setMargin(context: Context, view: View) {
        val lp = view.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.topMargin += statusBarHeight(context)
            view.layoutParams = lp
        }
    }

    /** Dark status bar icons on a light screen when dark is true. */
    fun darkMode(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        var flags = decor.systemUiVisibility
        flags = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        decor.systemUiVisibility = flags
    }
}
