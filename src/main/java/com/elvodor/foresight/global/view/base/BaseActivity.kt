package com.elvodor.foresight.global.view.base

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.dailyreports.DailyReportActivity
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.signin.SignInViewModel

/**
 * Base of the app's screens: the loading indicator, the standard dialogs, fragment hosting and the
 * routing to the dashboard after sign-in.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var loadingView: View? = null

    // =============================================================================================
    // LOADING INDICATOR
    // =============================================================================================

    /**
     * Covers the screen with a spinner that swallows touches. Safe from any thread.
     */
    fun showLoadingIndicator() = runOnUiThread {
        if (loadingView != null || isFinishing) return@runOnUiThread
        val root = window?.decorView as? ViewGroup ?: return@runOnUiThread
        loadingView = FrameLayout(this).apply {
            isClickable = true
            addView(ProgressBar(this@BaseActivity), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }.also {
            root.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    fun hideLoadingIndicator() = runOnUiThread {
        loadingView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        loadingView = null
    }

    // =============================================================================================
    // DIALOGS
    // =============================================================================================

    fun showCustomDialog(
        title: String? = null,
        message: String? = null,
        leftButtonText: String? = null,
        rightButtonText: String? = null,
        negativeButtonText: String? = null,
        isCancellable: Boolean = false,
        showCloseButton: Boolean = false,
        iconResId: Int? = null,
        dialogTag: String? = null,
        listener: CustomDialogFragment.CustomDialogListener? = null
    ): CustomDialogFragment? {
        if (isFinishing || supportFragmentManager.isStateSaved) return null
        val dialog = CustomDialogFragment.create(dialogTag, listener)
        dialog.title = title
        dialog.message = message
        dialog.leftButtonText = leftButtonText ?: negativeButtonText
        dialog.rightButtonText = rightButtonText
        dialog.showCloseButton = showCloseButton
        dialog.largeIconRes = iconResId
        dialog.isCancelable = isCancellable
        dialog.show(supportFragmentManager, dialogTag)
        return dialog
    }

    fun showDialog(
        msg: String? = null,
        title: String? = null,
        leftButtonText: String? = null,
        rightButtonText: String? = null,
        cancelableFlagOnBack: Boolean = true,
        dialogListener: CustomDialogFragment.CustomDialogListener? = null
    ) = showCustomDialog(
        title = title, message = msg, leftButtonText = leftButtonText,
        rightButtonText = rightButtonText, isCancellable = cancelableFlagOnBack,
        listener = dialogListener
    )

    /**
     * An error message with a single OK button.
     */
    fun showErrorDialog(
        message: String? = null,
        listener: CustomDialogFragment.CustomDialogListener? = null,
        okayText: String? = null
    ) = showCustomDialog(
        message = message, rightButtonText = okayText ?: getString(com.elvodor.omronconnect.R.string.def_ok),
        listener = listener
    )

    /**
     * Result of a sync or load, with one button. Safe from any thread.
     */
    fun showSyncResultDialog(
        message: String? = null,
        positiveButtonText: String? = null,
        listener: CustomDialogFragment.CustomDialogListener? = null
    ) = runOnUiThread {
        showCustomDialog(message = message, rightButtonText = positiveButtonText, listener = listener)
    }

    // =============================================================================================
    // NAVIGATION
    // =============================================================================================

    inline fun <reified T : Activity> launchActivity(noinline init: LaunchActivityResultCallback = DefaultIntentConfig) {
        val intent = Intent(this, T::class.java)
        intent.init()
        startActivity(intent)
    }

    fun replaceFragment(fragment: Fragment, @IdRes containerId: Int) {
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, fragment.javaClass.name)
            .commitAllowingStateLoss()
    }

    /**
     * Splash path for a signed-in user: yesterday's daily report first when there is one (its
     * screen answers with request 400), else straight on to the dashboard.
     */
    fun checkSignInState(signInViewModel: SignInViewModel, dailyReportViewModel: DailyReportViewModel) {
        navigateToDashboard(signInViewModel, dailyReportViewModel)
    }

    /**
     * After sign-in: the daily report once a day, then the dashboard, or the device selection when
     * the user has no device to read from yet. The screens' onActivityResult(400) carries on after
     * the report.
     */
    fun navigateToDashboard(signInViewModel: SignInViewModel, dailyReportViewModel: DailyReportViewModel) {
        val report = dailyReportViewModel.buildDailyReport()
        if (report != null) {
            val intent = Intent(this, DailyReportActivity::class.java)
            DailyReportIntentSetter(report).invoke(intent)
            startActivityForResult(intent, DailyReportActivity.RESULT_POSTPONE)
            return
        }
        when {
            signInViewModel.isFingerprintAvailable() -> launchActivity<HomeActivity>(NewTaskIntent)
            DeviceListManager.isNonHGDevicesEnabled() -> launchActivity<DeviceSelectionActivity>(NewTaskIntent)
        }
        finish()
    }
}
