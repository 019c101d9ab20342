package com.elvodor.foresight.global.database.entities.devices

import com.zalrelio.android.entity.CapConnectionState

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A Realm object for a smart cap; non-null fields get their defaults in init.
 */
open class SmartCapDevice : RealmObject(){

    /** Identification of the station on the device's side*/
    var macAddress: String

    // Station manufacturer local name
    @PrimaryKey
    var deviceLocalName: String

    //Model Name of the station from DoseSmart
    var deviceModel: String

    // Model of the name
    var modelName: String? = null

    var serialId: String? = null

    //Series of the device SMART_CAP
    var deviceModelSeries: String? = null

    // string useful for UI representation and to differentiate among the device's types
    var name: String? = null

    //the first name given from the user during 'add accessory step
    var displayName: String

    // timestamp for the last time we found a connection to the device
    var updatedTimestamp: Long = 0

    /**
     * This means it has been sync successfully with the datalogs*/
    var isSynced: Boolean = false

    //currentUser index among the managing Users
    var userNumberInDevice: Int = 0

    //auto sync for realm
    var autoSync: Int

    // if we want to call the datalogs files
    var dci: Int

    // app mode the device was stored with
    var app: String? = null

    /** marks if device is still active*/
    var isActive = false

    /**
     * binding status of the cap, "UNBOUND" when not bound*/
    var bindingStatus: String
    var connectedStatus: String

    
    init {
        deviceLocalName = ""
        // An unset address holds this placeholder text, not an empty string.
        macAddress = "macAddress"
        deviceModel = ""
        displayName = ""
        userNumberInDevice = 1
        autoSync = 1
        dci = -1
        // A new cap starts unbound and disconnected. connectedStatus keeps the enum constant's
        // name as a string, so use valueOf to read it back.
        bindingStatus = "UNBOUND"
        connectedStatus = CapConnectionState.DISCONNECTED.name
    }

}
