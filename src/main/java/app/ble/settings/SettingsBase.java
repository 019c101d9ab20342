/*
 * Empty parent class of BleSettings; it holds only a class log tag.
 */
package app.ble.settings;

import app.log.DebugLogger;

public class SettingsBase {
    private static final String logTag = DebugLogger.getClassTag(SettingsBase.class);

    public SettingsBase() {
    }
}
