package app.ble.definition;

import app.log.DebugLogger;

/**
 * Holds no state. Each setter only writes its argument to the verbose log.
 */
public class GuidanceFileData {
    private static final String logTag = DebugLogger.getClassTag(GuidanceFileData.class);

    public void setEquipmentId7(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }

    public void setLanguageCode3(String languageCode) {
        DebugLogger.logVerbose(logTag, "setLanguageCode() languageCode:" + languageCode);
    }

    public void setGuidanceFileUrl2(String guidanceFileUrl) {
        DebugLogger.logVerbose(logTag, "setGuidanceFileUrl() guidanceFileUrl:" + guidanceFileUrl);
    }
}
