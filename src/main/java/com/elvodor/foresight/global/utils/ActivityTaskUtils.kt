package com.elvodor.foresight.global.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

/**
 * The class name of the activity at the root of this activity's task (the screen the task was
 * started with), null when the system does not tell.
 */
fun Activity.getBaseActivityName(): String? {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
    return activityManager.appTasks
        .map { it.taskInfo }
        .firstOrNull { it.taskId == taskId }
        ?.baseActivity?.className
}
