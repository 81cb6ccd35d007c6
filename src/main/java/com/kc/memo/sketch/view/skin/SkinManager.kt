package com.kc.memo.sketch.view.skin

import android.content.Context
import com.kc.memo.sketch.utils.ZSMmkvUtil

/**
 * The app's skin: a suffix ("white" or "black") kept in MMKV under "skin_suffix". Resources named
 * with the suffix belong to that skin.
 */
class SkinManager private constructor() {
    var suffix: String = DEFAULT
        private set

    fun init(context: Context) {
        suffix = ZSMmkvUtil.getString(KEY)?.takeIf { it.isNotEmpty() } ?: DEFAULT
    }

    fun changeSkin(suffix: String) {
        this.suffix = suffix
        ZSMmkvUtil.set(KEY, suffix)
    }

    companion object {
        private const val KEY = "skin_suffix"
        private const val DEFAULT = "white"
        private val INSTANCE = SkinManager()

        @JvmStatic
        fun getInstance(): SkinManager = INSTANCE
    }
}
