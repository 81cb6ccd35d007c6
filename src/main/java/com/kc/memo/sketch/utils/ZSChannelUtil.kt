package com.kc.memo.sketch.utils

import android.content.Context
import android.content.pm.PackageManager

object ZSChannelUtil {
    private const val DEFAULT_CHANNEL = "official"

    /** The channel named by the manifest's meta-data "CHANNEL", else the default channel. */
    fun getChannel(context: Context): String = try {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        info.metaData?.get("CHANNEL")?.toString() ?: DEFAULT_CHANNEL
    } catch (e: PackageManager.NameNotFoundException) {
        DEFAULT_CHANNEL
    }
}
