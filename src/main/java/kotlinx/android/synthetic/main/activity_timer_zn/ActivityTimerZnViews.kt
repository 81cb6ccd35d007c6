/*
 * Extension properties on Activity that look up the timer screen's views by id on every access,
 * with no caching. Several names, such as iv_back, rl_top, timer and bt_start, also appear in
 * sibling packages, so a caller imports them from one layout's package at a time.
 */
package kotlinx.android.synthetic.main.activity_timer_zn

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kc.memo.sketch.ui.tool.alarmclock.widget.CirclePicker
import com.kc.memo.sketch.R

// The views of layout activity_timer_zn that TimerZnActivity uses, looked up by id as the
// removed kotlin-android-extensions plugin did (it is not in Kotlin 2.x).

val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.rl_top: View get() = findViewById(R.id.rl_top)
/**
 * The view with this id must be a CirclePicker; the cast happens where the value is used, so a
 * different widget fails there.
 */
val Activity.timer: CirclePicker get() = findViewById(R.id.timer)
val Activity.tv_minute: TextView get() = findViewById(R.id.tv_minute)
val Activity.tv_secounds: TextView get() = findViewById(R.id.tv_secounds)
val Activity.bt_zdy_start: View get() = findViewById(R.id.bt_zdy_start)
val Activity.ll_start: View get() = findViewById(R.id.ll_start)
val Activity.ll_selected_time: View get() = findViewById(R.id.ll_selected_time)
val Activity.ll_stop: View get() = findViewById(R.id.ll_stop)
val Activity.bt_pause: View get() = findViewById(R.id.bt_pause)
val Activity.bt_continue: View get() = findViewById(R.id.bt_continue)
val Activity.bt_stop: View get() = findViewById(R.id.bt_stop)
val Activity.tv_click_zdy: View get() = findViewById(R.id.tv_click_zdy)
val Activity.tv_click_bj: View get() = findViewById(R.id.tv_click_bj)
val Activity.rl_bj_or_zdy: View get() = findViewById(R.id.rl_bj_or_zdy)
val Activity.ll_zdy: View get() = findViewById(R.id.ll_zdy)
val Activity.bt_start: View get() = findViewById(R.id.bt_start)
val Activity.bt_zdy_cancel: View get() = findViewById(R.id.bt_zdy_cancel)
val Activity.tv_zdy_select: TextView get() = findViewById(R.id.tv_zdy_select)
/**
 * Typed as EditText so callers can read the entered name.
 */
val Activity.et_name: EditText get() = findViewById(R.id.et_name)
