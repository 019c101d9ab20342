/*
 * Reports whether the active network can reach the internet, offered as an extension function, a
 * plain function and a property for callers that need different JVM names.
 */
package com.elvodor.foresight.global.utils.extensions

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

fun Context.isNetworkAvailable(): Boolean {
    var result = false
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    // Null means no active network; internet plus validated means the system has confirmed the
    // connection works.
    if (networkCapabilities != null) {
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            result = true
        }
    }

    return result
}

@JvmName("isNetworkAvailableFor")
fun isNetworkAvailable(context: Context): Boolean = context.isNetworkAvailable()

val Context.isNetworkAvailable: Boolean
    @JvmName("networkAvailable") get() = isNetworkAvailable()
