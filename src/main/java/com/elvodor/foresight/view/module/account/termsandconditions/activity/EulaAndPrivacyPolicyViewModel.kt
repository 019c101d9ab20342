package com.elvodor.foresight.view.module.account.termsandconditions.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import com.elvodor.omronconnect.R

/**
 * The link that EulaAndPrivacyPolicyActivity shows: "EULA", "PRIVACY_POLICY" or (with OneTrust) the
 * option's own link, as TermAndPolicyActivity passes it under "URL_TYPE".
 */
class EulaAndPrivacyPolicyViewModel(application: Application) : AndroidViewModel(application) {
    private var urlType: String? = null

    fun parseIntent(intent: Intent?) {
        urlType = intent?.getStringExtra("URL_TYPE")
    }

    fun getUrlType(): String? = urlType

    /** The EULA has its own title; every other link is titled as the privacy policy. */
    fun getScreenTitle(context: Context): String =
        context.getString(if (urlType == "EULA") R.string.terms_eula else R.string.terms_privacy_policy)
}
