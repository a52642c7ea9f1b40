/*
 * Keeps each profile's spending statistics at three levels: day rows, month rows built from days,
 * and year rows built from months. Each write method returns at once after launching on the
 * single-lane writes dispatcher; reads go straight to StatDao, with streams wrapped as LiveData.
 * After a day changes, its month is rebuilt from that month's days and then its year from its
 * months, so the month must be saved before the year is rebuilt. Dates are yyyyMMdd for days,
 * yyyyMM for months and yyyy for years, as the divisions below show.
 */
package lorsalio.spendcontrol.db

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lorsalio.spendcontrol.events.DataUpdateEvent
import lorsalio.spendcontrol.utils.CurrencyFormatter

/**
 * Repository for all requests to statistics database
 */
class StatRepository(application: Application) : CoroutineScope by MainScope() {
    private val tag = "StatRepository"

    private val currencyFormatter: CurrencyFormatter = CurrencyFormatter(application.applicationContext)
    private val statDao: StatDao

    // Writes start one at a time in the order asked for, so a clear ends before the
    // recalculation that follows it writes today's day. A write still yields while it reads
    // months or years on Dispatchers.IO, or emits on Main, and the next one may run then.
    private val writes = Dispatchers.IO.limitedParallelism(1)

    init {
        val db = AppDatabase.getDatabase(application)
        statDao = db.statisticsDao()
    }

    fun getAllDays(profileId: Int): LiveData<List<StatDay>> {
        // Wraps the DAO stream as LiveData, so observers get the list again whenever the day rows
        // change.
        return statDao.getAllDays(profileId).asLiveData()
    }

    /**
     * One-shot suspending read, unlike the LiveData getters around it.
     */
    suspend fun getLastStat(profileId: Int): List<StatDay> {
        return statDao.getLastStat(profileId)
    }

    fun getAllMonths(profileId: Int): LiveData<List<StatMonth>> {
        return statDao.getAllMonths(profileId).asLiveData()
    }

    fun getAllYears(profileId: Int): LiveData<List<StatYear>> {
        return statDao.getAllYears(profileId).asLiveData()
    }

    fun updateStat(counters: StatCounters) {
        Log.d(tag, "updateStat $counters")
        // A profileId of -1 means no profile is set, so nothing is launched or written.
        if (counters.profileId == -1) {
            Log.e(tag, "updateStat profileId is not provided")
            return
        }

        launch(writes) {
            // The counters must carry a date; a null date throws here, inside the launched
            // coroutine.
            val date = counters.date!!

            val stat = StatDay()
            stat.profileId = counters.profileId
            stat.date = date

            var prevStat = StatDay()

            var lastStat: List<StatDay>? = statDao.getLastStatDays(counters.profileId)

            // Chooses the previous day. If the last saved day is 20240310 and the new date is
            // 20240311, that day is previous and a new row goes to the 11th. If the new date is
            // 20240310 or earlier, the values are written under 20240310 instead, with the second
            // newest row as previous or an empty StatDay if there is none.
            if (lastStat != null && lastStat.isNotEmpty()) {

                if (lastStat[0].date < date) {
                    prevStat = lastStat[0]
                } else {
                    stat.date = lastStat[0].date

                    // the last record is not older than the new one, so it is updated
                    // and the record before it is taken as previous
                    if (lastStat.size > 1) {
                        prevStat = lastStat[1]
                    }
                }

            }

            // Spending is the difference between the previous and the new value, and a negative
            // result is stored as 0.
            stat.spending = currencyFormatter.diff(prevStat.value, counters.value)
            if (stat.spending < 0) stat.spending = 0

            stat.value = counters.value

            stat.accumulation = counters.accumulation
            stat.debt = counters.debt
            stat.limit = counters.limit

            statDao.insert(stat)

            // Runs after the insert so the month average includes this day, and before the year,
            // which reads the month rows.
            updateStatMonth(counters.profileId, stat.date)

            updateStatYear(counters.profileId, stat.date)

            // Sends the update event on the main thread once every row is written.
            withContext(Dispatchers.Main) {
                DataUpdateEvent().emit()
            }
        }
    }

    fun clearOldStat() {
    }

    fun clearStat(profileId: Int) {
        launch(writes) {
            // Removes day, month and year rows for the profile; on the writes lane it starts only
            // after earlier writes have started.
            statDao.clearStatDays(profileId)
            statDao.clearStatMonth(profileId)
            statDao.clearStatYear(profileId)
        }
    }

    private suspend fun updateStatMonth(profileId: Int, date: Long) {
        val newStat: StatMonth? = getStatMonth(profileId, date)
        Log.d(tag, "updateStatMonth profile $profileId - $date - $newStat")
        // When the month has no days, getStatMonth returns null and no month row is written.
        newStat?.let { statDao.insert(it) }
    }

