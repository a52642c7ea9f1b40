/*
 * Gives the UI wallet history by passing each call to a HistoryWalletRepository built from the
 * application context. Reads return LiveData. Writes return at once and run on the repository's IO
 * coroutines.
 */
package lorsalio.spendcontrol.db

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

class HistoryWalletViewModel(application: Application) : AndroidViewModel(application) {
    private val mRepository: HistoryWalletRepository = HistoryWalletRepository(application.applicationContext)

    fun getWalletHistory(idWallet: Int): LiveData<List<HistoryWallet>> = mRepository.getWalletHistory(idWallet)

    fun update(historyWallet: HistoryWallet) {
        mRepository.update(historyWallet)
    }

    fun delete(historyWallet: HistoryWallet) {
        mRepository.delete(historyWallet)
    }

    fun clearOldHistory() {
        mRepository.clearOldHistory()
    }
}
