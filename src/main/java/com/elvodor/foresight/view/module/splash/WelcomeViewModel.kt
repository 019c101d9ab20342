package com.elvodor.foresight.view.module.splash

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.modules.views.profile.settings.UserPreferences

/**
 * The intro carousel's view model: the email last signed in with, which sign-in shows prefilled.
 */
class WelcomeViewModel(application: Application) : AndroidViewModel(application) {

    fun getEmail(): String? = UserPreferences(getApplication()).getEmail()
}
