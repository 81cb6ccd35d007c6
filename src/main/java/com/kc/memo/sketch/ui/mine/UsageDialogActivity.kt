/*
 * Shows a screen anchored to the bottom at full width that plays a frame animation while it is
 * open and stops the animation when destroyed.
 */
package com.kc.memo.sketch.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.kc.memo.sketch.R

class UsageDialogActivity : AppCompatActivity() {
    private var drawable: AnimationDrawable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.usage_dialog_activity)
        // The window is pinned to the bottom, set to screen width and sized to its content height;
        // the attributes are assigned back to the window so the change takes effect.
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        // This cast throws ClassCastException if the layout's image drawable is not an
        // AnimationDrawable.
        drawable = findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (drawable != null) {
            if (drawable?.isRunning!!) {
                drawable?.stop()
            }
        }
    }


}
