/*
 * Opens and builds the app's single Room database and upgrades its schema step by step from
 * version 1 to 22. getDatabasePath builds the file location from the application object,
 * getDatabase builds one shared instance under a lock, and closeDatabase clears it so the next
 * call builds a fresh one. checkpoint moves logged writes into the main file, and isDbValid runs
 * an integrity check on a file by path. The migrations add columns, turn stored timestamps into
 * date keys while removing rows that fall on the same key, store money amounts as integer
 * hundredths in *_table2 copies, and finally move everything into tables keyed by profile.
 */
package lorsalio.spendcontrol.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File
import lorsalio.spendcontrol.AppSpendControl
import lorsalio.spendcontrol.R
import lorsalio.spendcontrol.utils.DateRoutines

/**
 * The DAO getters are abstract, and Room supplies them on the instance that getDatabase builds;
 * callers reach every table only through them.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun profileDao(): ProfileDao
    abstract fun walletDao(): WalletDao
    abstract fun historyWalletDao(): HistoryWalletDao
    abstract fun statisticsDao(): StatDao
    abstract fun historyTransferDao(): HistoryTransferDao

    companion object Factory {

        /**
         * Joins dbPath and dbName by plain concatenation, so dbPath must end with a separator:
         * "files/db/" and "spend.db" give "files/db/spend.db". mkdirs creates any missing folders
         * and its result is ignored, so an existing folder is fine. The cast throws if the
         * application object is not an AppSpendControl.
         */
        fun getDatabasePath(context: Context): String {
            val path = (context.applicationContext as AppSpendControl).dbPath
            File(path).mkdirs()

            return path + (context.applicationContext as AppSpendControl).dbName
        }

        /**
         * Volatile lets the unlocked read in getDatabase see an instance that another thread
         * stored under the lock.
         */
        @Volatile
		private var INSTANCE: AppDatabase? = null

        /**
         * Returns true when the file does not exist, since there is nothing to check. Otherwise it
         * returns true only when the first row of quick_check reads "ok". An empty result gives
         * false, and so does any error.
         */
        fun isDbValid(filename: String): Boolean {
            return try {
                var file = File(filename)
                var isValid = true
                if (file.exists()) {
                    // Opened read-only, so the check never writes to the file.
                    // use closes the cursor and the database also when the check throws.
                    SQLiteDatabase.openDatabase(filename, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                        db.rawQuery("PRAGMA quick_check", null).use { cursor ->
                            if (!cursor.moveToFirst()) {
                                isValid = false
                            } else {
                                // SQLite's quick_check returns a single "ok" row for a sound file,
                                // and rows describing the problems otherwise, so any other first
                                // row counts as damaged.
                                isValid = cursor.getString(0) == "ok"
                            }
                        }
                    }
                }
                isValid
            } catch (e: Throwable) {
                // Catching Throwable counts as invalid a file that cannot be opened or is not an
                // SQLite database at all, instead of letting the error reach the caller.
                false
            }
        }

		/**
		 * Works out the path on every call, but the path matters only when no instance exists yet;
		 * after that the shared instance is returned whatever the path is.
		 */
		fun getDatabase(context: Context): AppDatabase {
            return getDatabase(context, getDatabasePath(context))
		}

        /**
         * Uses double-checked locking. The fast path returns the stored instance without taking
         * the lock, and the build happens at most once between two calls to closeDatabase.
         */
        private fun getDatabase(context: Context, dbPath: String) : AppDatabase {
            var tempInstance = INSTANCE
            // Room opens a new instance only at its first query, so isOpen would be false here
            // and each early caller would get an instance of its own; closeDatabase clears it.
            if( tempInstance != null )
                return tempInstance

            synchronized(AppDatabase::class.java) {
                // re-check under the lock, another thread may have built it meanwhile
                if (INSTANCE == null) {
                    // Room picks a chain from the file's stored version up to the newest: 1→2,
                    // 13→14 through 17→18, then 18→20 in one step, then 20→21→22. A file at a
                    // version not in this chain, such as 5, gets no migration from this list.
                    // Migration21To22 needs a Context to read the default profile name, so it is
                    // built here and is not a shared val.
                    INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        dbPath )
                        .addMigrations(MIGRATION_1_2)
                        .addMigrations(MIGRATION_13_14)
                        .addMigrations(MIGRATION_15)
                        .addMigrations(MIGRATION_16)
                        .addMigrations(MIGRATION_17)
                        .addMigrations(MIGRATION_18)
                        .addMigrations(MIGRATION_20)
                        .addMigrations(MIGRATION_21)
                        .addMigrations(Migration21To22(context))
                        .build()
                }
            }
            // Reads the field again instead of using the local variable, because the local was
            // taken before the lock and may still be null.
            return INSTANCE!!
        }

        /**
         * Room writes ahead into a log: this moves it into the database file, so a copy of the file
         * alone holds every row. The database stays open.
         */
        fun checkpoint(context: Context) {
            getDatabase(context).openHelper.writableDatabase.query("PRAGMA wal_checkpoint(TRUNCATE)").use { it.moveToFirst() }
        }

		/**
		 * Closes only an instance Room has already opened, but clears the field in every case. The
		 * next getDatabase therefore builds a new instance from the file at the current path.
		 * Taking the same lock as getDatabase keeps a close from running in the middle of a build.
		 */
		fun closeDatabase() {
			synchronized(AppDatabase::class.java) {
				val tempInstance = INSTANCE
                if( tempInstance?.isOpen == true)
				    tempInstance.close()
                INSTANCE = null
			}
		}

        /**
         * SQLite accepts an added NOT NULL column only when it has a non-null default, so every
         * existing wallet gets 0.
         */
        private val MIGRATION_1_2 : Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE wallets_table ADD COLUMN accumulation REAL DEFAULT 0 NOT NULL")
            }
        }

        /**
         * Existing wallets get these default icon and color names, because the new columns cannot
         * be null.
         */
        private val MIGRATION_13_14 : Migration = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE wallets_table ADD COLUMN icon TEXT DEFAULT 'ic_logo_wallet' NOT NULL")
                database.execSQL("ALTER TABLE wallets_table ADD COLUMN color TEXT DEFAULT 'wallet_gray' NOT NULL")
            }
        }

        /**
         * Despite its name, this object migrates from 14 to 15.
         */
        private val MIGRATION_15 : Migration = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE wallets_table ADD COLUMN accumulationIncluded INTEGER DEFAULT 0 NOT NULL")
            }
        }

        /**
         * Adds the same spending column to all three stat tables, and existing rows start at 0.
         */
        private val MIGRATION_16 : Migration = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Log.d("MIGRATE", "MIGRATION_16")
                database.execSQL("ALTER TABLE stat_day_table ADD COLUMN spending REAL DEFAULT 0 NOT NULL")
                database.execSQL("ALTER TABLE stat_month_table ADD COLUMN spending REAL DEFAULT 0 NOT NULL")
                database.execSQL("ALTER TABLE stat_year_table ADD COLUMN spending REAL DEFAULT 0 NOT NULL")
            }
        }

        /**
         * Converts dates in the three stat tables and the wallet history. Any date above
         * 30,000,000 is passed through DateRoutines, and smaller values are left as they are. Rows
         * are read in date order, and data_n holds the last converted value. The first row that
         * maps to a new value is rewritten to it, and each following row with the same value is
         * deleted without merging its amounts. Example: timestamps t1 < t2 that fall on the same
         * day D. For t1, D differs from 0, so t1 becomes D. For t2, D equals D, so the t2 row is
         * deleted.
         */
        private val MIGRATION_17 : Migration = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Log.d("MIGRATE", "MIGRATION_17")
                var data: Long
                var data_n: Long
                // The code reads column 0 of SELECT * as the date, so this depends on date being
                // the first column of stat_day_table.
                var c: Cursor = database.query("SELECT * FROM stat_day_table ORDER BY date")
                data_n = 0
                while (c.moveToNext()) {
                    data = c.getLong(0)
                    if (data > 30_000_000) // convert timstamp -> date
                    {
                        data = DateRoutines.getDateFromTimestamp(data)
                        if (data != data_n) {
                            Log.d("MIGRATE", "${data} ${data_n} Update stat_day_table")
                            data_n = data
                            database.execSQL("UPDATE stat_day_table SET date = ${data} WHERE date = ${c.getLong(0)}")
                        } else {
                            Log.d("MIGRATE", "${data} ${data_n} Delete stat_day_table")
                            database.execSQL("DELETE FROM stat_day_table WHERE date = ${c.getLong(0)}")
                        }
                    }
                }

                c.close()
                // Follows the same pattern for months, using getMonthFromTimestamp; data_n starts
                // again at 0 so that the day pass has no effect here.
                c = database.query("SELECT * FROM stat_month_table ORDER BY date")
                data_n = 0
                while (c.moveToNext()) {
                    data = c.getLong(0)
                    if (data > 30_000_000) // convert timstamp -> date
                    {
                        data = DateRoutines.getMonthFromTimestamp(data)
                        if (data != data_n) {
                            Log.d("MIGRATE ", "${data} ${data_n} Update stat_month_table")
                            data_n = data
                            database.execSQL("UPDATE stat_month_table SET date = ${data} WHERE date = ${c.getLong(0)}")
                        } else {
                            Log.d("MIGRATE", "${data} ${data_n} Delete stat_month_table")
                            database.execSQL("DELETE FROM stat_month_table WHERE date = ${c.getLong(0)}")
                        }
                    }
                }

                c.close()
                // Follows the same pattern for years, using getYearFromTimestamp.
                c = database.query("SELECT * FROM stat_year_table ORDER BY date")
                data_n = 0
                while (c.moveToNext()) {
                    data = c.getLong(0)
                    if (data > 30_000_000) // convert timstamp -> date
                    {
                        data = DateRoutines.getYearFromTimestamp(data)
                        if (data != data_n) {
                            Log.d("MIGRATE", "${data} ${data_n} Update stat_year_table")
                            data_n = data
                            database.execSQL("UPDATE stat_year_table SET date = ${data} WHERE date = ${c.getLong(0)}")
                        } else {
                            Log.d("MIGRATE", "${data} ${data_n} Delete stat_year_table")
                            database.execSQL("DELETE FROM stat_year_table WHERE date = ${c.getLong(0)}")
                        }
                    }
                }

                c.close()
                var id: Int
                var id_n: Int
                // Ordering by idWallet and then date keeps each wallet's rows together. Here
                // column 0 is the wallet id and column 1 is the date. A row is deleted only when
                // both its id and its converted date match the previous row. Example: wallet 3
                // rows t1 and t2 on day D give an update and then a delete. A wallet 4 row t3 on
                // day D differs in id, so it is updated.
                c = database.query("SELECT * FROM wallets_history_table ORDER BY idWallet, date")
                data_n = 0
                id_n = 0
                while (c.moveToNext()) {
                    data = c.getLong(1)
                    if (data > 30_000_000) // convert timestamp -> date
                    {
                        data = DateRoutines.getDateFromTimestamp(data)
                        id = c.getInt(0)
                        if (id != id_n || data != data_n) {
                            Log.d("MIGRATE", "${data} ${data_n} Update")
                            data_n = data
                            id_n = id
                            database.execSQL("UPDATE wallets_history_table SET date = ${data} WHERE date = ${c.getLong(1)} AND idWallet = ${id}")
                        } else {
                            Log.d("MIGRATE", "${data} ${data_n} Delete")
                            database.execSQL("DELETE FROM wallets_history_table WHERE date = ${c.getLong(1)} AND idWallet = ${id}")
                        }
                    }
                }
                c.close()

            }
        }

        /**
         * Creates the transfer history table and two indexes. The unique index means a second row
         * with the same source wallet, destination wallet and the two accumulation values breaks
         * the index and is rejected.
         */
        private val MIGRATION_18 : Migration = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Log.d("MIGRATE", "MIGRATION_18")

                val CREATE_TRANSFER_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS transfer_history_table (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`idWalletSrc` INTEGER NOT NULL, " +
                        "`accumulationSrc` INTEGER NOT NULL, " +
                        "`idWalletDst` INTEGER NOT NULL, " +
                        "`accumulationDst` INTEGER NOT NULL, " +
                        "`date` INTEGER NOT NULL, " +
                        "`srcWalletName` TEXT NOT NULL, " +
                        "`dstWalletName` TEXT NOT NULL, " +
                        "`srcWalletIcon` TEXT NOT NULL, " +
                        "`dstWalletIcon` TEXT NOT NULL, " +
                        "`srcWalletColor` TEXT NOT NULL, " +
                        "`dstWalletColor` TEXT NOT NULL" +
                        ")"
                database.execSQL(CREATE_TRANSFER_HISTORY_TABLE)

                database.execSQL("CREATE  INDEX `index_transfer_history_table_date` ON `transfer_history_table` (`date`)")
                database.execSQL("CREATE UNIQUE INDEX `index_transfer_history_table_idWalletSrc_idWalletDst_accumulationSrc_accumulationDst` ON `transfer_history_table` (`idWalletSrc`, `idWalletDst`, `accumulationSrc`, `accumulationDst`)")

            }
        }

        /**
         * Jumps from 18 straight to 20. It copies every amount table into a new *2 table whose
         * amounts are INTEGER hundredths: CAST(value*100 AS INTEGER) drops any fractional part, so
         * 12.5 becomes 1250. The older tables stay in place until Migration21To22 drops them.
         */
        private val MIGRATION_20 : Migration = object : Migration(18, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Log.d("MIGRATE", "MIGRATION_19")
                database.execSQL("CREATE TABLE IF NOT EXISTS `stat_day_table2` (`date` INTEGER NOT NULL, `value` INTEGER DEFAULT 0 NOT NULL, `spending` INTEGER DEFAULT 0 NOT NULL, `accumulation` INTEGER DEFAULT 0 NOT NULL, `limit` INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(`date`));")
                database.execSQL("INSERT INTO stat_day_table2 (`date`, `value`, `spending`, `accumulation`, `limit`) SELECT `date`, CAST(`value`*100 AS INTEGER), CAST(`spending`*100 AS INTEGER), CAST(`accumulation`*100 AS INTEGER), CAST(`limit`*100 AS INTEGER) FROM stat_day_table;")
                database.execSQL("CREATE TABLE IF NOT EXISTS `stat_month_table2` (`date` INTEGER NOT NULL, `value` INTEGER DEFAULT 0 NOT NULL, `spending` INTEGER DEFAULT 0 NOT NULL, `accumulation` INTEGER DEFAULT 0 NOT NULL, `limit` INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(`date`))")
                database.execSQL("INSERT INTO stat_month_table2 (`date`, `value`, `spending`, `accumulation`, `limit`) SELECT `date`, CAST(`value`*100 AS INTEGER), CAST(`spending`*100 AS INTEGER), CAST(`accumulation`*100 AS INTEGER), CAST(`limit`*100 AS INTEGER) FROM stat_month_table;")
                database.execSQL("CREATE TABLE IF NOT EXISTS `stat_year_table2` (`date` INTEGER NOT NULL, `value` INTEGER DEFAULT 0 NOT NULL, `spending` INTEGER DEFAULT 0 NOT NULL, `accumulation` INTEGER DEFAULT 0 NOT NULL, `limit` INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(`date`))")
                database.execSQL("INSERT INTO stat_year_table2 (`date`, `value`, `spending`, `accumulation`, `limit`) SELECT `date`, CAST(`value`*100 AS INTEGER), CAST(`spending`*100 AS INTEGER), CAST(`accumulation`*100 AS INTEGER), CAST(`limit`*100 AS INTEGER) FROM stat_year_table;")

                database.execSQL("CREATE TABLE IF NOT EXISTS `wallets_table2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `color` TEXT NOT NULL, `value` INTEGER DEFAULT 0 NOT NULL, `accumulation` INTEGER DEFAULT 0 NOT NULL, `accumulationIncluded` INTEGER NOT NULL)")
                database.execSQL("INSERT INTO `wallets_table2` (`id`, `name`, `icon`, `color`, `value`, `accumulation`, `accumulationIncluded`) SELECT `id`, `name`, `icon`, `color`, CAST(`value`*100 AS INTEGER), CAST(`accumulation`*100 AS INTEGER), `accumulationIncluded` FROM `wallets_table`")


                database.execSQL("CREATE TABLE IF NOT EXISTS `wallets_history_table2` (`idWallet` INTEGER NOT NULL, `date` INTEGER NOT NULL, `value` INTEGER DEFAULT 0 NOT NULL, `accumulation` INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(`idWallet`, `date`))")
                database.execSQL("INSERT INTO `wallets_history_table2` (`idWallet`, `date`, `value`, `accumulation`) SELECT `idWallet`, `date`, CAST(`value`*100 AS INTEGER), CAST(`accumulation`*100 AS INTEGER) FROM `wallets_history_table`")


                // Dropping transfer_history_table2 first also drops its indexes. Otherwise the
                // CREATE INDEX statements below, which have no IF NOT EXISTS, would fail if the
                // table were already there.
                database.execSQL("DROP TABLE IF EXISTS `transfer_history_table2`")
                database.execSQL("CREATE TABLE IF NOT EXISTS transfer_history_table2 (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`idWalletSrc` INTEGER NOT NULL, " +
                        "`accumulationSrc` INTEGER NOT NULL, " +
                        "`idWalletDst` INTEGER NOT NULL, " +
                        "`accumulationDst` INTEGER NOT NULL, " +
                        "`date` INTEGER NOT NULL, " +
                        "`srcWalletName` TEXT NOT NULL, " +
                        "`dstWalletName` TEXT NOT NULL, " +
                        "`srcWalletIcon` TEXT NOT NULL, " +
                        "`dstWalletIcon` TEXT NOT NULL, " +
                        "`srcWalletColor` TEXT NOT NULL, " +
                        "`dstWalletColor` TEXT NOT NULL" +
                        ")")
                database.execSQL("CREATE INDEX `index_transfer_history_table2_date` ON `transfer_history_table2` (`date`)")
                database.execSQL("CREATE UNIQUE INDEX `index_transfer_history_table2_idWalletSrc_idWalletDst_accumulationSrc_accumulationDst` ON `transfer_history_table2` (`idWalletSrc`, `idWalletDst`, `accumulationSrc`, `accumulationDst`)")

                // With no column lists, SELECT * depends on both tables having the same columns in
                // the same order. Transfer rows are copied as they are, without the factor of 100.
                database.execSQL("INSERT INTO `transfer_history_table2` SELECT * FROM `transfer_history_table`")
            }
        }

        /**
         * Adds debt, default 0, to the *_table2 stat tables, which are the ones Migration21To22
         * reads from.
         */
        private val MIGRATION_21 : Migration = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {

                database.execSQL("ALTER TABLE stat_day_table2 ADD COLUMN debt INTEGER DEFAULT 0 NOT NULL")
                database.execSQL("ALTER TABLE stat_month_table2 ADD COLUMN debt INTEGER DEFAULT 0 NOT NULL")
                database.execSQL("ALTER TABLE stat_year_table2 ADD COLUMN debt INTEGER DEFAULT 0 NOT NULL")

            }
        }

        /**
         * Moves the data into profile-aware tables. It creates profile 1, and each copy leaves out
         * profileId, so the column's DEFAULT 1 assigns every existing row to that profile.
         */
        class Migration21To22(private val context: Context) : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // The createdAt default is strftime('%s','now') multiplied by 1000, giving
                // milliseconds at insert time: 1700 seconds would become 1,700,000.
                database.execSQL("""
                        CREATE TABLE IF NOT EXISTS `profiles` 
                        (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        `name` TEXT NOT NULL, 
                        `color` TEXT NOT NULL, 
                        `createdAt` INTEGER NOT NULL DEFAULT (strftime('%s', 'now') * 1000))
                        """)

                // The unique name index means any later profile that uses the default profile's
                // name is rejected.
                database.execSQL("""
                        CREATE UNIQUE INDEX `index_profiles_name_unique` ON `profiles` 
                        (`name`)
                        """)

                // insert default profile to profiles
                val defaultProfileName = context.getString(R.string.app_name)
                // Passing the app name as a bound argument keeps a quote character in the name
                // from breaking the SQL. The row gets id 1 so that it matches the DEFAULT 1 in the
                // tables below.
                database.execSQL(
                    "INSERT INTO `profiles` (`id`, `name`, `color`) VALUES (1, ?, 'profile_gray')", arrayOf(defaultProfileName))


                // create stat_day, stat_month, stat_year and copy data from the *_table2 tables
                val statTables = listOf("stat_day", "stat_month", "stat_year")
                // stat_day is filled from stat_day_table2, and likewise for month and year. The
                // key becomes (profileId, date), so the same date can appear once in each profile.
                for (tableName in statTables) {
                    database.execSQL("""
                            CREATE TABLE IF NOT EXISTS `$tableName`
                            (`profileId` INTEGER NOT NULL DEFAULT 1,
                            `date` INTEGER NOT NULL,
                            `value` INTEGER DEFAULT 0 NOT NULL, 
                            `spending` INTEGER DEFAULT 0 NOT NULL, 
                            `accumulation` INTEGER DEFAULT 0 NOT NULL, 
                            `limit` INTEGER DEFAULT 0 NOT NULL, 
                            `debt` INTEGER DEFAULT 0 NOT NULL,
                            PRIMARY KEY(`profileId`, `date`))
                            """)
                    // profileId is left out of the column list, so every copied row takes the
                    // default of 1.
                    database.execSQL(
                        """
                            INSERT INTO $tableName (`date`, `value`, `spending`, `accumulation`, `limit`, `debt`) 
                            SELECT `date`, `value`, `spending`, `accumulation`, `limit`, `debt` 
                            FROM ${tableName}_table2;
                            """
                    )
                }

                // create wallets
                database.execSQL("""
                        CREATE TABLE IF NOT EXISTS `wallets` 
                        (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        `profileId` INTEGER NOT NULL DEFAULT 1,
                        `name` TEXT NOT NULL, 
                        `icon` TEXT NOT NULL, 
                        `color` TEXT NOT NULL, 
                        `value` INTEGER DEFAULT 0 NOT NULL, 
                        `accumulation` INTEGER DEFAULT 0 NOT NULL, 
                        `accumulationIncluded` INTEGER NOT NULL)
                        """)
                // Wallets keep their ids when copied below. Because of that, wallets_history rows,
                // which carry only idWallet and no profileId, still point to the right wallet.
                database.execSQL("CREATE INDEX index_wallet_profileId ON `wallets` (profileId)")

                // copy wallets
                database.execSQL("""
                        INSERT INTO `wallets` (`id`, `name`, `icon`, `color`, `value`, `accumulation`, `accumulationIncluded`) 
                            SELECT `id`, `name`, `icon`, `color`, `value`, `accumulation`, `accumulationIncluded`
                            FROM `wallets_table2`
                        """)

                // create wallets_history
                database.execSQL("""
                        CREATE TABLE IF NOT EXISTS `wallets_history` 
                        (
                            `idWallet` INTEGER NOT NULL,
                            `date` INTEGER NOT NULL,
                            `value` INTEGER DEFAULT 0 NOT NULL,
                            `accumulation` INTEGER DEFAULT 0 NOT NULL,
                            PRIMARY KEY(`idWallet`, `date`)
                        )
                        """)

                // copy wallets_history_table2
                database.execSQL("""
                        INSERT INTO `wallets_history` 
                        (`idWallet`, `date`, `value`, `accumulation`) 
                        SELECT 
                            `idWallet`, 
                            `date`, 
                            `value`, 
                            `accumulation` 
                        FROM `wallets_history_table2`
                        """)

                // create transfer_history
                database.execSQL("""
                        CREATE TABLE IF NOT EXISTS transfer_history 
                        (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `profileId` INTEGER NOT NULL DEFAULT 1,
                        `idWalletSrc` INTEGER NOT NULL, 
                        `accumulationSrc` INTEGER NOT NULL, 
                        `idWalletDst` INTEGER NOT NULL, 
                        `accumulationDst` INTEGER NOT NULL, 
                        `date` INTEGER NOT NULL, 
                        `srcWalletName` TEXT NOT NULL, 
                        `dstWalletName` TEXT NOT NULL, 
                        `srcWalletIcon` TEXT NOT NULL, 
                        `dstWalletIcon` TEXT NOT NULL, 
                        `srcWalletColor` TEXT NOT NULL, 
                        `dstWalletColor` TEXT NOT NULL)
                        """
                )

                // This composite index covers queries that filter by profileId and order or filter
                // by date.
                database.execSQL("CREATE INDEX `index_transfer_history_profile_date` ON `transfer_history` (`profileId`, `date`)")
                // Because profileId is now part of the unique key, the same source, destination
                // and accumulation set can repeat across profiles but not within one profile.
                database.execSQL("""
                        CREATE UNIQUE INDEX `index_transfer_history_unique` ON `transfer_history` 
                        (`profileId`, `idWalletSrc`, `idWalletDst`, `accumulationSrc`, `accumulationDst`)
                        """)


                // Copying the ids keeps each transfer's identity. AUTOINCREMENT then continues
                // above the largest copied id.
                database.execSQL("""
                        INSERT INTO transfer_history 
                        (
                            `id`,
                            `idWalletSrc`,
                            `accumulationSrc`,
                            `idWalletDst`,
                            `accumulationDst`,
                            `date`,
                            `srcWalletName`,
                            `dstWalletName`,
                            `srcWalletIcon`,
                            `dstWalletIcon`,
                            `srcWalletColor`,
                            `dstWalletColor`
                        )
                        SELECT 
                            `id`,
                            `idWalletSrc`,
                            `accumulationSrc`,
                            `idWalletDst`,
                            `accumulationDst`,
                            `date`,
                            `srcWalletName`,
                            `dstWalletName`,
                            `srcWalletIcon`,
                            `dstWalletIcon`,
                            `srcWalletColor`,
                            `dstWalletColor`
                        FROM transfer_history_table2
                        """)

                // Drops only the tables from before version 20. The *_table2 tables read above are
                // not in this list.
                val dropTables = listOf("stat_day_table", "stat_month_table", "stat_year_table", "wallets_table", "wallets_history_table", "transfer_history_table")
                for (tableName in dropTables) {
                    database.execSQL("DROP TABLE IF EXISTS $tableName")
                }
            }
        }

    }
}
