package lorsalio.spendcontrol.backup

import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import java.io.File
import java.io.OutputStream

object DatabaseSnapshot {
    /**
     * Copies a consistent image of [database] into [output] through the [scratch] file, which is
     * always deleted afterwards:
     *  - null — [output] yielded no stream.
     *  - true — snapshotted and handed over, [output] closed by [use].
     *  - false — no database file, the checkpoint did not complete, or the `-wal` was not empty.
     *
     * The `-wal` is first checkpointed into the main file, and the main file is then copied to
     * [scratch] while a non-exclusive transaction is held.
     */
    fun copyTo(
        database: File,
        scratch: File,
        output: () -> OutputStream?
    ): Boolean? = try {
        if (database.isFile && snapshot(database, scratch)) handOver(scratch, output) else false
    } finally {
        scratch.delete()
    }

    private fun handOver(scratch: File, output: () -> OutputStream?): Boolean? =
        output()?.use { written ->
            scratch.inputStream().use { it.copyTo(written) }
            // A failing copy throws rather than returning false, so true means every byte was
            // written.
            true
        }

    private fun snapshot(database: File, scratch: File): Boolean =
        openSnapshotReader(database).use { main ->
            main.checkpoint() && main.copyWhileHeld(database, scratch)
        }

    /**
     * Opened read-write because the TRUNCATE checkpoint writes to both the main file and the
     * `-wal`.
     */
    private fun openSnapshotReader(database: File) = SQLiteDatabase.openDatabase(
        database.path,
        null,
        SQLiteDatabase.OPEN_READWRITE,
        KeepCorruptFile
    )

    // The first result column of the checkpoint is 0 unless it was blocked.
    private fun SQLiteDatabase.checkpoint(): Boolean =
        compileStatement("PRAGMA wal_checkpoint(TRUNCATE)").use {
            // SQLite's first column is the busy flag, which is 1 when another connection kept the
            // checkpoint from finishing.
            it.simpleQueryForLong() == 0L
        }

    // The main file is copied while a non-exclusive transaction is held; a `-wal` that is not
    // empty means the main file alone is not the whole database, so the copy is refused.
    private fun SQLiteDatabase.copyWhileHeld(database: File, scratch: File): Boolean {
        // This holds off other writers while the `-wal` is checked and the main file copied, so no
        // commit lands in between.
        beginTransactionNonExclusive()
        return try {
            // Checked before copying; a missing `-wal` reads as length 0 and is accepted.
            File(database.path + "-wal").length() <= 0L &&
                scratch.outputStream().use { database.inputStream().use { main -> main.copyTo(it) }; true }
        } finally {
            // The transaction is never marked successful. It wrote nothing, so the rollback loses
            // nothing and only releases the lock.
            endTransaction()
        }
    }

    // Keeps a corrupt file at the database path in place instead of letting the library's default
    // handler delete it.
    private object KeepCorruptFile : DatabaseErrorHandler {
        override fun onCorruption(db: SQLiteDatabase) = Unit
    }
}
