/*
 * Declares the operations on the transfer history table: an insert, a live list newest first, and
 * three deletes. The list and the deletes are all scoped by profileId.
 */
package lorsalio.spendcontrol.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HistoryTransferDao {

    /**
     * REPLACE overwrites a row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(historyTransfer: HistoryTransfer)

    @Query("SELECT * FROM $TRANSFER_HISTORY_TABLE WHERE profileId = :profileId ORDER BY date DESC")
    fun getAll(profileId: Int): LiveData<List<HistoryTransfer>>

    /**
     * Удаляет старые записи, оставляя только 10 самых последних
     */
    @Query("""
        DELETE FROM $TRANSFER_HISTORY_TABLE 
        WHERE profileId = :profileId
        AND id NOT IN (
            SELECT id FROM $TRANSFER_HISTORY_TABLE 
            WHERE profileId = :profileId 
            ORDER BY date DESC, id DESC
            LIMIT 10
        )
        """)
    /**
     * With 12 rows for a profile, the 2 oldest by date are removed. When dates are equal, the
     * lower id is removed first.
     */
    fun clearOldHistory(profileId: Int)

    /**
     * Удаляет записи истории, где кошелёк с указанным id является источником или получателем
     */
    @Query("""
        DELETE FROM $TRANSFER_HISTORY_TABLE 
        WHERE profileId = :profileId 
        AND (idWalletSrc = :id OR idWalletDst = :id)
        """)
    /**
     * Passing -1 removes every row of the profile that has -1 on either side.
     */
    fun delete(profileId: Int, id: Int)

    /**
     * Удаляет все переводы истории для указанного профиля
     */
    @Query("""
        DELETE FROM $TRANSFER_HISTORY_TABLE 
        WHERE profileId = :profileId
        """)
    fun deleteByProfileId(profileId: Int)
}
