/*
 * Holds one update entry. The file URL, OS type, device model, info kind and equipment id are
 * stored by their setters and read back by getters. The setters for the version bounds, the
 * mandatory flag and the checksum only log. getDeviceModel is the one getter that changes a value
 * on the way out: it turns a null model into the text "Undefined".
 */
package app.ble.definition;

import app.log.DebugLogger;

public class UpdateInfoData {
    private static final String logTag = DebugLogger.getClassTag(UpdateInfoData.class);

    // regist settings
    private String fileUrl;         //ファイルURL
    private String osType;          //OS種別
    private String deviceModel;     //機種情報
    private Integer infoKind;
    private Integer equipmentId;       //機器定義 Key

    /**
     * getDeviceModel
     * モデル名が未定義の場合Undefinedに変更する
     */
    public String getDeviceModel() {
        // The log lines here use the label getDeviceModelWithNull(), not the method name.
        DebugLogger.logVerbose(logTag, "getDeviceModelWithNull() start");
//        モデル名が未定義の場合Undefinedに変更する
        if (deviceModel != null) {
            DebugLogger.logVerbose(logTag, "getDeviceModelWithNull() end mDeviceModel:" + deviceModel);
            // Any non-null model, including an empty string, is returned unchanged.
            return deviceModel;
        } else {
            DebugLogger.logVerbose(logTag, "getDeviceModelWithNull() end mDeviceModel:Undefined");
            // The stored field stays null and only the returned text is replaced, so a model set
            // to "Undefined" and a model never set look the same to callers.
            return "Undefined";
        }
    }

    public void setInfoKind(Integer infoKind) {
        DebugLogger.logVerbose(logTag, "setInfoKind() infoKind:" + infoKind);
        this.infoKind = infoKind;
    }


    /**
     * Returns null until setFileUrl runs; unlike getDeviceModel, no default replaces it.
     */
    public String getFileUrl() {
        DebugLogger.logVerbose(logTag, "getFileUrl() mFileUrl:" + fileUrl);
        return fileUrl;
    }

    /**
     * Returns null until setInfoKind is called.
     */
    public Integer getInfoKind() {
        DebugLogger.logVerbose(logTag, "getInfoKind() mInfoKind:" + infoKind);
        return infoKind;
    }

    /**
     * Reads the value stored by setOsType.
     */
    public String getOsType() {
        DebugLogger.logVerbose(logTag, "getOsType() mOsType:" + osType);
        return osType;
    }

    /**
     * Logs only; the min, latest and max versions are not kept, so no comparison between them
     * happens here.
     */
    public void setMinVersion(String minVersion) {
        DebugLogger.logVerbose(logTag, "setMinVersion() minVersion:" + minVersion);
    }

    public void setOsType(String osType) {
        DebugLogger.logVerbose(logTag, "setOsType() osType:" + osType);
        this.osType = osType;
    }

    public void setDeviceModel(String deviceModel) {
        DebugLogger.logVerbose(logTag, "setDeviceModel() deviceModel:" + deviceModel);
        this.deviceModel = deviceModel;
    }

    public void setFileUrl(String fileUrl) {
        DebugLogger.logVerbose(logTag, "setFileUrl() fileUrl:" + fileUrl);
        this.fileUrl = fileUrl;
    }

    public void setLatestVersion(String latestVersion) {
        DebugLogger.logVerbose(logTag, "setLatestVersion() latestVersion:" + latestVersion);
    }

    public void setMaxVersion(String maxVersion) {
        DebugLogger.logVerbose(logTag, "setMaxVersion() maxVersion:" + maxVersion);
    }

    /**
     * Getter for setEquipmentId. It returns null until that setter runs, so unboxing before then
     * throws.
     */
    public Integer getEquipmentId() {
        DebugLogger.logVerbose(logTag, "getEquipmentId() mEquipmentId:" + equipmentId);
        return equipmentId;
    }

    /**
     * Logs only; the mandatory flag is not stored and cannot be read back.
     */
    public void setMandatory(Integer mandatory) {
        DebugLogger.logVerbose(logTag, "setMandatory() mandatory:" + mandatory);
    }

    public void setEquipmentId(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
        this.equipmentId = equipmentId;
    }

    /**
     * Logs only; the checksum is never compared against any file.
     */
    public void setCheckSum(String checkSum) {
        DebugLogger.logVerbose(logTag, "setCheckSum() checkSum:" + checkSum);
    }
}
