/*
 * Describes one questionnaire question, which Gson reads from JSON and Android components pass
 * around as a Parcelable. writeToParcel and the Parcel constructor must use the same field order:
 * id, title, description, type, the selection flag as an int, then the item count followed by each
 * QuestionnaireListItemValue.
 */
package app.questionnaire.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QuestionnaireItem(
    @SerializedName("id")
    val itemId: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("isSelected")
    var isSelected: Boolean,
    @SerializedName("items")
    val items: List<QuestionnaireListItemValue>
) : Parcelable {

    /**
     * Reading the title with !! throws if a null string comes back. The option list is rebuilt by
     * reading its count and then that many values through the value class's CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0, // Convert to boolean
        mutableListOf<QuestionnaireListItemValue>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(QuestionnaireListItemValue.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(type)
        parcel.writeInt(if (isSelected) 1 else 0) // Convert to int
        parcel.writeInt(items.size)
        // Each nested value is written in place, right after the count, which is the order the
        // constructor reads them back.
        items.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionnaireItem> {
        override fun createFromParcel(parcel: Parcel): QuestionnaireItem {
            return QuestionnaireItem(parcel)
        }

        override fun newArray(size: Int): Array<QuestionnaireItem?> {
            return arrayOfNulls(size)
        }
    }
}
