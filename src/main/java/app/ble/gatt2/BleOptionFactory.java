package app.ble.gatt2;

import app.ble.gatt.BleSession;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public class BleOptionFactory {
    /**
     * Passes timeout_sec through unchecked and returns the BleSession typed as BaseValue.
     */
    public static BaseValue createOption(int timeout_sec) {
        return new BleSession(8589934592L, timeout_sec);
    }
}
