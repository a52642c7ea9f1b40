/*
 * Stores and reads per-wallet history rows through the Room HistoryWalletDao. Every write is
 * launched on Dispatchers.IO inside this object's own MainScope, so callers return before the
 * database work finishes. updateHistory is the one path that decides whether to add a row: it
 * compares the wallet with its latest history record. When it adds a row, it then posts a
 * WalletUpdatedEvent on the main thread.
 */
package lorsalio.spendcontrol.db

import android.content.Context
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lorsalio.spendcontrol.events.WalletUpdatedEvent
import lorsalio.spendcontrol.utils.DateRoutines

/**
 * Coroutines started here are children of the MainScope this instance holds, so they run for as
 * long as that scope lives.
 */
class HistoryWalletRepository(context: Context) : CoroutineScope by MainScope() {
    private val historyWalletDao: HistoryWalletDao = AppDatabase.Factory
        .getDatabase(context.applicationContext)
        .historyWalletDao()

    fun getWalletHistory(idWallet: Int): LiveData<List<HistoryWallet>> = historyWalletDao.getWalletHistory(idWallet)

    fun clearOldHistory() {
        launch(Dispatchers.IO) { historyWalletDao.clearOldHistory() }
    }

    fun updateHistory(wallet: Wallet) {
        launch(Dispatchers.IO) {
            val lastHistoryRecord = historyWalletDao.getWalletLastHistory(wallet.id)
            // A row is written only on the first record or when value or accumulation changed. For
            // example, if the last record is value 100 and accumulation 0, a wallet at 100/0
            // writes nothing and sends no event, while 90/0 adds a row.
            if (lastHistoryRecord == null
                || lastHistoryRecord.value != wallet.value
                || lastHistoryRecord.accumulation != wallet.accumulation
            ) {
                val history = HistoryWallet()
                history.idWallet = wallet.id
                history.value = wallet.value
                history.accumulation = wallet.accumulation
                history.date = DateRoutines.getDate()
                historyWalletDao.insert(history)
                // The event is sent only after the insert has returned, and on the main thread.
                withContext(Dispatchers.Main) { WalletUpdatedEvent().emit() }
            }
        }
    }

    fun deleteHistory(wallet: Wallet) {
        launch(Dispatchers.IO) { historyWalletDao.delete(wallet.id) }
    }

    fun update(historyWallet: HistoryWallet) {
        launch(Dispatchers.IO) { historyWalletDao.insert(historyWallet) }
    }

    fun delete(historyWallet: HistoryWallet) {
        launch(Dispatchers.IO) {
            // Rows are matched by wallet id and by the record's date, converted with toInt.
            historyWalletDao.delete(historyWallet.idWallet, historyWallet.date.toInt())
        }
    }
}
