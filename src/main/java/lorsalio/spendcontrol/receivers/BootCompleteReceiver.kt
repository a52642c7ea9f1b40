/*
 * On any broadcast it receives, re-registers the reminder and backup alarms, since AlarmManager
 * alarms do not survive a reboot. Each setter reads its own preference and cancels when disabled.
 */
package lorsalio.spendcontrol.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import lorsalio.spendcontrol.timers.BackupAlarm
import lorsalio.spendcontrol.timers.ReminderAlarm

class BootCompleteReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null) {
            ReminderAlarm.set(context)
            BackupAlarm.set(context)
        }
    }
}
