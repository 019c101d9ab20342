/*
 * Stores and queries temperature readings in the default Realm, from device imports and server
 * responses. Each query opens the Realm with use, so it is closed afterwards, and copies results
 * out with copyFromRealm so callers get detached objects. Most reads skip soft-deleted rows
 * (isDelete); several also keep only rows whose levelKey is -1. Writes go through
 * DatabaseServices.save, either directly or through storeNew, which skips readings whose localTime
 * is already stored. Sync state lives in isSynced: server imports arrive synced, while
 * markAllUnsynced, deleteByDate and date collisions clear it so those rows are returned again by
 * getUnsyncedTemperatures.
 */
package com.elvodor.foresight.global.database.datamanagers

import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.IxdadexPeripheral
import com.elvodor.foresight.global.database.DatabaseServices
import com.elvodor.foresight.global.database.RealmManager
import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.datasource.network.temperature.responsemodels.TemperatureResponse
import com.elvodor.foresight.global.utils.ForesightDateUtils
import io.realm.RealmObject
import io.realm.Sort
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

object TemperatureManager {

	/**
	 * Returns the singleton itself, for callers that expect an instance accessor.
	 */
	val instance: TemperatureManager get() = this
	
	private val databaseServices = DatabaseServices()

	/**
	 * Returns a detached copy of the first reading with this exact date, or null when none exists
	 * or the Realm object is no longer valid.
	 */
	private fun findByDate(timestamp: Long): Temperature? = RealmManager.getDefaultRealm().use {
		it.where(Temperature::class.java).equalTo("date", timestamp).findFirst()
			?.takeIf { found -> RealmObject.isValid(found) }
			?.let { found -> it.copyFromRealm(found) }
	}

	private fun findAllTemperatures(): List<Temperature> = RealmManager.getDefaultRealm().use {
		it.copyFromRealm(it.where(Temperature::class.java).findAll())
	}

	/**
	 * Returns up to the ten newest non-deleted readings. The lower bound on localTime applies only
	 * when since is positive, so 0 returns the newest ten regardless of age.
	 */
	fun getRecentTemperatures(since: Long): List<Temperature> = RealmManager.getDefaultRealm().use {
		it.copyFromRealm(it.where(Temperature::class.java)
			.sort("localTime", Sort.DESCENDING)
			.also { q -> if (since > 0L) q.greaterThanOrEqualTo("localTime", since) }
			.equalTo("isDelete", false)
			.limit(10)
			.findAll()
		)
	}

	/**
	 * Returns the newest non-deleted reading with levelKey -1 whose localTime is earlier than
	 * ForesightDateUtils.getTomorrowMillis(), which excludes rows dated after that bound.
	 */
	fun getLatestTemperature(): Temperature? = RealmManager.getDefaultRealm().use {
		it.where(Temperature::class.java)
			.sort("localTime", Sort.DESCENDING)
			.equalTo("isDelete", false)
			.equalTo("levelKey", -1)
			.lessThan("localTime", ForesightDateUtils.getTomorrowMillis())
			.findFirst()
			?.takeIf { found -> RealmObject.isValid(found) }
			?.let { found -> it.copyFromRealm(found) }
	}

	/**
	 * Loads detached copies, so each changed row has to be saved back for the cleared flag to
	 * persist.
	 */
	fun markAllUnsynced() {
		findAllTemperatures().forEach {
			it.isSynced = false
			databaseServices.save(it)
		}
	}

	/**
	 * With deduplicate set, the reading goes through storeNew, which may drop it or change its
	 * flags. Otherwise it is saved as given. storeNew calls back with false, so there is no loop.
	 */
	fun saveTemperature(temperatureData: Temperature, deduplicate: Boolean = false) {
		if(deduplicate){
			storeNew(temperatureData)
		}else {
			databaseServices.save(temperatureData)
		}
	}

	// Skips records already stored for the same local time
	private fun storeNew(t: Temperature) {
		// The checks run in order. A matching localTime drops the reading. Failing that, a
		// matching date marks it unsynced. Failing both, a date of 0 marks it deleted. In each of
		// the last three cases the reading is still saved.
		if (existsAtLocalTime(t.localTime)) {
			return
		} else if (findByDate(t.date) != null ) {
			t.isSynced = false
		} else if(t.date == 0L) {
			t.isDelete = true
		}
		saveTemperature(t, false)
	}

