// Stand-in for AndroidX Core's FileProvider (androidx.core.content), which no registry here
// serves: getUriForFile, and the provider that opens those files for a viewing or receiving app.
// The roots are the <external-files-path>, <files-path> and <cache-path> entries of the
// provider's android.support.FILE_PROVIDER_PATHS meta-data (res/xml/file_paths).
package androidx.core.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File

open class FileProvider : ContentProvider() {
    override fun onCreate() = true

    /**
     * The file always opens read-only, whatever mode asks for, whereas AndroidX's FileProvider
     * opens it with the requested mode.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(fileFor(context!!, uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileFor(context!!, uri).extension)
            ?: "application/octet-stream"

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val file = fileFor(context!!, uri)
        // Both columns always come back, whereas AndroidX returns only the columns named in the
        // projection.
        return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE))
            .apply { addRow(arrayOf<Any>(file.name, file.length())) }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) =
        throw UnsupportedOperationException()
    /**
     * This throws, whereas AndroidX deletes the file and returns 1 or 0.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException()

    companion object {
        /** name -> root folder, from the provider's paths file. */
        private fun roots(context: Context, authority: String): Map<String, File> {
            val info = context.packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                ?: throw IllegalArgumentException("No provider for $authority")
            val parser: XmlResourceParser = info.loadXmlMetaData(context.packageManager, "android.support.FILE_PROVIDER_PATHS")
                ?: throw IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data")
            val roots = mutableMapOf<String, File>()
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if (parser.eventType != XmlResourceParser.START_TAG) continue
                // Only these three tags give roots, whereas AndroidX also reads root-path,
                // external-path, external-cache-path and external-media-path.
                val base = when (parser.name) {
                    "external-files-path" -> context.getExternalFilesDir(null)
                    "files-path" -> context.filesDir
                    "cache-path" -> context.cacheDir
                    else -> null
                } ?: continue
                roots[parser.getAttributeValue(null, "name")] =
                    File(base, parser.getAttributeValue(null, "path") ?: ".").canonicalFile
            }
            return roots
        }

        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri {
            val path = file.canonicalPath
            // This takes the first root that matches, in file order, whereas AndroidX picks the
            // longest matching root.
            val (name, root) = roots(context, authority).entries
                .firstOrNull { path.startsWith(it.value.path + File.separator) }?.toPair()
                ?: throw IllegalArgumentException("Failed to find configured root that contains $path")
            return Uri.Builder().scheme("content").authority(authority).appendPath(name)
                .appendEncodedPath(Uri.encode(path.substring(root.path.length + 1), "/")).build()
        }

        private fun fileFor(context: Context, uri: Uri): File {
            val root = roots(context, uri.authority!!)[uri.pathSegments.first()]
                ?: throw IllegalArgumentException("Unable to find configured root for $uri")
            return File(root, uri.pathSegments.drop(1).joinToString(File.separator)).canonicalFile
        }
    }
}
