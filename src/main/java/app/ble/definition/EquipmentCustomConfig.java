/*
 * Holds per-equipment BLE connection settings as boxed fields that start null and are filled one
 * at a time through setters. Most Integer getters turn an unset field into
 * DefinitionConstants.INVALID_VALUE so callers get a number to compare, while the equipment id and
 * OS type come back raw. Every setter and getter writes to the verbose log through DebugLogger
 * under one class tag. No setter checks its argument, so any Integer, negatives included, is
 * stored as given.
 */
package app.ble.definition;

import app.log.DebugLogger;

/**
 * BLE settings for one piece of equipment. Integer getters other than getEquipmentId never return
 * null: an unset value comes back as DefinitionConstants.INVALID_VALUE. getEquipmentId and
 * getOsType return the field as is.
 */
public class EquipmentCustomConfig {

    /**
     * Computed once when the class loads and shared by every log call in this class, so entries
     * from any instance carry the same tag.
     */
    private final static String tag = DebugLogger.getClassTag(EquipmentCustomConfig.class);

    /**
     * Read back raw, so it is null until setEquipmentId runs.
     */
    private Integer equipmentId;
    /**
     * This and the other Integer fields below start as null, and each is read through a getter
     * that turns null into INVALID_VALUE rather than zero.
     */
    private Integer connectionTimeout;
    private Integer firstConnectionTimeout;
    private Integer systemCommunicationTimeout;
    private Integer systemCommunicationRetryCount;
    private Integer communicationPreparationTimeout;
    /**
     * The one String setting; getOsType hands it back with no fallback, so it is null until
     * setOsType runs.
     */
    private String osType;
    private Integer duplicateConnection;
    private Integer timeUpdateRule;
    private Integer wlCommandSendTimeout;
    private Integer wlCommandSendRetryCount;
    private Integer connectionCancelDelayTime;

    /**
     * Returns the stored value when present and INVALID_VALUE otherwise; for example, after
     * setCommunicationPreparationTimeout(3000) it returns 3000, and on a new instance it returns
     * INVALID_VALUE.
     */
    public Integer getCommunicationPreparationTimeout() {
        DebugLogger.logVerbose(tag, "getCommunicationPreparationTimeoutWithNull() mCommunicationPreparationTimeout:" + communicationPreparationTimeout);
        Integer communicationPreparationTimeoutWithNull;
        if (communicationPreparationTimeout != null) {
            communicationPreparationTimeoutWithNull = communicationPreparationTimeout;
            DebugLogger.logVerbose(tag,
                    "getCommunicationPreparationTimeoutWithNull() end mCommunicationPreparationTimeout:" + communicationPreparationTimeout);
        } else {
            // Chosen only when the field is null; a caller that stored INVALID_VALUE on purpose
            // gets the same result, so the two cases look alike to readers.
            communicationPreparationTimeoutWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getCommunicationPreparationTimeoutWithNull() end mCommunicationPreparationTimeout:" + DefinitionConstants.INVALID_VALUE);
        }
        return communicationPreparationTimeoutWithNull;
    }

    /**
     * Stores the argument unchanged, null included, and getOsType returns it with no substitution.
     */
    public void setOsType(String osType) {
        DebugLogger.logVerbose(tag, "setOsType() osType:" + osType);
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        DebugLogger.logVerbose(tag, "setOsVersion() osVersion:" + osVersion);
    }

    /**
     * Each branch logs the value it is about to return, so the verbose log shows INVALID_VALUE,
     * not null, for an unset field.
     */
    public Integer getDuplicateConnection() {
        DebugLogger.logVerbose(tag, "getDuplicateConnection() mDuplicateConnection:" + duplicateConnection);
        Integer duplicateConnectionWithNull;
        if (duplicateConnection != null) {
            duplicateConnectionWithNull = duplicateConnection;
            DebugLogger.logVerbose(tag,
                    "getDuplicateConnection() end mDuplicateConnection:" + duplicateConnection);
        } else {
            duplicateConnectionWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getDuplicateConnection() end mDuplicateConnection:" + DefinitionConstants.INVALID_VALUE);
        }
        return duplicateConnectionWithNull;
    }

