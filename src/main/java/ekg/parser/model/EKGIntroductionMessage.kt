/*
 * A description and image pair for one introduction message, filled by Gson from JSON and parceled
 * as two strings, description first, so that it can be nested inside a parceled device
 * configuration.
 */
package ekg.parser.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EKGIntroductionMessage(
    @SerializedName("description") private val description: String,
    @SerializedName("image") private val image: String
) : Parcelable {
    fun getDescription(): String {
        return description
    }    fun getImage(): String {
        return image
    }
    companion object CREATOR : Parcelable.Creator<EKGIntroductionMessage> {
        override fun createFromParcel(parcel: Parcel): EKGIntroductionMessage {
            // Reads in the order writeToParcel writes, and a null string throws at !!.
            return EKGIntroductionMessage(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EKGIntroductionMessage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(description)
            writeString(image)
        }
    }
}
