package app.ble.definition;

import app.log.DebugLogger;

/**
 * Only settingId is kept and can be read back, through getSettingId2.
 */
public class SettingInfoData {
    private static final String logTag = DebugLogger.getClassTag(SettingInfoData.class);

    // regist settings
    private Integer settingId; //ID

    /**
     * Returns null until setSettingId2 is called, so unboxing the result to int before then would
     * throw NullPointerException.
     */
    public Integer getSettingId2() {
        DebugLogger.logVerbose(logTag, "getSettingId() mSettingId:" + settingId);
        return settingId;
    }

    public void setDisplayOrder2(Integer displayOrder) {
        DebugLogger.logVerbose(logTag, "setDisplayOrder() displayOrder:" + displayOrder);
    }

    public void setEquipmentId3(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }

    public void setIsDisplay2(Integer isDisplay) {
        DebugLogger.logVerbose(logTag, "setIsDisplay() isDisplay:" + isDisplay);
    }

    public void setIsEdit2(Integer isEdit) {
        DebugLogger.logVerbose(logTag, "setIsEdit() isEdit:" + isEdit);
    }

    /**
     * Pairs with getSettingId2 even though the suffixes differ.
     */
    public void setSettingId2(Integer settingId) {
        DebugLogger.logVerbose(logTag, "setSettingId() settingId:" + settingId);
        this.settingId = settingId;
    }

    public void setDefaultEdit2(Integer defaultEdit) {
        DebugLogger.logVerbose(logTag, "setDefaultEdit() defaultEdit:" + defaultEdit);
    }
}
