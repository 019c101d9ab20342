package com.elvodor.foresight.global.utils

import android.app.Activity
import android.content.Context
import app.region.RegionConfigManager
import android.os.Build
import org.json.JSONObject

/**
 * App and platform checks that the older screens call as AppUtils.*: installed apps, their store
 * pages, the Android version and JSON payloads as maps.
 */
object AppUtils {

    fun isPackageInstalled(context: Context, packageName: String): Boolean =
        com.elvodor.foresight.global.utils.isPackageInstalled(context, packageName)

    fun isAppInstalled(context: Context, packageName: String): Boolean = isPackageInstalled(context, packageName)

    fun openAppStorePage(activity: Activity, packageName: String) = openPlayStore(activity, packageName)

    fun isApi33OrHigher(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    fun isTiramisuOrAbove(): Boolean = isApi33OrHigher()

    /** The CardioSignal app that the promotion screen offers (its store listing's id). */
    fun getCardioSignalPackageName(): String = "com.precordior.cardiosignal"

    /** The top-level keys of a JSON object with their values as text. */
    fun jsonToMap(json: String): HashMap<String, Any?> = HashMap<String, Any?>().also { map ->
        val jsonObject = JSONObject(json)
        jsonObject.keys().forEach { key -> map[key] = jsonObject.opt(key)?.toString() }
    }

    /** The text a menu item's name key shows. */
    fun toDisplayName(name: String?): String = name.getLocalizedString()

    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

    /** The feature key of the cardiogram (CardioSignal) recording in the region's configuration. */
    fun getCardioSignalFeature(): String = "CARDIO_SIGNAL"

    /** True when the region's app configuration holds the feature. */
    fun isFeatureAvailable(context: Context, feature: String): Boolean =
        RegionConfigManager.getAppConfiguration()?.containsKey(feature) == true
}
