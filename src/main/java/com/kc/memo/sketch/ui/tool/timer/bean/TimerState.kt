package com.kc.memo.sketch.ui.tool.timer.bean

/**
 * The countdown's states, posted on EventBus between the timer screen and the Application's
 * countdown engine: Start(duration) and Pause(duration) are requests; Running(tick), Paused(tick),
 * Finish(tick) and Finished are what the engine reports, tick being the seconds left.
 */
sealed class TimerState {
    object Idle : TimerState()
    data class Start(val duration: Int) : TimerState()
    data class Running(val tick: Int) : TimerState()
    data class Pause(val duration: Int) : TimerState()
    data class Paused(val tick: Int) : TimerState()
    data class Finish(val tick: Int) : TimerState()
    object Finished : TimerState()
}
