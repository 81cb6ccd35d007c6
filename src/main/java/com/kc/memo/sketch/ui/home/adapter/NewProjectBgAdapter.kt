/*
 * Renders colour choices by switching each row's image drawable to the bean's iconColorLevel. The
 * selector mark is shown only on beans flagged isSelector.
 */
package com.kc.memo.sketch.ui.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXProjectSelectorColorBean

class NewProjectBgAdapter : BaseQuickAdapter<SXProjectSelectorColorBean, BaseViewHolder>(R.layout.item_newtask_bg_choose) {

    override fun convert(holder: BaseViewHolder, item: SXProjectSelectorColorBean) {
        holder.getView<ImageView>(R.id.im_img).drawable.setLevel(item.iconColorLevel)
        if (item.isSelector){
            holder.setVisible(R.id.iv_selector,true)
        }else{
            // Gone rather than invisible, so an unselected row's mark takes no layout space.
            holder.setGone(R.id.iv_selector,true)
        }
    }
}
