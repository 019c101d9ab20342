/*
 * Holds the Bluetooth Low Energy tuning values as plain mutable state: timeouts, retry and
 * connection limits, an OS-message setting, a write interval, and flag-and-Bundle pairs for
 * refresh, create-bond, remove-bond, auto-pairing and automatic PIN input. Each accessor first
 * writes a verbose log line through DebugLogger and then reads or replaces one field. No method
 * depends on another, so calls may come in any order. Values are never validated, and until their
 * setters run the int fields read 0 and the Bundle fields read null.
 */
package app.ble.settings;

import android.os.Bundle;
import app.log.DebugLogger;

public class BleSettings extends SettingsBase{
    /**
     * Class tag used by every log call below, computed once when the class loads.
     */
    private static final String logTag = DebugLogger.getClassTag(BleSettings.class);

    /**
     * Numeric settings are stored exactly as given with no range check, so zero or negative values
     * pass through unchanged to whoever reads them.
     */
    private int bleUnstableConnectionTimeout;
    private int bleUnstableConnectionRetryCount;
    private int bleConnectLimit;
    private int bleParallelConnectionLimit;
    private int bleOsMessageFromBluetooth;
    private int bleConnectionOptimizationTimeOut;
    private int bleGuardTimeOut;
    /**
     * Each feature pairs an int flag with a Bundle of details, and the two are set separately, so
     * a flag can be 1 while its Bundle is still null.
     */
    private int bleCallRefreshFlag;
    /**
     * Bundles are kept by reference, not copied, so later changes the caller makes to the same
     * Bundle are visible through the getter.
     */
    private Bundle bleCallRefreshDetails;
    private int bleCallCreateBondFlag;
    private Bundle  bleCallCreateBondDetails;
    private int bleCallCreateBondLimit;
    private int bleCallRemoveBondFlag;
    private Bundle bleCallRemoveBondDetails;
    private int ohqBlockComWriteTimeInterval;
    private int autoPairingFlag;
    private Bundle autoPairingDetails;
    private int autoPinCodeInputFlag;
    private Bundle autoPinCodeInputDetails;

    /**
     * Suppresses the IDE inspection that would suggest narrowing this constructor's access, so it
     * stays public.
     */
    @SuppressWarnings("WeakerAccess")
    public BleSettings() {
        // Runs SettingsBase's empty constructor; every field keeps its Java default until a setter
        // is called.
        super();
    }

    /**
     * Only logs the device model and stores nothing, so no getter can return it later.
     */
    public void setDeviceModel(String deviceModel) {
        DebugLogger.logVerbose(logTag, "setDeviceModel() deviceModel:" + deviceModel);
    }

    /**
     * Like setDeviceModel, this only logs the OS version and keeps no field for it.
     */
    public void setOsVersion(String osVersion) {
        DebugLogger.logVerbose(logTag, "setOsVersion() osVersion:" + osVersion);
    }

    /**
     * The last call wins, so setting 1 and then 0 leaves getBleCallCreateBondFlag returning 0.
     */
    public void setBleCallCreateBondFlag(int bleCallCreateBondFlag) {
        DebugLogger.logVerbose(logTag, "setBleCallRefreshFlag() bleCallCreateBondFlag:" + bleCallCreateBondFlag);
        this.bleCallCreateBondFlag = bleCallCreateBondFlag;
    }

    /**
     * Accepts null; string concatenation in the log line then prints null instead of throwing.
     */
    public void setBleCallRefreshDetails(Bundle bleCallRefreshDetails) {
        DebugLogger.logVerbose(logTag, "setBleCallRefreshDetails() bleCallRefreshDetails:" + bleCallRefreshDetails);
        this.bleCallRefreshDetails = bleCallRefreshDetails;
    }
    public void setBleCallRefreshFlag(int bleCallRefreshFlag) {
        DebugLogger.logVerbose(logTag, "setBleCallRefreshFlag() bleCallRefreshFlag:" + bleCallRefreshFlag);
        this.bleCallRefreshFlag = bleCallRefreshFlag;
    }

