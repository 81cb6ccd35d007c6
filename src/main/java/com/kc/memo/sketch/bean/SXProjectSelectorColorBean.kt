/*
 * Pairs one icon colour level, default 1, with a selection flag that starts false.
 */
package com.kc.memo.sketch.bean

class SXProjectSelectorColorBean {
    /**
     * 颜色级别
     */
    var iconColorLevel : Int = 1
    /**
     * 是否选择
     */
    var isSelector : Boolean = false
}
