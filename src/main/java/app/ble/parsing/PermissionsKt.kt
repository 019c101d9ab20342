package app.ble.parsing

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * The receiver is the permission name. This is true only when checkSelfPermission returns PERMISSION_GRANTED.
 */
fun String.isGranted(context: Context) =
    ContextCompat.checkSelfPermission(context, this) == PackageManager.PERMISSION_GRANTED
