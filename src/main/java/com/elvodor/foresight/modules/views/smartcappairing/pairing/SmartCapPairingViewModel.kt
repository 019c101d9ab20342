/*
 * Drives the smart cap pairing screen. It registers itself with the shared SmartCapPairingManager
 * and turns the manager's callbacks into SmartCapPairingStatus events on pairingEvent. Its status
 * texts and images change with whether the cap is being reconnected. Before calling
 * savePairedDevice, the caller must set smartCapStateData and smartCapMacAddress; the outcome
 * appears on pairingResult. saveMedicationSmartCapId links the cap's address to a local
 * medication.
 */
package com.elvodor.foresight.modules.views.smartcappairing.pairing

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalrelio.android.entity.SmartCapState
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.smartcap.model.SmartCap
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.extensions.getDrawableFromName
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.connectivitymanager.smartcap.SmartCapPairingManager
import com.elvodor.foresight.modules.connectivitymanager.smartcap.SmartCapPairingStatus
import com.elvodor.foresight.modules.views.medication.addmedication.AddMedicationRepository
import kotlinx.coroutines.launch

class SmartCapPairingViewModel : ViewModel(),
    SmartCapPairingManager.PairingListener {

    var smartCap: SmartCap? = null
    /**
     * Both lateinit properties must be assigned before savePairedDevice, otherwise reading them
     * throws UninitializedPropertyAccessException.
     */
    lateinit var smartCapStateData: SmartCapState
    lateinit var smartCapMacAddress: String

    var pairingFinished: Boolean = false
    var medicationId: String? = null
    /**
     * When true, every status getter and message picks the reconnect texts and image instead of
     * the searching ones.
     */
    var reconnecting: Boolean = false

    private val context: Context = ForesightApplication.instance
    private val deviceSaver = SmartCapDeviceSaver()
    private val medicationAdder = AddMedicationRepository(context)

    val statusMessage = MutableLiveData<String>()
    val searching = MutableLiveData<Boolean>()
    val connecting = MutableLiveData<Boolean>()
    val busy = MutableLiveData<Boolean>()
    var pairingEvent = SingleEventLiveData<SmartCapPairingStatus>()
        private set

    /**
     * Uses value rather than postValue, so it must run on the main thread; when smartCap is null
     * the message becomes null.
     */
    private fun updateStatusMessage() {
        statusMessage.value = smartCap?.run {
            if (reconnecting) getLocalizedString(reconnectMessage)
            else getLocalizedString(searchingMessage)
        }
    }

    val statusImage
        get() = if (reconnecting) context.getDrawableFromName(smartCap?.reconnectImage)
        else context.getDrawableFromName(smartCap?.searchingImage)

    val statusDescription
        get() = if (reconnecting) getLocalizedString(smartCap?.repairDescriptionMessage)
        else getLocalizedString(smartCap?.descriptionMessage)

    val descriptionTip
        get() = getLocalizedString(smartCap?.descriptionTipMessage)

    val userMedicationResult
        get() = medicationAdder.getMedicationResult()

    val pairingResult
        get() = deviceSaver.pairingResult

    /**
     * Posts instead of setting, so it can be called from any thread; the main thread receives the
     * value later.
     */
    fun updatePairingMessage() {
        if (reconnecting) {
            statusMessage.postValue(getLocalizedString(smartCap?.reconnectPairingMessage))
        } else {
            statusMessage.postValue(getLocalizedString(smartCap?.pairingMessage))
        }
    }

    fun stopListening() {
        // Clears the manager's single shared listener slot, whichever object registered it.
        SmartCapPairingManager.listener = null
    }

    fun startPairing() {
        setPairingState(true)
        updateStatusMessage()

        // An already registered listener is kept, so if another object holds the slot, this view
        // model receives no callbacks.
        if (SmartCapPairingManager.listener == null) {
            SmartCapPairingManager.listener = this
        }

        SmartCapPairingManager.startPairing()
    }

    fun stopPairing() {
        SmartCapPairingManager.cancelPairing()
    }

    fun setPairingState(isPairing: Boolean) {
        // All three flags always move together, and postValue makes this callable off the main
        // thread.
        searching.postValue(isPairing)
        connecting.postValue(isPairing)
        busy.postValue(isPairing)
    }

    /**
     * medicationId is the medication's own (local) id. This does nothing when it is null or no
     * medication matches it.
     */
    fun saveMedicationSmartCapId(macAddress: String) {
        medicationId?.let {
            medicationAdder.findMedicationById(it)?.let { medication ->
                medication.smartCapId = macAddress
                medicationAdder.saveMedication(medication)
            }
        }
    }

    override fun onPairingFailed(errorCode: Int) {
        // Launching in viewModelScope means nothing is posted once the view model is cleared,
        // because that scope is cancelled.
        viewModelScope.launch {
            pairingEvent.postValue(SmartCapPairingStatus(errorCode))
        }
    }

    override fun onDevicePaired(macAddress: String, smartCapState: SmartCapState) {
        viewModelScope.launch {
            // A success status carries the MAC address and cap state instead of an error code.
            pairingEvent.postValue(
                SmartCapPairingStatus(macAddress = macAddress, smartCapState = smartCapState)
            )
        }
    }

    fun savePairedDevice(lifecycleOwner: LifecycleOwner) {
        // If smartCap is null, or it has no displayName, the device is saved with an empty name.
        deviceSaver.savePairedDevice(
            lifecycleOwner,
            smartCapStateData,
            smartCapMacAddress,
            smartCap?.displayName ?: ""
        )
    }
}
