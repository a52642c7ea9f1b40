/*
 * Serves one folder of files as a flat document tree to the code under test. Document IDs are file
 * names, and "root" stands for the folder itself. query lists the folder or describes one file,
 * call creates or deletes a file for DocumentsContract's create and delete requests, and openFile
 * hands out a descriptor on the file. folder has to be set before the provider is first used.
 */
package lorsalio.spendcontrol

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import java.io.File

/**
 * A document tree over one folder, such as the system's folder picker hands the app. It answers the
 * calls that DocumentsContract makes on such a tree directly, as Robolectric's resolver passes
 * queries on in the form a DocumentsProvider refuses.
 */
class FolderDocumentsProvider : ContentProvider() {
    companion object {
        const val AUTHORITY = "lorsalio.spendcontrol.test.documents"
        lateinit var folder: File
        /**
         * The tree URI a folder picker would return for this provider's root.
         */
        val treeUri: Uri get() = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root")
    }

    /**
     * Maps a document ID to a file. Any ID other than "root" resolves one level inside folder,
     * e.g. "a.db" gives folder/a.db.
     */
    private fun file(uri: Uri): File = DocumentsContract.getDocumentId(uri).let { if (it == "root") folder else File(folder, it) }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // A URI ending in "children" lists the document's children, and listFiles fails with an
        // exception if the document is not a directory; any other URI describes that document
        // alone.
        val files = if (uri.lastPathSegment == "children") file(uri).listFiles()!!.toList() else listOf(file(uri))
        // With no projection, the five columns below are returned; with one, MatrixCursor keeps
        // only the requested columns and ignores values added for others.
        val cursor = MatrixCursor(projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS))
        for (f in files) {
            cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, if (f == folder) "root" else f.name)
                .add(Document.COLUMN_DISPLAY_NAME, f.name)
                .add(Document.COLUMN_MIME_TYPE, if (f.isDirectory) Document.MIME_TYPE_DIR else "application/octet-stream")
                .add(Document.COLUMN_LAST_MODIFIED, f.lastModified())
                .add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE or Document.FLAG_SUPPORTS_WRITE or Document.FLAG_DIR_SUPPORTS_CREATE)
        }
        return cursor
    }

    @Suppress("DEPRECATION")
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        // DocumentsContract passes the target document's URI in the "uri" extra; a missing bundle
        // or URI throws.
        val uri = extras!!.getParcelable<Uri>("uri")!!
        return when (method) {
            "android:createDocument" -> {
                val name = extras.getString(Document.COLUMN_DISPLAY_NAME)!!
                // Creates an empty file named after the requested display name; an existing file
                // of that name is left as it is.
                File(file(uri), name).createNewFile()
                // Returns the new document's URI under the same tree, with the display name as its
                // ID.
                Bundle().apply { putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, name)) }
            }
            "android:deleteDocument" -> Bundle().also { file(uri).delete() }
            else -> throw UnsupportedOperationException(method)
        }
    }

    /**
     * Opens the file in the mode the caller asks for, such as "r" or "w".
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    /**
     * The remaining ContentProvider operations do nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
