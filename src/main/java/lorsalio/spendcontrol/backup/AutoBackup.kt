package lorsalio.spendcontrol.backup

import android.content.Context
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log

import androidx.documentfile.provider.DocumentFile
import androidx.preference.PreferenceManager

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import lorsalio.spendcontrol.db.AppDatabase

/**
 * Copies the live database into the place the user picked, either a folder or a single file.
 *
 * The copy is made through a snapshot ([DatabaseSnapshot]). The whole copy is held under one lock,
 * so two copies never write at the same time.
 *
 * Returns an outcome instead of throwing, so the caller can decide what to do about a copy that
 * did not land.
 */
object AutoBackup {
    private const val TAG = "AutoBackup"

    /** How many backups are kept when the setting does not say. */
    private const val DEFAULT_FILES_KEPT = 3

    /** Only one copy runs at a time. */
    private val oneCopyAtATime = Any()

    /**
     * The lock also covers the prune and the autoBackupLast write, not just the stream copy.
     */
    fun makeBackup(context: Context): AutoBackupOutcome = synchronized(oneCopyAtATime) {
        copy(context)
    }

    private fun copy(context: Context): AutoBackupOutcome {
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        val spot = settings.getString("autoBackupUri", "") ?: ""
        val live = AppDatabase.Factory.databaseFile(context)

        // In any of these cases no snapshot is made and autoBackupLast is left unchanged.
        if (!settings.getBoolean("autoBackupEnabled", false) || spot.isEmpty() || !live.isFile) {
            return AutoBackupOutcome.NOTHING_TO_DO
        }
        val uri = Uri.parse(spot)
        val isFolder = DocumentsContract.isTreeUri(uri)

        // A single file is opened with "wt" so an older, longer backup leaves no stale tail; the
        // folder case writes a fresh file.
        val outcome = if (isFolder) copyIntoFolder(context, uri, live) else streamInto(context, uri, "wt", live)
        // The place may have been changed while the copy ran.
        val hereNow = settings.getString("autoBackupUri", "") ?: ""
        // See unlessSuperseded: a failure at a place no longer chosen is not reported.
        val reported = outcome.unlessSuperseded(spot, hereNow)
        if (reported != AutoBackupOutcome.DONE) return reported

        // The time of the last backup is written only once the copy has landed.
        settings.edit().putLong("autoBackupLast", System.currentTimeMillis()).apply()
        if (isFolder) {
            // autoBackupFiles is stored as a string; a missing or non-numeric value keeps 3. A
            // single-file place is overwritten each time, so only folders are pruned.
            prune(context, uri, settings.getString("autoBackupFiles", null)?.toIntOrNull() ?: DEFAULT_FILES_KEPT)
        }

        return AutoBackupOutcome.DONE
    }

    /** Writes a new, date-named file into the folder; the file is removed again if the copy fails. */
    private fun copyIntoFolder(context: Context, folder: Uri, live: File): AutoBackupOutcome {
        val tree = DocumentFile.fromTreeUri(context, folder)?.takeIf { it.canWrite() }
            ?: return AutoBackupOutcome.DESTINATION_UNAVAILABLE
        val target = tree.createFile("application/octet-stream", backupName())
            ?: return AutoBackupOutcome.DESTINATION_UNAVAILABLE

        // Starts as a failure so that an exception not caught by streamInto still deletes the
        // created file in the finally block.
        var landed = AutoBackupOutcome.DESTINATION_UNAVAILABLE
        try {
            landed = streamInto(context, target.uri, "w", live)
        } finally {
            if (landed != AutoBackupOutcome.DONE) target.delete()
        }
        return landed
    }

    private fun streamInto(context: Context, uri: Uri, mode: String, live: File): AutoBackupOutcome {
        var wrote = false

        return try {
            // The stream is opened inside the callback; a null result is reported as
            // DESTINATION_UNAVAILABLE, false as NOT_COPIED.
            val copied = DatabaseSnapshot.copyTo(live, BackupPaths.snapshotFile(context.cacheDir)) {
                context.contentResolver.openOutputStream(uri, mode)?.also { wrote = true }
            }

            if (copied == null) AutoBackupOutcome.DESTINATION_UNAVAILABLE
            else if (copied) AutoBackupOutcome.DONE else AutoBackupOutcome.NOT_COPIED
        } catch (e: SecurityException) {
            Log.e(TAG, "the backup destination refused the copy", e)
            AutoBackupOutcome.DESTINATION_UNAVAILABLE
        } catch (e: IOException) {
            Log.e(TAG, "the backup could not be written", e)
            // Tells a destination that never opened apart from a copy that broke halfway.
            if (wrote) AutoBackupOutcome.NOT_COPIED else AutoBackupOutcome.DESTINATION_UNAVAILABLE
        } catch (e: SQLiteException) {
            Log.e(TAG, "the database could not be read for the backup", e)
            AutoBackupOutcome.NOT_COPIED
        }
    }

    private fun prune(context: Context, folder: Uri, keep: Int) {
        val files = DocumentFile.fromTreeUri(context, folder)?.listFiles().orEmpty()

        // Files without a name are left out.
        val byName = files.filter { it.isFile }.flatMap { file ->
            file.name?.let { listOf(BackupEntry(it, file.lastModified()) to file) } ?: emptyList()
        }
        // Expired entries are matched back to their files by equality with the entries built
        // above.
        val expired = BackupRetention.toDelete(byName.map { it.first }, keep, NAME_PREFIX).toSet()
        byName.forEach { (entry, file) -> if (entry in expired) file.delete() }
    }

    private const val NAME_PREFIX = "ExpenseTrackerAuto"

    private fun backupName(): String =
        NAME_PREFIX + "-" + SimpleDateFormat("yyyyMMdd", Locale.US).format(Calendar.getInstance().timeInMillis) + ".db"
}
