/*
 * Lets a property be declared with "by" so that each read and write goes straight to the default
 * SharedPreferences. The type of the default value picks which typed getter and putter to use, and
 * a Char is stored as a one-character string. A value must be written and read with the same type.
 */
package lorsalio.spendcontrol.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import kotlin.reflect.KProperty

class PreferenceDelegate<T>(private val context: Context, private val key: String, private val defaultValue: T) {

    /**
     * Nothing is cached: each read opens the default preferences again and returns the stored
     * value, or the default if the key is missing.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
        PreferenceManager.getDefaultSharedPreferences(context).getPreference(key, defaultValue)
            ?: error("Cannot get preference value from null")

    /**
     * apply saves the value in memory at once and writes it to disk in the background, so a read
     * right after this sees the new value.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T): Unit =
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putPreference(key, value)
            .apply()
}

/**
 * The branch follows the runtime type of the default value. A null default, a Double or any other
 * type ends in the exception. A key stored under another type makes the platform getter throw
 * ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> SharedPreferences.getPreference(key: String, defaultValue: T): T =
    when (defaultValue) {
        is String -> this.getString(key, defaultValue)
            ?: defaultValue
        is Int -> this.getInt(key, defaultValue)
        is Long -> this.getLong(key, defaultValue)
        is Float -> this.getFloat(key, defaultValue)
        is Boolean -> this.getBoolean(key, defaultValue)
        is Char -> this.getString(key, defaultValue.toString())?.get(0) ?: defaultValue
        else -> throw IllegalArgumentException("Unsupported preference type")
    } as T


/**
 * This must use the same type mapping as getPreference, so a value written here can be read back
 * with a default of the same type.
 */
internal fun <T> SharedPreferences.Editor.putPreference(key: String, value: T): SharedPreferences.Editor =
    when (value) {
        is String -> this.putString(key, value)
        is Int -> this.putInt(key, value)
        is Long -> this.putLong(key, value)
        is Float -> this.putFloat(key, value)
        is Boolean -> this.putBoolean(key, value)
        is Char -> this.putString(key, value.toString())
        else -> throw IllegalArgumentException("Unsupported preference type")
    }
