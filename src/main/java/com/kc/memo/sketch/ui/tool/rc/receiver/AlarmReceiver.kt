/*
 * Turns alarm broadcasts into visible reminders for three record kinds: schedules, birthdays and
 * commemoration days. The kind is chosen by which id extra the intent carries. Each branch loads
 * its record by id, stops if none is found, and builds the reminder text. It then shows a dialog
 * over the app's current activity when the app is in the foreground and an activity is available.
 * Otherwise it posts a custom-layout notification through showActionNotification, which rotates a
 * notification id persisted with ZSMmkvUtil so successive reminders stay separate.
 */
package com.kc.memo.sketch.ui.tool.rc.receiver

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
import com.kc.memo.sketch.ui.MainActivitySX
import com.kc.memo.sketch.ui.tool.rc.BirthdayUtils
import com.kc.memo.sketch.ui.tool.rc.CommemorationDayUtils
import com.kc.memo.sketch.ui.tool.rc.ScheduleUtils
import com.kc.memo.sketch.ui.tool.rc.TTNotificationsUtils
import com.kc.memo.sketch.ui.tool.rc.dialog.RemindDialog
import com.kc.memo.sketch.ui.tool.rc.dialog.ScheduleRemindDialog
import com.kc.memo.sketch.utils.ZSActivityUtil
import com.kc.memo.sketch.utils.ZSAppRomutils
import com.kc.memo.sketch.utils.ZSMmkvUtil
import java.text.DecimalFormat

class AlarmReceiver : BroadcastReceiver() {
    private var remindDialog: RemindDialog? = null
    private var scheduleRemindDialog: ScheduleRemindDialog? = null
    /**
     * A new builder is assigned on every showActionNotification call before use, so no builder
     * settings carry over from one notification to the next.
     */
    private var builder: NotificationCompat.Builder? = null
    /**
     * Pads minutes to two digits while the hour stays unpadded, so hour 9 and minute 5 become
     * "9:05".
     */
    private val decimalFormat = DecimalFormat("00")

