/*
 * Holds the UUIDs of the GATT characteristics the BLE session code matches on, as immutable
 * java.util.UUID constants built once when the class first initializes. The standard ones sit on
 * the Bluetooth base UUID, with the 16-bit assigned number in the first group, while the vendor
 * ones are full 128-bit values. Several constants are second or third names for one instance, so a
 * lookup by any of those names yields the identical object. A static block at the end parses more
 * standard UUIDs after every field is set, and a malformed string anywhere in the class makes
 * UUID.fromString throw IllegalArgumentException during initialization.
 */
package app.ble.gatt2;

import java.util.UUID;

/**
 * All members are static, so callers read them as GattUuids.name and never need an instance.
 */
public class GattUuids
{
    /**
     * Standard entries take the form 0000XXXX-0000-1000-8000-00805f9b34fb, where only the four hex
     * digits after the leading 0000 differ between them; here they are 2a19. Changing any other
     * group takes the value off the base UUID. UUIDs reported by the platform BLE stack are other
     * instances, so compare with equals, which compares the two 64-bit halves, rather than with
     * ==.
     */
    public static final UUID batteryLevel = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
   // battery_level (0x2A19)

    public static final UUID bloodPressureFeature = UUID.fromString("00002a49-0000-1000-8000-00805f9b34fb");
   // blood_pressure_feature (0x2A49)

    public static final UUID bloodPressureMeasurement = UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb");
   // blood_pressure_measurement (0x2A35)

    public static final UUID currentTime = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb");
   // current_time (0x2A2B)

    public static final UUID deviceName = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
   // device_name (0x2A00)

    public static final UUID firmwareRevisionString = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
   // firmware_revision_string (0x2A26)

    public static final UUID glucoseFeature = UUID.fromString("00002a51-0000-1000-8000-00805f9b34fb");
   // glucose_feature (0x2A51)

    public static final UUID glucoseMeasurement = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
   // glucose_measurement (0x2A18)

    public static final UUID glucoseMeasurementContext = UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb");
   // glucose_measurement_context (0x2A34)

    public static final UUID hardwareRevisionString = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
   // hardware_revision_string (0x2A27)

    public static final UUID regulatoryCertificationDataList = UUID.fromString("00002a2a-0000-1000-8000-00805f9b34fb");
   // ieee_11073-20601_regulatory_certification_data_list (0x2A2A)

    public static final UUID manufacturerNameString = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
   // manufacturer_name_string (0x2A29)

    public static final UUID modelNumberString = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
   // model_number_string (0x2A24)

    public static final UUID plxFeatures = UUID.fromString("00002a60-0000-1000-8000-00805f9b34fb");
   // plx_features (0x2A60)

    public static final UUID plxSpotCheckMeasurement = UUID.fromString("00002a5e-0000-1000-8000-00805f9b34fb");
   // plx_spot_check_measurement (0x2A5E)

    public static final UUID pnpId = UUID.fromString("00002a50-0000-1000-8000-00805f9b34fb");
   // pnp_id (0x2A50)

    public static final UUID recordAccessControlPoint = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");
   // record_access_control_point (0x2A52)

    public static final UUID serialNumberString = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
   // serial_number_string (0x2A25)

    public static final UUID softwareRevisionString = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
   // software_revision_string (0x2A28)

    public static final UUID systemId = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb");
   // system_id (0x2A23)

    // Custom 128-bit UUIDs (not on the Bluetooth base UUID)

    public static final UUID controlPoint = UUID.fromString("b305b680-aee7-11e1-a730-0002a5d5c51b");

    /**
     * The four primary constants each hold a value of their own and alias nothing, unlike the
     * secondary names declared further down, which point at the notify constants.
     */
    public static final UUID firstPrimaryUuid = UUID.fromString("db5b55e0-aee7-11e1-965e-0002a5d5c51b");

    /**
     * Differs from firstPrimaryUuid in every group except the last one, so a match on the last
     * group alone cannot tell these apart.
     */
    public static final UUID secondPrimaryUuid = UUID.fromString("e0b8a060-aee7-11e1-92f4-0002a5d5c51b");

