/*
 * Holds a deep-link target that Gson reads from the JSON keys index, feature, menuItem and
 * screens, kept in private mutable fields with plain setters and getters.
 */
package com.elvodor.foresight.utility.parser.models

import com.google.gson.annotations.SerializedName

data class DeepLinkingModel(

    @SerializedName("index")
    private var index: ArrayList<Int> = ArrayList(),

    @SerializedName("feature")
    private var feature: String,

    @SerializedName("menuItem")
    private var menuItem: String,

    @SerializedName("screens")
    private var screenList: ArrayList<Screen>? = ArrayList()

) {
    fun setIndex(index: ArrayList<Int>) {
        this.index = index
    }

    fun setFeature(feature: String) {
        this.feature = feature
    }

    fun setMenuItem(menuItem: String) {
        this.menuItem = menuItem
    }

    /**
     * Null is accepted here, so getScreenList can return null even though the field starts as an
     * empty list.
     */
    fun setScreenList(screenList: ArrayList<Screen>?) {
        this.screenList = screenList
    }

    fun getIndex() = index
    fun getFeature() = feature
    fun getMenuItem() = menuItem
    fun getScreenList() = screenList
}
