package kotlinx.android.synthetic.main.activity_world_time_zn

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kc.memo.sketch.R

// The views of layout activity_world_time_zn that WorldTimeZnActivity uses, looked up by id as the
// removed kotlin-android-extensions plugin did (it is not in Kotlin 2.x).

val Activity.bt_add_city: View get() = findViewById(R.id.bt_add_city)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.rl_top: View get() = findViewById(R.id.rl_top)
val Activity.rcv_zone_time: RecyclerView get() = findViewById(R.id.rcv_zone_time)
