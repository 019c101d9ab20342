/*
 * Holds Bluetooth GATT service UUIDs as public final constants, all assigned once in the static
 * initializer when the class loads. Standard services are given as four hex digits and expanded by
 * extractUUID into the Bluetooth base UUID. The proprietary and UART services are parsed from full
 * 128-bit strings instead.
 */
package app.ble.gatt2;

import java.util.UUID;

public class ServiceUuids {

    // Standard Service
    public static final UUID batteryService;
    public static final UUID bloodPressureService;
    public static final UUID currentTimeService;
    public static final UUID deviceInformationService;
    public static final UUID genericAccessService;
    public static final UUID glucoseService;
    public static final UUID healthThermometerService;
    public static final UUID pulseOximeterService;
    public static final UUID weightScaleService;

    // Proprietary Service
    public static final UUID proprietaryServiceA;
    public static final UUID proprietaryServiceB;
    public static final UUID proprietaryServiceC;

    // UART Service
    public static final UUID uartService;

    static {
        // Standard services; only some of them are kept in fields
        extractUUID("1811");
        extractUUID("1815");
        batteryService = extractUUID("180f");
        bloodPressureService = extractUUID("1810");
        extractUUID("181b");
        extractUUID("181e");
        extractUUID("181f");
        currentTimeService = extractUUID("1805");
        extractUUID("1818");
        extractUUID("1816");
        deviceInformationService = extractUUID("180a");
        extractUUID("181a");
        genericAccessService = extractUUID("1800");
        extractUUID("1801");
        glucoseService = extractUUID("1808");
        healthThermometerService = extractUUID("1809");
        extractUUID("180d");
        extractUUID("1823");
        extractUUID("1812");
        extractUUID("1802");
        extractUUID("1821");
        extractUUID("1820");
        extractUUID("1803");
        extractUUID("1819");
        extractUUID("1807");
        extractUUID("1825");
        extractUUID("180e");
        pulseOximeterService = extractUUID("1822");
        extractUUID("1806");
        extractUUID("1814");
        extractUUID("1813");
        extractUUID("1824");
        extractUUID("1804");
        extractUUID("181c");
        weightScaleService = extractUUID("181d");

        // These are parsed as complete strings rather than built with extractUUID; the second one
        // has the base-UUID layout but is still written out in full.
        proprietaryServiceA = UUID
                .fromString("ecbe3980-c9a2-11e1-b1bd-0002a5d5c51b");
        proprietaryServiceB = UUID
                .fromString("0000fe4a-0000-1000-8000-00805f9b34fb");
        proprietaryServiceC = UUID
                .fromString("aee957f2-0d93-4bc2-abcb-a9363b5f40f5");

        uartService = UUID.fromString("6e400001-b5a3-f393-efa9-e50e24dcca9e");
    }

    /**
     * Prefixes the four hex digits with 0000 and appends the base suffix, so "180f" becomes
     * 0000180f-0000-1000-8000-00805f9b34fb. A malformed argument makes UUID.fromString throw
     * IllegalArgumentException, and inside the static block that fails class initialization.
     */
    private static UUID extractUUID(String uuid) {
        return UUID.fromString("0000" + uuid + "-0000-1000-8000-00805f9b34fb");
    }
}
