package com.elvodor.foresight.view.base

/**
 * The older screens' base: the same base as the current screens.
 */
abstract class BaseActivity : com.elvodor.foresight.global.view.base.BaseActivity() {

    /** Sets up the analytics client for the user before the screen reports events. */
    fun updateUserAnalytics() = app.analytics.AnalyticsTracker.ensureAnalyticsKey()

    /** Before another screen starts from this one: the loading overlay goes. */
    fun prepareActivityLaunch() = hideLoadingIndicator()

    /** A result from a screen this one started for a result. */
    open fun onRequestResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onRequestResult(requestCode, resultCode, data)
    }

    /** Starts a screen for its result; the result comes to [onRequestResult] under its "requestCode" extra. */
    private val activityResultLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) {
        onRequestResult(it.data?.getIntExtra("requestCode", 0) ?: 0, it.resultCode, it.data)
    }

    fun getActivityResultLauncher() = activityResultLauncher

}
