/*
 * Turns a scheduled alarm broadcast into a reminder for one schedule entry. onReceive reads the
 * schedule id from the intent and loads the entry on an IO coroutine. It skips entries whose
 * remindType is 0 or that are complete. When the app is in the foreground with a current activity,
 * it opens SXScheduleRemindDialog; otherwise it calls showActionNotification, but only if
 * notifications are enabled. showActionNotification keeps a rotating id in MMKV and uses it as
 * both the notification id and the PendingIntent request code.
 */
package com.kc.memo.sketch.alarm

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.kc.memo.sketch.R
import com.kc.memo.sketch.dao.AppDatabase
import com.kc.memo.sketch.dao.SXScheduleDaoBean
import com.kc.memo.sketch.ui.MainActivitySX
import com.kc.memo.sketch.utils.ZSActivityUtil
import com.kc.memo.sketch.utils.ZSAppRomutils
import com.kc.memo.sketch.utils.ZSMmkvUtil

import java.text.DecimalFormat
import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SXAlarmReceiver : BroadcastReceiver() {

    private var decimalFormat = DecimalFormat("00")
    /**
     * Holds the most recently shown reminder dialog; each foreground reminder replaces it.
     */
    private var scheduleRemindDialog: SXScheduleRemindDialog? = null
    /**
     * Rebuilt on every showActionNotification call, so it is never null by the time it is used
     * below.
     */
    private var builder: NotificationCompat.Builder? = null

    private fun showActionNotification(
        context: Context,
        remindContent: String?,
        time: String = "00:00",
    ) {
        // Rotates ids so separate reminders do not overwrite each other: a stored 12 becomes 13,
        // and 1000 becomes 1001. On the next call 1001 is outside the range, so the id restarts at
        // 12, as does any other stored value outside 12..1000.
        var id = ZSMmkvUtil.getInt("notifi_action_id")
        if (id in 12..1000) {
            id++
        } else {
            id = 12
        }
        ZSMmkvUtil.set("notifi_action_id", id)

        val bigContentView = RemoteViews(
            context.packageName,
            R.layout.layout_schedule_notifica_big
        )

        val intent = Intent(context, MainActivitySX::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Using the notification id as the request code gives each reminder its own PendingIntent,
        // so FLAG_UPDATE_CURRENT only replaces one with the same id.
        val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        bigContentView.setTextViewText(R.id.remind_content, remindContent)
        bigContentView.setTextViewText(R.id.remind_time, time)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 针对8.0以上版本，设置属性

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering the same channel id again does not create a duplicate channel. Sound is
            // cleared, so reminders on this channel are silent.
            val channel = NotificationChannel(
                "Notifa",
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.setSound(null, null)

            notificationManager.createNotificationChannel(channel)

            builder = NotificationCompat.Builder(context, "Notifa")
        } else {
            builder = NotificationCompat.Builder(context)
        }

        // The custom content view shows the remindContent and time text set above, and tapping it
        // opens MainActivitySX.
        val notification = builder!!.setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .setCustomContentView(bigContentView)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(true)
            .build()
        notificationManager.notify(id, notification)
    }

    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("AlarmReceiver", "SCHEDULE_ID")
        // The database lookup runs off the main thread in a new IO scope rather than inside
        // onReceive itself.
        CoroutineScope(Dispatchers.IO).launch {
            var todo: SXScheduleDaoBean? = null
            try {
                todo = AppDatabase.getInstance().ScheduleDao()
                    .queryScheduleById(intent.getIntExtra(SXConfig.SCHEDULE_ID, -1))
            } catch (e: Exception) {

            }
            try {
                if (todo != null) {
                    // A null remindType still reminds; only the value 0 suppresses the reminder.
                    if (todo!!.remindType == null || todo!!.remindType!! != 0) {
                        if (!todo!!.isComplate) {//没完成才提醒
                            if (ZSAppRomutils.appOnForeground(context)) {
                                var date = ""
                                // All-day entries get the start date followed by a space and
                                // remindHourTime:remindMineTime, concatenated as stored. Other
                                // entries get the date alone.
                                if (todo!!.isAllDay){
                                    date = SimpleDateFormat("yyyy年MM月dd日").format(todo!!.getStartDayTime()) + " " + todo!!.remindHourTime + ":" + todo!!.remindMineTime
                                }else{
                                    date = SimpleDateFormat("yyyy年MM月dd日").format(todo!!.getStartDayTime())
                                }
                                // The app can count as foreground while no activity is tracked; in
                                // that case the reminder falls back to a notification.
                                if (ZSActivityUtil.getInstance().currentActivity() == null) {
                                    if (SXNotificationsUtils.areNotificationsEnabled(context)) {
                                        showActionNotification(context, "您有1条提醒，日程即将开始", date)
                                    }
                                } else {
                                    scheduleRemindDialog =
                                        SXScheduleRemindDialog(ZSActivityUtil.getInstance().currentActivity(), todo)
                                    scheduleRemindDialog?.showDialog(ZSActivityUtil.getInstance().currentActivity().supportFragmentManager)
                                }
                            } else {

                                // Same date text as in the foreground branch, but here the
                                // reminder can only be a notification.
                                var date = ""
                                if (todo!!.isAllDay){
                                    date = SimpleDateFormat("yyyy年MM月dd日").format(todo!!.getStartDayTime()) + " " + todo!!.remindHourTime + ":" + todo!!.remindMineTime
                                }else{
                                    date = SimpleDateFormat("yyyy年MM月dd日").format(todo!!.getStartDayTime())
                                }

                                if (SXNotificationsUtils.areNotificationsEnabled(context)) {
                                    showActionNotification(
                                        context,
                                        "您有1条提醒，日程即将开始",
                                        date
                                    )
                                }
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                // Any failure while building the text, dialog or notification is logged here, so
                // the coroutine ends quietly.
                Log.e("AlarmReceiver", "reminder not shown", e)
            }

        }
    }
}
