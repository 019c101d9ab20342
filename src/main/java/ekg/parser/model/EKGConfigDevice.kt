/*
 * Holds one EKG device's configuration as deserialized by Gson from the keys named in the
 * annotations, and carries hand-written parcel code. writeToParcel emits the fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order, so any field that is
 * added, removed or reordered must change both. Booleans travel as ints, and the introduction
 * messages travel as a count followed by each message's own parcel form.
 */
package ekg.parser.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.devicemanager.parser.model.BaseDevice

data class EKGConfigDevice(@SerializedName("category") val category: Int,
                           @SerializedName("enabled") private val enabled: Boolean,
                           @SerializedName("image") val image: String,
                           @SerializedName("instructionalVideo") val instructionalVideo: String,
                           @SerializedName("deviceAlreadyConnectedMessage") val deviceAlreadyConnectedMessage: String?,
                           @SerializedName("introductionMessages") private val introductionMessages: ArrayList<EKGIntroductionMessage>,
                           @SerializedName("instructionManualUrl") private val instructionManualUrl: String,
                           @SerializedName("disclaimerMessage") private val disclaimerMessage: String,
                           @SerializedName("name") override var name: String?,
                           @SerializedName("displayName") override var displayName: String?,
                           @SerializedName("listImage") override var listImage: String?,
                           @SerializedName("identifier") override var identifier: String?,
                           @SerializedName("secondaryIdentifier") override var secondaryIdentifier: String?,
                           @SerializedName("deviceType") private val deviceType: String?,
                           @SerializedName("pairingTipMessage") override var pairingTipMessage: String?,
                           @SerializedName("introductionMessage") override var introductionMessage: String?,
                           override var isSelected: Boolean
) : BaseDevice() {
    // deviceType, disclaimerMessage and introductionMessages are private, so Kotlin generates no
    // getters of its own, and these explicit functions do not clash with them on the JVM.
    fun getDeviceType(): String? {
        return deviceType
    }  fun getDisclaimerMessage(): String {
        return disclaimerMessage
    }  fun getIntroductionMessages(): ArrayList<EKGIntroductionMessage> {
        return introductionMessages
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EKGConfigDevice> {
            override fun createFromParcel(parcel: Parcel): EKGConfigDevice {
                // Arguments follow the constructor order and mirror writeToParcel. Fields read
                // with !! throw NullPointerException if a null string was written there.
                return EKGConfigDevice(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    // list size followed by each message, without null markers
                    parcel.readInt().let { count ->
                        ArrayList<EKGIntroductionMessage>(count).apply {
                            // Each message consumes its own two strings from the shared parcel, so
                            // the count must match exactly what was written, or every later field
                            // shifts.
                            repeat(count) { add(EKGIntroductionMessage.CREATOR.createFromParcel(parcel)) }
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
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<EKGConfigDevice?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(category)
            // Stored as 1 or 0, and the reader treats any non-zero int as true.
            writeInt((if (enabled) 1 else 0))
            writeString(image)
            writeString(instructionalVideo)
            writeString(deviceAlreadyConnectedMessage)
            // list size followed by each message, without null markers
            writeInt(introductionMessages.size)
            // Messages are written with flags 0 and no per-item null marker, matching the
            // count-then-items read loop.
            for (message in introductionMessages) {
                message.writeToParcel(this, 0)
            }
            writeString(instructionManualUrl)
            writeString(disclaimerMessage)
            // These nullable strings are read back with plain readString, so null values
            // round-trip.
            writeString(name)
            writeString(displayName)
            writeString(listImage)
            writeString(identifier)
            writeString(secondaryIdentifier)
            writeString(deviceType)
            writeString(pairingTipMessage)
            writeString(introductionMessage)
            // isSelected has no SerializedName, so Gson matches it by the field name itself.
            writeInt((if (isSelected) 1 else 0))
        }
    }
}
