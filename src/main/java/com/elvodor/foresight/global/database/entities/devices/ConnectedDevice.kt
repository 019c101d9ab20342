package com.elvodor.foresight.global.database.entities.devices

import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.database.entities.user.SequenceNumber

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Stored as a Realm object, so the class stays open and every non-null field gets its default in
 * init instead of from a constructor argument.
 */
open class ConnectedDevice: RealmObject(){
    // the uuid of the device
    var uuid: String

    //The serialId of the device
    var serialId: String

    //Local name of the device
    @PrimaryKey
    var localName: String

    //super user Name
    var name: String? = null

    //Name during pairing or a generic character string
    var displayName: String? = null

    //Model of the device
    var deviceModel: String? = null

    //Series of the device
    var deviceModelSeries: String? = null

    // Model of the name
    var modelName: String? = null

    //the group ID Key for linking Users to Devices
    var groupIdKey: String? = null

    var groupIncludedIdKey: String? = null

    var updatedTimestamp: Long = 0

    //the status of sync true or false
    var isSynced: Boolean

    //states if device on this station is active
    var isActive = false

    //currentUser index among the managing Users
    var userNumberInDevice: Int

    // user numbers of the users managing this device
    var userNumberList: RealmList<@JvmSuppressWildcards Int>

    var sequenceNumber: RealmList<SequenceNumber>? = null

    //the device should get synced automatically based on the settings, (0 = manually, 1= always sync)
    var autoSync: Int

    var dci: Int

    // app mode the device was stored with
    var app: String

    // vital priority of the device
    var priority: Int = 0

    var isTelehealth: Boolean = false

    // true when the device is paired with more than one user
    var devicePairedWithMultiUsers = false

    /**
     * A new record starts synced, as user number 1, with auto sync on and dci -1.
     */
    init{
        localName = ""
        uuid = ""
        serialId = ""
        isSynced = true
        userNumberInDevice = 1
        userNumberList = RealmList()
        dci = -1
        autoSync = 1
        // The app mode is read once when the object is created, so later mode changes do not
        // update this field.
        app = UserProfileManager.instance.getAppMode()
    }

}
