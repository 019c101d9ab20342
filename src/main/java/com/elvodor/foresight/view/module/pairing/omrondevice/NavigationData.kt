package com.elvodor.foresight.view.module.pairing.omrondevice

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * What one pairing screen hands the next (intent extra or fragment argument
 * "EXTRA_NAVIGATION_DATA"): the device being paired.
 */
@Parcelize
data class NavigationData(
    var device: Device? = null
) : Parcelable

/**
 * The device being paired, as the pairing screens show it: [image] names its drawable.
 */
@Parcelize
data class Device(
    var image: String? = null
) : Parcelable
