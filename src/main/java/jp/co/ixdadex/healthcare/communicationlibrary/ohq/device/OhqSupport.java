/*
 * Groups GATT service UUID sets and a firmware-version check: a one-entry primary and secondary
 * set, a four-entry grouped set, and isWldVersion.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.device;

import app.ble.gatt2.GattUuids;
import java.util.UUID;
import java.util.regex.Pattern;

public class OhqSupport {
    
    public static class SingleServiceUuids {
        public static final UUID[] primaryUuids = new UUID[] { GattUuids.firstPrimaryUuid };
        public static final UUID[] secondaryUuids = new UUID[] { GattUuids.firstSecondaryUuid };
    };
    
    public static class GroupedServiceUuids {
        public static final UUID[] primaryUuids = new UUID[] { GattUuids.firstPrimaryUuid, GattUuids.secondPrimaryUuid, GattUuids.thirdPrimaryUuid, GattUuids.fourthPrimaryUuid };
        public static final UUID[] secondaryUuids = new UUID[] { GattUuids.firstSecondaryUuid, GattUuids.secondSecondaryUuid, GattUuids.thirdSecondaryUuid, GattUuids.fourthSecondaryUuid };
    };
    
    /**
     * Matches the whole string against WLD, one digit, a dot and one digit, so "WLD1.2" passes
     * while "WLD10.2" and "wld1.2" fail; the pattern is recompiled on each call.
     */
    public static boolean isWldVersion(String value) {
        Pattern pattern = Pattern.compile("^WLD[0-9]\\.[0-9]$");
        return pattern.matcher(value).matches();
    }
}
