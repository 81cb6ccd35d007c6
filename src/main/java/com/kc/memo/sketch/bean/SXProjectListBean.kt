/*
 * Project category row whose icon and colour levels default to 1 and whose id defaults to 0;
 * data-class equality and copy cover all five fields, including isCheck.
 */
package com.kc.memo.sketch.bean

data class SXProjectListBean(
    /**
     * 项目名称
     */
    var projectName : String ? = null,
    /**
     * 项目icon
     */
    var iconLevel : Int = 1,
    /**
     * icon的颜色
     */
    var iconColorLevel : Int = 1,

    /**
     * 是否选中
     */
    var isCheck : Boolean = false,
    /**
     * 项目类别id
     */
    var id : Long = 0,
)
