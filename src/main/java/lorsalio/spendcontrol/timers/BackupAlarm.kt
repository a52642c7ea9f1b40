/*
 * Schedules or clears a daily repeating alarm that broadcasts to BackupAlarmReceiver, driven by
 * the "autoBackupEnabled" and "autoBackupTime" preferences. Disabled means any existing alarm is
 * cancelled. Enabled means the next occurrence of the chosen time today or tomorrow becomes the
 * first trigger, repeating every INTERVAL_DAY.
 */
package lorsalio.spendcontrol.timers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.preference.PreferenceManager
import java.util.Calendar
import lorsalio.spendcontrol.receivers.BackupAlarmReceiver

object BackupAlarm {
    //Установка таймера автосохранения
    fun set(context: Context) {
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        val autoBackupIsOn = settings.getBoolean("autoBackupEnabled", false)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val i = Intent(context, BackupAlarmReceiver::class.java)
        // The same request code and intent on every call let AlarmManager match this PendingIntent
        // to the existing alarm. cancel therefore removes it, and a new set replaces it rather
        // than adding a second one.
        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_IMMUTABLE)
        if (!autoBackupIsOn) {
            //очистить таймер
            alarmManager.cancel(pendingIntent)
            return
        }

        // The time string goes through TimePreference and defaults to 23:00. Seconds and
        // milliseconds keep the current clock's values.
        val autoBackupTime = settings.getString("autoBackupTime", "23:00")
        val curTime = System.currentTimeMillis()
        val c = Calendar.getInstance()
        c.timeInMillis = System.currentTimeMillis()
        c[Calendar.HOUR_OF_DAY] = TimePreference.parseHour(autoBackupTime!!)
        c[Calendar.MINUTE] = TimePreference.parseMinute(autoBackupTime)
        // For example, called at 23:30 with 23:00 set, today's 23:00 has passed, so the first
        // trigger moves to 23:00 tomorrow.
        if (c.timeInMillis < curTime) {
            //если значение времени возвращено прошлое, то завтра
            c.add(Calendar.DAY_OF_YEAR, 1)
        }
        // From Android 12, when canScheduleExactAlarms is false the inexact variant is used,
        // letting the system shift delivery. Otherwise setRepeating is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!alarmManager.canScheduleExactAlarms())
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, c.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
            else
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
        }
    }
}
