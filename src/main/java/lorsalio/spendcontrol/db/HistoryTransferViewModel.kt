/*
 * Builds transfer-history records from a pair of accounts and hands them to the repository. Each
 * record is stamped with the current profile id, read from ProfileRepository's LiveData. Reads
 * pass straight through to the repository. Old-history clean-up is deferred until that LiveData
 * reports a real profile id.
 */
package lorsalio.spendcontrol.db

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import lorsalio.spendcontrol.models.Account
import lorsalio.spendcontrol.profile.ProfileRepository
import lorsalio.spendcontrol.utils.DateRoutines

class HistoryTransferViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: HistoryTransferRepository = HistoryTransferRepository(application.applicationContext)
    private val profileRepository: ProfileRepository = ProfileRepository.getInstance(application.applicationContext)
    private val currentProfileIdLive: LiveData<Int> = profileRepository.currentProfileIdLive

    private fun getCurrentProfileId(): Int {
        // -1 means no profile id has been published yet; updateTransfer called at that point
        // stores -1 as the profileId.
        return currentProfileIdLive.value ?: -1
    }

    fun getAll(profileId: Int): LiveData<List<HistoryTransfer>> = repository.getAll(profileId)

    fun update(historyTransfer: HistoryTransfer) = repository.update(historyTransfer)

    fun updateTransfer(fromAccount: Account, toAccount: Account) {
        val historyTransfer = HistoryTransfer()
        historyTransfer.profileId = getCurrentProfileId()
        historyTransfer.idWalletSrc = fromAccount.id
        historyTransfer.idWalletDst = toAccount.id
        // An account counts as accumulation only when its type equals "accumulation" exactly; any
        // other string, including a different case, gives false.
        historyTransfer.accumulationSrc = fromAccount.type == "accumulation"
        historyTransfer.accumulationDst = toAccount.type == "accumulation"
        historyTransfer.date = DateRoutines.getDate()
        // The record stores the names, icons and colours next to the ids, so it carries them
        // without a lookup in the wallet table.
        historyTransfer.srcWalletName = fromAccount.name
        historyTransfer.dstWalletName = toAccount.name
        historyTransfer.srcWalletIcon = fromAccount.icon
        historyTransfer.dstWalletIcon = toAccount.icon
        historyTransfer.srcWalletColor = fromAccount.color
        historyTransfer.dstWalletColor = toAccount.color

        update(historyTransfer)
    }

    /**
     * At start the current profile is still loading, so the clean-up waits for its id.
     */
    fun clearOldHistory() {
        // observeForever needs no lifecycle owner but must be called on the main thread; if an id
        // is already set, onChanged fires at once. Each call registers its own observer, so
        // calling twice before the profile loads runs the clean-up twice.
        currentProfileIdLive.observeForever(object : Observer<Int> {
            override fun onChanged(value: Int) {
                // Skips the placeholder id and keeps observing until a real id arrives.
                if (value == -1) return
                // The observer removes itself before starting the clean-up, so a later profile
                // switch does not trigger another run.
                currentProfileIdLive.removeObserver(this)
                repository.clearOldHistory(value)
            }
        })
    }
}
