/*
 * Holds one terminal's BLE settings: Integer values such as timeouts, limits, retry counts and
 * flags, plus String details that pair by name with five of the flags. Setters store each argument
 * unchanged with no checks, and getters read a single field each, substituting a fixed fallback
 * when that field is still null. Fields are independent: setting a flag leaves its details field
 * untouched, and no getter combines or compares two fields. Each fallback getter logs a start
 * entry and then an end entry holding the value it returns.
 */
package app.ble.definition;

import app.log.DebugLogger;

/**
 * Per-terminal BLE settings. Every field is null until its setter runs. Integer getters never
 * return null: an unset value comes back as DefinitionConstants.INVALID_VALUE, so callers can
 * unbox without a null check. The *Details getters return the text "Undefined" instead of null.
 * getOsVersion is the one accessor with no fallback. Every accessor writes its value to the
 * verbose log on each call.
 */
public class TerminalCustomConfig {

    /**
     * Shared by every log call in the class; computed once when the class loads.
     */
    private final static String tag = DebugLogger.getClassTag(TerminalCustomConfig.class);

    /**
     * Only field read back raw, so getOsVersion can return null.
     */
    private String osVersion;

    /**
     * The unstable-connection timeout and retry count are separate fields with separate getters;
     * setting one leaves the other reading as INVALID_VALUE.
     */
    private Integer bleUnstableConnectionTimeout;
    private Integer bleUnstableConnectionRetryCount;

    /**
     * Connection limit and parallel connection limit are stored apart; nothing here keeps one at
     * or below the other, so any pair of Integers is accepted.
     */
    private Integer bleConnectionLimit;

    private Integer bleParallelConnectionLimit;
    private Integer bleOsMessageFromBluetooth;
    private Integer bleConnectionOptimizationTimeout;

    /**
     * The flag fields here hold Integers, not booleans, so callers compare against concrete
     * values; an unset flag reads as INVALID_VALUE, which matches a stored value only if a caller
     * stored INVALID_VALUE itself.
     */
    private Integer bleGuardTimeout;
    private Integer bleCallRefreshFlag;
    private Integer bleCallCreateBondFlag;
    private Integer bleCallRemoveBondFlag;
    private Integer ohqBlockComWriteTimeInterval;

    /**
     * Fields in this block mix types: the String details fall back to "Undefined", while the
     * Integer limit and flags fall back to INVALID_VALUE.
     */
    private String bleCallCreateBondDetails;
    private Integer bleCallCreateBondLimit;
    private String bleCallRefreshDetails;
    private String bleCallRemoveBondDetails;
    private Integer bleAutoPairingFlag;
    private String bleAutoPairingDetails;
    private Integer bleAutoPinCodeInputFlag;
    private String bleAutoPinCodeInputDetails;

    /**
     * Changes only the pairing flag; bleAutoPairingDetails keeps its own value, so the flag can be
     * set while getBleAutoPairingDetails still returns "Undefined".
     */
    public void setBleAutoPairingFlag(Integer bleAutoPairingFlag) {
        DebugLogger.logVerbose(tag, "setBleAutoPairingFlag() bleAutoPairingFlag:" + bleAutoPairingFlag);
        this.bleAutoPairingFlag = bleAutoPairingFlag;
    }

    /**
     * Produces two verbose entries per call: a start entry before the null test and an end entry
     * holding the value returned.
     */
    public Integer getBleAutoPairingFlag() {
        DebugLogger.logVerbose(tag, "getBleAutoPairingFlagWithNull() start");
        Integer bleAutoPairingFlagWithNull;
        if (bleAutoPairingFlag != null) {
            bleAutoPairingFlagWithNull = bleAutoPairingFlag;
            DebugLogger.logVerbose(tag,
                    "getBleAutoPairingFlagWithNull() end mBleAutoPairingFlag:" + bleAutoPairingFlag);
        } else {
            // Unset flags resolve here; for example a new instance returns INVALID_VALUE, and
            // after setBleAutoPairingFlag(1) it returns 1.
            bleAutoPairingFlagWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleAutoPairingFlagWithNull() end mBleAutoPairingFlag:" + DefinitionConstants.INVALID_VALUE);
        }
        return bleAutoPairingFlagWithNull;
    }

