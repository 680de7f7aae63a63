package com.belvevio.belvevio

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Copies the picked file into the cache folder and returns the copy, or null when it can't be
 * read. The copy keeps the original extension, from which the upload chooses its MIME type.
 */
fun copyUriToTempFile(context: Context, uri: Uri): File? = try {
    val resolver = context.contentResolver
    // A content Uri names its file in DISPLAY_NAME; a file Uri in its last path segment.
    val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: ""
    val extension = name.substringAfterLast('.', "").ifEmpty {
        MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri)) ?: ""
    }
    val file = File.createTempFile("upload_", if (extension.isEmpty()) "" else ".$extension", context.cacheDir)
    resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    file
} catch (e: Exception) {
    null
}