    public int getBleCallCreateBondFlag() {
        DebugLogger.logVerbose(logTag, "getBleCallRefreshFlag() mBleCallCreateBondFlag:" + bleCallCreateBondFlag);
        return bleCallCreateBondFlag;
    }

    /**
     * No upper or lower bound is enforced on this limit or on the parallel-connection limit.
     */
    public void setBleConnectLimit(int bleConnectLimit) {
        DebugLogger.logVerbose(logTag, "setBleConnectLimit() bleConnectLimit:" + bleConnectLimit);
        this.bleConnectLimit = bleConnectLimit;
    }

    public void setBleConnectionOptimizationTimeOut(int bleConnectionOptimizationTimeOut) {
        DebugLogger.logVerbose(logTag, "setBleConnectionOptimizationTimeOut() bleConnectionOptimizationTimeOut:" + bleConnectionOptimizationTimeOut);
        this.bleConnectionOptimizationTimeOut = bleConnectionOptimizationTimeOut;
    }

    /**
     * This class gives no unit for its timeouts; each one is an int that callers must interpret
     * consistently.
     */
    public void setBleGuardTimeOut(int bleGuardTimeOut) {
        DebugLogger.logVerbose(logTag, "setBleGuardTimeOut() bleGuardTimeOut:" + bleGuardTimeOut);
        this.bleGuardTimeOut = bleGuardTimeOut;
    }

    public void setBleOsMessageFromBluetooth(int bleOsMessageFromBluetooth) {
        DebugLogger.logVerbose(logTag, "setBleOsMessageFromBluetooth() bleOsMessageFromBluetooth:" + bleOsMessageFromBluetooth);
        this.bleOsMessageFromBluetooth = bleOsMessageFromBluetooth;
    }

    public void setBleParallelConnectionLimit(int bleParallelConnectionLimit) {
        DebugLogger.logVerbose(logTag, "setBleParallelConnectionLimit() bleParallelConnectionLimit:" + bleParallelConnectionLimit);
        this.bleParallelConnectionLimit = bleParallelConnectionLimit;
    }

    public void setBleUnstableConnectionRetryCount(int bleUnstableConnectionRetryCount) {
        DebugLogger.logVerbose(logTag, "setBleUnstableConnectionRetryCount() bleUnstableConnectionRetryCount:" + bleUnstableConnectionRetryCount);
        this.bleUnstableConnectionRetryCount = bleUnstableConnectionRetryCount;
    }

    public void setBleUnstableConnectionTimeout(int bleUnstableConnectionTimeout) {
        DebugLogger.logVerbose(logTag, "setBleUnstableConnectionTimeout() bleUnstableConnectionTimeout:" + bleUnstableConnectionTimeout);
        this.bleUnstableConnectionTimeout = bleUnstableConnectionTimeout;
    }

    /**
     * Getters add no fallback beyond Java's defaults: an unset guard timeout returns 0.
     */
    public int getBleGuardTimeOut() {
        DebugLogger.logVerbose(logTag, "getBleGuardTimeOut() mBleGuardTimeOut:" + bleGuardTimeOut);
        return bleGuardTimeOut;
    }

    public int getBleOsMessageFromBluetooth() {
        DebugLogger.logVerbose(logTag, "getBleOsMessageFromBluetooth() mBleOsMessageFromBluetooth:" + bleOsMessageFromBluetooth);
        return bleOsMessageFromBluetooth;
    }

    public int getBleParallelConnectionLimit() {
        DebugLogger.logVerbose(logTag, "getBleParallelConnectionLimit() mBleParallelConnectionLimit:" + bleParallelConnectionLimit);
        return bleParallelConnectionLimit;
    }

