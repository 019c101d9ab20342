/*
 * Reports device and app facts through Android APIs: free and total storage from StatFs, as bytes
 * or as text, the device name from Build, and the app version name and code from PackageManager.
 * The text variants measure the app files directory, and only when external storage is removable;
 * otherwise they report "0 MB". The byte variants measure the data directory and return 0 after
 * logging any exception. formatSize turns a byte count into the grouped text used by the text
 * variants.
 */
package com.elvodor.foresight.global.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.core.content.pm.PackageInfoCompat
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.extensions.formatModelName
import app.logging.AppLogger
import java.io.File
import java.util.logging.Level

object DeviceInfo {

/**
 * Returns a string representing the available storage text
 */
fun getAvailableStorageText(): String {

    var availableStorageText = "0 MB"
    // StatFs is queried only when Environment.isExternalStorageRemovable() is true; otherwise the
    // "0 MB" default is returned.
    if (Environment.isExternalStorageRemovable()) {

        val path: File = ForesightApplication.foresightApplication.filesDir.absoluteFile
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // For example, 1,000 free blocks of 4096 bytes give 4,096,000 bytes, which formatSize
        // renders as "3 MB" because each division truncates.
        availableStorageText = formatSize(availableBlocks * blockSize)
    }
    return availableStorageText
}

/**
 * Returns available storage in bytes.
 */
fun getAvailableStorageBytes(): Long {

    // Stays 0 if StatFs throws, because the exception is only logged.
    var bytesAvailable: Long = 0
    try {

        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        bytesAvailable = availableBlocks * blockSize
    }
    catch (e: Exception) {

        AppLogger.logger.log(Level.INFO, "Exception", e)
    }
    return bytesAvailable
}

/**
 * Returns the device name
 */
fun getDeviceName(): String {

    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // The check is case-sensitive; when the model already contains the manufacturer, the
    // manufacturer is not prefixed again.
    return if (model.contains(manufacturer)) {

        formatModelName(model)
    }
    else {
        manufacturer + " " + formatModelName(model)
    }
}

/**
 * Returns the total storage text
 */
fun getTotalStorageText(): String {

    var totalStorageText = "0 MB"

    if (Environment.isExternalStorageRemovable()) {
        val path: File = ForesightApplication.foresightApplication.filesDir.absoluteFile
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        // blockCountLong is the total block count, so this computes total capacity rather than
        // free space.
        val availableBlocks = stat.blockCountLong
        totalStorageText = formatSize(availableBlocks * blockSize)
    }
    return totalStorageText
}

/**
 * Returns total storage in bytes.
 */
fun getTotalStorageBytes(): Long {

    var bytesAvailable: Long = 0
    try {
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        bytesAvailable = totalBlocks * blockSize
    }
    catch (e: Exception) {

        AppLogger.logger.log(Level.INFO, "Exception", e)
    }
    return bytesAvailable
}

/**
 * Returns the application version name
 */
fun getAppVersionName(context: Context): String? =

    try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        info.versionName
    }
    catch (e: PackageManager.NameNotFoundException)
    {

        AppLogger.logger.log(Level.INFO, "PackageNameNotFound", e)
        ""
    }


/**
 * Returns the application version code
 */
fun getAppVersionCode(context: Context): Long =

    try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        PackageInfoCompat.getLongVersionCode(info)
    }
    catch (e: PackageManager.NameNotFoundException)
    {

        AppLogger.logger.log(Level.INFO, "PackageVersionNotFound", e)
        // Falls back to 1 when the package lookup fails.
        1
    }

/**
 * Returns the formatted size for the value given
 */
fun formatSize(value: Long): String {

    // Divides by 1024 at most twice, truncating each time, so MB is the largest unit and values
    // below 1024 get no suffix. For example, 5,368,709,120 bytes becomes 5,242,880 KB, then 5,120
    // MB, and is rendered as "5,120 MB".
    var returnedValue = value
    var suffix: String? = null
    try {
        if (returnedValue >= 1024) {

            suffix = " KB"
            returnedValue /= 1024
            if (returnedValue >= 1024) {

                suffix = " MB"
                returnedValue /= 1024
            }
        }

        val resultBuffer = StringBuilder(returnedValue.toString())
        // Commas go in from the right every three digits and the loop stops before offset 0, so
        // there is never a leading comma: "1234567" gets commas at offsets 4 and 1, giving
        // "1,234,567".
        var commaOffset = resultBuffer.length - 3
        while (commaOffset > 0) {

            resultBuffer.insert(commaOffset, ',')
            commaOffset -= 3
        }
        if (suffix != null && suffix.isNotEmpty()) {

            resultBuffer.append(suffix)
        }

        return resultBuffer.toString()
    }
    catch (e: Exception)
    {

        AppLogger.logger.log(Level.INFO, "formatSizeException", e)
    }
    // Reached only if formatting throws; it returns the partly divided number without a suffix.
    return returnedValue.toString()
}
}