    public static final UUID thirdPrimaryUuid = UUID.fromString("0ae12b00-aee8-11e1-a192-0002a5d5c51b");

    public static final UUID fourthPrimaryUuid = UUID.fromString("10e1ba60-aee8-11e1-89e5-0002a5d5c51b");

    /**
     * This one instance carries four names: notifyFirst, firstSecondaryUuid, COM_IN_01 and
     * USE_CHECK_CHARACTERISTIC. Editing this string changes what all four match.
     */
    public static final UUID notifyFirst = UUID.fromString("49123040-aee8-11e1-a74d-0002a5d5c51b");

    /**
     * Also reachable as secondSecondaryUuid and COM_IN_02.
     */
    public static final UUID notifySecond = UUID.fromString("4d0bf320-aee8-11e1-a0d9-0002a5d5c51b");

    /**
     * Also reachable as thirdSecondaryUuid and COM_IN_03.
     */
    public static final UUID notifyThird = UUID.fromString("5128ce60-aee8-11e1-b84b-0002a5d5c51b");

    /**
     * Also reachable as fourthSecondaryUuid and COM_IN_04.
     */
    public static final UUID notifyFourth = UUID.fromString("560f1420-aee8-11e1-8184-0002a5d5c51b");

    /**
     * Has no alias below, so this is the only name by which it is read.
     */
    public static final UUID commandCharacteristic = UUID.fromString("23699102-aaf1-4834-858f-4f789db77a0d");

    /**
     * The only other name for this instance is STREAMING_CHARACTERISTIC.
     */
    public static final UUID notifyFifth = UUID.fromString("8858eb40-aee8-11e1-bb67-0002a5d5c51b");

    /**
     * The three alternate values differ only in the last digit of the first group (f0, f1 and f3).
     * They are separate from plxFeatures, plxSpotCheckMeasurement and recordAccessControlPoint, so
     * a UUID that equals one of the standard versions does not equal its alternate, and code that
     * accepts both must test each.
     */
    public static final UUID plxFeaturesAlt = UUID.fromString("6e4000f0-b5a3-f393-efa9-e50e24dcca9e");

    public static final UUID plxSpotCheckMeasurementAlt = UUID.fromString("6e4000f1-b5a3-f393-efa9-e50e24dcca9e");

    public static final UUID racpAlt = UUID.fromString("6e4000f3-b5a3-f393-efa9-e50e24dcca9e");

    // The same characteristics under the names the session code reads them by
    public static final UUID userAuthentication = controlPoint;
    /**
     * userAuthentication and COMMAND_RESPONSE hold the very same reference as controlPoint. A
     * switch or an if-chain on the characteristic UUID therefore cannot separate the two roles,
     * and a HashMap keyed by both names ends up with one entry, the second put replacing the
     * first.
     */
    public static final UUID COMMAND_RESPONSE = controlPoint;
    /**
     * These aliases must stay below the fields they name: Java rejects a forward reference by
     * simple name inside a static field initializer, so moving them above notifyFirst would stop
     * the class compiling.
     */
    public static final UUID firstSecondaryUuid = notifyFirst, secondSecondaryUuid = notifySecond,
            thirdSecondaryUuid = notifyThird, fourthSecondaryUuid = notifyFourth;
    /**
     * Each COM_IN constant is the same object as the secondary constant with the same ordinal, so
     * COM_IN_01 == firstSecondaryUuid is true and either name works in a comparison.
     */
    public static final UUID COM_IN_01 = notifyFirst, COM_IN_02 = notifySecond, COM_IN_03 = notifyThird,
            COM_IN_04 = notifyFourth;
    /**
     * A third name on the notifyFirst instance, alongside firstSecondaryUuid and COM_IN_01.
     */
    public static final UUID USE_CHECK_CHARACTERISTIC = notifyFirst;
    /**
     * The single alias of notifyFifth; no other constant shares this instance.
     */
    public static final UUID STREAMING_CHARACTERISTIC = notifyFifth;
    // new_alert (0x2A46), notified by the alert server
    public static final UUID gattUuidDd = UUID.fromString("00002a46-0000-1000-8000-00805f9b34fb");

