/*
 * Shows image path strings as equal-width tiles. The literal item "add" is drawn as an add icon,
 * and anything else is loaded by Glide. Taps on a tile's image arrive through the child-click
 * mechanism.
 */
package com.kc.memo.sketch.ui.home.adapter

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.calendarview.CalendarUtil

class UploadaImageAdapter(mcontext: Context) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_uplaod_image) {
    var mcontext = mcontext
    init {
        addChildClickViewIds(R.id.iv_img)
    }
    override fun convert(holder: BaseViewHolder, item: String) {
        val rootParams = holder.getView<ConstraintLayout>(R.id.cl_root).layoutParams
        // The tile width is the screen width minus 70dp, split five ways. For example, if dipToPx
        // gives 210 for 70f, a 1080-pixel-wide screen gives (1080 − 210) / 5 = 174 pixels per
        // tile.
        rootParams.width = (mcontext.resources.displayMetrics.widthPixels - CalendarUtil.dipToPx(mcontext,70f))/5
        holder.getView<ConstraintLayout>(R.id.cl_root).layoutParams = rootParams
        // Only an exact match on "add" counts; every other string is treated as a path.
        if (item.equals("add")){
            holder.setImageResource(R.id.iv_img,R.drawable.add_i)
        }else{
            Glide.with(mcontext).load(item).into(holder.getView(R.id.iv_img))
        }
        // The sixth tile's image is gone, but the tile keeps its width, so at most five images are
        // visible.
        if (holder.adapterPosition == 5){
            holder.setGone(R.id.iv_img,true)
        }else{
            holder.setVisible(R.id.iv_img,true)
        }
    }
}
