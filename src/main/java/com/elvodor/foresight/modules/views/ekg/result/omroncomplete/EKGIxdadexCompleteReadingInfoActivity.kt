package com.elvodor.foresight.modules.views.ekg.result.omroncomplete

import android.os.Bundle
import com.elvodor.foresight.modules.views.ekg.readingdetails.EKGReadingDetailsInfoActivity

/**
 * Shows recording specific information about an EKG recording from the Ixdadex Complete
 */
class EKGIxdadexCompleteReadingInfoActivity : EKGReadingDetailsInfoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so any orientation setting made there is replaced with false.
        lockOrientation(false)
    }
}
