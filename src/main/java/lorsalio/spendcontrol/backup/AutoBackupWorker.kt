package lorsalio.spendcontrol.backup

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

/** Writes the daily auto-backup in the background, on its schedule. */
class AutoBackupWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    /**
     * Serves both the daily and the run-now requests. No verdict sets both notify and clear, so at
     * most one notification call happens.
     */
    override fun doWork(): ListenableWorker.Result {
        // the verdict decides the work result and whether the notification is shown or cleared
        val verdict = AutoBackupVerdict.of(AutoBackup.makeBackup(applicationContext))
        if (verdict.notify) AutoBackupNotification.show(applicationContext)
        if (verdict.clear) AutoBackupNotification.cancel(applicationContext)
        return verdict.result
    }
}
