/*
 * Implements StatDao over a RoomDatabase for three parallel tables, stat_day, stat_month and
 * stat_year, whose rows share the same seven integer columns. Writes go through one insert adapter
 * per table, and deletes prepare a statement, bind the profile id and optionally a date, step once
 * and close. Reads prepare a query filtered by profileId, find each column's position by name,
 * then step the cursor to fill a fresh list of entity objects. The getAll methods wrap this in a
 * Flow that reruns when its table changes. The other reads run once, on either a blocking or a
 * suspending connection.
 */
package lorsalio.spendcontrol.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName"])
class StatDao_Impl(
    private val __db: RoomDatabase
) : StatDao {
  /**
   * Maps one StatDay to a row in stat_day; every insert(statDay) call reuses it, so the SQL text
   * and bind order are kept in one place.
   */
  private val __insertAdapterOfStatDay: EntityInsertAdapter<StatDay> = object :
      EntityInsertAdapter<StatDay>() {
    // OR REPLACE makes an insert that clashes with an existing primary or unique key overwrite
    // that row instead of failing with a constraint error.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `stat_day` (`profileId`,`date`,`value`,`spending`,`accumulation`,`debt`,`limit`) VALUES (?,?,?,?,?,?,?)"

    // SQLite parameter positions are 1-based and must follow the column list in createQuery; since
    // all seven are longs, swapping two binds would store values in the wrong columns without any
    // type error.
    protected override fun bind(statement: SQLiteStatement, entity: StatDay) {
      // profileId is an Int on the entity but is bound as a long, which SQLite stores as an
      // INTEGER either way.
      statement.bindLong(1, entity.profileId.toLong())
      statement.bindLong(2, entity.date)
      statement.bindLong(3, entity.value)
      statement.bindLong(4, entity.spending)
      statement.bindLong(5, entity.accumulation)
      statement.bindLong(6, entity.debt)
      statement.bindLong(7, entity.limit)
    }
  }

  /**
   * Same binding scheme as the day adapter, aimed at stat_month.
   */
  private val __insertAdapterOfStatMonth: EntityInsertAdapter<StatMonth> = object :
      EntityInsertAdapter<StatMonth>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `stat_month` (`profileId`,`date`,`value`,`spending`,`accumulation`,`debt`,`limit`) VALUES (?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: StatMonth) {
      statement.bindLong(1, entity.profileId.toLong())
      statement.bindLong(2, entity.date)
      statement.bindLong(3, entity.value)
      statement.bindLong(4, entity.spending)
      statement.bindLong(5, entity.accumulation)
      statement.bindLong(6, entity.debt)
      statement.bindLong(7, entity.limit)
    }
  }

  /**
   * Same binding scheme again, aimed at stat_year.
   */
  private val __insertAdapterOfStatYear: EntityInsertAdapter<StatYear> = object :
      EntityInsertAdapter<StatYear>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `stat_year` (`profileId`,`date`,`value`,`spending`,`accumulation`,`debt`,`limit`) VALUES (?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: StatYear) {
      statement.bindLong(1, entity.profileId.toLong())
      statement.bindLong(2, entity.date)
      statement.bindLong(3, entity.value)
      statement.bindLong(4, entity.spending)
      statement.bindLong(5, entity.accumulation)
      statement.bindLong(6, entity.debt)
      statement.bindLong(7, entity.limit)
    }
  }

  /**
   * Runs as a write (not read-only) inside a transaction and returns the SQLite rowid of the
   * inserted or replacing row.
   */
  public override fun insert(statDay: StatDay): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfStatDay.insertAndReturnId(_connection, statDay)
    _result
  }

  /**
   * Monthly counterpart of insert(statDay), with the same transaction and rowid result.
   */
  public override fun insert(statMonth: StatMonth): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfStatMonth.insertAndReturnId(_connection, statMonth)
    _result
  }

  /**
   * Yearly counterpart of insert(statDay), with the same transaction and rowid result.
   */
  public override fun insert(statYear: StatYear): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfStatYear.insertAndReturnId(_connection, statYear)
    _result
  }

  /**
   * Emits the newest 60 days for one profile, newest first; with 75 stored days, the 15 oldest
   * never appear in the list.
   */
  public override fun getAllDays(profileId: Int): Flow<List<StatDay>> {
    val _sql: String = """
        SELECT * FROM stat_day 
        WHERE profileId = ?
        ORDER BY date DESC
        LIMIT 60
        """
    // createFlow watches stat_day and reruns this block whenever that table is written, so each
    // insert, delete or clear of days pushes a fresh list to collectors.
    return createFlow(__db, false, arrayOf("stat_day")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement even when a column lookup or a read
      // throws.
      try {
        var _argIndex: Int = 1
        // Fills the single ? in WHERE profileId = ?.
        _stmt.bindLong(_argIndex, profileId.toLong())
        // Positions are looked up by name rather than assumed from SELECT * order; the lookup
        // throws if the result has no column with that name.
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfSpending: Int = getColumnIndexOrThrow(_stmt, "spending")
        val _columnIndexOfAccumulation: Int = getColumnIndexOrThrow(_stmt, "accumulation")
        val _columnIndexOfDebt: Int = getColumnIndexOrThrow(_stmt, "debt")
        val _columnIndexOfLimit: Int = getColumnIndexOrThrow(_stmt, "limit")
        val _result: MutableList<StatDay> = mutableListOf()
        // step() advances one row and returns false after the last, so a profile with no rows
        // yields an empty list rather than null.
        while (_stmt.step()) {
          val _item: StatDay
          // A new object is created per row; reusing one would fill the list with references to
          // the last row read.
          _item = StatDay()
          // Narrowed back to Int; values written through the adapters came from an Int, so they
          // round-trip unchanged.
          _item.profileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          _item.date = _stmt.getLong(_columnIndexOfDate)
          _item.value = _stmt.getLong(_columnIndexOfValue)
          _item.spending = _stmt.getLong(_columnIndexOfSpending)
          _item.accumulation = _stmt.getLong(_columnIndexOfAccumulation)
          _item.debt = _stmt.getLong(_columnIndexOfDebt)
          _item.limit = _stmt.getLong(_columnIndexOfLimit)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as getAllDays but reads stat_month, capped at the 24 newest months.
   */
  public override fun getAllMonths(profileId: Int): Flow<List<StatMonth>> {
    val _sql: String = """
        SELECT * FROM stat_month
        WHERE profileId = ?
        ORDER BY date DESC
        LIMIT 24
        """
    // Reruns only on changes to stat_month; writes to the day or year tables do not trigger it.
    return createFlow(__db, false, arrayOf("stat_month")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfSpending: Int = getColumnIndexOrThrow(_stmt, "spending")
        val _columnIndexOfAccumulation: Int = getColumnIndexOrThrow(_stmt, "accumulation")
        val _columnIndexOfDebt: Int = getColumnIndexOrThrow(_stmt, "debt")
        val _columnIndexOfLimit: Int = getColumnIndexOrThrow(_stmt, "limit")
        val _result: MutableList<StatMonth> = mutableListOf()
        while (_stmt.step()) {
          val _item: StatMonth
          _item = StatMonth()
          _item.profileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          _item.date = _stmt.getLong(_columnIndexOfDate)
          _item.value = _stmt.getLong(_columnIndexOfValue)
          _item.spending = _stmt.getLong(_columnIndexOfSpending)
          _item.accumulation = _stmt.getLong(_columnIndexOfAccumulation)
          _item.debt = _stmt.getLong(_columnIndexOfDebt)
          _item.limit = _stmt.getLong(_columnIndexOfLimit)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike the day and month watchers this query has no LIMIT, so every stored year of the profile
   * is emitted, newest first.
   */
  public override fun getAllYears(profileId: Int): Flow<List<StatYear>> {
    val _sql: String = """
        SELECT * FROM stat_year 
        WHERE profileId = ? 
        ORDER BY date DESC
        """
    return createFlow(__db, false, arrayOf("stat_year")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfSpending: Int = getColumnIndexOrThrow(_stmt, "spending")
        val _columnIndexOfAccumulation: Int = getColumnIndexOrThrow(_stmt, "accumulation")
        val _columnIndexOfDebt: Int = getColumnIndexOrThrow(_stmt, "debt")
        val _columnIndexOfLimit: Int = getColumnIndexOrThrow(_stmt, "limit")
        val _result: MutableList<StatYear> = mutableListOf()
        while (_stmt.step()) {
          val _item: StatYear
          _item = StatYear()
          _item.profileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          _item.date = _stmt.getLong(_columnIndexOfDate)
          _item.value = _stmt.getLong(_columnIndexOfValue)
          _item.spending = _stmt.getLong(_columnIndexOfSpending)
          _item.accumulation = _stmt.getLong(_columnIndexOfAccumulation)
          _item.debt = _stmt.getLong(_columnIndexOfDebt)
          _item.limit = _stmt.getLong(_columnIndexOfLimit)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read of the two most recent days, which returns 0, 1 or 2 items, with index 0 holding
   * the latest date.
   */
  public override fun getLastStatDays(profileId: Int): List<StatDay> {
    val _sql: String = """
        SELECT * FROM stat_day
        WHERE profileId = ?
        ORDER BY date DESC
        LIMIT 2
        """
    // Read-only and outside a transaction; the calling thread blocks until the list is built, and
    // there is no later re-emission as with the Flow readers.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfSpending: Int = getColumnIndexOrThrow(_stmt, "spending")
        val _columnIndexOfAccumulation: Int = getColumnIndexOrThrow(_stmt, "accumulation")
        val _columnIndexOfDebt: Int = getColumnIndexOrThrow(_stmt, "debt")
        val _columnIndexOfLimit: Int = getColumnIndexOrThrow(_stmt, "limit")
        val _result: MutableList<StatDay> = mutableListOf()
        while (_stmt.step()) {
          val _item: StatDay
          _item = StatDay()
          _item.profileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          _item.date = _stmt.getLong(_columnIndexOfDate)
          _item.value = _stmt.getLong(_columnIndexOfValue)
          _item.spending = _stmt.getLong(_columnIndexOfSpending)
          _item.accumulation = _stmt.getLong(_columnIndexOfAccumulation)
          _item.debt = _stmt.getLong(_columnIndexOfDebt)
          _item.limit = _stmt.getLong(_columnIndexOfLimit)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query and mapping as getLastStatDays, but it suspends the coroutine instead of blocking
   * the caller's thread.
   */
  public override suspend fun getLastStat(profileId: Int): List<StatDay> {
    val _sql: String = """
        SELECT * FROM stat_day
        WHERE profileId = ?
        ORDER BY date DESC
        LIMIT 2
        """
    // Read-only, no transaction, run through the suspending connection path.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfSpending: Int = getColumnIndexOrThrow(_stmt, "spending")
        val _columnIndexOfAccumulation: Int = getColumnIndexOrThrow(_stmt, "accumulation")
        val _columnIndexOfDebt: Int = getColumnIndexOrThrow(_stmt, "debt")
        val _columnIndexOfLimit: Int = getColumnIndexOrThrow(_stmt, "limit")
        val _result: MutableList<StatDay> = mutableListOf()
        while (_stmt.step()) {
          val _item: StatDay
          _item = StatDay()
          _item.profileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          _item.date = _stmt.getLong(_columnIndexOfDate)
          _item.value = _stmt.getLong(_columnIndexOfValue)
          _item.spending = _stmt.getLong(_columnIndexOfSpending)
          _item.accumulation = _stmt.getLong(_columnIndexOfAccumulation)
          _item.debt = _stmt.getLong(_columnIndexOfDebt)
          _item.limit = _stmt.getLong(_columnIndexOfLimit)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the profile's days with dateBegin <= date <= dateEnd, oldest first; begin 10 and end
   * 20 include rows dated exactly 10 and 20, and begin greater than end matches nothing.
   */
  public override fun getStatDaysByPeriod(
    profileId: Int,
    dateBegin: Long,
    dateEnd: Long,
  ): List<StatDay> {
    val _sql: String = """
        SELECT * FROM stat_day
        WHERE profileId = ? AND date >= ? AND date <= ?
        ORDER BY date
        """
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binds must match the three ? in order: profile, lower bound, upper bound.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, dateBegin)
        _argIndex = 3
        _stmt.bindLong(_argIndex, dateEnd)
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfSpending: Int = getColumnIndexOrThrow(_stmt, "spending")
        val _columnIndexOfAccumulation: Int = getColumnIndexOrThrow(_stmt, "accumulation")
        val _columnIndexOfDebt: Int = getColumnIndexOrThrow(_stmt, "debt")
        val _columnIndexOfLimit: Int = getColumnIndexOrThrow(_stmt, "limit")
        val _result: MutableList<StatDay> = mutableListOf()
        while (_stmt.step()) {
          val _item: StatDay
          _item = StatDay()
          _item.profileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          _item.date = _stmt.getLong(_columnIndexOfDate)
          _item.value = _stmt.getLong(_columnIndexOfValue)
          _item.spending = _stmt.getLong(_columnIndexOfSpending)
          _item.accumulation = _stmt.getLong(_columnIndexOfAccumulation)
          _item.debt = _stmt.getLong(_columnIndexOfDebt)
          _item.limit = _stmt.getLong(_columnIndexOfLimit)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Monthly counterpart of getStatDaysByPeriod, with the same inclusive bounds and ascending
   * order.
   */
  public override fun getStatMonthsByPeriod(
    profileId: Int,
    dateBegin: Long,
    dateEnd: Long,
  ): List<StatMonth> {
    val _sql: String = """
        SELECT * FROM stat_month
        WHERE profileId = ? AND date >= ? AND date <= ? 
        ORDER BY date
        """
    // Blocking, read-only, outside a transaction, like the daily range read.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, profileId.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, dateBegin)
        _argIndex = 3
        _stmt.bindLong(_argIndex, dateEnd)
        val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfSpending: Int = getColumnIndexOrThrow(_stmt, "spending")
        val _columnIndexOfAccumulation: Int = getColumnIndexOrThrow(_stmt, "accumulation")
        val _columnIndexOfDebt: Int = getColumnIndexOrThrow(_stmt, "debt")
        val _columnIndexOfLimit: Int = getColumnIndexOrThrow(_stmt, "limit")
        val _result: MutableList<StatMonth> = mutableListOf()
        while (_stmt.step()) {
          val _item: StatMonth
          _item = StatMonth()
          _item.profileId = _stmt.getLong(_columnIndexOfProfileId).toInt()
          _item.date = _stmt.getLong(_columnIndexOfDate)
          _item.value = _stmt.getLong(_columnIndexOfValue)
          _item.spending = _stmt.getLong(_columnIndexOfSpending)
          _item.accumulation = _stmt.getLong(_columnIndexOfAccumulation)
          _item.debt = _stmt.getLong(_columnIndexOfDebt)
          _item.limit = _stmt.getLong(_columnIndexOfLimit)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every stat_day row of the profile inside a write transaction; other profiles and the
   * month and year tables are untouched.
   */
  public override fun clearStatDays(profileId: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = """
        DELETE FROM stat_day
        WHERE profileId = ?
        """
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, profileId.toLong())
      // A single step executes the DELETE; it yields no rows, so the return value is not needed.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes only rows whose date equals the argument exactly; the Int date is widened to a long to
   * compare with the stored column, and a date that matches nothing deletes nothing.
   */
  public override fun deleteDay(profileId: Int, date: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = """
        DELETE FROM stat_day
        WHERE profileId = ? AND date=?
        """
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, profileId.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, date.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same exact-date delete as deleteDay, applied to stat_month.
   */
  public override fun deleteMonth(profileId: Int, date: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = """
        DELETE FROM stat_month
        WHERE profileId = ? AND date=?
        """
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, profileId.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, date.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same exact-date delete as deleteDay, applied to stat_year.
   */
  public override fun deleteYear(profileId: Int, date: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = """
        DELETE FROM stat_year
        WHERE profileId = ? AND date=?
        """
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, profileId.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, date.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes all of the profile's monthly rows; the day and year tables are left as they are.
   */
  public override fun clearStatMonth(profileId: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = """
        DELETE FROM stat_month
        WHERE profileId = ?
        """
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, profileId.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes all of the profile's yearly rows; the day and month tables are left as they are.
   */
  public override fun clearStatYear(profileId: Int): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = """
        DELETE FROM stat_year
        WHERE profileId = ?
        """
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, profileId.toLong())
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because every column read or written here is a plain integer, so no type converter is
     * involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
