/*
 * Runs wallet reads and writes against the wallets table for one database. Inserts, updates and
 * deletes each use a fixed statement whose bind method fills the placeholders from a Wallet,
 * inside a writable transaction. Reads go through readWallets, which binds the single argument,
 * maps columns by name into Wallet objects and closes the statement. getAll returns LiveData that
 * re-runs the query whenever the table changes, and every other read or write blocks the calling
 * thread.
 */
package lorsalio.spendcontrol.db

import androidx.lifecycle.LiveData
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Binds each WalletDao query to SQL statements on the given RoomDatabase.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class WalletDao_Impl(
  __db: RoomDatabase,
) : WalletDao {
  private val db: RoomDatabase

  private val __insertAdapterOfWallet: EntityInsertAdapter<Wallet>

  /**
   * Deletes match on id alone, so the wallet's other fields do not affect which row is removed.
   */
  private val __deleteAdapterOfWallet: EntityDeleteOrUpdateAdapter<Wallet>

  private val __updateAdapterOfWallet: EntityDeleteOrUpdateAdapter<Wallet>
  init {
    this.db = __db
    this.__insertAdapterOfWallet = object : EntityInsertAdapter<Wallet>() {
      // A plain INSERT (ABORT): an id of 0 lets SQLite assign the next one.
      protected override fun createQuery(): String =
          "INSERT INTO `wallets` (`id`,`profileId`,`name`,`icon`,`color`,`value`,`accumulation`,`accumulationIncluded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Wallet) {
        // The id passes through nullif in the statement, so a wallet with id 0 gets a new id from
        // SQLite.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.profileId.toLong())
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.icon)
        statement.bindText(5, entity.color)
        statement.bindLong(6, entity.value)
        statement.bindLong(7, entity.accumulation)
        // accumulationIncluded is an Int stored as an integer column and read back with toInt.
        statement.bindLong(8, entity.accumulationIncluded.toLong())
      }
    }
    this.__deleteAdapterOfWallet = object : EntityDeleteOrUpdateAdapter<Wallet>() {
      protected override fun createQuery(): String = "DELETE FROM `wallets` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Wallet) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfWallet = object : EntityDeleteOrUpdateAdapter<Wallet>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `wallets` SET `id` = ?,`profileId` = ?,`name` = ?,`icon` = ?,`color` = ?,`value` = ?,`accumulation` = ?,`accumulationIncluded` = ? WHERE `id` = ?"

      // The id is bound both as the new value and in WHERE, so the row keeps its key. A wallet
      // whose id matches no row updates nothing.
      protected override fun bind(statement: SQLiteStatement, entity: Wallet) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.profileId.toLong())
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.icon)
        statement.bindText(5, entity.color)
        statement.bindLong(6, entity.value)
        statement.bindLong(7, entity.accumulation)
        statement.bindLong(8, entity.accumulationIncluded.toLong())
        statement.bindLong(9, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id of the inserted wallet, which is the new id when the wallet's id was 0.
   */
  public override fun insert(wallet: Wallet): Long = performBlocking(this.db, false, true) { _connection ->
    __insertAdapterOfWallet.insertAndReturnId(_connection, wallet)
  }

  public override fun update(wallet: Wallet) {
    performBlocking(this.db, false, true) { _connection ->
      __updateAdapterOfWallet.handle(_connection, wallet)
    }
  }

  public override fun delete(wallet: Wallet) {
    performBlocking(this.db, false, true) { _connection ->
      __deleteAdapterOfWallet.handle(_connection, wallet)
    }
  }

  /**
   * The rows are ordered by name. For example, wallets named "Cash" and "Bank" come back as Bank,
   * then Cash.
   */
  public override fun getAll(profileId: Int): LiveData<List<Wallet>> {
    val _sql: String = "SELECT * FROM wallets WHERE profileId = ? ORDER BY name ASC"
    // The LiveData observes the table named by WALLET_TABLE and runs the query again after each
    // change to it, outside a transaction.
    return db.invalidationTracker.createLiveData(arrayOf(WALLET_TABLE), false) { _connection ->
      readWallets(_connection.prepare(_sql), profileId.toLong())
    }
  }

  /**
   * The same query as getAll, run once and returned directly. A profile with no wallets gives an
   * empty list.
   */
  public override fun getListWallets(profileId: Int): List<Wallet> {
    val _sql: String = "SELECT * FROM wallets WHERE profileId = ? ORDER BY name ASC"
    return performBlocking(this.db, true, false) { _connection ->
      readWallets(_connection.prepare(_sql), profileId.toLong())
    }
  }

  /**
   * The return type is non-null, so a missing id throws IllegalStateException instead of returning
   * null. ORDER BY makes no difference for a single id.
   */
  public override fun getById(id: Int): Wallet {
    val _sql: String = "SELECT * FROM wallets WHERE id = ? ORDER BY name ASC"
    return performBlocking(this.db, true, false) { _connection ->
      readWallets(_connection.prepare(_sql), id.toLong()).firstOrNull()
          ?: throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <lorsalio.spendcontrol.db.Wallet>.")
    }
  }

  /**
   * Removes every wallet of the profile in one statement. A profile with no wallets deletes
   * nothing and raises no error.
   */
  public override fun deleteByProfileId(profileId: Int) {
    val _sql: String = "DELETE FROM wallets WHERE profileId = ?"
    performBlocking(this.db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, profileId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Binds the single argument, reads every row of the statement into wallets and closes it.
   */
  private fun readWallets(_stmt: SQLiteStatement, argument: Long): List<Wallet> {
    try {
      // Every wallet query has exactly one placeholder, which is the profile id or the wallet id.
      _stmt.bindLong(1, argument)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
      val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
      val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
      val _columnIndexOfAccumulation: Int = getColumnIndexOrThrow(_stmt, "accumulation")
      val _columnIndexOfAccumulationIncluded: Int = getColumnIndexOrThrow(_stmt, "accumulationIncluded")
      val _result: MutableList<Wallet> = mutableListOf()
      while (_stmt.step()) {
        // Each row fills a fresh Wallet built with its no-argument constructor and then assigned
        // field by field.
        val _item = Wallet()
        _item.id = _stmt.getLong(_columnIndexOfId).toInt()
        _item.profileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
        _item.name = _stmt.getText(_columnIndexOfName)
        _item.icon = _stmt.getText(_columnIndexOfIcon)
        _item.color = _stmt.getText(_columnIndexOfColor)
        _item.value = _stmt.getLong(_columnIndexOfValue)
        _item.accumulation = _stmt.getLong(_columnIndexOfAccumulation)
        _item.accumulationIncluded = _stmt.getLong(_columnIndexOfAccumulationIncluded).toInt()
        _result.add(_item)
      }
      return _result
    } finally {
      // The statement is closed whether reading succeeds or throws.
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Wallets need no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
