package com.kc.memo.sketch.utils

import java.util.UUID

object ZSDeviceUtils {
    private const val KEY = "unique_device_id"

    /** An id made once for this install and kept in MMKV. */
    fun getUniqueDeviceId(): String {
        ZSMmkvUtil.getString(KEY)?.let { if (it.isNotEmpty()) return it }
        val id = UUID.randomUUID().toString().replace("-", "")
        ZSMmkvUtil.set(KEY, id)
        return id
    }
}
