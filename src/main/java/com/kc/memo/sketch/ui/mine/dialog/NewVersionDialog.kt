package com.kc.memo.sketch.ui.mine.dialog

import android.animation.AnimatorSet
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseDialog
import com.kc.memo.sketch.utils.ZSToastUtils

/**
 * Tells of a newer version from the update server: its number and notes, and a button that opens
 * the download address. When [mustUpdate] is "1" the update cannot be put off: no cancel button,
 * and Back or an outside tap does not close the dialog.
 */
class NewVersionDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: String
) : SXBaseDialog(context) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_new_version
    }

    override fun init() {
        val forced = mustUpdate == "1"
        setCancelable(!forced)
        findViewById<TextView>(R.id.tv_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_version_body).text = versionBody
        findViewById<TextView>(R.id.tv_cancel).visibility = if (forced) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            } catch (e: ActivityNotFoundException) {
                ZSToastUtils.showShort("无法打开下载地址")
            }
            if (!forced) dismiss()
        }
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
