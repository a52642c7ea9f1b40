/*
 * Robolectric tests of the Room database that AppDatabase builds. The first writes a row through
 * each DAO, reads it back and deletes some of them. The second checks that getDatabase returns one
 * shared instance. The third writes a raw SQLite file in the version-20 layout and checks that its
 * rows survive the migration to 22. That last test depends on order: the old file must be written
 * and closed at the path AppDatabase uses before the first query opens it.
 */
package lorsalio.spendcontrol.db

import android.database.sqlite.SQLiteDatabase
import java.io.File
import kotlinx.coroutines.runBlocking
import lorsalio.spendcontrol.AppTest
import lorsalio.spendcontrol.app
import lorsalio.spendcontrol.await
import lorsalio.spendcontrol.io
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class AppDatabaseTest : AppTest() {

    @Test
    fun roundTripsEachTableThroughItsDao() {
        val db = AppDatabase.getDatabase(app)
        // insert returns the new row id as a Long. It is narrowed to Int for the profileId fields
        // set below.
        val profileId = io { db.profileDao().insert(Profile(name = "Work", color = "profile_red")) }.toInt()
        val wallet = Wallet().apply { this.profileId = profileId; name = "Cash"; value = 1250; accumulation = -300 }
        // Keeping the generated id on the object lets the update and delete below address the same
        // row.
        wallet.id = io { db.walletDao().insert(wallet) }.toInt()
        // Changing 1250 to 2000 and later reading 2000 back shows that update wrote to the stored
        // row.
        wallet.value = 2000
        io { db.walletDao().update(wallet) }
        db.historyWalletDao().let { dao -> io { dao.insert(HistoryWallet(wallet.id, 20261217, 2000, -300)) } }
        io {
            db.historyTransferDao().insert(HistoryTransfer().apply {
                this.profileId = profileId; idWalletSrc = wallet.id; idWalletDst = -1; date = 20261217
                srcWalletName = "Cash"; dstWalletName = "spending"
            })
            db.statisticsDao().insert(StatDay().apply { this.profileId = profileId; date = 20261217; value = 2000; limit = 100 })
        }

        assertEquals("Work", io { db.profileDao().getById(profileId) }!!.name)
        assertEquals(2000L, io { db.walletDao().getListWallets(profileId) }.single().value)
        assertEquals(-300L, io { db.historyWalletDao().getWalletLastHistory(wallet.id) }!!.accumulation)
        // getAll is observed rather than queried directly, so the test waits with await until a
        // non-empty list arrives.
        assertEquals("spending", db.historyTransferDao().getAll(profileId).await { it.isNotEmpty() }.single().dstWalletName)
        // getLastStat is run inside runBlocking as well, unlike the other DAO calls here.
        assertEquals(100L, io { runBlocking { db.statisticsDao().getLastStat(profileId) } }.single().limit)

        // One delete is by entity and one by id. getById then gives null for the removed profile.
        io { db.walletDao().delete(wallet); db.profileDao().delete(profileId) }
        assertNull(io { db.profileDao().getById(profileId) })
    }

    /** Room tells changes only to the LiveData of the instance that wrote them. */
    @Test
    fun callersBeforeTheFirstQueryShareTheInstanceThatTheApplicationBuilt() {
        // assertSame checks identity, so two equal but separate instances would fail.
        assertSame(AppDatabase.getDatabase(app), AppDatabase.getDatabase(app))
    }

    @Test
    fun migratesAVersion20FileToVersion22WithItsRows() {
        // The file goes exactly where AppDatabase will look. Its folder is created first because a
        // fresh test sandbox may not have it yet.
        val path = AppDatabase.getDatabasePath(app)
        File(path).parentFile!!.mkdirs()
        // The old tables carry the 2 suffix and have no profile column. use closes the file before
        // Room opens it.
        SQLiteDatabase.openOrCreateDatabase(path, null).use { old ->
            old.execSQL("CREATE TABLE `stat_day_table2` (`date` INTEGER NOT NULL, `value` INTEGER DEFAULT 0 NOT NULL, `spending` INTEGER DEFAULT 0 NOT NULL, `accumulation` INTEGER DEFAULT 0 NOT NULL, `limit` INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(`date`))")
            old.execSQL("CREATE TABLE `stat_month_table2` (`date` INTEGER NOT NULL, `value` INTEGER DEFAULT 0 NOT NULL, `spending` INTEGER DEFAULT 0 NOT NULL, `accumulation` INTEGER DEFAULT 0 NOT NULL, `limit` INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(`date`))")
            old.execSQL("CREATE TABLE `stat_year_table2` (`date` INTEGER NOT NULL, `value` INTEGER DEFAULT 0 NOT NULL, `spending` INTEGER DEFAULT 0 NOT NULL, `accumulation` INTEGER DEFAULT 0 NOT NULL, `limit` INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(`date`))")
            old.execSQL("CREATE TABLE `wallets_table2` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `color` TEXT NOT NULL, `value` INTEGER DEFAULT 0 NOT NULL, `accumulation` INTEGER DEFAULT 0 NOT NULL, `accumulationIncluded` INTEGER NOT NULL)")
            old.execSQL("CREATE TABLE `wallets_history_table2` (`idWallet` INTEGER NOT NULL, `date` INTEGER NOT NULL, `value` INTEGER DEFAULT 0 NOT NULL, `accumulation` INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(`idWallet`, `date`))")
            old.execSQL("CREATE TABLE transfer_history_table2 (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idWalletSrc` INTEGER NOT NULL, `accumulationSrc` INTEGER NOT NULL, `idWalletDst` INTEGER NOT NULL, `accumulationDst` INTEGER NOT NULL, `date` INTEGER NOT NULL, `srcWalletName` TEXT NOT NULL, `dstWalletName` TEXT NOT NULL, `srcWalletIcon` TEXT NOT NULL, `dstWalletIcon` TEXT NOT NULL, `srcWalletColor` TEXT NOT NULL, `dstWalletColor` TEXT NOT NULL)")
            old.execSQL("INSERT INTO wallets_table2 VALUES (7, 'Bank', 'ic_logo_bank', 'wallet_blue', 150000, 2500, 1)")
            old.execSQL("INSERT INTO wallets_history_table2 VALUES (7, 20200101, 140000, 2500)")
            old.execSQL("INSERT INTO stat_day_table2 VALUES (20200101, 140000, 300, 2500, 4000)")
            old.execSQL("INSERT INTO transfer_history_table2 VALUES (3, 7, 0, -1, 0, 20200101, 'Bank', 'spending', 'ic_logo_bank', 'ic_shopping_cart', 'wallet_blue', '')")
            // Sets SQLite's user_version, which Room reads to pick the migrations from 20 up to
            // its current version.
            old.version = 20
        }

        val db = AppDatabase.getDatabase(app)

        // Listing the wallets of profile 1 finds the old wallet, so the migration assigns the old
        // rows to profile 1.
        val wallet = io { db.walletDao().getListWallets(1) }.single()
        assertEquals(listOf("Bank", 150000L, 2500L, 1), listOf(wallet.name, wallet.value, wallet.accumulation, wallet.accumulationIncluded))
        assertEquals(140000L, io { db.historyWalletDao().getWalletLastHistory(7) }!!.value)
        assertEquals(4000L, io { runBlocking { db.statisticsDao().getLastStat(1) } }.single().limit)
        assertEquals("Bank", db.historyTransferDao().getAll(1).await { it.isNotEmpty() }.single().srcWalletName)
        // The migration also creates a first profile named SpendControl.
        assertEquals("SpendControl", io { db.profileDao().getFirst() }!!.name)
        // The file's user_version shows the migrations ran through to 22.
        assertEquals(22, db.openHelper.readableDatabase.version)
    }
}
