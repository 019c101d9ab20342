package app.ble.definition;

import app.log.DebugLogger;

/**
 * Only settingId is kept and can be read back, through getSettingId.
 */
public class SettingInfoData {
    private static final String logTag = DebugLogger.getClassTag(SettingInfoData.class);

    // regist settings
    private Integer settingId; //ID

    /**
     * Returns null until setSettingId is called, so unboxing the result to int before then would
     * throw NullPointerException.
     */
    public Integer getSettingId() {
        DebugLogger.logVerbose(logTag, "getSettingId() mSettingId:" + settingId);
        return settingId;
    }

    public void setDisplayOrder(Integer displayOrder) {
        DebugLogger.logVerbose(logTag, "setDisplayOrder() displayOrder:" + displayOrder);
    }

    public void setEquipmentId(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
    }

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