    /**
     * Unlike the other Integer getters this one can return null, so a caller that unboxes the
     * result to int must check for null first or get a NullPointerException.
     */
    public Integer getEquipmentId() {
        DebugLogger.logVerbose(tag, "getEquipmentId() mEquipmentId:" + equipmentId);
        return equipmentId;
    }

    /**
     * Reads only firstConnectionTimeout and never falls back to connectionTimeout, so leaving this
     * unset yields INVALID_VALUE even when connectionTimeout holds a value.
     */
    public Integer getFirstConnectionTimeout() {
        DebugLogger.logVerbose(tag, "getFirstConnectionTimeoutWithNull() mFirstConnectionTimeout:" + firstConnectionTimeout);
        Integer firstConnectionTimeoutWithNull;
        if (firstConnectionTimeout != null) {
            firstConnectionTimeoutWithNull = firstConnectionTimeout;
            DebugLogger.logVerbose(tag,
                    "getFirstConnectionTimeoutWithNull() end mFirstConnectionTimeout:" + firstConnectionTimeout);
        } else {
            firstConnectionTimeoutWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getFirstConnectionTimeoutWithNull() end mFirstConnectionTimeout:" + DefinitionConstants.INVALID_VALUE);
        }
        return firstConnectionTimeoutWithNull;
    }

    public String getOsType() {
        DebugLogger.logVerbose(tag, "getOsType() mOsType:" + osType);
        return osType;
    }

    /**
     * Overwrites any earlier value; passing null returns the field to the unset state that
     * getSystemCommunicationTimeout reports as INVALID_VALUE.
     */
    public void setSystemCommunicationTimeout(Integer systemCommunicationTimeout) {
        DebugLogger.logVerbose(tag, "setSystemCommunicationTimeout() systemCommunicationTimeout:" + systemCommunicationTimeout);
        this.systemCommunicationTimeout = systemCommunicationTimeout;
    }

    /**
     * Trace: a new instance returns INVALID_VALUE; after setSystemCommunicationTimeout(10) it
     * returns 10; after a later setSystemCommunicationTimeout(null) it returns INVALID_VALUE
     * again.
     */
    public Integer getSystemCommunicationTimeout() {
        DebugLogger.logVerbose(tag, "getSystemCommunicationTimeoutWithNull() mSystemCommunicationTimeout:" + systemCommunicationTimeout);
        Integer systemCommunicationTimeoutWithNull;
        if (systemCommunicationTimeout != null) {
            systemCommunicationTimeoutWithNull = systemCommunicationTimeout;
            DebugLogger.logVerbose(tag,
                    "getSystemCommunicationTimeoutWithNull() end mSystemCommunicationTimeout:" + systemCommunicationTimeout);
        } else {
            systemCommunicationTimeoutWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getSystemCommunicationTimeoutWithNull() end mSystemCommunicationTimeout:" + DefinitionConstants.INVALID_VALUE);
        }
        return systemCommunicationTimeoutWithNull;
    }

    /**
     * Sets only the retry count; the WL send timeout is a separate field, so configuring one
     * leaves the other unset until its own setter runs.
     */
    public void setWlCommandSendRetryCount(Integer wlCommandSendRetryCount) {
        DebugLogger.logVerbose(tag, "setWlCommandSendRetryCount() wlCommandSendRetryCount:" + wlCommandSendRetryCount);
        this.wlCommandSendRetryCount = wlCommandSendRetryCount;
    }

    public void setWlCommandSendTimeout(Integer wlCommandSendTimeout) {
        DebugLogger.logVerbose(tag, "setWlCommandSendTimeout() wlCommandSendTimeout:" + wlCommandSendTimeout);
        this.wlCommandSendTimeout = wlCommandSendTimeout;
    }

