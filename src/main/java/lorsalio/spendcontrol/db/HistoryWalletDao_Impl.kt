/*
 * Implements HistoryWalletDao against a RoomDatabase. Each method prepares its SQL on a
 * connection, binds arguments from index 1, steps the statement and closes it in a finally block,
 * so an exception cannot leak the statement. Writes go through performBlocking as read-write
 * transactions, and the single-row read is read-only without a transaction. The history list is
 * built inside the invalidation tracker's LiveData, so it is recomputed when the table changes.
 * Rows are mapped to HistoryWallet by column indexes resolved by name once per query.
 */
package lorsalio.spendcontrol.db

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class HistoryWalletDao_Impl(
  __db: RoomDatabase,
) : HistoryWalletDao {
  private val db: RoomDatabase

  private val __insertAdapterOfHistoryWallet: EntityInsertAdapter<HistoryWallet>
  init {
    this.db = __db
    // The insert uses INSERT OR REPLACE, so a row that conflicts with an existing key overwrites
    // it. The column order in the SQL matches bind positions 1 to 4.
    this.__insertAdapterOfHistoryWallet = object : EntityInsertAdapter<HistoryWallet>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `${WALLETS_HISTORY_TABLE}` (`idWallet`,`date`,`value`,`accumulation`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryWallet) {
        // idWallet is an Int and is widened to Long; the other three fields are bound as they are.
        statement.bindLong(1, entity.idWallet.toLong())
        statement.bindLong(2, entity.date)
        statement.bindLong(3, entity.value)
        statement.bindLong(4, entity.accumulation)
      }
    }
  }

  public override fun insert(historyWallet: HistoryWallet) {
    // The arguments mean not read-only and inside a transaction.
    performBlocking(this.db, false, true) { _connection ->
      __insertAdapterOfHistoryWallet.insert(_connection, historyWallet)
    }
  }

  public override fun getWalletHistory(idWallet: Int): LiveData<List<HistoryWallet>> {
    val _sql: String = """
        |
        |        SELECT * FROM wallets_history 
        |        WHERE idWallet=?
        |        ORDER BY date DESC 
        |        LIMIT 100
        |        
        """.trimMargin()
    // false means the query does not run in a transaction. The lambda runs again each time
    // wallets_history is invalidated, and each result is published to the LiveData.
    return db.invalidationTracker.createLiveData(arrayOf(WALLETS_HISTORY_TABLE), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, idWallet.toLong())
        // Each lookup throws if the result set lacks that column. The indexes are resolved once,
        // before the row loop.
        val _columnIndexOfIdWallet: Int = getColumnIndexOrThrow(_stmt, "idWallet")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfAccumulation: Int = getColumnIndexOrThrow(_stmt, "accumulation")
        val _result: MutableList<HistoryWallet> = mutableListOf()
        // step() returns true once per row, so a wallet with no history yields an empty list, not
        // null.
        while (_stmt.step()) {
          val _item: HistoryWallet
          _item = HistoryWallet()
          _item.idWallet = _stmt.getLong(_columnIndexOfIdWallet).toInt()
          _item.date = _stmt.getLong(_columnIndexOfDate)
          _item.value = _stmt.getLong(_columnIndexOfValue)
          _item.accumulation = _stmt.getLong(_columnIndexOfAccumulation)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getWalletLastHistory(idWallet: Int): HistoryWallet? {
    val _sql: String = "SELECT * FROM wallets_history WHERE idWallet=? ORDER BY date DESC LIMIT 1"
    // Read-only, with no transaction.
    return performBlocking(this.db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, idWallet.toLong())
        val _columnIndexOfIdWallet: Int = getColumnIndexOrThrow(_stmt, "idWallet")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfAccumulation: Int = getColumnIndexOrThrow(_stmt, "accumulation")
        val _result: HistoryWallet?
        if (_stmt.step()) {
          _result = HistoryWallet()
          _result.idWallet = _stmt.getLong(_columnIndexOfIdWallet).toInt()
          _result.date = _stmt.getLong(_columnIndexOfDate)
          _result.value = _stmt.getLong(_columnIndexOfValue)
          _result.accumulation = _stmt.getLong(_columnIndexOfAccumulation)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun delete(id: Int) {
    val _sql: String = "DELETE FROM wallets_history WHERE idWallet=?"
    performBlocking(this.db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        // Deletes every history row of that wallet; if there are none, the statement simply
        // affects nothing. The number of rows removed is not returned.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun delete(idWallet: Int, date: Int) {
    val _sql: String = "DELETE FROM wallets_history WHERE idWallet=? AND date=?"
    performBlocking(this.db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, idWallet.toLong())
        _argIndex = 2
        // A row is removed only when both idWallet and date match exactly.
        _stmt.bindLong(_argIndex, date.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun clearOldHistory() {
    // Nothing is bound, because SQLite computes the cutoff itself when the statement runs, using
    // the device's local time.
    val _sql: String = "DELETE FROM wallets_history WHERE date < strftime('%Y%m%d', 'now', '-60 day', 'localtime')"
    performBlocking(this.db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteHistoryByProfileId(profileId: Int) {
    val _sql: String = """
        |
        |        DELETE FROM wallets_history
        |        WHERE idWallet IN (
        |            SELECT id
        |            FROM wallets
        |            WHERE profileId = ?
        |        )
        |    
        """.trimMargin()
    // Runs in a write transaction.
    performBlocking(this.db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Every column is stored and read as a Long or an Int, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
