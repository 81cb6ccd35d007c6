/*
 * Orders laps by descending id, so sorting puts the newest lap first; equal ids compare as zero.
 */
package com.kc.memo.sketch.ui.tool.stopwatch

import com.kc.memo.sketch.ui.tool.stopwatch.bean.Lap

import java.util.Comparator

class LapComparator : Comparator<Lap> {
    override fun compare(lhs: Lap, rhs: Lap): Int {
        return when {
            rhs.id == lhs.id -> 0
            rhs.id > lhs.id -> 1
            else -> -1
        }
    }
}
