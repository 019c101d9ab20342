package com.elvodor.foresight.view.module.premiumfeatures.premiumreport.activity

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

/** Records that the user has gone through the premium benefits after a free subscription. */
class AppSettings(context: Context) {
    private val prefs: PreferenceStore = PreferenceStore.also { it.init(context) }

    fun setFlag(flag: Boolean) {
        prefs.putValue("premium_feature_benefits_seen", flag)
    }
}
