/*
 * Realm-stored settings record keyed by an integer id, holding on/off flags for notifications,
 * night mode, the overview and each health metric.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class AppSettings : RealmObject() {

    /**
     * The id defaults to 0, so saving two records that both keep 0 would collide on this primary
     * key.
     */
    @PrimaryKey
    var id = 0
    var isNotificationEnabled = true
    var isInsightsNotificationEnabled = true
    /**
     * Night mode and the overview start off; every other flag starts on.
     */
    var isNightModeEnabled = false
    var isOverViewEnabled = false
    var isBPEnabled = true
    var isSleepEnabled = true
    var isActivityEnabled = true
    var isWeightEnabled = true
    var isMuscleFatEnabled = true
    var isEkgEnabled = true
    var isTemperatureEnabled = true
    var isOxygenEnabled = true
}
