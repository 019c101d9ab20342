/*
 * Queues the tutorial overlays for the menu-editing screen, hands them out one at a time through a
 * single-event live value, and reads or stores the home menu order. loadOverlays must run first to
 * fill the queue. showNextOverlay then takes items off the queue until it is empty, and addOverlay
 * can put an item back into it.
 */
package com.elvodor.foresight.modules.views.home.menu

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.home.menu.HomeMenuProvider
import com.google.gson.Gson
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayFetchType
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager.TutorialOverlayScreenName
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem
import com.elvodor.foresight.global.utils.extensions.SingleEventLiveData
import com.elvodor.foresight.global.utils.pop
import com.elvodor.foresight.global.utils.push

class MenuRearrangementViewModel( application : Application) : AndroidViewModel(application) {

    val overlayDetails = SingleEventLiveData<TutorialOverlayDetailsItem>()
    private var overlayItems = mutableListOf<TutorialOverlayDetailsItem>()

    fun loadOverlays() {
        overlayItems.clear()
        overlayItems.addAll(
            TutorialOverlayManager.instance
                .getItemsForScreen(
                    TutorialOverlayScreenName.EDIT_MENU,
                    TutorialOverlayFetchType.CHECK_DATA_AND_PREFERENCES
                )
        )
    }

    fun showNextOverlay() {
        // When pop yields null, for example on an empty queue, nothing is posted and no overlay
        // check is made.
        overlayItems.pop()?.apply {
            overlayDetails.value = this
            TutorialOverlayManager.instance
                .checkOverlayEnabled(this.name)
        }
    }

    fun addOverlay(overlayDetailsItem :TutorialOverlayDetailsItem) {
        // Builds a fresh list that starts with push of the new item and then has the current queue
        // appended, and replaces the queue's contents with it.
        ArrayList<TutorialOverlayDetailsItem>().apply {
            this.push(overlayDetailsItem)
            addAll(overlayItems)
            overlayItems.clear()
            overlayItems.addAll(this)
        }
    }

    val menuItems : ArrayList<HomeMenuItem>
        get() {
            return HomeMenuProvider.loadMenuItems()
        }

    fun saveMenu(menuItemList: ArrayList<HomeMenuItem>) {
        MenuPreferences().apply {
            // The menu order is stored as the Gson JSON text of the whole list.
            this.setRepositionedList(Gson().toJson(menuItemList))
        }
    }
}
