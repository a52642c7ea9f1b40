@file:JvmName("AutoBackupOutcomeKt")

package lorsalio.spendcontrol.backup

/**
 * Only DONE stays as is; e.g. NOT_COPIED at the old place becomes NOTHING_TO_DO.
 */
fun AutoBackupOutcome.unlessSuperseded(usedUri: String, storedNow: String): AutoBackupOutcome =
    // If the place was changed while the copy ran, a copy that did not land at the old place is
    // not reported as a failure.
    if (usedUri != storedNow && this != AutoBackupOutcome.DONE) AutoBackupOutcome.NOTHING_TO_DO else this
