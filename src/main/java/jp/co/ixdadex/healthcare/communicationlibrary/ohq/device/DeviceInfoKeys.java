/*
 * String keys for device information entries, each equal to the name of its own field, such as
 * SERIAL_NO.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.device;

public class DeviceInfoKeys {
    public static String SYSTEM_ID = "SYSTEM_ID";
    public static String SERIAL_NO = "SERIAL_NO";
    public static String FIRMWARE_REVISION = "FIRMWARE_REVISION";
    public static String SOFTWARE_REVISION = "SOFTWARE_REVISION";
    public static String MODEL_NUMBER = "MODEL_NUMBER";
}
