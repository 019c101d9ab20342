/*
 * Reads an asset file or raw resource fully as text; raw text gets each {AppName} placeholder
 * replaced by the app name string.
 */
package com.elvodor.foresight.global.utils.extensions

import android.content.res.AssetManager
import android.content.res.Resources

import com.elvodor.omronconnect.R

import java.io.InputStream

fun AssetManager.readAssetsFile(fileName : String) = open(fileName).readStream()

fun Resources.readText(rawRes: Int) = openRawResource(rawRes).readStream().replace("{AppName}", getString(R.string.def_app_name))

private fun InputStream.readStream(): String {
    return bufferedReader().use { it.readText() }
}
