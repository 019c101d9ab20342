/*
 * Base for per-screen overlay objects. It picks its screen's items from the manager's parsed list
 * by enum name. On each reload it rebuilds a shared result list by letting the subclass call
 * addMatchingOverlays from onBundleReceived.
 */
package com.elvodor.foresight.global.tutorialoverlay

import android.os.Bundle
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayFetchType
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayScreenName
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.pushAll

abstract class TutorialOverlayScreen(screenName: TutorialOverlayScreenName) {

    /**
     * Empty when no parsed entry has this screenName or its items are null, and then
     * addMatchingOverlays adds nothing.
     */
    private val screenOverlays =
        TutorialOverlayManager.getOverlays().find { it.screenName == screenName.name }?.tutorialOverlayDetailsItems ?: listOf()

    private val results = mutableListOf<TutorialOverlayDetailsItem>()

    /**
     * Read by addMatchingOverlays, so reload must run before it or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var fetchType : TutorialOverlayFetchType
    private var bundle: Bundle? = null

    open fun fetchItems(
        fetchType: TutorialOverlayFetchType,
        bundle: Bundle?
    ): MutableList<TutorialOverlayDetailsItem> {
        this.bundle = bundle
        return getItems(fetchType)
    }

    protected fun reload(fetchType: TutorialOverlayFetchType) {
        // caches the fetch type, clears the results and rebuilds them from the stored bundle
        this.fetchType = fetchType
        results.clear()
        onBundleReceived(bundle)
    }

    protected open fun onBundleReceived(bundle: Bundle?){}

    /**
     * Returns the list as last built by reload, without rebuilding it.
     */
    open fun getItems(fetchType: TutorialOverlayFetchType): MutableList<TutorialOverlayDetailsItem> {
        return results
    }

    protected fun addMatchingOverlays(tutorialOverlayName: String) {
        // Under CHECK_DATA the store is not consulted; otherwise an item is added only while
        // isSeen is false for its name.
        if (fetchType == TutorialOverlayFetchType.CHECK_DATA || !TutorialOverlayStore.isSeen(tutorialOverlayName)) {
            val overlays = screenOverlays.filter { it.name == tutorialOverlayName }
            if (overlays.isNotEmpty()) {
                results.pushAll(overlays.toList())
            }
        }
    }

    fun markAllSeen() {
        screenOverlays.forEach {
            TutorialOverlayStore.markSeen(it.name)
        }
    }
}
