/*
 * True for null or zero-length text; blank text counts as non-empty.
 */
package com.kc.memo.sketch.utils

object ZSStringUtils {
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
}
