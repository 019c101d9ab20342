/*
 * Lists features that LockScreenFeatureFragment can present with its own pages and captions.
 */
package com.elvodor.foresight.view.module.premiumfeatures.lockScreen

enum class LockScreenMenuName {
    REWARDS, MEDICATION, PREMIUM_REPORTS, INSIGHTS, CARE_TEAM, CARDIOSIGNAL

}
