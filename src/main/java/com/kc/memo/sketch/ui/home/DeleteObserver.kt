/*
 * Closes the edit screen with result code 101 when keyEventState emits "delete_schedule"; any
 * other value is ignored.
 */
package com.kc.memo.sketch.ui.home

import androidx.lifecycle.Observer

class DeleteObserver<T>(handler: DeleteClickEvent) : Observer<String> {
    private val mHandler = handler;
    override fun onChanged(t: String) {
        if (t.equals("delete_schedule")) {
            mHandler.activity.setResult(101)
            mHandler.activity.finish();
        }
    }
}
