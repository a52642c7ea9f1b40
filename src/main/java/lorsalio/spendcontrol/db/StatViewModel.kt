/*
 * Keeps the stat records of the current profile in step with that profile, and writes stat changes
 * through StatRepository after stamping each record with the current profile id. The day, month
 * and year lists re-query the repository whenever the profile id LiveData emits. recalculateStat
 * sums the wallets held by WalletRepository into a Stat and derives daily limits from the payday.
 * It keeps the result in counters and datePayday and then persists it. Updates and deletes do
 * nothing while the profile id LiveData holds no value.
 */
package lorsalio.spendcontrol.db

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import lorsalio.spendcontrol.profile.ProfilePreferences
import lorsalio.spendcontrol.profile.ProfileRepository
import lorsalio.spendcontrol.utils.DateRoutines

class StatViewModel (private val app: Application) : AndroidViewModel(app) {

    private val tag = "StatViewModel"
    private val statRepository: StatRepository = StatRepository(app)
    private val profileRepository: ProfileRepository = ProfileRepository.getInstance(app)
    private val currentProfileId: LiveData<Int> = profileRepository.currentProfileIdLive

    /**
     * switchMap drops the previous profile's source and queries again on each new profile id, so
     * observers see only rows for the active profile.
     */
    val allDays: LiveData<List<StatDay>> = currentProfileId.switchMap { profileId ->
        statRepository.getAllDays(profileId)
    }
    val allMonths: LiveData<List<StatMonth>> = currentProfileId.switchMap { profileId ->
        statRepository.getAllMonths(profileId)
    }
    val allYears: LiveData<List<StatYear>> = currentProfileId.switchMap { profileId ->
        statRepository.getAllYears(profileId)
    }

    /**
     * Both are filled by recalculateStat and stay null until it first gets past its early returns.
     */
    var counters: StatCounters? = null
    var datePayday: Long? = null

    fun updateDay(statDay: StatDay) {
        Log.d(tag, "updateDay $statDay")
        // Reads the last emitted profile id; with none yet, the update is dropped without a log
        // entry.
        currentProfileId.value?.let { profileId ->
            statDay.profileId = profileId
            statRepository.updateDay(statDay)
        }
    }

    fun deleteDay(statDay: StatDay) {
        currentProfileId.value?.let { profileId ->
            statDay.profileId = profileId
            statRepository.deleteDay(statDay)
        }
    }

    fun updateMonth(stat: StatMonth) {
        currentProfileId.value?.let { profileId ->
            stat.profileId = profileId
            statRepository.updateMonth(stat)
        }
    }

    fun deleteMonth(stat: StatMonth) {
        currentProfileId.value?.let { profileId ->
            stat.profileId = profileId
            statRepository.deleteMonth(stat)
        }
    }

    fun updateYear(stat: StatYear) {
        currentProfileId.value?.let { profileId ->
            stat.profileId = profileId
            statRepository.updateYear(stat)
        }
    }

    fun deleteYear(stat: StatYear) {
        currentProfileId.value?.let { profileId ->
            stat.profileId = profileId
            statRepository.deleteYear(stat)
        }
    }

    /**
     * Returns null when WalletRepository has no wallet list, otherwise a fresh Stat; for example,
     * accumulations of 500 and -200 give accumulation 500 and debt 200.
     */
    fun calcCurrentStat(): Stat? {
        val wallets = WalletRepository.getInstance(app.applicationContext).wallets
        if (wallets != null) {
            val stat = Stat()
            for (wallet in wallets) {
                // Negative accumulation counts as debt
                if (wallet.accumulation > 0) {
                    stat.accumulation += wallet.accumulation
                } else {
                    stat.debt -= wallet.accumulation
                }
                stat.value += wallet.value
            }
            return stat
        }
        return null
    }

    fun recalculateStat() {
        val profileId = currentProfileId.value
        // A null or -1 id stops with an error log before any wallet is read.
        if (profileId == null || profileId == -1) {
            Log.e(tag, "recalculateStat: profileId is not set")
            return
        }
        
        Log.d(tag, "recalculateStat for profile $profileId")
        // A null wallet total ends the method silently and keeps the old counters.
        val stat = calcCurrentStat() ?: return
        counters = StatCounters().apply {
            this.profileId = profileId
            date = DateRoutines.getDate()
            value = stat.value
            accumulation = stat.accumulation
            debt = stat.debt
            // This assignment targets the view model's datePayday, not a counters field, so the
            // payday is cached as a side effect.
            this@StatViewModel.datePayday = ProfilePreferences(app).getPayday()
            daysToPay = DateRoutines.getDaysToPayday(this@StatViewModel.datePayday!!)
            // Example: value 3000 with 10 days to payday gives a limit of 3000 / 10, and
            // tomorrow's limit divides by 9.
            limit = this.value / daysToPay
            // Clamping to 1 keeps the divisor positive on the last day, so daysToPay 1 makes
            // limitTomorrow the full value.
            val daysToPayToNextDay = if (daysToPay > 1) daysToPay - 1 else 1
            limitTomorrow = this.value / daysToPayToNextDay
        }
        Log.d(tag, "recalculateStat result $counters")
        statRepository.updateStat(counters!!)
    }

    fun clearStat() {
        // Only the current profile's stats are cleared, and nothing is cleared while no id is set.
        currentProfileId.value?.let { profileId ->
            statRepository.clearStat(profileId)
        }
    }

    /**
     * Unlike clearStat, this passes no profile id to the repository.
     */
    fun clearOldStat() {
        statRepository.clearOldStat()
    }
}