    private suspend fun updateStatYear(profileId: Int, date: Long) {
        Log.d(tag, "updateStatYear $date")

        val newStat: StatYear? = getStatYear(profileId, date)
        newStat?.let { statDao.insert(it) }
    }

    private suspend fun getStatMonth(profileId: Int, date: Long): StatMonth? {
        return withContext(Dispatchers.IO) {
            var newStat: StatMonth? = StatMonth()

            newStat!!.profileId = profileId
            // For 20240315 this gives 202403, and the days read run from 20240300 to 20240331.
            newStat.date = date / 100
            Log.d(tag, "getStatMonth profile $profileId - ${newStat.date}")

            val statList: List<StatDay>? = statDao.getStatDaysByPeriod(
                profileId,
                newStat.date * 100,
                newStat.date * 100 + 31
            )

            if (statList != null) {
                for (s in statList) {
                    // Value, limit and spending are summed and then averaged below; accumulation
                    // and debt keep the last day's figure in DAO order. Days with values 100, 200
                    // and 300 give a month value of 200.
                    newStat!!.value += s.value
                    newStat.accumulation = s.accumulation
                    newStat.debt = s.debt
                    newStat.limit += s.limit
                    newStat.spending += s.spending
                }
            }

            if (statList != null && statList.isNotEmpty()) {
                newStat!!.value /= statList.size
                newStat.limit /= statList.size
                newStat.spending /= statList.size
            } else {
                newStat = null
            }

            newStat
        }
    }

    private suspend fun getStatYear(profileId: Int, date: Long): StatYear? {
        return withContext(Dispatchers.IO) {
            var newStat: StatYear? = StatYear()

            newStat!!.profileId = profileId
            // For 20240315 this gives 2024, and the months read run from 202400 to 202412.
            newStat.date = date / 10000
            Log.d(tag, "getStatYear ${newStat.date}")

            val statList: List<StatMonth>? = statDao.getStatMonthsByPeriod(
                profileId,
                newStat.date * 100, newStat.date * 100 + 12
            )

            if (statList != null) {
                for (s in statList) {
                    newStat!!.value += s.value
                    // Same rule as months: value, limit and spending are averaged over the months
                    // found, while accumulation and debt come from the last one.
                    newStat.accumulation = s.accumulation
                    newStat.debt = s.debt
                    newStat.limit += s.limit
                    newStat.spending += s.spending
                }
            }

            if (statList != null && statList.isNotEmpty()) {
                newStat!!.value /= statList.size
                newStat.limit /= statList.size
                newStat.spending /= statList.size
            } else {
                newStat = null
            }

            newStat
        }
    }

    fun updateDay(statDay: StatDay) {
        Log.d(tag, "updateDay $statDay")
        if (statDay.profileId == -1) {
            Log.e(tag, "updateDay profileId is not set")
            return
        }

        launch(writes) {
            // Stores the day as given, with no spending recalculation, then rebuilds its month and
            // year.
            statDao.insert(statDay)

            updateStatMonth(statDay.profileId, statDay.date)

            updateStatYear(statDay.profileId, statDay.date)
        }
    }

    fun deleteDay(statDay: StatDay) {
        if (statDay.profileId == -1) {
            Log.e(tag, "deleteDay profileId is not set")
            return
        }

        launch(writes) {
            // After the delete the month is rebuilt without this day; if the month is left with no
            // days, no month row is written.
            statDao.deleteDay(statDay.profileId, statDay.date.toInt())

            updateStatMonth(statDay.profileId, statDay.date)

            updateStatYear(statDay.profileId, statDay.date)
        }
    }

    fun updateMonth(stat: StatMonth) {
        if (stat.profileId == -1) {
            Log.e(tag, "updateMonth: profileId is not set")
            return
        }

        Log.d(tag, "updateMonth ${stat.date} ${stat.limit}")

        launch(writes) {
            statDao.insert(stat)

            // A month's date is yyyyMM, and the year is read from a yyyyMMdd date.
            updateStatYear(stat.profileId, stat.date * 100)
        }
    }

    fun deleteMonth(stat: StatMonth) {
        if (stat.profileId == -1) {
            Log.e(tag, "deleteMonth: profileId is not set")
            return
        }

        launch(writes) {
            // Rebuilds the year from the remaining months: 202403 becomes 20240300, which divides
            // to 2024.
            statDao.deleteMonth(stat.profileId, stat.date.toInt())

            updateStatYear(stat.profileId, stat.date * 100)
        }
    }

    fun updateYear(stat: StatYear) {
        if (stat.profileId == -1) {
            Log.e(tag, "updateYear: profileId is not set")
            return
        }

        launch(writes) {
            // A year row is stored as given; nothing above it needs rebuilding.
            statDao.insert(stat)
        }
    }

    fun deleteYear(stat: StatYear) {
        if (stat.profileId == -1) {
            Log.e(tag, "deleteYear: profileId is not set")
            return
        }

        launch(writes) {
            statDao.deleteYear(stat.profileId, stat.date.toInt())
        }
    }
}
