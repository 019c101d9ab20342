/*
 * Holds optional one-time reward entries that Gson fills from the JSON keys named in each
 * @SerializedName, and lets them be passed through Android Parcels. Each entry stays null when its
 * key is absent from the response. getRewardsOneTimeData turns the present entries into a list.
 * writeToParcel and the private Parcel constructor must walk the ten fields in the same fixed
 * order, because the parcel stores no field names, only a presence flag followed by the nested
 * model's data for each slot.
 */
package com.elvodor.foresight.global.datasource.network.rewards.responsemodels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every field is a var with a null default, so Gson can build an instance and set only the keys it
 * finds; code reading these fields must handle null for each one.
 */
data class RewardsOneTime(
    @SerializedName("premiumReportQuestions")
                                            var premiumReportQuestions: OneTimeRewardsModel? = null,
    @SerializedName("bpDevicePairing")
    var bpDevicePairing: OneTimeRewardsModel? = null,
    @SerializedName("subscriptionPayment")
    var subscriptionPayment: OneTimeRewardsModel? = null,
    @SerializedName("generatedPremiumReport")
    var generatedPremiumReport: OneTimeRewardsModel? = null,
    @SerializedName("weightGoal")
    var weightGoal: OneTimeRewardsModel? = null,
    @SerializedName("newUser")
    var newUser: OneTimeRewardsModel? = null,
    @SerializedName("bpReading")
    var bpReading: OneTimeRewardsModel? = null,
    @SerializedName("activityGoal")
    var activityGoal: OneTimeRewardsModel? = null,
    @SerializedName("dosesmartCapPairing")
    var dosesmartCapPairing: OneTimeRewardsModel? = null,
    @SerializedName("weightReading")
    var weightReading: OneTimeRewardsModel? = null
) : Parcelable {

    /**
     * Returns a fresh list of new OneTimeRewardsModel instances, each built from the pointsEarned,
     * category, maxPoints and sortOrder of a non-null entry. Null entries are skipped, so a
     * response with none of the keys yields an empty list.
     */
    fun getRewardsOneTimeData(): ArrayList<OneTimeRewardsModel> {
        val list = arrayListOf<OneTimeRewardsModel>()
        // Entries are appended alphabetically by field name, not in declaration order; with only
        // weightReading and activityGoal set, the list is [activityGoal, weightReading]. Nothing
        // here orders by sortOrder, so any such ordering has to happen in the caller.
        activityGoal?.let {
            list.add(
                OneTimeRewardsModel(
                    it.pointsEarned,
                    it.category,
                    it.maxPoints,
                    it.sortOrder
                )
            )
        }

        bpDevicePairing?.let {
            list.add(
                OneTimeRewardsModel(
                    it.pointsEarned,
                    it.category,
                    it.maxPoints,
                    it.sortOrder
                )
            )
        }

        bpReading?.let {
            list.add(
                OneTimeRewardsModel(
                    it.pointsEarned,
                    it.category,
                    it.maxPoints,
                    it.sortOrder
                )
            )
        }

        dosesmartCapPairing?.let {
            list.add(
                OneTimeRewardsModel(
                    it.pointsEarned,
                    it.category,
                    it.maxPoints,
                    it.sortOrder
                )
            )
        }

        generatedPremiumReport?.let {
            list.add(
                OneTimeRewardsModel(
                    it.pointsEarned,
                    it.category,
                    it.maxPoints,
                    it.sortOrder
                )
            )
        }

        newUser?.let {
            list.add(
                OneTimeRewardsModel(
                    it.pointsEarned,
                    it.category,
                    it.maxPoints,
                    it.sortOrder
                )
            )
        }

        premiumReportQuestions?.let {
            list.add(
                OneTimeRewardsModel(
                    it.pointsEarned,
                    it.category,
                    it.maxPoints,
                    it.sortOrder
                )
            )
        }

        subscriptionPayment?.let {
            list.add(
                OneTimeRewardsModel(
                    it.pointsEarned,
                    it.category,
                    it.maxPoints,
                    it.sortOrder
                )
            )
        }

        weightGoal?.let {
            list.add(
                OneTimeRewardsModel(
                    it.pointsEarned,
                    it.category,
                    it.maxPoints,
                    it.sortOrder
                )
            )
        }

        weightReading?.let {
            list.add(
                OneTimeRewardsModel(
                    it.pointsEarned,
                    it.category,
                    it.maxPoints,
                    it.sortOrder
                )
            )
        }

        // The list size is between zero and ten, one element per present entry.
        return list
    }

    // Each field is preceded by a presence flag (non-zero when the model follows).
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) OneTimeRewardsModel.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) OneTimeRewardsModel.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) OneTimeRewardsModel.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) OneTimeRewardsModel.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) OneTimeRewardsModel.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) OneTimeRewardsModel.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) OneTimeRewardsModel.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) OneTimeRewardsModel.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) OneTimeRewardsModel.CREATOR.createFromParcel(parcel) else null },
        parcel.readInt().let { if (it != 0) OneTimeRewardsModel.CREATOR.createFromParcel(parcel) else null }
    ) {
    }

    /**
     * Writes in declaration order, from premiumReportQuestions first to weightReading last, which
     * is the order the private constructor reads its arguments; reordering either side shifts
     * every later slot. With only newUser set, the stream is 0,0,0,0,0,1, then newUser's data,
     * then 0,0,0,0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The let block ends with writeToParcel's Unit result, which is non-null, so the elvis
        // branch runs only when the field itself is null, and a slot never receives two flags.
        premiumReportQuestions?.let {
            parcel.writeInt(1)
            // The nested model's data follows its flag directly, which is where the constructor
            // calls OneTimeRewardsModel.CREATOR.createFromParcel after reading a non-zero flag.
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        bpDevicePairing?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        subscriptionPayment?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        generatedPremiumReport?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        weightGoal?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)


        newUser?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        bpReading?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        activityGoal?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)


        dosesmartCapPairing?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        weightReading?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }

    /**
     * Returns zero because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator through a static field named CREATOR, so the
     * companion object has to keep that name.
     */
    companion object CREATOR : Parcelable.Creator<RewardsOneTime> {
        override fun createFromParcel(parcel: Parcel): RewardsOneTime {
            return RewardsOneTime(parcel)
        }

        override fun newArray(size: Int): Array<RewardsOneTime?> {
            // Returns an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }

}
