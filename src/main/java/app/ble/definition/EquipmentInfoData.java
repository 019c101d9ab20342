/*
 * Holds one equipment definition as mutable boxed fields, filled through setters and read back
 * through matching getters. Only some setters store their value; the others write it to the
 * verbose log and drop it, and setReservedValue does neither. Nothing is validated or copied, so
 * each getter returns exactly what its setter last received, or null if that setter never ran.
 * Among the getters and setters, only setReservedValue and the guidance URL and key pairs write
 * nothing to the log.
 */
package app.ble.definition;

import app.log.DebugLogger;

public class EquipmentInfoData {
    private static final String logTag = DebugLogger.getClassTag(EquipmentInfoData.class);

    // regist settings
    private Integer equipmentId;
    /**
     * Every field starts as null and changes only through its setter, so a getter called before
     * its setter returns null, and unboxing that result to int throws NullPointerException.
     */
    private Integer categoryId;
    private Integer classfiedId;
    private String type;
    private Integer internalClassfiedId;
    private Integer maxId;
    private Integer standard;
    private String bleScanLocalName;
    private Integer deviceConnectTimeout;

    /**
     * These two fields are set and read without any log output, unlike the other fields.
     */
    private String guidanceUrl;
    private String guidanceKey;

    /**
     * constructor
     */
    @SuppressWarnings("EmptyMethod")
    public EquipmentInfoData() {
        // nop
    }

    /**
     * Only logs; background has no field, so no getter can return it. The same holds for the
     * display names, deviceRegist, the regist scan timeouts, displayOrder, indexInfo and
     * deviceScanTimeout.
     */
    public void setBackground(Integer background) {
        DebugLogger.logVerbose(logTag, "setBackground() background:" + background);
    }

    public void setCategoryId(Integer categoryId) {
        DebugLogger.logVerbose(logTag, "setCategoryId() categoryId:" + categoryId);
        this.categoryId = categoryId;
    }

    public void setDisplaySubName(String diplaySubName) {
        DebugLogger.logVerbose(logTag, "setDiplaySubName() diplaySubName:" + diplaySubName);
    }

    public void setDisplayName(String displayName) {
        DebugLogger.logVerbose(logTag, "setDisplayName() displayName:" + displayName);
    }

    public void setDeviceRegist(Integer deviceRegist) {
        DebugLogger.logVerbose(logTag, "setDeviceRegist() deviceRegist:" + deviceRegist);
    }

    /**
     * Getter for setEquipmentId.
     */
    public Integer getEquipmentId() {
        // Returns null until setEquipmentId runs, and the value is logged on every read.
        DebugLogger.logVerbose(logTag, "getEquipmentId() mEquipmentId:" + equipmentId);
        return equipmentId;
    }

    public void setType(String type) {
        DebugLogger.logVerbose(logTag, "setType() type:" + type);
        this.type = type;
    }

    /**
     * Accepts the value and discards it without logging, so calls leave no trace.
     */
    public void setReservedValue(Integer reservedValue) {
    }

    public void setEquipmentId(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
        this.equipmentId = equipmentId;
    }

    public void setInternalClassfiedId(Integer internalClassfiedId) {
        DebugLogger.logVerbose(logTag, "setInternalClassfiedId() internalClassfiedId:" + internalClassfiedId);
        this.internalClassfiedId = internalClassfiedId;
    }

    /**
     * Reads back the value stored by setStandard.
     */
    public Integer getStandard() {
        DebugLogger.logVerbose(logTag, "getStandard() mStandard:" + standard);
        return standard;
    }

    /**
     * Pairs with setType.
     */
    public String getType() {
        DebugLogger.logVerbose(logTag, "getType() mType:" + type);
        return type;
    }

    /**
     * Logs only; neither regist scan timeout is kept, so the max and min are never compared.
     */
    public void setRegistScanMaxTimeout(Integer registScanMaxTimeout) {
        DebugLogger.logVerbose(logTag, "setRegistScanMaxTimeout() registScanMaxTimeout:" + registScanMaxTimeout);
    }

    public void setRegistScanMinTimeout(Integer registScanMinTimeout) {
        DebugLogger.logVerbose(logTag, "setRegistScanMinTimeout() registScanMinTimeout:" + registScanMinTimeout);
    }

