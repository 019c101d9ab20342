/*
 * Holds one EKG device entry read from JSON by Gson through the serialized names and passes it
 * between Android components as a Parcelable. writeToParcel writes every field in constructor
 * order, with the introduction messages written as a count followed by each message's own parcel
 * form. Creator.createFromParcel reads the values back positionally in that same order, so the two
 * sequences must change together. CREATOR is the static field Android's Parcelable mechanism looks
 * up to rebuild instances.
 */
package com.elvodor.foresight.utility.parser.models.ekgsettings

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import com.google.gson.annotations.SerializedName as JsonName
import s9.SelectableDevice

data class EKGConfigDevice(
    @field:JsonName("category") val category: Int,
    @field:JsonName("enabled") val enabled: Boolean,
    @field:JsonName("image") val image: String,
    @field:JsonName("instructionalVideo") val instructionalVideo: String,
    @field:JsonName("deviceAlreadyConnectedMessage")
    var deviceAlreadyConnectedMessage: String? = null,
    @field:JsonName("introductionMessages") val introductionMessages: ArrayList<EKGIntroductionMessage>,
    @field:JsonName("instructionManualUrl") var instructionManualUrl: String,
    @field:JsonName("disclaimerMessage") var disclaimerMessage: String,
    @field:JsonName("name") override var name: String?,
    @field:JsonName("displayName") override var displayName: String? = null,
    @field:JsonName("listImage") override var listImage: String? = null,
    @field:JsonName("identifier") override var identifier: String? = null,
    @field:JsonName("secondaryIdentifier") override var secondaryIdentifier: String? = null,
    @field:JsonName("deviceType") var deviceType: String? = null,
    @field:JsonName("pairingTipMessage") override var pairingTipMessage: String? = null,
    @field:JsonName("introductionMessage") override var introductionMessage: String? = null,
    override var isSelected: Boolean = false,
    @field:JsonName("instructionsNote") var instructionsNote: String
) : SelectableDevice(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(category)
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats any nonzero value
        // as true.
        writeInt(if (enabled) 1 else 0)
        writeString(image)
        writeString(instructionalVideo)
        writeString(deviceAlreadyConnectedMessage)
        // The size goes first so the reader knows how many messages follow. For two messages, this
        // writes 2 and then four strings.
        writeInt(introductionMessages.size)
        introductionMessages.forEach { it.writeToParcel(this, flags) }
        writeString(instructionManualUrl)
        writeString(disclaimerMessage)
        writeString(name)
        writeString(displayName)
        writeString(listImage)
        writeString(identifier)
        writeString(secondaryIdentifier)
        writeString(deviceType)
        writeString(pairingTipMessage)
        writeString(introductionMessage)
        // isSelected is parceled as well, so a device keeps its selection when it is passed
        // between components.
        writeInt(if (isSelected) 1 else 0)
        writeString(instructionsNote)
        Unit
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<EKGConfigDevice> {
        /**
         * Arguments are read in the exact order writeToParcel wrote them. The !! reads throw
         * NullPointerException if the parcel holds null for image, instructionalVideo,
         * instructionManualUrl, disclaimerMessage or instructionsNote.
         */
        override fun createFromParcel(parcel: Parcel): EKGConfigDevice = EKGConfigDevice(
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            ArrayList<EKGIntroductionMessage>().apply {
                // The count is read before the loop, and each message consumes its own two strings
                // from the same parcel.
                val count = parcel.readInt()
                repeat(count) {
                    add(EKGIntroductionMessage.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<EKGConfigDevice?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EKGConfigDevice> = Creator()
    }
}
