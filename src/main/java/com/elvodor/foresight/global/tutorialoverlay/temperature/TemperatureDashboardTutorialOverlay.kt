/*
 * Picks which temperature dashboard coach marks to show. onBundleReceived ignores the bundle and
 * caches the latest temperature from TemperatureManager. getItems reloads the base list, checks
 * each TemperatureDashboardTutorialOverlayName with isOverlayVisible, adds the matching marks and
 * returns the superclass items. The reading and unit marks need a cached temperature, so
 * onBundleReceived must come first.
 */
package com.elvodor.foresight.global.tutorialoverlay.temperature

import android.os.Bundle
import com.elvodor.foresight.global.database.datamanagers.TemperatureManager
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayManager
import com.elvodor.foresight.global.tutorialoverlay.TutorialOverlayScreen
import com.elvodor.foresight.global.tutorialoverlay.loader.model.TutorialOverlayDetailsItem

/**
 * Class is the implementation for Temperature Dashboard Tutorial Coach Marks
 */
object TemperatureDashboardTutorialOverlay: TutorialOverlayScreen(TutorialOverlayManager.TutorialOverlayScreenName.TEMPERATURE_DASHBOARD) {

  /**
   * Stays null until onBundleReceived assigns it; while it is null, the reading and unit marks are
   * skipped.
   */
  private var latestTemperature: Temperature? = null

  override fun onBundleReceived(bundle: Bundle?)
  {

    // get the latest Temperature
    latestTemperature = TemperatureManager.getLatestTemperature()
  }

  override fun getItems(fetchType: TutorialOverlayManager.TutorialOverlayFetchType) : MutableList<TutorialOverlayDetailsItem> {

    // reload
    reload(fetchType)

    // need to check what are the valid overlays for this
    TemperatureDashboardTutorialOverlayName.values().forEach()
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
   * For example, TUTORIAL_OVERLAY_RECORD_YOUR_TEMPERATURE is always visible, while
   * TUTORIAL_OVERLAY_TEMPERATURE_UNIT is visible only when latestTemperature is not null.
   */
  private fun isOverlayVisible(name: TemperatureDashboardTutorialOverlayName): Boolean
  {

    return if ((name.name == TemperatureDashboardTutorialOverlayName.TUTORIAL_OVERLAY_TEMPERATURE_READING.name) ||
      (name.name == TemperatureDashboardTutorialOverlayName.TUTORIAL_OVERLAY_TEMPERATURE_UNIT.name))
    {

      (latestTemperature != null)
    }

    else {

      true
    }
  }
}
