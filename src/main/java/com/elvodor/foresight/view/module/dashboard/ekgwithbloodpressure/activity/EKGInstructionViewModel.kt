package com.elvodor.foresight.view.module.dashboard.ekgwithbloodpressure.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import device.config.DeviceConfigManager
import ekg.parser.model.EKGIntroductionMessage

/**
 * The ECG quick tips: the introduction messages of the ECG devices the region's configuration
 * holds, in configuration order.
 */
class EKGInstructionViewModel(application: Application) : AndroidViewModel(application) {

    fun getInstructions(): ArrayList<EKGIntroductionMessage> =
        DeviceConfigManager.configDevices.flatMapTo(ArrayList()) { it.getIntroductionMessages() }
}
