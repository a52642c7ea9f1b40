/*
 * Declares the Room queries for per-wallet history rows in wallets_history. Inserts replace a row
 * on conflict, reads return the newest dates first, and deletes work by wallet, by wallet and
 * date, by age or by profile.
 */
package lorsalio.spendcontrol.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HistoryWalletDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(historyWallet: HistoryWallet)

    /**
     * The LiveData re-runs the query when the table changes and holds at most the 100 newest rows
     * of one wallet.
     */
    @Query("""
        SELECT * FROM wallets_history 
        WHERE idWallet=:idWallet
        ORDER BY date DESC 
        LIMIT 100
        """)
    fun getWalletHistory(idWallet: Int): LiveData<List<HistoryWallet>>

    /**
     * Runs synchronously and returns null when the wallet has no history.
     */
    @Query("SELECT * FROM wallets_history WHERE idWallet=:idWallet ORDER BY date DESC LIMIT 1")
    fun getWalletLastHistory(idWallet: Int): HistoryWallet?

    @Query("DELETE FROM wallets_history WHERE idWallet=:id")
    fun delete(id: Int)

    @Query("DELETE FROM wallets_history WHERE idWallet=:idWallet AND date=:date")
    fun delete(idWallet: Int, date: Int)

    /**
     * The cutoff is today's local date minus 60 days, as year, month and day digits with no
     * separators. Rows with an earlier date are removed for every wallet and profile.
     */
    @Query("DELETE FROM wallets_history WHERE date < strftime('%Y%m%d', 'now', '-60 day', 'localtime')")
    fun clearOldHistory()

    /**
     * Finds the wallets through wallets.profileId, so it must run while that profile's rows still
     * exist in wallets; otherwise the subquery matches nothing and no history is deleted.
     */
    @Query("""
        DELETE FROM wallets_history
        WHERE idWallet IN (
            SELECT id
            FROM wallets
            WHERE profileId = :profileId
        )
    """)
    fun deleteHistoryByProfileId(profileId: Int)
}
