package com.kc.memo.sketch.utils

import android.app.ActivityManager
import android.content.Context

object ZSAppRomutils {
    /** True while one of this app's processes is the one in front. */
    fun appOnForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = am.runningAppProcesses ?: return false
        return processes.any {
            it.processName == context.packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
