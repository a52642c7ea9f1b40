/*
 * Backs up the app's database file through the platform key/value backup service by registering
 * one file helper when the agent is created. The system then calls onBackup and onRestore, which
 * pass the work on to that helper while holding a shared lock. Other parts of the app call
 * requestBackup after changing data, and the system runs the backup later.
 */
package lorsalio.spendcontrol.utils

import android.app.backup.BackupAgentHelper
import android.app.backup.BackupDataInput
import android.app.backup.BackupDataOutput
import android.app.backup.BackupManager
import android.app.backup.FileBackupHelper
import android.content.Context
import android.os.ParcelFileDescriptor
import android.util.Log
import java.io.IOException
import lorsalio.spendcontrol.db.AppDatabase

class OldBackupAgent: BackupAgentHelper() {

    private val tag = "myLogs"
    /**
     * FileBackupHelper resolves paths against the app's files directory, so going up one level
     * reaches the sibling databases directory.
     */
    private val databasePath = "../databases/SpendControl.db"

    override fun onCreate() {
        Log.d(tag, "OldBackupAgent.onCreate")

        val fileBackupHelper = FileBackupHelper(applicationContext, databasePath)
        Log.d(tag, "Backup fileBackupHelper: $fileBackupHelper")
        // The key names this helper's records in the backup set, so a restore is sent back to the
        // helper added under the same key.
        addHelper("SpendControl.db", fileBackupHelper)
    }

    /**
     * Both onBackup and onRestore take this one lock, so a backup and a restore in this agent
     * never run at the same time.
     */
    private val sDataLock = Any()

    @Throws(IOException::class)
    override fun onBackup(
        oldState: ParcelFileDescriptor,
        data: BackupDataOutput,
        newState: ParcelFileDescriptor
    ) {
        Log.d(tag, "Backup requested: $oldState | $newState")

        synchronized(sDataLock) {
            Log.d(tag, "Backup requested: $data")
            // The helper copies the file alone, so the write-ahead log goes into it first.
            AppDatabase.checkpoint(this)
            // The base class runs every helper added in onCreate, and here that is only the
            // database file helper.
            super.onBackup(oldState, data, newState)
        }
    }

    @Throws(IOException::class)
    override fun onRestore(data: BackupDataInput, appVersionCode: Int, newState: ParcelFileDescriptor) {

        synchronized(sDataLock) {
            Log.d(tag, "Backup restore given: $data")
            super.onRestore(data, appVersionCode, newState)
        }
    }

    // Allow component to request backup in case of data changes
    companion object {
        /**
         * This only marks the data as changed. The system decides when to call onBackup, and
         * several calls before then lead to one backup.
         */
        fun requestBackup(context: Context) {
            Log.d("myLogs", "requestBackup")
            val bm = BackupManager(context)
            bm.dataChanged()
        }
    }
}