    /**
     * Same null-to-INVALID_VALUE rule as the other timeout getters; it does not consult
     * systemCommunicationTimeout or connectionTimeout.
     */
    public Integer getWlCommandSendTimeout() {
        DebugLogger.logVerbose(tag, "getWlCommandSendTimeoutWithNull() mWlCommandSendTimeout:" + wlCommandSendTimeout);
        Integer wlCommandSendTimeoutWithNull;
        if (wlCommandSendTimeout != null) {
            wlCommandSendTimeoutWithNull = wlCommandSendTimeout;
            DebugLogger.logVerbose(tag,
                    "getWlCommandSendTimeoutWithNull() end mWlCommandSendTimeout:" + wlCommandSendTimeout);
        } else {
            wlCommandSendTimeoutWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getWlCommandSendTimeoutWithNull() end mWlCommandSendTimeout:" + DefinitionConstants.INVALID_VALUE);
        }
        return wlCommandSendTimeoutWithNull;
    }

    /**
     * Returns connectionTimeout when set; firstConnectionTimeout is a separate field with its own
     * getter, and neither getter reads the other.
     */
    public Integer getConnectionTimeout() {
        DebugLogger.logVerbose(tag, "getConnectionTimeoutWithNull() mConnectionTimeout:" + connectionTimeout);
        Integer connectionTimeoutWithNull;
        if (connectionTimeout != null) {
            connectionTimeoutWithNull = connectionTimeout;
            DebugLogger.logVerbose(tag,
                    "getConnectionTimeoutWithNull() end mConnectionTimeout:" + connectionTimeout);
        } else {
            connectionTimeoutWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getConnectionTimeoutWithNull() end mConnectionTimeout:" + DefinitionConstants.INVALID_VALUE);
        }
        return connectionTimeoutWithNull;
    }

    /**
     * Example: setConnectionCancelDelayTime(500) makes this return 500; with the field unset it
     * returns INVALID_VALUE, so a caller treating the result as a delay sees INVALID_VALUE, not
     * zero, when nothing was configured.
     */
    public Integer getConnectionCancelDelayTime() {
        DebugLogger.logVerbose(tag, "getConnectionCancelDelayTimeWithNull() mConnectionCancelDelayTime:" + connectionCancelDelayTime);
        Integer connectionCancelDelayTimeWithNull;
        if (connectionCancelDelayTime != null) {
            connectionCancelDelayTimeWithNull = connectionCancelDelayTime;
            DebugLogger.logVerbose(tag,
                    "getConnectionCancelDelayTimeWithNull() end mConnectionCancelDelayTime:" + connectionCancelDelayTime);
        } else {
            connectionCancelDelayTimeWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getConnectionCancelDelayTimeWithNull() end mConnectionCancelDelayTime:" + DefinitionConstants.INVALID_VALUE);
        }
        return connectionCancelDelayTimeWithNull;
    }

    /**
     * Null is stored as is, and getEquipmentId then returns null rather than INVALID_VALUE.
     */
    public void setEquipmentId(Integer equipmentId) {
        DebugLogger.logVerbose(tag, "setEquipmentId() equipmentId:" + equipmentId);
        this.equipmentId = equipmentId;
    }

    public void setSystemCommunicationRetryCount(Integer systemCommunicationRetryCount) {
        DebugLogger.logVerbose(tag, "setSystemCommunicationRetryCount() systemCommunicationRetryCount:" + systemCommunicationRetryCount);
        this.systemCommunicationRetryCount = systemCommunicationRetryCount;
    }

    /**
     * Zero counts as a stored value and comes back as 0; only null is replaced by INVALID_VALUE.
     */
    public Integer getSystemCommunicationRetryCount() {
        DebugLogger.logVerbose(tag, "getSystemCommunicationRetryCountWithNull() mSystemCommunicationRetryCount:" + systemCommunicationRetryCount);
        Integer systemCommunicationRetryCountWithNull;
        if (systemCommunicationRetryCount != null) {
            systemCommunicationRetryCountWithNull = systemCommunicationRetryCount;
            DebugLogger.logVerbose(tag,
                    "getSystemCommunicationRetryCountWithNull() end mSystemCommunicationRetryCount:" + systemCommunicationRetryCount);
        } else {
            systemCommunicationRetryCountWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getSystemCommunicationRetryCountWithNull() end mSystemCommunicationRetryCount:" + DefinitionConstants.INVALID_VALUE);
        }
        return systemCommunicationRetryCountWithNull;
    }

