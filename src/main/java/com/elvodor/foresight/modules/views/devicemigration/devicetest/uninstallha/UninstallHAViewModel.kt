/*
 * Checks for the Heart Advisor package and asks the system to uninstall it, on behalf of the
 * uninstall screen.
 */
package com.elvodor.foresight.modules.views.devicemigration.devicetest.uninstallha

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.extensions.uninstallApplication
import com.elvodor.foresight.global.utils.isPackageInstalled

class UninstallHAViewModel(application: Application) : AndroidViewModel(
    application
) {
    private fun openHeartAdvisorInStore() {
        val context =  getApplication<ForesightApplication>()
        context.uninstallApplication("com.elvodor.heartadvisor")
    }

    fun isHeartAdvisorInstalled() = ForesightApplication.instance.isPackageInstalled(packageName =
        "com.elvodor.heartadvisor")

    /**
     * True means nothing needs uninstalling; false means an uninstall request was just started and
     * its outcome is not known yet, so callers must check again later.
     */
    fun requestUninstallIfInstalled(): Boolean {
        return if (!isHeartAdvisorInstalled()) {
            true
        } else {
            openHeartAdvisorInStore()
            false
        }
    }
}
