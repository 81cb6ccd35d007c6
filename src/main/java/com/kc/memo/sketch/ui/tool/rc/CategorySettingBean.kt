/*
 * Holds one category: id, icon resource, label and checked flag. Because it is Serializable, it
 * can be placed in Bundles.
 */
package com.kc.memo.sketch.ui.tool.rc

import com.kc.memo.sketch.R
import java.io.Serializable

class CategorySettingBean(
    var id: Int = 0,
    // default label icon resource
    var imageString: Int = R.mipmap.category_default_icon,
    var data: String = "自定义",
    var isChecked: Boolean = false
) : Serializable
