/*
 * Represents one reminder: an optional hour and minute, a type string, an optional ReminderDay
 * schedule and an enabled flag. It is stored by Realm and also passed between Android components
 * as a Parcelable. Both constructors and all public properties go through the realmGet$/realmSet$
 * pairs, so managed proxies see every access. The equals method compares fields only where both
 * sides have values, and it also compares a display string built from user and device settings.
 * writeToParcel and ReminderDataCreator must handle the same fields in the same order.
 */
package com.elvodor.foresight.entities.user

import android.os.Parcel
import android.os.Parcelable
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import io.realm.RealmObject
import io.realm.com_elvodor_foresight_entities_user_ReminderDataRealmProxyInterface

open class ReminderData : RealmObject, Parcelable, com_elvodor_foresight_entities_user_ReminderDataRealmProxyInterface {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ReminderData> = ReminderDataCreator()
    }

    /**
     * Calling ReminderData() picks this form over the defaulted one below. It gives a disabled
     * "measure" reminder with no time and no days, and it serves as Realm's required no-argument
     * constructor.
     */
    constructor() {
        this.`realmSet$isEnabled`(false)
        this.`realmSet$type`("measure")
        this.`realmSet$days`(null)
        this.`realmSet$hour`(null)
        this.`realmSet$minute`(null)
    }

    /**
     * Every argument is optional, so ReminderData(8, 30) gives a disabled "measure" reminder at
     * hour 8, minute 30, with no days. The Parcel creator calls this constructor positionally.
     */
    constructor(
        hour: Int? = null,
        minute: Int? = null,
        type: String = "measure",
        days: ReminderDay? = null,
        isEnabled: Boolean = false
    ) {
        this.`realmSet$hour`(hour)
        this.`realmSet$minute`(minute)
        this.`realmSet$type`(type)
        this.`realmSet$days`(days)
        this.`realmSet$isEnabled`(isEnabled)
    }

    /**
     * Time of the reminder formatted for display.
     */
    private val timeAsString: String?
        get() {
            // A missing hour or minute is formatted as 0, so hour null with minute 15 is displayed
            // as hour 0, minute 15.
            val hoursDisplay = `realmGet$hour`() ?: 0
            val minuteDisplay = `realmGet$minute`() ?: 0
            // These calls read global singletons, so the string, and therefore equals, depends on
            // the current 24-hour setting and on hasHeartGuideConfigured() at the moment of the
            // call.
            val userDateFormat = UserProfileManager.instance.is24HourFormat()
            val selectedTimeFormat = ConnectedDeviceRepository.instance.hasHeartGuideConfigured()
            val timeStr = ForesightDateUtils.formatTime(hoursDisplay, minuteDisplay, userDateFormat, selectedTimeFormat)
            return timeStr
        }

        /**
         * isEnabled is always compared. Hour, formatted time, minute, type and each weekday of
         * days are compared only when both sides are non-null. For example, a reminder with days
         * null matches one with any days if every other check passes.
         */
        override fun equals(other: Any?): Boolean {
            if (other is ReminderData) {

            val data: ReminderData = other
                if (data.`realmGet$isEnabled`() != this.`realmGet$isEnabled`()) {
                    return false
                }

                if (data.`realmGet$hour`() != null && this.`realmGet$hour`() != null) {
                    if (data.`realmGet$hour`() !== this.`realmGet$hour`()) {
                        return false
                    }
                }

                if (data.timeAsString != null && this.timeAsString != null) {
                    if (data.timeAsString != this.timeAsString) {
                        return false
                    }
                }

                if (data.`realmGet$minute`() != null && this.`realmGet$minute`() != null) {
                    if (data.`realmGet$minute`() !== this.`realmGet$minute`()) {
                        return false
                    }
                }

                if (data.`realmGet$type`() != null && this.`realmGet$type`() != null) {
                    if (data.`realmGet$type`() != this.`realmGet$type`()) {
                        return false
                    }
                }

                if (data.`realmGet$days`() != null && this.`realmGet$days`() != null) {
                    if (data.`realmGet$days`()?.monday != this.`realmGet$days`()?.monday) {
                        return false
                    }
                    if (data.`realmGet$days`()?.tuesday != this.`realmGet$days`()?.tuesday) {
                        return false
                    }
                    if (data.`realmGet$days`()?.wednesday != this.`realmGet$days`()?.wednesday) {
                        return false
                    }
                    if (data.`realmGet$days`()?.thursday != this.`realmGet$days`()?.thursday) {
                        return false
                    }
                    if (data.`realmGet$days`()?.friday != this.`realmGet$days`()?.friday) {
                        return false
                    }
                    if (data.`realmGet$days`()?.saturday != this.`realmGet$days`()?.saturday) {
                        return false
                    }
                    if (data.`realmGet$days`()?.sunday != this.`realmGet$days`()?.sunday) {
                        return false
                    }
                }

                return true
            }
            return false
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable Int is written as a presence flag: 0 for null, or 1 followed by the value. For
     * example, hour null and minute 30 write 0, 1, 30. After that come type, the days Parcelable,
     * and isEnabled as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (`realmGet$hour`() == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(`realmGet$hour`()!!)
        }

        if (`realmGet$minute`() == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(`realmGet$minute`()!!)
        }

        out.writeString(`realmGet$type`())
        // writeParcelable records the class name together with the object. readParcelable later
        // uses that name and the given class loader to find ReminderDay's creator.
        out.writeParcelable(`realmGet$days`(), flags)
        out.writeInt(if (`realmGet$isEnabled`()) 1 else 0)
    }

    class ReminderDataCreator : Parcelable.Creator<ReminderData> {

        /**
         * Kotlin evaluates the arguments left to right, so the reads mirror writeToParcel. For 0,
         * 1, 30, flag 0 yields a null hour without reading a value, then flag 1 reads minute 30.
         * The !! holds for parcels written by writeToParcel, because type is a non-null String
         * there.
         */
        override fun createFromParcel(parcel: Parcel): ReminderData {
            return ReminderData(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readParcelable(ReminderData::class.java.classLoader),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ReminderData?> {
            return arrayOfNulls(size)
        }
    }

    private var _hour: Int? = null

    private var _minute: Int? = null

    private var _type: String = ""

    private var _days: ReminderDay? = null

    private var _isEnabled: Boolean = false

    override fun `realmGet$hour`(): Int? {
        return _hour
    }

    override fun `realmSet$hour`(value: Int?) {
        _hour = value
    }

    var hour: Int?

        get() = `realmGet$hour`()

        set(value) {

            `realmSet$hour`(value)
        }

    override fun `realmGet$minute`(): Int? {
        return _minute
    }

    override fun `realmSet$minute`(value: Int?) {
        _minute = value
    }

    var minute: Int?

        get() = `realmGet$minute`()

        set(value) {

            `realmSet$minute`(value)
        }

    override fun `realmGet$type`(): String {
        return _type
    }

    override fun `realmSet$type`(value: String) {
        _type = value
    }

    var type:String

        get() = `realmGet$type`()

        set(value) {

            `realmSet$type`(value)
        }

    override fun `realmGet$days`(): ReminderDay? {
        return _days
    }

    override fun `realmSet$days`(value: ReminderDay?) {
        _days = value
    }

    var days: ReminderDay?

        get() = `realmGet$days`()

        set(value) {

            `realmSet$days`(value)
        }

    override fun `realmGet$isEnabled`(): Boolean {
        return _isEnabled
    }

    override fun `realmSet$isEnabled`(value: Boolean) {
        _isEnabled = value
    }

    var isEnabled: Boolean

        get() = `realmGet$isEnabled`()

        set(value) {

            `realmSet$isEnabled`(value)
        }

}
