/*
 * Copies the app's database file into a folder the user granted as a tree URI, then trims older
 * automatic copies. makeBackup runs only when "autoBackupEnabled" is true and "autoBackupUri" is
 * non-empty. It creates a dated file, calls AppDatabase.checkpoint, streams the database file
 * across and keeps the newest three prefixed files. Every exception is logged and swallowed, so a
 * broadcast receiver calling it never sees one.
 */
package lorsalio.spendcontrol.timers

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.preference.PreferenceManager
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import lorsalio.spendcontrol.db.AppDatabase

object BackupAction {
    //префикс имени файла резервной копии
    private const val autoBackupNamePrefix = "ExpenseTrackerAuto"

    //автосохранение базы данных во внешнее хранилище
    fun makeBackup(context: Context) {
        Log.d("BackupAction", "start")
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        val autoBackupIsOn = settings.getBoolean("autoBackupEnabled", false)
        val autoBackupUri = settings.getString("autoBackupUri", "")
        if (autoBackupIsOn && autoBackupUri != "") {
            val saveUri = Uri.parse(autoBackupUri)
            Log.d("BackupAction", "let backup! $saveUri")
            try {
                val dir = DocumentFile.fromTreeUri(context, saveUri)
                // The name is the prefix, a dash, the current date as yyyyMMdd, and ".db". The !!
                // turns a null folder or a failed create into an exception that the catch below
                // logs.
                val copyFile = dir?.createFile("application/octet-stream",
                    autoBackupNamePrefix + "-" + SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().timeInMillis) + ".db")!!
                val copyUri = copyFile.uri

                AppDatabase.checkpoint(context)
                val inputStream = FileInputStream(File(AppDatabase.getDatabasePath(context)))
                val outputStream = context.contentResolver.openOutputStream(copyUri)
                // use closes both streams even when copyTo throws. openOutputStream can return
                // null, which the !! turns into a caught exception.
                inputStream.use { input ->
                    outputStream.use { output ->
                        input.copyTo(output!!)
                    }
                }
                // Pruning runs only after the copy succeeds; any exception above skips it.
                deleteOldBackups(context, saveUri, 3)
            } catch (e: Throwable) {
                Log.e("BackupAction", "error makeAutoBackup " + e.message)
            }
        }
    }

    private fun deleteOldBackups(context: Context, folderUri: Uri, maxBackupCountFiles: Int) {
        val folder: DocumentFile? = DocumentFile.fromTreeUri(context, folderUri)
        // Only names starting with the prefix count, so other files in the folder are never
        // deleted. A file with a null name throws here, which makeBackup catches.
        val files = folder?.listFiles()?.filter { it.name!!.startsWith(autoBackupNamePrefix) }

        if (files.isNullOrEmpty() || files.size <= maxBackupCountFiles) {
            return
        }

        val sortFiles = HashMap<Long, DocumentFile>()
        files.onEach { sortFiles[it.lastModified()] = it }
        // Files are keyed by lastModified, sorted oldest first, and the first chunk of size (count
        // − keep) holds the oldest. For example, with 5 files and keep 3, the chunk size is 2, so
        // the two oldest are deleted. Files sharing a timestamp occupy one map entry.
        val deleteFileList = sortFiles.toSortedMap().toList().chunked(files.size - maxBackupCountFiles)[0]
        deleteFileList.onEach{ it.second.delete() }
    }
}
