package lorsalio.spendcontrol.backup

import java.io.File
import java.io.IOException

/** Paths used by the backup pipeline. */
object BackupPaths {

    /** The staging directory inside the cache directory. */
    fun stagingDir(cacheDir: File): File = File(cacheDir, "backup-staging")

    /** A new temporary file in the cache directory for a database snapshot. */
    @Throws(IOException::class)
    fun snapshotFile(cacheDir: File): File = File.createTempFile("backup-snapshot-", ".db", cacheDir)
}
