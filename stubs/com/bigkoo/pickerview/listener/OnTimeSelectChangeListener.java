// Stand-in for Android-PickerView (com.bigkoo.pickerview): called with the date on the wheels
// each time one of them turns.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
