/*
 * Declares an empty singleton object that has no members or state.
 */
package com.kc.memo.sketch.ui.tool.timer.service

object TimerStopService
