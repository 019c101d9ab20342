/*
 * Stores one milestone record: an Int id, a message, a nullable Int value with a Long timestamp, a
 * parameter and a frequency string, a show-status flag, and a nullable priority beside a non-null
 * position. Every public property is a thin pass-through to its realmGet$/realmSet$ override.
 * Realm's generated proxy replaces those overrides for managed objects, while an unmanaged
 * instance keeps its values in the private fields. The id accessor pair sits at the bottom of the
 * class, but each property still reaches its own pair by name, so the order of declarations does
 * not matter.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.com_elvodor_foresight_entities_user_InsightMilestoneRealmProxyInterface

open class InsightMilestone: RealmObject, com_elvodor_foresight_entities_user_InsightMilestoneRealmProxyInterface {
    override fun `realmGet$position`(): Int {
        return _position
    }

    override fun `realmSet$position`(value: Int) {
        _position = value
    }

    /**
     * Priority is nullable while position is not, so callers can tell an unset priority apart from
     * 0 but always get a number for position.
     */
    override fun `realmGet$priority`(): Int? {
        return _priority
    }

    override fun `realmSet$priority`(value: Int?) {
        _priority = value
    }

    override fun `realmGet$frequency`(): String? {
        return _frequency
    }

    override fun `realmSet$frequency`(value: String?) {
        _frequency = value
    }

    override fun `realmGet$isShowStatus`(): Boolean {
        return _isShowStatus
    }

    override fun `realmSet$isShowStatus`(value: Boolean) {
        _isShowStatus = value
    }

    override fun `realmGet$parameter`(): String? {
        return _parameter
    }

    override fun `realmSet$parameter`(value: String?) {
        _parameter = value
    }

    override fun `realmGet$timeStamp`(): Long? {
        return _timeStamp
    }

    override fun `realmSet$timeStamp`(value: Long?) {
        _timeStamp = value
    }

    override fun `realmGet$message`(): String? {
        return _message
    }

    override fun `realmSet$message`(value: String?) {
        _message = value
    }

    override fun `realmGet$value`(): Int? {
        return _value
    }

    override fun `realmSet$value`(value: Int?) {
        _value = value
    }

    /**
     * This constructor is empty. The field initializers below still run before it, so a new
     * instance starts with id and position at 0, isShowStatus false, and message, value,
     * timeStamp, parameter, frequency and priority all null.
     */
    constructor() {
    }

    private var _id: Int = 0
    private var _message: String? = null
    private var _value: Int? = null
    private var _timeStamp: Long? = null
    private var _parameter: String? = null
    private var _isShowStatus: Boolean = false
    private var _frequency: String? = null
    private var _priority: Int? = null
    private var _position: Int = 0

    var id: Int
        get() = `realmGet$id`()
        set(value) {
            `realmSet$id`(value)
        }

    var message: String?
        get() = `realmGet$message`()
        set(value) {
            `realmSet$message`(value)
        }

    var value: Int?
        get() = `realmGet$value`()
        set(value) {
            `realmSet$value`(value)
        }

    var timeStamp: Long?
        get() = `realmGet$timeStamp`()
        set(value) {
            `realmSet$timeStamp`(value)
        }

    var parameter: String?
        get() = `realmGet$parameter`()
        set(value) {
            `realmSet$parameter`(value)
        }

    var isShowStatus: Boolean
        get() = `realmGet$isShowStatus`()
        set(value) {
            `realmSet$isShowStatus`(value)
        }

    var frequency: String?
        get() = `realmGet$frequency`()
        set(value) {
            `realmSet$frequency`(value)
        }

    var priority: Int?
        get() = `realmGet$priority`()
        set(value) {
            `realmSet$priority`(value)
        }

    var position: Int
        get() = `realmGet$position`()
        set(value) {
            `realmSet$position`(value)
        }

    override fun `realmGet$id`(): Int {
        return _id
    }

    override fun `realmSet$id`(value: Int) {
        _id = value
    }
}
