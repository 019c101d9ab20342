/*
 * Holds one address option with a selection flag and implements Parcelable so it can travel
 * between Android components through a Parcel.
 */
package settings.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * Model used for storing a Smart Cap verify address
 *
 */
data class SmartCapVerifyAddress(
    var type : String? = null,
    var addressLine1 : String? = null,
    var addressLine2 : String? = null,
    var city : String? = null,
    var state : String? = null,
    var zipCode : String? = null,
    var isSelected : Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the six strings in constructor order and then the flag, and createFromParcel must
     * read them back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(addressLine1)
        parcel.writeString(addressLine2)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(zipCode)
        // True is stored as 1 and false as 0.
        parcel.writeInt(if(isSelected) 1 else 0)
    }

    @SuppressLint("ParcelClassLoader")
    class SmartCapVerifyAddressCreator : Parcelable.Creator<SmartCapVerifyAddress> {
        override fun createFromParcel(parcel: Parcel): SmartCapVerifyAddress {
            // Fields are read by position, and any nonzero flag value counts as selected.
            return SmartCapVerifyAddress(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SmartCapVerifyAddress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmartCapVerifyAddress> = SmartCapVerifyAddressCreator()
    }
}
