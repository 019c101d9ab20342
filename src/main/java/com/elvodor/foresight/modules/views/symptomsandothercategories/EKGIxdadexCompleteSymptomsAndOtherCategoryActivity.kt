/*
 * Runs the base category screen unchanged, then calls lockOrientation with false after the base
 * setup.
 */
package com.elvodor.foresight.modules.views.symptomsandothercategories

import android.os.Bundle

class EKGIxdadexCompleteSymptomsAndOtherCategoryActivity : SymptomsAndOtherCategoryActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockOrientation(false)
    }
}