    public int getBleUnstableConnectionRetryCount() {
        DebugLogger.logVerbose(logTag, "getBleUnstableConnectionRetryCount() mBleUnstableConnectionRetryCount:" + bleUnstableConnectionRetryCount);
        return bleUnstableConnectionRetryCount;
    }

    public int getBleUnstableConnectionTimeout() {
        DebugLogger.logVerbose(logTag, "getBleUnstableConnectionTimeout() mBleUnstableConnectionTimeout:" + bleUnstableConnectionTimeout);
        return bleUnstableConnectionTimeout;
    }

    /**
     * Returns the interval as stored, or 0 if setOhqBlockComWriteTimeInterval was never called.
     */
    public int getOhqBlockComWriteTimeInterval() {
        DebugLogger.logVerbose(logTag, "getOhqBlockComWriteTimeInterval() mOhqBlockComWriteTimeInterval:" + ohqBlockComWriteTimeInterval);
        return ohqBlockComWriteTimeInterval;
    }

    /**
     * Setting this flag leaves autoPairingDetails untouched; the details need their own setter
     * call.
     */
    public void setAutoPairingFlag(int autoPairingFlag) {
        DebugLogger.logVerbose(logTag, "setAutoPairingFlag() autoPairingFlag:" + autoPairingFlag);
        this.autoPairingFlag = autoPairingFlag;
    }

    public int getAutoPairingFlag() {
        DebugLogger.logVerbose(logTag, "getAutoPairingFlag() mAutoPairingFlag:" + autoPairingFlag);
        return autoPairingFlag;
    }

    public void setBleCallCreateBondDetails(Bundle bleCallCreateBondDetails) {
        DebugLogger.logVerbose(logTag, "setBleCallCreateBondDetails() bleCallCreateBondDetails:" + bleCallCreateBondDetails);
        this.bleCallCreateBondDetails = bleCallCreateBondDetails;
    }

    /**
     * The limit is independent of the create-bond flag and details, and setting one never changes
     * the other two.
     */
    public void setBleCallCreateBondLimit(int bleCallCreateBondLimit) {
        DebugLogger.logVerbose(logTag, "setBleCallCreateBondLimit() bleCallCreateBondLimit:" + bleCallCreateBondLimit);
        this.bleCallCreateBondLimit = bleCallCreateBondLimit;
    }

    /**
     * Returns the same Bundle instance that was set, so a caller that modifies it changes the
     * stored settings too.
     */
    public Bundle getBleCallCreateBondDetails() {
        DebugLogger.logVerbose(logTag, "getBleCallCreateBondDetails() mBleCallCreateBondDetails:" + bleCallCreateBondDetails);
        return bleCallCreateBondDetails;
    }

    /**
     * Only the flag changes; the remove-bond details Bundle keeps whatever was last set, or null.
     */
    public void setBleCallRemoveBondFlag(int bleCallRemoveBondFlag) {
        DebugLogger.logVerbose(logTag, "setBleCallRemoveBondFlag() bleCallRemoveBondFlag:" + bleCallRemoveBondFlag);
        this.bleCallRemoveBondFlag = bleCallRemoveBondFlag;
    }

    public int getBleCallCreateBondLimit() {
        DebugLogger.logVerbose(logTag, "getBleCallCreateBondLimit() mBleCallCreateBondLimit:" + bleCallCreateBondLimit);
        return bleCallCreateBondLimit;
    }

    /**
     * Returns null until setBleCallRefreshDetails has been called with a Bundle.
     */
    public Bundle getBleCallRefreshDetails() {
        DebugLogger.logVerbose(logTag, "getBleCallRefreshDetails() mBleCallRefreshDetails:" + bleCallRefreshDetails);
        return bleCallRefreshDetails;
    }

    public int getBleCallRefreshFlag() {
        DebugLogger.logVerbose(logTag, "getBleCallRefreshFlag() mBleCallRefreshFlag:" + bleCallRefreshFlag);
        return bleCallRefreshFlag;
    }

