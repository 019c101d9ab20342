package com.elvodor.foresight.modules.views.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.IdRes
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.elvodor.foresight.global.utils.extensions.getDrawableResourceFromName
import com.elvodor.foresight.global.utils.getLocalizedString
import app.connectivity.DeviceTransferManager
import app.home.menu.HomeMenuProvider
import app.migration.MigrationManager
import com.google.gson.Gson
import com.elvodor.foresight.global.cloudsync.SyncScheduler
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.datasource.network.insights.responsemodels.InsightData
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.NotificationBannerView
import com.elvodor.foresight.global.utils.uicomponents.TooltipView
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment
import com.elvodor.foresight.modules.views.home.menu.HomeMenuItem
import com.elvodor.foresight.modules.views.home.menu.MainMenuAdapter
import com.elvodor.foresight.modules.views.home.menu.MenuPreferences
import com.elvodor.foresight.modules.views.home.menu.overflowmenu.OverflowMenuAdapter
import com.elvodor.foresight.modules.views.home.menu.overflowmenu.OverflowMenuDialogFragment
import com.elvodor.foresight.modules.views.insights.history.InsightsViewModel
import com.elvodor.foresight.modules.views.medication.MedicationBaseFragment
import com.elvodor.foresight.modules.views.medication.medicationadherence.MedicationAdherenceRepository
import com.elvodor.foresight.modules.views.premiumfeatures.fragments.PremiumReportsFragment
import com.elvodor.foresight.modules.views.rewards.RewardsBaseFragment
import com.elvodor.foresight.global.utils.openUrl
import com.elvodor.foresight.view.utilities.customdialog.DeviceUpgradePromotionDialogFragment
import com.elvodor.omronconnect.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.elvodor.foresight.view.module.premiumfeatures.lockScreen.LockScreenMenuName

/**
 * The main screen: the dashboard and the other menu screens in one container, the bottom menu
 * built from the menu options, and the overflow menu for the items that don't fit on the bar.
 */
class HomeActivity : BaseActivity(), OverflowMenuAdapter.OverflowCallback, DeviceTransferManager.SyncStatusListener {

    companion object {
        private var dashboardResumed = false
        private var openedFromNotification = false

        fun amIDashboardResumed(): Boolean = dashboardResumed

        fun openFromNotification(fromNotification: Boolean) {
            openedFromNotification = fromNotification
        }

        /** Extra of the first-measurement screen's "set up reminder". */
        const val EXTRA_KEY_LAUNCH_REMINDER = "EXTRA_KEY_LAUNCH_REMINDER"

        private const val KEY_SELECTED_TILE = "currentlySelectedDashboardTile"
    }

    private val menuItems = arrayListOf<HomeMenuItem>()
    private lateinit var homeViewModel: HomeActivityViewModel
    private val menuReceiver = MenuReceiver()
    private val signOutReceiver = SignOutReceiver()

    /** The banner shown under the toolbar for push, insight and offline messages. */
    val notificationBannerView: NotificationBannerView
        get() = findViewById(R.id.vw_notification_banner)

    val overflowViewModel: HomeActivityViewModel
        get() = homeViewModel

    lateinit var insightsViewModel: InsightsViewModel
        private set

    var currentlySelectedDashboardTile = 0
    private var pendingTile: Int? = null
    var helpClickListener: (() -> Unit)? = null
    /** The tutorial tooltip on show over the home screen, if any. */
    var tutorialOverlay: TooltipView? = null
    var activeTooltip: TooltipView?
        get() = tutorialOverlay
        set(value) {
            tutorialOverlay = value
        }
    var refreshVisible: Boolean
        get() = findViewById<View>(R.id.iv_refresh).visibility == View.VISIBLE
        set(value) {
            findViewById<View>(R.id.iv_refresh).apply { if (value) show() else hide() }
        }
    private var tutorialVisible = false
    private var currentScreen = ""
    private var dashboardShown = false
    private var menuSetUp = false
    private var mandatoryQuestionnaire = false
    private var syncCallback: (() -> Unit)? = null
    private var syncDialogCallback: (() -> Unit)? = null
    private var medicationCallback: (() -> Unit)? = null
    private var insightCallback: (() -> Unit)? = null
    private var pendingAction: (() -> Unit)? = null

