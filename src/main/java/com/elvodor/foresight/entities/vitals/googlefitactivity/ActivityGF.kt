/*
 * Persists one activity summary as a Realm object: header values about the source, device and
 * timing, a sync status, target figures, and up to three child records for calories, steps and
 * distance. The children are plain references to ActivityCaloriesGF, ActivityStepsGF and
 * ActivityDistanceGF, each null until its setter is called, so readers of getCalories, getSteps
 * and getDistance must handle null. Most fields are private behind explicit accessors; targetSteps
 * and targetAchivementRate are public properties.
 */
package com.elvodor.foresight.entities.vitals.googlefitactivity

import io.realm.RealmObject

open class ActivityGF : RealmObject() {

    private var createdDate: Long = 0

    private var dataSource: String? = null

    private var deviceModel: String? = null

    private var deviceLocalName: String? = null

    private var deviceSerialID: String? = null

    private var userNumberInDevice: Int = 0

    private var transferDate: Long = 0

    /**
     * timeZone and timeZoneDevice are separate Long fields, each defaulting to 0, so a zero offset
     * and an unset one are not told apart here.
     */
    private var timeZone: Long = 0

    private var localTime: Long = 0

    private var startDate: Long = 0

    /**
     * Long here, unlike the Int sequence numbers in the child records, so copying between them
     * needs a conversion.
     */
    private var sequenceNumber: Long = 0

    private var appData: String? = null

    private var timeZoneDevice: Long = 0

    private var updatedTimestamp: Long = 0

    /**
     * Starts false for a new object and is changed only through setSynced.
     */
    private var isSynced: Boolean = false

    /**
     * Inferred as Int with a default of 1 rather than 0, so a newly built object already carries
     * the value 1.
     */
    private var decisionFlag = 1

    /**
     * Public vars, so Kotlin generates their accessors instead of the hand-written pairs used for
     * the other fields.
     */
    var targetSteps: Long = 0

    var targetAchivementRate: Float = 0F

    /**
     * Each child link starts null and holds a reference to a separate Realm object of its type.
     */
    private var calories: ActivityCaloriesGF? = null

    private var steps: ActivityStepsGF? = null

    private var distance: ActivityDistanceGF? = null


    fun getCreatedDate(): Long {
        return createdDate
    }

    fun setCreatedDate(createdDate: Long) {
        this.createdDate = createdDate
    }

    fun getDataSource(): String? {
        return dataSource
    }

    fun setDataSource(dataSource: String?) {
        this.dataSource = dataSource
    }

    fun getDeviceModel(): String? {
        return deviceModel
    }

    fun setDeviceModel(deviceModel: String?) {
        this.deviceModel = deviceModel
    }

    fun getDeviceLocalName(): String? {
        return deviceLocalName
    }

    fun setDeviceLocalName(deviceLocalName: String?) {
        this.deviceLocalName = deviceLocalName
    }

    fun getDeviceSerialID(): String? {
        return deviceSerialID
    }

    fun setDeviceSerialID(deviceSerialID: String?) {
        this.deviceSerialID = deviceSerialID
    }

    fun getUserNumberInDevice(): Int {
        return userNumberInDevice
    }

    fun setUserNumberInDevice(userNumberInDevice: Int) {
        this.userNumberInDevice = userNumberInDevice
    }

    fun getTransferDate(): Long {
        return transferDate
    }

    fun setTransferDate(transferDate: Long) {
        this.transferDate = transferDate
    }

    fun getTimeZone(): Long {
        return timeZone
    }

    fun setTimeZone(timeZone: Long) {
        this.timeZone = timeZone
    }

    fun getLocalTime(): Long {
        return localTime
    }

    fun setLocalTime(localTime: Long) {
        this.localTime = localTime
    }

    fun getStartDate(): Long {
        return startDate
    }

    fun setStartDate(startDate: Long) {
        this.startDate = startDate
    }

    fun getSequenceNumber(): Long {
        return sequenceNumber
    }

    fun setSequenceNumber(sequenceNumber: Long) {
        this.sequenceNumber = sequenceNumber
    }

    fun getAppData(): String? {
        return appData
    }

    fun setAppData(appData: String?) {
        this.appData = appData
    }

    fun getTimeZoneDevice(): Long {
        return timeZoneDevice
    }

    fun setTimeZoneDevice(timeZoneDevice: Long) {
        this.timeZoneDevice = timeZoneDevice
    }

    fun getUpdatedTimestamp(): Long {
        return updatedTimestamp
    }

    fun setUpdatedTimestamp(updatedTimestamp: Long) {
        this.updatedTimestamp = updatedTimestamp
    }

    /**
     * Getter and setter names differ in stem (isSynced / setSynced), so look for both when tracing
     * sync state.
     */
    fun isSynced(): Boolean {
        return isSynced
    }

    fun setSynced(inSync: Boolean) {
        isSynced = inSync
    }

    fun getDecisionFlag(): Int {
        return decisionFlag
    }

    fun setDecisionFlag(decisionFlag: Int) {
        this.decisionFlag = decisionFlag
    }

    fun getCalories(): ActivityCaloriesGF? {
        return calories
    }

    fun setCalories(calories: ActivityCaloriesGF?) {
        this.calories = calories
    }

    fun getSteps(): ActivityStepsGF? {
        return steps
    }

    fun setSteps(steps: ActivityStepsGF?) {
        this.steps = steps
    }

    fun getDistance(): ActivityDistanceGF? {
        return distance
    }

    fun setDistance(distance: ActivityDistanceGF?) {
        this.distance = distance
    }


}