	private fun existsAtLocalTime(localTime: Long): Boolean = RealmManager.getDefaultRealm().use {
		!it.where(Temperature::class.java).equalTo("localTime", localTime).findAll().isEmpty()

	}

	fun getCount(): Long = RealmManager.getDefaultRealm().use {
		it.where(Temperature::class.java).count()
	}

	/**
	 * Returns at most 100 unsynced readings per call, newest first, and leaves out rows marked as
	 * Google Fit data.
	 */
	fun getUnsyncedTemperatures(): List<Temperature> = RealmManager.getDefaultRealm().use {
		it.copyFromRealm(it.where(Temperature::class.java)
			.sort("localTime", Sort.DESCENDING)
			.equalTo("isSynced", false)
			.and()
			.equalTo("isGoogleFitData", false)
			.limit(100)
			.findAll()
		)
	}

	/**
	 * Each map entry must carry the listed keys with exactly these boxed types. A missing key or a
	 * different type makes the cast throw and stops the import. Returns true whenever the list had
	 * at least one entry.
	 */
	fun importDeviceTemperatures(temperatureDetailedMap: ArrayList<HashMap<String, Any>>, peripheral: IxdadexPeripheral?): Boolean  {
		val deviceInfo: HashMap<String, String>? = peripheral?.deviceInformation

		var isImported = false
		for (temperature in temperatureDetailedMap) {
			val temperatureData = Temperature()
			temperatureData.temperatureInCelsius = temperature["IXDADEXTemperatureCelsiusKey"] as Float
			temperatureData.date = temperature["IXDADEXTemperatureDataStartDateKey"] as Long
			temperatureData.sequenceNumber = temperature["IXDADEXTemperatureDataSequenceKey"] as Int
			temperatureData.temperature = temperature["IXDADEXTemperatureKey"] as Float

			temperatureData.temperatureUnit = temperature["IXDADEXTemperatureUnitKey"] as Int
			if(temperature.containsKey("IXDADEXTemperatureLevelKey")) {
				// A present key must hold a level; an absent key leaves the default.
				val levelKey = temperature["IXDADEXTemperatureLevelKey"] as Int?
				temperatureData.levelKey = levelKey!!
			}
			// localTime is the UTC date shifted by the offset in effect at import time. For
			// example, a date of 1,000,000 ms with an offset of 3,600,000 ms gives a localTime of
			// 4,600,000.
			val offsetMillis = ForesightDateUtils.getTimeZoneOffsetMillis()
			temperatureData.timeZone = offsetMillis
			temperatureData.localTime = temperatureData.date + temperatureData.timeZone
			if (deviceInfo != null) {
				temperatureData.deviceLocalName = (deviceInfo["IXDADEXDeviceInformationLocalNameKey"] ?: "").lowercase(Locale.getDefault())
				temperatureData.deviceSerialID = deviceInfo["IXDADEXDeviceInformationSerialIdKey"] ?: ""
				temperatureData.deviceModel = deviceInfo["IXDADEXDeviceInformationDisplayNameKey"] ?: ""
			}
			if(temperatureData.date == 0L)
				temperatureData.isDelete = true

			// Routed through storeNew, so re-importing the same device history skips readings
			// whose localTime is already stored.
			storeNew(temperatureData)
			isImported = true
		}

		return isImported
	}

	fun getTemperaturesByDate(timestamp: Long): List<Temperature> = RealmManager.getDefaultRealm().use {
		it.copyFromRealm(it.where(Temperature::class.java)
			.equalTo("date", timestamp)
			.findAll()
		)
	}

	/**
	 * Realm's between is inclusive at both ends, so readings exactly at startTime or endTime
	 * qualify.
	 */
	fun getLatestInRange(startTime: Long, endTime: Long): Temperature? = RealmManager.getDefaultRealm().use {
		it.where(Temperature::class.java)
			.between("localTime",startTime,endTime)
			.and()
			.equalTo("isDelete", false)
			.equalTo("levelKey", -1)
			.sort("localTime", Sort.DESCENDING)
			.findFirst()
			?.takeIf { found -> RealmObject.isValid(found) }
			?.let { found -> it.copyFromRealm(found) }
	}

