package lorsalio.spendcontrol

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException

import lorsalio.spendcontrol.db.AppDatabase
import lorsalio.spendcontrol.db.DatabaseState
import lorsalio.spendcontrol.di.AppGraph

/**
 * Start-up checks: running the database migration when needed and warming up the database
 * before the activity starts using it.
 */
object AppStartup {

    /**
     * Runs the database migration when needed and warms up the database before the activity
     * uses it. Shows an info dialog when the legacy data was invalid.
     *
     * @return true when the caller may proceed to use the database; false when it must not - the
     *         "storage unavailable" dialog was shown and [activity] is finished once it is closed.
     */
    fun ensureDatabase(activity: Activity): Boolean {
        // Every state either warms the database up or returns false, so true is only returned
        // after a warm-up.
        when (AppGraph.migrateIfNeeded()) {
            DatabaseState.READY -> AppGraph.warmUp()
            DatabaseState.LEGACY_INVALID -> {
                // Invalid legacy data still lets start-up continue: the database is warmed up and
                // the dialog is only informational.
                AppGraph.warmUp()
                showOkDialog(activity, R.string.info_invalid_db)
            }
            DatabaseState.UNAVAILABLE -> {
                // Record the failure explicitly so it shows up in the crash reports
                FirebaseCrashlytics.getInstance().recordException(
                    IOException("the legacy database could not be read on startup")
                )
                // show() does not block, so the activity is finished from the OK button or on
                // cancel (back or outside touch).
                AlertDialog.Builder(activity)
                    .setTitle(R.string.info_title)
                    .setMessage(R.string.storage_unavailable)
                    .setPositiveButton(R.string.ok) { _, _ -> activity.finish() }
                    .setOnCancelListener { activity.finish() }
                    .show()
                // Stop without warming up: the database could not be read
                return false
            }
        }
        return true
    }

    /** Whether the database file already exists. */
    fun hasDatabase(context: Context): Boolean =
        AppDatabase.Factory.databaseFile(context).exists()

    /**
     * With a null button listener the dialog just closes and the activity keeps running.
     */
    private fun showOkDialog(activity: Activity, messageRes: Int) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.info_title)
            .setMessage(messageRes)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
