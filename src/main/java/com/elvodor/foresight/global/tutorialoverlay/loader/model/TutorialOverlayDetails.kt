/*
 * Holds one screen's overlay entries, mapped by Gson from the messages and screenName keys.
 */
package com.elvodor.foresight.global.tutorialoverlay.loader.model

import com.google.gson.annotations.SerializedName

data class TutorialOverlayDetails(
    @SerializedName("messages") val tutorialOverlayDetailsItems: List<TutorialOverlayDetailsItem>?,
    @SerializedName("screenName") val screenName: String?
)
