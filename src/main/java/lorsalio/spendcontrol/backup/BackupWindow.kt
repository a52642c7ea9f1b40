package lorsalio.spendcontrol.backup

import java.util.Calendar
import java.util.TimeZone
import lorsalio.spendcontrol.timers.TimePreference

object BackupWindow {
    /**
     * The delay from [now] to the next occurrence of [time] (`h:mm`) in [zone]: later today when
     * the time is still ahead, tomorrow once it has passed.
     */
    fun initialDelayMillis(now: Long, time: String, zone: TimeZone): Long {
        val next = Calendar.getInstance(zone).apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, TimePreference.parseHour(time))
            set(Calendar.MINUTE, TimePreference.parseMinute(time))
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // A time equal to now counts as passed, so the delay is never zero. Adding a calendar
            // day keeps the wall-clock time.
            if (timeInMillis <= now) add(Calendar.DAY_OF_YEAR, 1)
        }
        return next.timeInMillis - now
    }
}