    public void setStandard(Integer standard) {
        DebugLogger.logVerbose(logTag, "setStandard() standard:" + standard);
        this.standard = standard;
    }

    /**
     * Returns null until setGuidanceKey runs. The key is returned as stored, without being split
     * or checked for its form.
     */
    public String getGuidanceKey() {
        return guidanceKey;
    }

    /**
     * Returns null until setCategoryId is called.
     */
    public Integer getCategoryId() {
        DebugLogger.logVerbose(logTag, "getCategoryId() mCategoryId:" + categoryId);
        return categoryId;
    }

    /**
     * Pairs with setClassfiedId.
     */
    public Integer getClassfiedId() {
        DebugLogger.logVerbose(logTag, "getClassfiedId() mClassfiedId:" + classfiedId);
        return classfiedId;
    }

    public void setDisplayOrder(Integer displayOrder) {
        DebugLogger.logVerbose(logTag, "setDisplayOrder() displayOrder:" + displayOrder);
    }

    public void setIndexInfo(String indexInfo) {
        DebugLogger.logVerbose(logTag, "setIndexInfo() indexInfo:" + indexInfo);
    }

    public void setGuidanceKey(String guidanceKey) {
        this.guidanceKey = guidanceKey;
    }

    /**
     * Returns null until setBleScanLocalName runs; the name is neither trimmed nor changed in
     * case.
     */
    public String getBleScanLocalName() {
        DebugLogger.logVerbose(logTag, "getBleScanLocalName() mBleScanLocalName:" + bleScanLocalName);
        return bleScanLocalName;
    }

    /**
     * Pairs with setDeviceConnectTimeout. Any Integer, including null or a negative number, is
     * stored exactly as given.
     */
    public Integer getDeviceConnectTimeout() {
        DebugLogger.logVerbose(logTag, "getDeviceConnectTimeout() mDeviceConnectTimeout:" + deviceConnectTimeout);
        return deviceConnectTimeout;
    }

    /**
     * Logs only; unlike the connect timeout set by setDeviceConnectTimeout, the scan timeout has
     * no field.
     */
    public void setDeviceScanTimeout(Integer deviceScanTimeout) {
        DebugLogger.logVerbose(logTag, "setDeviceScanTimeout() deviceScanTimeout:" + deviceScanTimeout);
    }

    /**
     * Pairs with setInternalClassfiedId.
     */
    public Integer getInternalClassfiedId() {
        DebugLogger.logVerbose(logTag, "getInternalClassfiedId() mIternalClassfiedId:" + internalClassfiedId);
        return internalClassfiedId;
    }

    /**
     * Pairs with setMaxId.
     */
    public Integer getMaxId() {
        DebugLogger.logVerbose(logTag, "getMaxId() mMaxId:" + maxId);
        return maxId;
    }

    /**
     * Returns null until setGuidanceUrl runs, with no check that the text forms a valid URL.
     */
    public String getGuidanceUrl() {
        return guidanceUrl;
    }

    /**
     * Stores maxId as given; no bound is checked against equipmentId or any other field.
     */
    public void setMaxId(Integer maxId) {
        DebugLogger.logVerbose(logTag, "setMaxId() maxId:" + maxId);
        this.maxId = maxId;
    }

    public void setClassfiedId(Integer classfiedId) {
        DebugLogger.logVerbose(logTag, "setClassfiedId() classfiedId:" + classfiedId);
        this.classfiedId = classfiedId;
    }

    public void setDeviceConnectTimeout(Integer deviceConnectTimeout) {
        DebugLogger.logVerbose(logTag, "setDeviceConnectTimeout() deviceConnectTimeout:" + deviceConnectTimeout);
        this.deviceConnectTimeout = deviceConnectTimeout;
    }

    public void setGuidanceUrl(String guidanceUrl) {
        this.guidanceUrl = guidanceUrl;
    }

    /**
     * Stored as given; null is accepted and read back as null.
     */
    public void setBleScanLocalName(String bleScanLocalName) {
        DebugLogger.logVerbose(logTag, "setBleScanLocalName() bleScanLocalName:" + bleScanLocalName);
        this.bleScanLocalName = bleScanLocalName;
    }
}
