/*
 * Keeps insight flags in the shared PreferenceStore, which is initialised with the given context
 * each time an instance is built, before any read or write.
 */
package com.elvodor.foresight.modules.views.insights.preferences

import android.content.Context

import com.elvodor.foresight.global.utils.PreferenceStore

class InsightReadPreferences(context: Context) {

    private val preferences = PreferenceStore.apply {
        init(context)
    }

    fun isInsightRead(): Boolean {
        // A missing key or a null result reads as false.
        return preferences.getValue("insight_read", false) ?: false
    }

    fun setInsightUpdated(isUpdated: Boolean): Boolean {
        return preferences.putValue("IS_INSIGHT_UPDATED", isUpdated)
    }

    fun setInsightRead(isRead: Boolean): Boolean {
        return preferences.putValue("insight_read", isRead)
    }

}
