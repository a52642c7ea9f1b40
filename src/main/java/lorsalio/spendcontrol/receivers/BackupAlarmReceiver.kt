/*
 * Receives the broadcast from the daily alarm that BackupAlarm schedules and runs
 * BackupAction.makeBackup. When the context is null, nothing happens.
 */
package lorsalio.spendcontrol.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import lorsalio.spendcontrol.timers.BackupAction

/**
 * Вызывается будильником, установленным для автосохранения базы данных
 */

class BackupAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("BackupAlarmReceiver", "onReceive")
        context?.let { BackupAction.makeBackup(it) }
    }
}
