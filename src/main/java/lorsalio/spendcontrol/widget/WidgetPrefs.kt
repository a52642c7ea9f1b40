/*
 * Reads, writes and clears per-widget settings in a private preferences file, each key suffixed
 * with the widget id. Reads fall back first to the app's default preferences, then to the key's
 * built-in default. Writes store Int values as ints and every other value as its string form, and
 * deleteSettings removes each listed key for one widget.
 */
package lorsalio.spendcontrol.widget

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager

/**
 * Per-widget settings in the "widget_prefs" file under keys such as "widget_profile_id_7". A
 * setting never stored falls back to the app default under [WidgetSettingKey.defaultKey], then to
 * [WidgetSettingKey.defaultValue].
 */
object WidgetPrefs {
    private const val PREFS_NAME = "widget_prefs"
    /**
     * Only keys in this list are removed by deleteSettings; a key left out stays stored after its
     * widget is deleted.
     */
    private val keys = listOf(WidgetSettingKey.ProfileId, WidgetSettingKey.Title, WidgetSettingKey.PrimaryInfo,
        WidgetSettingKey.SecondaryInfo, WidgetSettingKey.ClickAction, WidgetSettingKey.Opacity)

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getSetting(context: Context, widgetId: Int, key: WidgetSettingKey<T>): T {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val defaults = PreferenceManager.getDefaultSharedPreferences(context)
        val widgetKey = "${key.widgetKey}_$widgetId"
        // The type of the key's default picks the getter: an Int default reads an int, any other
        // default reads a string. The result is then cast to T without a check.
        return when (val defaultValue = key.defaultValue) {
            is Int -> prefs.getInt(widgetKey, defaults.getInt(key.defaultKey, defaultValue))
            else -> prefs.getString(widgetKey, defaults.getString(key.defaultKey, defaultValue.toString()))
        } as T
    }

    fun <T : Any> setSetting(context: Context, widgetId: Int, key: WidgetSettingKey<T>, value: T) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit {
            if (value is Int) putInt("${key.widgetKey}_$widgetId", value)
            else putString("${key.widgetKey}_$widgetId", value.toString())
        }
    }

    fun deleteSettings(context: Context, widgetId: Int) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit {
            keys.forEach { remove("${it.widgetKey}_$widgetId") }
        }
    }
}
