/*
 * Holds static helpers for the app's screens and its backup and restore flow: an upsell dialog,
 * debug logging, finding a drawable by name and a date-stamped backup name. The file helpers fit
 * together as one flow. A folder's files are zipped to a path or a stream, an incoming stream is
 * checked for a zip header, copied or unzipped into a folder that was just emptied, and that
 * folder then replaces the database folder by being renamed.
 */
package lorsalio.spendcontrol.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import lorsalio.spendcontrol.PurchaseActivity
import lorsalio.spendcontrol.R

class Routines {
    companion object {

        /**
         * Вывести всплывающее сообщение о необходимости покупки полной версии и предложить ее купить
         */
        fun buyFullVersionDialog(context: Context, @StringRes message: Int) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.purchase_required)
            builder.setMessage(message)
            // The Buy button opens PurchaseActivity. Cancel only closes the dialog.
            builder.setPositiveButton(R.string.buy_full_version) { dialog: DialogInterface, id: Int ->
                ContextCompat.startActivity(context, Intent(context, PurchaseActivity::class.java), null)
            }
            builder.setNegativeButton(R.string.Cancel, null)

            builder.show()
        }

        /**
         * Отладочное сообщения
         */
        fun logDebug(vararg messages: Any?) {
            // Nulls and other objects are joined by their toString, so logDebug("a", null) logs
            // "a; null".
            Log.d("myLogs", messages.joinToString("; "))
        }

        /**
         *  Получить id ресурса иконки по его названию
         */
        fun getDrawableIdByName(name: String?, defaultValue: Int): Int {
            if (name == null) {
                return defaultValue
            }
            try {
                // Finds the public static field of the generated R.drawable class by reflection. A
                // name with no field throws NoSuchFieldException, which is caught below and gives
                // the default.
                val field = R.drawable::class.java.getField(name)
                return field.getInt(null)
            } catch (e: Exception) {
                logDebug("Failure to get drawable id.", e)
                return defaultValue
            }

        }

        /**
         * Имя для резервной копии
         */
        fun getBackupName(): String {
            // The date has eight digits (year, month, day), so two backups on the same day get the
            // same name.
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
            val currentDate = sdf.format(Calendar.getInstance().timeInMillis)
            return "ExpenseTracker-$currentDate.backup"
        }

        /**
         * Создать архив из файлов в папке
         */
        @Throws(IOException::class)
        fun zipDirContent(srcPath: String, zipFileName: String) {
            // listFiles returns null when the path is not a readable directory. Then no zip file
            // is created at all.
            val files = File(srcPath).listFiles() ?: return
            // use closes the file also when a read fails.
            ZipOutputStream(FileOutputStream(zipFileName)).use { zip ->
                files.forEach { f ->
                    val zipEntry = ZipEntry(f.name)
                    // Each entry is named only by the file name, so the archive is flat.
                    zip.putNextEntry(zipEntry)
                    f.inputStream().use { input ->
                        input.copyTo(zip)
                    }
                    zip.closeEntry()
                }
            }
        }

        /**
         * Проверить что поток - это архив
         */
        fun isZipArchive(inputStream: InputStream): Boolean {
            // Only the first entry header is read, and the given stream moves forward while doing
            // so. A caller that needs the data afterwards must open the stream again. An empty
            // stream or a stream that is not a zip gives no entry, so the result is false.
            val entry = ZipInputStream(inputStream).nextEntry
            if (entry == null) return false
            if (entry.isDirectory) return false
            return true
        }

        /**
         * Создать папку.
         * Если она уже есть - удалить.
         */
        fun makeFolder(folderName: String) {
            // Anything already in the folder is removed, so the folder always starts empty.
            if (File(folderName).exists()) File(folderName).deleteRecursively()
            File(folderName).mkdirs()
        }

        /**
         * Заменить базу данных
         */
        fun replaceDatabase(srcFolder: String, dstFolder: String) {
            if (File(dstFolder).exists()) File(dstFolder).deleteRecursively()
            // When the rename works, the source folder is gone and its contents sit under the
            // destination name.
            File(srcFolder).renameTo(File(dstFolder))
        }

        /**
         * Скопировать поток в файл
         */
        @Throws(FileNotFoundException::class)
        fun copyStreamToFile(inputStream: InputStream, filename: String) {
            // Both streams are closed at the end, including the caller's input stream.
            inputStream.use { input ->
                FileOutputStream(File(filename)).use { output ->
                    input.copyTo(output)
                }
            }
        }

        /**
         * Создать архив из файла в папке и вернуть его в виде потока
         */
        @Throws(IOException::class)
        fun zipDirContentToOutputStream(path: String, output: OutputStream) {
            // Closing the ZipOutputStream also closes the caller's output. An early return on a
            // missing directory still closes it, which leaves an archive with no entries.
            ZipOutputStream(output).use { os ->
                val files = File(path).listFiles() ?: return
                files.forEach{ file ->
                    if (file.isFile()) {
                        val zipEntry = ZipEntry(file.name)
                        os.putNextEntry(zipEntry)
                        FileInputStream(file).use { fis ->
                            val bytes = ByteArray(1024)
                            var length: Int
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // file.
                            while (fis.read(bytes).also { len -> length = len } > 0) {
                                os.write(bytes, 0, length)
                            }
                        }
                        os.closeEntry()
                    }
                }
            }
        }

        /**
         * Распаковать архив
         */
        @Throws(FileNotFoundException::class)
        fun unzip(inputStream: InputStream, outputFolderName: String) {
            val destDir = File(outputFolderName)
            // Canonical paths remove "..", so the check below compares real locations.
            val destPath = destDir.canonicalPath
            ZipInputStream(BufferedInputStream(inputStream)).use{zi ->
                var entry: ZipEntry?
                entry = zi.nextEntry
                while (entry != null) {
                    val file = File(destDir, entry.name)
                    val filePath = file.canonicalPath
                    // The separator stops a match on a sibling folder whose name only starts the
                    // same. For a destination of /a/b, the entry "../b2/f" resolves to /a/b2/f.
                    // That path starts with "/a/b" but not "/a/b/", so it is rejected.
                    if (filePath != destPath && !filePath.startsWith(destPath + File.separator)) {
                        // Zip Path Traversal Vulnerability
                        throw RuntimeException("A Zip Path Traversal attack detected")
                    }
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        // A file entry can come before any entry for its folder, so the parent
                        // folders are created here.
                        file.parentFile?.mkdirs()
                        FileOutputStream(file).use { fos ->
                            zi.copyTo(fos, 1024)
                        }
                    }
                    zi.closeEntry()
                    entry = zi.nextEntry
                }
            }
        }
    }
}
