package lorsalio.spendcontrol.backup

/** A backup file's name and last-modified time. */
data class BackupEntry(
    val name: String,
    val lastModified: Long,
)
