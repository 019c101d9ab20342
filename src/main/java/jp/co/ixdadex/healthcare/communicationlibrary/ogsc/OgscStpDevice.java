/*
 * Runs one BLE health-device session as a state machine on top of the ExtendedCommand taken from
 * the OhqCommand. Public calls and the device's packet and GATT callbacks become Events that go to
 * the synchronized changeState, which moves stateHolder from one State to the next. Each setState
 * posts a notification to a private handler thread, where update starts the work for the new
 * state: read the system id, request settings or vital data, or pass lastResult to processResult
 * when disconnecting. Results reach the application through callbacks posted to a second handler
 * thread. Requests other than disconnect return code 16 until a packet with sub code 3 has moved
 * the state from NONE to IDLE.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt.GattDescriptorWrapper;
import app.ble.gatt.GattService;
import app.ble.gatt2.BleOptionFactory;
import app.ble.gatt2.GattUuids;
import app.ble.gatt2.ServiceUuids;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ConnectModes;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OCLEquipmentData$EquipmentDataUser;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet1;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet2;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ParameterFactory;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCompletedCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnResponseCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnResultCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.ExtendedCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.l.CurrentTimeEncoder;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.l.SingleByteRecord;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.GattCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.PacketCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog.eLogKind;

/**
 * Observes its own stateHolder, and in the constructor registers itself as both the extended and
 * the packet/GATT callback of the device, so every device event arrives through the override
 * methods below. Subclasses supply handleEvent, requestDeviceSetting, requestVitalData, onFailure
 * and onCharacteristicChanged.
 */
public abstract class OgscStpDevice implements Observer, OgscDevice, PacketCallback, GattCallback {

    /**
     * Library UUIDs kept as strings; the callbacks compare them with a characteristic's UUID using
     * compareToIgnoreCase, so letter case in either form does not matter.
     */
    private static final String productIndexServiceUuid = ServiceUuids.deviceInformationService.toString();
    private static final String productIndexCharacteristicUuid = GattUuids.systemId.toString();
    private static final String batteryServiceUuid = ServiceUuids.batteryService.toString();
    private static final String batteryLevelCharacteristicUuid = GattUuids.batteryLevel.toString();
    private static final String currentTimeServiceUuid = ServiceUuids.currentTimeService.toString();
    private static final String currentTimeCharacteristicUuid = GattUuids.currentTime.toString();

    /**
     * Gets every connection state change from onPacket. Only a successful startScan sets it, and
     * resetState clears it.
     */
    private OGSCOnResultCallback scanCallback = null;
    /**
     * Gets the raw bytes of every read result, on the application thread, whether or not the read
     * succeeded.
     */
    OGSCOnDataCallback dataCallback = null;
    /**
     * Both vital-data callbacks are taken from the bundle that getVitalData builds, when the
     * GET_VITAL_DATA event is accepted in IDLE.
     */
    OGSCOnGetVitalDataCallback vitalDataCallback = null;
    OGSCOnGetVitalDataCompletedCallback vitalDataCompletedCallback = null;
    private OGSCOnGetProductIndexCallback productIndexCallback = null;
    private OGSCOnGetDeviceSettingCallback deviceSettingCallback = null;
    /**
     * The device that all commands go through. Most methods return code 1 when it is null, but the
     * GATT helpers use it without a check.
     */
    protected ExtendedCommand ohqDevice = null;
    /**
     * Hex form of the system id, either read from the characteristic or derived from the device
     * name in update. Each vital-data record carries it as "serialId".
     */
    private String productIndex = null;
    protected ArrayList<Integer> userIds = null;
    protected Bundle inDeviceSettings = null;
    protected Bundle outDeviceSettings = null;
    /**
     * getVitalData sets it back to 0, and each GET_VITAL_DATA_OK that carries a bundle adds one.
     * Only the log output reads it.
     */
    int vitalDataCount;
    /**
     * Set by notifyVitalDataCompleted from the low word of its result. When it is true, onPacket
     * replaces the error flags with those of code 0 before calling scanCallback.
     */
    private Boolean connectError;
    /**
     * resetState sets it to true. While it is true, needsBatteryLevel goes straight to a read
     * without enabling notification, and onPacket does not treat a disconnect during vital data as
     * completion.
     */
    protected Boolean resetPending;
    /**
     * The connectInfo passed to startScan, kept as given, before ConnectModes maps it.
     */
    protected int connectionType;
    /**
     * Set by cancelWithResult. The pending callback receives it on CONNECT_CANCEL, and update
     * passes it to processResult when DISCONNECTING is entered.
     */
    protected BaseValue lastResult;
    /**
     * Set when a packet with sub code 3 arrives. It is added to vital-data records and
     * DataRequests; where it is still null, the current time is used instead.
     */
    Calendar communicationStartTime;
    /**
     * Parsed from a battery-level read. If present, the notify methods write it into
     * outDeviceSettings under meta 4129 for the COMMON user before calling back.
     */
    SingleByteRecord batteryLevel;
    /**
     * True only when battery-level notification was enabled. onPacket uses it to tell whether a
     * session that ended without a level is missing data it asked for.
     */
    private boolean batteryRequested;
    /**
     * currentTimeWritten limits the current-time write to one per vital-data request; the
     * GET_VITAL_DATA case sets it back to false.
     */
    protected boolean currentTimeRequired;
    private boolean currentTimeWritten;
    /**
     * Set only when disconnect's cancel succeeds, and reported in the usage info built when the
     * connection closes.
     */
    private boolean connectCancelled;
    /**
     * Both handlers are created lazily by the synchronized accessors below; always reach them
     * through those accessors, never through these fields.
     */
    private Handler stpHandler;
    private Handler aplHandler;
    /**
     * Last path segment of the "wlpDefinitionFolderPath" setting, reported as deviceName in the
     * usage info.
     */
    private String wlpFolderName;

    private OGSCEquipmentParameterSet1 equipmentParams1;
    private OGSCEquipmentParameterSet2 equipmentParams2;
    private ArrayList<String> customDimensionInfo;
    /**
     * Guards customDimensionInfo, which setUserSetting writes on the caller's thread and onPacket
     * reads on the state-machine thread.
     */
    private Object lock;
    /**
     * Defaults to 2 and can be replaced through the "ogscGetVitalDataRetryMax" setting; protected
     * so subclasses can read it.
     */
    protected int vitalDataRetryMax;
    /**
     * Holds the current State. Reading it goes through getState; every change must go through
     * setState so that update runs.
     */
    protected ObservableState<State> stateHolder;

    /**
     * ohqCommand and its extended command must be non-null, since both are dereferenced here
     * without a check.
     */
    protected OgscStpDevice(OhqCommand ohqCommand) {
        DebugLog.eLogKind ret = eLogKind.S;
        connectError = false;
        resetPending = false;
        connectionType = 0;
        lastResult = null;
        communicationStartTime = null;
        batteryLevel = null;
        batteryRequested = false;
        currentTimeRequired = false;
        currentTimeWritten = false;
        stpHandler = null;
        aplHandler = null;
        connectCancelled = false;
        wlpFolderName = null;
        equipmentParams1 = OGSCEquipmentParameterSet1.PATTERN_0;
        equipmentParams2 = OGSCEquipmentParameterSet2.PATTERN_0;
        customDimensionInfo = new ArrayList<String>();
        lock = new Object();
        vitalDataCount = 0;
        vitalDataRetryMax = 2;
        // The ObservableState constructor does not notify, so update is never called for the
        // initial NONE.
        stateHolder = new ObservableState<State>(State.NONE);

        // Runs after the field setup above, so lastResult ends as code 0 and resetPending as true,
        // not the null and false set a few lines earlier.
        this.resetState();
        this.ohqDevice = ohqCommand.getExtendedCommand();
        // Callbacks are registered last, after every field they use has been set.
        this.stateHolder.addObserver(this);
        this.ohqDevice.setExtendedCallback(this);
        this.ohqDevice.setCallback(this);
        ret = eLogKind.E;
    }

