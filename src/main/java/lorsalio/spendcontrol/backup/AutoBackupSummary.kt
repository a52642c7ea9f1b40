package lorsalio.spendcontrol.backup

/**
 * Builds the text of the auto-backup settings summaries. The caller resolves the strings and
 * formats the date.
 */
object AutoBackupSummary {

    /**
     * @param versionHistory the hint appended to a single-file destination's name
     */
    fun destination(targetName: String?, isFile: Boolean, versionHistory: String): String? = targetName?.let {
        // The hint goes on its own line under a file's name. A folder shows its name alone.
        if (isFile) "$it\n$versionHistory" else it
    }

    /**
     * A time of zero or less means never. The template needs one %s for the formatted date.
     */
    fun lastBackup(lastMillis: Long, formatDate: (Long) -> String, never: String, template: String): String =
        if (lastMillis <= 0L) never else String.format(template, formatDate(lastMillis))
}
