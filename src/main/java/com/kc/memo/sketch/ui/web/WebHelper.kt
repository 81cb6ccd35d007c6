package com.kc.memo.sketch.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens [WebActivity] on the page whose address is stored in MMKV under [key] (SplashActivity
 * stores the agreement addresses), with [title] in its top bar.
 */
object WebHelper {
    const val EXTRA_KEY = "key"
    const val EXTRA_TITLE = "title"
    const val EXTRA_TYPE = "type"

    /**
     * [type] is 1 from the consent dialog, before the user agreed, and 0 elsewhere; the page is
     * shown the same way for both.
     */
    @JvmStatic
    @JvmOverloads
    fun showWeb(context: Context, key: String, title: String, type: Int = 0) {
        val intent = Intent(context, WebActivity::class.java)
            .putExtra(EXTRA_KEY, key)
            .putExtra(EXTRA_TITLE, title)
            .putExtra(EXTRA_TYPE, type)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
