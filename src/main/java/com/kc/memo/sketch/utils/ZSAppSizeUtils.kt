package com.kc.memo.sketch.utils

object ZSAppSizeUtils {
    /**
     * True when serverVersion is newer than localVersion, comparing dot-separated numbers part by
     * part ("1.2.10" is newer than "1.2.9"; a missing part counts as 0).
     */
    fun isUpdata(localVersion: String, serverVersion: String): Boolean {
        val local = localVersion.split(".")
        val server = serverVersion.split(".")
        for (i in 0 until maxOf(local.size, server.size)) {
            val l = local.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val s = server.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (s != l) return s > l
        }
        return false
    }
}
