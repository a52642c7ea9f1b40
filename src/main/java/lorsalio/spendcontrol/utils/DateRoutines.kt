/*
 * Converts between epoch milliseconds and dates coded as decimal numbers in yyyyMMdd, yyyyMM or
 * yyyy form, formats those codes for display, and counts days to a payday. All of it lives in the
 * companion object, which implements IDateRoutines, so callers use DateRoutines directly or
 * through the interface. Every conversion goes through Calendar or SimpleDateFormat in the default
 * time zone and locale, and getTimestamp(date) is the shared way back from a code to local
 * midnight, used by all three view methods.
 */
package lorsalio.spendcontrol.utils

import android.content.Context
import android.text.format.DateUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.max

class DateRoutines {
    companion object : IDateRoutines {
        // date is given as yyyyMMdd; missing or invalid parts fall back to 1970, month 1, day 1
        override fun getTimestamp(date: Long): Long {
            // Padding lets shorter codes through: a six-digit yyyyMM code gets two zeros, so its
            // day falls back to 1. Digits past the eighth are ignored.
            val value = date.toString().padEnd(8, '0')
            val year = value.substring(0, 4).toIntOrNull()?.takeIf { it >= 1970 } ?: 1970
            val month = value.substring(4, 6).toIntOrNull()?.takeIf { it >= 1 } ?: 1
            val day = value.substring(6, 8).toIntOrNull()?.takeIf { it >= 1 } ?: 1
            // The calendar starts at the current time, so the time fields are cleared after the
            // date is set. A month above 12 or a day past the month's end is not clamped; the
            // lenient Calendar rolls it into the following month or year.
            val calendar = Calendar.getInstance()
            calendar.set(year, month - 1, day)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }

        override fun getDateView(context: Context, date: Long): String = DateUtils.formatDateTime(
            context,
            getTimestamp(
                date
            ), DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_NO_YEAR
        )

        /**
         * LLL is the standalone abbreviated month name, and the newline puts the year on a second
         * line.
         */
        override fun getMonthView(context: Context, date: Long): String =
            SimpleDateFormat("LLL\nyyyy").format(getTimestamp(date))

        override fun getYearView(context: Context, date: Long): String =
            SimpleDateFormat("yyyy").format(getTimestamp(date))

        override fun getDate(): Long = getDateFromTimestamp(getTimestamp())

        override fun getMonth(): Long = getMonthFromTimestamp(getTimestamp())

        override fun getYear(): Long = getYearFromTimestamp(getTimestamp())

        /**
         * The formatted digits are parsed back as a Long, giving the same yyyyMMdd code that
         * getTimestamp(date) reads.
         */
        override fun getDateFromTimestamp(timestamp: Long): Long =
            SimpleDateFormat("yyyyMMdd").format(timestamp).toLong()

        override fun getMonthFromTimestamp(timestamp: Long): Long =
            SimpleDateFormat("yyyyMM").format(timestamp).toLong()

        override fun getYearFromTimestamp(timestamp: Long): Long =
            SimpleDateFormat("yyyy").format(timestamp).toLong()

        /**
         * Clears the time fields in the default time zone, giving local midnight of the same day.
         */
        fun roundToDay(timeInMillis: Long): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeInMillis
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.timeInMillis
        }

        private fun getTimestamp(): Long = Calendar.getInstance().timeInMillis

        override fun getDaysToPayday(payday: Long): Int {
            val calendar = Calendar.getInstance()
            // Only today is rounded to midnight; a payday later in its day still counts by its
            // date, because integer division drops the partial day.
            calendar.timeInMillis = roundToDay(calendar.timeInMillis)
            val paydayCalendar = Calendar.getInstance()
            paydayCalendar.timeInMillis = payday
            // Today counts as a day, and the result is never below 1. Payday at today's midnight
            // gives 1, tomorrow's midnight gives 2, and a past payday gives 1. The daylight-saving
            // offsets are added, so a day an hour short at a clock change still counts whole.
            return max((paydayCalendar.timeInMillis + paydayCalendar[Calendar.DST_OFFSET] - calendar.timeInMillis - calendar[Calendar.DST_OFFSET]) / (1000 * 60 * 60 * 24) + 1, 1).toInt()
        }

        fun getTimeAfterDays(afterDays: Int): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = roundToDay(calendar.timeInMillis)
            // add on DAY_OF_YEAR carries into later months and years, and a negative count goes
            // back.
            calendar.add(Calendar.DAY_OF_YEAR, afterDays)
            return calendar.timeInMillis
        }
    }
}
