/*
 * Shows a priority picker with four radio buttons that map to levels 0 to 3. Confirm reads the
 * checked button, passes its text and level to the SelectorPriorityListener, then dismisses. Both
 * confirm and cancel go through dismiss, which notifies the DismissListener first. updateLeve
 * stores a level and checks the matching button, which needs the dialog's view to exist already.
 */
package com.kc.memo.sketch.ui.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.kc.memo.sketch.R
import com.kc.memo.sketch.app.SXApplication

/**
 * priorityleve is only used to preset the radio group and is not the value reported on confirm.
 */
class SelectorPriorityDialogSX(var mcontext: Context, var priorityleve: Int?=-1): YNCommonDialogSX() {
    // The fragment manager re-creates a shown dialog through this, e.g. when the screen turns.
    constructor() : this(SXApplication.CONTEXT)


    private var mSelectorPriorityListener: SelectorPriorityListener? = null
    interface SelectorPriorityListener {
        fun getPriority(priorityName: String, levle: Int)
    }

    fun setSelectorPriorityListener(listener: SelectorPriorityListener) {
        mSelectorPriorityListener = listener
    }
    private var mListener: DismissListener? = null

    interface DismissListener {
        fun onDismiss()
    }

    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_priority
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }


    private fun initView() {
        view!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // With no priority listener set, the group is not read, but the dialog still
            // dismisses.
            mSelectorPriorityListener?.let {
                var priorityname="不重要不紧急"
                // This local shadows the property, so the reported level comes only from the
                // checked button. Example: rb_priority_three checked gives its text and level 2;
                // no button checked gives the built-in name and level 0.
                var priorityleve=0;
                val rg_priority = view!!.findViewById<RadioGroup>(R.id.rg_priority);
                when (rg_priority.checkedRadioButtonId) {
                    R.id.rb_priority_three -> {
                        priorityname = view!!.findViewById<RadioButton>(R.id.rb_priority_three).text.toString()
                        priorityleve=2;
                    }
                    R.id.rb_priority_one -> {
                        priorityname = view!!.findViewById<RadioButton>(R.id.rb_priority_one).text.toString()
                        priorityleve=0;
                    }
                    R.id.rb_priority_two -> {
                        priorityname = view!!.findViewById<RadioButton>(R.id.rb_priority_two).text.toString()
                        priorityleve=1;
                    }
                    R.id.rb_priority_four -> {
                        priorityname = view!!.findViewById<RadioButton>(R.id.rb_priority_four).text.toString()
                        priorityleve=3;
                    }
                }

                it.getPriority(priorityname,priorityleve)
            }
            dismiss()
        }
    }

    /**
     * Mapping: 0 to rb_priority_one, 1 to two, 2 to three, 3 to four. Any other value, such as the
     * default -1, checks nothing and leaves the group as it is.
     */
    private fun setLeve(){
        when(priorityleve){
            0->{
                view!!.findViewById<RadioButton>(R.id.rb_priority_one).isChecked = true
            }
            1->{
                view!!.findViewById<RadioButton>(R.id.rb_priority_two).isChecked = true
            }

            2->{
                view!!.findViewById<RadioButton>(R.id.rb_priority_three).isChecked = true
            }

            3->{
                view!!.findViewById<RadioButton>(R.id.rb_priority_four).isChecked = true
            }
        }
    }

    /**
     * The listener is notified before the dialog is removed, on both confirm and cancel.
     */
    override fun dismiss() {
        mListener?.onDismiss()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style applies before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.dialog_theme)
    }

    /**
     * setLeve dereferences view with !!, so this must be called after the dialog's view is
     * created.
     */
    fun updateLeve(pirority: Int? = -1) {
        this.priorityleve = pirority
        setLeve()
    }
}
