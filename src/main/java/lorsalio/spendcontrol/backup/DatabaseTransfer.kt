package lorsalio.spendcontrol.backup

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import lorsalio.spendcontrol.MyActivity
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.utils.Routines

class DatabaseTransfer(
    private val activity: MyActivity,
    private val onRestartRequired: () -> Unit,
    private val unpacker: BackupUnpacker = BackupUnpacker()
) {

    /**
     * Zips the database files into the document the user picked. The database is closed before
     * copying, so a restart is requested afterwards; after a failure, once the user has read so.
     */
    fun export(userChosenUri: Uri?) {
        if (userChosenUri == null) return

        try {
            // The database is closed first so the zipped files are not written to while they are
            // copied.
            AppDatabase.closeDatabase()
            // A null stream skips the zip without an error; the restart below still runs.
            activity.contentResolver.openOutputStream(userChosenUri)?.use { output ->
                Routines.zipFiles(AppDatabase.databaseFiles(activity), output)
            }
        } catch (e: IOException) {
            Log.e(TAG, "export failed", e)
            return exportFailed()
        } catch (e: SecurityException) {
            // The provider may refuse access to the picked document.
            Log.e(TAG, "export refused", e)
            return exportFailed()
        }
        // The handle was closed before copying; a restart reopens it.
        onRestartRequired()
    }

    private fun exportFailed() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.info_title)
            .setMessage(R.string.export_failed)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener { onRestartRequired() }
            .show()
    }

    fun share() {
        // Write a zipped copy of the database files to the cache staging directory and share it
        // through the FileProvider content Uri.
        try {
            val stagingDirPath = BackupPaths.stagingDir(activity.cacheDir)
            Routines.makeFolder(stagingDirPath)
            val backupName = Routines.getBackupName()
            val archiveFile = File(stagingDirPath, backupName)

            FileOutputStream(archiveFile).use { output ->
                Routines.zipFiles(AppDatabase.databaseFiles(activity), output)
            }

            // The authority is the package name plus `.provider`; a file outside that provider's
            // paths throws IllegalArgumentException below.
            val shareUri = FileProvider.getUriForFile(
                activity,
                activity.applicationContext.packageName + ".provider",
                archiveFile
            )

            Intent().apply {
                action = Intent.ACTION_SEND
                type = "application/octet-stream"
                putExtra(Intent.EXTRA_STREAM, shareUri)
                putExtra(Intent.EXTRA_SUBJECT, backupName)
                putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name))
                // Lets the receiving app read the content Uri without holding the provider's
                // permission itself.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }.let { intent ->
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)))
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "sharing the backup failed", e)
            Toast.makeText(activity, e.message ?: "Error of sending", Toast.LENGTH_LONG).show()
        } catch (e: IllegalArgumentException) {
            // getUriForFile throws when the file is outside the provider's shared paths.
            Log.e(TAG, "the backup is outside the shared paths", e)
            Toast.makeText(activity, e.message ?: "Error of sending", Toast.LENGTH_LONG).show()
        }
    }

    fun import_(userChosenUri: Uri?) {
        // Unpack into a staging directory; the live database is replaced only after confirmation.
        val stagingDir = BackupPaths.stagingDir(activity.cacheDir)
        // A staging left by a restore declined earlier must not stand in for this backup.
        stagingDir.deleteRecursively()
        Routines.makeFolder(stagingDir)
        // This must stay the same name that is passed as dbFileName below, because validation
        // opens this file.
        val importedDatabase = File(stagingDir, "SpendControl.db")

        val outcome = unpacker.unpack(
            openStream = { userChosenUri?.let(activity.contentResolver::openInputStream) },
            stagingDir = stagingDir.path + File.separator,
            dbFileName = "SpendControl.db"
        )
        if (outcome != UnpackOutcome.UNPACKED) {
            Log.e(TAG, "restore: $outcome for $userChosenUri")
        }

        // Unpacking alone is not enough; the staged file must also pass the database check before
        // the user is asked.
        if (outcome == UnpackOutcome.UNPACKED && AppDatabase.isDbValid(importedDatabase)) {
            confirmRestore(stagingDir)
        } else {
            AlertDialog.Builder(activity)
                .setTitle(R.string.info_title)
                .setMessage(R.string.invalid_restore_file)
                .setNegativeButton(R.string.ok, null)
                .show()
            // show() does not wait for the dialog, so the staging is removed while the message is
            // still up.
            stagingDir.deleteRecursively()
        }
    }

    private fun confirmRestore(stagingDir: File) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.confirmation_title)
            .setMessage(R.string.confirmation_restore)
            .setPositiveButton(R.string.Yes) { _, _ ->
                AppDatabase.closeDatabase()
                // The handle was closed just above so the old file is no longer in use when it is
                // replaced.
                if (!Routines.replaceDatabase(stagingDir, AppDatabase.databaseFile(activity))) {
                    Log.e(TAG, "restore: the staged database could not be moved into place")
                }
                // The staging is removed and the restart requested whether or not the move
                // succeeded.
                stagingDir.deleteRecursively()
                onRestartRequired()
            }
            .setNegativeButton(R.string.No, null)
            .show()
        // Runs as the dialog opens, not on confirmation.
        activity.vibration()
    }

    private companion object {
        private const val TAG = "DatabaseTransfer"
    }
}
