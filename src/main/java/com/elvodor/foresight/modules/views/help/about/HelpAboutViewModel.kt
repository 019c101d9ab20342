package com.elvodor.foresight.modules.views.help.about

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.region.RegionConfigManager
import com.elvodor.foresight.global.app.ForesightApplication

class HelpAboutViewModel(application: Application) : AndroidViewModel(application) {

    init {
        // touches the application singleton; the result is not kept
        ForesightApplication.getInstance()
    }

    fun getAppVersion(): String {
        return com.elvodor.foresight.global.utils.getAppVersion()
    }

    fun isCopyRightVisible(): Boolean {
        return RegionConfigManager.instance.isEkgAvailableForUser()
    }

}
