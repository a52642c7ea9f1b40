/*
 * Backs up the app's SpendControl.db file through Android's backup service, and lets callers mark
 * data as changed so that a backup gets scheduled.
 */
package lorsalio.spendcontrol.utils;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.content.Context;
import android.util.Log;

import lorsalio.spendcontrol.AppSpendControl;

public class TheBackupAgent extends BackupAgentHelper {

    private String tag = "myLogs";

    // Allocate a helper and add it to the backup agent

    @Override
    public void onCreate() {
        Log.d(tag, "TheBackupAgent.onCreate");

        // This cast fails unless the application object is an AppSpendControl.
        FileBackupHelper helper = new FileBackupHelper(this,
                ((AppSpendControl)getApplicationContext()).getDbPath() + "/SpendControl.db");
        // Restore matches data to helpers by this key, so renaming it leaves earlier backups
        // unused.
        addHelper("SpendControl.db", helper);
        Log.d(tag, "TheBackupAgent.onCreate finish");
    }


    public static void requestBackup(Context context) {

        Log.d("myLogs", "TheBackupAgent.requestBackup");
        BackupManager bm = new BackupManager(context);
        // This only requests a backup; the system runs the agent later.
        bm.dataChanged();
    }
}
