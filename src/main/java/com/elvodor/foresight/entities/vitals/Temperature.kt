/*
 * Stores one temperature reading as a Realm object keyed by its date. Alongside the reading it
 * keeps the device that produced it, the user slot on that device, the unit and Celsius values,
 * and flags for deletion, manual entry and sync state. Every field is public through @JvmField and
 * also has a hand-written get/set/is method, and both routes read and write the same stored value.
 * Kotlin runs property initializers before the init block, so a new reading starts with user slot
 * 1 and level key -1 rather than zero.
 */
package com.elvodor.foresight.entities.vitals

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The class is open because Realm subclasses model classes to build its managed proxies.
 */
open class Temperature : RealmObject() {
    /**
     * date is the primary key, so two readings with the same date value are the same row.
     * Inserting a second one with that key fails unless it is written with an update-style copy.
     */
    @PrimaryKey
    @JvmField var date: Long = 0
    @JvmField var createdDate: Long = 0

    //WHo's temperature is
    @JvmField var userNumberInDevice: Int = 0

    //Model number of the device
    @JvmField var deviceModel: String? = null
    @JvmField var deviceLocalName: String? = null
    @JvmField var deviceSerialID: String? = null
    @JvmField var app: String? = null
    /**
     * temperature holds the value in the unit given by temperatureUnit. temperatureInCelsius is a
     * separate field that nothing here derives, so setting one never updates the other.
     */
    @JvmField var temperature: Float = 0.toFloat()
    @JvmField var temperatureInCelsius: Float = 0.toFloat()
    @JvmField var temperatureUnit: Int = 0
    @JvmField var levelKey: Int = 0
    @JvmField var localTime: Long = 0
    @JvmField var timeZone: Long = 0
    @JvmField var timeZoneDevice: Long = 0
    @JvmField var sequenceNumber: Int = 0
    @JvmField var isSynced: Boolean = false
    @JvmField var isManual: Boolean = false

    @JvmField var isDelete: Boolean = false

    @JvmField var isGoogleFitData: Boolean = false

    @JvmField var isSyncedToGoogleFit : Boolean = false
    @JvmField var isSyncedToSamsungHealth : Boolean = false

    /**
     * This runs after the field initializers above, so these values replace the 0 defaults of
     * userNumberInDevice and levelKey.
     */
    init {
        userNumberInDevice = 1
        levelKey = -1
    }

    fun getApp(): String? {
        return app
    }

    fun getCreatedDate(): Long {
        return createdDate
    }

    fun getDate(): Long {
        return date
    }

    fun getDeviceLocalName(): String? {
        return deviceLocalName
    }

    fun getDeviceModel(): String? {
        return deviceModel
    }

    fun getDeviceSerialID(): String? {
        return deviceSerialID
    }

    fun getLevelKey(): Int {
        return levelKey
    }

    fun getLocalTime(): Long {
        return localTime
    }

    fun getSequenceNumber(): Int {
        return sequenceNumber
    }

    fun getTemperature(): Float {
        return temperature
    }

    fun getTemperatureInCelsius(): Float {
        return temperatureInCelsius
    }

    fun getTemperatureUnit(): Int {
        return temperatureUnit
    }

    fun getTimeZone(): Long {
        return timeZone
    }

    fun getTimeZoneDevice(): Long {
        return timeZoneDevice
    }

    fun getUserNumberInDevice(): Int {
        return userNumberInDevice
    }

    fun isDelete(): Boolean {
        return isDelete
    }

    fun setApp(app: String?) {
        this.app = app
    }

    fun setCreatedDate(createdDate: Long) {
        this.createdDate = createdDate
    }

    fun setDate(date: Long) {
        this.date = date
    }

    fun setDelete(delete: Boolean) {
        isDelete = delete
    }

    fun setDeviceLocalName(deviceLocalName: String?) {
        this.deviceLocalName = deviceLocalName
    }

    fun setDeviceModel(deviceModel: String?) {
        this.deviceModel = deviceModel
    }

    fun setDeviceSerialID(deviceSerialID: String?) {
        this.deviceSerialID = deviceSerialID
    }

    fun setLevelKey(levelKey: Int) {
        this.levelKey = levelKey
    }

    fun setLocalTime(localTime: Long) {
        this.localTime = localTime
    }

    fun setSequenceNumber(sequenceNumber: Int) {
        this.sequenceNumber = sequenceNumber
    }

    fun setTemperature(temperature: Float) {
        this.temperature = temperature
    }

    fun setTemperatureInCelsius(temperature: Float) {
        this.temperatureInCelsius = temperature
    }

    fun setTemperatureUnit(temperatureUnit: Int) {
        this.temperatureUnit = temperatureUnit
    }

    fun setTimeZone(timeZone: Long) {
        this.timeZone = timeZone
    }

    fun setTimeZoneDevice(timeZoneDevice: Long) {
        this.timeZoneDevice = timeZoneDevice
    }

    fun setUserNumberInDevice(userNumberInDevice: Int) {
        this.userNumberInDevice = userNumberInDevice
    }

    fun isSynced(): Boolean {
        return isSynced
    }

    fun setSynced(synced: Boolean) {
        isSynced = synced
    }

    fun isManual(): Boolean {
        return isManual
    }

    fun setManual(manual: Boolean) {
        isManual = manual
    }

    fun setGoogleFitData(isGoogleFitData: Boolean) {
        this.isGoogleFitData = isGoogleFitData
    }

    fun isGoogleFitData(): Boolean {
        return isGoogleFitData
    }

    /**
     * Despite its name, the parameter sets only isSyncedToGoogleFit and leaves isGoogleFitData
     * unchanged.
     */
    fun setSyncedToGoogleFit(isGoogleFitData: Boolean) {
        this.isSyncedToGoogleFit = isGoogleFitData
    }

    fun isSyncedToGoogleFit(): Boolean {
        return isSyncedToGoogleFit
    }

    fun setSyncedToSamsungHealth(isSyncedToSamsungHealth: Boolean) {
        this.isSyncedToSamsungHealth = isSyncedToSamsungHealth
    }

    fun isSyncedToSamsungHealth(): Boolean {
        return isSyncedToSamsungHealth
    }
}
