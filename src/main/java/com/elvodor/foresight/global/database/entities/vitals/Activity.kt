/*
 * Holds one activity record for a Realm database: the day's step, calorie and distance summaries
 * as linked child objects, plus device details, timestamps, a step target and sync flags, with
 * startDate as the key. Each value lives in a @JvmField backing field. Every public get, set or is
 * method goes through the matching realmGet$ or realmSet$ accessor from the Realm proxy interface
 * rather than touching the field. On this class those accessors just read or write the field, so
 * an unmanaged instance behaves as a plain object, while a Realm proxy subclass can override them
 * to read and write the stored row.
 */
package com.elvodor.foresight.global.database.entities.vitals

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface
import io.realm.internal.RealmObjectProxy

/**
 * Db class for Activity health data
 */
open class Activity() : RealmObject(), com_elvodor_foresight_global_database_entities_vitals_ActivityRealmProxyInterface {

    // Meta properties
    @JvmField var userNumberInDevice: Int = 0
    /**
     * Starts at 0 here, but the init block runs after this initializer and sets it to 1, so a new
     * Activity() reports getDecisionFlag() == 1; userNumberInDevice gets the same treatment.
     */
    @JvmField var decisionFlag: Int = 0
    /**
     * Held as Long, whereas ActivityAerobicSteps, ActivityCalories, ActivityDistance and
     * ActivityFastSteps keep their own sequenceNumber as Int, so copying between them needs a
     * conversion.
     */
    @JvmField var sequenceNumber = 0L
    /**
     * Gets the device model.
     * @return The device model.
     */
    @JvmField var deviceModel: String? = null
    /**
     * Gets the device local name.
     * @return The device local name.
     */
    @JvmField var deviceLocalName: String? = null
    /**
     * Nullable with no default, so an Activity built without device details returns null from
     * getDeviceSerialID() and getApp().
     */
    @JvmField var deviceSerialID: String? = null
    @JvmField var app: String? = null

    // Data
    /**
     * Gets the sum of steps.
     * @return The sum of steps.
     */
    @JvmField var steps: ActivitySteps? = null
    /**
     * Gets the sum of normal steps.
     * @return The sum of normal steps.
     */
    @JvmField var normalSteps: ActivityNormalSteps? = null
    /**
     * Gets the sum of jogging steps.
     * @return The sum of jogging steps.
     */
    @JvmField var joggingSteps: ActivityJoggingSteps? = null
    /**
     * Gets the sum of walking steps.
     * @return The sum of walking steps.
     */
    @JvmField var fastSteps: ActivityFastSteps? = null
    /**
     * Gets the sum of Aerobic Steps
     * @return The sum of Aerobic Steps.
     */
    @JvmField var aerobicSteps: ActivityAerobicSteps? = null
    /**
     * Gets the sum of Calories
     * @return The sum of Calories
     */
    @JvmField var calories: ActivityCalories? = null
    /**
     * Gets the sum of Distance
     * @return The sum of Distance
     */
    @JvmField var distance: ActivityDistance? = null
    /**
     * Gets the start date of activity data measurement.
     * @return The start date of activity data measurement.
     */
    @PrimaryKey
    @JvmField var startDate: Long = 0
    /**
     * Gets the local time in user’s account setting.
     * @return The local time in user’s account setting.
     */
    @JvmField var localTime: Long = 0
    /**
     * Gets the date the result was transferred from the device.
     * @return The date the result was transferred from the device.
     */
    @JvmField var transferDate: Long = 0
    /**
     * Gets the time zone in user’s account setting.
     * @return The time zone in user’s account setting.
     */
    @JvmField var timeZone: Long = 0
    /**
     * Kept apart from timeZone, so the device zone and the account zone can differ; both are plain
     * Long values, and nothing here enforces a unit.
     */
    @JvmField var timeZoneDevice: Long = 0
    /**
     * Starts at 0, and no method in this class changes it automatically; callers must set it
     * whenever they modify the record.
     */
    @JvmField var updatedTimestamp: Long = 0
    /**
     * The Kotlin property keeps the is-prefix, so its JVM field is named isSynced; the public pair
     * is isSynced() and setSynced(), and the two flags below follow the same pattern.
     */
    @JvmField var isSynced: Boolean = false

