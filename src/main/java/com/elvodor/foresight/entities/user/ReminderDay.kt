/*
 * Holds one optional integer per weekday as a Realm-persisted, Parcelable object, with indices 0
 * (Sunday) through 6 (Saturday) selecting the field. getValue reads a field by that index and
 * updateValue toggles it, so an index outside 0..6 reads null and changes nothing. writeToParcel
 * and createFromParcel must walk the seven fields in the same Sunday-to-Saturday order, as a
 * presence flag followed by the value when present.
 */
package com.elvodor.foresight.entities.user

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject

/**
 * Every parameter defaults to null, which gives the no-argument constructor that createFromParcel
 * calls.
 */
open class ReminderDay(sunday: Int? = null, monday: Int? = null, tuesday: Int? = null, wednesday: Int? = null, thursday: Int? = null, friday: Int? = null, saturday: Int? = null): RealmObject(), Parcelable {

    /**
     * Set to SUNDAY on each construction, but the getters, toggle and parcel code never use it, so
     * it is not carried across a parcel.
     */
    var day: Int? = null
    var sunday: Int? = null
    var monday: Int? = null
    var tuesday: Int? = null
    var wednesday: Int? = null
    var thursday: Int? = null
    var friday: Int? = null
    var saturday: Int? = null

    init {
        this.sunday = sunday
        this.monday = monday
        this.tuesday = tuesday
        this.wednesday = wednesday
        this.thursday = thursday
        this.friday = friday
        this.saturday = saturday

        day = SUNDAY
    }

    companion object {
        const val SUNDAY: Int = 0
        const val MONDAY: Int = 1
        const val TUESDAY: Int = 2
        const val WEDNESDAY: Int = 3
        const val THURSDAY: Int = 4
        const val FRIDAY: Int = 5
        const val SATURDAY: Int = 6

        @JvmField
        val CREATOR: Parcelable.Creator<ReminderDay> = ParcelCreator()
    }

    /**
     * Example: getValue(TUESDAY) returns tuesday, while getValue(7) returns null, the same result
     * as an unset day.
     */
    fun getValue(day: Int): Int? = when(day) {
            SUNDAY -> sunday
            MONDAY -> monday
            TUESDAY -> tuesday
            WEDNESDAY -> wednesday
            THURSDAY -> thursday
            FRIDAY -> friday
            SATURDAY -> saturday
            else -> null
        }

    // Toggles the given day: 0 becomes 1, anything else (including null) becomes 0
    fun updateValue(day: Int) {
        // An index outside 0..6 matches no branch and leaves every field unchanged. Example:
        // monday 0 becomes 1, then 1 becomes 0, and 5 also becomes 0.
        when(day) {
            SUNDAY -> sunday = if (sunday != null && sunday == 0) 1 else 0
            MONDAY -> monday = if (monday != null && monday == 0) 1 else 0
            TUESDAY -> tuesday = if (tuesday != null && tuesday == 0) 1 else 0
            WEDNESDAY -> wednesday = if (wednesday != null && wednesday == 0) 1 else 0
            THURSDAY -> thursday = if (thursday != null && thursday == 0) 1 else 0
            FRIDAY -> friday = if (friday != null && friday == 0) 1 else 0
            SATURDAY -> saturday = if (saturday != null && saturday == 0) 1 else 0
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // A null day writes one int (flag 0), and a set day writes two (flag 1, then the
            // value).
            if (sunday == null) writeInt(0) else { writeInt(1); writeInt(sunday as Int) }
            if (monday == null) writeInt(0) else { writeInt(1); writeInt(monday as Int) }
            if (tuesday == null) writeInt(0) else { writeInt(1); writeInt(tuesday as Int) }
            if (wednesday == null) writeInt(0) else { writeInt(1); writeInt(wednesday as Int) }
            if (thursday == null) writeInt(0) else { writeInt(1); writeInt(thursday as Int) }
            if (friday == null) writeInt(0) else { writeInt(1); writeInt(friday as Int) }
            if (saturday == null) writeInt(0) else { writeInt(1); writeInt(saturday as Int) }
        }
    }

    class ParcelCreator : Parcelable.Creator<ReminderDay> {
        override fun createFromParcel(parcel: Parcel): ReminderDay {
            return ReminderDay().apply {
                // The second readInt runs only after a non-zero flag, which keeps reads aligned
                // with writeToParcel's variable-length layout.
                sunday = if (parcel.readInt() == 0) null else parcel.readInt()
                monday = if (parcel.readInt() == 0) null else parcel.readInt()
                tuesday = if (parcel.readInt() == 0) null else parcel.readInt()
                wednesday = if (parcel.readInt() == 0) null else parcel.readInt()
                thursday = if (parcel.readInt() == 0) null else parcel.readInt()
                friday = if (parcel.readInt() == 0) null else parcel.readInt()
                saturday = if (parcel.readInt() == 0) null else parcel.readInt()
            }
        }

        override fun newArray(size: Int): Array<ReminderDay?> {
            return arrayOfNulls(size)
        }
    }
}
