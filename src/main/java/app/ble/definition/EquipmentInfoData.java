package app.ble.definition;

import app.log.DebugLogger;

/**
 * Holds one equipment definition. Every Integer field stays null until its setter runs, so getters
 * may return null and unboxing their results before then would throw.
 */
public class EquipmentInfoData {
    private static final String logTag = DebugLogger.getClassTag(EquipmentInfoData.class);

    // regist settings
    private Integer equipmentId;
    private Integer categoryId;
    private Integer classfiedId;
    private String type;
    private Integer internalClassfiedId;
    private Integer maxId;
    private Integer standard;
    private String bleScanLocalName;
    private Integer deviceConnectTimeout;

    /**
     * guidanceUrl and guidanceKey are set and read without logging, unlike the other fields.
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

    public void setBackground2(Integer background) {
        DebugLogger.logVerbose(logTag, "setBackground() background:" + background);
    }

    public void setCategoryId2(Integer categoryId) {
        DebugLogger.logVerbose(logTag, "setCategoryId() categoryId:" + categoryId);
        this.categoryId = categoryId;
    }

    public void setDisplaySubName(String diplaySubName) {
        DebugLogger.logVerbose(logTag, "setDiplaySubName() diplaySubName:" + diplaySubName);
    }

    public void setDisplayName2(String displayName) {
        DebugLogger.logVerbose(logTag, "setDisplayName() displayName:" + displayName);
    }

    public void setDeviceRegist2(Integer deviceRegist) {
        DebugLogger.logVerbose(logTag, "setDeviceRegist() deviceRegist:" + deviceRegist);
    }

    /**
     * Getter for setEquipmentId6. In this class the numeric suffixes of a getter and its setter
     * often differ, so match them by field name, not by number.
     */
    public Integer getEquipmentId4() {
        DebugLogger.logVerbose(logTag, "getEquipmentId() mEquipmentId:" + equipmentId);
        return equipmentId;
    }

    public void setType3(String type) {
        DebugLogger.logVerbose(logTag, "setType() type:" + type);
        this.type = type;
    }

    public void setReservedValue(Integer reservedValue) {
    }

    public void setEquipmentId6(Integer equipmentId) {
        DebugLogger.logVerbose(logTag, "setEquipmentId() equipmentId:" + equipmentId);
        this.equipmentId = equipmentId;
    }

    public void setInternalClassfiedId2(Integer internalClassfiedId) {
        DebugLogger.logVerbose(logTag, "setInternalClassfiedId() internalClassfiedId:" + internalClassfiedId);
        this.internalClassfiedId = internalClassfiedId;
    }

    /**
     * Reads back the value stored by setStandard2.
     */
    public Integer getStandard2() {
        DebugLogger.logVerbose(logTag, "getStandard() mStandard:" + standard);
        return standard;
    }

    /**
     * Pairs with setType3.
     */
    public String getType2() {
        DebugLogger.logVerbose(logTag, "getType() mType:" + type);
        return type;
    }

    public void setRegistScanMaxTimeout2(Integer registScanMaxTimeout) {
        DebugLogger.logVerbose(logTag, "setRegistScanMaxTimeout() registScanMaxTimeout:" + registScanMaxTimeout);
    }

    public void setRegistScanMinTimeout2(Integer registScanMinTimeout) {
        DebugLogger.logVerbose(logTag, "setRegistScanMinTimeout() registScanMinTimeout:" + registScanMinTimeout);
    }

    public void setStandard2(Integer standard) {
        DebugLogger.logVerbose(logTag, "setStandard() standard:" + standard);
        this.standard = standard;
    }

    /**
     * Returns null until setGuidanceKey is called.
     */
    public String getGuidanceKey() {
        return guidanceKey;
    }

    /**
     * Returns null until setCategoryId2 is called.
     */
    public Integer getCategoryId2() {
        DebugLogger.logVerbose(logTag, "getCategoryId() mCategoryId:" + categoryId);
        return categoryId;
    }

    /**
     * Pairs with setClassfiedId2.
     */
    public Integer getClassfiedId2() {
        DebugLogger.logVerbose(logTag, "getClassfiedId() mClassfiedId:" + classfiedId);
        return classfiedId;
    }

    public void setDisplayOrder3(Integer displayOrder) {
        DebugLogger.logVerbose(logTag, "setDisplayOrder() displayOrder:" + displayOrder);
    }

    public void setIndexInfo2(String indexInfo) {
        DebugLogger.logVerbose(logTag, "setIndexInfo() indexInfo:" + indexInfo);
    }

    public void setGuidanceKey(String guidanceKey) {
        this.guidanceKey = guidanceKey;
    }

    /**
     * Reads and writes of bleScanLocalName put the full value in the verbose log.
     */
    public String getBleScanLocalName2() {
        DebugLogger.logVerbose(logTag, "getBleScanLocalName() mBleScanLocalName:" + bleScanLocalName);
        return bleScanLocalName;
    }

    /**
     * Pairs with setDeviceConnectTimeout2. Any Integer, including null or a negative number, is
     * stored exactly as given.
     */
    public Integer getDeviceConnectTimeout2() {
        DebugLogger.logVerbose(logTag, "getDeviceConnectTimeout() mDeviceConnectTimeout:" + deviceConnectTimeout);
        return deviceConnectTimeout;
    }

    public void setDeviceScanTimeout2(Integer deviceScanTimeout) {
        DebugLogger.logVerbose(logTag, "setDeviceScanTimeout() deviceScanTimeout:" + deviceScanTimeout);
    }

    /**
     * Pairs with setInternalClassfiedId2.
     */
    public Integer getInternalClassfiedId2() {
        DebugLogger.logVerbose(logTag, "getInternalClassfiedId() mIternalClassfiedId:" + internalClassfiedId);
        return internalClassfiedId;
    }

    /**
     * Pairs with setMaxId2.
     */
    public Integer getMaxId2() {
        DebugLogger.logVerbose(logTag, "getMaxId() mMaxId:" + maxId);
        return maxId;
    }

    public String getGuidanceUrl() {
        return guidanceUrl;
    }

    public void setMaxId2(Integer maxId) {
        DebugLogger.logVerbose(logTag, "setMaxId() maxId:" + maxId);
        this.maxId = maxId;
    }

    public void setClassfiedId2(Integer classfiedId) {
        DebugLogger.logVerbose(logTag, "setClassfiedId() classfiedId:" + classfiedId);
        this.classfiedId = classfiedId;
    }

    public void setDeviceConnectTimeout2(Integer deviceConnectTimeout) {
        DebugLogger.logVerbose(logTag, "setDeviceConnectTimeout() deviceConnectTimeout:" + deviceConnectTimeout);
        this.deviceConnectTimeout = deviceConnectTimeout;
    }

    public void setGuidanceUrl(String guidanceUrl) {
        this.guidanceUrl = guidanceUrl;
    }

    public void setBleScanLocalName2(String bleScanLocalName) {
        DebugLogger.logVerbose(logTag, "setBleScanLocalName() bleScanLocalName:" + bleScanLocalName);
        this.bleScanLocalName = bleScanLocalName;
    }
}
