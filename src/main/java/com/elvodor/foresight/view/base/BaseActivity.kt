package com.elvodor.foresight.view.base

/**
 * The older screens' base: the same base as the current screens.
 */
abstract class BaseActivity : com.elvodor.foresight.global.view.base.BaseActivity() {

    /** Starts a screen for its result under the intent's "requestCode" extra (see [onRequestResult]). */
    fun getActivityResultLauncher(): androidx.activity.result.ActivityResultLauncher<android.content.Intent> =
        object : androidx.activity.result.ActivityResultLauncher<android.content.Intent>() {
            override fun launch(input: android.content.Intent, options: androidx.core.app.ActivityOptionsCompat?) =
                startActivityForResult(input, input.getIntExtra("requestCode", 0), options?.toBundle())

            override fun unregister() {}

            override fun getContract() = androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
        }

    /** Sets up the analytics client for the user before the screen reports events. */
    fun updateUserAnalytics() = app.analytics.AnalyticsTracker.ensureAnalyticsKey()

    /** Before another screen starts from this one: the loading overlay goes. */
    fun prepareActivityLaunch() = hideLoadingIndicator()

    /** A result from a screen this one started for a result. */
    open fun onRequestResult(requestType: Int, resultCode: Int, data: android.content.Intent?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onRequestResult(requestCode, resultCode, data)
    }
}
