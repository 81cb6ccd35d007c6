/*
 * Binds a category picker in which each row is a CheckBox with an icon drawn above its text. The
 * icon comes from item.imageString used as a drawable resource id. Position 0 gets a fixed
 * background and white text and is never checked. Every other row uses the themed checkbox
 * background and is checked only when its id equals the value from setCategoryId.
 */
package com.kc.memo.sketch.ui.tool.rc.adapter

import android.annotation.SuppressLint
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.rc.CategorySettingBean
import com.kc.memo.sketch.ui.tool.rc.StyleUtils

class CategorySettingAdapter : BaseQuickAdapter<CategorySettingBean, BaseViewHolder>(R.layout.schedule_category_setting_list_item) {
    /**
     * The default of -1 leaves every row unchecked unless an item's id is also -1.
     */
    private var categoryId = -1

    @SuppressLint("UseCompatLoadingForDrawables", "ResourceType")
    override fun convert(holder: BaseViewHolder, item: CategorySettingBean) {
        val cbCategory = holder.getView<CheckBox>(R.id.cb_category)
        val drawable = context.getDrawable(item.imageString)


        if (drawable != null) {
            // setCompoundDrawables draws a drawable only within its bounds, so without this the
            // icon would have zero size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
        }
        cbCategory.setCompoundDrawables(null, drawable, null, null)
        cbCategory.text = item.data

        // Depends on the adapter position, so the first row keeps its special style whatever item
        // sits there.
        if (holder.adapterPosition == 0) {
            cbCategory.setBackgroundResource(R.drawable.progress_bar_style)
            cbCategory.setTextColor(context.resources.getColor(R.color.white, null))
            cbCategory.isChecked = false
        } else {
            cbCategory.setBackgroundResource(StyleUtils.getRmindercheckboxIcon(context))
            cbCategory.isChecked = categoryId == item.id

        }

    }

    /**
     * Stores the id only; the caller must refresh the adapter for the checked state to change.
     */
    fun setCategoryId(categoryId: Int) {
        this.categoryId = categoryId
    }
}
