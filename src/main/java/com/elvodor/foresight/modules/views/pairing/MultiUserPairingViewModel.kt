/*
 * Turns a peripheral's device settings into a sorted list of user slots for the multi-user picker
 * and publishes it through userDevicesLiveData. It also sends the chosen users back to the
 * peripheral. loadUsers resets registeredUsers and availableUsers on each call, so they describe
 * the peripheral loaded last.
 */
package com.elvodor.foresight.modules.views.pairing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import settings.model.MultiUserDevicesModel
import app.connectivity.DeviceTransferManager
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository

class MultiUserPairingViewModel(application: Application) : AndroidViewModel(application){

    private var userDevices = ArrayList<MultiUserDevicesModel>()

    private val _userDevicesLiveData = MutableLiveData<ArrayList<MultiUserDevicesModel>>()

    val userDevicesLiveData: MutableLiveData<ArrayList<MultiUserDevicesModel>> =
        _userDevicesLiveData

    var registeredUsers: ArrayList<Int> = ArrayList()

    var availableUsers: ArrayList<Int> = ArrayList()


    /**
     * This method will load the users
     */
    fun loadUsers(ixdadexPeripheral: IxdadexPeripheral) {

        availableUsers = ArrayList()
        registeredUsers = ArrayList()
        userDevices = ArrayList()

        val settingArray = ixdadexPeripheral.deviceSettings

        var map: HashMap<Any, Any>? = null

        // Only the first settings map that holds the settings key is used. If there is none, both
        // user lists stay empty and an empty list is posted.
        for (settings in settingArray) {

            if (settings.containsKey("IXDADEXDeviceSettingsKey")) {

                map = settings["IXDADEXDeviceSettingsKey"] as HashMap<Any, Any>?

                break

            }

        }

        if (map != null && map.isNotEmpty()) {

            if (map.containsKey("IXDADEXDeviceSettingsRegisteredUsersKey")) {

                registeredUsers = map["IXDADEXDeviceSettingsRegisteredUsersKey"] as ArrayList<Int>

            }

            if (map.containsKey("IXDADEXDeviceSettingsAvailableUsersKey")) {

                availableUsers = map["IXDADEXDeviceSettingsAvailableUsersKey"] as ArrayList<Int>

            }

        }

        // Rows come from availableUsers only; registeredUsers just sets each row's flag. Example:
        // available [1, 2] and registered [2, 5] give rows ("1", false) and ("2", true), and user
        // 5 gets no row.
        for (index in availableUsers.indices) {

            val data = MultiUserDevicesModel(
                availableUsers[index].toString(),
                registeredUsers.contains(availableUsers[index])
            )

            userDevices.add(data)

        }

        // Sorting uses the string form, so "10" sorts before "2".
        userDevices.sortBy { it.userNumber }

        // postValue lets this run off the main thread. The posted list is the same object the view
        // model keeps in userDevices.
        _userDevicesLiveData.postValue(userDevices)

    }


    fun saveDeviceUsers(
        peripheral: IxdadexPeripheral?,
        selectedUsers: ArrayList<Int>?
    ) {

        // A null peripheral sends nothing. selectedUsers is passed on as it is, null included.
        if (peripheral != null) {

            DeviceTransferManager.sendVitalList(peripheral, selectedUsers)

        }

    }


    /**
     * This method uses to check if device is already registered or not with the app
     */
    fun isDeviceRegistered(localName: String): Boolean {

        return ConnectedDeviceRepository.hasPairedMultiUserDevice(localName)

    }

}