    /**
     * Stores only the create-bond flag; the create-bond details and limit are independent fields
     * set through their own setters.
     */
    public void setBleCallCreateBondFlag(Integer bleCallCreateBondFlag) {
        DebugLogger.logVerbose(tag, "setBleCallRefreshFlag() bleCallCreateBondFlag:" + bleCallCreateBondFlag);
        this.bleCallCreateBondFlag = bleCallCreateBondFlag;
    }

    /**
     * Any Integer is accepted, zero and negatives included; null resets the limit so its getter
     * reports INVALID_VALUE.
     */
    public void setBleCallCreateBondLimit(Integer bleCallCreateBondLimit) {
        DebugLogger.logVerbose(tag, "setBleCallCreateBondLimit() bleCallCreateBondLimit:" + bleCallCreateBondLimit);
        this.bleCallCreateBondLimit = bleCallCreateBondLimit;
    }

    /**
     * Overwrites the refresh flag only; bleCallRefreshDetails is not cleared or changed.
     */
    public void setBleCallRefreshFlag(Integer bleCallRefreshFlag) {
        DebugLogger.logVerbose(tag, "setBleCallRefreshFlag() bleCallRefreshFlag:" + bleCallRefreshFlag);
        this.bleCallRefreshFlag = bleCallRefreshFlag;
    }

    /**
     * The stored value, including null, is returned unchanged by getOsVersion.
     */
    public void setOsVersion(String osVersion) {
        DebugLogger.logVerbose(tag, "setOsVersion() osVersion:" + osVersion);
        this.osVersion = osVersion;
    }

    /**
     * Stores into bleConnectionLimit, the field read by getBleConnectionLimit;
     * bleParallelConnectionLimit is not touched.
     */
    public void setBleConnectionLimit(Integer connectionLimit) {
        DebugLogger.logVerbose(tag, "setBleConnectionLimit() bleConnectionLimit:" + connectionLimit);
        this.bleConnectionLimit = connectionLimit;
    }

    /**
     * The last call before a read decides the value getBleConnectionOptimizationTimeout returns.
     */
    public void setBleConnectionOptimizationTimeout(Integer bleConnectionOptimizationTimeout) {
        DebugLogger.logVerbose(tag, "setBleConnectionOptimizationTimeout() bleConnectionOptimizationTimeout:" + bleConnectionOptimizationTimeout);
        this.bleConnectionOptimizationTimeout = bleConnectionOptimizationTimeout;
    }

    /**
     * Null returns the guard timeout to unset; any Integer is kept as given.
     */
    public void setBleGuardTimeout(Integer bleGuardTimeout) {
        DebugLogger.logVerbose(tag, "setBleGuardTimeout() bleGuardTimeout:" + bleGuardTimeout);
        this.bleGuardTimeout = bleGuardTimeout;
    }

    /**
     * Stores the argument unchanged; getBleOsMessageFromBluetooth returns it, or INVALID_VALUE
     * when it is null.
     */
    public void setBleOsMessageFromBluetooth(Integer bleOsMessageFromBluetooth) {
        DebugLogger.logVerbose(tag, "setBleOsMessageFromBluetooth() bleOsMessageFromBluetooth:" + bleOsMessageFromBluetooth);
        this.bleOsMessageFromBluetooth = bleOsMessageFromBluetooth;
    }

    /**
     * Writes bleParallelConnectionLimit only, without comparing it to bleConnectionLimit.
     */
    public void setBleParallelConnectionLimit(Integer parallelConnectionLimit) {
        DebugLogger.logVerbose(tag, "setBleParallelConnectionLimit() bleParallelConnectionLimit:" + parallelConnectionLimit);
        this.bleParallelConnectionLimit = parallelConnectionLimit;
    }

    /**
     * Sets only the retry count; the unstable-connection timeout keeps its own value.
     */
    public void setBleUnstableConnectionRetryCount(Integer unstableConnectionRetryCount) {
        DebugLogger.logVerbose(tag, "setBleUnstableConnectionRetryCount() setBleUnstableConnectionRetryCount:" + unstableConnectionRetryCount);
        this.bleUnstableConnectionRetryCount = unstableConnectionRetryCount;
    }

