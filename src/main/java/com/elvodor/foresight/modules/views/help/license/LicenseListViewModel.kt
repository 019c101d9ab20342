/*
 * Exposes license parsing to LicenseListActivity.
 */
package com.elvodor.foresight.modules.views.help.license

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.license.LicenseListParser

class LicenseListViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Parses again on every call, with no caching, and uses the application singleton rather than
     * the Application passed in.
     */
    fun parseLicenses() : ArrayList<LicenseItem> {
        return LicenseListParser.parse(ForesightApplication.getInstance())
    }
}
