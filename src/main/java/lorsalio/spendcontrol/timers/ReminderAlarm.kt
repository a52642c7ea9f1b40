/*
 * Schedules or clears the daily reminder alarm that broadcasts to ReminderAlarmReceiver, reading
 * "reminderEnabled" and "reminderTime" from default preferences. The first trigger is the chosen
 * hour and minute at second zero, moved to tomorrow if already past, then it repeats every
 * INTERVAL_DAY. Unlike backups, reminders are on by default.
 */
package lorsalio.spendcontrol.timers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.preference.PreferenceManager
import java.util.Calendar
import lorsalio.spendcontrol.receivers.ReminderAlarmReceiver

object ReminderAlarm {
    //Установка напоминаний
    fun set(context: Context) {
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        val remindIsOn = settings.getBoolean(
            "reminderEnabled",
            true
        )
        val alarmManager =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val i = Intent(context, ReminderAlarmReceiver::class.java)
        // The request code 0 is also used by BackupAlarm, but the different receiver component
        // makes the intents unequal. The two alarms therefore never replace or cancel each other.
        val pendingIntent =
            PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE)
        if (!remindIsOn) {
            //очистить таймер
            alarmManager.cancel(pendingIntent)
            return
        }
        val remindTime = settings.getString(
            "reminderTime",
            "19:00"
        )
        // Seconds are zeroed but milliseconds keep the current value. The default time is 19:00.
        val c = Calendar.getInstance()
        c[Calendar.HOUR_OF_DAY] = TimePreference.parseHour(remindTime!!)
        c[Calendar.MINUTE] = TimePreference.parseMinute(remindTime)
        c[Calendar.SECOND] = 0

        val curTime = Calendar.getInstance()
        // For example, at 19:00:30 with 19:00 chosen, the target 19:00:00 is before now, so it
        // moves one day ahead. Adding to DAY_OF_MONTH rolls over month ends.
        if (curTime.after(c)) {
            //если значение времени возвращено прошлое, то завтра
            c.add(Calendar.DAY_OF_MONTH, 1)
        }
        // Same choice as BackupAlarm: inexact repeating when exact alarms are not allowed on
        // Android 12+, otherwise setRepeating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!alarmManager.canScheduleExactAlarms())
                alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    c.timeInMillis,
                    AlarmManager.INTERVAL_DAY,
                    pendingIntent
                )
            else
                alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    c.timeInMillis,
                    AlarmManager.INTERVAL_DAY,
                    pendingIntent
                )
        } else {
            alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                c.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pendingIntent
            )
        }
    }
}