    /**
     * Sets only the unstable-connection timeout; the retry count stays as it was.
     */
    public void setBleUnstableConnectionTimeout(Integer unstableConnectionTimeout) {
        DebugLogger.logVerbose(tag, "setBleUnstableConnectionTimeout() bleUnstableConnectionTimeout:" + unstableConnectionTimeout);
        this.bleUnstableConnectionTimeout = unstableConnectionTimeout;
    }

    /**
     * Trace: with no setter call it returns INVALID_VALUE; after setBleGuardTimeout(2000) it
     * returns 2000; after setBleGuardTimeout(null) it is back to INVALID_VALUE.
     */
    public Integer getBleGuardTimeout() {
        DebugLogger.logVerbose(tag, "getBleGuardTimeoutWithNull() start");
        Integer bleGuardTimeoutWithNull;
        if (bleGuardTimeout != null) {
            bleGuardTimeoutWithNull = bleGuardTimeout;
            DebugLogger.logVerbose(tag,
                    "getBleGuardTimeoutWithNull() end mBleGuardTimeout:" + bleGuardTimeout);
        } else {
            bleGuardTimeoutWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleGuardTimeoutWithNull() end mBleGuardTimeout:" + DefinitionConstants.INVALID_VALUE);
        }
        return bleGuardTimeoutWithNull;
    }

    /**
     * Returns the stored Integer unchanged when present; no particular values are treated
     * specially here.
     */
    public Integer getBleOsMessageFromBluetooth() {
        DebugLogger.logVerbose(tag, "getBleOsMessageFromBluetoothWithNull() start");
        Integer bleOsMessageFromBluetoothWithNull;
        if (bleOsMessageFromBluetooth != null) {
            bleOsMessageFromBluetoothWithNull = bleOsMessageFromBluetooth;
            DebugLogger.logVerbose(tag,
                    "getBleOsMessageFromBluetoothWithNull() end mBleOsMessageFromBluetooth:" + bleOsMessageFromBluetooth);
        } else {
            bleOsMessageFromBluetoothWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleOsMessageFromBluetoothWithNull() end mBleOsMessageFromBluetooth:" + DefinitionConstants.INVALID_VALUE);
        }
        return bleOsMessageFromBluetoothWithNull;
    }

    /**
     * Reads only bleParallelConnectionLimit; an unset parallel limit yields INVALID_VALUE even if
     * bleConnectionLimit is set.
     */
    public Integer getBleParallelConnectionLimit() {
        DebugLogger.logVerbose(tag, "getBleParallelConnectionLimitWithNull() start");
        Integer bleParallelConnectionLimitWithNull;
        if (bleParallelConnectionLimit != null) {
            bleParallelConnectionLimitWithNull = bleParallelConnectionLimit;
            DebugLogger.logVerbose(tag,
                    "getBleParallelConnectionLimitWithNull() end mBleParallelConnectionLimit:" + bleParallelConnectionLimit);
        } else {
            bleParallelConnectionLimitWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleParallelConnectionLimitWithNull() end mBleParallelConnectionLimit:" + DefinitionConstants.INVALID_VALUE);
        }
        return bleParallelConnectionLimitWithNull;
    }

    /**
     * A stored 0 is returned as 0, since only null triggers the INVALID_VALUE fallback.
     */
    public Integer getBleUnstableConnectionRetryCount() {
        DebugLogger.logVerbose(tag, "getBleUnstableConnectionRetryCountWithNull() start");
        Integer bleUnstableConnectionRetryCountWithNull;
        if (bleUnstableConnectionRetryCount != null) {
            bleUnstableConnectionRetryCountWithNull = bleUnstableConnectionRetryCount;
            DebugLogger.logVerbose(tag,
                    "getBleUnstableConnectionRetryCountWithNull() end mBleUnstableConnectionRetryCount:" + bleUnstableConnectionRetryCount);
        } else {
            bleUnstableConnectionRetryCountWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleUnstableConnectionRetryCountWithNull() end mBleUnstableConnectionRetryCount:" + DefinitionConstants.INVALID_VALUE);
        }
        return bleUnstableConnectionRetryCountWithNull;
    }

