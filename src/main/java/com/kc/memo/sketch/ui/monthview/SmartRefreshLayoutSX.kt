package com.kc.memo.sketch.ui.monthview

import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** SmartRefreshLayout.setEnableRefresh under the obfuscated name MonthViewFragmentSX calls. */
fun SmartRefreshLayout.糴龘鼕籲(enabled: Boolean) = setEnableRefresh(enabled)

/** SmartRefreshLayout.finishRefresh under the obfuscated name MonthViewFragmentSX calls. */
fun SmartRefreshLayout.蠶鱅鼕() = finishRefresh()
