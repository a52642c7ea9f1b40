package lorsalio.spendcontrol.backup

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import java.text.DateFormat
import java.util.Date
import lorsalio.spendcontrol.PurchaseActivity
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.di.AppGraph

/**
 * Owns the auto-backup preference rows: the master switch (gated on the full version) and the
 * destination row (which opens a folder-or-file chooser). [refresh] keeps the destination name
 * and the last-backup time in the summaries, and hides the files row for a single-file
 * destination. The pickers are launched through [pickFolder] and [pickFile], and the chosen
 * destination comes back through [onDestinationPicked].
 */
class AutoBackupPreferences(
    private val fragment: PreferenceFragmentCompat,
    private val pickFolder: (initialUri: Uri?) -> Unit,
    private val pickFile: (defaultFileName: String) -> Unit,
) {

    /**
     * Rows are looked up by key, so a row missing from the screen is skipped instead of failing.
     */
    fun attach() {
        fragment.findPreference<SwitchPreferenceCompat>(ENABLED_KEY)?.setOnPreferenceChangeListener { _, newValue ->
            val allow = newValue != true || AppGraph.entitlement.isFullVersion
            if (!allow) PurchaseActivity.promptForFullVersion(fragment.requireActivity(), R.string.backup_restriction)
            allow
        }
        fragment.findPreference<Preference>(PATH_KEY)?.setOnPreferenceClickListener {
            askForDestination()
            true
        }
    }

    /**
     * Re-reads stored state each time, so call it after any change to the destination or to the
     * last-backup time.
     */
    fun refresh() {
        // a stored destination without a persisted write grant counts as none
        val target = storedTarget()?.takeIf { uri ->
            fragment.requireContext().contentResolver.persistedUriPermissions.any {
                // Only a persisted grant that includes write counts. A read-only grant for the
                // same URI leaves the destination unset.
                it.uri == uri && it.isWritePermission
            }
        }
        // A tree URI is a folder and any other granted URI is a single file. With no target this
        // is false, so the files row stays visible.
        val isFile = target != null && !DocumentsContract.isTreeUri(target)
        // The stored display name wins, with the last path segment as the fallback. A null target
        // gives a null summary.
        fragment.findPreference<Preference>(PATH_KEY)?.summary = AutoBackupSummary.destination(
            target?.let { preferences().getString(NAME_KEY, null) ?: it.lastPathSegment },
            isFile,
            fragment.getString(R.string.backup_versions_history),
        )

        // the files setting is hidden for a single-file destination
        fragment.findPreference<Preference>(FILES_KEY)?.isVisible = !isFile

        // A missing "autoBackupLast" reads as 0, which AutoBackupSummary shows as never.
        fragment.findPreference<SwitchPreferenceCompat>(ENABLED_KEY)?.let { sw ->
            sw.summary = AutoBackupSummary.lastBackup(
                preferences().getLong("autoBackupLast", 0L),
                { DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(it)) },
                fragment.getString(R.string.backup_never),
                fragment.getString(R.string.backup_last),
            )
        }
    }

    /** Asks first whether the backup goes into a folder or into a single file, since the two lead to different pickers. */
    private fun askForDestination() {
        val context = fragment.requireContext()
        // Row 0 is the folder and any other row is the file, so this must match the order in
        // destinationAdapter.
        AlertDialog.Builder(context)
            .setTitle(R.string.backup_path)
            .setAdapter(destinationAdapter(context)) { _, which ->
                if (which == 0) pickFolder(storedTarget()) else pickFile(DEFAULT_FILE_NAME)
            }
            .show()
    }

    private fun destinationAdapter(context: Context): ArrayAdapter<Pair<Int, Int>> {
        // The list order is the index that askForDestination checks: 0 is folder, 1 is file.
        val choices = listOf(
            R.string.backup_destination_folder_title to R.string.backup_destination_folder,
            R.string.backup_destination_file_title to R.string.backup_destination_file,
        )
        // each row shows a title with its hint beneath it
        return object : ArrayAdapter<Pair<Int, Int>>(context, android.R.layout.simple_list_item_2, android.R.id.text1, choices) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // super binds text1 to the pair's toString, so both texts are overwritten with the
                // resource strings below.
                val row = super.getView(position, convertView, parent)
                val (title, hint) = choices[position]
                row.findViewById<TextView>(android.R.id.text1).setText(title)
                row.findViewById<TextView>(android.R.id.text2).setText(hint)
                return row
            }
        }
    }

    /** A granted destination is persistable the same way whether it is a folder or a file. */
    fun onDestinationPicked(uri: Uri) {
        // The application context outlives the fragment and is also what runNow receives.
        val context = fragment.requireContext().applicationContext
        // Taken first. If the grant is not persistable this throws SecurityException and nothing
        // is stored.
        context.contentResolver.takePersistableUriPermission(
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        // Read before the new URI overwrites it, so the old grant can be released afterwards.
        val previous = storedTarget()
        // a folder and a single file are resolved differently
        val name = if (DocumentsContract.isTreeUri(uri)) {
            // The name may be null if it cannot be resolved. refresh then falls back to the last
            // path segment.
            DocumentFile.fromTreeUri(context, uri)
        } else {
            DocumentFile.fromSingleUri(context, uri)
        }?.name
        preferences().edit {
            putString(URI_KEY, uri.toString())
            putString(NAME_KEY, name)
        }
        // Picking the same URI again keeps its grant, since releasing it would drop the grant just
        // taken.
        if (previous != null && previous != uri) {
            try {
                context.contentResolver.releasePersistableUriPermission(
                    previous,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            } catch (e: SecurityException) {
                // A failed release is only logged, because the new destination is already stored.
                Log.w(TAG, "the previous backup destination was no longer ours to release", e)
            }
        }
        // The summaries update, then a backup runs at once to the new destination.
        refresh()
        AutoBackupScheduler.runNow(context)
    }

    /**
     * An absent value and an empty value both mean no destination.
     */
    private fun storedTarget(): Uri? = preferences().getString(URI_KEY, "")?.takeIf { it.isNotEmpty() }?.toUri()

    private fun preferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())

    private companion object {
        const val TAG = "AutoBackupPreferences"
        const val ENABLED_KEY = "autoBackupEnabled"
        const val PATH_KEY = "autoBackupPath"
        const val FILES_KEY = "autoBackupFiles"
        const val URI_KEY = "autoBackupUri"
        const val NAME_KEY = "autoBackupTargetName"
        const val DEFAULT_FILE_NAME = "ExpenseTrackerAuto.db"
    }
}
