/*
 * Binds stored timers to list rows, choosing an icon from the label text and showing a delete
 * button only in edit mode. A tap on that button reports the row's current adapter position to the
 * registered listener.
 */
package com.kc.memo.sketch.ui.tool.timer

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.timer.bean.Timer

class TimerAdapter : BaseQuickAdapter<Timer, BaseViewHolder>(R.layout.item_timer) {

    private var isEdit: Boolean = false

    fun setEditTimer(isEdit: Boolean) {
        this.isEdit = isEdit
        // Rebinds every row so each delete button picks up the new mode.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Timer) {
        holder.setText(R.id.tvTitle, item.label)
        // Labels containing 跑步 or 阅读 get a dedicated icon and hide the letter view, and other
        // labels show their first character over a generic icon.
        if (item.label.contains("跑步")) {
            holder.setGone(R.id.tvw, true)
            holder.setImageResource(R.id.iv, R.drawable.ic_timer_run)
        } else if (item.label.contains("阅读")) {
            holder.setGone(R.id.tvw, true)
            holder.setImageResource(R.id.iv, R.drawable.ic_timer_read)
        } else {
            holder.setVisible(R.id.tvw, true)
            holder.setText(R.id.tvw, item.label.substring(0, 1))
            holder.setImageResource(R.id.iv, R.drawable.ic_timer_minute)
        }
        if (isEdit) {
            holder.setVisible(R.id.ivDelete, true)
        } else {
            holder.setGone(R.id.ivDelete, true)
        }
        holder.getView<ImageView>(R.id.ivDelete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mLinstener != null) {
                    // The position is read at click time, so it reflects any moves since binding.
                    mLinstener?.onClick(holder.adapterPosition)
                }
            }

        })
    }

    private var mLinstener: Linstener? = null
    fun setDeleteListener(mLinstener: Linstener?) {
        this.mLinstener = mLinstener
    }

    interface Linstener {
        fun onClick(position: Int)
    }

}
