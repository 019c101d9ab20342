/*
 * Subclasses FileProvider and adds a static helper that builds content URIs.
 */
package com.elvodor.foresight.utility

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class ForesightFileProvider : FileProvider() {
    companion object{
        /**
         * getUriForFile throws if the authority matches no declared provider or the file is
         * outside its configured paths.
         */
        fun getUri(context: Context, authority: String, file: File):Uri{
         return  getUriForFile(context,authority,file)
        }
    }

}
