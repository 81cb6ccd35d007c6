/*
 * Renders label choices by setting one image drawable's level from iconLevel and the background
 * drawable's level from iconColorLevel, with no click handling or state of its own.
 */
package com.kc.memo.sketch.ui.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXProjectListBean

class NewProjectLabelAdapter : BaseQuickAdapter<SXProjectListBean, BaseViewHolder>(R.layout.item_newtask_label_choose) {

    override fun convert(holder: BaseViewHolder, item: SXProjectListBean) {
        holder.getView<ImageView>(R.id.im_img).drawable.setLevel(item.iconLevel)
        holder.getView<ImageView>(R.id.im_label_bg).drawable.setLevel(item.iconColorLevel)
    }
}
