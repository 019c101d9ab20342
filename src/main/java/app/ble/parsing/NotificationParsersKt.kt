package app.ble.parsing

import android.content.Context
import app.ble.sdk.R
import app.numeric.UnsignedInt
import com.zalrelio.android.entity.BatteryReading
import com.zalrelio.android.entity.BatteryState
import com.zalrelio.android.entity.LatestTemperature
import com.zalrelio.android.entity.SmartCapState
import com.zalrelio.android.entity.TakeEvent
import com.zalrelio.android.entity.Temperature
import com.zalrelio.android.exception.InvalidNotificationException
import jp.co.dorvaren.utility.log.AppLog

/**
 * Breaks down a message based on spaces
 */
internal fun ByteArray.convertToString(): List<String> {
    // Uses the platform default charset. Consecutive spaces give empty tokens and shift every
    // index, e.g. "A  B" splits to ["A", "", "B"].
    return String(this).split(" ")
}

/**
 * Parses a charge record notification to [BatteryState]
 */
internal fun List<String>.parseChargeRecord(): BatteryState {
    // Token 1 is the timestamp and tokens 2 and 3 are the readings, all hex. The timestamp is
    // scaled by 1000, e.g. "3C" becomes 60000. A missing token or non-hex text throws.
    return BatteryState(
            maximumVoltage = this[2].toInt(16),
            speed = this[3].toInt(16),
            timestamp = 1000L * this[1].toLong(16)
    )
}

/**
 * Parses a current firmware ID from incoming characteristic data
 */
internal fun List<String>.parseFirmwareId(): String {
    return last()
}

/**
 * Parses a latest charge record notification to [BatteryReading]
 */
internal fun List<String>.parseLatestChargeRecord(): BatteryReading {
    return BatteryReading(
            maximumVoltage = this[1].toInt(16),
            speed = this[2].toInt(16)
    )
}

/**
 * Parses a latest temperature notification to [LatestTemperature]
 */
internal fun List<String>.parseLatestTemperature(): LatestTemperature {
    // The last token packs three 3-digit hex values, each divided by 4 with integer division. For
    // example, "0C8190064" gives 200/4=50, 400/4=100 and 100/4=25. A token shorter than 9
    // characters throws.
    val line = last()
    return LatestTemperature(
            first = line.substring(0, 3).toInt(16) / 4,
            second = line.substring(3, 6).toInt(16) / 4,
            third = line.substring(6, 9).toInt(16) / 4
    )
}

/**
 * Parses a system time notification to [Long]
 */
internal fun List<String>.parseSystemTime(): Long {
    // Decimal here, unlike the hex fields elsewhere, e.g. "120" becomes 120000.
    return 1000L * last().toLong(10)
}

/**
 * Parses a take event notification to [TakeEvent]
 */
internal fun List<String>.parseTakeEvent(): TakeEvent {
    // Token 1 is the schedule time and token 2 the event time, the reverse of the argument order
    // below.
    return TakeEvent(
            eventTime = this[2].toLong(16) * 1000L,
            scheduleTime = this[1].toLong(16) * 1000L
    )
}

/**
 * Parses a temperature notification to [Temperature]
 */
internal fun List<String>.parseTemperature(): Temperature {
    // Same packing and /4 scaling as parseLatestTemperature, but read from token 2, with token 1
    // as the hex timestamp.
    val festeringAgentTemps = get(2)
    return Temperature(
            first = festeringAgentTemps.substring(0, 3).toInt(16) / 4,
            second = festeringAgentTemps.substring(3, 6).toInt(16) / 4,
            third = festeringAgentTemps.substring(6, 9).toInt(16) / 4,
            timestamp = 1000L * this[1].toLong(16)
    )
}

/**
 * Parses a user id value from incoming BLE string
 */
internal fun List<String>.parseUserId(): UnsignedInt {
    val userId = last()
    // An empty last token, e.g. from a trailing space, gives zero instead of reaching from.
    return if (userId.isEmpty()) UnsignedInt.zero else UnsignedInt.parse(userId)
}

/**
 * Parses a cap ID from incoming BLE string
 */
internal fun List<String>.parseCapId(): String {
    return last()
}

/**
 * Parses a command's value based on the command name
 */
@Throws(InvalidNotificationException::class)
fun List<String>.getCommandValue(context: Context): Any {
    // Any failure is rethrown as InvalidNotificationException. This includes the not-found
    // exception from the else branch, which ends up as the cause of a new one.
    return try {
        val commandType = this[0]
        when (commandType) {
            // Only the time and user id prefixes are handled here. Every other prefix throws.
            context.getString(R.string.message_prefix_time) -> this.parseSystemTime()
            context.getString(R.string.message_prefix_user_id) -> this.parseUserId()
            else -> throw InvalidNotificationException(message = context.getString(R.string.error_text_notification_not_found))
        }
    } catch (e: Exception) {
        throw InvalidNotificationException(cause = e)
    }
}

/**
 * Parses and applies notifications to the SmartCapState entity
 */
internal fun SmartCapState.parseNotificationAndUpdateSmartCapState(result: List<String>, context: Context): SmartCapState {
    // Never throws. A parse failure passes the error text to AppLog.error and returns the receiver
    // unchanged.
    try {
        val commandType = result[0]
        // Branches are checked in order and the first matching prefix wins. An unknown prefix
        // returns the receiver, and a match returns a copy with one field replaced.
        return when {
            commandType == context.getString(R.string.message_prefix_temperature) -> {
                copy(temperature = result.parseTemperature())
            }
            commandType == context.getString(R.string.message_prefix_latest_temperature) -> {
                copy(latestTemperature = result.parseLatestTemperature())
            }
            commandType == context.getString(R.string.message_prefix_time) -> {
                copy(time = result.parseSystemTime())
            }
            commandType == context.getString(R.string.message_prefix_user_id) ||
                    commandType == context.getString(R.string.message_prefix_latest_user_id) -> {
                copy(userId = result.parseUserId())
            }
            commandType == context.getString(R.string.message_prefix_take_event) -> {
                copy(lastTakeEvent = result.parseTakeEvent())
            }
            commandType == context.getString(R.string.message_prefix_charge_record) -> {
                copy(batteryState = result.parseChargeRecord())
            }
            commandType == context.getString(R.string.message_prefix_latest_charge_record) -> {
                copy(latestBatteryState = result.parseLatestChargeRecord())
            }
            commandType == context.getString(R.string.message_prefix_cap_id) ||
                    commandType == context.getString(R.string.message_prefix_latest_cap_id) -> {
                copy(capId = result.parseCapId())
            }
            commandType == context.getString(R.string.message_prefix_firmware) ||
                    commandType == context.getString(R.string.message_prefix_latest_firmware) -> {
                copy(firmwareId = result.parseFirmwareId())
            }
            else -> this
        }
    } catch (e: Exception) {
        AppLog.error("Invalid notification message. Error: $e")
        return this
    }
}
