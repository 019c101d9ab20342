/*
 * Reads the raw tutorial_overlay JSON resource and turns it into a list of per-screen overlay
 * details with Gson.
 */
package com.elvodor.foresight.global.tutorialoverlay.loader

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elvodor.foresight.global.parsers.base.JsonParser
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetails
import com.elvodor.omronconnect.R

import java.lang.reflect.Type

object TutorialOverlayDetailsParser : JsonParser<TutorialOverlayDetails>(R.raw.tutorial_overlay) {
    /**
     * TypeToken keeps the element type that erasure would drop from ArrayList, so Gson builds
     * TutorialOverlayDetails objects.
     */
    private val detailsType: Type = object: TypeToken<ArrayList<TutorialOverlayDetails>>() {}.type

    override fun parse(context: Context): ArrayList<TutorialOverlayDetails> {
        super.parse(context)
        return Gson().fromJson(jsonStr, detailsType)
    }
}
