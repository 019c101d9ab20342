/*
 * Holds the data payload of a static content response: a main header, the first subheader and its
 * content, and a list of features.
 */
package com.elvodor.foresight.global.datasource.network.staticcontent.responsemodels

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable and default to null, so JSON keys that are absent leave them null.
 */
class StaticContentData
(
        @SerializedName("features") var features: List<String>? = null,
        @SerializedName("subHeader1Content") var subHeader1Content: String? = null,
        @SerializedName("mainHeader") var mainHeader: String?= null,
        @SerializedName("subHeader1")var subHeader1: String? = null
)
