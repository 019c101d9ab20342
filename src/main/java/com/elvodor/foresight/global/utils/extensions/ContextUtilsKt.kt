/*
 * Context helpers for resolving resources by name, checking for intent handlers, starting an
 * uninstall and finding the Activity behind wrappers. Name lookups search the app's own package
 * and map the zero id from a missing name to null.
 */
package com.elvodor.foresight.global.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.core.content.ContextCompat

import com.elvodor.foresight.global.app.ForesightApplication

fun Context.getDrawableResourceFromName(name:String?): Int?{
    // The return inside also exits the function, so the final null is reached only when name is
    // null.
    name?.let { name->
        resources.getIdentifier(name,"drawable", packageName).also { int->
            return if (int != 0) int else null
        }
    }
    return null
}

fun Context.getIdentifierFromResourceName(resourceType:String, name:String?): Int?{
    name?.let { name->
        resources.getIdentifier(name,resourceType, packageName).also { int->
            return if (int != 0) int else null
        }
    }
    return null
}

fun Context.getDrawableFromName(name: String?) : Drawable?{
    return getDrawableResourceFromName(name)?.let {
        ContextCompat.getDrawable(this, it)
    }
}

fun Context.getDrawableWithBounds(integer:Int?) : Drawable?{
    return integer?.let {
        // Loads through the application instance rather than this context, then sets bounds to the
        // intrinsic size, e.g. 24x24 gives (0,0,24,24).
        ContextCompat.getDrawable(ForesightApplication.getInstance(), it)
    }.also {
        it?.setBounds(0,0, it.intrinsicWidth, it.intrinsicHeight)
    }
}

fun Context.isIntentAvailable(intent: Intent): Boolean {
    val pm = packageManager
    val list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return list.size > 0
}

fun Context.uninstallApplication(packageName : String){
    val packageURI = Uri.parse("package:$packageName")
    val uninstallIntent = Intent(Intent.ACTION_DELETE, packageURI)
    uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(uninstallIntent)
}

fun Context?.getActivity(): Activity? {
    var context = this
    // Walks baseContext links until an Activity appears; null or a plain Context yields null.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
