package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Build;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Locale;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ParameterFactory;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCompletedCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnResponseCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnResultCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.ErrorInfo;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqConnection;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * Thin front end for the device: every API call checks its arguments, then issues a named event
 * and maps the outcome to a result code (0 done, 1 no OHQ device, 2 bad argument, 13 bad user ID,
 * 16 event refused).
 */
public class OGSCManager implements OgscDevice {
    /**
     * State returned by getState when there is no communicator.
     */
    private final static int CONST_OGSC_STATE_IDLE = 0;

    /**
     * Upper bound on registerUsers entries, and the size the list is padded to.
     */
    protected final static int CONST_AGREEMENT_MAX = 10;

    /** Define class name for log. */
    private static final String CLASS_NAME_TAG;
    /** Data sent when no data is given. */
    private static final byte[] EMPTY_BYTES;

    /**
     * Member variable: Tag for debug log.
     */
    String logTag = CLASS_NAME_TAG;

    /** Communicator object(OHQ) */
    private OhqConnection communicator = null;

    /** The MemoryMap management class. */
    private MemoryMapAnalyzer memoryMap = null;

    /**
     * Read by getUnsentNum for the debug flag that forces all records to count as unsent.
     */
    private Bundle defaultSettings = createDefaultEquipmentBundle();

    private Bundle commandParameters = createDefaultSettingsBundle();

    /**
     * Holds the per-index data pointer min and max values read by getUnsentNum.
     */
    private Bundle bundle = new Bundle();

    private ArrayList<OhqFrame> identifierList = new ArrayList<OhqFrame>();

    /** callback instance(setting instance) */
    private OGSCOnGetDeviceSettingCallback deviceSettingCallback = null;

    /** connection flag */
    private boolean connectionFlag = false;

