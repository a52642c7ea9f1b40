package lorsalio.spendcontrol.utils

import android.content.Context
import androidx.preference.PreferenceManager
import kotlin.reflect.KProperty

/**
 * Every read and write goes to the default SharedPreferences. Values are not cached, and apply()
 * saves in the background.
 */
class PreferenceDelegate<T>(private val context: Context, private val key: String, private val defaultValue: T) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
        PreferenceManager.getDefaultSharedPreferences(context).getPreference(key, defaultValue)
            ?: error("Cannot get preference value from null")

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T): Unit =
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putPreference(key, value)
            .apply()
}
