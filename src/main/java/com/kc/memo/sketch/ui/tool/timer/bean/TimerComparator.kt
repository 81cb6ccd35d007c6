package com.kc.memo.sketch.ui.tool.timer.bean

/** Orders saved timers by id, so the presets come first and the user's own in the order made. */
class TimerComparator : Comparator<Timer> {
    override fun compare(o1: Timer, o2: Timer): Int = o1.id.compareTo(o2.id)
}
