/*
 * Holds a time of day as an "HH:mm" string, parsing it into hour and minute when the preference
 * initializes, while companion helpers split and build that string.
 */
package lorsalio.spendcontrol.timers

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.preference.DialogPreference

class TimePreference(context: Context, attrs: AttributeSet) : DialogPreference(context, attrs) {

    var hour: Int = 0
    var minute: Int = 0

    override fun onGetDefaultValue(array: TypedArray, index: Int): Any? {
        return array.getString(index)
    }

    /**
     * When restoring, reads the stored string, else the XML default, else "00:00"; otherwise the
     * default must be non-null. For example "07:30" gives hour 7 and minute 30.
     */
    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        val time = if (restorePersistedValue) {
            getPersistedString(defaultValue?.toString() ?: "00:00")
        } else {
            defaultValue!!.toString()
        }
        hour = parseHour(time)
        minute = parseMinute(time)
    }

    fun persistStringValue(value: String) {
        persistString(value)
    }

    /** Helpers for times stored as "HH:mm"; unparsable parts read as 0. */
    companion object {

        fun parseHour(value: String): Int = try {
            value.split(":".toRegex())
                .dropLastWhile { it.isEmpty() }[0].toInt()
        } catch (_: Exception) { 0 }

        /**
         * A missing or non-numeric part yields 0, so "7" gives minute 0.
         */
        fun parseMinute(value: String): Int = try {
            value.split(":".toRegex())
                .dropLastWhile { it.isEmpty() }[1].toInt()
        } catch (_: Exception) { 0 }

        /**
         * Each part is padded to two digits, so (7, 5) becomes "07:05".
         */
        fun timeToString(hour: Int, minute: Int): String =
            "${"%02d".format(hour)}:${"%02d".format(minute)}"
    }
}
