package lorsalio.spendcontrol.backup

import androidx.work.ListenableWorker

/**
 * How a worker reports a scheduled run back to WorkManager, and whether anyone should be told.
 */
data class AutoBackupVerdict(val result: ListenableWorker.Result, val notify: Boolean, val clear: Boolean) {
    companion object {

        /**
         * The when is used as a value, so a new AutoBackupOutcome will not compile until it is
         * mapped. Only NOT_COPIED retries, because retrying an unusable destination would fail the
         * same way.
         */
        fun of(outcome: AutoBackupOutcome): AutoBackupVerdict = when (outcome) {
            // a copied backup clears a problem that was reported earlier
            AutoBackupOutcome.DONE -> AutoBackupVerdict(ListenableWorker.Result.success(), notify = false, clear = true)
            // nothing happened and nothing needs saying
            AutoBackupOutcome.NOTHING_TO_DO -> AutoBackupVerdict(ListenableWorker.Result.success(), notify = false, clear = false)
            // not retried, but the user is told the destination could not be used
            AutoBackupOutcome.DESTINATION_UNAVAILABLE -> AutoBackupVerdict(ListenableWorker.Result.success(), notify = true, clear = false)
            // a failed copy is retried with backoff
            AutoBackupOutcome.NOT_COPIED -> AutoBackupVerdict(ListenableWorker.Result.retry(), notify = false, clear = false)
        }
    }
}
