/*
 * Binds child task beans into rows that show the task name. When type is 0, the completion icon is
 * hidden and no other styling is done. For any other type, the icon, the strike-through and the
 * text and divider colours follow the bean's isComplate flag and the stored "isNight" preference.
 * A completion change goes through updpateComplate, which edits the bean in the adapter's own list
 * and rebinds only that row, so convert runs again and picks up the new flag.
 */
package com.kc.memo.sketch.ui.home.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXChildTaskBean
import com.kc.memo.sketch.utils.ZSSPUtils

class ChildTaskAdapter(mContext: Context, type: Int) : BaseQuickAdapter<SXChildTaskBean, BaseViewHolder>(R.layout.item_child_tasklist){
    var mContext: Context = mContext;
    var type = type;
    init {
        // Taps on these two views reach the listener registered through the library's child-click
        // mechanism, not the row's own click listener.
        addChildClickViewIds(R.id.im_child_task)
        addChildClickViewIds(R.id.im_add_child)
    }

    /**
     * The position must be a valid index into data. Because the bean itself is changed, the new
     * state survives later rebinds and recycling.
     */
    fun updpateComplate(position: Int ,ischeck:Boolean) {
        data.get(position).isComplate = ischeck
        this.notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: SXChildTaskBean) {
        holder.setText(R.id.tv_child_content,item.taskName)
        // In the type 0 branch, only the text is set, and the icon is removed from layout
        // entirely.
        if (type == 0){
            holder.setGone(R.id.im_add_child,true)
        }else{
            holder.setVisible(R.id.im_add_child,true)
            if (item.isComplate){
                holder.setImageResource(R.id.im_add_child,R.drawable.carik)
                // setFlags replaces the paint's whole flag set rather than adding to it, so the
                // strike-through is the only flag left on.
                holder.getView<TextView>(R.id.tv_child_content).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                holder.getView<TextView>(R.id.tv_child_content).getPaint().setAntiAlias(true)
            }else{
                // Assigning a fresh flag value here clears the strike-through left by the
                // completed branch when a recycled view is reused for an unfinished task.
                holder.getView<TextView>(R.id.tv_child_content).getPaint().setFlags(2)
                holder.getView<TextView>(R.id.tv_child_content).getPaint().setAntiAlias(false)
                holder.setImageResource(R.id.im_add_child,R.drawable.ic_aim)
            }
            // The preference is read on every bind, so a theme change shows up on the next rebind
            // without recreating the adapter.
            if (!ZSSPUtils.getInstance().getBoolean("isNight",false)){
                holder.setTextColor(R.id.tv_child_content,mContext.resources.getColor(R.color.color44))
                holder.setBackgroundColor(R.id.va_line,mContext.resources.getColor(R.color.colorf2))
            }else{
                holder.setTextColor(R.id.tv_child_content,mContext.resources.getColor(R.color.colorfc))
                holder.setBackgroundColor(R.id.va_line,mContext.resources.getColor(R.color.color32))
            }
        }
    }

}
