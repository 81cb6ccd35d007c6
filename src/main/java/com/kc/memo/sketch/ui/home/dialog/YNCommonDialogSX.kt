package com.kc.memo.sketch.ui.home.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the app's dialog fragments: inflates getLayoutId, hands the view to viewCreated, and
 * sizes the window to setWidthScale of the screen's width (0 or less keeps the theme's size).
 */
abstract class YNCommonDialogSX : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun viewCreated(view: View?, savedInstanceState: Bundle?)

    open fun setWidthScale(): Float = 0.8f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val scale = setWidthScale()
        if (scale > 0) {
            dialog?.window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.setLayout((resources.displayMetrics.widthPixels * scale).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /** Shows this dialog unless it is already added. */
    fun showDialog(fm: FragmentManager) {
        if (!isAdded) show(fm, javaClass.simpleName)
    }
}
