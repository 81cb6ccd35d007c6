package kotlinx.android.synthetic.main.activity_stopwatch

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kc.memo.sketch.R

// The views of layout activity_stopwatch that StopwatchZnActivity uses, looked up by id as the
// removed kotlin-android-extensions plugin did (it is not in Kotlin 2.x).

val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.stopwatch_time: TextView get() = findViewById(R.id.stopwatch_time)
val Activity.rcv_time_count: RecyclerView get() = findViewById(R.id.rcv_time_count)
val Activity.bt_start: View get() = findViewById(R.id.bt_start)
val Activity.bt_pause: View get() = findViewById(R.id.bt_pause)
val Activity.bt_continue: View get() = findViewById(R.id.bt_continue)
val Activity.bt_reset: View get() = findViewById(R.id.bt_reset)
val Activity.bt_count: View get() = findViewById(R.id.bt_count)
val Activity.ll_pause: View get() = findViewById(R.id.ll_pause)
val Activity.ll_continue: View get() = findViewById(R.id.ll_continue)
val Activity.ll_time_count: View get() = findViewById(R.id.ll_time_count)
