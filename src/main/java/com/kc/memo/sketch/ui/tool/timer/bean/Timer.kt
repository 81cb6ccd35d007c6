package com.kc.memo.sketch.ui.tool.timer.bean

/** A saved timer: its label and its length in seconds. */
data class Timer(val id: Int, val label: String, val timerTime: Int)