    // Further standard characteristic UUIDs are parsed but not kept.
    static {
        // Runs once, after every field above has been assigned, because static initializers
        // execute in textual order. Each call builds a UUID and discards it at once, so callers
        // can reach none of these values, and a value added here is not usable elsewhere until it
        // is declared as a field.
        UUID.fromString("00002a7e-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a84-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a7f-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a80-0000-1000-8000-00805f9b34fb");
        // The entries are not in numeric order: 2a7e comes before 2a84, which comes before 2a7f.
        // Finding out whether a value is already listed takes a search of the whole block, not a
        // look at its neighbours.
        UUID.fromString("00002a5a-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a43-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a42-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a44-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a3f-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ab3-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a81-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a82-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a83-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a58-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a73-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a72-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a01-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aa3-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a9b-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a9c-0000-1000-8000-00805f9b34fb");
        // Each entry parses the same way: fromString splits on the hyphens and reads each group as
        // hexadecimal, so any group that is not valid hex throws during class initialization.
        UUID.fromString("00002a38-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aa4-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aa5-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a22-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a32-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a33-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aa6-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aa8-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aa7-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aab-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aaa-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aac-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aa9-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a5c-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a66-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a65-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a63-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a64-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a99-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a85-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a86-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a08-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a0a-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a09-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a7d-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a7b-0000-1000-8000-00805f9b34fb");
        // The last three groups match the base UUID in every entry of this block, and only the
        // four digits after 0000 in the first group change from line to line.
        UUID.fromString("00002a56-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a0d-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a6c-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a87-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a0c-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a88-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a89-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a8a-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a8b-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ab2-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a8c-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a74-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a39-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a8d-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a7a-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a8e-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a4c-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a4a-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a8f-0000-1000-8000-00805f9b34fb");
        // Every entry is written in lowercase hex. fromString accepts either case and equals
        // compares numeric value, so case has no effect on matching.
        UUID.fromString("00002aba-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ab9-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ab7-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ab8-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002abb-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a6f-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aad-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a36-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a1e-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a77-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aa2-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a90-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aae-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a6b-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a6a-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ab1-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ab0-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a0f-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a67-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ab5-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aaf-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a2c-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aa0-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002aa1-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a91-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a21-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a68-0000-1000-8000-00805f9b34fb");
        // The same string as gattUuidDd above. This parse yields an equal but separate instance,
        // which is dropped, so gattUuidDd stays the only instance kept.
        UUID.fromString("00002a46-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ac5-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ac8-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ac1-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ac3-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ac2-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ac6-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ac7-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002abe-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ac4-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ac0-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002abf-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002abd-0000-1000-8000-00805f9b34fb");
        // Values from 2a02 to 2a05 appear here far apart from 2a01 and 2a06 earlier in the block,
        // which is one more case of the unsorted order.
        UUID.fromString("00002a04-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a02-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a5f-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a75-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a69-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a6d-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a4e-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a78-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a03-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a14-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a4d-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a4b-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a92-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a40-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a41-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a54-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a53-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a55-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a4f-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a31-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a5d-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a05-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a93-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a47-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a48-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002abc-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a6e-0000-1000-8000-00805f9b34fb");
        // 2a1c and 2a1d sit next to each other here, while 2a1e appears much earlier in the block.
        UUID.fromString("00002a1c-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a1d-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a94-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a12-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a13-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a16-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a17-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a11-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a0e-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a71-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a70-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a95-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ab4-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a45-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002ab6-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a9f-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a9a-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a76-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a96-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a97-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a98-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a9d-0000-1000-8000-00805f9b34fb");
        UUID.fromString("00002a9e-0000-1000-8000-00805f9b34fb");
        // The last entry, after which class initialization is complete. If any call in this block
        // had thrown, the first access would fail with ExceptionInInitializerError and every later
        // access to any GattUuids constant would throw NoClassDefFoundError.
        UUID.fromString("00002a79-0000-1000-8000-00805f9b34fb");
    }
}
