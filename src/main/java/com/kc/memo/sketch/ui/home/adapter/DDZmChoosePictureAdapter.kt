/*
 * Shows photo beans as Glide-loaded thumbnails, each with a mark that reflects its isChoose flag.
 * The three update methods change selection directly in the adapter's data and then ask for a
 * redraw. updateAllItems sets every flag. updateSingleItems keeps exactly one item chosen.
 * updateItems toggles one item without touching the others.
 */
package com.kc.memo.sketch.ui.home.adapter

import android.content.Context
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXPhotoAlbumBean

class DDZmChoosePictureAdapter(mcontext: Context)  : BaseQuickAdapter<SXPhotoAlbumBean, BaseViewHolder>(R.layout.item_choose_picture) {
    var mcontext = mcontext
    init {
        addChildClickViewIds(R.id.im_choose)
    }

    fun updateAllItems(choose:Boolean){
        val datasiz = data.size
        for (index in 0 until datasiz){
            data.get(index).isChoose = choose
        }
        this.notifyDataSetChanged()
    }


    /**
     * Clearing every flag first and then toggling means the target always ends up chosen. For
     * example, an item at 2 that was already chosen is cleared and then toggled back to true.
     */
    fun updateSingleItems(position: Int) {
        val datasiz = data.size
        for (index in 0 until datasiz){
            data.get(index).isChoose = false
        }
        data.get(position).isChoose = !data.get(position).isChoose
        this.notifyDataSetChanged()
    }

    /**
     * Only the tapped row is redrawn, and other selections are kept, which allows several items to
     * be chosen at once.
     */
    fun updateItems(position: Int){
        data.get(position).isChoose = !data.get(position).isChoose
        this.notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: SXPhotoAlbumBean) {
        Glide.with(mcontext).load(item.path).into(holder.getView(R.id.im_choose_picture))
        if (item.isChoose){
            holder.setImageResource(R.id.im_choose,R.drawable.that_choose)
        }else{
            holder.setImageResource(R.id.im_choose,R.drawable.ic_aim)
        }
    }
}
