/*
 * Keeps the wallet list of the current profile in LiveData, reloading it from the DAO whenever the
 * profile id changes and after each insert, update or delete. A single shared instance serves the
 * whole process. Writes run on the IO dispatcher inside this repository's main-scope coroutines,
 * and each one then starts a reload. The wallet and transfer history repositories are updated
 * alongside the writes.
 */
package lorsalio.spendcontrol.db

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import lorsalio.spendcontrol.profile.ProfileRepository

class WalletRepository(context: Context) : CoroutineScope by MainScope() {

    companion object {
        @Volatile
        private var instance: WalletRepository? = null

        fun getInstance(context: Context): WalletRepository {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside synchronized stops two first callers from both creating
            // one.
            return instance ?: synchronized(this) {
                instance ?: WalletRepository(context.applicationContext).also { instance = it }
            }
        }
    }

    private val profileRepository = ProfileRepository.getInstance(context.applicationContext)
    internal val walletDao: WalletDao
    private val currentProfileIdLive = profileRepository.currentProfileIdLive
    internal val historyWalletRepository = HistoryWalletRepository(context)
    private val historyTransferRepository = HistoryTransferRepository(context)
    private val _wallets = MutableLiveData<List<Wallet>>()
    val walletsLiveData: LiveData<List<Wallet>> get() = _wallets

    private val TAG = "myLogs"

    init {
        Log.d(TAG, "WalletRepository init")
        val db = AppDatabase.getDatabase(context.applicationContext)
        walletDao = db.walletDao()
        // The observer is not tied to a lifecycle, so each non-null profile id that arrives
        // reloads that profile's wallets; null ids are ignored.
        currentProfileIdLive.observeForever { profileId ->
            profileId?.let {
                updateWalletsLiveData(profileId)
            }
        }
    }

    fun get(id: Int): Wallet? {
        // Reads the last loaded list, not the database; singleOrNull gives null both when no
        // wallet has the id and when several do.
        return walletsLiveData.value?.singleOrNull { it.id == id }
    }

    val wallets: List<Wallet>
        get() = _wallets.value ?: listOf()

    fun updateWalletsLiveData(profileId: Int, callback: () -> Unit = {}) {
        launch {
            try {
                // The query runs on IO, and postValue hands the list to observers on the main
                // thread; finally runs the callback even when the query throws.
                val list = withContext(Dispatchers.IO) {
                    walletDao.getListWallets(profileId)
                }
                _wallets.postValue(list)
            } finally {
                callback()
            }
        }
    }

    fun insert(wallet: Wallet) {
        launch(Dispatchers.IO) {
            // A positive row id means the row was written; it is copied onto the wallet before the
            // history entry is recorded, so the history uses the new id.
            val newId = walletDao.insert(wallet).toInt()
            if (newId > 0) {
                updateWalletsLiveData(wallet.profileId)
                wallet.id = newId
                historyWalletRepository.updateHistory(wallet)
            }
        }
    }

    fun update(wallet: Wallet) {
        launch(Dispatchers.IO) {
            walletDao.update(wallet)
            updateWalletsLiveData(wallet.profileId)
            historyWalletRepository.updateHistory(wallet)
        }
    }

    fun delete(wallet: Wallet) {
        launch(Dispatchers.IO) {
            // History and transfers are removed before the wallet row itself.
            historyWalletRepository.deleteHistory(wallet)
            historyTransferRepository.deleteTransfers(wallet)
            walletDao.delete(wallet)
            updateWalletsLiveData(wallet.profileId)
        }
    }
}
