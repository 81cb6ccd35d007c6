package com.kc.memo.sketch.ui.tool.timer.bean

/** Holds a TimerState so that it can be stored as JSON. */
data class StateWrapper(val state: TimerState)
