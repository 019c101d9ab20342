/*
 * Stores one activity record as a Realm object that can link to three child readings, for steps,
 * distance and calories, each a separate Realm object with its own start, end, measurement and
 * sequence number. Next to those links it keeps Long time and time zone values, step target
 * figures, nullable device and source strings, a synced flag and an Int decision flag. Every
 * public get/set method forwards to a realmGet$/realmSet$ method that, in this class, reads or
 * writes the matching @JvmField field. Construction injects a proxy's context when there is one,
 * then sets decisionFlag to 1.
 */
package com.elvodor.foresight.global.database.entities.vitals.googlefit

import io.realm.RealmObject
import io.realm.com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxyInterface
import io.realm.internal.RealmObjectProxy

open class ActivityGF : RealmObject (),
    com_elvodor_foresight_global_database_entities_vitals_googlefit_ActivityGFRealmProxyInterface {
    @JvmField var localTime: Long = 0
    @JvmField var startDate: Long = 0
    /**
     * The three child links are nullable and start null, so a record with no steps, distance or
     * calories object set returns null from that getter, and each must be checked separately.
     */
    @JvmField var steps: ActivityStepsGF? = null
    @JvmField var distance: ActivityDistanceGF? = null
    @JvmField var calories: ActivityCaloriesGF? = null
    /**
     * timeZone and timeZoneDevice are independent Long fields; nothing in this class derives one
     * from the other or applies either to localTime or startDate.
     */
    @JvmField var timeZone: Long = 0
    @JvmField var transferDate: Long = 0
    @JvmField var updatedTimestamp: Long = 0
    /**
     * targetSteps and targetAchivementRate sit side by side, but nothing here computes the rate
     * from targetSteps or the linked steps measurement, so whoever writes them keeps them
     * consistent.
     */
    @JvmField var targetSteps: Long = 0
    @JvmField var targetAchivementRate: Float = 0f
    @JvmField var timeZoneDevice: Long = 0
    @JvmField var dataSource: String? = null
    @JvmField var deviceLocalName: String? = null
    @JvmField var deviceSerialID: String? = null
    /**
     * This is a Long, while the linked child entities use an Int sequenceNumber, so copying this
     * value into a child needs an explicit toInt() narrowing in Kotlin.
     */
    @JvmField var sequenceNumber: Long = 0
    @JvmField var deviceModel: String? = null
    @JvmField var userNumberInDevice: Int = 0
    @JvmField var appData: String? = null
    /**
     * Starts false and is read through isSynced() and written through setSynced(), so its accessor
     * names differ from the get/set pattern of the other fields.
     */
    @JvmField var isSynced = false
    /**
     * Declared as 0, but the init block overwrites it, so every newly built ActivityGF starts with
     * decisionFlag 1.
     */
    @JvmField var decisionFlag: Int = 0

    /**
     * The property initializers above run before this block, so every field already holds its
     * declared default here. The decisionFlag write comes after the injection, so on a
     * RealmObjectProxy the overridden setter runs with the context already injected.
     */
    init {
        if (this is RealmObjectProxy) {
            this.`realm$injectObjectContext`()
        }
        // Goes through realmSet$decisionFlag rather than the field, so a subclass override of that
        // setter sees the write. For example, a plain new ActivityGF() returns 1 from
        // getDecisionFlag() while getUserNumberInDevice() returns 0.
        `realmSet$decisionFlag`(1)
    }

    fun getLocalTime(): Long {
        return `realmGet$localTime`()
    }

    fun setLocalTime(localTime: Long) {
        `realmSet$localTime`(localTime)
    }

    fun getStartDate(): Long {
        return `realmGet$startDate`()
    }

    fun setStartDate(startDate: Long) {
        `realmSet$startDate`(startDate)
    }

    fun getSteps(): ActivityStepsGF? {
        return `realmGet$steps`()
    }

    /**
     * Here it only reassigns the steps reference; nothing in this class edits or deletes the
     * ActivityStepsGF that was linked before.
     */
    fun setSteps(steps: ActivityStepsGF?) {
        `realmSet$steps`(steps)
    }

    fun getDistance(): ActivityDistanceGF? {
        return `realmGet$distance`()
    }

    fun setDistance(distance: ActivityDistanceGF?) {
        `realmSet$distance`(distance)
    }

    fun getCalories(): ActivityCaloriesGF? {
        return `realmGet$calories`()
    }

    fun setCalories(calories: ActivityCaloriesGF?) {
        `realmSet$calories`(calories)
    }

    fun getTimeZone(): Long {
        return `realmGet$timeZone`()
    }

    fun setTimeZone(timeZone: Long) {
        `realmSet$timeZone`(timeZone)
    }

    fun getTransferDate(): Long {
        return `realmGet$transferDate`()
    }

    fun setTransferDate(transferDate: Long) {
        `realmSet$transferDate`(transferDate)
    }

    fun getUpdatedTimestamp(): Long {
        return `realmGet$updatedTimestamp`()
    }

    fun setUpdatedTimestamp(updatedTimestamp: Long) {
        `realmSet$updatedTimestamp`(updatedTimestamp)
    }

    fun getTargetSteps(): Long {
        return `realmGet$targetSteps`()
    }

    fun setTargetSteps(targetSteps: Long) {
        `realmSet$targetSteps`(targetSteps)
    }

    fun getTargetAchivementRate(): Float {
        return `realmGet$targetAchivementRate`()
    }

    fun setTargetAchivementRate(targetAchivementRate: Float) {
        `realmSet$targetAchivementRate`(targetAchivementRate)
    }

    fun getTimeZoneDevice(): Long {
        return `realmGet$timeZoneDevice`()
    }

    fun setTimeZoneDevice(timeZoneDevice: Long) {
        `realmSet$timeZoneDevice`(timeZoneDevice)
    }

    fun getDataSource(): String? {
        return `realmGet$dataSource`()
    }

    fun setDataSource(dataSource: String?) {
        `realmSet$dataSource`(dataSource)
    }

    fun getDeviceLocalName(): String? {
        return `realmGet$deviceLocalName`()
    }

    fun setDeviceLocalName(deviceLocalName: String?) {
        `realmSet$deviceLocalName`(deviceLocalName)
    }

    fun getDeviceSerialID(): String? {
        return `realmGet$deviceSerialID`()
    }

    fun setDeviceSerialID(deviceSerialID: String?) {
        `realmSet$deviceSerialID`(deviceSerialID)
    }

    fun getSequenceNumber(): Long {
        return `realmGet$sequenceNumber`()
    }

    fun setSequenceNumber(sequenceNumber: Long) {
        `realmSet$sequenceNumber`(sequenceNumber)
    }

    fun getDeviceModel(): String? {
        return `realmGet$deviceModel`()
    }

    fun setDeviceModel(deviceModel: String?) {
        `realmSet$deviceModel`(deviceModel)
    }

    fun getUserNumberInDevice(): Int {
        return `realmGet$userNumberInDevice`()
    }

    fun setUserNumberInDevice(userNumberInDevice: Int) {
        `realmSet$userNumberInDevice`(userNumberInDevice)
    }

    fun getAppData(): String? {
        return `realmGet$appData`()
    }

    fun setAppData(appData: String?) {
        `realmSet$appData`(appData)
    }

    fun isSynced(): Boolean {
        return `realmGet$isSynced`()
    }

    fun setSynced(isSynced: Boolean) {
        `realmSet$isSynced`(isSynced)
    }

    fun getDecisionFlag(): Int {
        return `realmGet$decisionFlag`()
    }

    fun setDecisionFlag(decisionFlag: Int) {
        `realmSet$decisionFlag`(decisionFlag)
    }

    /**
     * Each override below is the single point where a value is actually read or stored; the public
     * accessors above only forward to these.
     */
    override fun `realmGet$localTime`(): Long {
        return localTime
    }

    override fun `realmSet$localTime`(localTime: Long) {
        this.localTime = localTime
    }

    override fun `realmGet$startDate`(): Long {
        return startDate
    }

    override fun `realmSet$startDate`(startDate: Long) {
        this.startDate = startDate
    }

    override fun `realmGet$steps`(): ActivityStepsGF? {
        return steps
    }

    /**
     * Assigns the reference only; the child's own startDate, endDate and sequenceNumber are left
     * as they are, and nothing checks that they match this record.
     */
    override fun `realmSet$steps`(steps: ActivityStepsGF?) {
        this.steps = steps
    }

    override fun `realmGet$distance`(): ActivityDistanceGF? {
        return distance
    }

    override fun `realmSet$distance`(distance: ActivityDistanceGF?) {
        this.distance = distance
    }

    override fun `realmGet$calories`(): ActivityCaloriesGF? {
        return calories
    }

    override fun `realmSet$calories`(calories: ActivityCaloriesGF?) {
        this.calories = calories
    }

    override fun `realmGet$timeZone`(): Long {
        return timeZone
    }

    override fun `realmSet$timeZone`(timeZone: Long) {
        this.timeZone = timeZone
    }

    override fun `realmGet$transferDate`(): Long {
        return transferDate
    }

    override fun `realmSet$transferDate`(transferDate: Long) {
        this.transferDate = transferDate
    }

    override fun `realmGet$updatedTimestamp`(): Long {
        return updatedTimestamp
    }

    override fun `realmSet$updatedTimestamp`(updatedTimestamp: Long) {
        this.updatedTimestamp = updatedTimestamp
    }

    override fun `realmGet$targetSteps`(): Long {
        return targetSteps
    }

    override fun `realmSet$targetSteps`(targetSteps: Long) {
        this.targetSteps = targetSteps
    }

    override fun `realmGet$targetAchivementRate`(): Float {
        return targetAchivementRate
    }

    override fun `realmSet$targetAchivementRate`(targetAchivementRate: Float) {
        this.targetAchivementRate = targetAchivementRate
    }

    override fun `realmGet$timeZoneDevice`(): Long {
        return timeZoneDevice
    }

    override fun `realmSet$timeZoneDevice`(timeZoneDevice: Long) {
        this.timeZoneDevice = timeZoneDevice
    }

    override fun `realmGet$dataSource`(): String? {
        return dataSource
    }

    override fun `realmSet$dataSource`(dataSource: String?) {
        this.dataSource = dataSource
    }

    override fun `realmGet$deviceLocalName`(): String? {
        return deviceLocalName
    }

    override fun `realmSet$deviceLocalName`(deviceLocalName: String?) {
        this.deviceLocalName = deviceLocalName
    }

    override fun `realmGet$deviceSerialID`(): String? {
        return deviceSerialID
    }

    override fun `realmSet$deviceSerialID`(deviceSerialID: String?) {
        this.deviceSerialID = deviceSerialID
    }

    override fun `realmGet$sequenceNumber`(): Long {
        return sequenceNumber
    }

    override fun `realmSet$sequenceNumber`(sequenceNumber: Long) {
        this.sequenceNumber = sequenceNumber
    }

    override fun `realmGet$deviceModel`(): String? {
        return deviceModel
    }

    override fun `realmSet$deviceModel`(deviceModel: String?) {
        this.deviceModel = deviceModel
    }

    override fun `realmGet$userNumberInDevice`(): Int {
        return userNumberInDevice
    }

    override fun `realmSet$userNumberInDevice`(userNumberInDevice: Int) {
        this.userNumberInDevice = userNumberInDevice
    }

    override fun `realmGet$appData`(): String? {
        return appData
    }

    override fun `realmSet$appData`(appData: String?) {
        this.appData = appData
    }

    override fun `realmGet$isSynced`(): Boolean {
        return isSynced
    }

    override fun `realmSet$isSynced`(isSynced: Boolean) {
        this.isSynced = isSynced
    }

    override fun `realmGet$decisionFlag`(): Int {
        return decisionFlag
    }

    /**
     * Also called from the init block, so it runs during construction of every ActivityGF, before
     * any caller can set the flag.
     */
    override fun `realmSet$decisionFlag`(decisionFlag: Int) {
        this.decisionFlag = decisionFlag
    }
}
