package com.kc.memo.sketch.ui.tool.stopwatch.bean

/**
 * One stopwatch lap: [id] counts from 1, [lapTime] is this lap's length and [totalTime] the
 * elapsed time when it was taken, both in milliseconds.
 */
data class Lap(val id: Int, val lapTime: Long, val totalTime: Long)
