package com.kc.memo.sketch.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.kc.memo.sketch.app.SXApplication

/** Toasts that may be asked for from any thread; they are shown on the main thread. */
object ZSToastUtils {
    private val handler = Handler(Looper.getMainLooper())

    fun showShort(text: String) = show(text, Toast.LENGTH_SHORT)

    fun showLong(text: String) = show(text, Toast.LENGTH_LONG)

    private fun show(text: String, duration: Int) {
        handler.post { Toast.makeText(SXApplication.CONTEXT, text, duration).show() }
    }
}
