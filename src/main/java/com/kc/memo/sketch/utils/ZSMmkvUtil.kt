package com.kc.memo.sketch.utils

import com.tencent.mmkv.MMKV

/**
 * The app's key-value store (MMKV's default instance). Missing keys read as null, 0 or false;
 * getBooleanNew reads a missing key as true.
 */
object ZSMmkvUtil {
    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    @JvmStatic
    fun set(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun set(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun set(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    @JvmStatic
    fun getString(key: String): String? = mmkv.decodeString(key, null)

    @JvmStatic
    fun getStringDefault(key: String, defaultValue: String): String = mmkv.decodeString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun getInt(key: String): Int = mmkv.decodeInt(key, 0)

    @JvmStatic
    fun getBoolean(key: String): Boolean = mmkv.decodeBool(key, false)

    @JvmStatic
    fun getBooleanNew(key: String): Boolean = mmkv.decodeBool(key, true)
}