    /**
     * Gets the target steps in the day.
     * @return The target steps in the day.
     */
    @JvmField var targetSteps: Long = 0
    /**
     * Gets the rate of target step
     * @return The rate of target step
     */
    @JvmField var targetAchivementRate: Float = 0.toFloat()
    /**
     * Independent of isSynced; marking a record as synced to one target leaves the other two flags
     * unchanged.
     */
    @JvmField var isSyncedToGoogleFit : Boolean = false
    @JvmField var isSyncedToSamsungHealth : Boolean = false

    /**
     * Declared after every property, so it runs once all the field initializers above have run.
     * The context injection happens only on a Realm proxy subclass, and it comes first so that the
     * proxy has its context before its overriding setters are called below.
     */
    init {
        if (this is RealmObjectProxy) {
            (this as RealmObjectProxy).`realm$injectObjectContext`()
        }
        // Set through realmSet$ rather than by assigning the field, so an overriding proxy
        // receives the value; on a plain instance this just replaces the 0 from the initializer.
        `realmSet$decisionFlag`(1)
        `realmSet$userNumberInDevice`(1)
    }

    fun getAerobicSteps(): ActivityAerobicSteps? {
        return `realmGet$aerobicSteps`()
    }

    fun getApp(): String? {
        return `realmGet$app`()
    }

    fun getCalories(): ActivityCalories? {
        return `realmGet$calories`()
    }

    fun getDecisionFlag(): Int {
        return `realmGet$decisionFlag`()
    }

    fun getDeviceLocalName(): String? {
        return `realmGet$deviceLocalName`()
    }

    fun getDeviceModel(): String? {
        return `realmGet$deviceModel`()
    }

    fun getDeviceSerialID(): String? {
        return `realmGet$deviceSerialID`()
    }

    fun getDistance(): ActivityDistance? {
        return `realmGet$distance`()
    }

    fun getFastSteps(): ActivityFastSteps? {
        return `realmGet$fastSteps`()
    }

    fun getJoggingSteps(): ActivityJoggingSteps? {
        return `realmGet$joggingSteps`()
    }

    fun getLocalTime(): Long {
        return `realmGet$localTime`()
    }

    fun getNormalSteps(): ActivityNormalSteps? {
        return `realmGet$normalSteps`()
    }

    fun getSequenceNumber(): Long {
        return `realmGet$sequenceNumber`()
    }

    /**
     * Returns the primary key; a record whose start date was never set keeps 0, so several such
     * records share the same key.
     */
    fun getStartDate(): Long {
        return `realmGet$startDate`()
    }

    fun getSteps(): ActivitySteps? {
        return `realmGet$steps`()
    }

    /**
     * Returned as stored; no method here derives it from the step counts and targetSteps, so it
     * matches them only if the caller computed it.
     */
    fun getTargetAchivementRate(): Float {
        return `realmGet$targetAchivementRate`()
    }

    fun getTargetSteps(): Long {
        return `realmGet$targetSteps`()
    }

    fun getTimeZone(): Long {
        return `realmGet$timeZone`()
    }

    fun getTimeZoneDevice(): Long {
        return `realmGet$timeZoneDevice`()
    }

    fun getTransferDate(): Long {
        return `realmGet$transferDate`()
    }

    fun getUpdatedTimestamp(): Long {
        return `realmGet$updatedTimestamp`()
    }

    fun getUserNumberInDevice(): Int {
        return `realmGet$userNumberInDevice`()
    }

    fun isSynced(): Boolean {
        return `realmGet$isSynced`()
    }

    fun isSyncedToGoogleFit(): Boolean {
        return `realmGet$isSyncedToGoogleFit`()
    }

    fun isSyncedToSamsungHealth(): Boolean {
        return `realmGet$isSyncedToSamsungHealth`()
    }

    fun setAerobicSteps(value: ActivityAerobicSteps?) {
        `realmSet$aerobicSteps`(value)
    }

    fun setApp(value: String?) {
        `realmSet$app`(value)
    }

    fun setCalories(value: ActivityCalories?) {
        `realmSet$calories`(value)
    }

