/*
 * Receives the daily broadcast scheduled by ReminderAlarm and hands off to
 * ReminderNotification.notify, which decides whether anything is shown.
 */
package lorsalio.spendcontrol.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import lorsalio.spendcontrol.timers.ReminderNotification

class ReminderAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("ReminderAlarmReceiver", "onReceive")
        context?.let { ReminderNotification.notify(it) }
    }
}