    /**
     * Posted on the state-machine handler by startTimeout. If it runs before cancelTimeout removes
     * it, the session is cancelled with code 1 through CONNECT_CANCEL.
     */
    private Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            OgscLog.logError("OGSCStpDevice", eLogKind.M, "timeout.");
            cancelWithResult(ParameterFactory.create(1));
        }
    };

    /**
     * Returns code 1 when the characteristic is not in the discovered services. Otherwise it
     * returns whatever buildCharacteristicDataCommand returns for a write with argument 0. The
     * write's completion comes back through onReadResult.
     */
    private BaseValue writeCharacteristicWithResponse(String uuid, String uuidService, byte[] data) {
        DebugLog.eLogKind ret = eLogKind.S;
        new StringBuilder("writeCharacteristicWithResponse ").append(uuid).append(uuidService);
        GattCharacteristicWrapper characteristic = findCharacteristic(uuid, uuidService);

        BaseValue result = (characteristic != null)
                ? ohqDevice.buildCharacteristicDataCommand(characteristic, data, 0)
                : ParameterFactory.create(1);

        ret = eLogKind.E;
        return result;
    }

    /**
     * The runnable reads productIndexCallback and productIndex when it runs, not when it is
     * posted. A resetState in between therefore drops the notification, because resetState nulls
     * the callback.
     */
    private void notifyProductIndex(final BaseValue result) {
        DebugLog.eLogKind ret = eLogKind.S;
        Object[] objects = new Object[1];
        objects[0] = result;

        aplHandler().post(new Runnable() {

            @Override
            public void run() {
                if (productIndexCallback != null) {
                    OgscLog.logTaggedWarning("OGSCStpDevice", "onGetProductIndex", eLogKind.S, productIndex, ",", result);
                    productIndexCallback.onGetProductIndex(productIndex, result);
                    OgscLog.logTaggedWarning("OGSCStpDevice", "onGetProductIndex", eLogKind.E);
                }
            }
        });
        ret = eLogKind.E;
    }

    /**
     * Posts to the application thread. The battery level is merged into outDeviceSettings there,
     * just before the callback receives the bundle.
     */
    private void notifyDeviceSetting(final BaseValue result) {
        DebugLog.eLogKind ret = eLogKind.S;
        Object[] objects = new Object[1];
        objects[0] = result;

        aplHandler().post(new Runnable() {

            @Override
            public void run() {
                if (deviceSettingCallback != null) {
                    // Battery data is added only when a level was actually parsed; a session
                    // without a battery read reports the settings as they are.
                    if (batteryLevel != null) {
                        putVitalData(OCLEquipmentData$EquipmentDataUser.COMMON.ordinal(),
                                4129, batteryLevel.value);
                    }

                    OgscLog.logTaggedWarning("OGSCStpDevice", "onGetDeviceSetting", eLogKind.S, outDeviceSettings, ",", result);
                    deviceSettingCallback.onGetDeviceSetting(outDeviceSettings, result);
                    OgscLog.logTaggedWarning("OGSCStpDevice", "onGetDeviceSetting", eLogKind.E);
                }
            }
        });
        ret = eLogKind.E;
    }

    /**
     * Records connectError on the calling thread before posting, so it is already set when a later
     * packet's runnable reads it. The completion callback gets outDeviceSettings, a null second
     * argument and false.
     */
    private void notifyVitalDataCompleted(final BaseValue result) {
        DebugLog.eLogKind ret = eLogKind.S;
        Object[] objects = new Object[3];
        objects[0] = false;
        objects[1] = ", ";
        objects[2] = result;

        connectError = result.isLowWordZero() ? true : false;

        aplHandler().post(new Runnable() {

            @Override
            public void run() {
                if (vitalDataCompletedCallback != null) {
                    if (batteryLevel != null) {
                        putVitalData(OCLEquipmentData$EquipmentDataUser.COMMON.ordinal(),
                                4129, batteryLevel.value);
                    }

                    OgscLog.logTaggedWarning("OGSCStpDevice", "onGetVitalDataCompleted", eLogKind.S, "null,",false,result);
                    OgscLog.logTaggedInfo("OGSCStpDevice", "onGetVitalDataCompleted",eLogKind.M,"Num of VitalData=",vitalDataCount);
                    vitalDataCompletedCallback.onGetVitalDataCompleted(outDeviceSettings, null, false, result);
                    OgscLog.logTaggedWarning("OGSCStpDevice", "onGetVitalDataCompleted", eLogKind.E);
                }
            }
        });
        ret = eLogKind.E;
    }

    /**
     * Lazily starts the "OGSCStpHandler" thread. All device callbacks, state notifications and
     * timeouts run on this one looper, so they run one at a time in the order they were posted.
     */
    private synchronized Handler stpHandler() {
        if (stpHandler == null) {
            HandlerThread handlerThread = new HandlerThread("OGSCStpHandler");
            handlerThread.start();
            stpHandler = new Handler(handlerThread.getLooper());
        }

        return stpHandler;
    }

    /**
     * Application callbacks run on this separate thread, so a callback that blocks does not hold
     * up the state machine, and the state lock is not held while it runs.
     */
    private synchronized Handler aplHandler() {
        if (aplHandler == null) {
            HandlerThread handlerThread = new HandlerThread("OGSCStpAplHandler");
            handlerThread.start();
            aplHandler = new Handler(handlerThread.getLooper());
        }

        return aplHandler;
    }

    /**
     * Removes only a pending timeoutTask and does nothing if none is queued. Calling it first
     * creates the handler thread if it does not exist yet.
     */
    private void cancelTimeout() {
        DebugLog.eLogKind ret = eLogKind.S;
        stpHandler().removeCallbacks(timeoutTask);
        ret = eLogKind.E;
    }

    /**
     * Clears the previous battery data, then tries to enable battery-level notification unless
     * resetPending is set. If that is skipped or fails, it falls back to a direct read. It returns
     * false only when that read also fails, which means there is nothing to wait for. True makes
     * the caller wait in GET_BATTERY_LEVEL for GET_BATTERY_LEVEL_OK. Example: resetPending true
     * and the read accepted gives true, with batteryRequested false.
     */
    private boolean needsBatteryLevel() {
        DebugLog.eLogKind ret = eLogKind.S;
        batteryRequested = false;
        batteryLevel = null;
        boolean isResult = true;

        if (resetPending || !setNotification(batteryLevelCharacteristicUuid, batteryServiceUuid, true).isLowWordZero()) {
            if (!readCharacteristic(batteryLevelCharacteristicUuid, batteryServiceUuid).isLowWordZero()) {
                isResult = false;
            }
        } else {
            batteryRequested = true;
        }

        ret = eLogKind.E;
        return isResult;
    }

    /**
     * Returns 0 when there is no device; otherwise returns the device's own status value
     * unchanged.
     */
    @Override
    public int getDeviceState() {
        DebugLog.eLogKind ret = eLogKind.S;
        if (ohqDevice == null) {
            final int state = 0;

            OgscLog.logDebug("OGSCStpDevice", DebugLog.eLogKind.M, "mOhqStpDevice is null.");
            return state;
        }

        final int state = ohqDevice.getStatus();
        ret = eLogKind.E;
        Object[] objects = new Object[1];
        objects[0] = state;
        return state;
    }

    /**
     * Looks up inDeviceSettings[user as a decimal string] and then the fixed inner key in the hex
     * form from Integer.toHexString. It returns null when the settings, the user entry or the
     * inner entry is missing. Example: user 2 is looked up under "2".
     */
    protected final Bundle getInDeviceBundle(int user) {
        DebugLog.eLogKind ret = eLogKind.S;
        Bundle inBundle = null;

        if (inDeviceSettings != null) {
            inBundle = inDeviceSettings.getBundle(Integer.toString(user));
        }
        ret = eLogKind.E;

        if (inBundle != null) {
            // fixed meta key (0x21808001) of the per-user entry
            inBundle = inBundle.getBundle(Integer.toHexString(562069505));
        }
        ret = eLogKind.E;

        return inBundle;
    }

    /**
     * Returns code 1 without a device and code 2 without onScan. Only when the connect command's
     * result has a zero low word does it reset the session and store the new callbacks. A failed
     * scan leaves the earlier callbacks and data untouched.
     */
    public BaseValue startScan(int connectInfo, int timeout,
            final OGSCOnResultCallback onScan,
            final OGSCOnDataCallback onData) {
        OgscLog.logWarning("OGSCStpDevice", eLogKind.S, connectInfo, ",", timeout);
        BaseValue retVal = null;

        if (ohqDevice == null) {
            OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "mOhqStpDevice is null.");
            retVal = ParameterFactory.create(1);
        } else if (onScan == null) {
            OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "onScan is null.");
            retVal = ParameterFactory.create(2);
        } else {
            DebugLog.eLogKind ret = eLogKind.S;
            Bundle inParams = new Bundle();
            // Connection options are handed to the device before the connect command is built, so
            // they apply to this connection.
            inParams.putBoolean("bleDuplicateConnection", true);

            // The 13000 ms service-discovery timeout is set only on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inParams.putInt("bleDiscoverServiceTimeout", 13000);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A 1000 ms connect-GATT wait interval is added only for the listed model strings,
                // and only on Android M and later.
                if (Build.MODEL.equals("ONE E1001") ||
                        Build.MODEL.equals("ONE E1003") ||
                        Build.MODEL.equals("ONE E1005") ||
                        Build.MODEL.equals("ONE A2001") ||
                        Build.MODEL.equals("ONE A2003") ||
                        Build.MODEL.equals("ONE A2005") ||
                        Build.MODEL.equals("ONEPLUS A3000") ||
                        Build.MODEL.equals("ONEPLUS A3003") ||
                        Build.MODEL.equals("ONEPLUS A3005") ||
                        Build.MODEL.equals("A0001") ||
                        Build.MODEL.equals("One")) {
                    inParams.putInt("bleWaitConnectGattInterval", 1000);
                }
            }

            // Its return value is ignored; only the connect command's result decides the outcome.
            ohqDevice.buildBundleCommand(inParams);
            ret = eLogKind.M;
            Object[] objects = new Object[1];
            objects[0] = inParams;

            ret = eLogKind.E;

            connectionType = connectInfo;
            // The mapped mode, the fixed value 2 and the caller's timeout go to buildCommand;
            // connectionType keeps the unmapped value.
            int mappedConnectInfo = ConnectModes.toOhqMode(connectInfo);
            retVal = ohqDevice.buildCommand(mappedConnectInfo, 2, timeout);
        }

        if (!retVal.isLowWordZero()) {
            OgscLog.logDebug("OGSCStpDevice", eLogKind.M, retVal);
        } else {
            // resetState runs after buildCommand and before the callbacks are stored, because it
            // nulls both callback fields.
            resetState();
            scanCallback = onScan;
            dataCallback = onData;
        }

        OgscLog.logWarning("OGSCStpDevice", eLogKind.E, retVal);
        return retVal;
    }

    /**
     * Ignores preset and uses the connect path of startScan, with onReceive as the scan callback
     * and onSend as the data callback.
     */
    @Override
    public BaseValue sendCommand(
            int connectInfo, byte[] preset, int timeout,
            OGSCOnResultCallback onReceive, OGSCOnDataCallback onSend) {

        return startScan(connectInfo, timeout, onReceive, onSend);
    }

    /**
     * A null bundle returns code 0 and changes nothing. Without a device it returns code 1.
     * Otherwise it takes the keys this class uses, forwards the whole bundle to the device, and
     * returns the device's result.
     */
    @Override
    public BaseValue setUserSetting(Bundle settings) {
        DebugLog.eLogKind ret = eLogKind.S;
        BaseValue retVal = null;
        ret = eLogKind.M;
        Object[] objects = new Object[1];
        objects[0] = settings;

        retVal = ParameterFactory.create(0);

        if (settings == null) {
            ret = eLogKind.M;
            objects[0] = "parameter is null.";
        } else if (ohqDevice == null) {
            OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "mOhqStpDevice is null.");
            retVal = ParameterFactory.create(1);
        } else {
            if (settings.containsKey("ogscGACustomDimensionInfo")) {
                synchronized (lock) {
                    customDimensionInfo = settings.getStringArrayList("ogscGACustomDimensionInfo");
                }
            }

            // An explicit setting replaces the default of 2 set in the constructor.
            if (settings.containsKey("ogscGetVitalDataRetryMax")) {
                vitalDataRetryMax = settings.getInt("ogscGetVitalDataRetryMax");
            }

            retVal = ohqDevice.buildBundleCommand(settings);

            // split with limit 0 drops trailing empty strings. "a/b/c" gives "c", "a/b/" gives
            // "b", and "/" gives an empty array, which leaves the old name in place.
            if (settings.containsKey("wlpDefinitionFolderPath")) {
                String wlpFolderPath = settings.getString("wlpDefinitionFolderPath");
                String[] wlpFolderPathSet = wlpFolderPath.split("/", 0);

                if (wlpFolderPathSet != null && wlpFolderPathSet.length != 0) {
                    wlpFolderName = wlpFolderPathSet[wlpFolderPathSet.length - 1];
                }
            }
        }

        OgscLog.logWarning("OGSCStpDevice", eLogKind.E, retVal);
        return retVal;
    }

    /**
     * Packs the settings and time setting into one bundle. In the base switch no state handles
     * GET_VITAL_DATA_COMPLETED, so only a subclass's handleEvent, while in GET_VITAL_DATA, can act
     * on it; otherwise code 16 comes back.
     */
    public BaseValue startVitalDataCompletion(Bundle settings, final OCLTimeSetting timeSetting) {
        OgscLog.logWarning("OGSCStpDevice", eLogKind.S, settings, ",", timeSetting);
        BaseValue retVal = null;
        Bundle inParams = new Bundle();

        if (settings != null) {
            inParams.putBundle("inDeviceSettings", settings);
        }

        if (timeSetting != null) {
            inParams.putSerializable("timeSettings", timeSetting);
        }

        retVal = changeState(Event.GET_VITAL_DATA_COMPLETED, inParams);

        if (!retVal.isLowWordZero()) {
            OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "changeState error.");
        }

        OgscLog.logWarning("OGSCStpDevice", eLogKind.E, retVal);
        return retVal;
    }

    /**
     * needFeedback is not used; the call goes through the same completion event.
     */
    @Override
    public BaseValue setTimeSetting(Bundle settings, final OCLTimeSetting timeSetting, boolean needFeedback) {
        return startVitalDataCompletion(settings, timeSetting);
    }

    /**
     * Returns code 1 when the characteristic cannot be found; the data read arrives later in
     * onReadResultData.
     */
    protected final BaseValue readCharacteristic(String uuid, String uuidService) {
        DebugLog.eLogKind ret = eLogKind.S;
        BaseValue retVal = null;
        GattCharacteristicWrapper characteristic = findCharacteristic(uuid, uuidService);

        retVal = characteristic != null ? ohqDevice.buildCharacteristicCommand(characteristic) :
                ParameterFactory.create(1);

        ret = eLogKind.E;
        return retVal;
    }

    /**
     * Returns code 1 when the characteristic cannot be found; the completion arrives later in
     * onNotify.
     */
    protected final BaseValue setNotification(String uuid, String uuidService, boolean enable) {
        DebugLog.eLogKind ret = eLogKind.S;
        BaseValue retVal = null;
        GattCharacteristicWrapper characteristic = findCharacteristic(uuid, uuidService);

        retVal = characteristic != null ? ohqDevice.buildCharacteristicFlagCommand(characteristic, enable) :
                ParameterFactory.create(1);

        ret = eLogKind.E;
        return retVal;
    }

    /**
     * Both callbacks are required, otherwise code 2 is returned. They travel to changeState inside
     * the bundle as Serializable values. vitalDataCount is cleared even when changeState then
     * rejects the request.
     */
    @Override
    public BaseValue getVitalData(ArrayList<Integer> userID,
                                  Bundle settings,
                                  OGSCOnGetVitalDataCallback onGetVitalDataListener,
                                  OGSCOnGetVitalDataCompletedCallback onCompletedListener) {
        OgscLog.logWarning("OGSCStpDevice", DebugLog.eLogKind.S, userID, ",", settings, ",", onGetVitalDataListener, ",", onCompletedListener);
        BaseValue	retVal = ParameterFactory.create(0);

        if (onGetVitalDataListener != null && onCompletedListener != null) {
            Bundle bundle = new Bundle();

            if (userID != null) {
                bundle.putIntegerArrayList("userIDs", userID);
            }

            if (settings != null) {
                bundle.putBundle("inDeviceSettings", settings);
            }

            bundle.putSerializable("getVitalDataListener", onGetVitalDataListener);
            bundle.putSerializable("getVitalDataCompletedListener", onCompletedListener);
            //reset vitalDataCount
            vitalDataCount = 0;

            // Accepted only in IDLE. In other states the result is code 16, unless a subclass hook
            // returns its own result.
            retVal = changeState(Event.GET_VITAL_DATA, bundle);
            if (retVal.isLowWordZero() != true) {
                OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "changeState error.");
            }
        } else {
            OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "callback is null.");
            retVal = ParameterFactory.create(2);
        }

        OgscLog.logWarning("OGSCStpDevice", DebugLog.eLogKind.E, retVal);
        return retVal;
    }

    /**
     * Accepts nothing: both arguments are ignored and code 0 is returned.
     */
    @Override
    public BaseValue registerUsers(ArrayList<UserInfo> userID, OGSCOnResponseCallback responseCallback) {
        DebugLog.eLogKind ret = eLogKind.S;

        ret = eLogKind.E;
        return ParameterFactory.create(0);
    }

    /**
     * Passes null parameters. Only use it for events whose cases do not read inParams; the IDLE
     * request cases do read it.
     */
    protected final BaseValue requestState(Event event) {
        return changeState(event, null);
    }

    /**
     * Called first for every event while in GET_VITAL_DATA. A result whose flags differ from code
     * 16 is returned at once, and the base cases for that event are skipped.
     */
    protected abstract BaseValue handleEvent(Event event, Bundle inParams);

    /**
     * Returns code 2 without a listener. Otherwise the request is accepted only in IDLE, where
     * update then calls requestDeviceSetting.
     */
    @Override
    public BaseValue getDeviceSetting(OGSCOnGetDeviceSettingCallback onDeviceSettingListener) {
        OgscLog.logWarning("OGSCStpDevice", DebugLog.eLogKind.S, onDeviceSettingListener);
        BaseValue	retVal = ParameterFactory.create(0);

        if (onDeviceSettingListener != null) {
            Bundle bundle = new Bundle();

            bundle.putSerializable("getDeviceSettingListener", onDeviceSettingListener);

            retVal = changeState(Event.GET_DEVICE_SETTING, bundle);
            if (retVal.isLowWordZero() != true) {
                OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "changeState error.");
            }
        } else {
            OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "callback is null.");
            retVal = ParameterFactory.create(2);
        }

        OgscLog.logWarning("OGSCStpDevice", DebugLog.eLogKind.E, retVal);
        return retVal;
    }

    /**
     * Returns code 2 without a listener. Otherwise the request is accepted only in IDLE, and
     * update reads or derives the system id.
     */
    @Override
    public BaseValue getProductIndex(OGSCOnGetProductIndexCallback onProductIndexListener) {
        OgscLog.logWarning("OGSCStpDevice", DebugLog.eLogKind.S, onProductIndexListener);
        BaseValue retVal = ParameterFactory.create(0);

        if (onProductIndexListener != null) {
            Bundle bundle = new Bundle();

            bundle.putSerializable("getProductIndexListener", onProductIndexListener);

            retVal = changeState(Event.GET_PRODUCT_INDEX, bundle);
            if (retVal.isLowWordZero() != true) {
                OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "changeState error.");
            }
        } else {
            OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "callback is null.");
            retVal = ParameterFactory.create(2);
        }

        OgscLog.logWarning("OGSCStpDevice", DebugLog.eLogKind.E, retVal);
        return retVal;
    }

    /**
     * Stores value as a decimal string, with exponent 0 and unit 0, at outDeviceSettings[decimal
     * user][hex meta]. An entry for the same meta is replaced. Example: meta 4129 goes under key
     * "1021", and value 80 is stored as data "80".
     */
    protected final void putVitalData(int user, int meta, int value) {
        String strData = Integer.toString(value);
        DebugLog.eLogKind ret = eLogKind.S;
        Bundle userBundle = null;
        Bundle metaBundle = null;
        String	strUser;
        String	strMeta;

        if (outDeviceSettings == null) {
            outDeviceSettings = new Bundle();
        }
        strUser = Integer.toString(user);
        userBundle = outDeviceSettings.getBundle(strUser);

        // A user bundle created here has to be put back into outDeviceSettings, which happens at
        // the end of this method.
        if (userBundle == null) {
            userBundle = new Bundle();
        }
        strMeta = Integer.toHexString(meta);
        metaBundle = new Bundle();

        metaBundle.putString("data", strData);
        metaBundle.putInt("exponent", 0);
        metaBundle.putInt("unit", 0);
        userBundle.putBundle(strMeta.toLowerCase(Locale.US), metaBundle);
        outDeviceSettings.putBundle(strUser, userBundle);
        ret = eLogKind.E;
    }

    /**
     * Runs on the device's thread. The start time is taken before posting, so it marks the moment
     * of the sub-code-3 packet and not a later point. The rest runs on the state-machine thread.
     */
    @Override
    public void onPacket(int status,
                         int subCode,
                         int buildFunction,
                         BaseValue result) {
        DebugLog.eLogKind ret = eLogKind.S;
        Object[] objects = new Object[7];
        objects[0] = status;
        objects[1] = ", ";
        objects[2] = subCode;
        objects[3] = ", ";
        objects[4] = buildFunction;
        objects[5] = ", ";
        objects[6] = result;

        if (subCode == 3) {
            communicationStartTime = Calendar.getInstance();
        }

        stpHandler().post(new Runnable() {

            @Override
            public void run() {
                final BaseValue	error = result;
                // Sub code 3 maps to CONNECTED_DEVICE, 4 to DISCONNECTING_DEVICE and 1 to
                // DISCONNECTED_DEVICE; any other value becomes CONNECTING_DEVICE, which no base
                // case handles.
                Event	event = Event.CONNECTING_DEVICE;
                final int subStatus = subCode;
                final int mainStatus = status;

                if (subStatus == 3) {
                    event = Event.CONNECTED_DEVICE;
                } else if (subStatus == 4) {
                    event = Event.DISCONNECTING_DEVICE;
                } else if (subStatus == 1) {
                    event = Event.DISCONNECTED_DEVICE;
                }

                // Locks the same monitor as changeState and getState, so the state cannot change
                // between the check and the choice of event.
                synchronized (OgscStpDevice.this) {
                    // A packet with main status 3 and sub code other than 3, during
                    // GET_VITAL_DATA, normally ends the session with GET_VITAL_DATA_COMPLETED_OK.
                    // If battery notification was enabled but no level arrived, the event stays
                    // the mapped one and the error gets option 13's flags. Example: sub code 4
                    // with the level missing gives DISCONNECTING_DEVICE, which takes the session
                    // to NONE without a completion callback in the base cases.
                    if (!resetPending && mainStatus == 3 && subStatus != 3 && getState() == State.GET_VITAL_DATA) {
                        final boolean hasBatteryLevel = batteryLevel != null;

                        if (!batteryRequested || hasBatteryLevel) {
                            event = Event.GET_VITAL_DATA_COMPLETED_OK;
                        }

                        if (batteryRequested && !hasBatteryLevel) {
                            error.setFlags(BleOptionFactory.createOption(13).getFlags());
                        }
                    } else if (isNotifyRequired()) {
                        error.getFlags();
                        BleOptionFactory.createOption(6).getFlags();
                    }
                }

            // The state machine handles the event before scanCallback hears of it, so the callback
            // sees the updated state.
            requestState(event);

            // scanCallback runs on the state-machine thread, unlike the other application
            // callbacks, which are posted to the application thread.
            if (scanCallback != null) {
                if (connectError) {
                    error.setFlags(ParameterFactory.create(0).getFlags());
                }
                OgscLog.logTaggedWarning("OGSCStpDevice", "onConnectStateChange", eLogKind.S, status, ", ", subCode, ", ", buildFunction, ", ", error);
                scanCallback.onResult(status,subCode, buildFunction, error);
                OgscLog.logTaggedWarning("OGSCStpDevice", "onConnectStateChange", eLogKind.E);
            }

            if (subStatus == 1) {
                // usage report of the finished connection
                DebugLog.eLogKind ret = eLogKind.S;
                // Collects the equipment parameter sets, the device folder name, the cancel flag
                // and the final error flags of the closed connection, then passes them to the
                // result's report methods.
                OGSCRequestInfo info = new OGSCRequestInfo();
                info.version = "007_002_00004";
                info.parameterSet1 = equipmentParams1;
                info.parameterSet2 = equipmentParams2;
                info.deviceName = wlpFolderName;
                info.cancel = connectCancelled;
                info.errorCode = error.getFlags();

                // Only the first custom dimension entry is used, as transferMode; an empty or null
                // list leaves transferMode unset.
                synchronized (lock) {
                    if (customDimensionInfo != null && customDimensionInfo.size() > 0) {
                        info.transferMode = customDimensionInfo.get(0);
                    }
                }

                error.attachCallback(info.toParams(), "ogsc");
                error.matchesConfig("YOUR_PROJECT_ID", "ds_IXDADEX_CONNECT_BLE", "tbl_IXDADEX_CONNECT_BLE", 20);
                error.unsupportedOperation("YOUR_PROJECT_ID", "ds_IXDADEX_CONNECT_BLE", "tbl_IXDADEX_CONNECT_BLE", "Kj<@Z&-)b&", "esNSD;pEb5");
                ret = eLogKind.E;
            }
            }});

        ret = eLogKind.E;
    }

    /**
     * Called on the state-machine thread for a completed operation on any characteristic except
     * current time, when its result has a zero low word.
     */
    protected abstract void onFailure(BaseValue result);

    /**
     * Receives successful reads of every characteristic other than the system id, current time and
     * battery level.
     */
    protected abstract void onCharacteristicChanged(GattCharacteristicWrapper characteristic, byte[] value, BaseValue result);

    /**
     * Reports completed operations that carry no data. A null characteristic cancels with the
     * given result. For current time it only advances ENABLE_CURRENT_TIME when currentTimeRequired
     * is set; for other characteristics the result's low word decides between onFailure and a
     * cancel.
     */
    @Override
    public void onReadResult(GattCharacteristicWrapper characteristic, BaseValue result) {
        DebugLog.eLogKind ret = eLogKind.S;

        stpHandler().post(new Runnable() {
            @Override
            public void run() {
                if (characteristic == null) {
                    cancelWithResult(result);
                } else if (characteristic.getUuid().compareToIgnoreCase(currentTimeCharacteristicUuid) == 0) {
                    if (currentTimeRequired) {
                        requestState(Event.WRITE_CHARACTERISTIC_OK);
                    }

                    if (result != null && !result.isLowWordZero()) {
                        OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "CTS write error:", result);
                    }
                } else if (result != null && result.isLowWordZero()) {
                    onFailure(result);
                } else {
                    cancelWithResult(result);
                }
            }
        });

        ret = eLogKind.E;
    }

    /**
     * Does two separate posts. The raw bytes go to dataCallback on the application thread, and
     * routing happens on the state-machine thread, so the order between the two is not fixed.
     */
    @Override
    public void onReadResultData(final GattCharacteristicWrapper characteristic,
                                 final byte[] data,
                                 final BaseValue result) {
        DebugLog.eLogKind ret = eLogKind.S;
        Object[] objects = new Object[1];
        objects[0] = data;

        aplHandler().post(new Runnable() {

            @Override
            public void run() {
                if (dataCallback != null) {
                    DataRequest request = new DataRequest(0, data, communicationStartTime, Calendar.getInstance());

                    dataCallback.onData(request);
                }
            }
        });

        ret = eLogKind.E;

        stpHandler().post(new Runnable() {

            @Override
            public void run() {
                // Any failed read, or one without a characteristic or result, cancels the session
                // with that result.
                if (characteristic == null || result == null || !result.isLowWordZero()) {
                    cancelWithResult(result);
                } else if (characteristic.getUuid().compareToIgnoreCase(productIndexCharacteristicUuid) == 0) {
                    // A system id read counts only in GET_PRODUCT_INDEX. In any other state it
                    // cancels with code 18, and empty data cancels with code 1.
                    if (getState() == State.GET_PRODUCT_INDEX) {
                        productIndex = DataConvert.bytesToHexString(data);

                        if (productIndex == null || productIndex.equals("")) {
                            cancelWithResult(ParameterFactory.create(1));
                        } else {
                            requestState(Event.GET_PRODUCT_INDEX_OK);
                        }
                    } else {
                        cancelWithResult(ParameterFactory.create(18));
                    }
                } else if (characteristic.getUuid().compareToIgnoreCase(currentTimeCharacteristicUuid) == 0) {
                    // A current-time read leads to writing the current time once;
                    // currentTimeWritten stops a second write within the same request.
                    if (!currentTimeWritten) {
                        writeCharacteristicWithResponse(currentTimeCharacteristicUuid, currentTimeServiceUuid,
                                CurrentTimeEncoder.getNowBytes());
                        currentTimeWritten = true;
                    }
                } else if (characteristic.getUuid().compareToIgnoreCase(batteryLevelCharacteristicUuid) == 0) {
                    // The level is stored before the event, so the session completion and the
                    // settings callbacks can include it.
                    batteryLevel = SingleByteRecord.parse(data);

                    requestState(Event.GET_BATTERY_LEVEL_OK);
                } else {
                    onCharacteristicChanged(characteristic, data, result);
                }
            }
        });

        ret = eLogKind.E;
    }

    /**
     * Descriptor write results are ignored here; both overrides are empty.
     */
    @Override
    public void onWriteResult(GattDescriptorWrapper descriptor, BaseValue result) {
    }

    @Override
    public void onWriteResultData(GattDescriptorWrapper descriptor, byte[] data, BaseValue result) {
    }

    /**
     * Always reports false, whatever the link state.
     */
    @Override
    public Boolean isConnected() {
        DebugLog.eLogKind ret = eLogKind.S;
        ret = eLogKind.E;
        return false;
    }

    /**
     * Default hook for GET_DEVICE_SETTING. Returning code 16 lets the base cases handle the event;
     * a subclass can override it to handle the event itself.
     */
    protected BaseValue processEvent(Event event, Bundle inParams) {
        DebugLog.eLogKind ret = eLogKind.SE;
        return ParameterFactory.create(16);
    }

    /**
     * Returns null for null arguments, a missing service, a missing characteristic, or any
     * exception, such as a malformed UUID string. Only the first matching service and the first
     * matching characteristic are used.
     */
    protected final GattCharacteristicWrapper findCharacteristic(String uuid, String uuidService) {
        DebugLog.eLogKind ret = eLogKind.S;
        GattCharacteristicWrapper retCharacteristic = null;

        if (uuid == null || uuidService == null) {
            OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "Illigal Argument");
            retCharacteristic = null;
        } else {
            try {
                UUID[] uuids = new UUID[1];
                uuids[0] = UUID.fromString(uuidService);

                GattService[] services = ohqDevice.getServices(uuids);
                if (services == null || services.length == 0) {
                    OgscLog.logError("OGSCStpDevice", eLogKind.M, "service(", uuidService, ") is not found");
                    retCharacteristic = null;
                } else {
                    GattCharacteristicWrapper[] characteristics = services[0].findCharacteristics(new UUID[]{UUID.fromString(uuid)});
                    if (characteristics == null || characteristics.length == 0) {
                        OgscLog.logError("OGSCStpDevice", eLogKind.M, "characteristic(", uuid, " in ", uuidService, ") is not found");
                        retCharacteristic = null;
                    } else {
                        retCharacteristic = characteristics[0];
                    }
                }
            } catch (Exception e) {
                retCharacteristic = null;
            }
        }

        ret = eLogKind.E;
        return retCharacteristic;
    }

    /**
     * A failed result cancels the session. A success sends SET_NOTIFICATION_OK, which no base case
     * handles, so only handleEvent in GET_VITAL_DATA or processEvent in GET_DEVICE_SETTING can act
     * on it.
     */
    protected final void handleNotifyResult(BaseValue result) {
        DebugLog.eLogKind ret = eLogKind.S;

        if (!result.isLowWordZero()) {
            cancelWithResult(result);
        } else {
            changeState(Event.SET_NOTIFICATION_OK, null);
        }

        ret = eLogKind.E;
    }

    /**
     * Completion of notification enabling. For current time it either performs the one pending
     * write or reports ENABLE_CURRENT_TIME_OK. For battery it advances even if no level has
     * arrived yet, a case onPacket checks through batteryRequested.
     */
    @Override
    public void onNotify(final GattCharacteristicWrapper characteristic, final BaseValue result) {
        DebugLog.eLogKind ret = eLogKind.S;

        stpHandler().post(new Runnable() {

            @Override
            public void run() {
                if (characteristic == null || result == null || !result.isLowWordZero()) {
                    cancelWithResult(result);
                } else if (characteristic.getUuid().compareToIgnoreCase(currentTimeCharacteristicUuid) == 0) {
                    if (currentTimeRequired && !currentTimeWritten) {
                        writeCharacteristicWithResponse(currentTimeCharacteristicUuid, currentTimeServiceUuid,
                                CurrentTimeEncoder.getNowBytes());
                        currentTimeWritten = true;
                    } else {
                        requestState(Event.ENABLE_CURRENT_TIME_OK);
                    }
                } else if (characteristic.getUuid().compareToIgnoreCase(batteryLevelCharacteristicUuid) == 0) {
                    requestState(Event.GET_BATTERY_LEVEL_OK);
                } else {
                    handleNotifyResult(result);
                }
            }
        });

        ret = eLogKind.E;
    }

    /**
     * Cancels with code 0, so the pending callback receives success flags rather than an earlier
     * error. connectCancelled is set only when the transition is accepted. In DISCONNECTING,
     * CONNECT_CANCEL is not handled, so code 16 is returned.
     */
    @Override
    public BaseValue disconnect() {
        OgscLog.logWarning("OGSCStpDevice", eLogKind.S);
        BaseValue retVal = null;

        if (ohqDevice == null) {
            OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "mOhqStpDevice is null.");
            retVal = ParameterFactory.create(1);
        } else {
            retVal = cancelWithResult(ParameterFactory.create(0));

            if (retVal.isLowWordZero() != true) {
                OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "connectCancel error.");
            } else {
                connectCancelled = true;
            }
        }

        OgscLog.logWarning("OGSCStpDevice", eLogKind.E, retVal);
        return retVal;
    }

    /**
     * Synchronized on this object; it is called both from API threads and from the state-machine
     * thread. It makes at most one setState per call, and that call only posts the notification,
     * so update runs after the current runnable and the lock are released. Events a state does not
     * handle return code 16 and leave the state unchanged.
     */
    protected final synchronized BaseValue changeState(Event event, Bundle inParams) {
        new String("changeState " + event);
        DebugLog.eLogKind ret = eLogKind.S;
        Object[] objects = new Object[1];
        objects[0] = event;

        BaseValue	result = ParameterFactory.create(0);
        BaseValue	r = null;

        switch (getState()) {

        // In NONE only connection and cancel events do anything. If checkReady fails, the device
        // gets code 1 through processResult, the state stays NONE, and the result returned is
        // still code 0.
        case NONE:
            switch (event) {
            case CONNECTED_DEVICE:
                if (checkReady().isLowWordZero() == true) {
                    stateHolder.setState(State.IDLE);
                } else {
                    ohqDevice.processResult(ParameterFactory.create(1));
                }

                break;

            // A cancel before connecting goes straight to processResult with code 0 and returns
            // its result; lastResult is not used and the state does not change.
            case CONNECT_CANCEL:
                result = ohqDevice.processResult(ParameterFactory.create(0));

                break;

            default:
                result = ParameterFactory.create(16);
                break;
            }

            break;

        case IDLE:
            r = ParameterFactory.create(16);

            if (r.getFlags() != ParameterFactory.create(16).getFlags()) {
                result = r;
                break;
            }

            switch (event) {
            case GET_PRODUCT_INDEX:
                ret = eLogKind.S;
                // This case needs a non-null inParams that holds the listener, which
                // getProductIndex always supplies; the same holds for the two request cases below.
                productIndexCallback = (OGSCOnGetProductIndexCallback) inParams.getSerializable("getProductIndexListener");
                ret = eLogKind.E;

                stateHolder.setState(State.GET_PRODUCT_INDEX);
                break;

            case GET_DEVICE_SETTING:
                ret = eLogKind.S;
                deviceSettingCallback = (OGSCOnGetDeviceSettingCallback) inParams.getSerializable("getDeviceSettingListener");
                ret = eLogKind.E;

                stateHolder.setState(State.GET_DEVICE_SETTING);
                break;

            case GET_VITAL_DATA:
                ret = eLogKind.S;

                userIds = inParams.getIntegerArrayList("userIDs");
                inDeviceSettings = inParams.getBundle("inDeviceSettings");
                vitalDataCallback = (OGSCOnGetVitalDataCallback) inParams.getSerializable("getVitalDataListener");
                vitalDataCompletedCallback = (OGSCOnGetVitalDataCompletedCallback) inParams.getSerializable("getVitalDataCompletedListener");

                ret = eLogKind.E;
                ret = eLogKind.S;

                // Cleared for each request so that the current time is written once in this
                // session.
                currentTimeWritten = false;

                // Accepting current-time notification means waiting for onNotify in
                // ENABLE_CURRENT_TIME. Otherwise battery handling is tried, and if that has
                // nothing to wait for, vital data is requested at once.
                final boolean needsCurrentTime = setNotification(currentTimeCharacteristicUuid, currentTimeServiceUuid, true).isLowWordZero();

                ret = eLogKind.E;

                if (needsCurrentTime) {
                    stateHolder.setState(State.ENABLE_CURRENT_TIME);
                    break;
                }

                if (needsBatteryLevel()) {
                    stateHolder.setState(State.GET_BATTERY_LEVEL);
                    break;
                }

                stateHolder.setState(State.GET_VITAL_DATA);
                break;

            // A cancel from IDLE has no pending callback to inform; entering DISCONNECTING makes
            // update pass lastResult to processResult.
            case CONNECT_CANCEL:
                stateHolder.setState(State.DISCONNECTING);

                break;

            case DISCONNECTED_DEVICE:
            case DISCONNECTING_DEVICE:
                stateHolder.setState(State.NONE);

                break;

            default:
                result = ParameterFactory.create(16);
                break;
            }

            break;

        case GET_PRODUCT_INDEX:
            r = ParameterFactory.create(16);

            if (r.getFlags() != ParameterFactory.create(16).getFlags()) {
                result = r;
                break;
            }

            switch (event) {
            // After the callback is posted the state returns to IDLE, so the connection remains
            // usable for further requests.
            case GET_PRODUCT_INDEX_OK:
                notifyProductIndex(ParameterFactory.create(0));
                stateHolder.setState(State.IDLE);
                break;

            case CONNECT_CANCEL:
                notifyProductIndex(lastResult);
                stateHolder.setState(State.DISCONNECTING);
                break;

            // A disconnect while waiting goes to NONE without calling productIndexCallback.
            case DISCONNECTED_DEVICE:
            case DISCONNECTING_DEVICE:
                stateHolder.setState(State.NONE);
                break;

            default:
                result = ParameterFactory.create(16);
                break;
            }

            break;

        case GET_DEVICE_SETTING:
            // Subclasses can take over any event here; the default returns code 16, so the cases
            // below run.
            r = processEvent(event, inParams);

            if (r.getFlags() != ParameterFactory.create(16).getFlags()) {
                result = r;
                break;
            }

            switch (event) {
            case GET_DEVICE_SETTING_OK:
                notifyDeviceSetting(ParameterFactory.create(0));
                stateHolder.setState(State.IDLE);
                break;

            case CONNECT_CANCEL:
                notifyDeviceSetting(lastResult);
                stateHolder.setState(State.DISCONNECTING);
                break;

            case DISCONNECTED_DEVICE:
            case DISCONNECTING_DEVICE:
                stateHolder.setState(State.NONE);
                break;

            default:
                result = ParameterFactory.create(16);
                break;
            }

            break;

        case GET_VITAL_DATA:
            r = handleEvent(event, inParams);

            if (r.getFlags() != ParameterFactory.create(16).getFlags()) {
                result = r;
                break;
            }

            switch (event) {
            // Every record restarts the 20-second timeout. A record bundle gets serialId and a
            // start time (now, if none was recorded) and is posted to the vital-data callback. A
            // null bundle only restarts the timeout.
            case GET_VITAL_DATA_OK:
            {
                startTimeout();
                ret = eLogKind.S;
                objects = new Object[1];
                objects[0] = inParams;

                if (inParams != null) {
                    inParams.putString("serialId", productIndex);
                    inParams.putSerializable("communicationStartTime", communicationStartTime != null ? communicationStartTime
                            : Calendar.getInstance());
                    vitalDataCount++;

                    aplHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            if (vitalDataCallback != null) {
                                DebugLog.eLogKind ret = eLogKind.S;
                                Object[] objects = new Object[4];
                                objects[0] = "vitalDatas[";
                                objects[1] = vitalDataCount;
                                objects[2] = "]=";
                                objects[3] = inParams;

                                vitalDataCallback.onGetVitalData(inParams, ParameterFactory.create(0));

                                ret = eLogKind.E;
                            }
                        }
                    });
                }

                ret = eLogKind.E;
            }
            break;

            case GET_VITAL_DATA_COMPLETED_OK:
                cancelTimeout();
                notifyVitalDataCompleted(ParameterFactory.create(0));

                // If the device status is still 3, the session goes through DISCONNECTING, so
                // processResult receives lastResult; otherwise it goes straight to NONE.
                if (ohqDevice.getStatus() == 3) {
                    stateHolder.setState(State.DISCONNECTING);
                } else {
                    stateHolder.setState(State.NONE);
                }

                break;

            case CONNECT_CANCEL:
                cancelTimeout();
                notifyVitalDataCompleted(lastResult);
                stateHolder.setState(State.DISCONNECTING);

                break;

            // A link drop before completion stops the timeout but, in the base cases, sends no
            // completion callback.
            case DISCONNECTING_DEVICE:
            case DISCONNECTED_DEVICE:
                cancelTimeout();
                stateHolder.setState(State.NONE);

                break;

            default:
                result = ParameterFactory.create(16);
                break;
            }

            break;

        case DISCONNECTING:
            // checkDisconnecting returns code 16 by default, so only disconnect events leave this
            // state; CONNECT_CANCEL returns code 16 here.
            r = checkDisconnecting();

            if (r.getFlags() != ParameterFactory.create(16).getFlags()) {
                result = r;
                break;
            }

            switch (event) {
            case DISCONNECTING_DEVICE:
            case DISCONNECTED_DEVICE:
                stateHolder.setState(State.NONE);
                break;

            default:
                result = ParameterFactory.create(16);
                break;
            }

            break;

        case GET_BATTERY_LEVEL:
            switch (event) {
            // Entering GET_VITAL_DATA makes update call requestVitalData and start the timeout.
            case GET_BATTERY_LEVEL_OK:
                stateHolder.setState(State.GET_VITAL_DATA);
                break;

            case CONNECT_CANCEL:
                notifyVitalDataCompleted(lastResult);
                stateHolder.setState(State.DISCONNECTING);
                break;

            case DISCONNECTING_DEVICE:
            case DISCONNECTED_DEVICE:
                stateHolder.setState(State.NONE);
                break;

            default:
                result = ParameterFactory.create(16);
                break;
            }

            break;

        case ENABLE_CURRENT_TIME:
            switch (event) {
            case ENABLE_CURRENT_TIME_OK:
            // Either signal ends the current-time step, after which battery handling runs exactly
            // as it does from IDLE.
            case WRITE_CHARACTERISTIC_OK:

                if (needsBatteryLevel()) {
                    stateHolder.setState(State.GET_BATTERY_LEVEL);
                } else {
                    stateHolder.setState(State.GET_VITAL_DATA);
                }

                break;

            case CONNECT_CANCEL:
                notifyVitalDataCompleted(lastResult);
                stateHolder.setState(State.DISCONNECTING);
                break;

            case DISCONNECTING_DEVICE:
            case DISCONNECTED_DEVICE:
                stateHolder.setState(State.NONE);
                break;

            default:
                result = ParameterFactory.create(16);
                break;
            }

            break;

        // Every State has a case above, so this runs only if a constant is added without one.
        default:
            OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "unknown process");
            result = ParameterFactory.create(16);
            break;
        }

        if (r != null && r.getFlags() != ParameterFactory.create(16).getFlags()) {
            result = r;
        }

        ret = eLogKind.E;
        objects = new Object[1];
        objects[0] = result;
        return result;
    }

    /**
     * Synchronized so that storing lastResult and the CONNECT_CANCEL transition happen as one step
     * relative to other changeState callers.
     */
    protected final synchronized BaseValue cancelWithResult(BaseValue result) {
        lastResult = result;
        return changeState(Event.CONNECT_CANCEL, null);
    }

    /**
     * Clears per-session callbacks, data and flags, and replaces outDeviceSettings with an empty
     * bundle. It does not change the state, the handlers, batteryLevel, currentTimeWritten,
     * vitalDataCount or the user settings.
     */
    protected synchronized void resetState() {
        DebugLog.eLogKind ret = eLogKind.S;
        lastResult = ParameterFactory.create(0);
        productIndex = null;
        userIds = null;
        scanCallback = null;
        dataCallback = null;
        productIndexCallback = null;
        deviceSettingCallback = null;
        vitalDataCallback = null;
        vitalDataCompletedCallback = null;
        communicationStartTime = null;
        inDeviceSettings = null;
        outDeviceSettings = new Bundle();
        connectError = false;
        resetPending = true;
        connectCancelled = false;
        currentTimeRequired = false;

        ret = eLogKind.E;
    }

    /**
     * The default accepts every connection, so sub code 3 moves NONE to IDLE at once; an override
     * with a non-zero low word keeps the state in NONE.
     */
    protected BaseValue checkReady() {
        return ParameterFactory.create(0);
    }

    /**
     * Called from update on entry to GET_DEVICE_SETTING; a result with a non-zero low word cancels
     * the session with that result.
     */
    protected abstract BaseValue requestDeviceSetting();

    /**
     * Called from update on entry to GET_VITAL_DATA, before the timeout starts; a result with a
     * non-zero low word cancels the session.
     */
    protected abstract BaseValue requestVitalData();

    protected BaseValue checkDisconnecting() {
        DebugLog.eLogKind ret = eLogKind.SE;
        return ParameterFactory.create(16);
    }

    /**
     * Removes any pending timeout first, so at most one is queued; it fires 20000 ms after the
     * last call.
     */
    protected void startTimeout() {
        DebugLog.eLogKind ret = eLogKind.S;
        cancelTimeout();
        stpHandler().postDelayed(timeoutTask, 20000);
        ret = eLogKind.E;
    }

    protected boolean isNotifyRequired() {
        return false;
    }

    /**
     * Takes this object's lock as well as the holder's lock, so a read waits for any changeState
     * in progress.
     */
    protected final synchronized State getState() {
        return stateHolder.getState();
    }

    /**
     * Runs on the state-machine thread, once for each setState and in order. It acts on newState
     * from the bundle, which can be older than getState() if another transition has happened
     * since. An entry action that returns a non-zero low word cancels the session.
     */
    @Override
    public void update(Observable observable, Object data) {
        DebugLog.eLogKind ret = eLogKind.S;
        BaseValue result = ParameterFactory.create(0);

        if (data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            Parcelable oldState = bundle.getParcelable("oldState");
            Parcelable newState = bundle.getParcelable("newState");

            OgscLog.logWarning("OGSCStpDevice", DebugLog.eLogKind.M, oldState, " => ", newState);

            if (oldState instanceof State && newState instanceof State) {
                switch ((State) newState) {
                case GET_PRODUCT_INDEX:
                    DebugLog.eLogKind eLogKind1 = eLogKind.S;
                    result = ParameterFactory.create(0);

                    final GattCharacteristicWrapper characteristic = findCharacteristic(productIndexCharacteristicUuid, productIndexServiceUuid);

                    // Without a system-id characteristic the id is derived from the device name,
                    // which must be exactly 17 characters: six two-digit hex pairs with five
                    // separators.
                    if (characteristic == null) {
                        final String systemId = ohqDevice.getName();

                        if (systemId == null || systemId.equals("") || systemId.length() != 17) {
                            OgscLog.logDebug("OGSCStpDevice", eLogKind.M, "SystemID is not found");
                            result = ParameterFactory.create(1);
                        } else {
                            // derive the product index from the "XX:XX:XX:XX:XX:XX" address
                            final byte[] reverseData = new byte[6];

                            // Characters i*3 and i*3+1 give byte i. Example: "AA:BB:CC:DD:EE:FF"
                            // gives bytes AA to FF; reversed, they give the hex "FFEEDDCCBBAA" in
                            // whatever case bytesToHex uses. The result is the first six
                            // characters, then "feff", then the last six.
                            for (int i = 0; i < 6; ++i) {
                                reverseData[i] = DataConvert.hexToBytes(systemId.substring(i * 3, (i * 3) + 2))[0];
                            }

                            final String macAddress = DataConvert.bytesToHex(DataConvert.reverseBytes(reverseData));
                            productIndex = macAddress.substring(0, 6) + "feff" + macAddress.substring(6, 12);

                            // Called directly from update; in GET_PRODUCT_INDEX this posts the
                            // callback and returns to IDLE.
                            changeState(Event.GET_PRODUCT_INDEX_OK, null);
                        }
                    } else {
                        // The read result arrives in onReadResultData, which stores productIndex
                        // and sends GET_PRODUCT_INDEX_OK.
                        result = ohqDevice.buildCharacteristicCommand(characteristic);
                    }

                    DebugLog.eLogKind eLogKind2 = eLogKind.E;
                    break;
                case GET_DEVICE_SETTING:
                    result = requestDeviceSetting();
                    break;
                case GET_VITAL_DATA:
                    result = requestVitalData();
                    // The timeout starts even when the request failed, but in that case the cancel
                    // below follows at once.
                    startTimeout();
                    break;
                case DISCONNECTING:
                    // Disconnection is started by handing the stored result to the device.
                    ohqDevice.processResult(lastResult);
                    break;
                case NONE:
                default:
                    break;
                }
            }

            if (!result.isLowWordZero()) {
                cancelWithResult(result);
            }
        }

        ret = eLogKind.E;
        Object[] objects = new Object[1];
        objects[0] = result;
    }

    /**
     * Parcelable because setState puts old and new states into a Bundle with putParcelable. A
     * state is written as its ordinal, so reordering the constants changes the parcelled values,
     * and an out-of-range int makes createFromParcel throw.
     */
    protected static enum State implements Parcelable
    {
        NONE,
        IDLE,
        GET_PRODUCT_INDEX,
        GET_DEVICE_SETTING,
        GET_VITAL_DATA,
        DISCONNECTING,
        GET_BATTERY_LEVEL,
        ENABLE_CURRENT_TIME;

        public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {

            @Override
            public State createFromParcel(Parcel source) {
                return State.values()[source.readInt()];
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ordinal());
        }
    }

    /**
     * Events that do not appear in changeState's cases reach only the handleEvent and processEvent
     * hooks; otherwise they return code 16.
     */
    protected static enum Event
    {
        CONNECTING_DEVICE,
        CONNECTED_DEVICE,
        DISCONNECTING_DEVICE,
        DISCONNECTED_DEVICE,
        GET_PRODUCT_INDEX,
        GET_PRODUCT_INDEX_OK,
        GET_DEVICE_SETTING,
        GET_DEVICE_SETTING_OK,
        GET_VITAL_DATA,
        GET_VITAL_DATA_OK,
        GET_VITAL_DATA_COMPLETED,
        GET_VITAL_DATA_COMPLETED_OK,
        CONNECT_CANCEL,
        SET_NOTIFICATION_OK,
        SET_NOTIFICATION_NG,
        SET_NOTIFICATION_RETRY,
        READ_CHARACTERISTIC_OK,
        READ_CHARACTERISTIC_NG,
        READ_CHARACTERISTIC_RETRY,
        WRITE_CHARACTERISTIC_OK,
        WRITE_CHARACTERISTIC_NG,
        WRITE_CHARACTERISTIC_RETRY,
        ENABLE_CURRENT_TIME_OK,
        GET_BATTERY_LEVEL_OK,
        GLP_CHECK_STORED_RECORD_NUM_OK,
        GLP_CHECK_UNSEND_STORED_RECORD_NUM_OK,
        GLP_CHECK_FEATURE_OK,
        GLP_CHANGE_MEASUREMENT,
        GLP_CHANGE_MEASUREMENT_CONTEXT,
        GLP_CHANGE_FEATURE,
        GLP_CHANGE_RACP,
        BLP_CHECK_FEATURE_OK,
        BLP_CHANGE_MEASUREMENT,
        BLP_CHANGE_FEATURE,
        PLXP_CHANGE_PLX_FEATURES,
        PLXP_CHANGE_PLX_SPOTCHECKMEASUREMENT,
        PLXP_CHANGE_RACP;
    }

    /**
     * An inner class, so it can post to the outer object's state-machine handler.
     */
    protected final class ObservableState<T extends Parcelable> extends Observable
    {
        private T state = null;

        public ObservableState(T initialState) {
            state = initialState;
        }

        public synchronized final T getState() {
            return state;
        }

        /**
         * The new state is stored at once, under the holder's lock, but observers are told later
         * on the state-machine thread. setChanged is called in the runnable, so each post triggers
         * its own notifyObservers, which clears the changed flag again.
         */
        public synchronized final void setState(T newState) {
            final Bundle param = new Bundle();
            param.putParcelable("oldState", state);
            param.putParcelable("newState", newState);
            state = newState;
            stpHandler().post(new Runnable() {
                @Override
                public void run() {
                    setChanged();
                    notifyObservers(param);
                }
            });
        }
    }
}
