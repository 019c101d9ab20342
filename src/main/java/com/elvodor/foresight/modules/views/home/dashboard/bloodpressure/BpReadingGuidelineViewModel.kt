/*
 * Chooses region-specific blood pressure reading guidelines and disclaimer text from the code that
 * RegionConfigManager.getBpGuidelines returns. "ESH" and "JSH" each map to their own raw resource
 * and string. Any other code, including an unknown one, falls back to the AHA versions. Both
 * methods read the region on every call, so they stay consistent with the current setting.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.region.RegionConfigManager
import com.elvodor.foresight.global.parsers.understandbpreading.UnderStandBPReadingParser
import com.elvodor.foresight.global.parsers.understandbpreading.model.BPReadingGuideline
import com.elvodor.omronconnect.R

class BpReadingGuidelineViewModel(private val application: Application) :
    AndroidViewModel(application) {

    /**
     * Read on each access, so a later region change reaches both loadReadings and
     * getDisclaimerMessageRes.
     */
    private val regionCode: String get() = RegionConfigManager.getBpGuidelines()

    /**
     * Parses the chosen raw resource every time it is called, and nothing is cached here.
     */
    fun loadReadings(): ArrayList<BPReadingGuideline> {
        return when (RegionConfigManager.getBpGuidelines()) {
            "ESH" -> UnderStandBPReadingParser.parse(application, R.raw.understand_esh_bp_readings)
            "JSH" -> UnderStandBPReadingParser.parse(application, R.raw.understand_jsh_bp_readings)
            else -> UnderStandBPReadingParser.parse(application, R.raw.understand_aha_bp_readings)
        }
    }

    fun getDisclaimerMessageRes(): Int {
        return when (regionCode) {
            "ESH" -> R.string.understand_reading_disclaimer_message_esh
            "JSH" -> R.string.understand_reading_disclaimer_message_jsh
            else -> R.string.understand_reading_disclaimer_message_aha
        }
    }
}
