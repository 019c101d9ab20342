/*
 * Holds one input unit setting, filled by setter calls that each write their argument to the
 * verbose log. The calls may come in any order, and a second setSettingId call replaces the first
 * id. Flags such as isDisplay or isEdit are never checked against any range, because nothing reads
 * them.
 */
package app.ble.definition;

import app.log.DebugLogger;

/**
 * Only settingId is kept and can be read back, through getSettingId. The other setters only log.
 */
public class InputUnitSettingData {
    private static final String logTag = DebugLogger.getClassTag(InputUnitSettingData.class);

    // regist settings
    private Integer settingId; //設定情報Key

    /**
     * Returns null until setSettingId runs.
     */
    public Integer getSettingId() {
        // Each read logs the current id, so a null result shows in the log as "null".
        DebugLogger.logVerbose(logTag, "getSettingId() getSettingId:" + settingId);
        return settingId;
    }


    public void setDisplayOrder(Integer displayOrder) {
        DebugLogger.logVerbose(logTag, "setDisplayOrder() displayOrder:" + displayOrder);
    }

    public void setEquipmentId(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }

    public void setInputUnit(Integer inputUnit) {
        DebugLogger.logVerbose(logTag, "setInputUnit() inputUnit:" + inputUnit);
    }

    /**
     * No range is applied to the flag; 0, 1 or any other Integer is only logged.
     */
    public void setIsDisplay(Integer isDisplay) {
        DebugLogger.logVerbose(logTag, "setIsDisplay() isDisplay:" + isDisplay);
    }

    public void setIsEdit(Integer isEdit) {
        DebugLogger.logVerbose(logTag, "setIsEdit() isEdit:" + isEdit);
    }

    /**
     * Pairs with getSettingId.
     */
    public void setSettingId(Integer settingId) {
        DebugLogger.logVerbose(logTag, "setSettingId() settingId:" + settingId);
        this.settingId = settingId;
    }

    public void setDefaultEdit(Integer defaultEdit) {
        DebugLogger.logVerbose(logTag, "setDefaultEdit() defaultEdit:" + defaultEdit);
    }
}
