/*
 * Builds the help menu by parsing the full option list and then removing entries whose identifier
 * equals a given activity class name, based on region config, user profile and paired device
 * state. The checks run one after another on the same list and change it in place. Each removeAll
 * does nothing when no entry matches. When parsing yields null, every removal is skipped through
 * the safe calls and null is returned.
 */
package com.elvodor.foresight.modules.views.help

import android.content.Context
import app.region.RegionConfigManager
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.devicemanager.DeviceListManager
import com.elvodor.foresight.global.parsers.help.HelpOptionsParser
import com.elvodor.foresight.global.parsers.help.model.HelpOption
import com.elvodor.foresight.modules.views.help.usermanual.UserManualViewModel

class HelpOptionsBuilder {

    fun buildHelpOptions(context: Context): ArrayList<HelpOption>? {

        // removing options based on user
        val tempHelpOptionList =
            HelpOptionsParser.parse(context)
        // Heart education is dropped when EKG is not available for the user, for RPM users, or in
        // the EU; any one of these conditions is enough.
        if (!RegionConfigManager.instance.isEkgAvailableForUser() ||
            UserProfileManager.instance.isRpmUser()
            || RegionConfigManager.instance.isEu()
        ) {
            tempHelpOptionList?.apply {
                removeAll {
                    it.identifier == "com.elvodor.foresight.modules.views.help.hearteducation.HeartEducationActivity"
                }
            }
        }

        if (UserProfileManager.instance.isRpmUser()) {
            tempHelpOptionList?.apply {
                removeAll {
                    it.identifier == "com.elvodor.foresight.modules.views.help.about.HelpAboutActivity"
                }
            }
        }

        // Only an explicit false from getHelpVideosEnabled counts here, so a null result keeps the
        // videos option unless the user is RPM or the HG device is disabled.
        if (
            RegionConfigManager.instance.getHelpVideosEnabled() == false
            || UserProfileManager.instance.isRpmUser() ||
            !DeviceListManager.isHGDeviceEnabled
        ) {
            tempHelpOptionList?.apply {
                removeAll {
                    it.identifier == "com.elvodor.foresight.modules.views.videoslisting.VideoListingActivity"
                }
            }
            //Help option for video linking removed if the config value is false
        }

        // The != false test sends both true and null into the first branch, where the user manual
        // option is kept only when loadUserManuals returns a non-empty list; an explicit false
        // always removes it.
        if (RegionConfigManager.instance.getInstructionManualEnabled() != false) {
            val userManualList = UserManualViewModel().loadUserManuals()
            if (userManualList.isNullOrEmpty())
                tempHelpOptionList?.apply {
                    removeAll {
                        it.identifier == "com.elvodor.foresight.modules.views.help.usermanual.HelpUserManualActivity"
                    }
                }
        } else {
            tempHelpOptionList?.apply {
                removeAll {
                    it.identifier == "com.elvodor.foresight.modules.views.help.usermanual.HelpUserManualActivity"
                }
            }
        }

        if (RegionConfigManager.instance.isEu()) {
            //checking if user has paired a medical device , if not remove regulatory information menu
            if (!DeviceListManager.isIxdadexCompletePaired) {
                tempHelpOptionList?.apply {
                    removeAll {
                        it.identifier == "com.elvodor.foresight.modules.views.help.regulatoryinformation.HelpRegulatoryInformationActivity"
                    }
                }
            }
        }
        return tempHelpOptionList
    }
}
