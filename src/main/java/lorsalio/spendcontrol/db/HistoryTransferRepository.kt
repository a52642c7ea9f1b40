/*
 * Wraps the transfer-history DAO so that no database work runs on the calling thread. Each write
 * is launched on the IO dispatcher inside a MainScope, while reads return the DAO's LiveData
 * directly. After an insert completes, it switches back to Main and emits a DataUpdateEvent so
 * listeners can refresh.
 */
package lorsalio.spendcontrol.db

import android.content.Context
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lorsalio.spendcontrol.events.DataUpdateEvent

/**
 * MainScope defaults to the Main dispatcher, so each launch below names IO explicitly to move the
 * DAO call off the main thread.
 */
class HistoryTransferRepository(context: Context) : CoroutineScope by MainScope() {
    private val historyTransferDao: HistoryTransferDao

    init {
        val db: AppDatabase = AppDatabase.getDatabase(context.applicationContext)
        historyTransferDao = db.historyTransferDao()
    }

    internal fun getAll(profileId: Int): LiveData<List<HistoryTransfer>> {
        return historyTransferDao.getAll(profileId)
    }

    fun clearOldHistory(profileId: Int) {
        launch(Dispatchers.IO) { historyTransferDao.clearOldHistory(profileId) }
    }

    fun update(historyTransfer: HistoryTransfer) {
        launch(Dispatchers.IO) {
            historyTransferDao.insert(historyTransfer)
            // The event is emitted only after the insert has returned, so anything that reacts to
            // it reads the new row; it is emitted on Main so listeners run on the UI thread.
            withContext(Dispatchers.Main) {
                DataUpdateEvent().emit()
            }
        }
    }

    fun deleteTransfers(wallet: Wallet) {
        // Matches rows on both the wallet's profile and its id, so the same wallet id under
        // another profile is left alone.
        launch(Dispatchers.IO) { historyTransferDao.delete(wallet.profileId, wallet.id) }
    }
}
