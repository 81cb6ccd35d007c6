package com.kc.memo.sketch.ui.tool.timer

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

/**
 * A popup that inflates [layoutId], hands the view to [callback] at once to fill it, and closes
 * on a tap outside. Its width and height are the measured size of the content, so callers can
 * place it with them.
 */
class CommonPoPWindow(context: Context, callback: PopCallback, @LayoutRes layoutId: Int) : PopupWindow(context) {

    interface PopCallback {
        fun getPopWindowChildView(contentView: View?)
    }

    init {
        // Inflated against a throwaway parent so the root keeps its own layout size.
        val view = LayoutInflater.from(context).inflate(layoutId, FrameLayout(context), false)
        contentView = view
        callback.getPopWindowChildView(view)
        view.measure(measureSpec(view.layoutParams.width), measureSpec(view.layoutParams.height))
        width = view.measuredWidth
        height = view.measuredHeight
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun measureSpec(size: Int) =
        if (size > 0) View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
}
