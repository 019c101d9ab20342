/*
 * Stores one insight entry: an Int type, a message, a position, a priority and an image string.
 * Each property delegates to its realmGet$/realmSet$ override, so Realm's proxy subclass can
 * redirect managed access to storage, while unmanaged copies keep values in the private fields.
 * The constructor is the only place that gives a non-zero default, and it gives one only to the
 * type.
 */
package com.elvodor.foresight.entities.user

import io.realm.RealmObject
import io.realm.com_elvodor_foresight_entities_user_ActivityInsightRealmProxyInterface

open class ActivityInsight: RealmObject, com_elvodor_foresight_entities_user_ActivityInsightRealmProxyInterface {
    override fun `realmGet$type`(): Int {
        return _type
    }

    override fun `realmSet$type`(value: Int) {
        _type = value
    }

    override fun `realmGet$message`(): String? {
        return _message
    }

    override fun `realmSet$message`(value: String?) {
        _message = value
    }

    override fun `realmGet$position`(): Int {
        return _position
    }

    override fun `realmSet$position`(value: Int) {
        _position = value
    }

    override fun `realmGet$priority`(): Int {
        return _priority
    }

    override fun `realmSet$priority`(value: Int) {
        _priority = value
    }

    override fun `realmGet$image`(): String? {
        return _image
    }

    override fun `realmSet$image`(value: String?) {
        _image = value
    }

    /**
     * Kotlin runs the field initializers declared further down before this body, even though they
     * appear later in the file. So _type is first 0 and is then overwritten with 133 here, and
     * every new instance therefore starts with type 133.
     */
    constructor() {
        // default type of an activity insight
        `realmSet$type`(133)
    }

    private var _type : Int = 0
    private var _message : String? = null
    private var _position : Int = 0
    private var _priority: Int = 0
    private var _image: String? = null

    var type: Int
        get() = `realmGet$type`()
        set(value) {
            `realmSet$type`(value)
        }

    var message: String?
        get() = `realmGet$message`()
        set(value) {
            `realmSet$message`(value)
        }

    var position: Int
        get() = `realmGet$position`()
        set(value) {
            `realmSet$position`(value)
        }

    var priority: Int
        get() = `realmGet$priority`()
        set(value) {
            `realmSet$priority`(value)
        }

    var image: String?
        get() = `realmGet$image`()
        set(value) {
            `realmSet$image`(value)
        }
}
