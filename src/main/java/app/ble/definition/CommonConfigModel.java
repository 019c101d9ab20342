/*
 * Collects common configuration values through setters. Only the area ID is kept in a field and
 * can be read back through getAreaId. Every other setter writes its argument to the verbose log
 * and then drops it. The cloud app key is the one exception to plain logging: it is masked before
 * it is logged. No setter depends on another, so they can be called in any order.
 */
package app.ble.definition;

import app.log.DebugLogger;

/***********************************************************************************************//**
 * <pre>
 * Definition data model(Common).
 * </pre>
 ***************************************************************************************************/
public class CommonConfigModel {

    /**
     * Log tag passed to every DebugLogger call in this class.
     */
    private final static String TAG = DebugLogger.getClassTag(CommonConfigModel.class);

    /**
     * Area ID and the only stored value here; it stays null until setAreaId is called.
     */
    private Integer areaId;

    /**
     * Returns whatever setAreaId last stored, or null if it was never called, and logs the value
     * on the way out.
     */
    public Integer getAreaId() {
        DebugLogger.logVerbose(TAG, "getAreaId() mAreaId:" + areaId);
        return areaId;
    }

    /**
     * Logs the argument and keeps nothing. Every setter in this class except setAreaId follows
     * this pattern, so nothing passed here can be read back.
     */
    public void setCloudAppId(String cloudAppId) {
        DebugLogger.logVerbose(TAG, "setCloudAppId() cloudAppId:" + cloudAppId);
    }

    /**
     * A null key is logged as "null", and any non-null key is logged as "***", including an empty
     * string.
     */
    public void setCloudAppKey(String cloudAppKey) {
        // キーの値はログに出さない
        DebugLogger.logVerbose(TAG, "setCloudAppKey() cloudAppKey:" + (cloudAppKey == null ? null : "***"));
    }

    public void setCloudCountryCode(String cloudCountryCode) {
        DebugLogger.logVerbose(TAG, "setCloudCountryCode() cloudCountryCode:" + cloudCountryCode);
    }

    public void setCloudTermsVersion(String cloudTermsVersion) {
        DebugLogger.logVerbose(TAG, "setCloudTermsVersion() cloudTermsVersion:" + cloudTermsVersion);
    }

    public void setCloudUrl(String cloudUrl) {
        DebugLogger.logVerbose(TAG, "setCloudUrl() cloudUrl:" + cloudUrl);
    }

    public void setSelectBpressureUnit(Integer selectBpressureUnit) {
        DebugLogger.logVerbose(TAG, "setSelectBpressureUnit() selectBpressureUnit:" + selectBpressureUnit);
    }

    public void setContactsEmail(String contactsEmail) {
        DebugLogger.logVerbose(TAG, "setContactsEmail() contactsEmail:" + contactsEmail);
    }

    public void setSelectFirstday(Integer selectFirstday) {
        DebugLogger.logVerbose(TAG, "setSelectFirstday() selectFirstday:" + selectFirstday);
    }

    public void setSelectHeightUnit(Integer selectHeightUnit) {
        DebugLogger.logVerbose(TAG, "setSelectHeightUnit() selectHeightUnit:" + selectHeightUnit);
    }

    public void setNetworkSetting(Integer networkSetting) {
        DebugLogger.logVerbose(TAG, "setNetworkSetting() networkSetting:" + networkSetting);
    }

    public void setSelectTemperatureUnit(Integer selectTemperatureUnit) {
        DebugLogger.logVerbose(TAG, "setSelectTemperatureUnit() selectTemperatureUnit:" + selectTemperatureUnit);
    }

    public void setSelectWeightUnit(Integer selectWeightUnit) {
        DebugLogger.logVerbose(TAG, "setSelectWeightUnit() selectWeightUnit:" + selectWeightUnit);
    }

    public void setSyncInterval(Integer syncInterval) {
        DebugLogger.logVerbose(TAG, "setSyncInterval() syncInterval:" + syncInterval);
    }

    public void setWeightUnit(Integer weightUnit) {
        DebugLogger.logVerbose(TAG, "setWeightUnit() weightUnit:" + weightUnit);
    }

    public void setCloudAccountType(Integer cloudAccountType) {
        DebugLogger.logVerbose(TAG, "setCloudAccountType() cloudAccountType:" + cloudAccountType);
    }

    public void setCloudTimeout(Integer cloudTimeout) {
        DebugLogger.logVerbose(TAG, "setCloudTimeout() cloudTimeout:" + cloudTimeout);
    }

    public void setHeightUnit(Integer heightUnit) {
        DebugLogger.logVerbose(TAG, "setHeightUnit() heightUnit:" + heightUnit);
    }

    public void setMailAttachedType(Integer mailAttachedType) {
        DebugLogger.logVerbose(TAG, "setMailAttachedType() mailAttachedType:" + mailAttachedType);
        // The argument must be non-null: after the log line, intValue() on a null Integer throws
        // NullPointerException. The returned int is not kept.
        mailAttachedType.intValue();
    }

    public void setSelectBglucoseUnit(Integer selectBglucoseUnit) {
        DebugLogger.logVerbose(TAG, "setSelectBglucoseUnit() selectBglucoseUnit:" + selectBglucoseUnit);
    }

    public void setContactEmailBodyResId(String contactEmailBodyResId) {
        DebugLogger.logVerbose(TAG, "setContactEmailBodyResId() contactEmailBodyResId:" + contactEmailBodyResId);
    }

    public void setSelectDistanceUnit(Integer selectDistanceUnit) {
        DebugLogger.logVerbose(TAG, "setSelectDistanceUnit() selectDistanceUnit:" + selectDistanceUnit);
    }

    public void setContentDefaultLanguage(String contentLanguage) {
        DebugLogger.logVerbose(TAG, "setContentDefaultLanguage() contentLanguage:" + contentLanguage);
    }

    public void setDefaultLanguage(String language) {
        DebugLogger.logVerbose(TAG, "setDefaultLanguage() language:" + language);
    }

    public void setStartupUrl(String startupUrl) {
        DebugLogger.logVerbose(TAG, "setStartupUrl() startupUrl:" + startupUrl);
    }

    /**
     * The only setter whose value is stored. Each call overwrites the previous area ID, and null
     * is accepted and later returned by getAreaId.
     */
    public void setAreaId(Integer areaId) {
        DebugLogger.logVerbose(TAG, "setAreaId() areaId:" + areaId);

        this.areaId = areaId;
    }

    public void setAppTermsVersion(String appTermsVersion) {
        DebugLogger.logVerbose(TAG, "setAppTermsVersion() appTermsVersion:" + appTermsVersion);
    }

    /**
     * Takes a primitive int, so unlike the Integer setters around it this one can never receive
     * null; the value is only logged.
     */
    public void setPrivacyPolicyNeedAgree(int privactPolicyNeedAgree) {
        DebugLogger.logVerbose(TAG, "setPrivacyPolicyNeedAgree() privactPolicyNeedAgree:" + privactPolicyNeedAgree);
    }

}
