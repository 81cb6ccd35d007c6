/*
 * Shows the about screen: setLayoutId supplies the layout, initView makes the back icon close the
 * screen, and initData pads the top bar for the status bar and then fills in the title and the
 * app's version name prefixed with V.
 */
package com.kc.memo.sketch.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity
import com.kc.memo.sketch.utils.AppUtils
import com.kc.memo.sketch.utils.StatusBarUtil

class AboutUsActivitySX : SXBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_about_us
    }


    override fun initView(savedInstanceState: Bundle?) {
       findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text ="关于我们"
        findViewById<TextView>(R.id.tv_version).text ="V"+ AppUtils.getAppVersionName()
    }


}
