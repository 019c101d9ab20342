/*
 * Picks which oxygen dashboard coach marks to show. onBundleReceived ignores the bundle and caches
 * the latest oxygen reading from OxygenManager. getItems then reloads the base list, walks every
 * OxygenDashboardTutorialOverlayName, and adds each mark that isOverlayVisible allows before
 * returning the superclass items. The latest reading, latest pulse reading and
 * understanding-your-reading marks need a cached reading; all other marks are always added.
 * onBundleReceived should therefore run before getItems, or those three marks are dropped.
 */
package com.elvodor.foresight.global.tutorialoverlay.oxygen

import android.os.Bundle
import com.elvodor.foresight.global.database.datamanagers.OxygenManager
import com.elvodor.foresight.global.database.entities.vitals.Oxygen
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem

/**
 * Class is the implementation for Oxygen Dashboard Tutorial Coach Marks
 */
object OxygenDashboardTutorialOverlay: TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.OXYGEN_DASHBOARD)
{

    /**
     * Starts null and stays null until onBundleReceived assigns it, or if that lookup returns
     * null; it gates the three reading-related marks.
     */
    private var latestOxygen: Oxygen? = null

    override fun onBundleReceived(bundle: Bundle?)
    {

        // get the latest Oxygen
        latestOxygen = OxygenManager.getLatestOxygen()
    }

    override fun getItems(fetchType: TutorialOverlayManager.TutorialOverlayFetchType) : MutableList<TutorialOverlayDetailsItem>
    {

        // reload
        reload(fetchType)

        // need to check what are the valid overlays for this
        OxygenDashboardTutorialOverlayName.values().forEach()
        {

            if (isOverlayVisible(it))
            {

                addMatchingOverlays(it.name)
            }
        }

        // return the items from the superclass
        return super.getItems(fetchType)
    }

    /**
     * For example, OXYGEN_ADD_MANUAL returns true in every case, while OXYGEN_LATEST_READING
     * returns false whenever latestOxygen is null.
     */
    private fun isOverlayVisible(name: OxygenDashboardTutorialOverlayName): Boolean
    {

        return if ((name.name == OxygenDashboardTutorialOverlayName.OXYGEN_LATEST_READING.name) ||
                   (name.name == OxygenDashboardTutorialOverlayName.OXYGEN_UNDERSTANDING_YOUR_READING.name) ||
                   (name.name == OxygenDashboardTutorialOverlayName.OXYGEN_LATEST_PULSE_READING.name))
        {

            (latestOxygen != null)
        }

        else {

            true
        }
    }
}
