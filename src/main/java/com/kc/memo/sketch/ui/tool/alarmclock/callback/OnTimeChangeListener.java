/*
 * Three callbacks: two receive a float time value, one signals cancellation.
 */
package com.kc.memo.sketch.ui.tool.alarmclock.callback;

public interface OnTimeChangeListener {
    void onTimeInitail(float time);
    void endTimeChanged(float time);
    void eventCancel();
}
