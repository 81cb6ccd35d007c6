/*
 * Shapes and animates the app's dialogs: subclasses supply the layout, width fraction and animator
 * sets, and the base applies them in onCreate, onStart and dismiss. The real dismissal is held
 * back until an exit animation ends.
 */
package com.kc.memo.sketch.ui.base

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.app.Dialog
import com.kc.memo.sketch.R

/**
 * Base of the app's plain dialogs: sets getContentViewId as the content, makes the window
 * setWidthScale of the screen's width, then calls init. Enter and exit animations run on the
 * content when given.
 */
abstract class SXBaseDialog(context: Context) : Dialog(context, R.style.SXBaseDialog) {

    abstract fun getContentViewId(): Int

    abstract fun init()

    abstract fun setWidthScale(): Float

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.let {
            // A transparent window background leaves only the layout's own background visible.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width is a fraction of the screen, e.g. 0.8 of 1080 px gives 864 px; height follows
            // the content.
            it.setLayout((context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.let { anim ->
            window?.decorView?.let { anim.setTarget(it) }
            anim.start()
        }
    }

    override fun dismiss() {
        val exit = setExitAnim()
        if (exit == null) {
            super.dismiss()
            return
        }
        window?.decorView?.let { exit.setTarget(it) }
        exit.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // super@SXBaseDialog calls Dialog.dismiss directly, so closing after the animation
                // does not start the animation again.
                super@SXBaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