    fun setDecisionFlag(value: Int) {
        `realmSet$decisionFlag`(value)
    }

    fun setDeviceLocalName(value: String?) {
        `realmSet$deviceLocalName`(value)
    }

    fun setDeviceModel(value: String?) {
        `realmSet$deviceModel`(value)
    }

    fun setDeviceSerialID(value: String?) {
        `realmSet$deviceSerialID`(value)
    }

    fun setDistance(value: ActivityDistance?) {
        `realmSet$distance`(value)
    }

    fun setFastSteps(value: ActivityFastSteps?) {
        `realmSet$fastSteps`(value)
    }

    fun setJoggingSteps(value: ActivityJoggingSteps?) {
        `realmSet$joggingSteps`(value)
    }

    fun setLocalTime(value: Long) {
        `realmSet$localTime`(value)
    }

    fun setNormalSteps(value: ActivityNormalSteps?) {
        `realmSet$normalSteps`(value)
    }

    fun setSequenceNumber(value: Long) {
        `realmSet$sequenceNumber`(value)
    }

    /**
     * Writes the primary key, so two records given the same startDate collide when stored in
     * Realm, and the outcome depends on which insert call is used.
     */
    fun setStartDate(value: Long) {
        `realmSet$startDate`(value)
    }

    fun setSteps(value: ActivitySteps?) {
        `realmSet$steps`(value)
    }

    fun setSynced(value: Boolean) {
        `realmSet$isSynced`(value)
    }

    fun setSyncedToGoogleFit(value: Boolean) {
        `realmSet$isSyncedToGoogleFit`(value)
    }

    fun setSyncedToSamsungHealth(value: Boolean) {
        `realmSet$isSyncedToSamsungHealth`(value)
    }

    fun setTargetAchivementRate(value: Float) {
        `realmSet$targetAchivementRate`(value)
    }

    fun setTargetSteps(value: Long) {
        `realmSet$targetSteps`(value)
    }

    fun setTimeZone(value: Long) {
        `realmSet$timeZone`(value)
    }

    fun setTimeZoneDevice(value: Long) {
        `realmSet$timeZoneDevice`(value)
    }

    fun setTransferDate(value: Long) {
        `realmSet$transferDate`(value)
    }

    fun setUpdatedTimestamp(value: Long) {
        `realmSet$updatedTimestamp`(value)
    }

    fun setUserNumberInDevice(value: Int) {
        `realmSet$userNumberInDevice`(value)
    }

    /**
     * The base accessors from here on only read or write the backing field; a proxy subclass
     * overriding this interface replaces them, so behaviour on a managed object is not decided
     * here.
     */
    override fun `realmGet$userNumberInDevice`(): Int {
        return userNumberInDevice
    }

    override fun `realmSet$userNumberInDevice`(value: Int) {
        this.userNumberInDevice=value
    }

    override fun `realmGet$decisionFlag`(): Int {
        return decisionFlag
    }

    override fun `realmSet$decisionFlag`(value: Int) {
        this.decisionFlag = value
    }

    override fun `realmGet$sequenceNumber`(): Long {
        return sequenceNumber
    }

    override fun `realmSet$sequenceNumber`(value: Long) {
        this.sequenceNumber = value
    }

    override fun `realmGet$deviceModel`(): String? {
        return this.deviceModel
    }

    override fun `realmSet$deviceModel`(value: String?) {
        this.deviceModel=value
    }

    override fun `realmGet$deviceLocalName`(): String? {
        return this.deviceLocalName
    }

    override fun `realmSet$deviceLocalName`(value: String?) {
        this.deviceLocalName = value
    }

    override fun `realmGet$deviceSerialID`(): String? {
        return this.deviceSerialID
    }

    override fun `realmSet$deviceSerialID`(value: String?) {
        this.deviceSerialID=value
    }

    override fun `realmGet$app`(): String? {
        return this.app
    }

    override fun `realmSet$app`(value: String?) {
        this.app=value
    }

    /**
     * On this class it returns the linked child object itself, so changes made through it are seen
     * by anyone holding this Activity; the child carries its own dividedDataList.
     */
    override fun `realmGet$steps`(): ActivitySteps? {
        return this.steps
    }

