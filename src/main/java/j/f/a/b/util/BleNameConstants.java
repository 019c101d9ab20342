/*
 * Four case spellings of one name prefix, plus the pattern text that CommonUtils.normalizeBleName
 * swaps in for them; none of the fields is final.
 */
package j.f.a.b.util;

public class BleNameConstants {
    public static String PREFIX_CAMEL = "BLEsmart";
    public static String PREFIX_PASCAL = "BLESmart";
    public static String PREFIX_LOWER = "blesmart";
    public static String PREFIX_UPPER = "BLESMART";
    public static String PREFIX_REGEX = "^BLE[s|S]mart";
}
