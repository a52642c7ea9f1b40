/*
 * Room data-access interface for the wallets table, filtered by profileId. getAll returns LiveData
 * that Room refreshes when the table changes. getListWallets returns the same name-ordered rows as
 * a plain list for synchronous callers. insert returns the new row's id, and deleteByProfileId
 * removes every wallet of one profile.
 */
package lorsalio.spendcontrol.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface WalletDao {

    @Query("SELECT * FROM " + WALLET_TABLE + " WHERE profileId = :profileId ORDER BY name ASC")
    fun getAll(profileId: Int): LiveData<List<Wallet>>

    @Query("SELECT * FROM " + WALLET_TABLE + " WHERE profileId = :profileId ORDER BY name ASC")
    fun getListWallets(profileId: Int): List<Wallet>

    @Query("SELECT * FROM " + WALLET_TABLE + " WHERE id = :id ORDER BY name ASC")
    fun getById(id: Int): Wallet

    @Insert
    fun insert(wallet: Wallet): Long

    @Update
    fun update(wallet: Wallet)

    @Delete
    fun delete(wallet: Wallet)

    @Query("DELETE FROM " + WALLET_TABLE + " WHERE profileId = :profileId")
    fun deleteByProfileId(profileId: Int)

}
