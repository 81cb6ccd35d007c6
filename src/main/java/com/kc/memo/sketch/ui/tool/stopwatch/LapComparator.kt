package com.kc.memo.sketch.ui.tool.stopwatch

import com.kc.memo.sketch.ui.tool.stopwatch.bean.Lap

import java.util.Comparator

class LapComparator : Comparator<Lap> {
    override fun compare(l0: Lap, l1: Lap): Int {
        return when {
            l1.id == l0.id -> 0
            l1.id > l0.id -> 1
            else -> -1
        }
    }
}
