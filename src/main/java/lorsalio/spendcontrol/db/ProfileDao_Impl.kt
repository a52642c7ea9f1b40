/*
 * Runs profile reads and writes against the profiles table through Room's connection helpers.
 * Writes go through performBlocking as writable and inside a transaction, and reads go through it
 * as read-only. Inserts and updates use fixed statements whose bind methods fill the columns from
 * a Profile, and every query reads its rows through readProfiles, which maps columns by name and
 * always closes the statement. Only getProfilesCount suspends, and all other methods block the
 * calling thread.
 */
package lorsalio.spendcontrol.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Binds each ProfileDao query to SQL statements on the given RoomDatabase.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class ProfileDao_Impl(
  __db: RoomDatabase,
) : ProfileDao {
  /**
   * Every method runs its statements through this database.
   */
  private val db: RoomDatabase

  private val __insertAdapterOfProfile: EntityInsertAdapter<Profile>

  private val __updateAdapterOfProfile: EntityDeleteOrUpdateAdapter<Profile>
  init {
    this.db = __db
    this.__insertAdapterOfProfile = object : EntityInsertAdapter<Profile>() {
      // A plain INSERT (ABORT): an id of 0 lets SQLite assign the next one, and a name already in
      // use fails on the unique index.
      protected override fun createQuery(): String =
          "INSERT INTO `profiles` (`id`,`name`,`color`,`createdAt`) VALUES (nullif(?, 0),?,?,?)"

      // The four binding positions follow the column order in the statement above, and the id goes
      // through nullif so that 0 is stored as NULL.
      protected override fun bind(statement: SQLiteStatement, entity: Profile) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.color)
        statement.bindLong(4, entity.createdAt)
      }
    }
    this.__updateAdapterOfProfile = object : EntityDeleteOrUpdateAdapter<Profile>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `profiles` SET `id` = ?,`name` = ?,`color` = ?,`createdAt` = ? WHERE `id` = ?"

      // The id is bound twice, once for SET and once for WHERE, so the row keeps its key. A
      // profile whose id matches no row changes nothing, and a constraint failure aborts the
      // statement with an exception.
      protected override fun bind(statement: SQLiteStatement, entity: Profile) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.color)
        statement.bindLong(4, entity.createdAt)
        statement.bindLong(5, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id of the new profile, which SQLite assigns when the profile's id is 0.
   */
  public override fun insert(profile: Profile): Long = performBlocking(this.db, false, true) { _connection ->
    __insertAdapterOfProfile.insertAndReturnId(_connection, profile)
  }

  public override fun update(profile: Profile) {
    performBlocking(this.db, false, true) { _connection ->
      __updateAdapterOfProfile.handle(_connection, profile)
    }
  }

  /**
   * Returns an empty list when there are no profiles.
   */
  public override fun getAllProfiles(): List<Profile> = performBlocking(this.db, true, false) { _connection ->
    readProfiles(_connection.prepare(QUERY_GET_ALL_PROFILES), null)
  }

  /**
   * Returns null when no row has the id.
   */
  public override fun getById(id: Int): Profile? = performBlocking(this.db, true, false) { _connection ->
    readProfiles(_connection.prepare("SELECT * FROM profiles WHERE id = ?"), id.toLong()).firstOrNull()
  }

  /**
   * Without ORDER BY, SQLite decides which row comes first. An empty table gives null.
   */
  public override fun getFirst(): Profile? = performBlocking(this.db, true, false) { _connection ->
    readProfiles(_connection.prepare("SELECT * FROM profiles LIMIT 1"), null).firstOrNull()
  }

  /**
   * Removes only the profiles row. A single step runs the DELETE, and deleting an id that is not
   * present is not an error.
   */
  public override fun delete(profileId: Int) {
    performBlocking(this.db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM profiles WHERE id = ?")
      try {
        _stmt.bindLong(1, profileId.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * COUNT(*) always yields one row, so the fallback of 0 applies only if step returns no row.
   */
  public override suspend fun getProfilesCount(): Int = performSuspending(this.db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(*) FROM profiles")
    try {
      if (_stmt.step()) _stmt.getLong(0).toInt() else 0
    } finally {
      _stmt.close()
    }
  }

  /**
   * Binds the optional argument, reads every row of the statement into profiles and closes it.
   */
  private fun readProfiles(_stmt: SQLiteStatement, argument: Long?): List<Profile> {
    // Indices are looked up by column name, so the column order of SELECT * does not matter, and a
    // missing column throws before any row is read. A null argument means the statement has no
    // placeholder to bind.
    try {
      if (argument != null) {
        _stmt.bindLong(1, argument)
      }
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfColor: Int = getColumnIndexOrThrow(_stmt, "color")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _result: MutableList<Profile> = mutableListOf()
      while (_stmt.step()) {
        _result.add(Profile(_stmt.getLong(_columnIndexOfId).toInt(), _stmt.getText(_columnIndexOfName),
            _stmt.getText(_columnIndexOfColor), _stmt.getLong(_columnIndexOfCreatedAt)))
      }
      return _result
    } finally {
      // The statement is closed even when binding or reading throws.
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Profiles need no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
