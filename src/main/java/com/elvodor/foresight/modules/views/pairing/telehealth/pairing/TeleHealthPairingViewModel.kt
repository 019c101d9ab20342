/*
 * Runs the screen flow for pairing a telehealth device. startSearching shows the search views,
 * posts the searching title and starts pairing for the current device through TeleHealthManager.
 * Its callbacks store the returned peripheral and post single events for connection state, success
 * or failure status. startPairing then saves that peripheral locally, and attachLifecycle saves it
 * to the cloud. Both do nothing until a callback has set a non-null peripheral, so they must run
 * after pairing reports back.
 */
package com.elvodor.foresight.modules.views.pairing.telehealth.pairing

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.parsers.telehealthconfig.model.TeleHealthDevice
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.extensions.buildSpannableWithIcon
import com.elvodor.foresight.global.utils.extensions.getDrawableFromName
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.pairing.DevicePairingRepository
import com.elvodor.omronconnect.R

import app.connectivity.TeleHealthManager

import jp.co.dorvaren.ble.enumerate.OHQConnectionState

import kotlinx.coroutines.launch

internal class TeleHealthPairingViewModel(application: Application) : AndroidViewModel(application) {

    private val context: Context = ForesightApplication.accessor.getInstance()
    private val pairingManager = DevicePairingRepository(context)

    /**
     * Must be set before startSearching; if it is null, the search views still turn on but no
     * pairing starts.
     */
    var device: TeleHealthDevice? = null
    /**
     * Set by both pairing callbacks; a failure may leave it null.
     */
    var peripheral: IxdadexPeripheral? = null
    /**
     * Set only on pairing success, from the flag the callback reports.
     */
    var connected: Boolean = false

    val message = MutableLiveData<String?>()
    val view = SingleEventLiveData<View>()
    val searching = SingleEventLiveData<Boolean>()
    val tipVisible = SingleEventLiveData<Boolean>()
    val progressVisible = SingleEventLiveData<Boolean>()
    val connectionState = SingleEventLiveData<OHQConnectionState>()
    val pairingComplete = SingleEventLiveData<Boolean>()
    val status = SingleEventLiveData<Int>()

    /**
     * Computed on each read from the current device, so it follows any later change to device.
     */
    val instructionImage: Drawable? get() = context.getDrawableFromName(device?.telehealthInstructionForStep3Image)
    /**
     * Yields null when the device or its localized message is missing; otherwise the text is built
     * with a Bluetooth icon.
     */
    val searchingMessage: SpannableString? get() = device?.searchingMessage.getLocalizedString()?.let { buildSpannableWithIcon(it, R.drawable.bluetooth_logo, R.string.placeholder_bluetooth_label, true) }
    val pairingTipMessage: SpannableString? get() = device?.pairingTipMessage.getLocalizedString()?.let { buildSpannableWithIcon(it, R.drawable.bluetooth_logo, R.string.placeholder_bluetooth_label, true) }
    /**
     * Exposes the repository's save-error events, so the UI can observe failures from startPairing
     * and attachLifecycle.
     */
    val pairingMessages get() = pairingManager.saveErrorLiveData

    fun startPairing() {
        peripheral?.let {
            pairingManager.saveDevice(it)
        }
    }

    fun showPairingMessage() {
        // postValue can be called from any thread, while the direct value setter in
        // showSearchingTitle must run on the main thread.
        message.postValue(device?.pairingMessage.getLocalizedString())
    }

    fun showSearchingTitle() {
        message.value = device?.searchingTitle.getLocalizedString()
    }

    fun startSearching() {
        updateVisibility(true)
        showSearchingTitle()
        device?.let {
            TeleHealthManager.startPairing(it, pairingCallback = object : TeleHealthManager.PairingCallback {
                override fun onConnectionStateChanged(state: OHQConnectionState) {
                    viewModelScope.launch {
                        connectionState.postValue(state)
                    }
                }

                override fun onPairSuccess(peripheral: IxdadexPeripheral, isConnected: Boolean) {
                    // The qualified name is needed because the callback's parameter is also called
                    // peripheral.
                    this@TeleHealthPairingViewModel.peripheral = peripheral
                    connected = isConnected
                    viewModelScope.launch {
                        pairingComplete.postValue(true)
                    }
                }

                override fun onPairFailure(status: Int, peripheral: IxdadexPeripheral?) {
                    // Overwrites any earlier peripheral, even with null, so a later startPairing
                    // or attachLifecycle may do nothing.
                    this@TeleHealthPairingViewModel.peripheral = peripheral
                    viewModelScope.launch {
                        this@TeleHealthPairingViewModel.status.postValue(status)
                    }
                }
            })
        }
    }

    fun stopSearching() {
        // Only stops the scan; the search views stay visible until updateVisibility(false) is
        // called.
        TeleHealthManager.stopScan()
    }

    fun setView(view: View) {
        this.view.value = view
    }

    fun attachLifecycle(lifecycleOwner: LifecycleOwner) {
        // The lifecycle owner passed here is handed to the repository's cloud save.
        peripheral?.let { pairedDevice ->
            pairingManager.saveDeviceToCloud(lifecycleOwner, pairedDevice)
        }
    }

    // Shows or hides the searching, tip and progress views together.
    fun updateVisibility(value: Boolean) {
        // postValue lets the pairing callbacks and other threads call this.
        searching.postValue(value)
        tipVisible.postValue(value)
        progressVisible.postValue(value)
    }
}
