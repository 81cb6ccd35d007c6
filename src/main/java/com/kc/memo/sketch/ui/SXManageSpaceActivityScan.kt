/*
 * Activity that shows the activity_manage_space layout and does nothing in its data and view setup
 * hooks.
 */
package com.kc.memo.sketch.ui

import android.os.Bundle
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.base.SXBaseActivity

class SXManageSpaceActivityScan : SXBaseActivity() {

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_manage_space
    }
}