    @SuppressLint("NewApi")
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("AlarmReceiver", "---------------------")
        // The branches are tested in order schedule, birthday, commemoration day, so an intent
        // carrying several id keys is handled only as the first match; an intent with no extras,
        // or none of these keys, does nothing.
        if (intent.extras != null && intent.extras!!.containsKey("schedule_id")) {
            Log.e("AlarmReceiver", "SCHEDULE_ID")
            val scheduleID = intent.getIntExtra("schedule_id", -1)
            // A schedule id that no longer resolves to a stored schedule ends handling without a
            // dialog or notification.
            val schedule = ScheduleUtils.getScheduleWithId(scheduleID) ?: return
            val remindSettingList = schedule.remindList
            //只有一条提醒且类型为1时不处理
            if (!(remindSettingList != null && remindSettingList.size == 1 && remindSettingList[0].type == 1)) {
                // Execution reaches here with a null remind list, or with any list that is not
                // exactly one type-1 entry; a schedule whose iSign is true is then left silent as
                // well.
                if (!schedule.iSign) {
                    // A dialog needs a current activity to attach to; foreground without one falls
                    // back to the same notification path as the background case. In both
                    // notification paths nothing appears when notifications are disabled.
                    if (ZSAppRomutils.appOnForeground(context)) {
                        //如果前台程序已经运行
                        if (ZSActivityUtil.getInstance().currentActivity() == null) {
                            if (TTNotificationsUtils.areNotificationsEnabled(context)) {
                                showActionNotification(
                                    context,
                                    "您有1条提醒，日程即将开始", "${schedule.beginHour}:" + decimalFormat.format(
                                        schedule.beginMinute
                                    )
                                )
                            }
                        } else {
                            // The dialog is kept in a field but is created fresh for each
                            // broadcast handled.
                            scheduleRemindDialog =
                                ScheduleRemindDialog(ZSActivityUtil.getInstance().currentActivity(), schedule)
                            scheduleRemindDialog!!.show()
                        }
                    } else {
                        if (TTNotificationsUtils.areNotificationsEnabled(context)) {
                            showActionNotification(
                                context,
                                "您有1条提醒，日程即将开始", "${schedule.beginHour}:" + decimalFormat.format(
                                    schedule.beginMinute
                                )
                            )
                        }
                    }
                }
            }
        } else if (intent.extras != null && intent.extras!!.containsKey("birthday_id")) {
            Log.e("AlarmReceiver", "BIRTHDAY_ID")
            val birthdayID = intent.getIntExtra("birthday_id", -1)
            val state = intent.getIntExtra("birthday_state", -1)
            // Like a schedule, a birthday no longer stored ends handling silently.
            val birthday = BirthdayUtils.getBirthdayWithId(birthdayID) ?: return
            // Only states 0, 1, 3 and 7 produce text. Any other state, including the -1 default
            // when the state extra is missing, yields an empty string that is still shown.
            val showText = when (state) {
                0 -> "今天是${birthday.nickName}的生日"
                1 -> "1天后将是${birthday.nickName}的生日"
                3 -> "3天后将是${birthday.nickName}的生日"
                7 -> "7天后将是${birthday.nickName}的生日"
                else -> ""
            }

            if (ZSAppRomutils.appOnForeground(context)) {
                //如果前台程序已经运行,获取当前界面
                if (ZSActivityUtil.getInstance().currentActivity() == null) {
                    if (TTNotificationsUtils.areNotificationsEnabled(context)) {
                        showActionNotification(context, showText)
                    }
                } else {
                    remindDialog = RemindDialog(ZSActivityUtil.getInstance().currentActivity(), showText)
                    remindDialog!!.show()
                }
            } else {
                if (TTNotificationsUtils.areNotificationsEnabled(context)) {
                    showActionNotification(context, showText)
                }
            }
        } else if (intent.extras != null && intent.extras!!.containsKey("commemoration_day_id")) {
            Log.e("AlarmReceiver", "COMMEMORATION_DAY_ID")
            val commemorationDayID = intent.getIntExtra("commemoration_day_id", -1)
            val state = intent.getIntExtra("commemoration_day_state", -1)
            // Mirrors the birthday branch, including the silent return for an unknown id and empty
            // text for unmatched states.
            val commemorationDay = CommemorationDayUtils.getCommemorationDayWithId(commemorationDayID) ?: return
            val showText = when (state) {
                0 -> "今天是${commemorationDay.nickName}周年纪念日"
                1 -> "1天后将是${commemorationDay.nickName}周年纪念日"
                3 -> "3天后将是${commemorationDay.nickName}周年纪念日"
                7 -> "7天后将是${commemorationDay.nickName}周年纪念日"
                else -> ""
            }

            if (ZSAppRomutils.appOnForeground(context)) {
                //如果前台程序已经运行,获取当前界面
                if (ZSActivityUtil.getInstance().currentActivity() == null) {
                    if (TTNotificationsUtils.areNotificationsEnabled(context)) {
                        showActionNotification(context, showText)
                    }
                } else {
                    remindDialog = RemindDialog(ZSActivityUtil.getInstance().currentActivity(), showText)
                    remindDialog!!.show()
                }
            } else {
                if (TTNotificationsUtils.areNotificationsEnabled(context)) {
                    showActionNotification(context, showText)
                }
            }
        }
    }

    /**
     * Posts one notification whose content view shows the text and timeText. The birthday and
     * commemoration paths leave timeText at "00:00", while schedules pass their begin time.
     * Tapping the notification opens MainActivitySX.
     */
    private fun showActionNotification(context: Context, text: String, timeText: String = "00:00") {
        //递增通知id并保存
        var actionNotifyId = ZSMmkvUtil.getInt("notifi_action_id")
        // The id stays between 12 and 1001: a stored 0 gives 12, a stored 12 gives 13, and a
        // stored 1000 gives 1001. The next call then sees 1001 above 1000 and resets to 12.
        if (actionNotifyId < 12 || actionNotifyId > 1000) {
            actionNotifyId = 12
        } else {
            actionNotifyId++
        }
        // The new id is saved before posting, so the next reminder continues from it.
        ZSMmkvUtil.set("notifi_action_id", actionNotifyId)

        val mRemoteViews = RemoteViews(context.packageName, R.layout.notification_layout_action_event)

        val intent = Intent(context, MainActivitySX::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

        // The notification id doubles as the request code, giving each notification its own
        // PendingIntent. FLAG_UPDATE_CURRENT only matters once the id wraps back to a value
        // already used.
        val pendingIntent = PendingIntent.getActivity(
            context,
            actionNotifyId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        mRemoteViews.setTextViewText(R.id.tv_content, text)
        mRemoteViews.setTextViewText(R.id.tv_time, timeText)

        //2.获取NotificationManager实例
        val notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //3.实例化通知栏构造器NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every call is allowed, but once a channel with this id
            // exists, Android keeps its importance and sound. The silent sound therefore applies
            // from the channel's first creation.
            val channelId = "Notifa"
            val channelName = context.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT

            val channel = NotificationChannel(channelId, channelName, importance)
            channel.setSound(null, null)
            notifyManager.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(context, channelId)
        } else {
            //版本低于26可直接创建
            builder = NotificationCompat.Builder(context)
        }

        // PRIORITY_MAX affects devices below Android 8, where channel importance does not apply.
        // setAutoCancel removes the notification when it is tapped.
        val notification = builder!!
            .setSmallIcon(R.mipmap.icon_application_wlnotes)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.icon_application_wlnotes
                )
            )
            .setCustomContentView(mRemoteViews)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setAutoCancel(true)
            .build()

        // Distinct ids make reminders stack rather than replace each other, until the rotation
        // reuses an id and replaces the older notification with that id.
        notifyManager.notify(actionNotifyId, notification)
    }

}
