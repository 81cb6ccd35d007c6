package com.kc.memo.sketch.utils

import com.kc.memo.sketch.app.SXApplication

object AppUtils {
    /** The versionName of this app's manifest, or "" when it has none. */
    fun getAppVersionName(): String {
        val context = SXApplication.CONTEXT
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
