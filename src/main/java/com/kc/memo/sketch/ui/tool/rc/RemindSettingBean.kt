package com.kc.memo.sketch.ui.tool.rc

import java.io.Serializable

/**
 * Config skips type 1; types 2 to 8 take data as minutes.
 */
class RemindSettingBean(
    var type: Int = 2,// 类型，1：不提醒，9：自定义
    var data: Int = 0,// 类型的值 value * 分钟类型
    var customType: Int = 0,  // 1 分钟，2 小时， 3 天
) : Serializable
