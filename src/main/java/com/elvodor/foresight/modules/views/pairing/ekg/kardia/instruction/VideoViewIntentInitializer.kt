/*
 * A function object that tags an intent with the extra selecting the EKG video type for the
 * listing screen.
 */
package com.elvodor.foresight.modules.views.pairing.ekg.kardia.instruction

import android.content.Intent

object VideoViewIntentInitializer : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("EXTRA_VIDEO_VIEW", "VIDEO_VIEW_TYPE_EKG")
    }
}
