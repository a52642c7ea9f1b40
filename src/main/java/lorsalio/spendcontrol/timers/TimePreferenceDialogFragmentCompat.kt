package lorsalio.spendcontrol.timers

import android.content.Context
import android.view.View
import android.widget.TimePicker

import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat

import lorsalio.spendcontrol.SettingsFragment

/**
 * Dialog editing a TimePreference through a 24-hour TimePicker. After a confirmed change it asks
 * the parent fragment, its target, to refresh its summary. It has no constructor arguments, so the
 * system can create it again after a rotation.
 */
class TimePreferenceDialogFragmentCompat :
    PreferenceDialogFragmentCompat(), DialogPreference.TargetFragment {

    @Suppress("DEPRECATION")
    private val parent: SettingsFragment
        get() = targetFragment as SettingsFragment

    private var timePicker: TimePicker? = null

    override fun onCreateDialogView(context: Context): View {
        timePicker = TimePicker(context)
        timePicker!!.setIs24HourView(true)
        return timePicker!!
    }

    override fun onBindDialogView(v: View) {
        super.onBindDialogView(v)
        timePicker?.also {
            it.setIs24HourView(true)
            // The dialog's preference must be a TimePreference, or this cast throws
            // ClassCastException.
            val preference = preference as TimePreference
            it.hour = preference.hour
            it.minute = preference.minute
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            val preference = preference as TimePreference
            preference.hour = this.timePicker!!.hour
            preference.minute = this.timePicker!!.minute
            val timeString = TimePreference.timeToString(preference.hour, preference.minute)
            // The time string is persisted only when the change listener accepts it. Hour and
            // minute are already set on the preference at this point either way.
            if (preference.callChangeListener(timeString)) {
                preference.persistStringValue(timeString)
            }
            parent.updateSummary()
        }
    }

    /**
     * Ignores the key and always returns this dialog's own preference.
     */
    override fun <T : Preference?> findPreference(key: CharSequence): T {
        return preference as T
    }
}
