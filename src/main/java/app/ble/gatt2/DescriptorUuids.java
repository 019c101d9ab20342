package app.ble.gatt2;

import java.util.UUID;

/**
 * Shared descriptor UUIDs on the Bluetooth base UUID, built the same way as in GattUuids.
 */
public class DescriptorUuids
{
    /**
     * On a standard peripheral, a client writes this descriptor to turn notifications or
     * indications on.
     */
    public static final UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
   // client_characteristic_configuration (0x2902)

    // Further standard descriptor UUIDs are parsed but not kept.
    static {
        // Results are discarded. A malformed string here still throws during class initialization
        // and makes the descriptorUuid field unreachable.
        UUID.fromString("00002900-0000-1000-8000-00805f9b34fb"); // characteristic_extended_properties (0x2900)
        UUID.fromString("00002901-0000-1000-8000-00805f9b34fb"); // characteristic_user_description (0x2901)
        UUID.fromString("00002903-0000-1000-8000-00805f9b34fb"); // server_characteristic_configuration (0x2903)
        UUID.fromString("00002904-0000-1000-8000-00805f9b34fb"); // characteristic_presentation_format (0x2904)
        UUID.fromString("00002905-0000-1000-8000-00805f9b34fb"); // characteristic_aggregate_format (0x2905)
        UUID.fromString("00002906-0000-1000-8000-00805f9b34fb"); // valid_range (0x2906)
        UUID.fromString("00002907-0000-1000-8000-00805f9b34fb"); // external_report_reference (0x2907)
        UUID.fromString("00002908-0000-1000-8000-00805f9b34fb"); // report_reference (0x2908)
        UUID.fromString("00002909-0000-1000-8000-00805f9b34fb"); // number_of_digitals (0x2909)
        UUID.fromString("0000290a-0000-1000-8000-00805f9b34fb"); // value_trigger_setting (0x290A)
        UUID.fromString("0000290b-0000-1000-8000-00805f9b34fb"); // environmental_sensing_configuration (0x290B)
        UUID.fromString("0000290c-0000-1000-8000-00805f9b34fb"); // environmental_sensing_measurement (0x290C)
        UUID.fromString("0000290d-0000-1000-8000-00805f9b34fb"); // environmental_sensing_trigger_setting (0x290D)
        UUID.fromString("0000290e-0000-1000-8000-00805f9b34fb"); // time_trigger_setting (0x290E)
    }
}
