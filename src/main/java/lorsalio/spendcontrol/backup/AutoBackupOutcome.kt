package lorsalio.spendcontrol.backup

/** What a run of [AutoBackup] came to. */
enum class AutoBackupOutcome {
    /** A copy landed. */
    DONE,

    /**
     * Nothing was asked for: automatic backup is off, no place is set, or there is no database to
     * copy yet.
     */
    NOTHING_TO_DO,

    /**
     * Nothing was written: the place could not be opened, was refused, or no file could be created
     * there.
     */
    DESTINATION_UNAVAILABLE,

    /** The destination opened, but the copy did not complete. */
    NOT_COPIED,
}

/**
 * Only DONE stays as is; e.g. NOT_COPIED at the old place becomes NOTHING_TO_DO.
 */
fun AutoBackupOutcome.unlessSuperseded(usedUri: String, storedNow: String): AutoBackupOutcome =
    // If the place was changed while the copy ran, a copy that did not land at the old place is
    // not reported as a failure.
    if (usedUri != storedNow && this != AutoBackupOutcome.DONE) AutoBackupOutcome.NOTHING_TO_DO else this
