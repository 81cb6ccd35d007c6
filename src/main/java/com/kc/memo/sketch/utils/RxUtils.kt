package com.kc.memo.sketch.utils

import android.view.View

/** Click handling that lets a view take one click per second, so a double tap acts once. */
object RxUtils {
    private const val WINDOW_MS = 1000L

    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, onEvent: OnEvent) {
        var last = 0L
        view.setOnClickListener {
            val now = android.os.SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= WINDOW_MS) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
