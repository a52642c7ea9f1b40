/*
 * Posts the daily reminder notification, which opens MainActivity when tapped, unless preferences
 * say it is not needed. notify first checks isNotifyNeed and registers the "RemindNotif" channel
 * on Android 8+, then builds the notification and posts it under a fixed id. cancel removes the
 * same id, so at most one reminder is shown at a time.
 */
package lorsalio.spendcontrol.timers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import lorsalio.spendcontrol.AppSpendControl
import lorsalio.spendcontrol.MainActivity
import lorsalio.spendcontrol.R

object ReminderNotification {
    /**
     * Only its hashCode is used, as the notification id shared by notify and cancel.
     */
    private val NOTIFICATION_TAG = "Remind"

    //Нужно ли отображать оповещение
    private fun isNotifyNeed(context: Context): Boolean {
        // Disabled means never shown, and "reminderAlways" means always shown. Otherwise it is
        // shown only when the application's isUpdatedToday is false. The enabled default of true
        // matches ReminderAlarm.
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        val notifyEnabled = settings.getBoolean("reminderEnabled", true)
        val alwaysNotify =
            settings.getBoolean("reminderAlways", false)
        if (!notifyEnabled) return false
        if (alwaysNotify) return true
        // Requires the application object to be AppSpendControl; any other class throws
        // ClassCastException.
        return !(context.applicationContext as AppSpendControl).isUpdatedToday
    }

    //Отображение оповещения
    fun notify(context: Context) {
        if (!isNotifyNeed(context)) return
        val res = context.resources
        val largeIcon = BitmapFactory.decodeResource(res, R.drawable.menu_logo)
        val contentTitle = res.getString(R.string.reminder)
        val contentText = res.getString(R.string.remind_notification_text)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "RemindNotif",
                context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.enableVibration(false)
            // Creating a channel with an existing id does not change its importance, lights or
            // vibration, so these settings take effect only the first time.
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // The channel id must match the one registered above. Before Android 8 it is ignored and
        // setPriority and setDefaults govern behaviour.
        val builder = NotificationCompat.Builder(context, "RemindNotif")
            .setDefaults(Notification.DEFAULT_ALL)
            .setSmallIcon(R.drawable.ic_stat_remind)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setLargeIcon(largeIcon)
            .setTicker(contentText)
            .setNumber(0)
            .setContentIntent(PendingIntent.getActivity(
                              context, 0, Intent(context, MainActivity::class.java),
                    PendingIntent.FLAG_IMMUTABLE))
            .setStyle(NotificationCompat.BigTextStyle().bigText(contentText)
                                      .setBigContentTitle(contentTitle))
            .setAutoCancel(true)
        val notification = builder.build()
        // Resolves by signature to the private two-argument overload, not to this method.
        notify(context, notification)
    }

    private fun notify(context: Context, notification: Notification) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The same id on every call means a new reminder replaces any earlier one still showing.
        nm.notify(NOTIFICATION_TAG.hashCode(), notification)
    }

    /**
     * Removes the reminder posted under that same id; does nothing if none is showing.
     */
    fun cancel(context: Context) {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(NOTIFICATION_TAG.hashCode())
    }
}
