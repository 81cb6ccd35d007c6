/*
 * Shows a bottom-anchored dialog where the user picks a unit with a radio group and a count with a
 * number picker, then sends the pair to a listener. onCreate sets the layout and window
 * attributes, then initView binds the views, applies the starting unit from the constructor and
 * installs a radio-group listener that routes through initNumberPicker. The current unit is
 * tracked by each radio button's selected flag, not its checked state. The confirm handler reads
 * that flag to choose the unit code it passes to sure.
 */
package com.kc.memo.sketch.ui.tool.rc.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.kc.memo.sketch.R
import com.shawnlin.numberpicker.NumberPicker

// customType: 1 = minutes, 2 = hours, 3 = days
class CustomDateDialog(activity: Activity?, private val customType: Int = 1, private val customTime: Int = 1) :
    Dialog(activity!!, R.style.SXBaseDialog) {
    /**
     * View references filled in by initView; they stay null until onCreate has run.
     */
    private var customDateRadioGroup: RadioGroup? = null
    private var customDateRadioMinutes: RadioButton? = null
    private var customDateRadioHour: RadioButton? = null
    private var customDateRadioDay: RadioButton? = null
    private var customDateSelectTime: NumberPicker? = null
    /**
     * Receives the cancel and sure callbacks; the cancel branch dereferences it without a null
     * check, so it has to be set before that button is tapped.
     */
    var listener: OnSelectButtonListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_date)
        // Neither back press nor an outside touch closes the dialog, so the only ways out are the
        // two buttons, and both dismiss it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = this.window
        // Changes the window's attribute object in place to pin the dialog to the bottom edge at
        // full width with wrap-content height.
        val params = window!!.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT

        initView()

    }

    private fun initView() {
        customDateRadioGroup = findViewById(R.id.custom_date_radioGroup)
        customDateRadioMinutes = findViewById(R.id.custom_date_minutes)
        customDateRadioHour = findViewById(R.id.custom_date_hour)
        customDateRadioDay = findViewById(R.id.custom_date_day)
        customDateSelectTime = findViewById(R.id.custom_date_select_time)

        findViewById<View>(R.id.custom_date_cancel).setOnClickListener(ClickListener())
        findViewById<View>(R.id.custom_date_sure).setOnClickListener(ClickListener())

        // Sets the starting state: the chosen button is marked selected and checked, only its
        // label is bold, and the picker gets that unit's range. For example, customType 2 gives a
        // range of 1 to 23 with customTime as the value. Any other customType leaves no button
        // selected, so confirming would call no sure.
        when (customType) {
            1 -> {
                customDateRadioMinutes!!.isSelected = true
                customDateRadioMinutes!!.isChecked = true
                customDateRadioMinutes!!.setTypeface(null, Typeface.BOLD)
                customDateRadioHour!!.setTypeface(null, Typeface.NORMAL)
                customDateRadioDay!!.setTypeface(null, Typeface.NORMAL)

                customDateSelectTime!!.maxValue = 59
                customDateSelectTime!!.minValue = 1
                customDateSelectTime!!.value = customTime

            }
            2 -> {
                customDateRadioHour!!.isSelected = true
                customDateRadioHour!!.isChecked = true
                customDateRadioMinutes!!.setTypeface(null, Typeface.NORMAL)
                customDateRadioHour!!.setTypeface(null, Typeface.BOLD)
                customDateRadioDay!!.setTypeface(null, Typeface.NORMAL)
                customDateSelectTime!!.maxValue = 23
                customDateSelectTime!!.minValue = 1
                customDateSelectTime!!.value = customTime

            }
            3 -> {
                customDateRadioDay!!.isSelected = true
                customDateRadioDay!!.isChecked = true
                customDateRadioMinutes!!.setTypeface(null, Typeface.NORMAL)
                customDateRadioHour!!.setTypeface(null, Typeface.NORMAL)
                customDateRadioDay!!.setTypeface(null, Typeface.BOLD)
                customDateSelectTime!!.maxValue = 365
                customDateSelectTime!!.minValue = 1
                customDateSelectTime!!.value = customTime

            }
        }

        // Registered after the initial check, so it reacts only to user changes. Each case passes
        // the three selected flags, the three typefaces and the new upper bound.
        customDateRadioGroup!!.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.custom_date_minutes -> initNumberPicker(true, false, false, Typeface.BOLD, Typeface.NORMAL, Typeface.NORMAL, 59)

                R.id.custom_date_hour -> initNumberPicker(false, true, false, Typeface.NORMAL, Typeface.BOLD, Typeface.NORMAL, 23)

                R.id.custom_date_day -> initNumberPicker(false, false, true, Typeface.NORMAL, Typeface.NORMAL, Typeface.BOLD, 365)
            }
        }
    }

    /**
     * Applies a newly checked unit. It sets each button's selected flag and typeface from the
     * arguments, then resets the picker to the range 1..maxValue with value 1. Switching from 30
     * minutes to hours therefore shows 1, not 30.
     */
    private fun initNumberPicker(
        isMinutes: Boolean,
        isHour: Boolean,
        isDay: Boolean,
        typefaceMinutes: Int,
        typefaceHour: Int,
        typefaceDay: Int,
        maxValue: Int
    ) {
        findViewById<RadioButton>(R.id.custom_date_minutes).isSelected = isMinutes
        findViewById<RadioButton>(R.id.custom_date_hour).isSelected = isHour
        findViewById<RadioButton>(R.id.custom_date_day).isSelected = isDay
        findViewById<RadioButton>(R.id.custom_date_minutes).setTypeface(null, typefaceMinutes)
        findViewById<RadioButton>(R.id.custom_date_hour).setTypeface(null, typefaceHour)
        findViewById<RadioButton>(R.id.custom_date_day).setTypeface(null, typefaceDay)
        customDateSelectTime!!.maxValue = maxValue
        customDateSelectTime!!.minValue = 1
        customDateSelectTime!!.value = 1
    }

    /**
     * Both buttons share this handler and it tells them apart by view id; each button gets its own
     * instance.
     */
    inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.custom_date_cancel -> {
                    listener!!.cancel()
                    this@CustomDateDialog.dismiss()
                }

                // Maps the selected button back to unit code 1, 2 or 3 and sends it with the
                // picker's current value; the dialog is dismissed whether or not a listener is
                // set.
                R.id.custom_date_sure -> {
                    if (listener != null) {
                        if (findViewById<RadioButton>(R.id.custom_date_minutes).isSelected) {
                            listener!!.sure(1, customDateSelectTime!!.value)
                        } else if (findViewById<RadioButton>(R.id.custom_date_hour).isSelected) {
                            listener!!.sure(2, customDateSelectTime!!.value)
                        } else if (findViewById<RadioButton>(R.id.custom_date_day).isSelected) {
                            listener!!.sure(3, customDateSelectTime!!.value)
                        }
                    }
                    this@CustomDateDialog.dismiss()
                }
            }
        }
    }

    /**
     * Callback contract: cancel is called from the cancel button, and sure is called on confirm
     * with the unit code and the count.
     */
    interface OnSelectButtonListener {

        fun cancel()

        fun sure(customType: Int, customTime: Int)
    }

    fun setOnSelectButtonListener(onSelectButtonListener: OnSelectButtonListener?) {
        this.listener = onSelectButtonListener
    }
}
