package com.elvodor.foresight.global.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.elvodor.foresight.global.app.ForesightApplication

/**
 * Runtime permission checks and requests. The calls without a context check the application's
 * grants. Call and SMS permissions let a paired watch show incoming calls and messages; their
 * request codes (4, 2, 6 for both) are the ones the screens handle in onRequestPermissionsResult.
 */
object PermissionUtils {

    private val CALL_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)
    private val SMS_PERMISSIONS = arrayOf(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS)

    private fun granted(context: Context, vararg permissions: String): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun granted(vararg permissions: String) = granted(ForesightApplication.getAppContext(), *permissions)

    fun isCallGranted(): Boolean = granted(*CALL_PERMISSIONS)
    fun isSmsGranted(): Boolean = granted(*SMS_PERMISSIONS)
    fun hasCorePermissions(): Boolean = isCallGranted()
    fun hasSmsPermissions(): Boolean = isSmsGranted()
    fun getCallPermissionState(): Boolean = isCallGranted()
    fun getSmsPermissionState(): Boolean = isSmsGranted()
    fun hasPermissions(): Boolean = isCallGranted() && isSmsGranted()
    fun arePermissionsGranted(): Boolean = hasPermissions()

    fun requestCallPermissions(context: Context) = ActivityCompat.requestPermissions(context as Activity, CALL_PERMISSIONS, 4)
    fun requestSmsPermissions(context: Context) = ActivityCompat.requestPermissions(context as Activity, SMS_PERMISSIONS, 2)
    fun requestPermissions(activity: Activity) = ActivityCompat.requestPermissions(activity, CALL_PERMISSIONS + SMS_PERMISSIONS, 6)

    /** Bluetooth scan and connect are runtime permissions from Android 12 on; before that they are granted at install. */
    fun isBlePermissionGranted(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            granted(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    fun isBluetoothPermissionGranted(): Boolean = isBlePermissionGranted()
    fun hasRequiredPermissions(): Boolean = isBlePermissionGranted()

    fun isLocationPermissionGranted(): Boolean = granted(Manifest.permission.ACCESS_FINE_LOCATION)
    fun checkLocationPermission(context: Context): Boolean = granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
    fun hasRecordAudioPermission(context: Context): Boolean = granted(context, Manifest.permission.RECORD_AUDIO)
    fun hasCameraPermission(context: Context): Boolean = granted(context, Manifest.permission.CAMERA)
}
