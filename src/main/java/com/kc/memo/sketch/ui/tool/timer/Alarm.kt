package com.kc.memo.sketch.ui.tool.timer

/** An alarm clock's settings, as Config creates and stores them. */
data class Alarm(
    val id: Int,
    val timeInMinutes: Int,
    val days: Int,
    val isEnabled: Boolean,
    val soundTitle: String,
    val soundUri: String,
    val label: String,
    val volume: Int,
    val snoozeMinutes: Int
)
