/*
 * Holds one Int flag per weekday for a reminder schedule; Realm stores it, and it is parcelled
 * inside ReminderData. The companion constants index the days from 0 for Sunday to 6 for Saturday,
 * and getValue reads these flags while updateValue toggles them. Both constructors set the extra
 * day field to SUNDAY, and it is not parcelled.
 */
package com.elvodor.foresight.global.database.entities.user

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass(embedded = false)
open class ReminderDay: RealmObject, Parcelable
{
    // Null means the day is unset. updateValue turns null into 0, so a day that has been toggled
    // holds 0 or 1.
    var sunday: Int? = null
    var monday: Int? = null
    var tuesday: Int? = null
    var wednesday: Int? = null
    var thursday: Int? = null
    var friday: Int? = null
    var saturday: Int? = null
    var day: Int? = null

    constructor():super()
    {
        // Sets day to SUNDAY here too, so both ways of constructing start with the same day value.
        day = SUNDAY
    }

    constructor(sunday: Int? = null, monday: Int? = null, tuesday: Int? = null, wednesday: Int? = null,
                thursday: Int? = null, friday: Int? = null, saturday: Int? = null): super()
    {
        this.sunday = sunday
        this.monday = monday
        this.tuesday = tuesday
        this.wednesday = wednesday
        this.thursday = thursday
        this.friday = friday
        this.saturday = saturday
        this.day = SUNDAY
    }

    //0 - sunday, 1 - monday, 2 - tuesday, ... , 6 - saturday
    fun getValue(day: Int): Int?
    {
        // An index outside 0..6 returns null, which looks the same as an unset day.
        return when (day)
        {
            SUNDAY -> sunday
            MONDAY -> monday
            TUESDAY -> tuesday
            WEDNESDAY -> wednesday
            THURSDAY -> thursday
            FRIDAY -> friday
            SATURDAY -> saturday
            else -> null
        }
    }

    //0 - sunday, 1 - monday, 2 - tuesday, ... , 6 - saturday
    fun updateValue(day: Int)
    {
        // Only an exact 0 becomes 1, while 1, any other number and null all become 0. So the first
        // toggle of an unset day gives 0, not 1. An index outside 0..6 changes nothing.
        when (day)
        {
            SUNDAY -> sunday = if (sunday == 0) 1 else 0
            MONDAY -> monday = if (monday == 0) 1 else 0
            TUESDAY -> tuesday = if (tuesday == 0) 1 else 0
            WEDNESDAY -> wednesday = if (wednesday == 0) 1 else 0
            THURSDAY -> thursday = if (thursday == 0) 1 else 0
            FRIDAY -> friday = if (friday == 0) 1 else 0
            SATURDAY -> saturday = if (saturday == 0) 1 else 0
        }
    }

    // Writes seven flag/value pairs from Sunday to Saturday, the same order as the constructor
    // parameters that createFromParcel fills. Because day is not written, an unparcelled copy has
    // day reset to SUNDAY.
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        if (sunday != null)
        {
            parcel.writeInt(1)
            parcel.writeInt(sunday!!)
        }
        else
        {
            parcel.writeInt(0)
        }
        if (monday != null)
        {
            parcel.writeInt(1)
            parcel.writeInt(monday!!)
        }
        else
        {
            parcel.writeInt(0)
        }
        if (tuesday != null)
        {
            parcel.writeInt(1)
            parcel.writeInt(tuesday!!)
        }
        else
        {
            parcel.writeInt(0)
        }
        if (wednesday != null)
        {
            parcel.writeInt(1)
            parcel.writeInt(wednesday!!)
        }
        else
        {
            parcel.writeInt(0)
        }
        if (thursday != null)
        {
            parcel.writeInt(1)
            parcel.writeInt(thursday!!)
        }
        else
        {
            parcel.writeInt(0)
        }
        if (friday != null)
        {
            parcel.writeInt(1)
            parcel.writeInt(friday!!)
        }
        else
        {
            parcel.writeInt(0)
        }
        if (saturday != null)
        {
            parcel.writeInt(1)
            parcel.writeInt(saturday!!)
        }
        else
        {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int
    {
        return 0
    }

    class ReminderDayCreator : Parcelable.Creator<ReminderDay>
    {
        override fun createFromParcel(`in`: Parcel): ReminderDay
        {
            // Arguments are evaluated left to right, so each presence flag is read just before its
            // value. A 0 flag yields null without reading a value.
            return ReminderDay(
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) `in`.readInt() else null)
        }

        override fun newArray(size: Int): Array<ReminderDay?>
        {
            return arrayOfNulls(size)
        }
    }


    companion object
    {
        // Sunday is 0 here, unlike java.util.Calendar, where SUNDAY is 1, so values from Calendar
        // need shifting before use.
        const val SUNDAY = 0
        const val MONDAY = 1
        const val TUESDAY = 2
        const val WEDNESDAY = 3
        const val THURSDAY = 4
        const val FRIDAY = 5
        const val SATURDAY = 6

        // @JvmField exposes CREATOR as the static field that Android's Parcelable lookup expects.
        @JvmField
        val CREATOR = ReminderDayCreator()
    }
}
