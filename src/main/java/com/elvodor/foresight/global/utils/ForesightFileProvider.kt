/*
 * Subclasses FileProvider and adds a static getUriForFile that passes the context, authority and
 * file straight to FileProvider.getUriForFile.
 */
package com.elvodor.foresight.global.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class ForesightFileProvider : FileProvider() {

    companion object {

        fun getUriForFile(context: Context, authority: String, file: File): Uri {

            return FileProvider.getUriForFile(context, authority, file)
        }
    }

}
