/*
 * Receives an equipment id, a language code and a guidance file URL through three setters that
 * only log each value. No field keeps them, so the URL is never fetched or read back here.
 */
package app.ble.definition;

import app.log.DebugLogger;

public class GuidanceFileData {
    private static final String logTag = DebugLogger.getClassTag(GuidanceFileData.class);

    public void setEquipmentId(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }

    public void setLanguageCode(String languageCode) {
        DebugLogger.logVerbose(logTag, "setLanguageCode() languageCode:" + languageCode);
    }

    public void setGuidanceFileUrl(String guidanceFileUrl) {
        DebugLogger.logVerbose(logTag, "setGuidanceFileUrl() guidanceFileUrl:" + guidanceFileUrl);
    }
}
