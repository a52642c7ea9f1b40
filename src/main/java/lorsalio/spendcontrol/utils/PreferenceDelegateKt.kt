package lorsalio.spendcontrol.utils

import android.content.SharedPreferences

/**
 * The type of defaultValue picks the getter, so a null default throws. A stored value of another
 * type makes the getter throw ClassCastException.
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
 * Only these types are stored; any other value, null included, throws.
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
