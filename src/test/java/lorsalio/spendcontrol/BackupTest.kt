/*
 * Robolectric tests of the backup features: exporting to a chosen document and restoring it,
 * refusing a zip without the database, sharing the zipped database, automatic backup into a
 * document folder, the full-version gate and the Android backup agent's path. Export and restore
 * end in a process exit, so those steps run inside untilExit, which turns the exit into a caught
 * exception. Document pickers are answered by pick, which takes the activity's last request for a
 * result and sends back RESULT_OK with a URI.
 */
package lorsalio.spendcontrol

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import java.io.File
import java.security.Permission
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.receivers.BackupAlarmReceiver
import lorsalio.spendcontrol.utils.DateRoutines
import lorsalio.spendcontrol.utils.OldBackupAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class BackupTest : AppTest() {

    /**
     * Thrown by the temporary security manager in place of exiting; as a SecurityException it
     * unwinds from System.exit up to untilExit.
     */
    private class Exit : SecurityException()

    /**
     * Runs what ends in restartApp(), which ends the process, and stops at the exit instead; true
     * when it got there.
     */
    private fun untilExit(block: () -> Unit): Boolean {
        /**
         * Kept so the finally block can put it back, and later tests run with the original
         * manager.
         */
        val before = System.getSecurityManager()
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw Exit()
            // Left empty so every other permission check passes while this manager is installed.
            override fun checkPermission(perm: Permission) {}
        })
        try {
            block()
            // The block finished without reaching an exit.
            return false
        } catch (e: Exit) {
            return true
        } finally {
            @Suppress("DEPRECATION")
            System.setSecurityManager(before)
        }
    }

    /**
     * Wallet names of profile 1 as read from the database.
     */
    private fun walletNames() = io { AppDatabase.getDatabase(app).walletDao().getListWallets(1) }.map { it.name }

    /**
     * Text of the standard message view in the most recently shown dialog.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /** Answers the document picker that the activity started last with the URI. */
    private fun Activity.pick(uri: Uri) {
        // Consumes the pending request, so each pick answers exactly one started picker and has to
        // come after the action that starts it.
        val started = shadowOf(this).nextStartedActivityForResult
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun anExportedBackupRestoresTheSameWallets() {
        app.setFullVersion("full_version", "test")
        seedWallet("Cash", 1000)
        seedWallet("Bank", 2000)
        val activity = startMain().get()
        val backup = Uri.fromFile(File(app.cacheDir, "backup.zip"))

        shadowOf(activity).clickMenuItem(R.id.nav_backup)
        // peek leaves the request in place for pick to consume.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(activity).peekNextStartedActivityForResult().intent.action)
        untilExit { activity.pick(backup) }
        // Deletes the wallets so that only the restore can bring them back, and closes the
        // database before the restore runs.
        io { AppDatabase.getDatabase(app).walletDao().deleteByProfileId(1) }
        AppDatabase.closeDatabase()

        shadowOf(activity).clickMenuItem(R.id.nav_restore)
        activity.pick(backup)
        // Confirming the restore dialog also ends in the restart.
        untilExit { clickDialogButton(DialogInterface.BUTTON_POSITIVE) }

        // Both wallets come back, in the order the DAO returns them.
        assertEquals(listOf("Bank", "Cash"), walletNames())
    }

    @Test
    fun anExportThatCannotBeWrittenSaysSoBeforeTheRestart() {
        app.setFullVersion("full_version", "test")
        val activity = startMain().get()

        shadowOf(activity).clickMenuItem(R.id.nav_backup)
        // A file inside a folder that does not exist cannot be created, and false shows the app
        // did not restart straight away.
        assertFalse(untilExit { activity.pick(Uri.fromFile(File(app.cacheDir, "missing/backup.zip"))) })

        assertEquals(app.getString(R.string.export_failed), dialogMessage())
        // The restart happens only after the error dialog is confirmed.
        assertTrue(untilExit { clickDialogButton(DialogInterface.BUTTON_POSITIVE) })
    }

    @Test
    fun aFileWithoutTheDatabaseIsRefused() {
        seedWallet("Cash", 1000)
        val activity = startMain().get()
        val notABackup = File(app.cacheDir, "notes.zip")
        // A valid zip whose only entry is a text file, with no database entry.
        ZipOutputStream(notABackup.outputStream()).use { it.putNextEntry(ZipEntry("notes.txt")); it.write("hello".toByteArray()) }

        // Called directly, without the menu or the full version.
        activity.importDatabase(Uri.fromFile(notABackup))

        assertEquals(app.getString(R.string.invalid_restore_file), dialogMessage())
        // The existing wallet is untouched after the refusal.
        assertEquals(listOf("Cash"), walletNames())
    }

    @Test
    fun shareSendsTheZippedDatabaseThroughTheAppsProvider() {
        seedWallet("Cash", 1000)
        val activity = startMain().get()
        val mail = ComponentName("org.example.mail", "org.example.mail.Send")
        // Registers an activity that accepts ACTION_SEND of binary data, so the chooser has a
        // target to resolve.
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail,
            IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/octet-stream") })

        activity.sendDatabase()

        val chooser = shadowOf(activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("lorsalio.spendcontrol.provider", stream.authority)
        // Reads the shared file through the resolver and collects zip entry names until nextEntry
        // returns null.
        val entries = ZipInputStream(app.contentResolver.openInputStream(stream)!!).use { zip ->
            generateSequence { zip.nextEntry?.name }.toList()
        }
        assertEquals(true, app.dbName in entries)
    }

    @Test
    fun theBackupAlarmWritesADatedCopyIntoTheChosenFolderAndKeepsThree() {
        // The provider serves this folder, so it is set before the provider is set up and used.
        FolderDocumentsProvider.folder = File(app.cacheDir, "backups").apply { mkdirs() }
        Robolectric.setupContentProvider(FolderDocumentsProvider::class.java, FolderDocumentsProvider.AUTHORITY)
        // Three earlier automatic backups whose modification times are one millisecond apart,
        // which fixes their age order.
        listOf("20240101", "20240102", "20240103").forEachIndexed { i, day ->
            File(FolderDocumentsProvider.folder, "ExpenseTrackerAuto-$day.db").apply { writeText(day); setLastModified(1_700_000_000_000L + i) }
        }
        seedWallet("Cash", 1000)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment
        // Turning the switch on and clicking the path preference starts the folder picker, which
        // the next line answers.
        fragment.findPreference<SwitchPreferenceCompat>("autoBackupEnabled")!!.isChecked = true
        fragment.findPreference<Preference>("autoBackupPath")!!.performClick()
        settings.pick(FolderDocumentsProvider.treeUri)

        // Runs the alarm's work directly, without scheduling it.
        BackupAlarmReceiver().onReceive(app, Intent())

        val today = "ExpenseTrackerAuto-${DateRoutines.getDate()}.db"
        // The oldest of the three earlier files is gone and today's file is added, which leaves
        // three.
        assertEquals(setOf("ExpenseTrackerAuto-20240102.db", "ExpenseTrackerAuto-20240103.db", today),
            FolderDocumentsProvider.folder.list()!!.toSet())
        // Opens the copy as a SQLite file to check that it holds the seeded wallet.
        SQLiteDatabase.openDatabase(File(FolderDocumentsProvider.folder, today).path, null, SQLiteDatabase.OPEN_READWRITE).use { copy ->
            copy.rawQuery("SELECT name FROM wallets", null).use {
                assertTrue(it.moveToFirst())
                assertEquals("Cash", it.getString(0))
            }
        }
    }

    @Test
    fun theBackupMenuNeedsTheFullVersion() {
        val activity = startMain().get()

        // Without the full version, the share item only shows the restriction message.
        shadowOf(activity).clickMenuItem(R.id.nav_share)

        assertEquals(app.getString(R.string.backup_restriction), dialogMessage())
        // No share chooser or picker was started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theAndroidBackupAgentIsTheOneWhosePathReachesTheDatabase() {
        assertEquals(OldBackupAgent::class.java.name, app.applicationInfo.backupAgentName)
        // FileBackupHelper names files relative to the files folder.
        assertEquals(File(AppDatabase.getDatabasePath(app)).canonicalFile,
            File(app.filesDir, "../databases/SpendControl.db").canonicalFile)
    }
}
