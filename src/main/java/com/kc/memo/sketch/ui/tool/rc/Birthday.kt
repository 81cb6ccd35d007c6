/*
 * Holds one dated entry shared by the birthday, memorial and schedule lists. BirthdayUtils stores
 * lists of these as JSON and matches records only by id. Every field is a var, so the entry is
 * mutable.
 */
package com.kc.memo.sketch.ui.tool.rc

/**
 * 生日/纪念/日程  共用item
 */
data class Birthday(
    var id: Int,
    var nickName: String,
    var mYear: Int = 0,
    var mMonth: Int = 0,
    var mDay: Int = 0,
    var days: MutableList<Int> = ArrayList(),
    var isLunar: Boolean = false,//是否时阴历
    var isGoneYear: Boolean = false,//已经过了的日子是否显示在来年
    var isSelected: Boolean = false,
    var iShowed: Boolean = false//是否展示过了
) {
    /**
     * Overrides the generated toString with the same fields, but wraps nickName in quotes.
     */
    override fun toString(): String {
        return "Birthday(id=$id, nickName='$nickName', mYear=$mYear, mMonth=$mMonth, mDay=$mDay, days=$days, isLunar=$isLunar, isGoneYear=$isGoneYear, isSelected=$isSelected, iShowed=$iShowed)"
    }
}
