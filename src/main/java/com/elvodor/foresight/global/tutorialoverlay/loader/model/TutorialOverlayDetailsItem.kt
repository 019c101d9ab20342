/*
 * Describes one tutorial overlay message and how to place it beside a highlighted view, mapped by
 * Gson from the keys of a JSON entry.
 */
package com.elvodor.foresight.global.tutorialoverlay.loader.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a missing key leaves a non-null Int as 0 or a Boolean
 * as false, and can leave name null despite its type; margins and corner radius arrive as strings.
 */
data class TutorialOverlayDetailsItem(
    @SerializedName("highlightedViewCornerRadius") val highlightedViewCornerRadius: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("messageEU") val messageEU: String?,
    @SerializedName("secondaryMessage") val secondaryMessage: String?,
    @SerializedName("showMessageOnTop") var showMessageOnTop: Boolean?,
    @SerializedName("showMessageOnRight") val showMessageOnRight: Boolean?,
    @SerializedName("showMessageOnLeft") val showMessageOnLeft: Boolean?,
    @SerializedName("textGravity") val textGravity: Int,
    @SerializedName("arrowGravity") val arrowGravity: Int,
    @SerializedName("messageMarginEnd") val messageMarginEnd: String?,
    @SerializedName("messageMarginStart") val messageMarginStart: String?,
    @SerializedName("messageMarginTop") val messageMarginTop: String?,
    @SerializedName("messageMarginBottom") val messageMarginBottom: String?,
    @SerializedName("name") val name: String,
    @SerializedName("viewResourceName") val viewResourceName: String?,
    @SerializedName("isToolbarButton") val isToolbarButton: Boolean?,
    @SerializedName("isFlipArrowHorizontal") val isFlipArrowHorizontal: Boolean?,
    @SerializedName("autoCalculateMessageMarginEnd") val autoCalculateMessageMarginEnd: Boolean,
    @SerializedName("isViewRectAvailable") val isViewRectAvailable: Boolean,
    @SerializedName("title") val title: String?
)
