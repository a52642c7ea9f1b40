/*
 * Implements the AppDatabase schema for seven tables: wallets, wallets_history, stat_day,
 * stat_month, stat_year, transfer_history and profiles. On first open, the delegate from
 * createOpenDelegate creates the tables and their indices and stores a schema hash. On later
 * opens, it compares each live table with the expected shape and stops at the first mismatch.
 * Before migrations, it drops any FTS sync triggers. The invalidation tracker and clearAllTables
 * list the same seven tables, so change notifications and wipes cover all of them. DAO
 * implementations are built lazily on first request, and each receives this database instance.
 */
package lorsalio.spendcontrol.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO field is a Lazy, so its implementation is built only when its accessor is first
   * called, and the same instance is returned after that. The default synchronized lazy mode stops
   * two threads that call at the same time from building two instances.
   */
  private val _walletDao: Lazy<WalletDao> = lazy {
    WalletDao_Impl(this)
  }

  private val _historyWalletDao: Lazy<HistoryWalletDao> = lazy {
    HistoryWalletDao_Impl(this)
  }

  private val _historyTransferDao: Lazy<HistoryTransferDao> = lazy {
    HistoryTransferDao_Impl(this)
  }

  /**
   * This field is exposed through statisticsDao() below, so the accessor name differs from the
   * field and type names.
   */
  private val _statDao: Lazy<StatDao> = lazy {
    StatDao_Impl(this)
  }

  private val _profileDao: Lazy<ProfileDao> = lazy {
    ProfileDao_Impl(this)
  }

  /**
   * Builds the delegate the base class uses when opening the database. 22 is the schema version.
   * The first string must equal the hash that createAllTables writes into room_master_table.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(22,
        "0d4ae14135a1cee4f3dbe52e5e320004", "8836e5b49648f1e3f576c8f0bcac52a3") {
      // Runs against an empty database. IF NOT EXISTS turns each statement into a no-op when the
      // object already exists. Each CREATE INDEX follows the CREATE TABLE it depends on.
      public override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted wallet. Money amounts and
        // accumulationIncluded are INTEGER columns, and no column allows NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wallets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileId` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `color` TEXT NOT NULL, `value` INTEGER NOT NULL, `accumulation` INTEGER NOT NULL, `accumulationIncluded` INTEGER NOT NULL)")
        // This index is non-unique, so many wallets may share one profileId. It speeds lookups
        // filtered by profile.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_wallets_profileId` ON `wallets` (`profileId`)")
        // The composite key allows one row per wallet per date value. A second insert with the
        // same pair breaks the primary key unless the insert uses a replacing conflict strategy.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wallets_history` (`idWallet` INTEGER NOT NULL, `date` INTEGER NOT NULL, `value` INTEGER NOT NULL, `accumulation` INTEGER NOT NULL, PRIMARY KEY(`idWallet`, `date`))")
        // The three stat tables share this exact layout, keyed by profile and date. `limit` is
        // backquoted because LIMIT is an SQL keyword.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stat_day` (`profileId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `value` INTEGER NOT NULL, `spending` INTEGER NOT NULL, `accumulation` INTEGER NOT NULL, `debt` INTEGER NOT NULL, `limit` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `date`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stat_month` (`profileId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `value` INTEGER NOT NULL, `spending` INTEGER NOT NULL, `accumulation` INTEGER NOT NULL, `debt` INTEGER NOT NULL, `limit` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `date`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stat_year` (`profileId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `value` INTEGER NOT NULL, `spending` INTEGER NOT NULL, `accumulation` INTEGER NOT NULL, `debt` INTEGER NOT NULL, `limit` INTEGER NOT NULL, PRIMARY KEY(`profileId`, `date`))")
        // Each row copies the name, icon and color of both wallets, so a transfer row carries them
        // without a join on wallets.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `transfer_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profileId` INTEGER NOT NULL, `idWalletSrc` INTEGER NOT NULL, `accumulationSrc` INTEGER NOT NULL, `idWalletDst` INTEGER NOT NULL, `accumulationDst` INTEGER NOT NULL, `date` INTEGER NOT NULL, `srcWalletName` TEXT NOT NULL, `dstWalletName` TEXT NOT NULL, `srcWalletIcon` TEXT NOT NULL, `dstWalletIcon` TEXT NOT NULL, `srcWalletColor` TEXT NOT NULL, `dstWalletColor` TEXT NOT NULL)")
        // This index on (profileId, date) serves queries that filter by profile and then range
        // over or order by date.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_transfer_history_profileId_date` ON `transfer_history` (`profileId`, `date`)")
        // This unique index rejects a second transfer with the same profile, source wallet,
        // destination wallet and both accumulation values. A plain insert of such a row fails with
        // a constraint error.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_transfer_history_profileId_idWalletSrc_idWalletDst_accumulationSrc_accumulationDst` ON `transfer_history` (`profileId`, `idWalletSrc`, `idWalletDst`, `accumulationSrc`, `accumulationDst`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `color` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Two profiles can never share a name. A duplicate name is rejected by this unique index.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_profiles_name` ON `profiles` (`name`)")
        // room_master_table keeps a single row under a fixed id, and INSERT OR REPLACE overwrites
        // it. The stored hash is the first string passed to the delegate constructor, which lets
        // later opens detect a schema that came from a different definition.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0d4ae14135a1cee4f3dbe52e5e320004')")
      }

      // Drops every entity table. SQLite removes each table's indices along with it, and
      // room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `wallets`")
        connection.execSQL("DROP TABLE IF EXISTS `wallets_history`")
        connection.execSQL("DROP TABLE IF EXISTS `stat_day`")
        connection.execSQL("DROP TABLE IF EXISTS `stat_month`")
        connection.execSQL("DROP TABLE IF EXISTS `stat_year`")
        connection.execSQL("DROP TABLE IF EXISTS `transfer_history`")
        connection.execSQL("DROP TABLE IF EXISTS `profiles`")
      }

      // Left empty: no rows are seeded after the tables are created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Hooks the invalidation tracker to this connection so that writes to the tracked tables
      // notify observers. It runs on every open, not only the first.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Drops any FTS content-sync triggers before migrations alter tables. No FTS table is
      // declared here, since the shadow-table map in createInvalidationTracker is empty.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks each table in turn: build the expected TableInfo, read the live one from the
      // connection, compare the two. It returns an invalid result at the first mismatch, naming
      // the table, its entity class and both descriptions. A valid result comes back only when all
      // seven tables match.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // TableInfo.Column takes these arguments: name, declared type, not-null flag, position in
        // the primary key (0 when the column is not part of it), default value, and origin.
        val _columnsWallets: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Primary-key position 1 marks id as the only key column, matching its PRIMARY KEY
        // declaration above.
        _columnsWallets.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWallets.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWallets.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWallets.put("icon", TableInfo.Column("icon", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWallets.put("color", TableInfo.Column("color", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWallets.put("value", TableInfo.Column("value", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWallets.put("accumulation", TableInfo.Column("accumulation", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWallets.put("accumulationIncluded",
            TableInfo.Column("accumulationIncluded", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The set is empty, so the schema declares no foreign key from wallets.profileId to
        // profiles. The database does not check that the referenced profile exists.
        val _foreignKeysWallets: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWallets: MutableSet<TableInfo.Index> = mutableSetOf()
        // false marks the index as non-unique, and ASC gives its column order. Both must agree
        // with the CREATE INDEX statement, or validation fails.
        _indicesWallets.add(TableInfo.Index("index_wallets_profileId", false,
            listOf("profileId"), listOf("ASC")))
        val _infoWallets: TableInfo = TableInfo("wallets", _columnsWallets, _foreignKeysWallets,
            _indicesWallets)
        // read inspects the live table's columns, foreign keys and indices. equals compares all
        // three with the expected description.
        val _existingWallets: TableInfo = read(connection, "wallets")
        // For example, if an existing file's wallets table lacks accumulationIncluded, the column
        // maps differ. The open then fails with this message instead of reaching queries against a
        // missing column.
        if (!_infoWallets.equals(_existingWallets)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |wallets(lorsalio.spendcontrol.db.Wallet).
              | Expected:
              |""".trimMargin() + _infoWallets + """
              |
              | Found:
              |""".trimMargin() + _existingWallets)
        }
        val _columnsWalletsHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Positions 1 and 2 follow the order in PRIMARY KEY(`idWallet`, `date`). Declaring the key
        // in the other order would make the live table differ from this description.
        _columnsWalletsHistory.put("idWallet", TableInfo.Column("idWallet", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletsHistory.put("date", TableInfo.Column("date", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletsHistory.put("value", TableInfo.Column("value", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletsHistory.put("accumulation", TableInfo.Column("accumulation", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWalletsHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // wallets_history has no secondary index; lookups by idWallet use the leading column of
        // the composite primary key.
        val _indicesWalletsHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWalletsHistory: TableInfo = TableInfo("wallets_history", _columnsWalletsHistory,
            _foreignKeysWalletsHistory, _indicesWalletsHistory)
        val _existingWalletsHistory: TableInfo = read(connection, "wallets_history")
        if (!_infoWalletsHistory.equals(_existingWalletsHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |wallets_history(lorsalio.spendcontrol.db.HistoryWallet).
              | Expected:
              |""".trimMargin() + _infoWalletsHistory + """
              |
              | Found:
              |""".trimMargin() + _existingWalletsHistory)
        }
        val _columnsStatDay: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Here profileId is the first key column and date the second, the same as in the stat_day
        // CREATE statement.
        _columnsStatDay.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatDay.put("date", TableInfo.Column("date", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatDay.put("value", TableInfo.Column("value", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatDay.put("spending", TableInfo.Column("spending", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatDay.put("accumulation", TableInfo.Column("accumulation", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStatDay.put("debt", TableInfo.Column("debt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // This entry uses the bare name limit. Backquotes are needed only inside SQL text, not in
        // this map.
        _columnsStatDay.put("limit", TableInfo.Column("limit", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStatDay: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStatDay: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStatDay: TableInfo = TableInfo("stat_day", _columnsStatDay, _foreignKeysStatDay,
            _indicesStatDay)
        val _existingStatDay: TableInfo = read(connection, "stat_day")
        if (!_infoStatDay.equals(_existingStatDay)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |stat_day(lorsalio.spendcontrol.db.StatDay).
              | Expected:
              |""".trimMargin() + _infoStatDay + """
              |
              | Found:
              |""".trimMargin() + _existingStatDay)
        }
        // stat_month repeats the stat_day layout but is checked on its own. A column change to one
        // stat table must be mirrored in its own CREATE statement and check.
        val _columnsStatMonth: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStatMonth.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatMonth.put("date", TableInfo.Column("date", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatMonth.put("value", TableInfo.Column("value", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatMonth.put("spending", TableInfo.Column("spending", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatMonth.put("accumulation", TableInfo.Column("accumulation", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStatMonth.put("debt", TableInfo.Column("debt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatMonth.put("limit", TableInfo.Column("limit", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStatMonth: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStatMonth: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStatMonth: TableInfo = TableInfo("stat_month", _columnsStatMonth,
            _foreignKeysStatMonth, _indicesStatMonth)
        val _existingStatMonth: TableInfo = read(connection, "stat_month")
        if (!_infoStatMonth.equals(_existingStatMonth)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |stat_month(lorsalio.spendcontrol.db.StatMonth).
              | Expected:
              |""".trimMargin() + _infoStatMonth + """
              |
              | Found:
              |""".trimMargin() + _existingStatMonth)
        }
        // stat_year follows the same layout and key order as the other two stat tables.
        val _columnsStatYear: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStatYear.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatYear.put("date", TableInfo.Column("date", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatYear.put("value", TableInfo.Column("value", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatYear.put("spending", TableInfo.Column("spending", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatYear.put("accumulation", TableInfo.Column("accumulation", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStatYear.put("debt", TableInfo.Column("debt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStatYear.put("limit", TableInfo.Column("limit", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStatYear: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStatYear: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStatYear: TableInfo = TableInfo("stat_year", _columnsStatYear,
            _foreignKeysStatYear, _indicesStatYear)
        val _existingStatYear: TableInfo = read(connection, "stat_year")
        if (!_infoStatYear.equals(_existingStatYear)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |stat_year(lorsalio.spendcontrol.db.StatYear).
              | Expected:
              |""".trimMargin() + _infoStatYear + """
              |
              | Found:
              |""".trimMargin() + _existingStatYear)
        }
        // Only id is a key column, so profileId and both wallet ids are plain columns. They are
        // constrained only by the indices below.
        val _columnsTransferHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTransferHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferHistory.put("profileId", TableInfo.Column("profileId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferHistory.put("idWalletSrc", TableInfo.Column("idWalletSrc", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferHistory.put("accumulationSrc", TableInfo.Column("accumulationSrc",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferHistory.put("idWalletDst", TableInfo.Column("idWalletDst", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferHistory.put("accumulationDst", TableInfo.Column("accumulationDst",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferHistory.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferHistory.put("srcWalletName", TableInfo.Column("srcWalletName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferHistory.put("dstWalletName", TableInfo.Column("dstWalletName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferHistory.put("srcWalletIcon", TableInfo.Column("srcWalletIcon", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferHistory.put("dstWalletIcon", TableInfo.Column("dstWalletIcon", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferHistory.put("srcWalletColor", TableInfo.Column("srcWalletColor", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransferHistory.put("dstWalletColor", TableInfo.Column("dstWalletColor", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransferHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransferHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        // A non-unique two-column index. Both entries must list the same columns in the same order
        // as the CREATE INDEX statements.
        _indicesTransferHistory.add(TableInfo.Index("index_transfer_history_profileId_date", false,
            listOf("profileId", "date"), listOf("ASC", "ASC")))
        // true marks this index as unique. Dropping or reordering any of its five columns in the
        // CREATE statement would fail validation.
        _indicesTransferHistory.add(TableInfo.Index("index_transfer_history_profileId_idWalletSrc_idWalletDst_accumulationSrc_accumulationDst",
            true, listOf("profileId", "idWalletSrc", "idWalletDst", "accumulationSrc",
            "accumulationDst"), listOf("ASC", "ASC", "ASC", "ASC", "ASC")))
        val _infoTransferHistory: TableInfo = TableInfo("transfer_history",
            _columnsTransferHistory, _foreignKeysTransferHistory, _indicesTransferHistory)
        val _existingTransferHistory: TableInfo = read(connection, "transfer_history")
        if (!_infoTransferHistory.equals(_existingTransferHistory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |transfer_history(lorsalio.spendcontrol.db.HistoryTransfer).
              | Expected:
              |""".trimMargin() + _infoTransferHistory + """
              |
              | Found:
              |""".trimMargin() + _existingTransferHistory)
        }
        val _columnsProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProfiles.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("color", TableInfo.Column("color", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProfiles.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
        // true marks this index as unique, matching the UNIQUE index on name in createAllTables.
        _indicesProfiles.add(TableInfo.Index("index_profiles_name", true, listOf("name"),
            listOf("ASC")))
        val _infoProfiles: TableInfo = TableInfo("profiles", _columnsProfiles, _foreignKeysProfiles,
            _indicesProfiles)
        val _existingProfiles: TableInfo = read(connection, "profiles")
        if (!_infoProfiles.equals(_existingProfiles)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |profiles(lorsalio.spendcontrol.db.Profile).
              | Expected:
              |""".trimMargin() + _infoProfiles + """
              |
              | Found:
              |""".trimMargin() + _existingProfiles)
        }
        // Every table matched, so no error message is given.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Tracks the seven tables by name. The shadow-table and view maps are empty because the schema
   * declares no FTS tables or views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "wallets", "wallets_history",
        "stat_day", "stat_month", "stat_year", "transfer_history", "profiles")
  }

  /**
   * The false argument tells the base class that no table declares foreign keys, so the wipe needs
   * no foreign-key handling. The table list must match the tracker's so that every table is
   * cleared.
   */
  public override fun clearAllTables() {
    super.performClear(false, "wallets", "wallets_history", "stat_day", "stat_month", "stat_year",
        "transfer_history", "profiles")
  }

  /**
   * Maps each DAO interface to the type-converter classes its implementation needs. The base class
   * uses this to check that those converters are available.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(WalletDao::class, WalletDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HistoryWalletDao::class, HistoryWalletDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HistoryTransferDao::class,
        HistoryTransferDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StatDao::class, StatDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProfileDao::class, ProfileDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty: no auto-migration specs are declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Empty: no automatic migrations are produced, so schema changes depend on Migration objects
   * given to the database builder.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Repeated calls return the one instance built by the lazy field.
   */
  public override fun walletDao(): WalletDao = _walletDao.value

  public override fun historyWalletDao(): HistoryWalletDao = _historyWalletDao.value

  public override fun historyTransferDao(): HistoryTransferDao = _historyTransferDao.value

  /**
   * Returns the StatDao instance held in _statDao.
   */
  public override fun statisticsDao(): StatDao = _statDao.value

  public override fun profileDao(): ProfileDao = _profileDao.value
}
