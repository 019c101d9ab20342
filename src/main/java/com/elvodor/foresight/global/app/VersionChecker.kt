package com.elvodor.foresight.global.app

import android.content.Context
import com.elvodor.foresight.global.utils.PreferenceStore

/**
 * Checks whether the stored application version differs from the current one.
 */
class VersionChecker(private val context: Context) {

    private var preferenceStore: PreferenceStore = PreferenceStore

    init {
        preferenceStore.init(context)
    }

    /**
     * True when the stored "version" is null or is any value other than 350.
     */
    fun isUpToDate(): Boolean {
        val version = preferenceStore.getValue("version", 350)
        return version == null || version != 350
    }
}
