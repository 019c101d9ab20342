/*
 * Takes an equipment id, a setting id, a display setting name and a language code through four
 * setters. Each setter only writes its value to the verbose log. No field keeps the values and
 * there are no getters, so nothing set here can be read back.
 */
package app.ble.definition;

import app.log.DebugLogger;

public class DisplaySettingNameData {
    private static final String logTag = DebugLogger.getClassTag(DisplaySettingNameData.class);

    public void setEquipmentId(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }

    public void setSettingId(Integer settingId) {
        DebugLogger.logVerbose(logTag, "setSettingId() settingId:" + settingId);
    }

    public void setDisplaySettingName(String displaySettingName) {
        DebugLogger.logVerbose(logTag, "setDisplaySettingName() displaySettingName:" + displaySettingName);
    }

    public void setLanguageCode(String languageCode) {
        DebugLogger.logVerbose(logTag, "setLanguageCode() languageCode:" + languageCode);
    }
}
