package com.elvodor.foresight.global.database.datamanagers

import com.elvodor.foresight.entities.vitals.Temperature
import com.elvodor.foresight.global.database.RealmManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemperatureManagerTest {

    private val hour = 3_600_000L
    private val now = System.currentTimeMillis()

    @After
    fun clearStore() {
        RealmManager.clearDatabase()
    }

    private fun reading(date: Long, celsius: Float) = Temperature().apply {
        this.date = date
        temperatureInCelsius = celsius
        temperature = celsius
        localTime = date
    }

    @Test
    fun savedReadingsAreFoundByTheRangeLatestAndSortedQueries() {
        TemperatureManager.instance.saveTemperature(reading(now - hour, 37.2f))
        TemperatureManager.instance.saveTemperature(reading(now - 3 * hour, 36.4f))
        TemperatureManager.instance.saveTemperature(reading(now - 2 * hour, 36.9f))

        val inRange = TemperatureManager.instance.getLatestInRange(now - 4 * hour, now - 90 * 60_000L)
        assertEquals(36.9f, inRange!!.temperatureInCelsius)
        assertEquals(37.2f, TemperatureManager.instance.getLatestTemperature()!!.temperatureInCelsius)
        assertEquals(
            listOf(now - 3 * hour, now - 2 * hour, now - hour),
            TemperatureManager.instance.getActiveTemperatures().map { it.localTime }
        )
        assertNull(TemperatureManager.instance.getLatestInRange(now - 10 * hour, now - 5 * hour))
    }

    @Test
    fun savingUnderAStoredDateReplacesTheReading() {
        TemperatureManager.instance.saveTemperature(reading(now - hour, 36.6f))
        TemperatureManager.instance.saveTemperature(reading(now - hour, 38.1f))

        val stored = TemperatureManager.instance.getTemperaturesByDate(now - hour)
        assertEquals(1, stored.size)
        assertEquals(38.1f, stored[0].temperatureInCelsius)
    }

    @Test
    fun deletedReadingStaysStoredButLeavesTheScreenQueries() {
        TemperatureManager.instance.saveTemperature(reading(now - 2 * hour, 36.5f))
        TemperatureManager.instance.saveTemperature(reading(now - hour, 37.5f))

        TemperatureManager.instance.deleteByDate(now - hour)

        assertEquals(2L, TemperatureManager.instance.getCount())
        assertTrue(TemperatureManager.instance.getTemperaturesByDate(now - hour)[0].isDelete)
        assertEquals(36.5f, TemperatureManager.instance.getLatestTemperature()!!.temperatureInCelsius)
        assertEquals(listOf(now - 2 * hour), TemperatureManager.instance.getActiveTemperatures().map { it.localTime })
    }

    @Test
    fun importSkipsAReadingAtAnAlreadyStoredLocalTime() {
        TemperatureManager.instance.saveTemperature(reading(now - hour, 36.8f))
        val sameMoment = reading(now - hour + 1, 39.0f).apply { localTime = now - hour }

        TemperatureManager.instance.saveAllTemperatures(arrayListOf(sameMoment, reading(now - 2 * hour, 36.1f)))

        assertEquals(2L, TemperatureManager.instance.getCount())
        assertEquals(36.8f, TemperatureManager.instance.getLatestTemperature()!!.temperatureInCelsius)
    }
}
