/*
 * Stores one feature entry in Realm, with empty type and title strings and two integer fields
 * starting at zero.
 */
package com.elvodor.foresight.entities.careteam

import io.realm.RealmObject

open class CareTeamSupportedFeatures : RealmObject() {
    var type: String
    var active: Int = 0
    var title: String
    var enabled: Int = 0

    init {
        title = ""
        type = ""
    }

}
