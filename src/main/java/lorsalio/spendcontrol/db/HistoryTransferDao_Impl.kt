/*
 * Implements HistoryTransferDao over SQLite through Room. Inserts go through one prepared INSERT
 * OR REPLACE adapter. Writes run in a blocking transaction on a writable connection. getAll wraps
 * its query in LiveData, which the invalidation tracker re-runs when transfer_history changes.
 * Every written-out statement is prepared, bound by position, stepped and closed in a finally
 * block.
 */
package lorsalio.spendcontrol.db

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class HistoryTransferDao_Impl(
  __db: RoomDatabase,
) : HistoryTransferDao {
  /**
   * The database that every query and transaction runs against.
   */
  private val __db: RoomDatabase

  /**
   * The adapter is built once in init and reused for every insert.
   */
  private val __insertAdapterOfHistoryTransfer: EntityInsertAdapter<HistoryTransfer>
  init {
    this.__db = __db
    this.__insertAdapterOfHistoryTransfer = object : EntityInsertAdapter<HistoryTransfer>() {
      // nullif turns an id of 0 into NULL, so SQLite assigns a new key for a new row. A nonzero id
      // replaces the row that holds that id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `transfer_history` (`id`,`profileId`,`idWalletSrc`,`accumulationSrc`,`idWalletDst`,`accumulationDst`,`date`,`srcWalletName`,`dstWalletName`,`srcWalletIcon`,`dstWalletIcon`,`srcWalletColor`,`dstWalletColor`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 13 follow the column list in createQuery, and booleans are stored as 1 or
      // 0.
      protected override fun bind(statement: SQLiteStatement, entity: HistoryTransfer) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.profileId.toLong())
        statement.bindLong(3, entity.idWalletSrc.toLong())
        val _tmp: Int = if (entity.accumulationSrc) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.idWalletDst.toLong())
        val _tmp_1: Int = if (entity.accumulationDst) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        statement.bindLong(7, entity.date)
        statement.bindText(8, entity.srcWalletName)
        statement.bindText(9, entity.dstWalletName)
        statement.bindText(10, entity.srcWalletIcon)
        statement.bindText(11, entity.dstWalletIcon)
        statement.bindText(12, entity.srcWalletColor)
        statement.bindText(13, entity.dstWalletColor)
      }
    }
  }

  public override fun insert(historyTransfer: HistoryTransfer) {
    // The flags ask for a writable connection inside a transaction, and the call blocks the
    // calling thread until the insert finishes.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfHistoryTransfer.insert(_connection, historyTransfer)
    }
  }

  public override fun getAll(profileId: Int): LiveData<List<HistoryTransfer>> {
    val _sql: String = "SELECT * FROM transfer_history WHERE profileId = ? ORDER BY date DESC"
    // The false flag runs the query outside a transaction. Each change to transfer_history that
    // the tracker reports re-runs this block to produce a fresh list.
    return __db.invalidationTracker.createLiveData(arrayOf("transfer_history"), false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        // Column indexes are resolved by name once, before the row loop, and a missing column
        // throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt,
            "profileId")
        val _columnIndexOfIdWalletSrc: Int = getColumnIndexOrThrow(_stmt,
            "idWalletSrc")
        val _columnIndexOfAccumulationSrc: Int = getColumnIndexOrThrow(_stmt,
            "accumulationSrc")
        val _columnIndexOfIdWalletDst: Int = getColumnIndexOrThrow(_stmt,
            "idWalletDst")
        val _columnIndexOfAccumulationDst: Int = getColumnIndexOrThrow(_stmt,
            "accumulationDst")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfSrcWalletName: Int = getColumnIndexOrThrow(_stmt,
            "srcWalletName")
        val _columnIndexOfDstWalletName: Int = getColumnIndexOrThrow(_stmt,
            "dstWalletName")
        val _columnIndexOfSrcWalletIcon: Int = getColumnIndexOrThrow(_stmt,
            "srcWalletIcon")
        val _columnIndexOfDstWalletIcon: Int = getColumnIndexOrThrow(_stmt,
            "dstWalletIcon")
        val _columnIndexOfSrcWalletColor: Int = getColumnIndexOrThrow(_stmt,
            "srcWalletColor")
        val _columnIndexOfDstWalletColor: Int = getColumnIndexOrThrow(_stmt,
            "dstWalletColor")
        val _result: MutableList<HistoryTransfer> = mutableListOf()
        // Each step moves to the next row and returns false after the last one, so a query with no
        // rows yields an empty list.
        while (_stmt.step()) {
          val _item: HistoryTransfer
          _item = HistoryTransfer()
          val _tmpId: Int
          // Integer columns are read as Long and narrowed to Int.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          _item.id = _tmpId
          val _tmpProfileId: Int
          _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          _item.profileId = _tmpProfileId
          val _tmpIdWalletSrc: Int
          _tmpIdWalletSrc = _stmt.getLong(_columnIndexOfIdWalletSrc).toInt()
          _item.idWalletSrc = _tmpIdWalletSrc
          val _tmpAccumulationSrc: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfAccumulationSrc).toInt()
          // Any nonzero stored value reads back as true.
          _tmpAccumulationSrc = _tmp != 0
          _item.accumulationSrc = _tmpAccumulationSrc
          val _tmpIdWalletDst: Int
          _tmpIdWalletDst = _stmt.getLong(_columnIndexOfIdWalletDst).toInt()
          _item.idWalletDst = _tmpIdWalletDst
          val _tmpAccumulationDst: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfAccumulationDst).toInt()
          _tmpAccumulationDst = _tmp_1 != 0
          _item.accumulationDst = _tmpAccumulationDst
          val _tmpDate: Long
          _tmpDate = _stmt.getLong(_columnIndexOfDate)
          _item.date = _tmpDate
          val _tmpSrcWalletName: String
          _tmpSrcWalletName = _stmt.getText(_columnIndexOfSrcWalletName)
          _item.srcWalletName = _tmpSrcWalletName
          val _tmpDstWalletName: String
          _tmpDstWalletName = _stmt.getText(_columnIndexOfDstWalletName)
          _item.dstWalletName = _tmpDstWalletName
          val _tmpSrcWalletIcon: String
          _tmpSrcWalletIcon = _stmt.getText(_columnIndexOfSrcWalletIcon)
          _item.srcWalletIcon = _tmpSrcWalletIcon
          val _tmpDstWalletIcon: String
          _tmpDstWalletIcon = _stmt.getText(_columnIndexOfDstWalletIcon)
          _item.dstWalletIcon = _tmpDstWalletIcon
          val _tmpSrcWalletColor: String
          _tmpSrcWalletColor = _stmt.getText(_columnIndexOfSrcWalletColor)
          _item.srcWalletColor = _tmpSrcWalletColor
          val _tmpDstWalletColor: String
          _tmpDstWalletColor = _stmt.getText(_columnIndexOfDstWalletColor)
          _item.dstWalletColor = _tmpDstWalletColor
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally frees the statement even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  public override fun clearOldHistory(profileId: Int) {
    // The same profileId is bound twice: once for the outer delete and once for the subquery that
    // picks the ten rows to keep.
    val _sql: String = "\n        DELETE FROM transfer_history \n        WHERE profileId = ?\n        AND id NOT IN (\n            SELECT id FROM transfer_history \n            WHERE profileId = ? \n            ORDER BY date DESC, id DESC\n            LIMIT 10\n        )\n        "
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, profileId.toLong())
        // A single step runs the whole DELETE, which returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun delete(profileId: Int, id: Int) {
    val _sql: String = "\n        DELETE FROM transfer_history \n        WHERE profileId = ? \n        AND (idWalletSrc = ? OR idWalletDst = ?)\n        "
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        _argIndex = 2
        // The wallet id fills both placeholders, so a row is removed if either side matches.
        _stmt.bindLong(_argIndex, id.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row of the profile and leaves other profiles' rows untouched.
   */
  public override fun deleteByProfileId(profileId: Int) {
    val _sql: String = "\n        DELETE FROM transfer_history \n        WHERE profileId = ?\n        "
    performBlocking(__db, false, true) { _connection ->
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
     * No type converters are needed, since every column maps to an Int, Long, Boolean or String
     * field.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
