/*
 * Binds schedule beans into note rows. Each row shows the title, a start~end date range, an
 * overdue label, a status icon chosen by completion and priority, and a finished/total count of
 * child tasks decoded from JSON. Completion changes go through updpateComplate, which edits the
 * bean and rebinds one row. Taps on the status icon arrive through child-click. The isMonth flag
 * matters only in the final colour block.
 */
package com.kc.memo.sketch.ui.home.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXChildTaskBean
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.utils.DateUtils
import com.kc.memo.sketch.utils.ZSSPUtils
import java.lang.reflect.Type

class NotesAdapter(mcontext: Context, isMonth: Boolean = false) : BaseQuickAdapter<SXScheduleDaoBean, BaseViewHolder>(
    R.layout.item_notes) {
    var mcontext = mcontext
    var isMonth = isMonth
    init {
        addChildClickViewIds(R.id.iv_status)
    }

    /**
     * The position must index into data. Rebinding reruns convert, which restyles the icon,
     * strike-through and colour from the new flag.
     */
    fun updpateComplate(position: Int ,ischeck:Boolean) {
        data.get(position).isComplate = ischeck
        this.notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: SXScheduleDaoBean) {
        holder.setText(R.id.tv_content,item.scheduleTitle)
        // Both times are asserted non-null, so a bean missing either one throws when its row is
        // bound.
        holder.setText(R.id.tv_time,DateUtils.getDateToString(item.startDayTime!!)+"~"+DateUtils.getDateToString(item.endDayTime!!))
        //逾期
        val overDate = DateUtils.getOverDate(item.endDayTime!!)
        if (overDate > 0){
            holder.setVisible(R.id.tv_date_overdue,true)
            // An overDate of 3 gives "已逾期3天"; since only positive values reach here, the text is
            // simply the day count inside that phrase.
            holder.setText(R.id.tv_date_overdue,"已逾期"+"${overDate}".replace("-","")+"天")
        }else{
            holder.setGone(R.id.tv_date_overdue,true)
        }
        if (item.isComplate){
            holder.setImageResource(R.id.iv_status,R.drawable.carik)
            holder.setTextColor(R.id.tv_content,mcontext.getColor(R.color.colordb))
            holder.getView<TextView>(R.id.tv_content).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.getView<TextView>(R.id.tv_content).getPaint().setAntiAlias(true);
        }else{
            // Replacing the whole flag set clears a strike-through left on a recycled view by a
            // completed task.
            holder.getView<TextView>(R.id.tv_content).getPaint().setFlags(2);
            holder.getView<TextView>(R.id.tv_content).getPaint().setAntiAlias(false);
            holder.setTextColor(R.id.tv_content,mcontext.getColor(R.color.color44))
            // Priorities 0 to 3 pick an icon. Any other value sets none, so the row keeps whatever
            // icon its recycled view last showed.
            when(item.priorityleve){
                0->{
                    holder.setImageResource(R.id.iv_status,R.drawable.ic_yuan)
                }
                1->{
                    holder.setImageResource(R.id.iv_status,R.drawable.ic_weilan2)
                }
                2->{
                    holder.setImageResource(R.id.iv_status,R.drawable.ic_yellow2)
                }
                3->{
                    holder.setImageResource(R.id.iv_status,R.drawable.ic_red2)
                }
            }
        }
        // A null or empty string hides both child-task views, and no JSON parsing happens.
        if (item.childTasks.isNullOrEmpty()){
            holder.setGone(R.id.tv_has_childtask,true)
            holder.setGone(R.id.tv_task_hasfinished,true)
        }else{
            holder.setVisible(R.id.tv_has_childtask,true)
            holder.setVisible(R.id.tv_task_hasfinished,true)
            val listType: Type = object : TypeToken<List<SXChildTaskBean>>() {}.type
            // The JSON is parsed again on every bind. If it parses to null, the !! throws.
            val childBeans: List<SXChildTaskBean> = Gson().fromJson<List<SXChildTaskBean>>(item.childTasks, listType)!!
            var hasFinished  =0
            for (i in childBeans.indices) {
                if (childBeans.get(i).isComplate){
                    hasFinished++
                }
            }
            // For example, 2 completed out of 5 child tasks shows "2/5".
            holder.setText(R.id.tv_task_hasfinished,"${hasFinished}/${childBeans.size}")
        }
        // This block runs last, so it decides the final content colour of every row not completed;
        // completed rows keep their dimmed colour. Night colours apply only outside the month view.
        if (ZSSPUtils.getInstance().getBoolean("isNight",false) && !isMonth && !item.isComplate){
            holder.setTextColor(R.id.tv_content,mcontext.resources.getColor(R.color.colorfc))
        }else if (!item.isComplate){
            holder.setTextColor(R.id.tv_content,mcontext.resources.getColor(R.color.color44))
        }
    }
}
