/*
 * Stores one weight and body-composition reading as a Realm object keyed by startDate. Alongside
 * the reading it keeps device and user-slot details, location, notes and status flags for history,
 * discard, deletion, manual entry and each sync target. As in the temperature entity, every field
 * is a public @JvmField with a matching hand-written accessor, and both routes touch the same
 * stored column. The init block sets each body-composition value to -1, so a reading without that
 * data can be told apart from a real zero. bmi, weightInLbs and measurement keep their 0 default.
 */
package com.elvodor.foresight.entities.vitals

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Weight : RealmObject() {
	
	@JvmField var createdDate: Long = 0
	@JvmField var userNumberInDevice: Int = 0
	@JvmField var deviceModel: String? = null
	@JvmField var deviceLocalName: String? = null
	@JvmField var deviceSerialID: String? = null
	@JvmField var sequenceNumber: Int = 0
	@JvmField var localTime: Long = 0
	@JvmField var timeZone: Long = 0
	//Values that are stored in the database
	@JvmField var bmi: Float = 0.toFloat()
	/**
	 * weightInLbs and measurement are independent fields with no conversion between them here.
	 * Code that needs both filled must set each one itself.
	 */
	@JvmField var weightInLbs: Float = 0.toFloat()
	@JvmField var restingMetabolism: Double = 0.0
	@JvmField var visceralFatLevel: Double = 0.0
	@JvmField var visceralFatLevelClassification: Double = 0.0
	@JvmField var bodyFatPercentage: Float = 0.toFloat()
	@JvmField var skeletalMuscleLevel: Double = 0.0
	@JvmField var bodyFatLevel: Double = 0.0
	@JvmField var skeletalMusclePercentage: Float = 0.toFloat()
	
	/**
	 * measurement starts at 0 and is not covered by the -1 convention in init, so an unset value
	 * reads as 0f.
	 */
	@JvmField var measurement: Float = 0.toFloat()
	
	@JvmField var app: String? = null
	@JvmField var appData: String? = null
	@JvmField var notes: String? = null
	@JvmField var primaryDateString: String? = null
	//Determines if this result comes from a historic event
	@JvmField var isHistoricData: Boolean = false
	/**
	 * startDate, not createdDate, is the primary key. Two readings sharing a start time map to one
	 * row, and an insert with an existing key fails unless done as an update.
	 */
	@PrimaryKey
	@JvmField var startDate: Long = 0
	
	/**
	 * Despite the is prefix this is an Int, and isDiscarded() returns that Int. Callers therefore
	 * compare it with a number rather than testing a Boolean.
	 */
	@JvmField var isDiscarded: Int = 0
	
	//Determines which data source this data is from
	@JvmField var dataSource: String? = null
	
	@JvmField var updatedTimestamp: Long = 0
	
	@JvmField var zipCode: String? = null
	
	@JvmField var latitude: Double = 0.toDouble()
	/**
	 * The field and its accessors are spelled longtitude. Renaming the field would also rename the
	 * stored Realm column, which Realm treats as a schema change.
	 */
	@JvmField var longtitude: Double = 0.toDouble()
	
	//Determines if this was manually entered or was from the scale
	@JvmField var isManual: Boolean = false

	@JvmField var isSyncedToGoogleFit: Boolean = false
	@JvmField var isSyncedToSamsungHealth: Boolean = false
	
	//Deleted items or not
	@JvmField var deleteFlag: Int = 0
	@JvmField var isSynced: Boolean = false
	
	/**
	 * This runs after every property initializer above, so these -1 values override the 0
	 * defaults. A caller checking for an absent value should test for -1 or a negative value, not
	 * 0. For example, a reading that carries only weight leaves bodyFatPercentage at -1f, and
	 * getBodyFatPercentage() returns -1.0.
	 */
	init {
		//Initialize body composition values to undefined
		this.restingMetabolism = -1.0
		this.skeletalMuscleLevel = -1.0
		this.skeletalMusclePercentage = -1f
		this.bodyFatLevel = -1.0
		this.bodyFatPercentage = -1f
		this.visceralFatLevel = -1.0
		this.visceralFatLevelClassification = -1.0
	}
	
	fun getApp(): String? {
		return app
	}
	
	fun setApp(app: String?) {
		this.app = app
	}
	
	fun getAppData(): String? {
		return appData
	}
	
	fun setAppData(appData: String?) {
		this.appData = appData
	}
	
	fun getBmi(): Float {
		return bmi
	}
	
	fun setBmi(bmi: Float) {
		this.bmi = bmi
	}
	
	fun getBodyFatLevel(): Double {
		return bodyFatLevel
	}
	
	fun setBodyFatLevel(bodyFatLevel: Double) {
		this.bodyFatLevel = bodyFatLevel
	}
	
	fun getBodyFatPercentage(): Float {
		return bodyFatPercentage
	}
	
	fun setBodyFatPercentage(bodyFatPercentage: Float) {
		this.bodyFatPercentage = bodyFatPercentage
	}
	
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
	
	fun getDeleteFlag(): Int {
		return deleteFlag
	}
	
	fun setDeleteFlag(deleteFlag: Int) {
		this.deleteFlag = deleteFlag
	}
	
	fun getDeviceLocalName(): String? {
		return deviceLocalName
	}
	
	fun setDeviceLocalName(deviceLocalName: String?) {
		this.deviceLocalName = deviceLocalName
	}
	
	fun getDeviceModel(): String? {
		return deviceModel
	}
	
	fun setDeviceModel(deviceModel: String?) {
		this.deviceModel = deviceModel
	}
	
	fun getDeviceSerialID(): String? {
		return deviceSerialID
	}
	
	fun setDeviceSerialID(deviceSerialID: String?) {
		this.deviceSerialID = deviceSerialID
	}
	
	fun isDiscarded(): Int {
		return isDiscarded
	}
	
	fun setDiscarded(discarded: Int) {
		this.isDiscarded = discarded
	}
	
	fun isHistoricData(): Boolean {
		return isHistoricData
	}
	
	fun setHistoricData(historicData: Boolean) {
		isHistoricData = historicData
	}
	
	fun getLatitude(): Double {
		return latitude
	}
	
	fun setLatitude(latitude: Double) {
		this.latitude = latitude
	}
	
	fun getLocalTime(): Long {
		return localTime
	}
	
	fun setLocalTime(localTime: Long) {
		this.localTime = localTime
	}
	
	fun getLongtitude(): Double {
		return longtitude
	}
	
	fun setLongtitude(longtitude: Double) {
		this.longtitude = longtitude
	}
	
	fun getMeasurement(): Float {
		return measurement
	}
	
	fun setMeasurement(measurement: Float) {
		this.measurement = measurement
	}
	
	fun getNotes(): String? {
		return notes
	}
	
	fun setNotes(notes: String?) {
		this.notes = notes
	}
	
	fun getPrimaryDateString(): String? {
		return primaryDateString
	}
	
	fun setPrimaryDateString(primaryDateString: String?) {
		this.primaryDateString = primaryDateString
	}
	
	fun getRestingMetabolism(): Double {
		return restingMetabolism
	}
	
	fun setRestingMetabolism(restingMetabolism: Double) {
		this.restingMetabolism = restingMetabolism
	}
	
	fun getSequenceNumber(): Int {
		return sequenceNumber
	}
	
	fun setSequenceNumber(sequenceNumber: Int) {
		this.sequenceNumber = sequenceNumber
	}
	
	fun getSkeletalMuscleLevel(): Double {
		return skeletalMuscleLevel
	}
	
	fun setSkeletalMuscleLevel(skeletalMuscleLevel: Double) {
		this.skeletalMuscleLevel = skeletalMuscleLevel
	}
	
	fun getSkeletalMusclePercentage(): Float {
		return skeletalMusclePercentage
	}
	
	fun setSkeletalMusclePercentage(skeletalMusclePercentage: Float) {
		this.skeletalMusclePercentage = skeletalMusclePercentage
	}
	
	fun getStartDate(): Long {
		return startDate
	}
	
	fun setStartDate(startDate: Long) {
		this.startDate = startDate
	}
	
	fun getTimeZone(): Long {
		return timeZone
	}
	
	fun setTimeZone(timeZone: Long) {
		this.timeZone = timeZone
	}
	
	fun getUpdatedTimestamp(): Long {
		return updatedTimestamp
	}
	
	fun setUpdatedTimestamp(updatedTimestamp: Long) {
		this.updatedTimestamp = updatedTimestamp
	}
	
	fun getUserNumberInDevice(): Int {
		return userNumberInDevice
	}
	
	fun setUserNumberInDevice(userNumberInDevice: Int) {
		this.userNumberInDevice = userNumberInDevice
	}
	
	fun getVisceralFatLevel(): Double {
		return visceralFatLevel
	}
	
	fun setVisceralFatLevel(visceralFatLevel: Double) {
		this.visceralFatLevel = visceralFatLevel
	}
	
	fun getVisceralFatLevelClassification(): Double {
		return visceralFatLevelClassification
	}
	
	fun setVisceralFatLevelClassification(visceralFatLevelClassification: Double) {
		this.visceralFatLevelClassification = visceralFatLevelClassification
	}
	
	fun getWeightInLbs(): Float {
		return weightInLbs
	}
	
	fun setWeightInLbs(weightInLbs: Float) {
		this.weightInLbs = weightInLbs
	}
	
	fun getZipCode(): String? {
		return zipCode
	}
	
	fun setZipCode(zipCode: String?) {
		this.zipCode = zipCode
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

	/**
	 * The parameter named isSynced shadows the field of that name. This call changes only
	 * isSyncedToGoogleFit and leaves the isSynced field as it was, and setSyncedToSamsungHealth
	 * below behaves the same way.
	 */
	fun setSyncedToGoogleFit(isSynced: Boolean) {
		this.isSyncedToGoogleFit = isSynced
	}

	fun isSyncedToGoogleFit(): Boolean {
		return isSyncedToGoogleFit
	}

	fun setSyncedToSamsungHealth(isSynced: Boolean) {
		this.isSyncedToSamsungHealth = isSynced
	}

	fun isSyncedToSamsungHealth(): Boolean {
		return isSyncedToSamsungHealth
	}
}
