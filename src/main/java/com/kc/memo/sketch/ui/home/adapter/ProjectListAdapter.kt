/*
 * Binds project beans into swipeable rows whose icon and background drawables follow the bean's
 * levels, with a checkmark for isCheck and a delete area. A ViewBinderHelper keyed by project id
 * keeps each row's open or closed swipe state across view recycling. Swiping is locked for the
 * first five adapter positions and unlocked from the sixth on. The delete area is hidden for one
 * built-in project, identified by its name and zero levels.
 */
package com.kc.memo.sketch.ui.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.kc.memo.sketch.R
import com.kc.memo.sketch.bean.SXProjectListBean

class ProjectListAdapter : BaseQuickAdapter<SXProjectListBean, BaseViewHolder>(R.layout.item_porject_list) {

    init {
        addChildClickViewIds(R.id.iv_selector)
        addChildClickViewIds(R.id.tv_delete)
    }
    /**
     * Property initializers and init blocks run in textual order, so this is assigned before the
     * init below dereferences it with !!.
     */
    var binderHelper: ViewBinderHelper? = ViewBinderHelper()

    init {
        // open only one row at a time
        binderHelper!!.setOpenOnlyOne(true);
    }

    override fun convert(holder: BaseViewHolder, item: SXProjectListBean) {
        // The swipe state is keyed by the id as a string, so two beans with the same id would
        // share one open/closed state.
        binderHelper!!.bind(holder.getView<SwipeRevealLayout>(R.id.srl_swipreveal), "${item.id}")
        val img: ImageView = holder.getView(R.id.im_img)
        val imgbg: ImageView = holder.getView(R.id.im_img_bg)
        img.drawable.setLevel(item.iconLevel);
        imgbg.drawable.setLevel(item.iconColorLevel);
        holder.setText(R.id.tv_project_name,item.projectName)
        if (item.isCheck){
            holder.setImageResource(R.id.iv_selector,R.drawable.that_choose)
        }else{
            holder.setImageResource(R.id.iv_selector,R.drawable.ic_aim)
        }
        // All three conditions must hold. A name containing "无" with levels 0 and 0 hides the
        // delete area, while the same name with iconLevel 1 shows it. A null projectName throws
        // here.
        if (item.projectName!!.contains("无") && item.iconLevel == 0 && item.iconColorLevel == 0){
            holder.setGone(R.id.ll_delete,true)
        }else{
            holder.setGone(R.id.ll_delete,false)
        }
        // Positions 0 to 4 are locked and 5 onward can be dragged. Both the lock and the listener
        // are set in each branch because recycled views carry over the previous row's settings.
        if (holder.adapterPosition > 4){
            holder.getView<SwipeRevealLayout>(R.id.srl_swipreveal).setLockDrag(false)
            // All three callbacks are empty, so this listener reacts to nothing.
            holder.getView<SwipeRevealLayout>(R.id.srl_swipreveal).setSwipeListener(object : SwipeRevealLayout.SwipeListener{
                override fun onOpened(view: SwipeRevealLayout) {
                }

                override fun onClosed(view: SwipeRevealLayout) {
                }

                override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {
                }
            });
        }else{
            holder.getView<SwipeRevealLayout>(R.id.srl_swipreveal).setSwipeListener(null);
            holder.getView<SwipeRevealLayout>(R.id.srl_swipreveal).setLockDrag(true)
        }
    }
}
