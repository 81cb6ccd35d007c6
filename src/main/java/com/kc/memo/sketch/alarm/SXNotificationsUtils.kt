package com.kc.memo.sketch.alarm

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object SXNotificationsUtils {
    /** False when the user has switched this app's notifications off. */
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
