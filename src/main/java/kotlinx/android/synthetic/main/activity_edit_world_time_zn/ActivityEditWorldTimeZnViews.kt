package kotlinx.android.synthetic.main.activity_edit_world_time_zn

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.kc.memo.sketch.ui.tool.alarmclock.widget.CirclePicker
import com.kc.memo.sketch.R

// The views of layout activity_edit_world_time_zn that EditWorldTimeZnActivity uses, looked up by id as the
// removed kotlin-android-extensions plugin did (it is not in Kotlin 2.x).

val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
val Activity.timer: CirclePicker get() = findViewById(R.id.timer)
val Activity.tv_hour: TextView get() = findViewById(R.id.tv_hour)
val Activity.tv_minute: TextView get() = findViewById(R.id.tv_minute)
val Activity.tv_date: TextView get() = findViewById(R.id.tv_date)
val Activity.tv_real_time: TextView get() = findViewById(R.id.tv_real_time)
val Activity.rl_top: View get() = findViewById(R.id.rl_top)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.bt_city_list: View get() = findViewById(R.id.bt_city_list)
val Activity.ll_delete_city: View get() = findViewById(R.id.ll_delete_city)
val Activity.bt_delete_city: View get() = findViewById(R.id.bt_delete_city)
