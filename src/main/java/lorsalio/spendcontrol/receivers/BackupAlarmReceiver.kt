package lorsalio.spendcontrol.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Вызывается будильником, установленным для автосохранения базы данных
 */

class BackupAlarmReceiver : BroadcastReceiver() {
    /**
     * Receives the daily broadcast scheduled by BackupAlarm.set.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("BackupAlarmReceiver", "onReceive")
    }
}
