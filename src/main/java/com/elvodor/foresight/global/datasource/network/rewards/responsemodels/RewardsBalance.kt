/*
 * Carries a rewards balance response, mapped by Gson, and lets it pass between Android components
 * as a Parcelable. writeToParcel writes the two longs, then an int marker, then the nested
 * calculation's own fields, and CREATOR reads them back in that same order.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.elvodor.foresight.global.datasource.network.BaseResponseBody

/**
 * Helper object which contains rewards balance.
 */
data class RewardsBalance(

    @SerializedName("modifiedDate")
    var modifiedDate: Long = 0,

    @SerializedName("balance")
    var balance: Long = 0,

    @SerializedName("rewardsCalculation")
    var rewardsCalculation: RewardsCalculation? = null
): BaseResponseBody(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(modifiedDate)
        parcel.writeLong(balance)

        // The marker is 1 when a calculation is present and 0 when it is null, which lets
        // createFromParcel decide whether nested calculation fields follow.
        if (rewardsCalculation != null) {
            parcel.writeInt(1)
            rewardsCalculation!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<RewardsBalance> = object : Parcelable.Creator<RewardsBalance> {

            override fun createFromParcel(parcel: Parcel): RewardsBalance {
                // Named arguments are evaluated as written, so the reads run modifiedDate,
                // balance, marker, then calculation, matching writeToParcel.
                return RewardsBalance(modifiedDate = parcel.readLong(),
                        balance = parcel.readLong(),
                        rewardsCalculation =
                        if(parcel.readInt() != 0) {
                            RewardsCalculation.CREATOR.createFromParcel(parcel)
                        } else null)
            }

            override fun newArray(size: Int): Array<RewardsBalance?> {
                return arrayOfNulls(size)
            }
        }
    }
}
