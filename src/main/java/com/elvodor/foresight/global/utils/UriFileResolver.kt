package com.elvodor.foresight.global.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException

/**
 * Turns a picked image's Uri into a file path that the image code can read: a file Uri gives its
 * own path, a content Uri is copied into the app's cache directory. Null when it cannot be read.
 */
object UriFileResolver {

    fun getPathFromUri(context: Context, uri: Uri): String? = when (uri.scheme) {
        ContentResolver.SCHEME_FILE -> uri.path
        ContentResolver.SCHEME_CONTENT -> try {
            val name = (uri.lastPathSegment ?: "image").replace(Regex("[^A-Za-z0-9._-]"), "_")
            val file = File(context.cacheDir, "picked_$name")
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
                file.absolutePath
            }
        } catch (e: IOException) {
            null
        }
        else -> null
    }

    fun getPathFromDocument(context: Context, uri: Uri): String? = getPathFromUri(context, uri)
}
