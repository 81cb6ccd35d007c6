/*
 * Implements all three time-change callbacks with empty bodies; a subclass can override just the
 * ones it uses.
 */
package com.kc.memo.sketch.ui.tool.alarmclock.callback;

public class OnCirclePickerTimeChangedListener implements OnTimeChangeListener {
    @Override
    public void onTimeInitail(float time) {

    }

    @Override
    public void endTimeChanged(float time) {

    }

    @Override
    public void eventCancel() {

    }
}
