/*
 * Shows one web page under a top bar with a back button and a title: initView fills the bar from
 * the title extra, and initData looks up the page address stored under the key extra and loads it
 * in the WebView.
 */
package com.kc.memo.sketch.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.utils.StatusBarUtil
import com.kc.memo.sketch.utils.ZSMmkvUtil

/**
 * The web screen behind [WebHelper]: loads the address stored in MMKV under the extra "key".
 */
class WebActivity : SXBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(WebHelper.EXTRA_TITLE)
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        // Links inside the page open here, not in an outside browser.
        webView.webViewClient = WebViewClient()
        val url = ZSMmkvUtil.getString(intent.getStringExtra(WebHelper.EXTRA_KEY) ?: "")
        // A null or empty address loads nothing and leaves the view blank.
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }

    override fun onDestroy() {
        // Destroys the WebView with the screen to free its resources.
        findViewById<WebView>(R.id.web_view).destroy()
        super.onDestroy()
    }
}
