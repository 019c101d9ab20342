/*
 * Realm record keyed by type string, holding a title and integer active and enabled values.
 */
package com.elvodor.foresight.global.database.entities.careteam

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CareTeamSupportedFeatures : RealmObject() {
    var active: Int = 0
    var enabled: Int = 0
    var title: String = ""

    @PrimaryKey
    var type: String = ""
}
