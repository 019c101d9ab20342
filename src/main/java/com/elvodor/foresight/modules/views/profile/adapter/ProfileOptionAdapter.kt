/*
 * Shows profile entries as tappable rows and sends each tap to a screen. onCreateViewHolder
 * inflates a row, onBindViewHolder fills its text and top icon from a ProfileOption and attaches
 * an ItemClickListener, and that listener reads the option's identifier to pick a launch path.
 * Non-premium users tapping the premium entry go to a subscription screen. The migration entry
 * builds a prompt state and opens the migration prompt. Any other identifier is used as an
 * activity class name, logged through logScreenTap and started directly. All paths use the
 * adapter's context, cast to BaseActivity for launching and for error dialogs.
 */
package com.elvodor.foresight.modules.views.profile.adapter

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.analytics.AnalyticsTracker
import app.migration.MigrationManager
import app.migration.MigrationPrefs
import app.migration.ShutdownResultResolver
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.parsers.profile.model.ProfileOption
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.ocglobalmigration.OcMigrationPromptActivity
import com.elvodor.foresight.modules.views.subscription.SubscriptionOptionsExtendedActivity
import com.elvodor.foresight.modules.views.subscription.prefs.SubscriptionPrefs
import com.elvodor.omronconnect.R
import java.util.logging.Level
import java.util.logging.Logger

/**
 * The click paths cast context to BaseActivity, so the adapter must be built with such an
 * activity. profileItems is only read by position here, so the item count stays the same for the
 * adapter's life.
 */
