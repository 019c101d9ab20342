package com.elvodor.foresight.global.utils

import android.app.Activity

object ActivityUtils {
    /** True once the activity is finishing or gone: no dialog or view work should touch it. */
    fun isActivityDestroyed(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed

    fun isTablet(activity: Activity): Boolean = activity.resources.getBoolean(com.elvodor.omronconnect.R.bool.is_tablet)
}