    /**
     * Returns the stored rule code or INVALID_VALUE; any stored Integer passes through unchanged,
     * with no mapping applied here.
     */
    public Integer getTimeUpdateRule() {
        DebugLogger.logVerbose(tag, "getTimeUpdateRuleWithNull() mTimeUpdateRule:" + timeUpdateRule);
        Integer timeUpdateRuleWithNull;
        if (timeUpdateRule != null) {
            timeUpdateRuleWithNull = timeUpdateRule;
            DebugLogger.logVerbose(tag,
                    "getTimeUpdateRuleWithNull() end mTimeUpdateRule:" + timeUpdateRule);
        } else {
            timeUpdateRuleWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getTimeUpdateRuleWithNull() end mTimeUpdateRule:" + DefinitionConstants.INVALID_VALUE);
        }
        return timeUpdateRuleWithNull;
    }

    /**
     * A negative count set through setWlCommandSendRetryCount is returned as given, since only
     * null is replaced.
     */
    public Integer getWlCommandSendRetryCount() {
        DebugLogger.logVerbose(tag, "getWlCommandSendRetryCountWithNull() mWlCommandSendRetryCount:" + wlCommandSendRetryCount);
        Integer wlCommandSendRetryCountWithNull;
        if (wlCommandSendRetryCount != null) {
            wlCommandSendRetryCountWithNull = wlCommandSendRetryCount;
            DebugLogger.logVerbose(tag,
                    "getWlCommandSendRetryCountWithNull() end mWlCommandSendRetryCount:" + wlCommandSendRetryCount);
        } else {
            wlCommandSendRetryCountWithNull = DefinitionConstants.INVALID_VALUE;
            DebugLogger.logVerbose(tag,
                    "getWlCommandSendRetryCountWithNull() end mWlCommandSendRetryCount:" + DefinitionConstants.INVALID_VALUE);
        }
        return wlCommandSendRetryCountWithNull;
    }

    /**
     * Takes effect on the next getCommunicationPreparationTimeout call; no other field changes.
     */
    public void setCommunicationPreparationTimeout(Integer communicationPreparationTimeout) {
        DebugLogger.logVerbose(tag, "setCommunicationPreparationTimeout() communicationPreparationTimeout:" + communicationPreparationTimeout);
        this.communicationPreparationTimeout = communicationPreparationTimeout;
    }

    /**
     * Null puts the field back to unset, and getDuplicateConnection then reports INVALID_VALUE.
     */
    public void setDuplicateConnection(Integer duplicateConnection) {
        DebugLogger.logVerbose(tag, "setDuplicateConnection() duplicateConnection:" + duplicateConnection);
        this.duplicateConnection = duplicateConnection;
    }

    /**
     * Sets only the first-connection value; connectionTimeout keeps whatever it held.
     */
    public void setFirstConnectionTimeout(Integer firstConnectionTimeout) {
        DebugLogger.logVerbose(tag, "setFirstConnectionTimeout() firstConnectionTimeout:" + firstConnectionTimeout);
        this.firstConnectionTimeout = firstConnectionTimeout;
    }

    /**
     * Stores any Integer without range checks; null resets the field so getTimeUpdateRule reports
     * INVALID_VALUE.
     */
    public void setTimeUpdateRule(Integer timeUpdateRule) {
        DebugLogger.logVerbose(tag, "setTimeUpdateRule() timeUpdateRule:" + timeUpdateRule);
        this.timeUpdateRule = timeUpdateRule;
    }

    /**
     * Overwrites the stored value outright, so the last call before a read decides what
     * getConnectionTimeout returns.
     */
    public void setConnectionTimeout(Integer connectionTimeout) {
        DebugLogger.logVerbose(tag, "setConnectionTimeout() connectionTimeout:" + connectionTimeout);
        this.connectionTimeout = connectionTimeout;
    }

    public void setBgInterval(String bgInterval) {
        DebugLogger.logVerbose(tag, "setBgInterval() bgInterval:" + bgInterval);
    }

    /**
     * Stores the delay as given; null puts the field back to unset.
     */
    public void setConnectionCancelDelayTime(Integer connectionCancelDelayTime) {
        DebugLogger.logVerbose(tag, "setConnectionCancelDelayTime() connectionCancelDelayTime:" + connectionCancelDelayTime);
        this.connectionCancelDelayTime = connectionCancelDelayTime;
    }
}
