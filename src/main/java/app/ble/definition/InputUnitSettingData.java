package app.ble.definition;

import app.log.DebugLogger;

/**
 * Only settingId is kept and can be read back, through getSettingId3. The other setters only log.
 */
public class InputUnitSettingData {
    private static final String logTag = DebugLogger.getClassTag(InputUnitSettingData.class);

    // regist settings
    private Integer settingId; //設定情報Key

    /**
     * Returns null until setSettingId4 runs. The getter and setter suffixes differ.
     */
    public Integer getSettingId3() {
        DebugLogger.logVerbose(logTag, "getSettingId() getSettingId:" + settingId);
        return settingId;
    }


    public void setDisplayOrder4(Integer displayOrder) {
        DebugLogger.logVerbose(logTag, "setDisplayOrder() displayOrder:" + displayOrder);
    }

    public void setEquipmentId10(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }

    public void setInputUnit2(Integer inputUnit) {
        DebugLogger.logVerbose(logTag, "setInputUnit() inputUnit:" + inputUnit);
    }

    public void setIsDisplay3(Integer isDisplay) {
        DebugLogger.logVerbose(logTag, "setIsDisplay() isDisplay:" + isDisplay);
    }

    public void setIsEdit3(Integer isEdit) {
        DebugLogger.logVerbose(logTag, "setIsEdit() isEdit:" + isEdit);
    }

    /**
     * Pairs with getSettingId3.
     */
    public void setSettingId4(Integer settingId) {
        DebugLogger.logVerbose(logTag, "setSettingId() settingId:" + settingId);
        this.settingId = settingId;
    }

    public void setDefaultEdit3(Integer defaultEdit) {
        DebugLogger.logVerbose(logTag, "setDefaultEdit() defaultEdit:" + defaultEdit);
    }
}
