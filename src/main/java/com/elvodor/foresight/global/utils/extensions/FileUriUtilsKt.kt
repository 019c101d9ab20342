/*
 * Turns files into content URIs under this app's provider authority and into single-line Base64
 * text.
 */
package com.elvodor.foresight.global.utils.extensions

import android.net.Uri
import android.util.Base64

import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.ForesightFileProvider

import java.io.File

const val FILE_PROVIDER_AUTHORITY = "com.elvodor.omronconnect.fileprovider"



fun File.getForesightUri(): Uri = ForesightFileProvider.getUriForFile(ForesightApplication.getInstance(), FILE_PROVIDER_AUTHORITY, this)

fun File.toBase64() : String{
    // Reads the whole file into memory; NO_WRAP omits line breaks.
    return Base64.encodeToString(this.readBytes(), Base64.NO_WRAP)
}
