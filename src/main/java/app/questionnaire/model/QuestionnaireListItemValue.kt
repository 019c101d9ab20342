/*
 * Holds one selectable answer option, made of a value, an id and a type. Gson maps it from JSON,
 * and it is written to a Parcel as three strings.
 */
package app.questionnaire.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Data model class for questionnaire list item
 */
data class QuestionnaireListItemValue(@SerializedName("value") val value: String,
                                      @SerializedName("id") val id: String,
                                      @SerializedName("type") val type: String) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them. Each !! throws on a null string,
     * but the non-null properties mean a null is never written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(id)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android runtime and QuestionnaireItem can recreate values from a
     * Parcel; newArray returns nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<QuestionnaireListItemValue> {
        override fun createFromParcel(parcel: Parcel): QuestionnaireListItemValue {
            return QuestionnaireListItemValue(parcel)
        }

        override fun newArray(size: Int): Array<QuestionnaireListItemValue?> {
            return arrayOfNulls(size)
        }
    }
}
