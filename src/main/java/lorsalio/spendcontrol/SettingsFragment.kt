/*
 * Builds the settings screen from the XML preferences, then appends a widget category rebuilt from
 * the app's placed home-screen widgets. While the fragment is resumed, it listens to the default
 * SharedPreferences, which it shares with the alarms, widgets and format events. Changes there
 * reschedule the reminder, emit widget and format events and repair clashing separators. The
 * backup folder picker stores its choice in the same preferences, and each summary refresh re-arms
 * both alarms. profileViewModel must be assigned in onCreatePreferences before the first widget
 * rebuild, because that rebuild reads profile names.
 */
package lorsalio.spendcontrol

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import lorsalio.spendcontrol.events.FormatChangeEvent
import lorsalio.spendcontrol.events.WidgetUpdateEvent
import lorsalio.spendcontrol.profile.ProfileViewModel
import lorsalio.spendcontrol.timers.BackupAlarm
import lorsalio.spendcontrol.timers.ReminderAlarm
import lorsalio.spendcontrol.timers.TimePreference
import lorsalio.spendcontrol.timers.TimePreferenceDialogFragmentCompat
import lorsalio.spendcontrol.widget.WidgetConfigureActivity
import lorsalio.spendcontrol.widget.WidgetPrefs
import lorsalio.spendcontrol.widget.WidgetProvider
import lorsalio.spendcontrol.widget.WidgetSettingKey

/**
 * SettingsFragment is a [PreferenceFragmentCompat] that handles the user's preferences.
 *
 * This fragment is responsible for displaying the settings screen and updating the UI
 * in response to changes in the shared preferences.  It uses a [ProfileViewModel] to
 * get information about the user's profiles and widgets.
 */
class SettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The view model that provides access to the user's profiles.
     */
    private lateinit var profileViewModel: ProfileViewModel

    /**
     * The folder chosen for the automatic backup; the permission to write there is kept across
     * restarts.
     */
    private val backupFolderPicker = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        uri ?: return@registerForActivityResult
        // A persistable grant keeps the chosen tree URI writable after the app restarts; a
        // cancelled picker returns null and is ignored above.
        requireContext().contentResolver.takePersistableUriPermission(uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Stored as the URI string under autoBackupUri, which updateSummary reads back to show its
        // path.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putString("autoBackupUri", uri.toString()).apply()
        updateSummary()
    }

    /**
     * The view model is scoped to the activity, so this fragment shares it with anything else that
     * asks the same activity for it.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
        findPreference<Preference>("autoBackupPath")?.setOnPreferenceClickListener {
            backupFolderPicker.launch(null)
            true
        }
        profileViewModel = ViewModelProvider(requireActivity())[ProfileViewModel::class.java]
        updateWidgetPreferences()
    }

    override fun onResume() {
        super.onResume()
        updateSummary()
        // Rebuilt on every resume, so edits made in WidgetConfigureActivity, opened from this
        // screen, appear on return.
        updateWidgetPreferences()
        val sharedPreferences = preferenceScreen.sharedPreferences!!
        // The listener is registered only between onResume and onPause, so preference changes made
        // while paused do not reach it.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        val sharedPreferences = preferenceScreen.sharedPreferences!!
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Updates the summary of the preferences to show the current values.
     */
    fun updateSummary() {
        // The summary defaults shown here apply only when nothing is stored yet.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        findPreference<Preference>("reminderTime")?.let {
            it.summary = sharedPreferences.getString("reminderTime", "19:00")
        }
        findPreference<Preference>("autoBackupTime")?.let {
            it.summary = sharedPreferences.getString("autoBackupTime", "23:00")
        }
        val backupPathPreference = findPreference<Preference>("autoBackupPath")
        val backupPath = sharedPreferences.getString("autoBackupUri", "")
        // An empty stored value means no folder was picked, so the summary keeps whatever the XML
        // gives it.
        if (backupPath != "") {
            backupPathPreference?.summary = Uri.parse(backupPath).path
        }

        // Each summary refresh also re-arms both alarms from the current preferences; this happens
        // on resume and after a folder is picked.
        ReminderAlarm.set(requireActivity().applicationContext)
        BackupAlarm.set(requireActivity().applicationContext)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Only TimePreference gets the custom dialog; every other preference falls through to the
        // library's own dialog handling.
        val f: DialogFragment?
        if (preference is TimePreference) {
            f = TimePreferenceDialogFragmentCompat().apply {
                // The preference key travels in the arguments under "key" so the dialog knows
                // which value to read and write.
                arguments = Bundle(1).apply { putString("key", preference.key) }
            }
        } else {
            f = null
        }
        if (f != null) {
            @Suppress("DEPRECATION")
            f.onDestroy()
            // The target fragment and the library's usual dialog tag let the dialog find this
            // fragment and avoid stacking duplicate dialogs.
            f.setTargetFragment(this, 0)
            f.show(parentFragmentManager, "androidx.preference.PreferenceFragment.DIALOG")
        } else {
            @Suppress("DEPRECATION")
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onSharedPreferenceChanged(
        preferences: SharedPreferences?,
        key: String?
    ) {
        // Any of the three number-format keys triggers both a widget refresh here and a
        // FormatChangeEvent below.
        if (key in arrayOf("decimalSeparator", "thousandsSeparator", "hideDecimals")) {
            WidgetUpdateEvent().emit()
        }
        if (key in arrayOf("reminderTime", "reminderEnabled")) {
            ReminderAlarm.set(requireActivity().applicationContext)
        }
        if (key in arrayOf("decimalSeparator", "thousandsSeparator", "hideDecimals")) {
            FormatChangeEvent().emit()
        }

        // check for decimal and thousands separators conflict
        if (key in arrayOf("decimalSeparator", "thousandsSeparator")) {
            val decimalSeparator = preferences?.getString("decimalSeparator", ".") ?: "."
            val thousandsSeparator = preferences?.getString("thousandsSeparator", ",") ?: ","
            // Equal separators are resolved by rewriting the decimal separator. For example, both
            // set to "," turns the decimal into "."; both "." turns it into ","; any other shared
            // value becomes ".". The write fires this listener again, but the values now differ,
            // so it does not repeat.
            if (decimalSeparator == thousandsSeparator
                && decimalSeparator != "default"
            ) {
                preferences?.edit()
                    ?.putString(
                        "decimalSeparator",
                        if (decimalSeparator == ".") "," else "."
                    )
                    ?.apply()
            }
        }
    }

    private fun updateWidgetPreferences() {
        val widgetCategory = findPreference<PreferenceCategory>("widget_category")
        // The old category is removed first so repeated calls never stack duplicate widget
        // entries.
        widgetCategory?.let { preferenceScreen.removePreference(it) }

        val category = PreferenceCategory(requireContext()).apply {
            key = "widget_category"
            title = getString(R.string.widget_settings)
            isIconSpaceReserved = false
        }
        preferenceScreen.addPreference(category)

        val appWidgetManager = AppWidgetManager.getInstance(requireContext())
        val widgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(requireContext(), WidgetProvider::class.java)
        )

        // On Samsung devices only widgets whose options contain "hsMode" are kept; on other makers
        // every id passes.
        val interactiveWidgetIds = widgetIds.filter { widgetId ->
            val manufacturer = Build.MANUFACTURER
            if (manufacturer.equals("samsung", ignoreCase = true)) {
                appWidgetManager.getAppWidgetOptions(widgetId).containsKey("hsMode")
            } else {
                true
            }
        }

        // If the filter removes everything, all ids are shown instead; with no widgets placed, the
        // category stays empty.
        val idsToDisplay = if (interactiveWidgetIds.isEmpty()) widgetIds.toList() else interactiveWidgetIds

        idsToDisplay.forEach { widgetId ->
            val preference = Preference(requireContext()).apply {
                // The title is formatted from the widget id, so each entry names its own widget.
                title = getString(R.string.widget, widgetId)
                isIconSpaceReserved = false
                val profileId =
                    WidgetPrefs.getSetting(requireContext(), widgetId, WidgetSettingKey.ProfileId)
                // An unknown or missing profile yields an empty name rather than failing.
                val profileName = profileViewModel.getProfile(profileId)?.name ?: ""
                val primaryInfo =
                    WidgetPrefs.getSetting(
                        requireContext(),
                        widgetId,
                        WidgetSettingKey.PrimaryInfo
                    )
                val primaryInfoValues =
                    resources.getStringArray(R.array.widget_primary_info_values)
                val primaryInfoEntries =
                    resources.getStringArray(R.array.widget_primary_info_entries)

                // The stored value is looked up in the values array and its label is taken from
                // the same index of the entries array; a value not in the array gives empty text.
                val primaryInfoText =
                    primaryInfoValues.indexOf(primaryInfo).takeIf { it != -1 }
                        ?.let { primaryInfoEntries[it] } ?: ""

                // Empty parts are dropped before joining, so a profile name "A" with no primary
                // info gives just "A", not "A, ".
                summary = listOf(profileName, primaryInfoText)
                    .filter { it.isNotEmpty() }.joinToString(", ")

                setOnPreferenceClickListener {
                    // The configure screen opens for this exact widget.
                    val intent = Intent(
                        requireContext(),
                        WidgetConfigureActivity::class.java
                    ).apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId) }
                    // The click opens the configure screen for that widget id, and the list is
                    // rebuilt on return through onResume.
                    startActivity(intent)
                    true
                }
            }
            category.addPreference(preference)
        }
    }
}