    /**
     * Passes the Bluetooth LE connection parameters to the communicator.
     * On the listed models a wait interval before the GATT connection is added.
     *
     * @param manager manager whose communicator receives the parameters
     */
    static void applyConnectionParameters(OGSCManager manager) {
        // Each call builds a fresh bundle and passes it to the communicator. The communicator must
        // already be set, or the last line throws NullPointerException.
        Bundle bundle = new Bundle();
        bundle.putBoolean("bleDuplicateConnection", true);
        // The discover-service timeout is set only on API level 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            bundle.putInt("bleDiscoverServiceTimeout", 13000);
        }
        // Only API level 23 and above on the exact model strings listed get the wait interval
        // before the GATT connection. Any other model keeps the communicator's own behaviour.
        if (Build.VERSION.SDK_INT >= 23 && (Build.MODEL.equals("ONE E1001") || Build.MODEL.equals("ONE E1003")
                || Build.MODEL.equals("ONE E1005") || Build.MODEL.equals("ONE A2001") || Build.MODEL.equals("ONE A2003")
                || Build.MODEL.equals("ONE A2005") || Build.MODEL.equals("ONEPLUS A3000")
                || Build.MODEL.equals("ONEPLUS A3003") || Build.MODEL.equals("ONEPLUS A3005")
                || Build.MODEL.equals("A0001") || Build.MODEL.equals("One"))) {
            bundle.putInt("bleWaitConnectGattInterval", 1000);
        }
        manager.communicator.setParameter(bundle);
    }

    /**
     * Sets the connection flag of the given manager.
     *
     * @param manager manager to update
     * @return always true
     */
    static boolean setConnectionFlag(OGSCManager manager) {
        manager.connectionFlag = true;
        return true;
    }

    /**
     * This function returns its own status.<br>
     * [Implementation]<br>
     * The status is managed by object of OHQ.<br>
     *
     * @return connection status ID, 0 (CONST_OGSC_STATE_IDLE) when there is no OHQ device
     */
    @Override
    public int getState() {
        // Without a communicator the state is reported as idle, not as an error. Otherwise the
        // communicator's status is returned unchanged.
        if (communicator == null) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return CONST_OGSC_STATE_IDLE;
        }
        int status = communicator.getStatus();
        return status;
    }

    /**
     * This method returns num of unsent.<br>
     * [Sequence]<br>
     *  1) Read the sequence number from the MemoryMap. When all transfer is forced for debugging,<br>
     *     it is treated as -1; otherwise a negative value returns the MemoryMap's unsent count.<br>
     *  2) Calculate the maximum data count from the data pointer.<br>
     *  3) Return the difference between the sequence number and the last sequence number,<br>
     *     or the maximum data count when it is out of range.<br>
     *
     * @param[in] index index in the MemoryMap<br>
     * @param[in] useId Byte array of equipped user ID<br>
     * @return    number of unsent<br>
     */
    protected final int getUnsentNum(int index, byte[] useId) {
        // A negative sequence number means there is no usable value, and the MemoryMap's own
        // unsent count is returned in step 1.
        int useSequenceNo = memoryMap.getSequenceNo(index, useId);

        // The debug flag replaces the real sequence number with -1. When lastUsedSequenceNo is
        // zero or more, the difference below becomes negative, so every stored record counts as
        // unsent.
        if (defaultSettings.getBoolean("ogscForcedAllTransferForDebug", false)) {
            useSequenceNo = -1;
        } else {
            if (useSequenceNo < 0){
                return memoryMap.getUnsendNum(index, useId);
            }
        }
        int lastUsedSequenceNo = getMaxBlockSize(index);

        Boolean isDataFull = memoryMap.isDataPointerFull(index, useId);

        int dataMax = 0;

        // Keys are built per index, e.g. index 2 gives "index_2_data_pointer_max". A missing key
        // reads as -1, which the check below treats as an error.
        String maxIndexKey = String.format(Locale.US, "index_%d_data_pointer_max", index);
        int maxDataPointer = bundle.getInt(maxIndexKey, -1);
        String minIndexKey = String.format(Locale.US, "index_%d_data_pointer_min", index);
        int minDataPointer = bundle.getInt(minIndexKey, -1);

        // The pointer is zero-based, so pointer 9 means 10 records.
        dataMax = memoryMap.getDataPointer(index, useId) + 1;
        //data pointer is full: the count comes from the stored min and max pointers
        if (isDataFull) {
            if ((maxDataPointer >= 0) && (minDataPointer >= 0)) {
                // A full pointer has wrapped, so the current pointer no longer gives the count.
                // With min 0 and max 99 the count is 100. If either bound is missing, the
                // pointer-based count is kept and only a log line is written.
                dataMax = maxDataPointer - minDataPointer + 1;
            } else {
                OgscLogger.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.M, "data pointer error", " min:",
                        minDataPointer, " max:", maxDataPointer);
            }
        }

        // Example: sequence 120 and last 100 give 20 unsent. A negative difference, or one at or
        // above dataMax, is clamped to dataMax, e.g. 250 - 100 = 150 with dataMax 100 gives 100.
        int unsendNum = useSequenceNo - lastUsedSequenceNo;
        if ((unsendNum < 0) || (unsendNum >= dataMax)) {
            unsendNum = dataMax;
        }
        return unsendNum;
    }

    /**
     * This function send a OHQ command to the sphygmomanometer.<br>
     * [Implementation]<br>
     * It issues an event according to the argument value.<br>
     * @param[in] commandID OHQ command ID
     * @param[in] sendData Byte array of data of the optional that shall be sent with the command.(null is allowed)
     * @param[in] timeout Value of timeout in millisecond.
     * @param[in] resultCallback Instance of the callback that notify result of the command<br>
     * @param[in] dataCallback Instance of object that notify of data<br>
     * @return API execution result <br>
     *  0   : complete API.<br>
     *  1   : OHQDevice is null.<br>
     *  2   : argument is null.<br>
     * 16   : Can not call.<br>
     */
    @Override
    public BaseValue sendCommand(int commandID, byte[] sendData, int timeout,
                                 OGSCOnResultCallback resultCallback, OGSCOnDataCallback dataCallback) {
        OgscLogger.logWarning(logTag, DebugLog.eLogKind.S, commandID, ",", timeout);

        // The communicator is checked first, so code 1 wins over code 2 when both apply.
        // dataCallback is not checked and may be null.
        if (communicator == null) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }
        if (resultCallback == null)  {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "argument is null.");
            return ParameterFactory.create(2);
        }

        byte[] data = sendData;
        // A null payload becomes EMPTY_BYTES, so the event never receives null data.
        if (sendData == null) {
            data = EMPTY_BYTES;
        }

        boolean eventResult = issueEvent("CMD_CONNECT", commandID, data, timeout, resultCallback, dataCallback);
        if (!eventResult) {
            OgscLogger.logError(logTag, DebugLog.eLogKind.M, "can not call.");
            return ParameterFactory.create(16);
        }
        BaseValue retValue = ParameterFactory.create(0);
        OgscLogger.logWarning(logTag, DebugLog.eLogKind.E, retValue);
        return retValue;
    }

    /**
     * This function writes the user settings on a device.<br>
     * [Implementation]<br>
     * It issues an event with the given settings. A null argument does nothing.<br>
     * @param[in] userSettings User settings value that has been set
     * @return API execution result <br>
     *  0   : complete API, or the parameter is null.<br>
     *  1   : OHQDevice is null.<br>
     * 16   : Can not call.<br>
     */
    @Override
    public BaseValue setUserSetting(Bundle userSettings) {
        // A null argument returns 0 before the communicator check, so it reports success even when
        // no device is present.
        if (userSettings == null) {
            return ParameterFactory.create(0);
        }

        if (communicator == null) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }
        boolean eventResult = issueEvent("CMD_SET_DEVICE_PARAMETER", userSettings);
        if (!eventResult) {
            OgscLogger.logError(logTag, DebugLog.eLogKind.M, "can not call.");
            return ParameterFactory.create(16);
        }
        BaseValue retValue = ParameterFactory.create(0);
        OgscLogger.logWarning(logTag, DebugLog.eLogKind.E, retValue);
        return retValue;
    }

    /**
     * This function writes the data of device settings on a sphygmomanomete.<br>
     * [Implementation]<br>
     * It issues an event with the arguments. All arguments are allowed to input null.<br>
     * @param[in] deviceSetting Device setting data that has been set
     * @param[in] timeSettings  Date and time setting data that has been set
     * @param[in] displayChange display change flag
     * @return API execution result <br>
     *  0   : complete API.<br>
     *  1   : OHQDevice is null.<br>
     * 16   : Can not call.<br>
     */
    @Override
    public BaseValue setTimeSetting(Bundle deviceSetting,
                                    OCLTimeSetting timeSettings, boolean displayChange) {

        OgscLogger.logWarning(logTag, DebugLog.eLogKind.S, timeSettings, ",", displayChange);

        if (communicator == null) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }

        // Null arguments are replaced by an empty Bundle and a default OCLTimeSetting, so the
        // event always gets non-null values.
        if (deviceSetting == null) {
            deviceSetting = new Bundle();
        }
        if (timeSettings == null) {
            timeSettings = new OCLTimeSetting();
        }

        boolean eventResult = issueEvent("CMD_SET_DEVICE_SETTING",
                deviceSetting, timeSettings, displayChange);
        if (!eventResult) {
            OgscLogger.logError(logTag, DebugLog.eLogKind.M, "can not call");
            return ParameterFactory.create(16);
        }
        BaseValue retValue = ParameterFactory.create(0);
        OgscLogger.logWarning(logTag, DebugLog.eLogKind.E, retValue);
        return retValue;
    }

    /**
     * This function acquires measurement data of a sphygmomanometer.<br>
     * [Implementation]<br>
     * Same as readMeasurement with the first call flag set.<br>
     * @param[in] userIDList    List of user ID to acquire the measurement data.
     * @param[in] flags   Flag of measurement data acquisition.
     * @param[in] dataCallback  Instance of object that notify of data
     * @param[in] completionCallback Instance of the callback that notify completion of command
     * @return API execution result <br>
     *  0   : complete API.<br>
     *  1   : OHQDevice is null.<br>
     *  2   : argument is null.<br>
     * 13   : userID error.<br>
     * 16   : Can not call.<br>
     */
    @Override
    public BaseValue getVitalData(ArrayList<Integer> userIDList,
                                  Bundle flags,
                                  OGSCOnGetVitalDataCallback dataCallback,
                                  OGSCOnGetVitalDataCompletedCallback completionCallback) {
        return readMeasurement(userIDList, flags, dataCallback, completionCallback, true);
    }



    /**
     * This function acquires measurement data of a sphygmomanometer.<br>
     * [Implementation]<br>
     * It issues an event with the user ID list, the flags, the callbacks and the first call flag.<br>
     * @param[in] userIDList    List of user ID to acquire the measurement data. Negative IDs are rejected.
     * @param[in] flags   Flag of measurement data acquisition.
     * @param[in] dataCallback  Instance of object that notify of data
     * @param[in] completionCallback Instance of the callback that notify completion of command
     * @param[in] firstCallFlag Flag set when first call
     * <UL>
     *  <LI> false : continue OGSC command</LI>
     *  <LI> true  : first OGSC command</LI>
     * </UL>
     * @return API execution result <br>
     *  0   : complete API.<br>
     *  1   : OHQDevice is null.<br>
     *  2   : argument is null.<br>
     * 13   : userID error.<br>
     * 16   : Can not call.<br>
     */
    public BaseValue readMeasurement(ArrayList<Integer> userIDList,
                                     Bundle flags,
                                     OGSCOnGetVitalDataCallback dataCallback,
                                     OGSCOnGetVitalDataCompletedCallback completionCallback,
                                     Boolean firstCallFlag) {
        OgscLogger.logWarning(logTag, DebugLog.eLogKind.S, userIDList, ",", firstCallFlag);

        if (communicator == null) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }

        // flags is not checked and may be passed on as null.
        if(dataCallback == null || completionCallback == null || userIDList == null) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "argument is null.");
            return ParameterFactory.create(2);
        }

        // One negative ID rejects the whole call with 13, and no event is issued. A null element
        // throws NullPointerException when it is unboxed.
        for (Integer userID : userIDList) {
            // The set value of the userID error is checked.
            if (userID < 0) {
                OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "userID error.");
                return ParameterFactory.create(13);
            }
        }
        boolean eventResult = issueEvent("CMD_READ_MEASUREMENT", userIDList, flags,dataCallback, completionCallback, firstCallFlag);
        if (!eventResult) {
            OgscLogger.logError(logTag, DebugLog.eLogKind.M, "can not call.");
            return ParameterFactory.create(16);
        }
        BaseValue retValue = ParameterFactory.create(0);
        OgscLogger.logWarning(logTag, DebugLog.eLogKind.E, retValue);
        return retValue;
    }

    /**
     * This function writes the personal settings on a sphygmomanometer.<br>
     * [Implementation]<br>
     * The settings are passed to the communicator, the list is filled up to CONST_AGREEMENT_MAX
     * entries, and an event is issued with it.<br>
     * @param[in] personalSettings  List of user settings, at most CONST_AGREEMENT_MAX entries.
     * @param[in] registerResultCallback Instance of the callback that notify the completion of register result.<br>
     * @return API execution result <br>
     *  0   : complete API.<br>
     *  1   : OHQDevice is null.<br>
     *  2   : Argument is null.<br>
     * 16   : Can not call.<br>
     */
    @Override
    public BaseValue registerUsers(ArrayList<UserInfo> personalSettings, OGSCOnResponseCallback registerResultCallback) {
        OgscLogger.logWarning(logTag, DebugLog.eLogKind.S, personalSettings, ",", registerResultCallback);

        if (communicator == null) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }

        // An oversized list returns the same code 2 as a null argument.
        if (registerResultCallback == null || personalSettings == null || personalSettings.size() > CONST_AGREEMENT_MAX) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "argument is null.");
            return ParameterFactory.create(2);
        }

        //creates variable.
        ArrayList<ErrorInfo> errorList = new ArrayList<ErrorInfo>();

        //adds the parameter
        errorList.addAll(personalSettings);

        // The communicator receives only the caller's entries, because the list is copied before
        // the padding below.
        communicator.setErrors(errorList);

        // to prevent NULL
        for (int index = personalSettings.size(); index < CONST_AGREEMENT_MAX; index++) {
            personalSettings.add(new UserInfo());
        }
        boolean eventResult = issueEvent("CMD_SET_NOTIFY_SETTING", personalSettings, registerResultCallback);
        if (!eventResult) {
            OgscLogger.logError(logTag, DebugLog.eLogKind.M, "can not call");
            return ParameterFactory.create(16);
        }

        BaseValue retValue = ParameterFactory.create(0);
        OgscLogger.logWarning(logTag, DebugLog.eLogKind.E, retValue);
        return retValue;
    }

    /**
     * This function reads the current configuration of a sphygmomanometer.<br>
     * [Implementation]<br>
     * It issues an event with the callback.<br>
     *
     * @return API execution result <br>
     *  0   : complete API.<br>
     *  1   : OHQDevice is null.<br>
     *  2   : Argument is null.<br>
     * 16   : Can not call.<br>
     */
    @Override
    public BaseValue getDeviceSetting(OGSCOnGetDeviceSettingCallback callback) {
        if (communicator == null) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }

        if (callback == null) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "argument is null.");
            return ParameterFactory.create(2);
        }

        boolean eventResult = issueEvent("CMD_GET_DEVICE_SETTING", callback);
        if (!eventResult) {
            OgscLogger.logError(logTag, DebugLog.eLogKind.M, "can not call.");
            return ParameterFactory.create(16);
        }
        BaseValue retValue = ParameterFactory.create(0);
        OgscLogger.logWarning(logTag, DebugLog.eLogKind.E, retValue);
        return retValue;
    }

    /**
     * This function acquires a manufacturer's factory number of a sphygmomanometer.<br>
     * [Implementation]<br>
     * It issues an event with the callback.<br>
     * @return API execution result <br>
     *  0   : complete API.<br>
     *  1   : OHQDevice is null.<br>
     *  2   : Argument is null.<br>
     * 16   : Can not call.<br>
     */
    @Override
    public BaseValue getProductIndex(OGSCOnGetProductIndexCallback callback) {
        if (communicator == null) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }

        if (callback == null) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "argument is null.");
            return ParameterFactory.create(2);
        }

        boolean eventResult = issueEvent("CMD_GET_SERIAL_ID", callback);
        if (!eventResult) {
            OgscLogger.logError(logTag, DebugLog.eLogKind.M, "can not call.");
            return ParameterFactory.create(16);
        }

        BaseValue retValue = ParameterFactory.create(0);
        OgscLogger.logWarning(logTag, DebugLog.eLogKind.E, retValue);
        return retValue;
    }

    /**
     * This function checks if a device is still connected.<br>
     *  [Implementation] <br>
     *    Gets the keep connection support flag from the command parameters.<br>
     *
     * @return return  True:Connected/ False:Not connected<br>
     */
    @Override
    public Boolean isConnected() {
        // Locked on commandParameters so the read does not interleave with other code that locks
        // the same bundle. A missing key reads as false. The result is this stored flag, not a
        // live link check.
        synchronized (commandParameters) {
            Boolean result = commandParameters.getBoolean("keep_connection_support");
            return result;
        }
    }

    /**
     * This function disconnects a current connected device under control.<br>
     * [Implementation] <br>
     *  Issues an event that disconnects the communication. <br>
     * @return  API execution result <br>
     *   0 : complete API.<br>
     *   1 : OHQDevice is null.<br>
     *  16 : Can not call.<br>
     */
    @Override
    public BaseValue disconnect() {
        OgscLogger.logWarning(logTag, DebugLog.eLogKind.S);
        if (communicator == null) {
            OgscLogger.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }

        // On success this only means the disconnect event was accepted; code 0 does not confirm
        // the link is down.
        boolean eventResult = issueEvent("CMD_DISCONNECT");
        if (!eventResult) {
            OgscLogger.logError(logTag, DebugLog.eLogKind.M, "can not call.");
            return ParameterFactory.create(16);
        }

        BaseValue retValue = ParameterFactory.create(0);
        OgscLogger.logWarning(logTag, DebugLog.eLogKind.E, retValue);
        return retValue;
    }

}
