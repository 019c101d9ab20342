/*
 * Gson fills an instance from JSON by the @SerializedName keys, so a Kotlin property can be
 * renamed without changing the key it reads. Every constructor parameter has a default, so Kotlin
 * also generates a no-argument constructor, and keys missing from the JSON keep their defaults of
 * null, false or 0. Seven properties override BaseDevice's, so code holding the base type reads
 * the same values. @Parcelize writes and restores all constructor properties, and the data class
 * compares, hashes and copies over that same set.
 */
package com.elvodor.foresight.global.devicemanager.parser.model

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One device model of R.raw.device_models: its group ids, how many users it holds, its category
 * and the images and messages of its pairing and transfer screens.
 */
@Parcelize
data class IxdadexDevice(
    @SerializedName("name")
    override var name: String? = null,

    @SerializedName("displayName")
    override var displayName: String? = null,

    @SerializedName("listImage")
    override var listImage: String? = null,

    @SerializedName("identifier")
    override var identifier: String? = null,

    @SerializedName("secondaryIdentifier")
    override var secondaryIdentifier: String? = null,

    @SerializedName("pairingTipMessage")
    override var pairingTipMessage: String? = null,

    @SerializedName("introductionMessage")
    override var introductionMessage: String? = null,

    @SerializedName("category")
    var category: Int? = null,

    @SerializedName("isEnabled")
    var isEnabled: Boolean = false,

    @SerializedName("isPrimary")
    var isPrimary: Boolean = false,

    @SerializedName("isLegacy")
    var isLegacy: Boolean = false,

    @SerializedName("isHN")
    var isHN: Boolean = false,

    @SerializedName("isTelehealth")
    var isTelehealth: Boolean = false,

    @SerializedName("isTimeoutErrorRequired")
    var isTimeoutErrorRequired: Boolean = false,

    @SerializedName("noOfUsers")
    var noOfUsers: Int = 0,

    @SerializedName("deviceGroupIDKey")
    var deviceGroupIDKey: String? = null,

    @SerializedName("deviceGroupIncludedGroupIDKey")
    var deviceGroupIncludedGroupIDKey: String? = null,

    @SerializedName("secondaryDeviceGroupIncludedGroupIDKey")
    var secondaryDeviceGroupIncludedGroupIDKey: String? = null,

    @SerializedName("introductionImage")
    var introductionImage: String? = null,

    @SerializedName("searchingImage")
    var searchingImage: String? = null,

    @SerializedName("successImage")
    var successImage: String? = null,

    @SerializedName("errorImage")
    var errorImage: String? = null,

    @SerializedName("userSelectionImage")
    var userSelectionImage: String? = null,

    @SerializedName("deviceHighlightTransferImage")
    var deviceHighlightTransferImage: String? = null,

    @SerializedName("deviceHighlightPairingImage")
    var deviceHighlightPairingImage: String? = null,

    @SerializedName("bluetoothButtonImage")
    var bluetoothButtonImage: String? = null,

    @SerializedName("dataTransferButton")
    var dataTransferButton: String? = null,

    @SerializedName("dataTransferButtonPosition")
    var dataTransferButtonPosition: String? = null,

    @SerializedName("pairingVideo")
    var pairingVideo: String? = null,

    @SerializedName("searchingMessage")
    var searchingMessage: String? = null,

    @SerializedName("pairingMessage")
    var pairingMessage: String? = null,

    @SerializedName("pairingSuccessMessage")
    var pairingSuccessMessage: String? = null,

    @SerializedName("pairingSuccessTipMessage")
    var pairingSuccessTipMessage: String? = null,

    @SerializedName("pairingErrorMessage")
    var pairingErrorMessage: String? = null,

    @SerializedName("errorMessage")
    var errorMessage: String? = null,

    @SerializedName("descriptionMessage")
    var descriptionMessage: String? = null,

    @SerializedName("userSelectionMessage")
    var userSelectionMessage: String? = null,

    @SerializedName("userSelectionTipMessage")
    var userSelectionTipMessage: String? = null,

    @SerializedName("allUsersAssignedMessage")
    var allUsersAssignedMessage: String? = null,

    @SerializedName("syncErrorMessage")
    var syncErrorMessage: String? = null,

    @SerializedName("syncErrorMessageMultipleDevice")
    var syncErrorMessageMultipleDevice: String? = null,

    @SerializedName("syncAllDataMessage")
    var syncAllDataMessage: String? = null,

    @SerializedName("dataTransferMessage")
    var dataTransferMessage: String? = null,

    @SerializedName("deviceTestingMessage")
    var deviceTestingMessage: String? = null,

    @SerializedName("deviceAlreadyConnectedMessage")
    var deviceAlreadyConnectedMessage: String? = null,

    @SerializedName("cancelPairing")
    var cancelPairing: String? = null,

    @SerializedName("unpairMessage")
    var unpairMessage: String? = null,

    @SerializedName("userDisplayName")
    var userDisplayName: String? = null,

    @SerializedName("priorityOfTransfer")
    var priorityOfTransfer: Int? = null
) : BaseDevice() {
    /** The older screens' names: the device's group id and its list image. */
    val deviceId: String? get() = deviceGroupIDKey
    // Computed on each read and has no backing field, so it follows later changes to listImage.
    // Like deviceId, it is declared in the body, not the constructor, so it is not parcelled,
    // compared in equals or carried by copy. Gson works on fields, so it neither reads nor writes
    // these two properties.
    val image: String? get() = listImage
}
