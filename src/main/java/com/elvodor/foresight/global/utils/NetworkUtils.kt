package com.elvodor.foresight.global.utils

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.elvodor.foresight.global.utils.extensions.isNetworkAvailable

/**
 * Connectivity checks for callers that pass the context as an argument. A null context counts as
 * offline.
 */
object NetworkUtils {
    @JvmStatic fun isNetworkAvailable(context: Context?): Boolean = context?.isNetworkAvailable() ?: false
    @JvmStatic fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)
    @JvmStatic fun isConnectedToNetwork(context: Context?): Boolean = isNetworkAvailable(context)
    @JvmStatic fun isNetworkConnected(context: Context?): Boolean = isNetworkAvailable(context)
    @JvmStatic fun isOnline(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic fun isLocationEnabled(context: Context?): Boolean {
        val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /** Marks a request of the given method as running in the caller's list of open requests. */
    @JvmStatic fun addRequest(requests: MutableCollection<String>, method: String) {
        requests.add(method)
    }
}
