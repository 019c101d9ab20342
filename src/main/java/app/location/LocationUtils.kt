package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.elvodor.foresight.global.utils.NetworkUtils

/**
 * Location checks for the pairing and scanning screens: BLE scans need the location service on
 * and the fine location permission granted.
 */
object LocationUtils {
    @JvmStatic fun isLocationEnabled(context: Context?): Boolean = NetworkUtils.isLocationEnabled(context)

    @JvmStatic fun isLocationProviderEnabled(context: Context?): Boolean = isLocationEnabled(context)

    @JvmStatic fun areLocationServicesEnabled(context: Context?): Boolean = isLocationEnabled(context)

    /** The permission can only be put to use (or asked for) while the location service is on. */
    @JvmStatic fun canRequestLocationPermission(context: Context?): Boolean = isLocationEnabled(context)

    @JvmStatic fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
