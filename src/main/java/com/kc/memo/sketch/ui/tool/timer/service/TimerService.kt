/*
 * Shows a running countdown in a foreground notification. startTimerService launches the service,
 * and onStartCommand promotes it at once with text taken from the state Config holds. From then on
 * EventBus events drive it: Running ticks rewrite the text, Finish posts the end notice, and
 * TimerStopService tears the service down. The state itself is never changed here.
 */
package com.kc.memo.sketch.ui.tool.timer.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.kc.memo.sketch.R
import com.kc.memo.sketch.ui.tool.timer.Config
import com.kc.memo.sketch.ui.tool.timer.bean.TimerState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Starts the foreground service that shows a running countdown while the app is away. */
fun startTimerService(context: Context) {
    // On Android 8 and later, a service started this way must call startForeground soon after,
    // which onStartCommand does.
    ContextCompat.startForegroundService(context, Intent(context, TimerService::class.java))
}

/**
 * Keeps a notification with the countdown's time left while the app is in the background. It ends
 * on TimerStopService (the app came back); when the countdown finishes it leaves a "time is up"
 * notification (Config.TIMER_NOTIF_ID) that a tap clears.
 */
class TimerService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from Android 8; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "计时器", NotificationManager.IMPORTANCE_LOW))
        }
        // Registering here and unregistering in onDestroy ties the subscriptions to the service's
        // lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val state = Config.getTimerState()
        // Only a Running state gives live seconds left; any other state falls back to the seconds
        // Config reports.
        val left = if (state is TimerState.Running) state.tick else Config.getTimerSeconds()
        startForeground(Config.TIMER_RUNNING_NOTIF_ID, notification("计时中", "剩余 " + Config.formatSecondsToTimeString(left)))
        // If the system kills the process, the service is not recreated.
        return START_NOT_STICKY
    }

    private fun notification(title: String, text: String): Notification {
        // Each notification opens the app's launch activity. The same request code and
        // FLAG_UPDATE_CURRENT reuse one PendingIntent, and FLAG_IMMUTABLE is required when
        // targeting Android 12 or later.
        val open = PendingIntent.getActivity(this, 0, packageManager.getLaunchIntentForPackage(packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(open)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .build()
    }

    /**
     * Posting under the foreground id replaces the ongoing notification each tick, and
     * setOnlyAlertOnce keeps these updates silent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Running) {
        getSystemService(NotificationManager::class.java).notify(Config.TIMER_RUNNING_NOTIF_ID,
            notification("计时中", "剩余 " + Config.formatSecondsToTimeString(state.tick)))
    }

    /**
     * Leaves the service running; only TimerStopService ends it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Finish) {
        getSystemService(NotificationManager::class.java).notify(Config.TIMER_NOTIF_ID, notification("计时结束", "时间到"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(stop: TimerStopService) {
        // Removes the ongoing notification before the service stops itself.
        stopForeground(true)
        stopSelf()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "timer"
    }
}