    /**
     * Independent of the retry count: each of the pair may be set or unset on its own.
     */
    public Integer getBleUnstableConnectionTimeout() {
        DebugLogger.logVerbose(tag, "getBleUnstableConnectionTimeoutWithNull() start");
        Integer bleUnstableConnectionTimeoutWithNull;
        if (bleUnstableConnectionTimeout != null) {
            bleUnstableConnectionTimeoutWithNull = bleUnstableConnectionTimeout;
            DebugLogger.logVerbose(tag,
                    "getBleUnstableConnectionTimeoutWithNull() end mBleUnstableConnectionTimeout:" + bleUnstableConnectionTimeout);
        } else {
            bleUnstableConnectionTimeoutWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleUnstableConnectionTimeoutWithNull() end mBleUnstableConnectionTimeout:" + DefinitionConstants.INVALID_VALUE);
        }
        return bleUnstableConnectionTimeoutWithNull;
    }

    /**
     * Reads ohqBlockComWriteTimeInterval alone; unset yields INVALID_VALUE, set yields the stored
     * Integer, for example 50 after setOhqBlockComWriteTimeInterval(50).
     */
    public Integer getOhqBlockComWriteTimeInterval() {
        DebugLogger.logVerbose(tag, "getOhqBlockComWriteTimeIntervalWithNull() start");
        Integer ohqBlockComWriteTimeIntervalWitNull;
        if (ohqBlockComWriteTimeInterval != null) {
            ohqBlockComWriteTimeIntervalWitNull = ohqBlockComWriteTimeInterval;
            DebugLogger.logVerbose(tag,
                    "getOhqBlockComWriteTimeIntervalWithNull() end mOhqBlockComWriteTimeInterval:" + ohqBlockComWriteTimeInterval);
        } else {
            ohqBlockComWriteTimeIntervalWitNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getOhqBlockComWriteTimeIntervalWithNull() end mOhqBlockComWriteTimeInterval:" + DefinitionConstants.INVALID_VALUE);
        }
        return ohqBlockComWriteTimeIntervalWitNull;
    }

    /**
     * Concatenating a null osVersion into the log message writes the text null, so the entry is
     * still logged when nothing was set.
     */
    public String getOsVersion() {
        DebugLogger.logVerbose(tag, "getOsVersion() mOsVersion:" + osVersion);
        return osVersion;
    }

    /**
     * Example: a new instance returns "Undefined"; after setBleAutoPairingDetails with some text,
     * that same text is returned; the flag field plays no part.
     */
    public String getBleAutoPairingDetails() {
        DebugLogger.logVerbose(tag, "getBleAutoPairingDetailsWithNull() start");
        String bleAutoPairingDetailsWithNull;
        if (bleAutoPairingDetails != null) {
            bleAutoPairingDetailsWithNull = bleAutoPairingDetails;
            DebugLogger.logVerbose(tag,
                    "getBleAutoPairingDetailsWithNull() end mBleAutoPairingDetails:" + bleAutoPairingDetails);
        } else {
            // Literal fallback; a caller that stored "Undefined" itself gets an identical result,
            // so the two cases can't be told apart here.
            bleAutoPairingDetailsWithNull = "Undefined";
            DebugLogger.logVerbose(tag,
                    "getBleAutoPairingDetailsWithNull() end mBleAutoPairingDetails:" + "Undefined");
        }
        return bleAutoPairingDetailsWithNull;
    }

    /**
     * Stores only the create-bond details text; the flag and limit are left as they were.
     */
    public void setBleCallCreateBondDetails(String bleCallCreateBondDetails) {
        DebugLogger.logVerbose(tag, "setBleCallCreateBondDetails() bleCallCreateBondFlag:" + bleCallCreateBondDetails);
        this.bleCallCreateBondDetails = bleCallCreateBondDetails;
    }

    /**
     * Stores the refresh details text as given; null makes getBleCallRefreshDetails return
     * "Undefined" again.
     */
    public void setBleCallRefreshDetails(String bleCallRefreshDetails) {
        DebugLogger.logVerbose(tag, "setBleCallRefreshDetails() bleCallRefreshDetails:" + bleCallRefreshDetails);
        this.bleCallRefreshDetails = bleCallRefreshDetails;
    }