    public Bundle getBleCallRemoveBondDetails() {
        DebugLogger.logVerbose(logTag, "getBleCallRemoveBondDetails() mBleCallRemoveBondDetails:" + bleCallRemoveBondDetails);
        return bleCallRemoveBondDetails;
    }

    public int getBleCallRemoveBondFlag() {
        DebugLogger.logVerbose(logTag, "getBleCallRemoveBondFlag() mBleCallRemoveBondFlag:" + bleCallRemoveBondFlag);
        return bleCallRemoveBondFlag;
    }

    public int getBleConnectLimit() {
        DebugLogger.logVerbose(logTag, "getBleConnectLimit() mBleConnectLimit:" + bleConnectLimit);
        return bleConnectLimit;
    }

    public int getBleConnectionOptimizationTimeOut() {
        DebugLogger.logVerbose(logTag, "getBleConnectionOptimizationTimeOut() mBleConnectionOptimizationTimeOut:" + bleConnectionOptimizationTimeOut);
        return bleConnectionOptimizationTimeOut;
    }

    /**
     * Stored as given; an interval of 0 or below is kept as is.
     */
    public void setOhqBlockComWriteTimeInterval(int ohqBlockComWriteTimeInterval) {
        DebugLogger.logVerbose(logTag, "setOhqBlockComWriteTimeInterval() ohqBlockComWriteTimeInterval:" + ohqBlockComWriteTimeInterval);
        this.ohqBlockComWriteTimeInterval = ohqBlockComWriteTimeInterval;
    }

    /**
     * Returns null until setAutoPairingDetails runs, even if the auto-pairing flag is already set.
     */
    public Bundle getAutoPairingDetails() {
        DebugLogger.logVerbose(logTag, "getAutoPairingDetails() mAutoPairingDetails:" + autoPairingDetails);
        return autoPairingDetails;
    }

    public void setAutoPinCodeInputFlag(int autoPinCodeInputFlag) {
        DebugLogger.logVerbose(logTag, "setAutoPinCodeInputFlag() autoPinCodeInputFlag:" + autoPinCodeInputFlag);
        this.autoPinCodeInputFlag = autoPinCodeInputFlag;
    }

    public Bundle getAutoPinCodeInputDetails() {
        DebugLogger.logVerbose(logTag, "getAutoPinCodeInputDetails() mAutoPinCodeInputDetails:" + autoPinCodeInputDetails);
        return autoPinCodeInputDetails;
    }

    /**
     * Returns 0 when the flag was never set.
     */
    public int getAutoPinCodeInputFlag() {
        DebugLogger.logVerbose(logTag, "getAutoPinCodeInputFlag() mAutoPinCodeInputFlag:" + autoPinCodeInputFlag);
        return autoPinCodeInputFlag;
    }

    /**
     * Replaces any earlier Bundle outright; keys from the old and new Bundles are not merged.
     */
    public void setBleCallRemoveBondDetails(Bundle bleCallRemoveBondDetails) {
        DebugLogger.logVerbose(logTag, "setBleCallRemoveBondDetails() bleCallRemoveBondDetails:" + bleCallRemoveBondDetails);
        this.bleCallRemoveBondDetails = bleCallRemoveBondDetails;
    }

    public void setAutoPairingDetails(Bundle autoPairingDetails) {
        DebugLogger.logVerbose(logTag, "setAutoPairingDetails() autoPairingDetails:" + autoPairingDetails);
        this.autoPairingDetails = autoPairingDetails;
    }

    /**
     * Like the other details setters, this keeps the caller's Bundle reference and drops any
     * previous one.
     */
    public void setAutoPinCodeInputDetails(Bundle autoPinCodeInputDetails) {
        DebugLogger.logVerbose(logTag, "setAutoPinCodeInputDetails() autoPinCodeInputDetails:" + autoPinCodeInputDetails);
        this.autoPinCodeInputDetails = autoPinCodeInputDetails;
    }
}
