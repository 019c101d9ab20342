/*
 * Defines one reminder entry that Realm stores and Android passes between components as a
 * Parcelable. Hour and minute may be null, type defaults to "measure", and days points to a
 * ReminderDay that is parcelled in its own format. Equality skips any field that is null on either
 * side, and when all four time fields are set it also compares the user-formatted time strings.
 * writeToParcel and ReminderDataCreator must use the same field order.
 */
package com.elvodor.foresight.global.database.entities.user

import android.os.Parcel
import android.os.Parcelable
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass(embedded = false)
open class ReminderData : Parcelable, RealmObject
{
    var hour: Int? = null
    var minute: Int? = null
    var type: String = "measure"
    var days: ReminderDay? = null
    var isEnabled: Boolean = false

    // Realm needs a public no-argument constructor, and this one keeps the declared defaults.
    constructor()
    {}

    constructor(hour: Int? = null, minute: Int? = null, type: String = "measure", days: ReminderDay? = null, enabled: Boolean = false)
    {
        this.hour = hour
        this.minute = minute
        this.type = type
        this.days = days
        this.isEnabled = enabled
    }

    // Null acts as a wildcard: hour, minute, type and days are compared only when both sides have
    // a value, so hour 8 against null passes while 8 against 9 fails. Only isEnabled is always
    // compared.
    override fun equals(other: Any?): Boolean
    {

        val anotherObj = other as? ReminderData ?: return false

        //check if both have same enablement
        if (anotherObj.isEnabled != this.isEnabled) return false

        //check if both have the same hour
        if (anotherObj.hour != null && this.hour != null && anotherObj.hour !== this.hour) return false

        //check if both have the same formatted time
        if (anotherObj.hour != null && this.hour != null && anotherObj.minute != null && this.minute != null && anotherObj.getTimeAsString() != this.getTimeAsString()) return false

        //check if both have same minute
        if (anotherObj.minute != null && this.minute != null && anotherObj.minute !== this.minute) return false

        //check if both have the same type
        if (anotherObj.type != null && this.type != null && anotherObj.type != this.type) return false

        //check if both have the same days
        if (anotherObj.days != null && this.days != null)
        {
            if (anotherObj.days!!.monday != this.days!!.monday) return false
            if (anotherObj.days!!.tuesday != this.days!!.tuesday) return false
            if (anotherObj.days!!.wednesday != this.days!!.wednesday) return false
            if (anotherObj.days!!.thursday != this.days!!.thursday) return false
            if (anotherObj.days!!.friday != this.days!!.friday) return false
            if (anotherObj.days!!.saturday != this.days!!.saturday) return false
            if (anotherObj.days!!.sunday != this.days!!.sunday) return false
        }

        return true
    }

    // Only equals calls this, and only when both objects have hour and minute set, so the fallback
    // of 0 is not reached there. The string depends on the user's 24-hour setting and on a
    // connected-device check.
    private fun getTimeAsString(): String?
    {
        return ForesightDateUtils.formatTime(hour
                ?: 0, minute ?: 0, UserProfileManager.instance.is24HourFormat(), ConnectedDeviceRepository.instance.hasHeartGuideConfigured())
    }

    // Each nullable Int is written as a flag of 1 followed by its value, or as a lone 0 when it is
    // null. For hour 7 and minute null, the stream starts 1, 7, 0.
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        if (hour != null)
        {
            parcel.writeInt(1)
            parcel.writeInt(hour!!)
        }
        else
        {
            parcel.writeInt(0)
        }
        if (minute != null)
        {
            parcel.writeInt(1)
            parcel.writeInt(minute!!)
        }
        else
        {
            parcel.writeInt(0)
        }
        parcel.writeString(type)
        parcel.writeParcelable(days, flags)
        parcel.writeInt((if (isEnabled) 1 else 0))
    }

    override fun describeContents(): Int
    {
        return 0
    }

    class ReminderDataCreator : Parcelable.Creator<ReminderData>
    {
        override fun createFromParcel(parcel: Parcel): ReminderData
        {

            // Arguments are evaluated left to right, so each flag is read just before its value,
            // in the order writeToParcel wrote them. readString()!! relies on type never being
            // null, which the non-null property guarantees.
            return ReminderData(if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString()!!,
                    parcel.readParcelable(ReminderData::class.java.classLoader),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ReminderData?>
        {
            return arrayOfNulls(size)
        }
    }


    companion object
    {
        // @JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
        // finds it.
        @JvmField
        val CREATOR = ReminderDataCreator()
    }
}
