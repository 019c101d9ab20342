package com.elvodor.foresight.global.utils

import android.app.Activity
import android.content.Context
import app.region.RegionConfigManager

object AppUtils {

    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

    /** The feature key of the cardiogram (CardioSignal) recording in the region's configuration. */
    fun getCardioSignalFeature(): String = "CARDIO_SIGNAL"

    /** True when the region's app configuration holds the feature. */
    fun isFeatureAvailable(context: Context, feature: String): Boolean =
        RegionConfigManager.getAppConfiguration()?.containsKey(feature) == true
}
