/*
 * Keeps WorkManager's auto-backup work in step with the stored preferences. sync either cancels
 * the periodic job or enqueues a daily one aimed at the chosen time of day, and runNow enqueues a
 * separate one-shot run of the same worker with the same backoff. Both use unique work names, so
 * repeated calls update or replace existing work instead of adding more.
 */
package lorsalio.spendcontrol.backup

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Schedules the daily auto-backup work. */
object AutoBackupScheduler {

    const val WORK_NAME = "auto-backup"

    // a one-shot run, kept apart from the periodic schedule
    const val RUN_NOW_WORK_NAME = "auto-backup-now"

    private const val DEFAULT_TIME = "23:00"

    private const val BACKOFF_MINUTES = 30L

    fun sync(context: Context) {
        val workManager = WorkManager.getInstance(context)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // When the switch is off or was never set, the periodic work is cancelled, but a pending
        // one-shot run is left alone.
        if (!prefs.getBoolean("autoBackupEnabled", false)) {
            workManager.cancelUniqueWork(WORK_NAME)
            return
        }
        // The elvis fallback also covers a stored null.
        val time = prefs.getString("autoBackupTime", DEFAULT_TIME) ?: DEFAULT_TIME
        val now = System.currentTimeMillis()
        val request = PeriodicWorkRequestBuilder<AutoBackupWorker>(1, TimeUnit.DAYS)
            // anchors the next run to the chosen time of day
            .setNextScheduleTimeOverride(now + BackupWindow.initialDelayMillis(now, time, TimeZone.getDefault()))
            // exponential retries after a failed attempt
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, BACKOFF_MINUTES, TimeUnit.MINUTES)
            .build()
        // UPDATE changes the existing periodic work in place, so one schedule remains however
        // often sync runs.
        workManager.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.UPDATE, request)
    }

    fun runNow(context: Context) {
        // REPLACE cancels a pending one-shot run before enqueueing the new one.
        WorkManager.getInstance(context).enqueueUniqueWork(
            RUN_NOW_WORK_NAME,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<AutoBackupWorker>()
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, BACKOFF_MINUTES, TimeUnit.MINUTES)
                .build()
        )
    }
}
