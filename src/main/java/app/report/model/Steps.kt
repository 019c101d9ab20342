package app.report.model

import android.os.Parcel
import android.os.Parcelable

/**
 * This class hold steps data with some additional detail.
 * In some cases, the steps data was fetched from other source like
 * from GoogleFit, we need to preserve this information
 */
data class Steps(val steps: Long, val isFromGoogleFit: Boolean): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(steps)
            // The flag is stored as an int after steps, 1 for true and 0 for false.
            // createFromParcel treats any non-zero value as true.
            writeInt(if(isFromGoogleFit) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = StepsCreator()
    }

    class StepsCreator: Parcelable.Creator<Steps>{
        override fun createFromParcel(parcel: Parcel): Steps {
            return Steps(parcel.readLong(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Steps?> {
            return arrayOfNulls(size)
        }
    }
}
