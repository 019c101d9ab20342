package app.ble.parsing

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.a_2

/**
 * The receiver is the permission name. This is true only when a_2.a returns PERMISSION_GRANTED.
 */
fun String.isGranted(context: Context) =
    a_2.a(context, this) == PackageManager.PERMISSION_GRANTED