    /**
     * Returns the stored text or "Undefined"; it does not look at bleCallCreateBondFlag, so the
     * text comes back whatever the flag holds.
     */
    public String getBleCallCreateBondDetails() {
        DebugLogger.logVerbose(tag, "getBleCallCreateBondDetailsWithNull() start");
        String bleCallCreateBondDetailsWithNull;
        if (bleCallCreateBondDetails != null) {
            bleCallCreateBondDetailsWithNull = bleCallCreateBondDetails;
            DebugLogger.logVerbose(tag,
                    "getBleCallCreateBondDetailsWithNull() end mBleCallCreateBondDetails:" + bleCallCreateBondDetails);
        } else {
            bleCallCreateBondDetailsWithNull = "Undefined";
            DebugLogger.logVerbose(tag,
                    "getBleCallCreateBondDetailsWithNull() end mBleCallCreateBondDetails:" + "Undefined");
        }
        return bleCallCreateBondDetailsWithNull;
    }

    /**
     * Returns the create-bond flag or INVALID_VALUE; bleCallCreateBondLimit is read by its own
     * getter and does not affect this result.
     */
    public Integer getBleCallCreateBondFlag() {
        DebugLogger.logVerbose(tag, "getBleCallCreateBondFlagWithNull() start");
        Integer bleCallCreateBondFlagWithNull;
        if (bleCallCreateBondFlag != null) {
            bleCallCreateBondFlagWithNull = bleCallCreateBondFlag;
            DebugLogger.logVerbose(tag,
                    "getBleCallCreateBondFlagWithNull() end mBleCallCreateBondFlag:" + bleCallCreateBondFlag);
        } else {
            bleCallCreateBondFlagWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleCallCreateBondFlagWithNull() end mBleCallCreateBondFlag:" + DefinitionConstants.INVALID_VALUE);
        }
        return bleCallCreateBondFlagWithNull;
    }

    /**
     * An Integer getter among the String details: an unset limit gives INVALID_VALUE, not
     * "Undefined".
     */
    public Integer getBleCallCreateBondLimit() {
        DebugLogger.logVerbose(tag, "getBleCallCreateBondLimitWithNull() start");
        Integer bleCallCreateBondLimitWithNull;
        if (bleCallCreateBondLimit != null) {
            bleCallCreateBondLimitWithNull = bleCallCreateBondLimit;
            DebugLogger.logVerbose(tag,
                    "getBleCallCreateBondLimitWithNull() end mBleCallCreateBondLimit:" + bleCallCreateBondLimit);
        } else {
            bleCallCreateBondLimitWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleCallCreateBondLimitWithNull() end mBleCallCreateBondLimit:" + DefinitionConstants.INVALID_VALUE);
        }
        return bleCallCreateBondLimitWithNull;
    }

    /**
     * Same "Undefined" fallback as the other details getters; the refresh flag is not consulted.
     */
    public String getBleCallRefreshDetails() {
        DebugLogger.logVerbose(tag, "getBleCallRefreshDetailsWithNull() start");
        String bleCallRefreshDetailsWithNull;
        if (bleCallRefreshDetails != null) {
            bleCallRefreshDetailsWithNull = bleCallRefreshDetails;
            DebugLogger.logVerbose(tag,
                    "getBleCallRefreshDetailsWithNull() end mBleCallRefreshDetails:" + bleCallRefreshDetails);
        } else {
            bleCallRefreshDetailsWithNull = "Undefined";
            DebugLogger.logVerbose(tag,
                    "getBleCallRefreshDetailsWithNull() end mBleCallRefreshDetails:" + "Undefined");
        }
        return bleCallRefreshDetailsWithNull;
    }

    /**
     * Example: after setBleCallRefreshFlag(0) this returns 0; only a null field produces
     * INVALID_VALUE.
     */
    public Integer getBleCallRefreshFlag() {
        DebugLogger.logVerbose(tag, "getBleCallRefreshFlag() start");
        Integer bleCallRefreshFlagWithNull;
        if (bleCallRefreshFlag != null) {
            bleCallRefreshFlagWithNull = bleCallRefreshFlag;
            DebugLogger.logVerbose(tag,
                    "getBleCallRefreshFlagWithNull() end mBleCallRefreshFlag:" + bleCallRefreshFlag);
        } else {
            bleCallRefreshFlagWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleCallRefreshFlagWithNull() end mBleCallRefreshFlag:" + DefinitionConstants.INVALID_VALUE);
        }
        return bleCallRefreshFlagWithNull;
    }

