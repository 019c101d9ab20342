/*
 * Holds one insight history record with an id, a Long date, an Int index and a message. Each
 * public property reads and writes through its realmGet$/realmSet$ method, not the backing field.
 * On a managed instance, Realm's generated proxy subclass overrides those methods and routes the
 * access to the database. An unmanaged instance just uses the private fields below.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.com_elvodor_foresight_entities_user_ActivityHistoryInsightsRealmProxyInterface

/**
 * The class is open and has an empty primary constructor because Realm must subclass model classes
 * and create them without arguments.
 */
open class ActivityHistoryInsights() : RealmObject(), com_elvodor_foresight_entities_user_ActivityHistoryInsightsRealmProxyInterface {

    private var _id : String? = null
    /**
     * This field is nullable, so a record may exist with no date set, unlike index, which reads as
     * 0 when never set.
     */
    private var _date : Long? = null
    private var _index : Int = 0
    private var _message : String? = null

    override fun `realmGet$id`(): String? {
        return _id
    }

    override fun `realmSet$id`(value: String?) {
        _id = value
    }

    var id: String?
        get() = `realmGet$id`()
        set(value) {
            `realmSet$id`(value)
        }

    override fun `realmGet$date`(): Long? {
        return _date
    }

    override fun `realmSet$date`(value: Long?) {
        _date = value
    }

    var date: Long?
        get() = `realmGet$date`()
        set(value) {
            `realmSet$date`(value)
        }

    override fun `realmGet$index`(): Int {
        return _index
    }

    override fun `realmSet$index`(value: Int) {
        _index = value
    }

    var index: Int
        get() = `realmGet$index`()
        set(value) {
            `realmSet$index`(value)
        }

    override fun `realmGet$message`(): String? {
        return _message
    }

    override fun `realmSet$message`(value: String?) {
        _message = value
    }

    var message: String?
        get() = `realmGet$message`()
        set(value) {
            `realmSet$message`(value)
        }
}
