/*
 * Gson fills the fields by their @SerializedName keys, and because every constructor parameter has
 * a default, keys missing from the JSON keep null or false. Seven properties override
 * BaseDevice's. isSelected also overrides one but has no @SerializedName, so Gson matches it under
 * its own field name. Being a constructor property, isSelected is carried by @Parcelize and
 * counted in equals and hashCode, so changing it changes the device's hash while the device sits
 * in a hash set or serves as a map key.
 */
package com.elvodor.foresight.global.parsers.telehealthconfig.model

import com.elvodor.foresight.global.devicemanager.parser.model.BaseDevice
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One telehealth device of R.raw.telehealth_config: its group ids, the order its readings are
 * transferred in, and the names and messages its screens and sync errors show.
 */
@Parcelize
data class TeleHealthDevice(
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

    @SerializedName("deviceGroupIDKey")
    var deviceGroupIDKey: String? = null,

    @SerializedName("deviceGroupIncludedGroupIDKey")
    var deviceGroupIncludedGroupIDKey: String? = null,

    @SerializedName("secondaryDeviceGroupIncludedGroupIDKey")
    var secondaryDeviceGroupIncludedGroupIDKey: String? = null,

    @SerializedName("introductionImage")
    var introductionImage: String? = null,

    @SerializedName("dataTransferButtonPosition")
    var dataTransferButtonPosition: String? = null,

    @SerializedName("userDisplayName")
    var userDisplayName: String? = null,

    @SerializedName("priorityOfTransfer")
    var priorityOfTransfer: Int? = null,

    @SerializedName("syncErrorMessage")
    var syncErrorMessage: String? = null,

    @SerializedName("syncErrorMessageMultipleDevice")
    var syncErrorMessageMultipleDevice: String? = null,

    @SerializedName("cancelTestingMessage")
    var cancelTestingMessage: String? = null,

    @SerializedName("unpairMessage")
    var unpairMessage: String? = null,
    @SerializedName("migrationInstructionMessage")
    var migrationInstructionMessage: String? = null,
    @SerializedName("migrationInstructionImage")
    var migrationInstructionImage: String? = null,
    @SerializedName("errorImage")
    var errorImage: String? = null,
    @SerializedName("telehealthInstructionForStep1")
    var telehealthInstructionForStep1: String? = null,
    @SerializedName("telehealthInstructionForStep1Image")
    var telehealthInstructionForStep1Image: String? = null,
    @SerializedName("telehealthInstructionForStep2")
    var telehealthInstructionForStep2: String? = null,
    @SerializedName("telehealthInstructionForStep2Image")
    var telehealthInstructionForStep2Image: String? = null,
    @SerializedName("telehealthInstructionForStep3")
    var telehealthInstructionForStep3: String? = null,
    @SerializedName("telehealthInstructionForStep3Image")
    var telehealthInstructionForStep3Image: String? = null,
    @SerializedName("telehealthInstructionMessageForStep3")
    var telehealthInstructionMessageForStep3: String? = null,
    @SerializedName("beginPairingTitle")
    var beginPairingTitle: String? = null,
    @SerializedName("pairingSuccessTitle")
    var pairingSuccessTitle: String? = null,
    @SerializedName("pairingSuccessMessage")
    var pairingSuccessMessage: String? = null,
    @SerializedName("pairingSuccessMessageWithData")
    var pairingSuccessMessageWithData: String? = null,
    @SerializedName("pairingErrorMessage")
    var pairingErrorMessage: String? = null,
    @SerializedName("successImage")
    var successImage: String? = null,
    @SerializedName("searchingTitle")
    var searchingTitle: String? = null,
    @SerializedName("searchingMessage")
    var searchingMessage: String? = null,
    @SerializedName("pairingMessage")
    var pairingMessage: String? = null,
    @SerializedName("repairMessage")
    var repairMessage: String? = null,

    override var isSelected: Boolean = false
) : BaseDevice() {

    // The property's own getter compiles to getUnpairMessage, so this differently cased name does
    // not clash with it; both return the same field.
    fun getUnPairMessage(): String? = unpairMessage
}
