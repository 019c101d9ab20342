/*
 * Activity helpers for screen orientation and for handing a content URI to another app through a
 * system chooser. The tablet check reads a boolean resource, so its result follows whatever
 * resource qualifiers the app defines for that value.
 */
package com.elvodor.foresight.global.utils.extensions

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri

import com.elvodor.omronconnect.R

/**
 * Tablets may follow the user's rotation; every other device is locked to portrait.
 */
fun Activity.allowLandscapeIfTablet() {
    requestedOrientation =
        if (isTablet()) ActivityInfo.SCREEN_ORIENTATION_USER else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

fun Activity.isTablet(): Boolean {
    return resources.getBoolean(R.bool.is_tablet)
}

fun Activity.isLandscape(): Boolean =
    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun Activity.shareFileThroughExternalApp(uri: Uri, fileType: String, titleResId: Int, subject: String?) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
    if (subject != null) {
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
    }
    shareIntent.type = fileType
    // The read grant lets the chosen app open the URI without holding its own permission for it.
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(Intent.createChooser(shareIntent, getString(titleResId)))
}

fun Activity.viewFileThroughExternalApp(uri: Uri, fileType: String, titleResId: Int) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setDataAndType(uri, fileType)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(Intent.createChooser(intent, getString(titleResId)))
}