    /**
     * Reads bleCallRemoveBondDetails alone and returns it or "Undefined".
     */
    public String getBleCallRemoveBondDetails() {
        DebugLogger.logVerbose(tag, "getBleCallRemoveBondDetailsWithNull() start");
        String bleCallRemoveBondDetailsWithNull;
        if (bleCallRemoveBondDetails != null) {
            bleCallRemoveBondDetailsWithNull = bleCallRemoveBondDetails;
            DebugLogger.logVerbose(tag,
                    "getBleCallRemoveBondDetailsWithNull() end mBleCallRemoveBondDetails:" + bleCallRemoveBondDetails);
        } else {
            bleCallRemoveBondDetailsWithNull = "Undefined";
            DebugLogger.logVerbose(tag,
                    "getBleCallRemoveBondDetailsWithNull() end mBleCallRemoveBondDetails:" + "Undefined");
        }
        return bleCallRemoveBondDetailsWithNull;
    }

    /**
     * Returns the remove-bond flag or INVALID_VALUE, independent of the remove-bond details.
     */
    public Integer getBleCallRemoveBondFlag() {
        DebugLogger.logVerbose(tag, "getBleCallRemoveBondFlagWithNull() start");
        Integer getBleCallRemoveBondFlagWithNull;
        if (bleCallRemoveBondFlag != null) {
            getBleCallRemoveBondFlagWithNull = bleCallRemoveBondFlag;
            DebugLogger.logVerbose(tag,
                    "getBleCallRemoveBondFlagWithNull() end mBleCallRemoveBondFlag:" + bleCallRemoveBondFlag);
        } else {
            getBleCallRemoveBondFlagWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleCallRemoveBondFlagWithNull() end mBleCallRemoveBondFlag:" + DefinitionConstants.INVALID_VALUE);
        }
        return getBleCallRemoveBondFlagWithNull;
    }

    /**
     * Returns bleConnectionLimit or INVALID_VALUE; a caller comparing it with the parallel limit
     * must handle either side being INVALID_VALUE.
     */
    public Integer getBleConnectionLimit() {
        DebugLogger.logVerbose(tag, "getBleConnectionLimitWithNull() start");
        Integer bleConnectionLimitWithNull;
        if (bleConnectionLimit != null) {
            bleConnectionLimitWithNull = bleConnectionLimit;
            DebugLogger.logVerbose(tag,
                    "getBleConnectionLimitWithNull() end mBleConnectionLimit:" + bleConnectionLimit);
        } else {
            bleConnectionLimitWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleConnectionLimitWithNull() end mBleConnectionLimit:" + DefinitionConstants.INVALID_VALUE);
        }
        return bleConnectionLimitWithNull;
    }

    /**
     * Same two-branch pattern: the stored Integer when set, INVALID_VALUE when null.
     */
    public Integer getBleConnectionOptimizationTimeout() {
        DebugLogger.logVerbose(tag, "getBleConnectionOptimizationTimeoutWithNull start");
        Integer bleConnectionOptimizationTimeoutWithNull;
        if (bleConnectionOptimizationTimeout != null) {
            bleConnectionOptimizationTimeoutWithNull = bleConnectionOptimizationTimeout;
            DebugLogger.logVerbose(tag,
                    "getBleConnectionOptimizationTimeoutWithNull() end mBleConnectionOptimizationTimeout:" + bleConnectionOptimizationTimeout);
        } else {
            bleConnectionOptimizationTimeoutWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleConnectionOptimizationTimeoutWithNull() end mBleConnectionOptimizationTimeout:" + DefinitionConstants.INVALID_VALUE);
        }
        return bleConnectionOptimizationTimeoutWithNull;
    }

