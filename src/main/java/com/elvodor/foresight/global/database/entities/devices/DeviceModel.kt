/*
 * Bundles a network UserDevice with a list of integer user numbers.
 */
package com.elvodor.foresight.global.database.entities.devices

import com.elvodor.foresight.global.datasource.network.userdevices.responsemodels.UserDevice

import java.util.ArrayList

/**
 * Equality, hashCode and copy() come from the data class and cover both properties.
 */
data class DeviceModel(val userDevice: UserDevice, val userList: ArrayList<Int>)
