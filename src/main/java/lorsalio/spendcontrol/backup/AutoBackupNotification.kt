/*
 * Posts a notification when the automatic backup fails and removes it again by the same fixed id.
 * show creates the channel on Android O and later before posting. Tapping the notification opens
 * SettingsActivity with its parent stack and dismisses the notification.
 */
package lorsalio.spendcontrol.backup

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.SettingsActivity

/**
 * Tells the user that the automatic backup failed; tapping it opens the settings.
 */
object AutoBackupNotification {
    /**
     * show and cancel both use this id, so a second show replaces the earlier notification instead
     * of adding another.
     */
    const val NOTIFICATION_ID = 2
    private const val CHANNEL_ID = "auto_backup"

    fun show(context: Context) {
        val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O on. Creating a channel that already exists is
        // allowed, so calling this on every show is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.backup_channel_name), NotificationManager.IMPORTANCE_LOW)
            )
        }

        // The same text fills both the collapsed line and the expanded big-text view.
        val text = context.getString(R.string.backup_failed_text)
        notifications.notify(
            NOTIFICATION_ID,
            NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_remind)
                .setContentTitle(context.getString(R.string.backup_failed_title))
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(
                    TaskStackBuilder.create(context)
                        .addNextIntentWithParentStack(Intent(context, SettingsActivity::class.java))
                        .getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)
                )
                .setAutoCancel(true)
                .build()
        )
    }

    /** Removes the failure notification. */
    fun cancel(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
    }
}
