/*
 * Gives screens the shared wallet LiveData and forwards writes to WalletRepository, putting the
 * current profile id on new wallets and on reload requests.
 */
package lorsalio.spendcontrol.db

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import lorsalio.spendcontrol.profile.ProfileRepository

class WalletViewModel(application: Application) : AndroidViewModel(application) {

    private val walletRepository = WalletRepository.getInstance(application.applicationContext)
    private val profileRepository = ProfileRepository.getInstance(application.applicationContext)
    private val currentProfileIdLive = profileRepository.currentProfileIdLive
    /**
     * Gives -1 until a profile id is known, so an insert then stores -1 as profileId and a reload
     * queries profile -1.
     */
    private val currentProfileId
        get() = currentProfileIdLive.value ?: -1

    val walletsLiveData: LiveData<List<Wallet>> = walletRepository.walletsLiveData

    fun get(id: Int?): Wallet? {
        // A null id returns null without a lookup.
        return id?.let { walletRepository.get(it) }
    }

    fun insert(wallet: Wallet) {
        wallet.profileId = currentProfileId
        walletRepository.insert(wallet)
    }

    fun update(wallet: Wallet) {
        walletRepository.update(wallet)
    }

    fun delete(wallet: Wallet) {
        walletRepository.delete(wallet)
    }

    fun updateWalletsLiveData(callback: () -> Unit = {}) {
        walletRepository.updateWalletsLiveData(currentProfileId, callback)
    }
}
