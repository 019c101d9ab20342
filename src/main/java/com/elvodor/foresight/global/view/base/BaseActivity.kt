package com.elvodor.foresight.global.view.base

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.PermissionUtils
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.uicomponents.TooltipView
import com.elvodor.foresight.global.view.dialog.CustomDialogFragment
import com.elvodor.foresight.modules.views.dailyreports.DailyReportActivity
import com.elvodor.foresight.modules.views.dailyreports.DailyReportViewModel
import com.elvodor.foresight.modules.views.home.HomeActivity
import com.elvodor.foresight.modules.views.pairing.DeviceSelectionActivity
import com.elvodor.foresight.modules.views.pairing.devicepairinginstructionnotification.NotificationPreferences
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsFragment
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsIntroFragment
import com.elvodor.foresight.modules.views.signin.SignInViewModel
import com.elvodor.foresight.modules.views.vitalsight.enrollment.VitalSightEnrollmentActivity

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

    fun isLoading(): Boolean = loadingView != null

    fun hideLoadingIndicator() = runOnUiThread {
        loadingView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        loadingView = null
    }

    // =============================================================================================
    // DIALOGS
    // =============================================================================================

    /**
     * The app's dialog: title, message (and a second text under it), left and right buttons, a
     * close cross, icons, a checkbox line and a bottom text. With [finishOnDismiss] the screen
     * closes after the user answers the dialog.
     */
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
        listener: CustomDialogFragment.CustomDialogListener? = null,
        secondaryMessage: String? = null,
        checkboxText: String? = null,
        bottomText: String? = null,
        gravity: Int? = null,
        centerIconRes: Int? = null,
        finishOnDismiss: Boolean = false,
        descriptionFont: Float? = null,
        centerRightImage: Int? = null,
        centerRightImgText: String? = null
    ): CustomDialogFragment? {
        if (isFinishing || supportFragmentManager.isStateSaved) return null
        val dialogListener = if (!finishOnDismiss) listener else object : CustomDialogFragment.CustomDialogListener {
            override fun onLeftClick(argument: String?) {
                listener?.onLeftClick(argument)
                finish()
            }

            override fun onRightClick(argument: String?) {
                listener?.onRightClick(argument)
                finish()
            }

            override fun onCrossClick(argument: String?) {
                listener?.onCrossClick(argument)
                finish()
            }

            override fun onRightCheckedClick(argument: String?, checkboxChecked: Boolean?) {
                listener?.onRightCheckedClick(argument, checkboxChecked)
                finish()
            }

            override fun onBottomClick(argument: String?) {
                listener?.onBottomClick(argument)
                finish()
            }
        }
        val dialog = CustomDialogFragment.create(dialogTag, dialogListener)
        dialog.title = title
        dialog.message = message
        dialog.secondaryMessage = secondaryMessage
        dialog.leftButtonText = leftButtonText ?: negativeButtonText
        dialog.rightButtonText = rightButtonText
        dialog.showCloseButton = showCloseButton
        dialog.largeIconRes = iconResId
        dialog.checkboxText = checkboxText
        dialog.bottomText = bottomText
        dialog.gravity = gravity
        dialog.centerIconRes = centerIconRes
        dialog.messageTextSize = descriptionFont
        dialog.deviceBackIconRes = centerRightImage
        dialog.messageLabel = centerRightImgText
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
        dialogListener: CustomDialogFragment.CustomDialogListener? = null,
        showCloseButton: Boolean = false
    ) = showCustomDialog(
        title = title, message = msg, leftButtonText = leftButtonText,
        rightButtonText = rightButtonText, isCancellable = cancelableFlagOnBack,
        showCloseButton = showCloseButton, listener = dialogListener
    )

    /**
     * An error message with a single OK button.
     */
    fun showErrorDialog(
        message: String? = null,
        listener: CustomDialogFragment.CustomDialogListener? = null,
        okayText: String? = null,
        title: String? = null,
        isCancelable: Boolean = false
    ) = showCustomDialog(
        title = title, message = message,
        rightButtonText = okayText ?: getString(com.elvodor.omronconnect.R.string.def_ok),
        isCancellable = isCancelable, listener = listener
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

    /**
     * The short form of [showCustomDialog]: a message with a confirm (right) button and, when
     * given, a cancel (left) one.
     */
    fun showDialog(
        msg: String?,
        cancel: String? = null,
        isCancelable: Boolean = true,
        confirmText: String?,
        listener: CustomDialogFragment.CustomDialogListener? = null
    ) = showCustomDialog(
        message = msg, leftButtonText = cancel, rightButtonText = confirmText,
        isCancellable = isCancelable, listener = listener
    )

    /**
     * A message over the screen with one button; with no message it tells that the network is
     * not reachable.
     */
    fun showFullScreenDialog(
        message: String? = null,
        listener: CustomDialogFragment.CustomDialogListener? = null,
        title: String? = null,
        rightButtonText: String? = null,
        isCancelable: Boolean = false,
        @DrawableRes iconResId: Int? = null
    ) = showCustomDialog(
        title = title, message = message ?: if (title == null) getString(com.elvodor.omronconnect.R.string.def_network_error) else null,
        rightButtonText = rightButtonText ?: getString(com.elvodor.omronconnect.R.string.def_ok),
        isCancellable = isCancelable, iconResId = iconResId, listener = listener
    )

    /**
     * A message with an OK button (and a left button when given); with neither message nor title
     * it tells that the network is not reachable.
     */
    fun showMessageDialog(
        message: String? = null,
        positiveButtonText: String? = null,
        negativeButtonText: String? = null,
        isCancelable: Boolean = false,
        listener: CustomDialogFragment.CustomDialogListener? = null,
        title: String? = null
    ) = showCustomDialog(
        title = title, message = message ?: if (title == null) getString(com.elvodor.omronconnect.R.string.def_network_error) else null,
        leftButtonText = negativeButtonText,
        rightButtonText = positiveButtonText ?: getString(com.elvodor.omronconnect.R.string.def_ok),
        isCancellable = isCancelable, listener = listener
    )

    /**
     * An alert: message, optional title and a second text under the message (HTML when [isHtml]),
     * a left (negative) and a right (positive, OK when not given) button.
     */
    fun showAlertDialog(
        message: String? = null,
        title: String? = null,
        description: String? = null,
        @DrawableRes iconResId: Int? = null,
        dialogTag: String? = null,
        negativeButtonText: String? = null,
        positiveButtonText: String? = null,
        isCancelable: Boolean = false,
        isHtml: Boolean = false,
        listener: CustomDialogFragment.CustomDialogListener? = null
    ): CustomDialogFragment? {
        val dialog = showCustomDialog(
            title = title, message = message, leftButtonText = negativeButtonText,
            rightButtonText = positiveButtonText ?: getString(com.elvodor.omronconnect.R.string.def_ok),
            isCancellable = isCancelable, iconResId = iconResId, dialogTag = dialogTag, listener = listener
        )
        if (description != null) {
            dialog?.secondaryMessage =
                if (isHtml) Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString() else description
        }
        return dialog
    }

    /**
     * Asks for the notification access that the watch needs; the right button opens the system
     * settings where it is granted.
     */
    fun showWatchNotificationAccessDialog() {
        showCustomDialog(
            message = getString(com.elvodor.omronconnect.R.string.watch_notification_access_message),
            leftButtonText = getString(com.elvodor.omronconnect.R.string.def_cancel),
            rightButtonText = getString(com.elvodor.omronconnect.R.string.dashboard_go_to_settings),
            listener = object : CustomDialogFragment.CustomDialogListener {
                override fun onRightClick(argument: String?) {
                    startActivity(Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
                }
            }
        )
    }

    /**
     * Tells that the network is not reachable, with an OK button.
     */
    fun showNoNetworkDialog(listener: CustomDialogFragment.CustomDialogListener? = null) =
        showMessageDialog(listener = listener)

    fun showNetworkErrorDialog() = showNoNetworkDialog()

    fun showNoInternetDialog() = showNoNetworkDialog()

    /**
     * Tells that a permission the screen needs was refused, so the user can grant it in settings.
     */
    fun showPermissionDeniedDialog() = showCustomDialog(
        message = getString(com.elvodor.omronconnect.R.string.omronlib_audio_permission_error),
        rightButtonText = getString(com.elvodor.omronconnect.R.string.def_ok)
    )

    /**
     * Asks for the location access that Bluetooth scanning needs: the permission while it is not
     * granted, else the system's location settings. [screenName] or [source] names the asking screen.
     */
    fun setLocationAdditionalInformation(
        showInformation: Boolean = true,
        screenName: String? = null,
        requestCode: Int = 151,
        source: String? = screenName
    ) {
        if (!PermissionUtils.isLocationPermissionGranted()) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
        } else {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    // =============================================================================================
    // TOOLBAR
    // =============================================================================================

    /**
     * The screen's toolbar (id toolbar in its layout), null where the layout has none; screens
     * whose toolbar stands elsewhere return their own.
     */
    open fun getRootContainer(): Toolbar? = toolbar

    /**
     * The layout's toolbar view itself (null where the layout has none).
     */
    val toolbar
        get() = findViewById<Toolbar>(com.elvodor.omronconnect.R.id.toolbar)

    /**
     * The toolbar's title text (id tv_toolbar_title); screens whose layouts hold it elsewhere
     * return their own, under either name.
     */
    open fun getToolbarTitleView(): TextView? = findViewById(com.elvodor.omronconnect.R.id.tv_toolbar_title)

    open fun getTitleView(): TextView? = getToolbarTitleView()

    /**
     * The toolbar's action button (Save, Skip, Cancel, ...; id toolbar_button); screens whose
     * layouts hold it elsewhere return their own, under either name.
     */
    open fun getToolbarButton(): AppCompatButton? = findViewById(com.elvodor.omronconnect.R.id.toolbar_button)

    open fun getActionButton(): AppCompatButton? = getToolbarButton()

    /** Colours the toolbar (background, elevation, title colour) for screens with their own look. */
    fun setToolbarStyle(
        @ColorRes colorRes: Int,
        @DimenRes elevationRes: Int,
        @ColorRes textColorRes: Int,
        withShadow: Boolean
    ) {
        toolbar?.apply {
            setBackgroundColor(ContextCompat.getColor(context, colorRes))
            elevation = if (withShadow) resources.getDimension(elevationRes) else 0f
        }
        getTitleView()?.setTextColor(ContextCompat.getColor(this, textColorRes))
    }

    /**
     * Makes [toolbar] the action bar. The title goes into the toolbar's title view (see
     * [setToolbarTitle]); the up arrow shows when [showBackButton] and goes back.
     */
    open fun setupToolbar(toolbar: Toolbar?, showBackButton: Boolean = true) {
        if (toolbar == null) return
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(getTitleView() == null)
        setHomeButtonEnabled(showBackButton)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    fun setupToolbar(showBackButton: Boolean) = setupToolbar(getRootContainer(), showBackButton)

    fun setSupportActionBar(toolbar: Toolbar?, showBackButton: Boolean) = setupToolbar(toolbar, showBackButton)

    fun setHomeButtonEnabled(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
        supportActionBar?.setHomeButtonEnabled(enabled)
    }

    fun setHomeAsUpEnabled(enabled: Boolean) = setHomeButtonEnabled(enabled)

    fun configureToolbar(showBackButton: Boolean) = setHomeButtonEnabled(showBackButton)

    /**
     * A titled message with one action button (the dialog's right button). The dialog lays out
     * its own texts: the older screens' alignments are not applied.
     */
    fun showInfoDialog(
        title: String?,
        message: String? = null,
        primaryActionText: String? = null,
        isCancelable: Boolean = false,
        titleAlignment: Int? = null,
        messageAlignment: Int? = null,
        actionListener: CustomDialogFragment.CustomDialogListener? = null
    ) = showCustomDialog(
        title = title, message = message, rightButtonText = primaryActionText,
        isCancellable = isCancelable, listener = actionListener
    )

    fun showErrorMessage(message: String?) = showErrorDialog(message)

    /** Offline, the device upgrade promotion shows what the premium reports history shows: no network. */
    fun showPremiumReportsHistoryDialog() {
        showNoNetworkDialog()
    }

    open fun setToolbarVisible(visible: Boolean) {
        getRootContainer()?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The title in the toolbar's title view, or in the action bar where the screen has no title
     * view.
     */
    fun setToolbarTitle(title: CharSequence?) {
        val titleView = getTitleView()
        if (titleView != null) titleView.text = title else supportActionBar?.title = title
    }

    fun setToolbarTitle(@StringRes resTextId: Int) = setToolbarTitle(getString(resTextId))

    fun setTitleText(title: CharSequence?) = setToolbarTitle(title)

    fun setTitleText(@StringRes resTextId: Int) = setToolbarTitle(resTextId)

    /**
     * The toolbar's action button: shown with [text] (and [icon] before it), in the medium (bold)
     * face unless [isMedium] is false, faded in when [isAnimated]; a click runs [listener]. It
     * starts enabled. A call that gives no text hides it unless [visible]: the screens hide it with
     * setupActionButton(false), while the pairing screens pass false before the Skip or Cancel
     * they show.
     */
    fun setupActionButton(
        visible: Boolean = true,
        text: String? = null,
        isMedium: Boolean = true,
        isAnimated: Boolean = true,
        @DrawableRes icon: Int? = null,
        listener: (() -> Unit)? = null
    ) {
        val button = getActionButton() ?: return
        if (!visible && text == null) {
            button.visibility = View.GONE
            return
        }
        if (text != null) button.text = text
        button.typeface = if (isMedium) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon ?: 0, 0, 0, 0)
        button.isEnabled = true
        button.alpha = 1f
        button.setOnClickListener { listener?.invoke() }
        if (isAnimated && button.visibility != View.VISIBLE) {
            button.alpha = 0f
            button.animate().alpha(1f).start()
        }
        button.visibility = View.VISIBLE
    }

    /**
     * Enables or greys out the toolbar's action button (Save until something changed).
     */
    fun setSaveEnabled(enabled: Boolean) {
        getActionButton()?.let {
            it.isEnabled = enabled
            it.alpha = if (enabled) 1f else 0.5f
        }
    }

    fun setupActionButtonEnabled(enabled: Boolean) = setSaveEnabled(enabled)

    fun setActionButtonEnabled(enabled: Boolean) = setSaveEnabled(enabled)

    fun setToolbarButtonEnabled(enabled: Boolean) = setSaveEnabled(enabled)

    fun setSaveButtonEnabled(enabled: Boolean) = setSaveEnabled(enabled)

    fun setActionButtonVisible(visible: Boolean) {
        getActionButton()?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // =============================================================================================
    // SCREEN
    // =============================================================================================

    fun isTablet(): Boolean = resources.getBoolean(com.elvodor.omronconnect.R.bool.is_tablet)

    fun isLandscape(): Boolean =
        resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

    /**
     * While set, [recreate] leaves the activity as it is: screens that rebuild their own layout on
     * a configuration change (the expanded charts) set it.
     */
    private var disallowRecreate = false

    fun setDisallowRecreate(disallow: Boolean) {
        disallowRecreate = disallow
    }

    override fun recreate() {
        if (!disallowRecreate) super.recreate()
    }

    val isPortraitLocked: Boolean
        get() = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    fun lockLandscape() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun lockSensorLandscape() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    fun lockReverseLandscape() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
    }

    /**
     * Locks the screen in the orientation it has now, or lets it follow the device again.
     */
    fun lockOrientation(locked: Boolean) {
        requestedOrientation =
            if (locked) ActivityInfo.SCREEN_ORIENTATION_LOCKED else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * true: the screen follows the sensor, landscape included; false: portrait only; null: the
     * system decides.
     */
    fun setLandscapeAllowed(allowed: Boolean?) {
        requestedOrientation = when (allowed) {
            true -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            false -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            null -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * True once the pairing-instruction notification was opened and its message is still to show.
     */
    fun canShowMessage(): Boolean = NotificationPreferences(this).isNotificationClicked() == true

    /**
     * Keeps the screen on while the activity shows.
     */
    fun setKeepScreenOn() {
        window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun clearKeepScreenOn() {
        window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    // =============================================================================================
    // TUTORIAL OVERLAY
    // =============================================================================================

    /**
     * One step of a tutorial: a tooltip with the item's title and message pointing at
     * [tooltipTargetView] (or at [defaultHighlightedViewRect] where the item says the view's rect
     * is given). The loading indicator is hidden first when [stopStartLoader]; [onDismiss] runs
     * when the user dismisses the tooltip.
     */
    fun showTutorialOverlay(
        tutorialOverlayDetailsItem: TutorialOverlayDetailsItem,
        tooltipTargetView: View?,
        defaultHighlightedViewRect: RectF? = null,
        stopStartLoader: Boolean = true,
        onDismiss: (() -> Unit)? = null
    ) {
        if (isFinishing) return
        if (stopStartLoader) hideLoadingIndicator()
        val item = tutorialOverlayDetailsItem
        // The item names its margins and corner radius by dimension resource name.
        fun dimen(name: String?): Int? {
            if (name.isNullOrEmpty()) return null
            return resources.getIdentifier(name, "dimen", packageName).takeIf { it != 0 }
        }
        TooltipView.Builder(this)
            .title(getLocalizedString(item.title))
            .message(getLocalizedString(item.message))
            .secondaryMessage(getLocalizedString(item.secondaryMessage))
            .anchor(tooltipTargetView)
            .anchorRect(defaultHighlightedViewRect)
            .viewRectAvailable(item.isViewRectAvailable && defaultHighlightedViewRect != null)
            .showOnTop(item.showMessageOnTop)
            .showOnLeft(item.showMessageOnLeft)
            .flipArrowHorizontal(item.isFlipArrowHorizontal)
            .marginStart(dimen(item.messageMarginStart))
            .marginEnd(dimen(item.messageMarginEnd))
            .marginTop(dimen(item.messageMarginTop))
            .marginBottom(dimen(item.messageMarginBottom))
            .cornerRadius(dimen(item.highlightedViewCornerRadius))
            .gravities(item.textGravity, item.arrowGravity)
            .dismissListener(object : TooltipView.DismissListener {
                override fun onDismiss() {
                    onDismiss?.invoke()
                }
            })
            .build()
            .show()
    }

    // =============================================================================================
    // NAVIGATION
    // =============================================================================================

    inline fun <reified T : Activity> launchActivity(noinline init: LaunchActivityResultCallback = DefaultIntentConfig) {
        val intent = Intent(this, T::class.java)
        intent.init()
        startActivity(intent)
    }

    /** The result Intent that hands the caller's [requestCode] back ("requestCode" extra). */
    fun createRequestIntent(requestCode: Int): Intent = Intent().putExtra("requestCode", requestCode)

    fun replaceFragment(fragment: Fragment, @IdRes containerId: Int, tag: String? = fragment.javaClass.name) {
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
            .commitAllowingStateLoss()
    }

    /** Adds [fragment] over the one shown in [containerId]; back removes it again. */
    fun addFragment(fragment: Fragment, @IdRes containerId: Int, tag: String? = fragment.javaClass.name) {
        supportFragmentManager.beginTransaction()
            .add(containerId, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    /** Shows a new [currentFragment] with [arguments] in [layoutId]. */
    fun showFragmentWithArgs(currentFragment: Class<out Fragment>, arguments: Bundle?, @IdRes layoutId: Int) =
        replaceFragment(currentFragment.newInstance().also { it.arguments = arguments }, layoutId)

    fun showFragment(fragment: Class<out Fragment>, arguments: Bundle?, @IdRes containerId: Int) =
        showFragmentWithArgs(fragment, arguments, containerId)

    fun removeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    fun popFragmentByTag(tag: String) =
        supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    fun clearFragmentBackStack() {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** The premium reports screen in the content frame; [isRoot] when it is a root screen of home. */
    fun showPremiumReports(isRoot: Boolean) =
        replaceFragment(PremiumReportsFragment.newInstance(isRoot), com.elvodor.omronconnect.R.id.content_frame)

    fun showPremiumReportIntro(isFromHome: Boolean) =
        replaceFragment(PremiumReportsIntroFragment.newInstance(isFromHome), com.elvodor.omronconnect.R.id.content_frame)

    /**
     * Splash path for a signed-in user: a user due for remote-monitoring enrollment goes to it
     * (the enrollment screen ends in the same routing); else yesterday's daily report first when
     * there is one (its screen answers with request 400), else straight on to the dashboard.
     */
    fun checkSignInState(signInViewModel: SignInViewModel, dailyReportViewModel: DailyReportViewModel) {
        if (UserProfileManager.isMigrationDue()) {
            launchActivity<VitalSightEnrollmentActivity>(NewTaskIntent)
            finish()
            return
        }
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