    /**
     * Returns the PIN-code-input details or "Undefined"; whether the matching flag is set has no
     * effect.
     */
    public String getBleAutoPinCodeInputDetails() {
        DebugLogger.logVerbose(tag, "getBleAutoPinCodeInputDetailsWithNull() start");
        String bleAutoPinCodeInputDetailsWithNull;
        if (bleAutoPinCodeInputDetails != null) {
            bleAutoPinCodeInputDetailsWithNull = bleAutoPinCodeInputDetails;
            DebugLogger.logVerbose(tag,
                    "getBleAutoPinCodeInputDetailsWithNull() end mBleAutoPinCodeInputDetails:" + bleAutoPinCodeInputDetails);
        } else {
            bleAutoPinCodeInputDetailsWithNull = "Undefined";
            DebugLogger.logVerbose(tag,
                    "getBleAutoPinCodeInputDetailsWithNull() end mBleAutoPinCodeInputDetails:" + "Undefined");
        }
        return bleAutoPinCodeInputDetailsWithNull;
    }

    /**
     * Example: a new instance returns INVALID_VALUE; setBleAutoPinCodeInputFlag(1) makes it return
     * 1.
     */
    public Integer getBleAutoPinCodeInputFlag() {
        DebugLogger.logVerbose(tag, "getBleAutoPinCodeInputFlagWithNull() start");
        Integer bleAutoPinCodeInputFlagWithNull;
        if (bleAutoPinCodeInputFlag != null) {
            bleAutoPinCodeInputFlagWithNull = bleAutoPinCodeInputFlag;
            DebugLogger.logVerbose(tag,
                    "getBleAutoPinCodeInputFlagWithNull() end mBleAutoPinCodeInputFlag:" + bleAutoPinCodeInputFlag);
        } else {
            bleAutoPinCodeInputFlagWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getBleAutoPinCodeInputFlagWithNull() end mBleAutoPinCodeInputFlag:" + DefinitionConstants.INVALID_VALUE);
        }
        return bleAutoPinCodeInputFlagWithNull;
    }

    /**
     * Sets only the flag; the details text keeps its own value.
     */
    public void setBleAutoPinCodeInputFlag(Integer bleAutoPinCodeInputFlag) {
        DebugLogger.logVerbose(tag, "setBleAutoPinCodeInputFlag() bleAutoPinCodeInputFlag:" + bleAutoPinCodeInputFlag);
        this.bleAutoPinCodeInputFlag = bleAutoPinCodeInputFlag;
    }

    /**
     * Stores the interval as given, with no range check; null resets it to unset.
     */
    public void setOhqBlockComWriteTimeInterval(Integer ohqBlockComWriteTimeInterval) {
        DebugLogger.logVerbose(tag, "setOhqBlockComWriteTimeInterval() ohqBlockComWriteTimeInterval:" + ohqBlockComWriteTimeInterval);
        this.ohqBlockComWriteTimeInterval = ohqBlockComWriteTimeInterval;
    }

    /**
     * Stores the text unchanged; null brings back the "Undefined" fallback in
     * getBleAutoPairingDetails.
     */
    public void setBleAutoPairingDetails(String bleAutoPairingDetails) {
        DebugLogger.logVerbose(tag, "setBleAutoPairingDetails() bleAutoPairingDetails:" + bleAutoPairingDetails);
        this.bleAutoPairingDetails = bleAutoPairingDetails;
    }

    /**
     * Stores the remove-bond details only; the remove-bond flag is unaffected.
     */
    public void setBleCallRemoveBondDetails(String bleCallRemoveBondDetails) {
        DebugLogger.logVerbose(tag, "setBleCallRemoveBondDetails() bleCallRemoveBondDetails:" + bleCallRemoveBondDetails);
        this.bleCallRemoveBondDetails = bleCallRemoveBondDetails;
    }

    /**
     * Stores the PIN-code-input details as given; null brings back "Undefined".
     */
    public void setBleAutoPinCodeInputDetails(String bleAutoPinCodeInputDetails) {
        DebugLogger.logVerbose(tag, "setBleAutoPinCodeInputDetails() bleAutoPinCodeInputDetails:" + bleAutoPinCodeInputDetails);
        this.bleAutoPinCodeInputDetails = bleAutoPinCodeInputDetails;
    }

    /**
     * Stores the remove-bond flag only; null makes getBleCallRemoveBondFlag report INVALID_VALUE.
     */
    public void setBleCallRemoveBondFlag(Integer bleCallRemoveBondFlag) {
        DebugLogger.logVerbose(tag, "setBleCallRemoveBondFlag() bleCallRemoveBondFlag:" + bleCallRemoveBondFlag);
        this.bleCallRemoveBondFlag = bleCallRemoveBondFlag;
    }
}
