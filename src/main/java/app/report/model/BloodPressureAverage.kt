/*
 * Holds a systolic and a diastolic average and lets them travel in a Parcel as two ints, systolic
 * first. The nested creator reads them back in that same order.
 */
package app.report.model

import android.os.Parcel
import android.os.Parcelable

/**
 * This class hold the Calculated BP Average
 */
data class BloodPressureAverage(val averageSystolic: Int, val averageDiastolic: Int):
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // This write order must match createFromParcel, which passes the first int it reads as
            // averageSystolic.
            writeInt(averageSystolic)
            writeInt(averageDiastolic)
        }
    }

    companion object {
        @JvmField
        val CREATOR = BloodPressureAverageCreator()
    }

    class BloodPressureAverageCreator: Parcelable.Creator<BloodPressureAverage>{
        override fun createFromParcel(parcel: Parcel): BloodPressureAverage {
            return BloodPressureAverage(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<BloodPressureAverage?> {
            return arrayOfNulls(size)
        }
    }
}
