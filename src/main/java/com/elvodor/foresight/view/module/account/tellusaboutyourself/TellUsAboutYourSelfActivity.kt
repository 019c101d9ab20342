/*
 * Collects the user's name, gender and age group during account setup by editing a loaded
 * UserProfile in place, then opens the health-goals screen. onCreate fills the fields once with no
 * profile yet, then observeProfile asks the view model to load one and fills the fields again for
 * each non-null profile it emits. The radio group and dropdown listeners write straight into
 * userProfile, so they change nothing while it is still null. Continue saves through the view
 * model only when shouldUpdateProfile returns true, while Skip navigates without saving. Back
 * presses are ignored, and a RESULT_OK from a launched screen is passed back to this screen's
 * caller before it finishes.
 */
package com.elvodor.foresight.view.module.account.tellusaboutyourself

import app.analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elvodor.foresight.global.database.entities.user.UserProfile
import com.elvodor.foresight.view.base.BaseActivity
import com.elvodor.foresight.view.module.account.setupyourhealthgoals.SetupYourHealthGoalsActivity
import com.elvodor.foresight.global.utils.uicomponents.dropdown.CustomDropDown
import com.elvodor.omronconnect.R
import databinding.ActivityTellUsAboutYourSelfBinding
import com.elvodor.foresight.global.utils.extensions.makeVisible

class TellUsAboutYourSelfActivity : BaseActivity(),
    RadioGroup.OnCheckedChangeListener {
    private var binding: ActivityTellUsAboutYourSelfBinding? = null
    /**
     * Throws if used before onCreate sets binding or after onDestroy clears it.
     */
    private val b get() = binding!!

    private lateinit var tellUsAboutYourSelfViewModel: TellUsAboutYourSelfViewModel
    private var userProfile: UserProfile? = null
    /**
     * Set in populateFields. Each age-group label maps to itself.
     */
    private lateinit var ageGroupMap: Map<String, String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityTellUsAboutYourSelfBinding>(
            this, R.layout.activity_tell_us_about_your_self)
        tellUsAboutYourSelfViewModel = ViewModelProvider(this)[TellUsAboutYourSelfViewModel::class.java]

        // Runs here while userProfile is still null, so the name field starts empty.
        // observeProfile calls it again once a profile arrives.
        populateFields()
        setupToolbarTitle()
        setupListeners()
        setupGenderRadioGroup()
        observeProfile()
    }

    override
    fun onDestroy() {
        super.onDestroy()
        // Releases the view binding when the activity is destroyed.
        binding = null
    }

    override fun onBackPressed() {
        // leave blank as it should not go back to the previous screen
    }

    override fun getToolbarTitleView(): TextView {
        return b.toolbar.tvToolbarTitle
    }

    private fun setupToolbarTitle() {
        setToolbarTitle(getString(R.string.tell_us_about_yourself))
    }

    private fun setupListeners() {
        b.btnContinue.setOnClickListener {
            AnalyticsTracker.logAction("Tell_US_ABOUT_YOURSELF",
                "TELL_US_ABOUT_YOURSELF_CONTINUE_ACTION")
            saveProfileAndContinue()
        }
        b.tvSkip.setOnClickListener {
            AnalyticsTracker.logAction("Tell_US_ABOUT_YOURSELF",
                "TELL_US_ABOUT_YOURSELF_SKIP_ACTION")
            navigateToSetupHealthGoals()
        }
        b.dropDownAgeGroup.setDropDownItemSelectionListener(object :
            CustomDropDown.ItemSelectionListener {
            override fun onSelected(value: String, userInteracted: Boolean) {
                // Has no effect until a profile has loaded.
                userProfile?.ageGroup = value
                AnalyticsTracker.logAction("Tell_US_ABOUT_YOURSELF",
                    "TELL_US_ABOUT_YOURSELF_AGE_GROUP_PICKER_ACTION")
            }
        })
    }

    /**
     * If no profile has loaded, Continue does nothing and does not navigate.
     */
    private fun saveProfileAndContinue() {
        userProfile?.apply {
            name = b.etName.text.toString().trim()
            isSynced = false
            updatedTimestamp = System.currentTimeMillis()
            // The name, sync flag and timestamp are set before this check, so shouldUpdateProfile
            // sees the edited profile.
            val isUpdating = tellUsAboutYourSelfViewModel.shouldUpdateProfile(this)
            if (isUpdating) {
                // Navigation waits for the update callback, so the next screen opens only after
                // the save reports back.
                tellUsAboutYourSelfViewModel.updateProfile(this, this@TellUsAboutYourSelfActivity) {
                    navigateToSetupHealthGoals()
                }
            } else {
                navigateToSetupHealthGoals()
            }
        }
    }

    private fun navigateToSetupHealthGoals() {
        prepareActivityLaunch()
        val intent = Intent(this, SetupYourHealthGoalsActivity::class.java)
        startActivity(intent, null)
    }


    private fun populateFields() {
        b.tvSkip.makeVisible()
        b.etName.setText(userProfile?.name)
        b.etName.contentDescription = userProfile?.name
        // Puts the cursor after the last character of the filled-in name.
        b.etName.text?.let { b.etName.setSelection(it.length) }
        tellUsAboutYourSelfViewModel.setName(b.etName.text.toString())

        // For example, a label "A" becomes the entry "A" to "A" before the dropdown is populated.
        ageGroupMap = tellUsAboutYourSelfViewModel.getAgeGroups(this)
            .associateWith {
                it
            }

        setupAgeGroupDropDown(b.dropDownAgeGroup, ageGroupMap)
    }

    /**
     * Any other checked id leaves gender unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_male -> {
                userProfile?.gender = "male"
            }
            R.id.rb_female -> {
                userProfile?.gender = "female"
            }
        }
    }

    private fun observeProfile() {
        tellUsAboutYourSelfViewModel.loadUserProfile()
        // Null emissions are ignored. Each non-null profile replaces the local reference and
        // refills the fields, which overwrites the name field with the profile's name.
        tellUsAboutYourSelfViewModel.getUserProfile().observe(this) { profile ->
            profile?.let {
                userProfile = it
                populateFields()
            }
        }
    }

    private fun setupGenderRadioGroup() {
        b.rgGender.setOnCheckedChangeListener(this)
    }

    private fun setupAgeGroupDropDown(
        dropdown: CustomDropDown,
        map: Map<String, String>,
    ) {
        dropdown.populate(map, true)
    }

    override fun onRequestResult(
        requestType: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Other result codes leave this screen open. The caller's request code defaults to 1 when
        // the launching intent has none.
        if (resultCode == Activity.RESULT_OK) {
            setResult(
                Activity.RESULT_OK,
                createRequestIntent(intent.getIntExtra("requestCode", 1))
            )
            finish()
        }
    }

    companion object
}