    override fun `realmSet$steps`(value: ActivitySteps?) {
        this.steps=value
    }

    override fun `realmGet$normalSteps`(): ActivityNormalSteps? {
        return this.normalSteps
    }

    override fun `realmSet$normalSteps`(value: ActivityNormalSteps?) {
        this.normalSteps=value
    }

    override fun `realmGet$joggingSteps`(): ActivityJoggingSteps? {
        return this.joggingSteps
    }

    override fun `realmSet$joggingSteps`(value: ActivityJoggingSteps?) {
        this.joggingSteps=value
    }

    override fun `realmGet$fastSteps`(): ActivityFastSteps? {
        return this.fastSteps
    }

    override fun `realmSet$fastSteps`(value: ActivityFastSteps?) {
        this.fastSteps=value
    }

    override fun `realmGet$aerobicSteps`(): ActivityAerobicSteps? {
        return this.aerobicSteps
    }

    override fun `realmSet$aerobicSteps`(value: ActivityAerobicSteps?) {
        this.aerobicSteps=value
    }

    override fun `realmGet$calories`(): ActivityCalories? {
        return this.calories
    }

    override fun `realmSet$calories`(value: ActivityCalories?) {
        this.calories=value
    }

    override fun `realmGet$distance`(): ActivityDistance? {
        return this.distance
    }

    override fun `realmSet$distance`(value: ActivityDistance?) {
        this.distance=value
    }

    override fun `realmGet$startDate`(): Long {
        return this.startDate
    }

    override fun `realmSet$startDate`(value: Long) {
        this.startDate=value
    }

    override fun `realmGet$localTime`(): Long {
        return this.localTime
    }

    override fun `realmSet$localTime`(value: Long) {
        this.localTime=value
    }

    override fun `realmGet$transferDate`(): Long {
        return this.transferDate
    }

    override fun `realmSet$transferDate`(value: Long) {
        this.transferDate=value
    }

    override fun `realmGet$timeZone`(): Long {
        return this.timeZone
    }

    override fun `realmSet$timeZone`(value: Long) {
        this.timeZone=value
    }

    override fun `realmGet$timeZoneDevice`(): Long {
        return this.timeZoneDevice
    }

    override fun `realmSet$timeZoneDevice`(value: Long) {
        this.timeZoneDevice=value
    }

    override fun `realmGet$updatedTimestamp`(): Long {
        return this.updatedTimestamp
    }

    override fun `realmSet$updatedTimestamp`(value: Long) {
        this.updatedTimestamp = value
    }

    /**
     * Here this.isSynced refers to the Boolean field, not to the isSynced() method, even though
     * the property and the function share the name.
     */
    override fun `realmGet$isSynced`(): Boolean {
        return this.isSynced
    }

    override fun `realmSet$isSynced`(value: Boolean) {
        this.isSynced=value
    }

    override fun `realmGet$targetSteps`(): Long {
        return this.targetSteps
    }

    override fun `realmSet$targetSteps`(value: Long) {
        this.targetSteps=value
    }

    /**
     * Accepts any Float, including values above 1, negatives or NaN; nothing here checks its
     * range.
     */
    override fun `realmGet$targetAchivementRate`(): Float {
        return this.targetAchivementRate
    }

    override fun `realmSet$targetAchivementRate`(value: Float) {
        this.targetAchivementRate=value
    }

    override fun `realmGet$isSyncedToGoogleFit`(): Boolean {
        return this.isSyncedToGoogleFit
    }

    override fun `realmSet$isSyncedToGoogleFit`(value: Boolean) {
        this.isSyncedToGoogleFit = value
    }

    override fun `realmGet$isSyncedToSamsungHealth`(): Boolean {
        return this.isSyncedToSamsungHealth
    }

    /**
     * Last of the accessor pairs: each of the 25 fields has exactly one realmGet$ and one
     * realmSet$ here, so a new field needs its own pair as well as public getter and setter
     * methods.
     */
    override fun `realmSet$isSyncedToSamsungHealth`(value: Boolean) {
        this.isSyncedToSamsungHealth = value
    }
}
