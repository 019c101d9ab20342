/*
 * Shows a subscription reminder that greets the user by name and offers to continue the
 * membership. Depending on the view model's reminder mode, it also shows a not-interested or a
 * remind-me-later button. onCreate inflates the binding, gets the view model, starts the profile
 * observation, sets button visibility and wires the clicks, in that order. Each click logs an
 * analytics event under CONTINUE_MEMBERSHIP_SCREEN, may tell the view model about the choice or
 * launch another screen, and then finishes the activity. Back presses do nothing.
 */
package com.elvodor.foresight.view.module.subscription.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.utility.constants.SurveyType
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.survey.activity.SurveyActivity
import com.elvodor.omronconnect.R
import nb.ActivitySubscriptionReminderBinding
import com.elvodor.foresight.global.utils.extensions.ViewUtils
import com.elvodor.foresight.global.utils.extensions.ViewUtils as ViewUtils2
import com.elvodor.foresight.global.utils.FeatureFlags
import com.elvodor.foresight.modules.views.subscription.SubscriptionOptionsExtendedActivity
import app.analytics.AnalyticsTracker

class SubscriptionReminderActivity : BaseActivity() {

    /**
     * Nulled in onDestroy so the activity stops holding the view hierarchy; every read goes
     * through getBinding, which throws if called while this is null.
     */
    private var binding: ActivitySubscriptionReminderBinding? = null
    private lateinit var subscriptionReminderViewModel: SubscriptionReminderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySubscriptionReminderBinding.inflate(layoutInflater)
        setContentView(getBinding().root)

        // Scoped to this activity through ViewModelProvider, so the same instance is returned
        // across configuration changes.
        subscriptionReminderViewModel = ViewModelProvider(this)[SubscriptionReminderViewModel::class.java]

        // These three steps all use the view model and the binding, so they must stay after
        // inflation and the view model lookup above.
        observeProfile()
        setupButtons()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        getBinding().btnNotInterested.setOnClickListener {
            onNotInterestedClick(it)
        }

        getBinding().btnContinueMembership.setOnClickListener {
            onContinueMembershipClick(it)
        }

        getBinding().btnRemindMeLater.setOnClickListener {
            onRemindMeLaterClick(it)
        }
    }

    private fun onNotInterestedClick(view: View) {
        AnalyticsTracker.trackEvent(
            "CONTINUE_MEMBERSHIP_SCREEN",
            "NOT_INTERESTED_ACTION"
        )

        subscriptionReminderViewModel.markNotInterested()

        // The survey is launched only when the flag is on, but the activity finishes either way;
        // the survey type travels inside a nested Bundle under the Type key, wrapped in the extra
        // named bundle.
        if (FeatureFlags.isSurveyEnabled()) {
            val bundle = Bundle().apply {
                putSerializable("Type", SurveyType.TRIAL)
            }
            prepareActivityLaunch()
            startActivity(
                Intent(this, SurveyActivity::class.java)
                    .apply {
                        putExtra("bundle", bundle)
                    },
                null
            )
        }

        finish()
    }

    private fun onContinueMembershipClick(view: View) {
        AnalyticsTracker.trackEvent(
            "CONTINUE_MEMBERSHIP_SCREEN",
            "CONTINUE_MEMBERSHIP_ACTION"
        )
        prepareActivityLaunch()
        startActivity(
            Intent(this, SubscriptionOptionsExtendedActivity::class.java)
                .apply {
                    // PlainLaunchIntent changes nothing, so the options screen opens with no extra
                    // flags or extras, unlike the Home launches.
                    PlainLaunchIntent.invoke(this)
                },
            null
        )
        // Finishing removes the reminder from the back stack, so leaving the options screen does
        // not return here.
        finish()
    }

    private fun onRemindMeLaterClick(view: View) {
        AnalyticsTracker.trackEvent(
            "CONTINUE_MEMBERSHIP_SCREEN",
            "REMIND_ME_LATER_ACTION"
        )
        subscriptionReminderViewModel.remindLater()
        finish()
    }

    private fun observeProfile() {
        // Requests the profile first, then re-renders the greeting each time the view model
        // publishes a profile value.
        subscriptionReminderViewModel.fetchUserProfile()

        subscriptionReminderViewModel.getUserProfile().observe(this) { profile ->
            showGreeting(profile)
        }
    }

    private fun setupButtons() {
        // Both optional buttons start hidden, and updateButtonVisibility reveals at most one of
        // them, so Continue Membership is the only button that is always visible.
        ViewUtils.hide(getBinding().btnRemindMeLater)
        ViewUtils.hide(getBinding().btnNotInterested)

        updateButtonVisibility()
    }

    // The reminder mode decides which optional button is shown again
    private fun updateButtonVisibility() {
        // Example: mode 0 shows Not Interested, mode 2 shows Remind Me Later, and any other value,
        // such as 1, shows neither.
        when (subscriptionReminderViewModel.getReminderMode()) {
            0 -> {
                ViewUtils2.show(getBinding().btnNotInterested)
            }

            2 -> {
                ViewUtils2.show(getBinding().btnRemindMeLater)
            }
        }
    }

    private fun showGreeting(profile: UserProfile?) {
        // A null profile leaves the greeting text as laid out; otherwise the profile name fills
        // the hi_label format string.
        profile?.let {
            getBinding().greetingText.text = getString(R.string.hi_label, profile.name)
        }
    }

    /**
     * Does not call super, so the system back action neither finishes nor leaves this screen.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    // Only valid between onCreate and onDestroy
    private fun getBinding() = binding!!

}
