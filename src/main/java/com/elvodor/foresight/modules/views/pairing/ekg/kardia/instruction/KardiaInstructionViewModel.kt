/*
 * Holds the EKG device for the instruction screen across configuration changes, and reports
 * whether it has been assigned yet.
 */
package com.elvodor.foresight.modules.views.pairing.ekg.kardia.instruction

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import ekg.parser.model.EKGConfigDevice

class KardiaInstructionViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var kardiaConfigDevice: EKGConfigDevice

    /**
     * Callers check this first, because reading an unassigned lateinit property throws.
     */
    fun hasDevice() = ::kardiaConfigDevice.isInitialized
}
