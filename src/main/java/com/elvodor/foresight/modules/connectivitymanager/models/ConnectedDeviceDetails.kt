package com.elvodor.foresight.modules.connectivitymanager.models

import java.io.Serializable

/**
 * Implements Serializable, so every field type must stay serializable; String, Boolean and
 * ArrayList<Int> all are.
 */
class ConnectedDeviceDetails : Serializable {
    var localName: String? = null
    var displayName: String? = null
    var uuid: String? = null
    /**
     * User Account combination
     */
    var userNumberList: ArrayList<Int> = ArrayList()

    /**
     * 1 - Telehealth, 0 - normal forsight device
     */
    var isTelehealth: Boolean = false

    /**
     * 1 - blood pressure, 0 - other device
     */
    var isTypeBloodPressure: Boolean = false
}
