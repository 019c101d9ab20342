/*
 * Reuses the symptoms-and-other category screen as is, and only calls
 * allowLandscapeIfTablet(false) after the parent's onCreate has finished.
 */
package com.elvodor.foresight.view.module.history.ekg.symptomsandothercategory

import android.os.Bundle

class EKGIxdadexCompleteSymptomsAndOtherCategoryActivity : SymptomsAndOtherCategoryActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        allowLandscapeIfTablet(false)
    }
}
