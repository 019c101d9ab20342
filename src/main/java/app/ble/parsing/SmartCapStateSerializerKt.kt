/*
 * Converts a SmartCapState to one semicolon-separated row of 26 fields and back again. Both
 * directions use fixed column positions: the writer appends fields in a set order, and the reader
 * picks them by index. Absent text fields are written as empty and read back as null. Absent
 * numeric groups are written as the text "null", which does not parse as a number, so the whole
 * group is read back as null.
 */
package app.ble.parsing

import app.numeric.UnsignedInt
import com.zalrelio.android.entity.BatteryReading
import com.zalrelio.android.entity.BatteryState
import com.zalrelio.android.entity.CapBindingState
import com.zalrelio.android.entity.CapConnectionState
import com.zalrelio.android.entity.LatestTemperature
import com.zalrelio.android.entity.SmartCapState
import com.zalrelio.android.entity.TakeEvent
import com.zalrelio.android.entity.Temperature

/** Converts a smart cap state to a semicolon-separated row of data */
fun SmartCapState.convertToString(): String {
    // Column order here is the contract for convertToSmartCapState: 0–6 text ids, 7–8 enum states,
    // 9 time, 10 isValid, 11 userId, 12–13 take event, 14–16 charge record, 17–18 latest charge
    // record, 19–22 temperature, 23–25 latest temperature. A nullable number passed to append is
    // written as "null".
    val builder = StringBuilder()
            .append(capId ?: "").append(";")
            .append(firmwareId ?: "").append(";")
            .append(hardwareId ?: "").append(";")
            .append(manufacturerName ?: "").append(";")
            .append(modelNumber ?: "").append(";")
            .append(serialNumber ?: "").append(";")
            .append(softwareId ?: "").append(";")
            .append(bindingState.toString()).append(";")
            .append(connectionState.toString()).append(";")
            .append(time).append(";")
            .append(isValid).append(";")
            .append(userId.toString()).append(";")
            .append(lastTakeEvent?.scheduleTime).append(";")
            .append(lastTakeEvent?.eventTime).append(";")
            .append(batteryState?.speed).append(";")
            .append(batteryState?.maximumVoltage).append(";")
            .append(batteryState?.timestamp).append(";")
            .append(latestBatteryState?.speed).append(";")
            .append(latestBatteryState?.maximumVoltage).append(";")
            .append(temperature?.first).append(";")
            .append(temperature?.second).append(";")
            .append(temperature?.third).append(";")
            .append(temperature?.timestamp).append(";")
            .append(latestTemperature?.first).append(";")
            .append(latestTemperature?.second).append(";")
            .append(latestTemperature?.third)
    // The last field has no trailing separator, so splitting yields exactly 26 entries.
    return builder.toString()
}

fun String.toNullIfEmpty(): String? {
    // Undoes the writer's empty-string substitution for absent text fields.
    if (isEmpty()) return null
    return this
}

/** Converts a serialized string to smart cap state */
fun String.convertToSmartCapState(): SmartCapState {

    // Any row with fewer than 26 entries makes a later get() throw IndexOutOfBoundsException.
    val data = split(";")

    // valueOf throws IllegalArgumentException unless the stored text is exactly a constant name.
    // toBoolean gives false for any text other than "true", ignoring case.
    return SmartCapState(
            capId = data[0].toNullIfEmpty(),
            firmwareId = data[1].toNullIfEmpty(),
            hardwareId = data[2].toNullIfEmpty(),
            manufacturerName = data[3].toNullIfEmpty(),
            modelNumber = data[4].toNullIfEmpty(),
            serialNumber = data[5].toNullIfEmpty(),
            softwareId = data[6].toNullIfEmpty(),
            bindingState = CapBindingState.valueOf(data[7]),
            connectionState = CapConnectionState.valueOf(data[8]),
            time = data[9].toLongOrNull(),
            isValid = data[10].toBoolean(),
            userId = UnsignedInt.parse(data[11]),
            lastTakeEvent = data.readTakeEvent(),
            batteryState = data.readChargeRecord(),
            latestBatteryState = data.readLatestChargeRecord(),
            temperature = data.readTemperature(),
            latestTemperature = data.readLatestTemperature()
    )
}

private fun List<String>.readChargeRecord(): BatteryState? {
    val maximumVoltage = get(15).toIntOrNull()
    val speed = get(14).toIntOrNull()
    val timestamp = get(16).toLongOrNull()

    // A group is rebuilt only when every field parses, so "5;null;1000" in columns 14–16 gives a
    // null BatteryState.
    return when {
        maximumVoltage == null || speed == null || timestamp == null -> null
        else -> BatteryState(maximumVoltage = maximumVoltage, speed = speed, timestamp = timestamp)
    }
}

/**
 * Column 17 is speed and 18 is maximumVoltage, matching the writer's order rather than the
 * constructor's.
 */
private fun List<String>.readLatestChargeRecord(): BatteryReading? {
    val maximumVoltage = get(18).toIntOrNull()
    val speed = get(17).toIntOrNull()

    return when {
        maximumVoltage == null || speed == null -> null
        else -> BatteryReading(maximumVoltage = maximumVoltage, speed = speed)
    }
}

private fun List<String>.readTemperature(): Temperature? {
    val festeringAgentTemps1 = get(19).toIntOrNull()
    val festeringAgentTemps2 = get(20).toIntOrNull()
    val festeringAgentTemps3 = get(21).toIntOrNull()
    val timestamp = get(22).toLongOrNull()

    // The three readings and the timestamp must all parse, or no Temperature is returned.
    return when {
        festeringAgentTemps1 == null ||
        festeringAgentTemps2 == null ||
        festeringAgentTemps3 == null ||
        timestamp == null -> null
        else -> Temperature(
                first = festeringAgentTemps1,
                second = festeringAgentTemps2,
                third = festeringAgentTemps3,
                timestamp = timestamp
        )
    }
}

/**
 * Same all-or-nothing rule as readTemperature, but there is no timestamp column.
 */
private fun List<String>.readLatestTemperature(): LatestTemperature? {
    val festeringAgentTemps1 = get(23).toIntOrNull()
    val festeringAgentTemps2 = get(24).toIntOrNull()
    val festeringAgentTemps3 = get(25).toIntOrNull()

    return when {
        festeringAgentTemps1 == null || festeringAgentTemps2 == null || festeringAgentTemps3 == null -> null
        else -> LatestTemperature(
                first = festeringAgentTemps1,
                second = festeringAgentTemps2,
                third = festeringAgentTemps3
        )
    }
}

/**
 * Column 12 is scheduleTime and 13 is eventTime. Either one being "null" drops the event.
 */
private fun List<String>.readTakeEvent(): TakeEvent? {
    val scheduleTime = get(12).toLongOrNull()
    val eventTime = get(13).toLongOrNull()

    return when {
        scheduleTime == null || eventTime == null -> null
        else -> TakeEvent(scheduleTime = scheduleTime, eventTime = eventTime)
    }
}
