package com.kc.memo.sketch.ui.home

import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder

// The names HomeFragmentSX gives two of the picker builder's options.

/** The cancel button's listener. */
fun TimePickerBuilder.蠶鱅鼕(listener: View.OnClickListener): TimePickerBuilder = addOnCancelClickListener(listener)

/** Fades the wheels' outer rows. */
fun TimePickerBuilder.糴蠶竈颱癵籲鼕癵簾(alphaGradient: Boolean): TimePickerBuilder = isAlphaGradient(alphaGradient)
