package com.kc.memo.sketch.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a TextView's text piece by piece: append starts a piece, and the setters style the piece
 * appended last. create puts the text on the view and makes its links clickable.
 */
class ZSSpanUtils private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): ZSSpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): ZSSpanUtils {
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setClickSpan(span: ClickableSpan): ZSSpanUtils {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun create(): SpannableStringBuilder {
        textView.text = builder
        textView.movementMethod = LinkMovementMethod.getInstance()
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView): ZSSpanUtils = ZSSpanUtils(textView)
    }
}
