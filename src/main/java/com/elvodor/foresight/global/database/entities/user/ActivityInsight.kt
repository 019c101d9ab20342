/*
 * Realm-stored insight whose message, position, image and type travel together in one record.
 */
package com.elvodor.foresight.global.database.entities.user

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ActivityInsight : RealmObject() {

    var message: String? = null
    var position:Int = 0
    /**
     * As the primary key, priority must be unique, so two stored insights cannot share one
     * priority.
     */
    @PrimaryKey
    var priority:Int = 0
    var image:String? = null
    var type:Int= 0

    /**
     * Every new instance starts with type 133; callers may overwrite it afterwards.
     */
    init {
        type=133
    }
}
