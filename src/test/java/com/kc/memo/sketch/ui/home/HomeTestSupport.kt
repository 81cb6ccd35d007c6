package com.kc.memo.sketch.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kc.memo.sketch.ui.MainActivitySX
import androidx.recyclerview.widget.RecyclerView
import com.kc.memo.sketch.calendarview.Calendar
import com.kc.memo.sketch.dao.AppDatabase
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.dao.ScheduleDao
import com.kc.memo.sketch.ui.home.adapter.NotesAdapter
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Shared steps of the Home tests: Room rows, the hosted Home tab, waiting on the main looper. */
object HomeTestSupport {

    /** Runs [block] on the DAO off the main thread, as Room requires. */
    fun <T> onIo(block: (ScheduleDao) -> T): T {
        var result: Result<T>? = null
        val thread = Thread { result = runCatching { block(AppDatabase.getInstance().ScheduleDao()) } }
        thread.start()
        thread.join()
        return result!!.getOrThrow()
    }

    fun stored(id: Int): SXScheduleDaoBean? = onIo { it.queryScheduleById(id) }

    /** Midnight of the given day. */
    fun day(year: Int, month: Int, day: Int): Long = Calendar(year, month, day).timeInMillis

    fun schedule(
        title: String, start: Long, end: Long = start, priority: Int = 0, creatTime: Long = 0,
        done: Boolean = false, wait: Boolean = false, childTasks: String? = null
    ) = SXScheduleDaoBean().apply {
        scheduleTitle = title
        startDayTime = start
        endDayTime = end
        isAllDay = true
        remindHourTime = "09"
        remindMineTime = "00"
        priorityleve = priority
        this.creatTime = creatTime
        isComplate = done
        isWaitTransact = wait
        this.childTasks = childTasks
    }

    fun insert(bean: SXScheduleDaoBean): Int = onIo { it.insertSchedule(bean).toInt() }

    /** Runs the main looper until [condition] holds (Room works on its own threads). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    private val hosts = ArrayList<ActivityController<MainActivitySX>>()

    /** The Home tab of the main screen (shown first), which closeHomes() ends. */
    fun openHome(): HomeFragmentSX {
        val host = Robolectric.buildActivity(MainActivitySX::class.java).setup()
        hosts.add(host)
        shadowOf(Looper.getMainLooper()).idle()
        return host.get().homeFragment!!
    }

    /** A click on a view that takes one click a second (RxUtils), a second after the last. */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Ends the activities of openHome(), so their Home tabs leave EventBus as on screen. */
    fun closeHomes() {
        hosts.forEach { it.pause().stop().destroy() }
        hosts.clear()
    }

    fun titles(fragment: HomeFragmentSX, listId: Int): List<String> {
        val list = fragment.requireView().findViewById<RecyclerView>(listId)
        return if (list.visibility == View.VISIBLE) (list.adapter as NotesAdapter).data.map { it.scheduleTitle } else emptyList()
    }

    /** The row's child view, laid out as on screen. */
    fun rowChild(list: RecyclerView, position: Int, id: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    /** Every view of a type under [root]. */
    fun <T : View> viewsOf(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { viewsOf(root.getChildAt(it), type) }
        else -> emptyList()
    }

    fun textView(root: View, text: String): TextView = viewsOf(root, TextView::class.java).first { it.text.toString() == text }
}
