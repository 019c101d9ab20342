/*
 * Shows the same details screen as EKGReadingDetailsInfoActivity, but calls
 * allowLandscapeIfTablet(false) after the parent's setup.
 */
package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity

import android.os.Bundle

class EKGIxdadexCompleteReadingInfoActivity : EKGReadingDetailsInfoActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        allowLandscapeIfTablet(false)
    }
}
