package lorsalio.spendcontrol.domain.date

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.max

/**
 * Pure date/calendar conversions. Takes plain epoch millis and returns plain
 * epoch millis or YYYYMMDD-style numbers.
 */
object DateConversions {

    /**
     * Start-of-day epoch millis for [date] encoded as YYYYMMDD. Missing or
     * invalid components fall back to the earliest supported year (1970) and
     * the first of the month / day.
     */
    fun getTimestamp(date: Long): Long {
        // A missing or malformed component in a YYYYMMDD value falls back
        // to the earliest supported year (1970) and the first of month/day.
        val dateString = date.toString().padEnd(8, '0')
        // Example: 2024 pads to "20240000", and the zero month and day become 1, giving 1 January
        // 2024. Digits past the eighth are ignored.
        val year = (dateString.substring(0, 4).toIntOrNull() ?: 0).let { if (it < 1970) 1970 else it }
        val month = (dateString.substring(4, 6).toIntOrNull() ?: 1).let { if (it < 1) 1 else it }
        val day = (dateString.substring(6, 8).toIntOrNull() ?: 1).let { if (it < 1) 1 else it }

        // Starts from the current moment in the default timezone. set() replaces only the date, so
        // the time fields are zeroed below.
        val calendar = Calendar.getInstance()
        // Calendar is lenient by default, so a month of 13 or a day of 32 rolls over into the
        // following month or year.
        calendar.set(year, month - 1, day)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** Start-of-day epoch millis containing [timeInMillis]. */
    fun roundToDay(timeInMillis: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * Days from the local [nowMillis] day until the local [paydayMillis] day
     * (the payday day itself counts), always >= 1. Each instant is resolved to
     * its local calendar day and the difference is taken on UTC midnights,
     * which makes the gap immune to timezone offsets and DST shifts that would
     * otherwise smear the millis difference across a day boundary.
     */
    fun daysToPayday(paydayMillis: Long, nowMillis: Long): Int {
        // Example: a payday on local day 10 and now on day 7 give 10 + 1 - 7 = 4. A payday already
        // past gives 0 or less, clamped to 1.
        val diffDays = localDayNumber(paydayMillis) + 1 - localDayNumber(nowMillis)
        return max(diffDays, 1L).toInt()
    }

    /** Days since epoch of the local calendar day containing [timeInMillis]. */
    private fun localDayNumber(timeInMillis: Long): Long {
        val local = Calendar.getInstance()
        local.timeInMillis = timeInMillis
        // clear() drops the current time of day, so the result is exactly a UTC midnight and
        // divides evenly into whole days.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clear() }
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
        return utc.timeInMillis / MILLIS_PER_UTC_DAY
    }

    private const val MILLIS_PER_UTC_DAY = 86_400_000L

    /** The calendar day as YYYYMMDD. */
    fun getDateFromTimestamp(timestamp: Long): Long =
        SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(timestamp).toLong()

    /** The calendar month as YYYYMM. */
    fun getMonthFromTimestamp(timestamp: Long): Long =
        SimpleDateFormat("yyyyMM", Locale.ROOT).format(timestamp).toLong()

    /** The calendar year as YYYY. */
    fun getYearFromTimestamp(timestamp: Long): Long =
        SimpleDateFormat("yyyy", Locale.ROOT).format(timestamp).toLong()
}
