/*
 * Lets the user configure one home-screen widget: it reads the widget id from the launching
 * intent, fills a profile dropdown from ProfileViewModel, and fills five option dropdowns from
 * paired entry/value string arrays with stored values preselected. On the save menu action, the
 * displayed texts are mapped back to their values and written to the "widget_prefs"
 * SharedPreferences under keys that embed the widget id. It then returns an OK result and sends an
 * update broadcast to WidgetProvider. The up button returns a cancelled result instead.
 */
package lorsalio.spendcontrol.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModelProvider

import lorsalio.spendcontrol.MyActivity
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.databinding.ActivityWidgetConfigureBinding
import lorsalio.spendcontrol.profile.ProfileViewModel

class WidgetConfigureActivity : MyActivity() {

    private lateinit var profileViewModel: ProfileViewModel
    private lateinit var binding: ActivityWidgetConfigureBinding
    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent supplies an id; every stored key and
     * result depends on it.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWidgetConfigureBinding.inflate(layoutInflater)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setContentView(binding.root)

        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }
        // With no usable id there is nothing to configure; finishing without setResult leaves the
        // default RESULT_CANCELED.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        profileViewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)

        // Runs on every emission and rebuilds the adapter from profileViewModel.profiles, not from
        // the emitted value.
        profileViewModel.profilesLiveData.observe(this) {
            val profiles = profileViewModel.profiles
            val names = profiles.map { it.name }.toTypedArray()
            binding.autoCompleteProfiles.setAdapter(ArrayAdapter(this, R.layout.dropdown_item, names))
            if (names.isNotEmpty()) {
                val profileId = WidgetPrefs.getSetting(this, appWidgetId, WidgetSettingKey.ProfileId)
                // Falls back to the first profile when the stored id matches none, e.g. stored id
                // 9 with profiles of ids 1 and 2 shows the name of profile 1.
                val profileName = profiles.find { it.id == profileId }?.name ?: names[0]
                binding.autoCompleteProfiles.setText(profileName, false)
            }
        }

        //Title
        val titleSettings = WidgetPrefs.getSetting(this, appWidgetId, WidgetSettingKey.Title)
        setupDropdown(binding.acTitle, R.array.widget_title_entries, R.array.widget_title_values, titleSettings)

        //PrimaryInfo
        val primaryInfoSettings = WidgetPrefs.getSetting(this, appWidgetId, WidgetSettingKey.PrimaryInfo)
        setupDropdown(binding.acContent, R.array.widget_primary_info_entries, R.array.widget_primary_info_values, primaryInfoSettings)

        //SecondaryInfo
        val secondaryInfoSettings = WidgetPrefs.getSetting(this, appWidgetId, WidgetSettingKey.SecondaryInfo)
        setupDropdown(binding.acSecondaryInfo, R.array.widget_secondary_info_entries, R.array.widget_secondary_info_values, secondaryInfoSettings)

        //Click
        val clickSettings = WidgetPrefs.getSetting(this, appWidgetId, WidgetSettingKey.ClickAction)
        setupDropdown(binding.acWidgetClick, R.array.widget_click_entries, R.array.widget_click_values, clickSettings)

        //Opacity
        val opacitySettings = WidgetPrefs.getSetting(this, appWidgetId, WidgetSettingKey.Opacity)
        setupDropdown(binding.acWidgetOpacity, R.array.widget_opacity_entries, R.array.widget_opacity_values, opacitySettings)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.widget_config_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                // save() sets the result before finish(), so the host receives it.
                save()
                finish()
                true
            }

            android.R.id.home -> {
                // The up button reports RESULT_CANCELED with the widget id.
                val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                setResult(RESULT_CANCELED, resultValue)
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun save() {
        // Сохраняем выбранный профиль
        val selectedProfileName = binding.autoCompleteProfiles.text.toString()
        // Matched by displayed name, so with duplicate names the first profile in the list is
        // saved.
        val selectedProfile = profileViewModel.profiles.find { it.name == selectedProfileName }
        if (selectedProfile != null) {
            savePropertyForWidget(
                appWidgetId,
                "profile_id",
                selectedProfile.id
            )
        }

        //Title
        saveSettingFromDropdown(binding.acTitle, R.array.widget_title_entries, R.array.widget_title_values, "title")

        //PrimaryInfo
        saveSettingFromDropdown(binding.acContent, R.array.widget_primary_info_entries, R.array.widget_primary_info_values, "primary_info")

        //SecondaryInfo
        saveSettingFromDropdown(binding.acSecondaryInfo, R.array.widget_secondary_info_entries, R.array.widget_secondary_info_values, "secondary_info")

        //Click
        saveSettingFromDropdown(binding.acWidgetClick, R.array.widget_click_entries, R.array.widget_click_values, "click_action")

        //Opacity
        saveSettingFromDropdown(binding.acWidgetOpacity, R.array.widget_opacity_entries, R.array.widget_opacity_values, "opacity")

        // Возвращаем результат
        val resultValue = Intent().apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }
        // A widget configuration activity must return RESULT_OK with the widget id, or the host
        // does not keep the widget.
        setResult(RESULT_OK, resultValue)

        // Обновляем виджет
        val updateIntent = Intent(this, WidgetProvider::class.java).apply {
            // The host does not trigger an update after configuration, so the provider is asked to
            // redraw this single widget with the new settings.
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
        }
        sendBroadcast(updateIntent)
    }

    private fun setupDropdown(
        autoCompleteTextView: AutoCompleteTextView,
        entriesRes: Int,
        valuesRes: Int,
        defaultValue: String?,
        dropdownItemLayout: Int = R.layout.dropdown_item
    ) {
        val entries = resources.getStringArray(entriesRes)
        val values = resources.getStringArray(valuesRes)

        val adapter = ArrayAdapter(this, dropdownItemLayout, entries)
        autoCompleteTextView.setAdapter(adapter)

        // A null or unknown stored value gives -1 and leaves the field unselected.
        val selectedIndex = values.indexOf(defaultValue)
        if (selectedIndex != -1) {
            autoCompleteTextView.setText(entries[selectedIndex], false)
        }
    }

    private fun savePropertyForWidget(
        appWidgetId: Int,
        property: String,
        value: Int
    ) {
        val prefs = getSharedPreferences("widget_prefs", Context.MODE_PRIVATE)
        // Key example: property "profile_id" and widget 7 give "widget_profile_id_7"; apply()
        // writes asynchronously.
        prefs.edit().putInt("widget_${property}_$appWidgetId", value).apply()
    }

    private fun savePropertyForWidget(
        appWidgetId: Int,
        property: String,
        value: String
    ) {
        val prefs = getSharedPreferences("widget_prefs", Context.MODE_PRIVATE)
        prefs.edit().putString("widget_${property}_$appWidgetId", value).apply()
    }

    private fun saveSettingFromDropdown(
        autoCompleteTextView: AutoCompleteTextView,
        entriesRes: Int,
        valuesRes: Int,
        property: String
    ) {
        val selectedName = autoCompleteTextView.text.toString()
        val entries = resources.getStringArray(entriesRes)
        val values = resources.getStringArray(valuesRes)
        // Entries and values are parallel arrays, so the index of the shown text selects the
        // stored value; they must stay in the same order and length.
        val selectedIndex = entries.indexOf(selectedName)
        // When the field holds no listed entry, nothing is written and any earlier value for this
        // property is kept.
        if (selectedIndex != -1) {
            savePropertyForWidget(appWidgetId, property, values[selectedIndex])
        }
    }
}
