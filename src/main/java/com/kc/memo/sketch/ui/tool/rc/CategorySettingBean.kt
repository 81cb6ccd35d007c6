package com.kc.memo.sketch.ui.tool.rc

import java.io.Serializable

/**
 * Serializable, so it can be put in an Intent or Bundle.
 */
class CategorySettingBean(
    var id: Int = 0,
    // default label icon resource
    var imageString: Int = 2131558437,
    var data: String = "自定义",
    var isChecked: Boolean = false
) : Serializable
