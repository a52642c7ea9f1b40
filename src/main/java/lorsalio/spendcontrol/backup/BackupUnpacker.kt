package lorsalio.spendcontrol.backup

import java.io.File
import java.io.IOException
import java.io.InputStream
import lorsalio.spendcontrol.utils.Routines

class BackupUnpacker {

    /**
     * Unpacks a backup into [stagingDir] — the database under its real name [dbFileName] plus any
     * companion files — which must end with a separator. A zip is recognised by its content rather
     * than the file name, and a rejected staging is removed.
     */
    fun unpack(
        openStream: () -> InputStream?,
        stagingDir: String,
        dbFileName: String
    ): UnpackOutcome = try {
        // Detection reads and closes the first stream, so a second, fresh stream is opened for the
        // actual unpacking.
        val isZip = openStream()?.use { Routines.isZipArchive(it) }
        val stream = isZip?.let { openStream() }
        when {
            // Either open returning null means the source could not be read at all.
            isZip == null || stream == null -> UnpackOutcome.UNREADABLE
            isZip -> {
                stream.use { Routines.unzip(it, stagingDir) }
                staged(stagingDir, dbFileName)
            }
            else -> {
                // Anything not recognised as a zip is treated as a bare database file stored under
                // dbFileName.
                stream.use { Routines.copyStreamToFile(it, stagingDir + dbFileName) }
                staged(stagingDir, dbFileName)
            }
        }
    } catch (refused: SecurityException) {
        File(stagingDir).deleteRecursively()
        UnpackOutcome.UNREADABLE
    } catch (malformed: IOException) {
        File(stagingDir).deleteRecursively()
        UnpackOutcome.MALFORMED
    }

    // A staging that holds no database file is not a backup; it is removed.
    private fun staged(stagingDir: String, dbFileName: String): UnpackOutcome =
        if (File(stagingDir + dbFileName).isFile) {
            UnpackOutcome.UNPACKED
        } else {
            File(stagingDir).deleteRecursively()
            UnpackOutcome.MALFORMED
        }
}
