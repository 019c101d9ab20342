/*
 * Holds a currency, cash value and points, mapped by Gson, and is parcelled either alone or nested
 * inside a RewardsBalance parcel. Writes and reads must keep one field order: string, int, then
 * long.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Helper object which contains rewards calculation. This is returned within RewardsBalance
 */
data class RewardsCalculation(

    @SerializedName("currency")
    var currency: String? = null,

    @SerializedName("cashValue")
    var cashValue: Int = 0,

    @SerializedName("points")
    var points: Long = 0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString returns it, so a missing currency survives the
        // round trip.
        parcel.writeString(currency)
        parcel.writeInt(cashValue)
        parcel.writeLong(points)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<RewardsCalculation> = object : Parcelable.Creator<RewardsCalculation> {

            override fun createFromParcel(parcel: Parcel): RewardsCalculation {
                // Argument order fixes read order, and changing it desynchronises both this parcel
                // and the enclosing balance parcel.
                return RewardsCalculation(currency = parcel.readString(),
                        cashValue = parcel.readInt(),
                        points = parcel.readLong())
            }

            override fun newArray(size: Int): Array<RewardsCalculation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