    /** AutoSyncForegroundService hands its transfer to the resumed dashboard. */
    private val autoSyncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            homeViewModel.updateSyncState(false)
        }
    }

    /** Connected devices' "Sync all data": the transfer of that device's readings. */
    private val deviceSyncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val localName = intent?.getStringExtra("EXTRA_CONNECTED_DEVICE_LOCAL_NAME") ?: return
            homeViewModel.connectedDevice = ConnectedDeviceRepository.getActiveDeviceByLocalName(localName)
            homeViewModel.updateSyncState(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dashboard restores its tile from here after a recreation (such as the rotation of
        // an expanded chart).
        savedInstanceState?.let { currentlySelectedDashboardTile = it.getInt(KEY_SELECTED_TILE) }
        setContentView(R.layout.activity_home)
        homeViewModel = ViewModelProvider(this)[HomeActivityViewModel::class.java]
        insightsViewModel = ViewModelProvider(this)[InsightsViewModel::class.java]
        findViewById<View>(R.id.iv_help).setOnClickListener { helpClickListener?.invoke() }

        LocalBroadcastManager.getInstance(this).apply {
            registerReceiver(menuReceiver, IntentFilter("MENU_CHANGE_ACTION"))
            registerReceiver(signOutReceiver, IntentFilter("LOGOUT_RECEIVER"))
            registerReceiver(autoSyncReceiver, IntentFilter("autosync_receiver"))
            registerReceiver(deviceSyncReceiver, IntentFilter("CONNECTED_DEVICES_START_VITAL_SYNC_ACTION"))
        }
        setupBottomNavigation()
        homeViewModel.startGoogleFitSyncIfEligible(this)
        if (savedInstanceState == null) {
            showMenuScreen(DashboardFragment::class.java.name)
            openRequestedScreen(intent)
            // The companion-app import prompt's "start" opens the home screen with this extra.
            if (intent.getBooleanExtra("EXTRA_START_DATA_MIGRATION", false)) MigrationManager.startDataTransfer()
        }
        // The signed-in start registers the device's push token (off the main thread).
        lifecycleScope.launch(Dispatchers.IO) { startNotificationsAction() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_SELECTED_TILE, currentlySelectedDashboardTile)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            setIntent(it)
            openRequestedScreen(it)
        }
    }

    /** Screens that start the home screen name the menu screen to open under "FRAGMENT_TAG". */
    private fun openRequestedScreen(intent: Intent) {
        val screen = when (intent.getStringExtra("FRAGMENT_TAG")) {
            "MEDICATION_BASE_FRAGMENT" -> MedicationBaseFragment::class.java.name
            "PREMIUM_REPORT_FRAGMENT" -> PremiumReportsFragment::class.java.name
            "REWARDS_BASE_FRAGMENT" -> RewardsBaseFragment::class.java.name
            else -> return
        }
        showMenuScreen(screen)
    }

    override fun onResume() {
        super.onResume()
        dashboardResumed = true
        DeviceTransferManager.setSyncStatusListener(this)
        pendingAction?.invoke()
        // A menu change broadcast only marks the order as changed; the bar is rebuilt here.
        if (MenuPreferences().isMenuOrderChanged()) {
            MenuPreferences().setMenuOrderChanged(false)
            setupBottomNavigation()
        }
    }

    /**
     * The dashboard's transfer has ended: the readings it brought go to the cloud, and connected
     * devices hears the end of its "Sync all data".
     */
    override fun onSyncActive(isActive: Boolean) {
        if (!isActive) {
            SyncScheduler(this).scheduleSync()
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("CONNECTED_DEVICES_START_VITAL_SYNC_FINISHED_ACTION"))
        }
    }

    override fun onPause() {
        dashboardResumed = false
        super.onPause()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).apply {
            unregisterReceiver(menuReceiver)
            unregisterReceiver(signOutReceiver)
            unregisterReceiver(autoSyncReceiver)
            unregisterReceiver(deviceSyncReceiver)
        }
        if (DeviceTransferManager.getSyncStatusListener() === this) DeviceTransferManager.setSyncStatusListener(null)
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // MenuRearrangementActivity answers 20 with the whole reordered list.
        val json = data?.getStringExtra("menu_rearrangement_list")
        if (resultCode == 20 && json != null) {
            val reordered = Gson().fromJson(json, Array<HomeMenuItem>::class.java).toCollection(ArrayList())
            // The dashboard and the rearrangement entry are left out of the screen's list; they
            // keep their places in front and at the end.
            val saved = ArrayList<HomeMenuItem>()
            HomeMenuProvider.loadMenuItems().firstOrNull { it.rootViewController == DashboardFragment::class.java.name }
                ?.let { saved.add(it) }
            saved.addAll(reordered)
            HomeMenuProvider.loadMenuItems().firstOrNull { it.rootViewController == MENU_REARRANGEMENT }
                ?.let { saved.add(it) }
            saved.forEachIndexed { index, item -> item.position = index }
            MenuPreferences().setRepositionedList(Gson().toJson(saved))
            setupBottomNavigation()
        }
    }

    /**
     * Fills the bottom bar with the visible menu items (their ids are the options' ids); the
     * blank middle entry opens the overflow menu with the items that don't fit.
     */
    fun setupBottomNavigation() {
        menuItems.clear()
        menuItems.addAll(HomeMenuProvider.getVisibleMenuItems())
        val bar = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bar.setOnItemSelectedListener(null)
        bar.itemIconTintList = null  // the options' icons keep their own colours
        bar.menu.clear()
        menuItems.forEachIndexed { index, item ->
            val title = if (item.rootViewController.isEmpty()) getString(R.string.home_menu_more)
            else item.name.getLocalizedString()
            bar.menu.add(Menu.NONE, item.id, index, title).apply {
                getDrawableResourceFromName(item.menuImage)?.let { setIcon(it) }
            }
        }
        bar.setOnItemSelectedListener { selected ->
            menuItems.firstOrNull { it.id == selected.itemId }?.let { onMenuItemClick(it) } ?: false
        }
    }

    /** The items of the bottom bar, in their order. */
    fun getMenuItems(): ArrayList<HomeMenuItem> = menuItems

    private fun onMenuItemClick(menuItem: HomeMenuItem): Boolean {
        if (tutorialVisible) return false
        if (menuItem.rootViewController.isEmpty()) {
            OverflowMenuDialogFragment.createInstance(HomeMenuProvider.hiddenItems, this)
                .show(supportFragmentManager, OverflowMenuDialogFragment::class.java.name)
            return false
        }
        showMenuScreen(menuItem.rootViewController)
        return true
    }

    override fun onOverflowItemClick(menuItem: HomeMenuItem, update: Boolean) {
        (supportFragmentManager.findFragmentByTag(OverflowMenuDialogFragment::class.java.name)
            as? OverflowMenuDialogFragment)?.dismiss()
        showMenuScreen(menuItem.rootViewController)
    }

    /**
     * Opens the screen a menu entry names: an activity is started, a fragment is shown in the
     * home container (created once, then shown again), with its class name as tag.
     */
    private fun showMenuScreen(screenName: String) {
        val screenClass = Class.forName(screenName)
        if (android.app.Activity::class.java.isAssignableFrom(screenClass)) {
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(this, screenClass), 20)
            return
        }
        currentScreen = screenName
        // The medication screens find their host under the tag "MEDICATION_BASE_FRAGMENT".
        val tag = if (screenName == MedicationBaseFragment::class.java.name) "MEDICATION_BASE_FRAGMENT" else screenName
        val fragment = supportFragmentManager.findFragmentByTag(tag)
            ?: supportFragmentManager.fragmentFactory.instantiate(classLoader, screenName)
        showFragmentWithTag(fragment, R.id.content_frame, tag)
    }

    /** The class name of the menu screen on show. */
    fun getCurrentScreen(): String = currentScreen

    /**
     * Shows [fragment] in [containerId] under [tag], hiding the other fragments of that
     * container; a fragment already added is shown again as it was.
     */
    fun showFragmentWithTag(fragment: Fragment, @IdRes containerId: Int, tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments
            .filter { it.id == containerId && it !== fragment }
            .forEach { transaction.hide(it) }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(containerId, fragment, tag)
        transaction.commit()
    }

    /** The visible fragment of the home container. */
    fun getCurrentFragment(): Fragment? =
        supportFragmentManager.fragments.firstOrNull { it.id == R.id.content_frame && !it.isHidden }

    fun getBannerView(): NotificationBannerView = notificationBannerView

    /**
     * True once after a medication reminder opened the app: the medication screen then opens on
     * its Today tab.
     */
    fun takeOpenedFromNotification(): Boolean = openedFromNotification.also { openedFromNotification = false }

    fun getHomeViewModel(): HomeActivityViewModel = homeViewModel

    fun updateHelpButton(visible: Boolean) {
        findViewById<View>(R.id.iv_help).apply { if (visible) show() else hide() }
    }

    fun setToolbarIconVisible(visible: Boolean) = updateHelpButton(visible)

    /**
     * The home toolbar keeps its title and action button for the menu screens; what a screen hides
     * or shows here is its icon, the dashboard tiles' help.
     */
    override fun setToolbarVisible(visible: Boolean) = updateHelpButton(visible)

    @JvmName("setHelpClickListenerTo")
    fun setHelpClickListener(listener: () -> Unit) {
        helpClickListener = listener
    }

    /** While a tutorial overlay is up, the bottom menu takes no clicks. */
    fun setTutorialVisible(visible: Boolean) {
        tutorialVisible = visible
    }

    fun setTutorialOverlayVisible(visible: Boolean) = setTutorialVisible(visible)

    fun currentTooltip(): TooltipView? = tutorialOverlay

    fun getTooltipView(): TooltipView? = tutorialOverlay

    @JvmName("tutorialOverlayView")
    fun getTutorialOverlay(): TooltipView? = tutorialOverlay

    fun setBottomNavVisible(visible: Boolean) {
        findViewById<View>(R.id.bottom_navigation).apply { if (visible) show() else hide() }
    }

    fun setBottomNavigationVisible(visible: Boolean) = setBottomNavVisible(visible)

    @JvmName("showRefresh")
    fun setRefreshVisible(visible: Boolean) {
        refreshVisible = visible
    }

    /** An extended tile (or a sub screen) shows the back arrow in place of the menu. */
    fun setExtendedViewEnabled(enabled: Boolean) {
        findViewById<Toolbar>(R.id.toolbar).apply {
            navigationIcon = if (enabled) DrawerArrowDrawable(context).apply { progress = 1f } else null
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    fun setHomeUpEnabled(enabled: Boolean) = setExtendedViewEnabled(enabled)

    fun setToolbarNavVisible(visible: Boolean) = setExtendedViewEnabled(visible)

    fun setBackNavVisible(visible: Boolean) = setExtendedViewEnabled(visible)

    fun setBackButtonVisible(visible: Boolean) = setExtendedViewEnabled(visible)

    /** A web screen that has left its first page shows the back arrow. */
    fun setRemoteContentLoaded(loaded: Boolean) = setExtendedViewEnabled(loaded)

    fun setToolbarMenuVisible(visible: Boolean) = updateHelpButton(visible)

    fun updateBottomNavigation() = setupBottomNavigation()

    fun setHomeTitleVisible(visible: Boolean) {
        getTitleView()?.apply { if (visible) show() else hide() }
    }

    fun setTitleVisible(visible: Boolean) = setHomeTitleVisible(visible)

    fun setToolbarColors(@ColorRes colorRes: Int, @DimenRes elevationRes: Int, @ColorRes textColorRes: Int, withShadow: Boolean) =
        setToolbarStyle(colorRes, elevationRes, textColorRes, withShadow)

    /** The action on the selected dashboard tile is only offered while a tile screen asks for it. */
    fun setTileActionVisible(visible: Boolean) {
        getActionButton()?.apply { if (visible) show() else hide() }
    }

    fun setDashboardShown(shown: Boolean) {
        dashboardShown = shown
    }

    /**
     * Covers the menu screen with the lock screen of [menuName] (the premium lock-screen host) while
     * the user has no access to it; with access the lock screen goes.
     */
    fun updateLockScreen(hasAccess: Boolean, menuName: LockScreenMenuName) {
        val tag = "LOCK_SCREEN_" + menuName.name
        supportFragmentManager.findFragmentByTag(tag)?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        if (hasAccess) return
        val lockScreen = supportFragmentManager.fragmentFactory.instantiate(classLoader,
            "com.elvodor.foresight.view.module.premiumfeatures.lockScreen.LockScreenFeatureFragment")
        lockScreen.arguments = Bundle().apply { putSerializable("FEATURE_NAME", menuName) }
        supportFragmentManager.beginTransaction().add(R.id.content_frame, lockScreen, tag).commit()
    }

    /** Set once the bottom menu has been rebuilt for a changed subscription. */
    fun setMenuSetUp(setUp: Boolean) {
        menuSetUp = setUp
    }

    /** A mandatory questionnaire keeps the user on its screen: no menu until it is finished. */
    fun setMandatoryMode(mandatory: Boolean) {
        mandatoryQuestionnaire = mandatory
        setBottomNavVisible(!mandatory)
    }

    fun finishQuestionnaire(mandatory: Boolean) {
        hideLoadingIndicator()
        if (mandatory) setMandatoryMode(false)
    }

    fun navigateBack() {
        supportFragmentManager.popBackStack()
    }

    fun showLoader() = showLoadingIndicator()

    fun hideLoader() = hideLoadingIndicator()

    /** Cloud access can't be granted offline. */
    fun showAccessDialog() {
        showErrorDialog(getString(R.string.sign_in_no_network_error))
    }

    /** Sends the medication readings not yet on the cloud. */
    fun syncMedications() {
        MedicationAdherenceRepository(this).syncMedicationReadings()
        medicationCallback?.invoke()
    }

    /** The profile header of the dashboard shows the user's name: it is rebuilt with the menu. */
    fun updateProfileHeader() = setupBottomNavigation()

    fun showPkbBanner() {
        notificationBannerView.setBannerTitle(getString(R.string.link_your_pkb_account_text))
        notificationBannerView.setBannerShown(true)
    }

    fun showMigrationBanner() {
        notificationBannerView.setBannerTitle(getString(R.string.def_migration_completed))
        notificationBannerView.setBannerShown(true)
    }

    fun showMedicationReminderBanner() {
        notificationBannerView.setBannerTitle(getString(R.string.menu_medication_title))
        notificationBannerView.setBannerShown(true)
    }

    /** A banner shown when a chart went full screen; only that one comes back after it. */
    private var bannerBeforeFullScreen = false

    fun onEnterFullScreen() {
        bannerBeforeFullScreen = notificationBannerView.visibility == View.VISIBLE
        notificationBannerView.hide()
    }

    fun onExitFullScreen() {
        if (bannerBeforeFullScreen) notificationBannerView.show()
        bannerBeforeFullScreen = false
    }

    /** The index of the dashboard tile to select: a pending one if set (taken once), else the current one. */
    fun takeSelectedDashboardTile(): Int =
        pendingTile?.also { pendingTile = null; currentlySelectedDashboardTile = it } ?: currentlySelectedDashboardTile

    fun hasPendingTileSelection(): Boolean = pendingTile != null

    fun setBloodPressureTilePosition(position: Int) {
        pendingTile = position
    }

    fun isThermometerPaired(): Boolean = intent.getBooleanExtra("IS_THERMOMETER_DEVICE_PAIRED", false)

    fun setThermometerPaired(paired: Boolean) {
        intent.putExtra("IS_THERMOMETER_DEVICE_PAIRED", paired)
    }

    fun setSyncCallback(callback: (() -> Unit)?) {
        syncCallback = callback
    }

    fun setSyncDialogCallback(callback: (() -> Unit)?) {
        syncDialogCallback = callback
    }

    fun setMedicationCallback(callback: (() -> Unit)?) {
        medicationCallback = callback
    }

    fun setInsightCallback(callback: (() -> Unit)?) {
        insightCallback = callback
    }

    fun setPendingAction(action: (() -> Unit)?) {
        pendingAction = action
    }

    /**
     * A dashboard reports that its tutorial tips start (true) or are done (false). The sync
     * callbacks are not run here: the weight tile's resumes the tips, so an ended tutorial began again.
     */
    fun onInsightRefresh(refreshing: Boolean) = setTutorialVisible(refreshing)

    fun onInsightDataReceived(insightData: InsightData) {
        // The dashboard's own observer reports the data it was just given: nothing new to pass on.
        if (insightsViewModel.insightData.value === insightData) return
        insightsViewModel.insightData.value = insightData
        insightCallback?.invoke()
    }

    /** Shows the "new insight" banner and runs the action waiting for it. */
    fun updateInsightBanner() {
        notificationBannerView.setBannerTitle(getString(R.string.historical_insights_title))
        notificationBannerView.setBannerShown(true)
    }

    fun setupToolbarButton(enabled: Boolean) = setExtendedViewEnabled(enabled)

    fun setToolbarTitleText(title: String) = setToolbarTitle(title)

    fun setMenuIconVisible(visible: Boolean) = updateHelpButton(visible)

    fun setNotificationIconVisible(visible: Boolean) = setRefreshVisible(visible)

    /** A menu screen other than the dashboard shows no tile action and no back arrow. */
    fun refreshScreen() {
        setTileActionVisible(false)
        setExtendedViewEnabled(false)
    }

    fun resetHomeMenu() = refreshScreen()

    /** Back to the dashboard, through its entry in the bottom bar. */
    fun selectHomeTab() {
        menuItems.firstOrNull { it.rootViewController == DashboardFragment::class.java.name }
            ?.let { findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = it.id }
    }

    /** Opens the shop page of the device that the upgrade promotion lists at [position]. */
    fun showUpgradeDevice(position: Int) {
        supportFragmentManager.fragments.filterIsInstance<DeviceUpgradePromotionDialogFragment>().firstOrNull()
            ?.upgradeDevice(position)?.shoppingUrl?.let { openUrl(this, it) }
    }
}

private const val MENU_REARRANGEMENT = "com.elvodor.foresight.modules.views.home.menu.MenuRearrangementActivity"