	/**
	 * Every item goes through the deduplicating path.
	 */
	fun saveAllTemperatures(temperatureDataList: ArrayList<Temperature>) {
		for (temperatureData in temperatureDataList) {
			saveTemperature(temperatureData, true)
		}
	}

	fun getActiveTemperatures(): List<Temperature> = RealmManager.getDefaultRealm().use {
		it.copyFromRealm(it
			.where(Temperature::class.java)
			.equalTo("isDelete", false)
			.sort("localTime", Sort.ASCENDING)
			.equalTo("levelKey", -1)
			.lessThan("localTime", ForesightDateUtils.getTomorrowMillis())
			.findAll()
		)
	}

	/**
	 * Server readings are saved directly without deduplication and marked as synced, so they are
	 * not sent back to the server.
	 */
	fun importTemperatureResponses(temperatureData: ArrayList<TemperatureResponse>) {

		for (temperature in temperatureData) {
			val temperatureServer = Temperature()
				temperatureServer.deviceLocalName = temperature.deviceLocalName

				temperatureServer.deviceModel = temperature.deviceModel

			temperatureServer.temperatureInCelsius = temperature.temperatureInCelsius?.toFloat() ?:0f

			temperatureServer.date = temperature.measurementDate

				temperatureServer.temperature = temperature.temperature?.toFloat() ?: 0f

				temperatureServer.temperatureUnit = temperature.deviceTemperatureUnit ?: 0

				temperatureServer.deviceLocalName = temperature.deviceLocalName

				temperatureServer.deviceSerialID = temperature.deviceSerialID

				temperatureServer.deviceModel = temperature.deviceModel

			temperatureServer.levelKey = temperature.levelKey

			temperatureServer.isSynced = true

			temperatureServer.timeZoneDevice = temperature.timeZoneDevice?.toLong() ?: 0L

			temperatureServer.isManual = (temperature.isManualEntry == 1)

			temperatureServer.isDelete = (temperature.deleteFlag.toInt() == 1)

			temperatureServer.isSynced = true

			// The server sends the offset in seconds, so "3600" becomes 3,600,000 ms. When it is
			// null or empty, the entity's own timeZone value is left unchanged.
			if (!temperature.timeZone.isNullOrEmpty()) {
				temperatureServer.timeZone = (temperature.timeZone?.toLong() ?: 0L) * 1000L
			}

			temperatureServer.localTime = temperatureServer.date + temperatureServer.timeZone

			// Parsed only when non-empty, so an empty string does not reach toInt.
			if (temperature.userNumberInDevice!= null && temperature.userNumberInDevice!!.isNotEmpty()) {
				temperatureServer.userNumberInDevice = temperature.userNumberInDevice!!.toInt()
			}

			saveTemperature(temperatureServer)
		}
	}

	fun markSynced(temperatures: List<Temperature>) {
		temperatures.forEach {
			it.isSynced = true
			databaseServices.save(it)
		}
	}

	/**
	 * Both bounds are converted with toLocalMillis before comparing, because the filter is on
	 * localTime rather than the UTC date.
	 */
	fun getTemperaturesBetween(endOfPreviousSync: Long, endOfSync: Long): List<Temperature> = RealmManager.getDefaultRealm().use {
		it.copyFromRealm(it.where(Temperature::class.java)
			.between(
				"localTime",
				ForesightDateUtils.toLocalMillis(endOfPreviousSync),
				ForesightDateUtils.toLocalMillis(endOfSync)
			)
			.equalTo("isDelete", false)
			.sort("localTime", Sort.ASCENDING)
			.findAll()
		)
	}

	/**
	 * A soft delete: only the first reading with this date is flagged deleted and unsynced. The
	 * row stays stored, and getUnsyncedTemperatures returns it again.
	 */
	fun deleteByDate(timestamp: Long) {
		findByDate(timestamp)?.let {
			it.isSynced = false
			it.isDelete = true
			databaseServices.save(it)
		}
	}
}