class ProfileOptionAdapter(
    private val context: Context,
    private val profileItems: List<ProfileOption>
) :
    RecyclerView.Adapter<ProfileOptionAdapter.ProfileViewHolder>() {

    override fun getItemCount(): Int {
        return profileItems.size
    }

    class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        /**
         * Inflating with attachToRoot false leaves it to the RecyclerView to add the row to its
         * parent.
         */
        val v = LayoutInflater.from(context).inflate(R.layout.profile_item_view, parent, false)
        return ProfileViewHolder(v)
    }

    /**
     * Runs again whenever a row is reused, so the text, drawable and click listener are all
     * replaced on each call.
     */
    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {

        val profileItem = profileItems[position]
        val view = holder.itemView

        val tvName: TextView = view.findViewById(ViewIds.tv_profile_item)
        tvName.text = profileItem.name.getLocalizedString()
        val imageView: TextView = view.findViewById(ViewIds.tv_profile_item)
        // The image is set as the top compound drawable of the same TextView, so the row shows the
        // icon above the name without a separate image view.
        imageView.setCompoundDrawablesWithIntrinsicBounds(null,
            DrawableResolver.getDrawable(profileItem.image), null, null)
        // A new listener is made on each bind and holds the current option, so a recycled row
        // reacts for the item it now shows.
        view.setOnClickListener(ItemClickListener(view, profileItem, this, holder))
    }

    // Reports the tap on a profile entry, keyed by the target screen's class name
    private fun logScreenTap(screen: String) {
        // An identifier that matches none of these names falls through without an event. For
        // example, a screen not listed here still opens from the generic branch, but no analytics
        // action is sent.
        when (screen) {
            "com.elvodor.foresight.modules.views.subscription.SubscriptionsPremiumActivity" -> AnalyticsTracker.instance.trackScreenAction(
                "PROFILE",
                "PROFILE_TAP_PREMIUM_FEATURES"
            )
            "com.elvodor.foresight.modules.views.goals.GoalsSettingActivity" -> AnalyticsTracker.instance.trackScreenAction(
                "PROFILE",
                "PROFILE_TAP_GOALS"
            )
            "com.elvodor.foresight.modules.views.personalinformation.PersonalInformationActivity" -> AnalyticsTracker.instance.trackScreenAction(
                "PROFILE",
                "PROFILE_TAP_PERSONAL_INFORMATION"
            )
            "com.elvodor.foresight.modules.views.profile.medicalcondition.MedicalConditionsActivity" -> AnalyticsTracker.instance.trackScreenAction(
                "PROFILE",
                "PROFILE_TAP_MEDICAL_CONDITIONS"
            )
            "com.elvodor.foresight.modules.views.profile.connecteddevices.ConnectedDevicesActivity" -> AnalyticsTracker.instance.trackScreenAction(
                "PROFILE",
                "PROFILE_TAP_CONNECTED_DEVICES"
            )
            "com.elvodor.foresight.modules.views.settings.AppWatchSettingsActivity" -> AnalyticsTracker.instance.trackScreenAction(
                "PROFILE",
                "PROFILE_TAP_APP_AND_WATCH_SETTINGS"
            )
            "com.elvodor.foresight.modules.views.settings.EKGSettingsActivity" -> AnalyticsTracker.instance.trackScreenAction(
                "PROFILE",
                "PROFILE_TAP_EKG_SETTINGS"
            )
            "com.elvodor.foresight.modules.views.profile.watchsettings.WatchSettingsActivity" -> AnalyticsTracker.instance.trackScreenAction(
                "PROFILE",
                "GO_TO_WATCH_SETTING_ACTION"
            )
            "com.elvodor.foresight.modules.views.profile.account.AccountSettingsActivity" -> AnalyticsTracker.instance.trackScreenAction(
                "PROFILE",
                "PROFILE_TAP_ACCOUNT_SETTINGS"
            )
        }
    }

    /**
     * Keeps the bound option and the adapter so a tap can reach the adapter's private context and
     * its logScreenTap.
     */
    private class ItemClickListener(
        private val itemView: View,
        private val processInfo: ProfileOption,
        private val profileAdapter: ProfileOptionAdapter,
        holder: ProfileViewHolder
    ) :
        View.OnClickListener {
        override fun onClick(view: View) {
            val identifier = processInfo.identifier
            val context = profileAdapter.context
            // A null identifier makes the tap do nothing.
            if (identifier != null) {
                try {
                    // Example: with isPremiumFeatures false and app mode "CC", the user gets
                    // SubscriptionBenefitsActivity by name, and any other mode gets
                    // SubscriptionOptionsExtendedActivity. With isPremiumFeatures true this test
                    // fails, so the generic branch logs PROFILE_TAP_PREMIUM_FEATURES and opens the
                    // premium screen itself.
                    if (identifier == "com.elvodor.foresight.modules.views.subscription.SubscriptionsPremiumActivity" &&
                        !SubscriptionPrefs(context).isPremiumFeatures) {
                        if (UserProfileManager.instance
                                .getAppMode() == "CC"
                        ) {
                            (profileAdapter.context as BaseActivity)
                                .startActivity(Intent().apply {
                                    component =
                                        ComponentName(context, "com.elvodor.foresight.modules.views.subscription.SubscriptionBenefitsActivity")
                                })
                        } else {
                            (profileAdapter.context as BaseActivity)
                                .launchActivity<SubscriptionOptionsExtendedActivity>()
                        }
                    }
                    else if (identifier == "com.elvodor.foresight.modules.views.ocglobalmigration.OcMigrationPromptActivity") {
                        // The state from buildMigrationState is kept and flagged as coming from
                        // the profile only when it says a prompt is required. Otherwise it is
                        // replaced by a prompt state when isOcmAppRoot is true, or by a redirect
                        // state when it is not.
                        var migrationPrompt = MigrationManager.buildMigrationState(profileAdapter.context as BaseActivity, true)
                        if (migrationPrompt.isMigrationPromptRequired) {
                            migrationPrompt.isFromProfile = true
                        }
                        else {
                            migrationPrompt =
                                if (UserProfileManager.instance.isOcmAppRoot()) {
                                    MigrationManager.buildMigrationPromptState(itemView.context, true)
                                }
                                else {
                                    MigrationManager.buildRedirectState(itemView.context, true)
                                }
                        }
                        // The block sets the saved return fragment in MigrationPrefs and passes
                        // the chosen state as EXTRA_PROMPT_CONTENT for this launch.
                        profileAdapter.context
                            .launchActivity<OcMigrationPromptActivity> {
                                // Remember which screen to return to after the prompt
                                if (migrationPrompt.buttonAction == ShutdownResultResolver.buildShutdownUrl()) {
                                    // A button action equal to the shutdown URL makes the profile
                                    // fragment the one saved. Any other action saves the dashboard
                                    // fragment.
                                    MigrationPrefs(context).setLaunchedFragment("com.elvodor.foresight.modules.views.profile.ProfileFragment")
                                } else {
                                    MigrationPrefs(context).setLaunchedFragment("com.elvodor.foresight.modules.views.home.dashboard.DashboardFragment")
                                }
                                putExtra("EXTRA_PROMPT_CONTENT", migrationPrompt) }
                    }
                    else {
                        // The tap is logged before the start attempt, so it is tracked even when
                        // no activity with that name exists.
                        profileAdapter.logScreenTap(identifier)
                        (profileAdapter.context as BaseActivity).startActivity(Intent().apply {
                            // The identifier is used directly as the component class name. The
                            // extras mark the launch as coming from the profile and set
                            // back_button_enable to true.
                            component =
                                ComponentName(context, identifier)
                            putExtra("EXTRA_IS_FROM_PROFILE", true)
                            putExtra("back_button_enable", true)
                        })
                    }

                } catch (e: ActivityNotFoundException) {
                    (profileAdapter.context as BaseActivity).showFullScreenDialog("Screen not implemented", isCancelable = true)
                    // Only ActivityNotFoundException is caught here. A class name with no matching
                    // declared activity shows a cancelable full-screen dialog and logs a warning
                    // under the row view's class name.
                    Logger.getLogger(itemView.javaClass.simpleName).log(Level.WARNING, "Exception: ", e)
                }

            }
        }
    }

}
