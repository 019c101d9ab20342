/*
 * Runs one device session over an OHQ connection as a hierarchical event state machine. The public
 * methods turn caller requests into CMD_ events, the communicator's listeners turn link changes
 * and replies into EVT_ events, and the actions turn reply outcomes into INNER_EVT_ events. The
 * constructor only creates the actions, guards and providers; getStateMachine wires them into
 * states on first use and starts the handler thread that every caller callback is posted to. A
 * request can pass CHECKING_MEMORY_MAP only after CMD_SET_DEVICE_PARAMETER has loaded the
 * definition tables, memory map and model. Within a session, the requests and responseQueue lists
 * hold the frames still waiting for a reply, and each exchange state moves on only when its list
 * is empty.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.OhqSupport;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.Crc16;
import action.ResultListener;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import java.util.ArrayList;
import java.util.Calendar;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet1;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet2;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnBytesCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnBytesResultCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCompletedCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnResponseCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnResultCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.CommandFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqConnection;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.BundleCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.PacketCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.ResponseCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.StateListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityMarker;
import action.Action;
import action.ActionBase;
import action.Guard;
import action.IntProvider;
import action.ResultListener;
import statemachine.EventStateMachine;
import statemachine.InitialState;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import app.ble.gatt2.GattFlags;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ConnectModes;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ParameterFactory;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.EquipmentParamIds;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.DeviceInfoKeys;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.MessageFlags;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.DataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.ServiceFlagsHigh;
import android.os.Parcelable;
import android.os.HandlerThread;
import statemachine.BranchState;
import statemachine.ChoiceState;
import statemachine.JunctionState;
import statemachine.StartupState;
import statemachine.StateGroup;
import statemachine.Transaction;
import android.os.Build;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.ErrorInfo;


/**
 * Each public method returns a BaseValue code at once: 0 when the event was accepted, 1 when there
 * is no communicator, 2 for a bad argument, 13 for a negative user ID and 16 when the state
 * machine refused the event. Results arrive later through the callbacks. Most other fields are
 * per-session data that resetState or resetSettings put back to their defaults.
 */
public class OGSCManager implements OgscDevice {
    /** ログにクラス名を出力するためのタグ */
    private static final String CLASS_NAME_TAG = "m";

    /** 空bytes */
    private static final byte[] EMPTY_BYTES = new byte[16];

    /**
     * Stays null until getStateMachine starts the HandlerThread, and postToHandler drops runnables
     * while it is null. issueEvent calls getStateMachine before the event is handled, so by the
     * time an action posts a callback the handler exists.
     */
    private Handler handler;

    /** ログ出力に使用するキー */
    String logTag = CLASS_NAME_TAG;

    private UtilityMarker utility = new UtilityMarker();

    /**
     * Obtained from the OhqCommand in the constructor. Every public method returns code 1 when it
     * is null, while the actions use it without a check.
     */
    private OhqConnection communicator = null;

    /**
     * Holds the four definition tables and the memory map loaded by setDeviceInfoAction.
     * checkMemoryMapAction rejects a request while any of the tables is empty. Its sbccSeed is
     * filled from the product index and its parity counters are read by sendTrackingLog.
     */
    private MemoryMapAnalyzer memoryMap = null;

    /**
     * Shared preferences named OGSCWlpDevice. saveTimeSettingDiff writes a five-entry ring of
     * time-setting delays here, and prepareTimeSetting averages those entries.
     */
    private SharedPreferences preferences = null;

    /**
     * Last connection state reported to connectCallback, numbered 1 to 4 as notifyStateAction maps
     * DISCONNECTED, CONNECTING, CONNECTED and DISCONNECTING. A notification is posted only when
     * the newly entered state gives a different number.
     */
    private int connectState = 1;

    /**
     * Caller options. setDeviceInfoAction copies in only the keys this bundle already has, so
     * createDefaultEquipmentBundle decides which device-info keys are accepted. The bundle also
     * receives a copy of the device definition under ogscEquipmentDefinitionInfo, and
     * getWaitTimeSeconds reads its func_ entries.
     */
    private Bundle defaultSettings = createDefaultEquipmentBundle();

    /**
     * Model flags and sizes. The defaults come from createDefaultSettingsBundle and are then
     * overlaid by parseDeviceDefinition's result. The guards, frame lengths, retry counts and
     * connect type are all read from here.
     */
    private Bundle commandParameters = createDefaultSettingsBundle();

    /**
     * Parsed memory_map section from parseMemoryMap, returned by getDeviceBundle. The read and
     * write addresses, block sizes and data pointer limits all come from here, and resetSettings
     * empties it.
     */
    private Bundle bundle = new Bundle();

    private ArrayList<OhqFrame> commandQueue = new ArrayList<OhqFrame>();

    /**
     * System commands accepted by the communicator and still waiting for a reply. sendSysCommand
     * adds them, removeSysRequestAction removes them, receiveSysCommandAction ignores replies for
     * frames not listed, and isSysRequestEmptyGuard lets a state move on once the list is empty.
     */
    private ArrayList<CommandFrame> responseQueue = new ArrayList<CommandFrame>();

    private byte[] lastData = null;

    private String deviceName = null;

    private boolean enabled = true;

    /**
     * Set by markBusy and by convertBlockData when an SBCC check fails. While enabled is also
     * true, buildDeviceSetting adds an entry under key d with data 0 to user 0 of the reported
     * setting.
     */
    private boolean busy = false;

    private byte[] dataBuffer = null;

    private Bundle memoryMapBundle = null;

    /**
     * Compared with readIndexBinary by collectUpdateBlocks. While it is the empty array that
     * resetState gives it, compareBytes finds it too short and returns false, so every optional
     * block counts as changed and gets written.
     */
    private byte[] memoryMap2 = null;

    private Bundle responseBundle = null;

    /**
     * Third CMD_SET_DEVICE_SETTING argument, which is setTimeSetting's displayChange. When it is
     * true, updateDeviceSettingAction also clears the unsent counts of the users in pendingIds
     * inside the data to be written.
     */
    private boolean clearUnsentFlag = true;

    /**
     * Caller's time setting from CMD_SET_DEVICE_SETTING. prepareTimeSetting sets its isSetting
     * flag, saveTimeSettingDiff measures the delay from its set time, and both completion
     * notifications hand it back to the caller.
     */
    private OCLTimeSetting timeSetting = null;

    /**
     * Target device time computed by prepareTimeSetting when adjust_updateTime_support is on.
     * getTimeSettingWait waits until this time before the access end is sent.
     */
    private Calendar calendar = null;

    /**
     * System.nanoTime taken when the read index was parsed. prepareTimeSetting advances the device
     * time it read by the whole seconds elapsed since then before comparing it with the new time.
     */
    private long lastTimestamp2 = 0;

    /**
     * End frame last accepted by sendAccessEndAction. hasPendingAccessEnd reports it as pending
     * while its status is not 1.
     */
    private OhqFrame accessEndCommand = null;

    /** デバイス詳細情報 */
    private Bundle deviceDetails = new Bundle();

    /**
     * User IDs of the current CMD_READ_MEASUREMENT. They choose the users filterUserData keeps,
     * the users createUnsentUserIdsAction checks for unsent data, and the users whose unsent
     * counts are cleared when settings are written.
     */
    private ArrayList<Integer> pendingIds = new ArrayList<Integer>();

    /**
     * Second CMD_READ_MEASUREMENT argument, a bundle keyed by user ID. While it is null,
     * getMaxBlockSize returns 65536 for every index.
     */
    private Bundle pendingParams = null;

    /**
     * Fifth CMD_READ_MEASUREMENT argument, which is readMeasurement's firstCallFlag. When it is
     * false, makeMeasurementCommandsAction reverses the read list, storeMeasurementAction puts
     * each chunk in front, and readVitalBlock counts records from the end of the stored binary.
     */
    private boolean forwardOrder = true;

    private ArrayList<Integer> readIndexes = new ArrayList<Integer>();

    /**
     * Vital data index IDs still to be read for the user that selectNextUserAction picked, with
     * dependent indexes placed before their parent. makeMeasurementCommandsAction takes them from
     * the front one at a time.
     */
    private ArrayList<Integer> pendingIndexIds = new ArrayList<Integer>();

    private ArrayList<OhqFrame> identifierList = new ArrayList<OhqFrame>();

    private int retryCount = 0;

    private Bundle measurementData = null;

    private Bundle extraBundle = null;

    /**
     * Time of the last access start. parseMeasurementAction stores it in each vital data bundle,
     * using the current time when it is null, and deliverLog sends it with a log.
     */
    private Calendar communicationStartTime = null;

    /**
     * Count of vital data notifications. notifyVitalData raises it even when there is no callback,
     * and the count is logged at completion. resetState does not set it back.
     */
    private int vitalDataCount = 0;

    private boolean isCancelled = false;

    /**
     * User entries given to registerUsers, padded there to CONST_AGREEMENT_MAX. Entry i sets bit i
     * of the notify-enable value in buildFlagsCommand and fills the parameters from 131 + 5 * i
     * onward in createUserInfoCommands.
     */
    private ArrayList<UserInfo> flagList = null;

    /**
     * Frames whose data calculateCommandChecksum joins for its CRC; resetState empties the list.
     */
    private ArrayList<CommandFrame> commands = new ArrayList<CommandFrame>();

    /**
     * CRC-16 from calculateCommandChecksum, or 0 after resetState. receiveSysCommandAction passes
     * it to checkCrc for every system reply it accepts.
     */
    private int sequenceNumber = 0;

    private byte[] rawData = null;

    /**
     * Connection-state callback from CMD_CONNECT, used by notifyStateAction. resetState leaves it
     * in place, so it stays set between sessions until the next connect replaces it.
     */
    private OGSCOnResultCallback connectCallback = null;
    private OGSCOnDataCallback errorListener = null;
    private OGSCOnGetProductIndexCallback productIndexCallback = null;
    private OGSCOnGetDeviceSettingCallback deviceSettingCallback = null;
    private OGSCOnGetVitalDataCallback vitalDataCallback = null;
    private OGSCOnGetVitalDataCompletedCallback vitalDataCompletedCallback = null;
    private OGSCOnResponseCallback connectCallback2 = null;
    private OGSCOnBytesResultCallback errorCallback = null;
    private OGSCOnBytesCallback progressListener = null;

    /**
     * 通信接続状態変化通知
     */
    private DataCallback streamListener;

    /**
     * Handed to the communicator by prepareConnectAction. The event numbers map onto the same 1 to
     * 4 numbering that connectState uses. The status argument is ignored, and any other event
     * number is dropped.
     */
    private PacketCallback connectionEventListener = new PacketCallback() {
        @Override
        public final void onPacket(int sequence, int event, int status, BaseValue result) {
            switch (event) {
            case 2: // WL通信接続中
                issueEvent("EVT_CONNECTING", result);
                break;
            case 3:  // WL通信接続完了
                issueEvent("EVT_CONNECTED", result);
                break;
            case 1:    // WL通信接続解除完了
                issueEvent("EVT_DISCONNECTED", result);
                break;
            case 4:   // WL通信接続解除中
                issueEvent("EVT_DISCONNECTING", result);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Receives the device detail lookups started by requestDeviceIdAction and
     * setFirmwareTargetsAction. On success the values are merged into deviceDetails under its lock
     * before EVT_DEVICE_DETAILS_SUCCESS is issued, so setDeviceIdAction and buildDeviceSetting
     * find them when that event is handled.
     */
    private BundleCallback deviceDetailsListener = new BundleCallback() {
        @Override
        public final void onBundle(Bundle bundle, BaseValue result) {
            if (result.isLowWordZero()) {
                synchronized (deviceDetails) {
                    deviceDetails.putAll(bundle);
                }
                issueEvent("EVT_DEVICE_DETAILS_SUCCESS");
            } else {
                issueEvent("EVT_DEVICE_DETAILS_ERROR", result);
            }
        }
    };

    /**
     * Forwards system replies as [result, frame], the argument order that receiveSysCommandAction
     * checks.
     */
    private StateListener sysResponseListener = new StateListener() {
        @Override
        public final void onStateChanged(CommandFrame frame, BaseValue result) {
          issueEvent("EVT_SYS_COM_RES", result, frame);
        }
    };

    /**
     * Forwards WL replies as [result, frame], the argument order that receiveWlCommandAction
     * checks.
     */
    private ResponseCallback wlResponseListener = new ResponseCallback() {
        @Override
        public final void onResponse(OhqFrame frame, BaseValue result) {
          issueEvent("EVT_WL_COM_RES", result, frame);
        }
	};

    private OGSCEquipmentParameterSet1 equipmentParameterSet1;
    private OGSCEquipmentParameterSet2 equipmentParameterSet2;
    private String textValue;
    private BaseValue lastResult;
    private boolean stateFlag;
    private int firstNumber;
    private int secondNumber;
    private Action firstAction;
    private Action secondAction;
    private Action thirdAction;
    private Action fourthAction;
    private Action fifthAction;
    private Action sixthAction;
    private Action seventhAction;
    private Action eighthAction;
    private Action ninthAction;
    private Action tenthAction;
    private Action eleventhAction;
    private Action twelfthAction;
    private Action thirteenthAction;
    private Action fourteenthAction;
    private Action fifteenthAction;
    private Action sixteenthAction;
    private Action seventeenthAction;
    private Action eighteenthAction;
    private ActionBase firstActionBase;
    private ActionBase secondActionBase;
    private Action nineteenthAction;
    private Action twentiethAction;
    private Action twentyFirstAction;
    private Action twentySecondAction;
    private Action twentyThirdAction;
    private Action twentyFourthAction;
    private Action twentyFifthAction;
    private Action twentySixthAction;
    private ActionBase thirdActionBase;
    private Action twentySeventhAction;
    private Action twentyEighthAction;
    private Action twentyNinthAction;
    private Action thirtiethAction;
    private Action thirtyFirstAction;
    private Action selectNextUserAction;
    private ActionBase fourthActionBase;
    private ActionBase fifthActionBase;
    private Action storeMeasurementAction;
    private Action parseMeasurementAction;
    private Action finishMeasurementAction;
    private Action notifyVitalDataCompletedAction;
    private Action setDeviceSettingRequestAction;
    private Action updateDeviceSettingAction;
    private ActionBase writeWriteIndexAction;
    private Action applyWriteIndexAction;
    private Action setFirmwareTargetsAction;
    private Action setNotifySettingRequestAction;
    private ActionBase sendAccessStartBleAction;
    private Action makeNotifyCommandsAction;
    private ActionBase writeNotifySettingAction;
    private Action notifySetNotifySettingAction;
    private Action setTaskCommandRequestAction;
    private ActionBase sendSingleTaskCommandAction;
    private Action notifyTaskCommandAction;
    private Action clearRequestsAction;
    private ActionBase sendAccessEndBleAction;
    private ActionBase sendAccessEndAction;
    private Action notifySetDeviceSettingAction;
    /**
     * These guards and the providers below are created in the constructor and attached by
     * getStateMachine. Each guard only reads fields, except canKeepConnectionGuard, which can
     * reset lastResult.
     */
    private Guard isWlRequestEmptyGuard;
    private Guard isSysRequestEmptyGuard;
    private Guard isBleAccessStartedGuard;
    private Guard hasProductIndexGuard;
    private Guard hasDeviceIdGuard;
    private Guard hasProductIndexCallbackGuard;
    private Guard hasDeviceSettingCallbackGuard;
    private Guard hasVitalDataCallbackGuard;
    private Guard canKeepConnectionGuard;
    private Guard hasWlIdGuard;
    private Guard supportsFirmwareUpdateGuard;
    private Guard hasDeviceSettingGuard;
    private Guard hasUnsentUserGuard;
    private Guard hasUnsentIndexGuard;
    private ResultListener stateChangeListener;
    private IntProvider cancelDelayProvider;
    private InitialState initialState;
    private EventStateMachine firstStateMachine;
    private EventStateMachine secondStateMachine;
    private EventStateMachine thirdStateMachine;
    private EventStateMachine fourthStateMachine;
    private IntProvider connectTimeoutProvider;
    private long timeValue;
    private ArrayList<String> stringList;

    /**
     * WL frames accepted by the communicator and waiting for a reply. sendWlCommand adds them,
     * removeWlRequestAction removes them, receiveWlCommandAction ignores replies for frames not
     * listed, and isWlRequestEmptyGuard lets every WL exchange state move on once it is empty.
     * resetState does not replace this list; clearRequestsAction empties it.
     */
    private ArrayList<OhqFrame> requests = new ArrayList<>();

    /**
     * Payload of the access-start reply, set by storeProductIndexAction. hasProductIndexGuard
     * sends a WL access end only when this is set.
     */
    private byte[] productIndexBinary = null;

    /**
     * 機器ID
     */
    private String equipmentId = null;

    /**
     * True when equipmentId came from the product index, and false after requestDeviceIdAction
     * asked the communicator instead. shouldUseFlags returns this value.
     */
    private boolean isProductIndexRead = true;
    /**
     * Read-index bytes. clearReadIndexAction empties it, storeReadIndexAction appends each reply
     * payload, and parseReadIndexAction reverses it in place. Unsent counts, data pointers and the
     * bytes to be written are all taken from it afterwards.
     */
    private byte[] readIndexBinary = null;
    /**
     * Settings decomposed from the read index and filtered by filterUserData. A non-empty value
     * makes BRANCH_DEVICE_SETTING skip reading the read index.
     */
    private Bundle deviceSetting = null;
    /**
     * Bytes prepared by updateDeviceSettingAction. writeWriteIndexAction reverses and writes them,
     * and applyWriteIndexAction decomposes them again.
     */
    private byte[] writeIndexBinary = null;
    /**
     * Settings to write from CMD_SET_DEVICE_SETTING. updateSettingCounters and prepareTimeSetting
     * edit it before the write, and applyWriteIndexAction replaces it with the decomposed written
     * bytes.
     */
    private Bundle writeIndex = null;
    private Calendar deviceTime = null;
    private long accessStartNanoTime = 0L;
    private Bundle deviceIds = new Bundle();

    /**
     * Requested users that have unsent data. createUnsentUserIdsAction builds the list and
     * selectNextUserAction takes users from the front; hasUnsentUserGuard loops until the list is
     * empty.
     */
    private ArrayList<Integer> unsentUserIds = new ArrayList<>();

    /**
     * Read frames for currentIndexId, built by makeMeasurementCommandsAction and drained by
     * readMeasurementAction.
     */
    private ArrayList<OhqFrame> measurementCommands = new ArrayList<>();

    /**
     * 利用者インデックス
     */
    private int currentIndexId = 0;

    /**
     * Received measurement bytes per vital data index, keyed by the index ID as a string. It is
     * also the lock object of storeMeasurementAction and readVitalBlock, so prepareVitalDataRead
     * must create it before any reply is stored.
     */
    private Bundle measurementBinaries = null;
    /**
     * For each index ID, the list of vital data bundles already handed out. Its size is the next
     * record number getVitalDataBlocks reads, so adding to the list advances
     * parseMeasurementAction's loop.
     */
    private Bundle vitalDataBundles = null;
    /**
     * Set after an accepted BLE access start and cleared after an accepted BLE access end.
     * isBleAccessStartedGuard sends the BLE access end only while it is set.
     */
    private boolean bleAccessStarted = false;
    private ArrayList<UserInfo> notifySettings = null;
    private ArrayList<CommandFrame> notifySettingCommands = new ArrayList<>();
    private byte[] taskCommandData = null;
    private OGSCOnDataCallback dataCallback = null;
    private OGSCOnResponseCallback notifySettingCallback = null;
    private OGSCOnBytesResultCallback taskCommandCallback = null;
    private OGSCOnBytesCallback streamCallback = null;

    private OGSCEquipmentParameterSet1 parameterSet1;
    private OGSCEquipmentParameterSet2 parameterSet2;
    private String definitionFolderName;

    /**
     * 接続フラグ
     */
    private boolean connectionFlag;

    /**
     * First CMD_CONNECT argument. Mode 1 makes canKeepConnectionGuard refuse to keep the link.
     */
    private int connectMode;

    /**
     * リトライ回数(接続処理用)
     */
    private int errorCount;

    /**
     * The actions from here on are anonymous classes created in the constructor; getStateMachine
     * attaches them to states and transitions.
     */
    private Action terminateAction;
    private Action notifyStateAction;
    private Action setDeviceInfoAction;
    private Action prepareConnectAction;
    private Action connectAction;
    private Action disconnectAction;
    private Action cleanupAction;
    private Action storeResultAction;
    private Action removeWlRequestAction;
    private Action removeSysRequestAction;
    private Action receiveWlCommandAction;
    private Action receiveSysCommandAction;
    private Action resetStateAction;
    private Action streamingAction;
    private Action clearCallbacksAction;
    private Action setAccessStartCommandAction;
    private Action countRetryAction;
    private Action setProductIndexCallbackAction;
    private ActionBase checkMemoryMapAction;
    private ActionBase sendAccessStartAction;
    private Action storeProductIndexAction;
    private Action checkProductIndexAction;
    private Action requestDeviceIdAction;
    private Action setDeviceIdAction;
    private Action notifyProductIndexAction;
    private Action notifyIgnoreErrorAction;
    private Action setDeviceSettingCallbackAction;
    private Action clearReadIndexAction;
    private ActionBase readReadIndexAction;
    private Action storeReadIndexAction;
    private Action parseReadIndexAction;
    private Action notifyDeviceSettingAction;
    private Action setVitalDataRequestAction;
    private Action createUnsentUserIdsAction;
    private ActionBase makeMeasurementCommandsAction;

    /**
     * Creates every listener, action, guard and provider but no states; the state machine and
     * handler thread are built by getStateMachine when the first event is issued. The
     * communicator, preferences and analyzer are assigned only after the actions exist, which
     * works because the actions read these fields when they run, not when they are created.
     */
    protected OGSCManager(OhqCommand service) {
        // Only successful stream data becomes EVT_ON_STREAM_SUCCESS, carrying [data, result] in
        // the order streamingAction checks. A failure is only logged.
        streamListener = new DataCallback() {
            @Override
            public final void onData(byte[] data, BaseValue result) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                Object[] logArgs = {data, ",", result};
                if (result.isLowWordZero()) {
                    OGSCManager.this.issueEvent("EVT_ON_STREAM_SUCCESS", new Object[]{data, result});
                } else {
                    OgscLog.logDebug(OGSCManager.this.logTag, DebugLog.eLogKind.M, "streaming failed:", result);
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        parameterSet1 = OGSCEquipmentParameterSet1.PATTERN_0;
        parameterSet2 = OGSCEquipmentParameterSet2.PATTERN_0;
        definitionFolderName = null;
        lastResult = ParameterFactory.create(0);
        connectionFlag = false;
        connectMode = 0;
        errorCount = 0;
        // Entry action of DISCONNECTED. It reports the session result through sendTrackingLog,
        // detaches the system and WL reply listeners, and resets both session and device state, so
        // the next session needs CMD_SET_DEVICE_PARAMETER again before checkMemoryMapAction
        // accepts a request. The connection-event and stream listeners stay attached. Without
        // exactly one BaseValue argument it does nothing.
        terminateAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{BaseValue.class}, args)) {
                    return;
                }
                BaseValue result = (BaseValue) args[0];
                // A session that went through FINISH_COMMUNICATION at least once reports flagZero
                // instead of its own flags.
                if (OGSCManager.this.errorCount > 0) {
                    result.setFlags(GattFlags.flagZero);
                }
                sendTrackingLog(OGSCManager.this, result);
                OGSCManager.this.communicator.setConnectionListener((StateListener) null);
                OGSCManager.this.communicator.setExtendedListener((ResponseCallback) null);
                OGSCManager.this.resetState();
                OGSCManager.this.resetSettings();
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Entry action of each of the four top states. It maps the active state to 1 to 4 and
        // posts connectCallback.onResult only when that number differs from connectState. Example:
        // going from CONNECTED to DISCONNECTED posts onResult(3, 1, 1, result).
        notifyStateAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                BaseValue stateResult = ParameterFactory.create(0);
                int fromState = OGSCManager.this.connectState;
                int toState = OGSCManager.this.connectState;
                if (OGSCManager.this.disconnectedState.isActive()) {
                    // Only when DISCONNECTED is entered from another state is the event's first
                    // argument reported. With shouldUseFlags true, a flagSix or flagThirtySeven
                    // result is replaced by lastResult's flags, or by flagZero when lastResult
                    // succeeded.
                    if (fromState != 1) {
                        stateResult = (BaseValue) args[0];
                        if (OGSCManager.this.shouldUseFlags() && (stateResult.getFlags() == GattFlags.flagSix
                                || stateResult.getFlags() == GattFlags.flagThirtySeven)) {
                            stateResult.setFlags(OGSCManager.this.lastResult.isLowWordZero()
                                    ? GattFlags.flagZero : OGSCManager.this.lastResult.getFlags());
                        }
                    }
                    toState = 1;
                } else if (OGSCManager.this.connectingState.isActive()) {
                    toState = 2;
                } else if (OGSCManager.this.connectedState.isActive()) {
                    toState = 3;
                } else if (OGSCManager.this.disconnectingState.isActive()) {
                    toState = 4;
                }
                if (fromState != toState) {
                    // 変更時のみ通知。
                    OGSCOnResultCallback callback = OGSCManager.this.connectCallback;
                    int newState = toState;
                    BaseValue notifyResult = stateResult;
                    OGSCManager.this.postToHandler(new Runnable() {
                        @Override
                        public final void run() {
                            if (callback != null) {
                                OgscLog.logTaggedInfo(OGSCManager.this.logTag, "callback.onConnectStateChange", DebugLog.eLogKind.S,
                                        Integer.valueOf(fromState), ",", Integer.valueOf(newState), ",", Integer.valueOf(1), ",", notifyResult);
                                callback.onResult(fromState, newState, 1, notifyResult);
                                OgscLog.logTaggedInfo(OGSCManager.this.logTag, "callback.onConnectStateChange", DebugLog.eLogKind.E);
                                return;
                            }
                            OgscLog.logTaggedError(OGSCManager.this.logTag, "notifyState", DebugLog.eLogKind.M, "callback is null.");
                        }
                    });
                }
                OGSCManager.this.connectState = toState;
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Handles CMD_SET_DEVICE_PARAMETER in DISCONNECTED and WAITING_REQUEST. A folder path
        // takes precedence over an equipment name for loading the four tables. A definition bundle
        // inside deviceInfo takes precedence over the sys file in the folder. When neither a
        // definition bundle nor a folder path is given, the memory map and model stay as they
        // were.
        setDeviceInfoAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{Bundle.class}, args)) {
                    return;
                }
                Bundle deviceInfo = (Bundle) args[0];
                // Only keys that defaultSettings already holds are copied, while the whole
                // deviceInfo still goes to the communicator.
                OGSCManager.this.defaultSettings.putAll(BundleUtils.retainKeys(deviceInfo, OGSCManager.this.defaultSettings.keySet()));
                OGSCManager.this.communicator.buildBundleCommand(deviceInfo);
                String folderPath = deviceInfo.getString("wlpDefinitionFolderPath");
                if (folderPath != null) {
                    // Only the last path segment is kept: wlpDefinitionFolderPath a/b/defs gives
                    // definitionFolderName defs.
                    String[] segments = folderPath.split("/", 0);
                    if (segments.length != 0) {
                        OGSCManager.this.definitionFolderName = segments[segments.length - 1];
                    }
                }
                MemoryMapAnalyzer analyzer;
                Bundle systemInfo;
                if (folderPath != null) {
                    // フォルダ指定時。
                    analyzer = OGSCManager.this.memoryMap;
                    DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
                    DebugLog.eLogKind messageKind = DebugLog.eLogKind.M;
                    (new Object[1])[0] = folderPath;
                    JsonBundleLoader loader = new JsonBundleLoader();
                    // Table numbers 0 to 3 fill userInfoMaps, userValueMaps, vitalDataIndexMaps
                    // and settings in that order. formatVersion defaults to 1 when the settings
                    // lack it.
                    analyzer.userInfoMaps = loader.loadFromFolder(folderPath, 0);
                    analyzer.userValueMaps = loader.loadFromFolder(folderPath, 1);
                    analyzer.vitalDataIndexMaps = loader.loadFromFolder(folderPath, 2);
                    systemInfo = loader.loadFromFolder(folderPath, 3);
                    analyzer.settings = systemInfo;
                    analyzer.formatVersion = analyzer.settings.getInt("formatVersion", 1);
                    DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                } else if (deviceInfo.containsKey("ogscEquipmentName")) {
                    // 機器名指定時。
                    analyzer = OGSCManager.this.memoryMap;
                    String equipmentName = deviceInfo.getString("ogscEquipmentName");
                    DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
                    OgscLog.logWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, equipmentName);
                    JsonBundleLoader loader = new JsonBundleLoader();
                    analyzer.userInfoMaps = loader.loadResource(equipmentName, 0);
                    analyzer.userValueMaps = loader.loadResource(equipmentName, 1);
                    analyzer.vitalDataIndexMaps = loader.loadResource(equipmentName, 2);
                    systemInfo = loader.loadResource(equipmentName, 3);
                    analyzer.settings = systemInfo;
                    analyzer.formatVersion = analyzer.settings.getInt("formatVersion", 1);
                    DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                }
                Bundle deviceDefinition = deviceInfo.getBundle("ogscEquipmentDefinitionInfo");
                // An empty definition bundle counts as absent. In that case the sys file is read
                // only when a folder path was given.
                if (deviceDefinition == null || deviceDefinition.isEmpty()) {
                    if (folderPath != null) {
                        new SysFileLoader();
                        deviceDefinition = SysFileLoader.loadSysFile(folderPath);
                        OGSCManager.this.memoryMap.setMemoryMap(deviceDefinition);
                    }
                } else {
                    OGSCManager.this.memoryMap.setMemoryMap(deviceDefinition);
                }
                if (deviceDefinition != null) {
                    // Only the ohq_parameter keys present in the definition reach the
                    // communicator, and no bundle is sent when that section is missing.
                    Bundle connectionSettings = createOhqParameter(OGSCManager.this, deviceDefinition);
                    if (connectionSettings != null) {
                        OGSCManager.this.communicator.buildBundleCommand(connectionSettings);
                    }
                    // The copy stored in defaultSettings gets model and memory_map entries holding
                    // commandParameters and bundle. getWaitTimeSeconds later reads its func_
                    // command entries.
                    Bundle updateInfo = BundleUtils.deepCopy(deviceDefinition);
                    OGSCManager.this.defaultSettings.putBundle("ogscEquipmentDefinitionInfo", updateInfo);
                    updateInfo.putBundle("model", OGSCManager.this.commandParameters);
                    updateInfo.putBundle("memory_map", OGSCManager.this.bundle);
                    Bundle newModel = parseDeviceDefinition(OGSCManager.this, deviceDefinition);
                    synchronized (OGSCManager.this.commandParameters) {
                        // parseDeviceDefinition returns null for a bad number in the model
                        // section. commandParameters is then emptied, defaults included, and
                        // checkMemoryMapAction fails with code 12. Keys the model section leaves
                        // out keep their previous values.
                        if (newModel == null) {
                            OGSCManager.this.commandParameters.clear();
                        } else {
                            OGSCManager.this.commandParameters.putAll(newModel);
                        }
                    }
                    Bundle newMemoryMap = OGSCManager.this.parseMemoryMap(deviceDefinition);
                    // A memory map that fails parseMemoryMap empties bundle, and
                    // checkMemoryMapAction then fails with code 15.
                    if (newMemoryMap == null) {
                        OGSCManager.this.bundle.clear();
                    } else {
                        OGSCManager.this.bundle.putAll(newMemoryMap);
                    }
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Added to the CMD_CONNECT transition next to connectAction and given the same five
        // sendCommand values. It keeps the mode and callbacks, attaches all four listeners, and
        // sends the BLE connection parameters.
        prepareConnectAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{Integer.class, byte[].class, Integer.class,
                        OGSCOnResultCallback.class, OGSCOnDataCallback.class}, args)) {
                    return;
                }
                OGSCManager.this.connectMode = (Integer) args[0];
                OGSCManager.this.connectCallback = (OGSCOnResultCallback) args[3];
                OGSCManager.this.dataCallback = (OGSCOnDataCallback) args[4];
                OGSCManager.this.communicator.setCallback(OGSCManager.this.connectionEventListener);
                OGSCManager.this.communicator.setConnectionListener(OGSCManager.this.sysResponseListener);
                OGSCManager.this.communicator.setExtendedListener(OGSCManager.this.wlResponseListener);
                OGSCManager.this.communicator.setStreamListener(OGSCManager.this.streamListener);
                applyConnectionParameters(OGSCManager.this);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Maps sendCommand's commandID to an OHQ mode, then passes the send data, the model
        // connect_type and sendCommand's timeout to the communicator.
        connectAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{Integer.class, byte[].class, Integer.class,
                        OGSCOnResultCallback.class, OGSCOnDataCallback.class}, args)) {
                    return;
                }
                int mode = ConnectModes.toOhqMode((Integer) args[0]);
                byte[] connectData = (byte[]) args[1];
                int option = (Integer) args[2];
                int connectType = OGSCManager.this.commandParameters.getInt("connect_type");
                BaseValue result = OGSCManager.this.communicator.buildDataCommand(mode, connectData, connectType, option);
                // A refused connect issues INNER_EVT_COMMUNICATE_ERROR. In CONNECTING that stores
                // the result and returns through the disconnect junction to DISCONNECTED.
                if (!result.isLowWordZero()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "connect", DebugLog.eLogKind.M, "connect error.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                    return;
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Runs on CMD_DISCONNECT while connecting and when the CANCELING delay expires; it hands
        // lastResult to the communicator's processResult.
        disconnectAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.communicator.processResult(OGSCManager.this.lastResult);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Records that the caller asked to disconnect. It is attached to CMD_DISCONNECT in
        // CONNECTING, COMMUNICATION and FINISH_COMMUNICATION.
        cleanupAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.releaseConnection();
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Keeps the error of an error event as lastResult, which the notifications, the access end
        // and canKeepConnectionGuard read later. A first argument that is not a BaseValue leaves
        // lastResult unchanged.
        storeResultAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                Object lastArg = args[0];
                if (lastArg != null && lastArg instanceof BaseValue) {
                    OGSCManager.this.lastResult = (BaseValue) lastArg;
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                (new Object[1])[0] = OGSCManager.this.lastResult;
            }
        };
        // Drops the replied frame from requests under its lock, so isWlRequestEmptyGuard can pass
        // once the last frame is answered. In SENDING_ACCESS_END it also runs after an error.
        removeWlRequestAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{BaseValue.class, OhqFrame.class}, args)) {
                    return;
                }
                OhqFrame command = (OhqFrame) args[1];
                if (OGSCManager.this.requests != null) {
                    synchronized (OGSCManager.this.requests) {
                        OGSCManager.this.requests.remove(command);
                    }
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Counterpart of removeWlRequestAction for responseQueue and isSysRequestEmptyGuard.
        removeSysRequestAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{BaseValue.class, CommandFrame.class}, args)) {
                    return;
                }
                CommandFrame command = (CommandFrame) args[1];
                if (OGSCManager.this.responseQueue != null) {
                    synchronized (OGSCManager.this.responseQueue) {
                        OGSCManager.this.responseQueue.remove(command);
                    }
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Classifies a WL reply for the current state. A frame not in requests, such as the
        // keep-alive probe or one sent before clearRequestsAction, is ignored. A transport error
        // becomes INNER_EVT_WL_BLOCK_LENGTH_CHANGED when its flags equal flagStartCode and
        // INNER_EVT_WL_COM_RES_ERROR otherwise. For a clean transport, getCommandResult then
        // decides between success, INNER_EVT_IGNORE_ERROR and error.
        receiveWlCommandAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{BaseValue.class, OhqFrame.class}, args)) {
                    return;
                }
                BaseValue result = (BaseValue) args[0];
                OhqFrame command = (OhqFrame) args[1];
                if (result != null && command != null) {
                    byte[] responsePacket = command.getResponseData();
                    OGSCManager.this.logBytes(command.getRequestData());
                    OGSCManager.this.logBytes(responsePacket);
                    String packetTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind packetKind = DebugLog.eLogKind.M;
                    Object[] packetLog = {"responsePacketData:", DataConvert.bytesToHex(responsePacket)};
                    /* リクエストの中に存在しないコマンドは無視する */
                    if (!OGSCManager.this.requests.contains(command)) {
                        String missingTag = OGSCManager.this.logTag;
                        DebugLog.eLogKind missingKind = DebugLog.eLogKind.M;
                        (new Object[1])[0] = "This command doesn't exist in list of request.";
                        return;
                    }
                    if (!result.isLowWordZero()) {
                        OgscLog.logTaggedInfo(OGSCManager.this.logTag, "onReceiveWlCommand", DebugLog.eLogKind.M, "receive wlCommand error:", result);
                        if (result.getFlags() == MessageFlags.flagStartCode) {
                            OGSCManager.this.issueEvent("INNER_EVT_WL_BLOCK_LENGTH_CHANGED", new Object[]{result, command});
                            return;
                        }
                        OGSCManager.this.issueEvent("INNER_EVT_WL_COM_RES_ERROR", new Object[]{result, command});
                        return;
                    }
                    BaseValue resultCode = getCommandResult(OGSCManager.this, command);
                    // A zero status means the reply is complete. The data and end codes become
                    // INNER_EVT_IGNORE_ERROR, which GETTING_SERIAL_ID and
                    // SENDING_SINGLE_TASK_COMMAND react to; any other status is an error.
                    if (resultCode.isLowWordZero()) {
                        // レスポンスデータ全完了。
                        OGSCManager.this.issueEvent("INNER_EVT_WL_COM_RES_SUCCESS", new Object[]{resultCode, command});
                    } else if (resultCode.getFlags() != MessageFlags.flagDataCode
                            && resultCode.getFlags() != MessageFlags.flagEndCode) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "onReceiveWlCommand", DebugLog.eLogKind.M, "command resultCode error.");
                        OGSCManager.this.issueEvent("INNER_EVT_WL_COM_RES_ERROR", new Object[]{resultCode, command});
                    } else {
                        // レスポンス途中。
                        OGSCManager.this.issueEvent("INNER_EVT_IGNORE_ERROR", new Object[]{resultCode, command});
                    }
                    String endTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                    return;
                }
                OgscLog.logTaggedDebug(OGSCManager.this.logTag, "onReceiveWlCommand", DebugLog.eLogKind.M, "received wlCommand is null.");
                // A missing result or frame is reported as code 1, together with whatever frame
                // arrived.
                BaseValue errorResult = ParameterFactory.create(1);
                OGSCManager.this.issueEvent("INNER_EVT_WL_COM_RES_ERROR", new Object[]{errorResult, command});
            }
        };
        // Applies the same classification to system replies, with two more checks in order: first
        // the frame's response status, then checkCrc against sequenceNumber. The first result that
        // is not success is sent with INNER_EVT_SYS_COM_RES_ERROR.
        receiveSysCommandAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{BaseValue.class, CommandFrame.class}, args)) {
                    return;
                }
                BaseValue result = (BaseValue) args[0];
                CommandFrame command = (CommandFrame) args[1];
                if (result != null && command != null) {
                    byte[] responsePacket = command.getResponseData();
                    OGSCManager.this.logBytes(command.getCommandData());
                    OGSCManager.this.logBytes(responsePacket);
                    String packetTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind packetKind = DebugLog.eLogKind.M;
                    Object[] packetLog = {"responsePacketData:", DataConvert.bytesToHex(responsePacket)};
                    /* リクエストの中に存在しないコマンドは無視する */
                    if (!OGSCManager.this.responseQueue.contains(command)) {
                        String missingTag = OGSCManager.this.logTag;
                        DebugLog.eLogKind missingKind = DebugLog.eLogKind.M;
                        (new Object[1])[0] = "This command doesn't exist in list of request.";
                        return;
                    }
                    if (!result.isLowWordZero()) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "onReceiveSysCommand", DebugLog.eLogKind.M, "command response error.");
                        OGSCManager.this.issueEvent("INNER_EVT_SYS_COM_RES_ERROR", new Object[]{result, command});
                        return;
                    }
                    BaseValue status = command.getResponseStatus();
                    if (!status.isLowWordZero()) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "onReceiveSysCommand", DebugLog.eLogKind.M, "command resultCode error.");
                        OGSCManager.this.issueEvent("INNER_EVT_SYS_COM_RES_ERROR", new Object[]{status, command});
                        return;
                    }
                    BaseValue crcResult = command.checkCrc(OGSCManager.this.sequenceNumber);
                    if (crcResult.isLowWordZero()) {
                        // レスポンスデータ全完了。
                        OGSCManager.this.issueEvent("INNER_EVT_SYS_COM_RES_SUCCESS", new Object[]{crcResult, command});
                    } else {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "onReceiveSysCommand", DebugLog.eLogKind.M, "CRC check error");
                        OGSCManager.this.issueEvent("INNER_EVT_SYS_COM_RES_ERROR", new Object[]{crcResult, command});
                    }
                    String endTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                    return;
                }
                OgscLog.logTaggedDebug(OGSCManager.this.logTag, "onReceiveSysCommand", DebugLog.eLogKind.M, "received sysCommand is null.");
                BaseValue errorResult = ParameterFactory.create(1);
                OGSCManager.this.issueEvent("INNER_EVT_SYS_COM_RES_ERROR", new Object[]{errorResult, command});
            }
        };
        // Entry action of COMMUNICATION, so each entry, including the one after
        // FINISH_COMMUNICATION, starts with the per-request state cleared.
        resetStateAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.resetState();
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Passes stream bytes to streamCallback on the handler thread. The callback is read when
        // the event is handled, not when the runnable runs.
        streamingAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{byte[].class, BaseValue.class}, args)) {
                    return;
                }
                OGSCOnBytesCallback callback = OGSCManager.this.streamCallback;
                byte[] streamData = (byte[]) args[0];
                OGSCManager.this.postToHandler(new Runnable() {
                    @Override
                    public final void run() {
                        OGSCOnBytesCallback target = callback;
                        if (target != null) {
                            target.onBytes(streamData);
                            return;
                        }
                        OgscLog.logTaggedError(OGSCManager.this.logTag, "onStreaming", DebugLog.eLogKind.M, "callback is null.");
                    }
                });
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Entry action of WAITING_REQUEST, running alongside clearRequestsAction.
        // vitalDataCompletedCallback is left in place, so notifyIgnoreErrorAction and
        // notifySetDeviceSettingAction can still reach it after a request ends.
        clearCallbacksAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.productIndexCallback = null;
                OGSCManager.this.deviceSettingCallback = null;
                OGSCManager.this.vitalDataCallback = null;
                OGSCManager.this.notifySettingCallback = null;
                OGSCManager.this.taskCommandCallback = null;
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Timer action of KEEPING_ALIVE. It sends a product-index frame straight to the
        // communicator rather than through sendWlCommand, so the frame never enters requests and
        // receiveWlCommandAction ignores its reply.
        setAccessStartCommandAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OhqFrame command = createGetProductIndexCommand(OGSCManager.this);
                OGSCManager.this.communicator.processFrame(command);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Attached to the completion transition from FINISH_COMMUNICATION back to COMMUNICATION.
        countRetryAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.errorCount++;
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        setProductIndexCallbackAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{OGSCOnGetProductIndexCallback.class}, args)) {
                    return;
                }
                OGSCManager.this.productIndexCallback = (OGSCOnGetProductIndexCallback) args[0];
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Activity of CHECKING_MEMORY_MAP. It checks, in order, that all four tables are non-empty
        // (else code 12), that the memory map bundle is non-empty (else 15) and that
        // commandParameters is non-empty (else 12). It returns at once only when all checks pass;
        // after issuing an error it waits on the latch for up to 5000 ms.
        checkMemoryMapAction = new ActionBase() {
            @Override
            public final void execute(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                MemoryMapAnalyzer analyzer = OGSCManager.this.memoryMap;
                int size = analyzer.userInfoMaps.size();
                int waitRequired = 1;
                if ((size > 0 && analyzer.userValueMaps.size() > 0 && analyzer.vitalDataIndexMaps.size() > 0
                        && analyzer.settings.size() > 0 ? 1 : 0) == 0) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "checkMemoryMap", DebugLog.eLogKind.M, "memoryMap is null.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(12)});
                } else if (OGSCManager.this.bundle != null && !OGSCManager.this.bundle.isEmpty()) {
                    if (OGSCManager.this.commandParameters != null && !OGSCManager.this.commandParameters.isEmpty()) {
                        waitRequired = 0;
                    } else {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "checkMemoryMap", DebugLog.eLogKind.M,
                                "deviceDefinition model section is null.");
                        OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                                new Object[]{ParameterFactory.create(12)});
                    }
                } else {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "checkMemoryMap", DebugLog.eLogKind.M,
                            "deviceDefinition memory_map section is null.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(15)});
                }
                if (waitRequired != 0) {
                    latch.await(5000L);
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        sendAccessStartAction = new ActionBase() {
            @Override
            public final void execute(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // The start time and nanoTime are taken before the frame is sent, so each vital
                // data bundle of this access carries the moment the access began.
                OGSCManager.this.communicationStartTime = Calendar.getInstance();
                OGSCManager.this.accessStartNanoTime = System.nanoTime();
                OhqFrame command = createGetProductIndexCommand(OGSCManager.this);
                BaseValue result = OGSCManager.this.sendWlCommand(command);
                if (!result.isLowWordZero()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "sendAccessStart", DebugLog.eLogKind.M, "fail send command.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                    return;
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Runs on the access-start reply. It keeps the payload and copies its leading bytes, as
        // many as sbccSeed holds, into the analyzer's seed used by later SBCC checks.
        storeProductIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{BaseValue.class, OhqFrame.class}, args)) {
                    return;
                }
                byte[] productIndex = ((OhqFrame) args[1]).getPayload();
                OGSCManager.this.productIndexBinary = productIndex;
                MemoryMapAnalyzer analyzer = OGSCManager.this.memoryMap;
                DebugLog.eLogKind analyzerKind = DebugLog.eLogKind.S;
                if (productIndex == null) {
                    OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "data is null.");
                } else if (productIndex.length == 0) {
                    DebugLog.eLogKind emptyKind = DebugLog.eLogKind.M;
                    (new Object[1])[0] = "data length zero";
                } else {
                    byte[] buffer = analyzer.sbccSeed;
                    System.arraycopy(productIndex, 0, buffer, 0, buffer.length);
                    DebugLog.eLogKind copiedKind = DebugLog.eLogKind.E;
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Entry action of CHECKING_PRODUCT_INDEX. A checksum failure logs the payload with prefix
        // P and ends the request with code 10. An SBCC failure only marks the session busy. For a
        // 16-byte payload the identifier is the hex of its first 14 bytes, and hasDeviceIdGuard
        // then leaves for END_GETTING_SERIAL_ID; any other length gives an empty identifier and
        // that guard stays false.
        checkProductIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.isProductIndexRead = true;
                MemoryMapAnalyzer analyzer = OGSCManager.this.memoryMap;
                if (!MemoryMapAnalyzer.checkSum(OGSCManager.this.productIndexBinary)) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "checkProductIndex", DebugLog.eLogKind.M, "checkSum error.");
                    OGSCManager manager = OGSCManager.this;
                    manager.appendCommunicationLog(manager.productIndexBinary, "P");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(10)});
                    return;
                }
                if (!OGSCManager.this.memoryMap.checkSbcc(OGSCManager.this.productIndexBinary)) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "checkProductIndex", DebugLog.eLogKind.M, "SBCC error.");
                    OGSCManager.this.markBusy();
                }
                OGSCManager manager = OGSCManager.this;
                manager.equipmentId = manager.extractIdString(manager.productIndexBinary);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Entry action of GETTING_DEVICE_ID, reached when the product index holds no WL ID. It
        // asks the communicator for one detail value, and deviceDetailsListener reports back with
        // EVT_DEVICE_DETAILS_SUCCESS or EVT_DEVICE_DETAILS_ERROR.
        requestDeviceIdAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.isProductIndexRead = false;
                // setDeviceIdAction later reads the value for this same key from deviceDetails.
                String deviceIdKey = OGSCManager.this.getConnectionId();
                ArrayList targets = new ArrayList<String>() {
                    {
                        add(deviceIdKey);
                    }
                };
                OGSCManager.this.communicator.buildListCommand(OGSCManager.this.deviceDetailsListener, targets);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Runs on EVT_DEVICE_DETAILS_SUCCESS and takes the identifier under the key
        // getConnectionId names. A missing value ends the request with code 1.
        setDeviceIdAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                String deviceIdKey = OGSCManager.this.getConnectionId();
                String deviceId;
                synchronized (OGSCManager.this.deviceDetails) {
                    deviceId = OGSCManager.this.deviceDetails.getString(deviceIdKey, null);
                }
                if (deviceId != null) {
                    OGSCManager.this.equipmentId = deviceId;
                    String endTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                    return;
                }
                OgscLog.logTaggedDebug(OGSCManager.this.logTag, "setDeviceID", DebugLog.eLogKind.M, "deviceID is null.");
                OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                        new Object[]{ParameterFactory.create(1)});
            }
        };
        // Reads the callback, identifier and lastResult now and posts those values, so later
        // changes to these fields do not alter what the caller receives.
        notifyProductIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCOnGetProductIndexCallback callback = OGSCManager.this.productIndexCallback;
                String serialId = OGSCManager.this.equipmentId;
                BaseValue result = OGSCManager.this.lastResult;
                OGSCManager.this.postToHandler(new Runnable() {
                    @Override
                    public final void run() {
                        if (callback != null) {
                            OgscLog.logTaggedInfo(OGSCManager.this.logTag, "callback.onGetProductIndex", DebugLog.eLogKind.S, serialId, ",", result);
                            callback.onGetProductIndex(serialId, result);
                            OgscLog.logTaggedInfo(OGSCManager.this.logTag, "callback.onGetProductIndex", DebugLog.eLogKind.E);
                            return;
                        }
                        OgscLog.logTaggedError(OGSCManager.this.logTag, "onGetSerialID", DebugLog.eLogKind.M, "callback is null.");
                    }
                });
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Runs on INNER_EVT_IGNORE_ERROR in GETTING_SERIAL_ID. It reports the result with null
        // data to the first callback that is set, checking product index, then device setting,
        // then vital data completed, so at most one of them is called.
        notifyIgnoreErrorAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                Object lastArg = args[0];
                if (lastArg != null && lastArg instanceof BaseValue) {
                    BaseValue result = (BaseValue) lastArg;
                    OGSCManager manager;
                    Runnable runnable;
                    if (OGSCManager.this.productIndexCallback != null) {
                        OGSCOnGetProductIndexCallback callback = OGSCManager.this.productIndexCallback;
                        manager = OGSCManager.this;
                        runnable = new Runnable() {
                            @Override
                            public final void run() {
                                OgscLog.logTaggedInfo(OGSCManager.this.logTag, "notifyIgnoreError:callback.onGetProductIndex", DebugLog.eLogKind.S,
                                        "null,", result);
                                callback.onGetProductIndex(null, result);
                                OgscLog.logTaggedInfo(OGSCManager.this.logTag, "notifyIgnoreError:callback.onGetProductIndex", DebugLog.eLogKind.E);
                            }
                        };
                        manager.postToHandler(runnable);
                    } else if (OGSCManager.this.deviceSettingCallback != null) {
                        OGSCOnGetDeviceSettingCallback callback = OGSCManager.this.deviceSettingCallback;
                        manager = OGSCManager.this;
                        runnable = new Runnable() {
                            @Override
                            public final void run() {
                                OgscLog.logTaggedInfo(OGSCManager.this.logTag, "notifyIgnoreError:callback.onGetDeviceSetting",
                                        DebugLog.eLogKind.S, "null,", result);
                                callback.onGetDeviceSetting(null, result);
                                OgscLog.logTaggedInfo(OGSCManager.this.logTag, "notifyIgnoreError:callback.onGetDeviceSetting",
                                        DebugLog.eLogKind.E);
                            }
                        };
                        manager.postToHandler(runnable);
                    } else if (OGSCManager.this.vitalDataCompletedCallback != null) {
                        OGSCOnGetVitalDataCompletedCallback callback = OGSCManager.this.vitalDataCompletedCallback;
                        manager = OGSCManager.this;
                        runnable = new Runnable() {
                            @Override
                            public final void run() {
                                OgscLog.logTaggedInfo(OGSCManager.this.logTag, "notifyIgnoreError:callback.onGetVitalDataCompleted",
                                        DebugLog.eLogKind.S, "null,false,", result);
                                callback.onGetVitalDataCompleted(null, null, false, result);
                                OgscLog.logTaggedInfo(OGSCManager.this.logTag, "notifyIgnoreError:callback.onGetVitalDataCompleted",
                                        DebugLog.eLogKind.E);
                            }
                        };
                        manager.postToHandler(runnable);
                    }
                    String endTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                }
            }
        };
        setDeviceSettingCallbackAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{OGSCOnGetDeviceSettingCallback.class}, args)) {
                    return;
                }
                OGSCManager.this.deviceSettingCallback = (OGSCOnGetDeviceSettingCallback) args[0];
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Entry action of READING_READ_INDEX. storeReadIndexAction appends to this empty array, so
        // only the replies of this read form the index.
        clearReadIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.readIndexBinary = new byte[0];
                OGSCManager.this.deviceSetting = new Bundle();
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Activity of READING_READ_INDEX. Starting from block 0's size, it adds consecutive blocks
        // while the total fits readMaxSize, sends that run in chunks of at most readMaxSize bytes,
        // and then starts the next run. Example: readMaxSize 58, block 0 of 8 bytes, blocks 1 to 3
        // of 20, 20 and 40 bytes, wordSize 2: it reads 48 bytes at offset 0, then 40 bytes at
        // offset 24.
        readReadIndexAction = new ActionBase() {
            @Override
            public final void execute(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                Bundle model = OGSCManager.this.getDeviceBundle();
                int readMaxSize = calcMaxTransferSize(OGSCManager.this, true, model);
                int wordSize = model.getInt("word_size_in_bytes");
                // The offset division below needs a positive word size, so a word size of 0 or
                // less stops the read with code 13.
                if (wordSize <= 0) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "readReadIndex", DebugLog.eLogKind.M, "wordSizeInBytes is illegal.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(13)});
                    return;
                }
                int blockNum = model.getInt("index_setting_info_num_of_blocks");
                String sizeTag = OGSCManager.this.logTag;
                DebugLog.eLogKind sizeKind = DebugLog.eLogKind.M;
                Object[] sizeLog = {"readMaxSize:", readMaxSize, " ,blockNum:", blockNum + 1};
                int readAddress = model.getInt("index_setting_read_address");
                int size = model.getInt("index_setting_pointer_unsend_size");
                int blockNo = 1;
                int offset = 0;
                // 最大サイズに収まるだけブロックをまとめて読み出す。
                while (!latch.isDone() && blockNo <= blockNum) {
                    // When block 0 is non-empty and the next block does not fit beside it, block 0
                    // is read alone and that block is taken in the next pass. A block larger than
                    // readMaxSize, taken while size is 0, is split by the loop below: 100 bytes
                    // are read as 58 and 42.
                    if (OGSCManager.this.getSettingInfoBlockSize(blockNo) + size <= readMaxSize) {
                        do {
                            if (OGSCManager.this.getSettingInfoBlockSize(blockNo) + size > readMaxSize) {
                                break;
                            }
                            size += OGSCManager.this.getSettingInfoBlockSize(blockNo);
                        } while (blockNum >= ++blockNo);
                    } else if (size == 0) {
                        size = OGSCManager.this.getSettingInfoBlockSize(blockNo);
                        blockNo++;
                    }
                    String blockTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind blockKind = DebugLog.eLogKind.M;
                    Object[] blockLog = {"read to blockNo[", blockNo - 1, "]", " ,address:0x", Integer.toHexString(readAddress + offset),
                            " ,size:", size};
                    int readSize;
                    for (; size > 0; size -= readSize) {
                        if (size <= readMaxSize) {
                            readSize = size;
                        } else {
                            readSize = readMaxSize;
                        }
                        OhqFrame command = createReadMemoryCommand(OGSCManager.this, readAddress + offset, readSize);
                        BaseValue result = OGSCManager.this.sendWlCommand(command);
                        if (!result.isLowWordZero()) {
                            OgscLog.logTaggedDebug(OGSCManager.this.logTag, "readReadIndex", DebugLog.eLogKind.M, "fail send command.");
                            OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                            return;
                        }
                        String remainTag = OGSCManager.this.logTag;
                        DebugLog.eLogKind remainKind = DebugLog.eLogKind.M;
                        Object[] remainLog = {"size:", size};
                        String readTag = OGSCManager.this.logTag;
                        DebugLog.eLogKind readKind = DebugLog.eLogKind.M;
                        Object[] readLog = {"readsize:", readSize};
                        // Addresses count words, not bytes, so the offset advances by the chunk's
                        // byte count divided by wordSize.
                        offset += readSize / wordSize;
                    }
                    size = 0;
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Appends each reply payload in the order the replies are handled; a null payload ends the
        // request with code 13.
        storeReadIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{BaseValue.class, OhqFrame.class}, args)) {
                    return;
                }
                byte[] responseData = ((OhqFrame) args[1]).getPayload();
                if (responseData == null) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "storeReadIndex", DebugLog.eLogKind.M, "response data is null.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(13)});
                    return;
                }
                int length = OGSCManager.this.readIndexBinary.length;
                byte[] joined = new byte[responseData.length + length];
                try {
                    System.arraycopy(OGSCManager.this.readIndexBinary, 0, joined, 0, length);
                    System.arraycopy(responseData, 0, joined, length, responseData.length);
                } catch (ArrayIndexOutOfBoundsException e) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "storeReadIndex", DebugLog.eLogKind.M, "fail join command.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(13)});
                    return;
                }
                OGSCManager.this.readIndexBinary = joined;
                String binaryTag = OGSCManager.this.logTag;
                DebugLog.eLogKind binaryKind = DebugLog.eLogKind.M;
                Object[] binaryLog = {"readIndexBinary:", OGSCManager.this.readIndexBinary};
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Entry action of PARSING_READ_INDEX. It reverses the joined bytes, checks them,
        // decomposes all users and keeps the requested ones, after which hasDeviceSettingGuard can
        // move on. A reverse that yields null ends the request with code 13.
        parseReadIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager manager = OGSCManager.this;
                manager.lastTimestamp2 = System.nanoTime();
                manager.readIndexBinary = DataConvert.reverseBytes(manager.readIndexBinary);
                if (OGSCManager.this.readIndexBinary == null) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "parseReadIndex", DebugLog.eLogKind.M, "reverse data error.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(13)});
                    return;
                }
                BaseValue result = OGSCManager.this.memoryMap.checkIndexData(OGSCManager.this.readIndexBinary);
                // A result with flags 10 also has its bytes written to the communication log with
                // prefix R.
                if (result.getFlags() == 10L) {
                    OGSCManager target = OGSCManager.this;
                    target.appendCommunicationLog(target.readIndexBinary, "R");
                }
                // An SBCC mismatch (flags 17) only marks the session busy and parsing continues;
                // any other failure ends the request with that result.
                if (result.getFlags() == 17L) {
                    String sbccTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind sbccKind = DebugLog.eLogKind.M;
                    (new Object[1])[0] = "check SBCC error";
                    OGSCManager.this.markBusy();
                } else if (!result.isLowWordZero()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "parseReadIndex", DebugLog.eLogKind.M, "check readIndex error.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                    return;
                }
                Bundle parsed = OGSCManager.this.memoryMap.decomposeAllUsers(OGSCManager.this.readIndexBinary);
                OGSCManager target = OGSCManager.this;
                target.deviceSetting = target.filterUserData(parsed);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Posts a copy made by BundleUtils.deepCopy, so a later change to deviceSetting does not
        // reach the bundle the caller holds.
        notifyDeviceSettingAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCOnGetDeviceSettingCallback callback = OGSCManager.this.deviceSettingCallback;
                Bundle settingCopy = OGSCManager.this.deviceSetting != null
                        ? BundleUtils.deepCopy(OGSCManager.this.deviceSetting) : null;
                BaseValue result = OGSCManager.this.lastResult;
                Bundle setting = settingCopy;
                OGSCManager.this.postToHandler(new Runnable() {
                    @Override
                    public final void run() {
                        if (callback != null) {
                            OgscLog.logTaggedInfo(OGSCManager.this.logTag, "callback.onGetDeviceSetting", DebugLog.eLogKind.S, result);
                            String settingTag = OGSCManager.this.logTag;
                            DebugLog.eLogKind settingKind = DebugLog.eLogKind.S;
                            Object[] settingLog = new Object[1];
                            Bundle notified = setting;
                            settingLog[0] = notified;
                            callback.onGetDeviceSetting(notified, result);
                            OgscLog.logTaggedInfo(OGSCManager.this.logTag, "callback.onGetDeviceSetting", DebugLog.eLogKind.E);
                            return;
                        }
                        OgscLog.logTaggedError(OGSCManager.this.logTag, "onGetDeviceSetting", DebugLog.eLogKind.M, "callback is null.");
                    }
                });
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Transition action of CMD_READ_MEASUREMENT. The five values arrive in readMeasurement's
        // order, and prepareVitalDataRead creates the per-read bundles that later actions lock on.
        setVitalDataRequestAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{ArrayList.class, Bundle.class, OGSCOnGetVitalDataCallback.class,
                        OGSCOnGetVitalDataCompletedCallback.class, Boolean.class}, args)) {
                    return;
                }
                OGSCManager.this.pendingIds = (ArrayList) args[0];
                OGSCManager.this.pendingParams = (Bundle) args[1];
                OGSCManager.this.vitalDataCallback = (OGSCOnGetVitalDataCallback) args[2];
                OGSCManager.this.vitalDataCompletedCallback = (OGSCOnGetVitalDataCompletedCallback) args[3];
                OGSCManager.this.forwardOrder = (Boolean) args[4];
                OGSCManager.this.prepareVitalDataRead();
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Runs on the vital data callback branch in READING_MEASUREMENT. It first logs the unsent
        // counts of indexes 1 to 5, stopping at the first negative count. Then it adds each
        // requested user once when any of that user's vital data indexes has unsent data; the
        // order follows pendingIds, and a user listed twice is added twice.
        createUnsentUserIdsAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                StringBuffer buffer = new StringBuffer();
                buffer.append("{");
                for (Iterator iterator = OGSCManager.this.pendingIds.iterator(); iterator.hasNext();) {
                    Integer userId = (Integer) iterator.next();
                    buffer.append(userId.toString());
                    buffer.append(",");
                }
                StringBuffer userList = buffer.append("}");
                OgscLog.logTaggedDebug(OGSCManager.this.logTag, "createUnsentUserIDs", DebugLog.eLogKind.M, "get vital user : ", userList);
                for (int indexId = 1; indexId <= 5; indexId++) {
                    OGSCManager manager = OGSCManager.this;
                    int unsentCount = manager.getUnsentNum(indexId, manager.readIndexBinary);
                    if (unsentCount < 0) {
                        break;
                    }
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "createUnsentUserIDs", DebugLog.eLogKind.M, "unSend data : vitalDataIndexID[",
                            Integer.valueOf(indexId), "] = ", Integer.valueOf(unsentCount));
                }
                for (Iterator userIterator = OGSCManager.this.pendingIds.iterator(); userIterator.hasNext();) {
                    Integer userId = (Integer) userIterator.next();
                    int userIdValue = userId;
                    for (Integer indexId : OGSCManager.this.memoryMap.findVitalDataIndexesByUser(userIdValue)) {
                        int indexIdValue = indexId;
                        if (OGSCManager.this.hasUnsentData(indexIdValue)) {
                            OGSCManager.this.unsentUserIds.add(Integer.valueOf(userIdValue));
                            break;
                        }
                    }
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                (new Object[1])[0] = OGSCManager.this.unsentUserIds;
            }
        };
        // Entry action of READING_USER_MEASUREMENT. It takes the first unsent user and lists each
        // of that user's indexes with unsent data, placing that index's dependent indexes before
        // it. Example: user 1 with index 1 whose dependent is 3 gives [3, 1], so the dependent
        // bytes are already stored when parseMeasurementAction parses index 1 and collects them.
        selectNextUserAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                int userId = OGSCManager.this.unsentUserIds.remove(0);
                OGSCManager.this.pendingIndexIds = new ArrayList<>();
                for (Integer indexId : OGSCManager.this.memoryMap.findVitalDataIndexesByUser(userId)) {
                    if (OGSCManager.this.hasUnsentData(indexId)) {
                        ArrayList<Integer> dependentIds = OGSCManager.this.memoryMap.findVitalDataIndexesByDependent(indexId);
                        if (!dependentIds.isEmpty()) {
                            OGSCManager.this.pendingIndexIds.addAll(dependentIds);
                        }
                        OGSCManager.this.pendingIndexIds.add(indexId);
                    }
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                (new Object[1])[0] = OGSCManager.this.pendingIndexIds;
            }
        };
        // Activity of MAKING_MEASUREMENT_COMMANDS for the next pending index. It turns the unsent
        // pointer and the latest data pointer into word addresses in the ring buffer, which runs
        // from startAddress (pointer min) to endAddress (one step past pointer max). It then lists
        // read frames from readStartAddress up to readEndAddress, wrapping at endAddress. All
        // sizes here are in words, and each frame asks for readSize * wordSize bytes.
        makeMeasurementCommandsAction = new ActionBase() {
            @Override
            public final void execute(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.measurementCommands.clear();
                OGSCManager manager = OGSCManager.this;
                // selectNextUserAction lists at least the index that made this user unsent, and
                // later entries come only through hasUnsentIndexGuard, so the list is non-empty
                // here.
                manager.currentIndexId = manager.pendingIndexIds.remove(0);
                Bundle model = OGSCManager.this.getDeviceBundle();
                int wordSize = model.getInt("word_size_in_bytes");
                if (wordSize <= 0) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "makeMeasurementCommands", DebugLog.eLogKind.M, "wordSizeInBytes is illegal.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(12)});
                    return;
                }
                int address = model.getInt(String.format(Locale.US, "data_%d_address", Integer.valueOf(OGSCManager.this.currentIndexId)));
                int addressStep = model.getInt(String.format(Locale.US, "data_%d_address_step", Integer.valueOf(OGSCManager.this.currentIndexId)));
                int blockSize = model.getInt(String.format(Locale.US, "data_%d_size", Integer.valueOf(OGSCManager.this.currentIndexId))) / wordSize;
                // Words at the end of each record step that hold no record data; the loop jumps
                // over them.
                int skipSize = addressStep - blockSize;
                int dataPointerMax = model.getInt(String.format(Locale.US, "index_%d_data_pointer_max",
                        Integer.valueOf(OGSCManager.this.currentIndexId)));
                int dataPointerMin = model.getInt(String.format(Locale.US, "index_%d_data_pointer_min",
                        Integer.valueOf(OGSCManager.this.currentIndexId)));
                int dataPointer = OGSCManager.this.memoryMap.getDataPointer(OGSCManager.this.currentIndexId, OGSCManager.this.readIndexBinary);
                OGSCManager pointerOwner = OGSCManager.this;
                int unsentPointer = pointerOwner.getUnsentPointer(pointerOwner.currentIndexId);
                OGSCManager sizeOwner = OGSCManager.this;
                // Per-frame limit in words. Without split support getReadSizePerFrame cuts it to
                // whole records, and its -1 for a bad data size stops the build with code 12.
                int maxReadSize = sizeOwner.getReadSizePerFrame(sizeOwner.currentIndexId) / wordSize;
                String sizeTag = OGSCManager.this.logTag;
                DebugLog.eLogKind sizeKind = DebugLog.eLogKind.M;
                Object[] sizeLog = {"address:", address, " ,addressStep:", addressStep, " ,blockSize:", blockSize, " ,skipSize:", skipSize,
                        " ,maxReadSize:", maxReadSize};
                String pointerTag = OGSCManager.this.logTag;
                DebugLog.eLogKind pointerKind = DebugLog.eLogKind.M;
                Object[] pointerLog = {"dataPointer:", dataPointer, " ,unSendPointer:", unsentPointer, "dataPointerMax:", dataPointerMax, " ,dataPointerMin:",
                        dataPointerMin};
                if (dataPointer >= 0 && unsentPointer >= 0 && maxReadSize >= 0) {
                    // Example: address 4096, step 8, pointers 0 to 9, data pointer 3 and unsent
                    // pointer 8 give startAddress 4096, endAddress 4176, readStartAddress 4160 and
                    // readEndAddress 4128.
                    int startAddress = dataPointerMin * addressStep + address;
                    int endAddress = (dataPointerMax + 1) * addressStep + address;
                    int readStartAddress = unsentPointer * addressStep + address;
                    int readEndAddress = address + (dataPointer + 1) * addressStep;
                    int endBlockAddress = readStartAddress + blockSize;
                    String addressTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind addressKind = DebugLog.eLogKind.M;
                    Object[] addressLog = {"startAddress:", startAddress, " ,endAddress:", endAddress, " ,readStartAddress:", readStartAddress,
                            " ,readEndAddress:", readEndAddress, " ,endBlockAddress:", endBlockAddress};
                    // 1048575 is 0xFFFFF, the highest address createReadMemoryCommand accepts.
                    if (startAddress <= 1048575 && endAddress <= 1048575 && readEndAddress <= 1048575 && readStartAddress <= 1048575 && endBlockAddress <= 1048575) {
                        // 未送信位置から最新位置までの読み出しコマンドを作成する(リングバッファの折り返しを考慮)。
                        ArrayList list = new ArrayList<>();
                        // Continuing the example with maxReadSize 24: the first frame reads 16
                        // words at 4160 and wraps the next start to 4096; the next reads 24 words
                        // at 4096; the last reads 8 words at 4120, reaches 4128 and ends the loop.
                        // The 48 words cover records 8, 9 and 0 to 3.
                        while (!latch.isDone()) {
                            int nextReadStartAddress = readStartAddress + maxReadSize;
                            int readSize;
                            if (readStartAddress < readEndAddress) {
                                if (nextReadStartAddress >= readEndAddress) {
                                    readSize = readEndAddress - readStartAddress;
                                    nextReadStartAddress = readEndAddress;
                                } else {
                                    readSize = maxReadSize;
                                }
                            } else if (nextReadStartAddress >= endAddress) {
                                readSize = endAddress - readStartAddress;
                                nextReadStartAddress = startAddress;
                            } else {
                                readSize = maxReadSize;
                            }
                            // With a gap (skipSize above 0), a frame that reaches the end of the
                            // current record is cut there. The next frame starts past the gap, or
                            // back at startAddress when that passes endAddress, and starts at
                            // readEndAddress when the gap contains it. Example: step 10, record of
                            // 8 words, read start 4160: the frame is cut at 4168 and the next
                            // starts at 4170.
                            if (skipSize > 0 && endBlockAddress <= readStartAddress + readSize) {
                                readSize = endBlockAddress - readStartAddress;
                                int skippedAddress = readStartAddress + readSize + skipSize;
                                if (skippedAddress < endAddress) {
                                    endBlockAddress += addressStep;
                                    nextReadStartAddress = skippedAddress;
                                } else {
                                    endBlockAddress = startAddress + blockSize;
                                    nextReadStartAddress = startAddress;
                                }
                                if (readStartAddress < readEndAddress && readEndAddress <= skippedAddress) {
                                    nextReadStartAddress = readEndAddress;
                                }
                            }
                            OhqFrame command = createReadMemoryCommand(OGSCManager.this, readStartAddress,
                                    readSize * wordSize);
                            if (command == null) {
                                OgscLog.logTaggedDebug(OGSCManager.this.logTag, "makeMeasurementCommands", DebugLog.eLogKind.M,
                                        "fail create command.");
                                OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                                        new Object[]{ParameterFactory.create(13)});
                                return;
                            }
                            list.add(command);
                            if (nextReadStartAddress == readEndAddress) {
                                break;
                            }
                            if (nextReadStartAddress > 1048575 || endBlockAddress > 1048575) {
                                OgscLog.logTaggedDebug(OGSCManager.this.logTag, "makeMeasurementCommands", DebugLog.eLogKind.M,
                                        "address data error.", " nextReadStartAddress:", Integer.valueOf(nextReadStartAddress),
                                        " ,endBlockAddress:", Integer.valueOf(endBlockAddress));
                                OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                                        new Object[]{ParameterFactory.create(12)});
                                return;
                            }
                            readStartAddress = nextReadStartAddress;
                        }
                        // For a reverse read the frames are sent last first, and
                        // storeMeasurementAction then prepends each chunk.
                        if (!OGSCManager.this.forwardOrder) {
                            Collections.reverse(list);
                        }
                        OGSCManager.this.measurementCommands = list;
                        String endTag = OGSCManager.this.logTag;
                        DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                        return;
                    }
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "makeMeasurementCommands", DebugLog.eLogKind.M, "address data error.",
                            " startAddress:", Integer.valueOf(startAddress), " ,endAddress:", Integer.valueOf(endAddress),
                            " ,readStartAddress:", Integer.valueOf(readStartAddress), " ,readEndAddress:", Integer.valueOf(readEndAddress),
                            " ,endBlockAddress:", Integer.valueOf(endBlockAddress));
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(12)});
                    return;
                }
                OgscLog.logTaggedDebug(OGSCManager.this.logTag, "makeMeasurementCommands", DebugLog.eLogKind.M, "data pointer error.",
                        " dataPointer:", Integer.valueOf(dataPointer), " ,unSendPointer:", Integer.valueOf(unsentPointer),
                        " ,maxReadSize:", Integer.valueOf(maxReadSize));
                OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                        new Object[]{ParameterFactory.create(12)});
            }
        };
        // Activity of READING_MEASUREMENT_INDEX. It sends every prepared frame; the first refused
        // frame issues INNER_EVT_COMMUNICATE_ERROR and the remaining frames are left unsent.
        readMeasurementAction = new ActionBase() {
            @Override
            public final void execute(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                Object[] logArgs = {"index[", OGSCManager.this.currentIndexId, "]"};
                while (!latch.isDone() && !OGSCManager.this.measurementCommands.isEmpty()) {
                    OhqFrame command = OGSCManager.this.measurementCommands.remove(0);
                    BaseValue result = OGSCManager.this.sendWlCommand(command);
                    if (!result.isLowWordZero()) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "readMeasurement", DebugLog.eLogKind.M, "fail send command.");
                        OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                        break;
                    }
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Adds a reply's bytes, reversed by DataConvert.reverseBytes, to the binary of
        // currentIndexId. They are appended for a forward read and prepended for a reverse one, so
        // when replies are handled in send order the chunks end up in the forward list's order
        // either way. A reverse that yields null ends the request with code 1.
        storeMeasurementAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{BaseValue.class, OhqFrame.class}, args)) {
                    return;
                }
                byte[] responseData = ((OhqFrame) args[1]).getPayload();
                byte[] reversed = DataConvert.reverseBytes(responseData);
                if (reversed == null) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "storeMeasurement", DebugLog.eLogKind.M, "fail revert measurement binary.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(1)});
                    return;
                }
                synchronized (OGSCManager.this.measurementBinaries) {
                    String key = Integer.toString(OGSCManager.this.currentIndexId);
                    byte[] stored = OGSCManager.this.measurementBinaries.getByteArray(key);
                    if (stored == null) {
                        stored = new byte[0];
                    }
                    byte[] joined = new byte[stored.length + reversed.length];
                    if (OGSCManager.this.forwardOrder) {
                        System.arraycopy(stored, 0, joined, 0, stored.length);
                        System.arraycopy(reversed, 0, joined, stored.length, reversed.length);
                    } else {
                        System.arraycopy(reversed, 0, joined, 0, reversed.length);
                        System.arraycopy(stored, 0, joined, reversed.length, stored.length);
                    }
                    OGSCManager.this.measurementBinaries.putByteArray(key, joined);
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Runs after each stored measurement reply. A dependent index returns at once, because its
        // bytes are read later through its parent. For a parent index, each pass takes the next
        // complete record set, registers an empty bundle in vitalDataBundles (which advances the
        // next pass) and posts the conversion. The loop ends when the next record is not yet
        // complete, so a record split across replies is parsed on a later reply.
        parseMeasurementAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                MemoryMapAnalyzer analyzer = OGSCManager.this.memoryMap;
                int indexId = OGSCManager.this.currentIndexId;
                DebugLog.eLogKind analyzerKind = DebugLog.eLogKind.S;
                Boolean isSubIndex = false;
                String indexKey = String.format(Locale.US, "vitalDataIndex%d", Integer.valueOf(indexId));
                if (analyzer.vitalDataIndexMaps.containsKey(indexKey)) {
                    Bundle indexMap = analyzer.vitalDataIndexMaps.getBundle(indexKey);
                    if (indexMap != null) {
                        isSubIndex = indexMap.containsKey("dependentID");
                    }
                }
                DebugLog.eLogKind analyzerEndKind = DebugLog.eLogKind.E;
                (new Object[1])[0] = isSubIndex;
                if (isSubIndex) {
                    String subTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind subKind = DebugLog.eLogKind.M;
                    (new Object[1])[0] = "vitalBlock is subIndex.";
                    return;
                }
                while (true) {
                    OGSCManager manager = OGSCManager.this;
                    ArrayList vitalBlocks = manager.getVitalDataBlocks(manager.currentIndexId);
                    if (vitalBlocks == null || vitalBlocks.size() <= 0) {
                        break;
                    }
                    Bundle notifyBundle = new Bundle();
                    synchronized (OGSCManager.this.vitalDataBundles) {
                        ArrayList parcelableArrayList = OGSCManager.this.vitalDataBundles.getParcelableArrayList(Integer.toString(OGSCManager.this.currentIndexId));
                        if (parcelableArrayList == null) {
                            parcelableArrayList = new ArrayList<>();
                            OGSCManager.this.vitalDataBundles.putParcelableArrayList(Integer.toString(OGSCManager.this.currentIndexId), parcelableArrayList);
                        }
                        parcelableArrayList.add(notifyBundle);
                    }
                    OGSCManager.this.postToHandler(new Runnable() {
                        @Override
                        public final void run() {
                            // On the handler thread, the parent block and then its dependent
                            // blocks are converted in order, each adding its user entry to the
                            // bundle from the step before. A checksum failure reports an empty
                            // bundle with code 10. Any other conversion failure drops this record
                            // without a notification.
                            Boolean[] parseSucceeded = {true};
                            BaseValue result = ParameterFactory.create(0);
                            Bundle vitalData = null;
                            for (OGSCResponseBuffer block : (ArrayList<OGSCResponseBuffer>) vitalBlocks) {
                                vitalData = convertBlockData(OGSCManager.this, block, vitalData, parseSucceeded);
                                if (!parseSucceeded[0]) {
                                    result = ParameterFactory.create(10);
                                    vitalData = new Bundle();
                                    break;
                                }
                                if (vitalData == null) {
                                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "parseMeasurement", DebugLog.eLogKind.M,
                                            "vitalData parse error.");
                                    return;
                                }
                            }
                            if (vitalData == null) {
                                return;
                            }
                            vitalData.putString("serialId", OGSCManager.this.equipmentId);
                            vitalData.putSerializable("communicationStartTime",
                                    OGSCManager.this.communicationStartTime != null ? OGSCManager.this.communicationStartTime : Calendar.getInstance());
                            // Filling notifyBundle also fills the entry already added to
                            // vitalDataBundles, because that list holds this same object.
                            notifyBundle.putAll(vitalData);
                            notifyVitalData(OGSCManager.this, vitalData, result);
                        }
                    });
                }
                String gettingTag = OGSCManager.this.logTag;
                DebugLog.eLogKind gettingKind = DebugLog.eLogKind.M;
                (new Object[1])[0] = "vitalBlock is getting.";
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Entry action of WAIT_PARSE_MEASUREMENT. The finish event is posted to the same handler
        // as the conversions, so it is issued only after every conversion posted before it has
        // run.
        finishMeasurementAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.postToHandler(new Runnable() {
                    @Override
                    public final void run() {
                        String issueTag = OGSCManager.this.logTag;
                        DebugLog.eLogKind issueKind = DebugLog.eLogKind.M;
                        (new Object[1])[0] = "issue event.";
                        OGSCManager.this.issueEvent("INNER_EVT_FINISH_MEASUREMENT",
                                new Object[]{ParameterFactory.create(0)});
                    }
                });
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Reports the end of a measurement read with true as the third argument. The device
        // setting built by buildDeviceSetting is included when lastResult succeeded and a setting
        // exists; otherwise null is passed.
        notifyVitalDataCompletedAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                Bundle converted;
                if (OGSCManager.this.lastResult.isLowWordZero() && OGSCManager.this.deviceSetting != null) {
                    OGSCManager manager = OGSCManager.this;
                    converted = manager.buildDeviceSetting(BundleUtils.deepCopy(manager.deviceSetting));
                } else {
                    converted = null;
                }
                OGSCOnGetVitalDataCompletedCallback callback = OGSCManager.this.vitalDataCompletedCallback;
                OCLTimeSetting setting = OGSCManager.this.timeSetting;
                BaseValue result = OGSCManager.this.lastResult;
                Bundle deviceSettingCopy = converted;
                OGSCManager.this.postToHandler(new Runnable() {
                    @Override
                    public final void run() {
                        if (callback != null) {
                            OgscLog.logTaggedInfo(OGSCManager.this.logTag, "callback.onGetVitalDataCompleted", DebugLog.eLogKind.S, setting, ",",
                                    Boolean.valueOf(true), ",", result);
                            String settingTag = OGSCManager.this.logTag;
                            DebugLog.eLogKind settingKind = DebugLog.eLogKind.S;
                            (new Object[1])[0] = deviceSettingCopy;
                            OgscLog.logTaggedDebug(OGSCManager.this.logTag, "callback.onGetVitalDataCompleted", DebugLog.eLogKind.M,
                                    "onGetVitalDataCount=", Integer.valueOf(OGSCManager.this.vitalDataCount));
                            callback.onGetVitalDataCompleted(deviceSettingCopy, setting, true, result);
                            OgscLog.logTaggedInfo(OGSCManager.this.logTag, "callback.onGetVitalDataCompleted", DebugLog.eLogKind.E);
                            return;
                        }
                        OgscLog.logTaggedError(OGSCManager.this.logTag, "onFinishReadMeasurement", DebugLog.eLogKind.M, "callback is null.");
                    }
                });
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Transition action of CMD_SET_DEVICE_SETTING. It keeps the settings, the time setting and
        // the clear flag for SETTING_DEVICE_SETTING.
        setDeviceSettingRequestAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{Bundle.class, OCLTimeSetting.class, Boolean.class}, args)) {
                    return;
                }
                OGSCManager.this.writeIndex = (Bundle) args[0];
                OGSCManager.this.timeSetting = (OCLTimeSetting) args[1];
                OGSCManager.this.clearUnsentFlag = (Boolean) args[2];
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Entry action of SETTING_DEVICE_SETTING. Without a read index or device setting, or
        // without a write request, it returns without an event and writeIndexBinary keeps whatever
        // it held. Otherwise it updates the counters and time, writes the settings into a copy of
        // the read index, clears unsent counts when asked, and recomputes the block checksums.
        updateDeviceSettingAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (OGSCManager.this.deviceSetting != null && !OGSCManager.this.deviceSetting.isEmpty()
                        && OGSCManager.this.readIndexBinary != null && OGSCManager.this.readIndexBinary.length != 0) {
                    if (OGSCManager.this.writeIndex == null) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "updateDeviceSetting", DebugLog.eLogKind.M, "writeIndex is null.");
                        return;
                    }
                    updateSettingCounters(OGSCManager.this);
                    if (OGSCManager.this.timeSetting != null) {
                        prepareTimeSetting(OGSCManager.this);
                    }
                    // The write starts from a clone of the read bytes, so settings the request
                    // does not touch keep the device's values and readIndexBinary itself stays
                    // unchanged.
                    byte[] writeData = OGSCManager.this.readIndexBinary.clone();
                    BaseValue result = OGSCManager.this.memoryMap.writeSettings(writeData, OGSCManager.this.writeIndex);
                    if (!result.isLowWordZero()) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "updateDeviceSetting", DebugLog.eLogKind.M, "fail set writeIndex.",
                                " errorCode:", result);
                        OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                        return;
                    }
                    String setTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind setKind = DebugLog.eLogKind.M;
                    Object[] setLog = {"writeIndexBinary:", writeData};
                    if (OGSCManager.this.clearUnsentFlag) {
                        BaseValue clearResult = OGSCManager.this.memoryMap.clearUnsendData(writeData, OGSCManager.this.pendingIds);
                        if (!clearResult.isLowWordZero()) {
                            OgscLog.logTaggedDebug(OGSCManager.this.logTag, "updateDeviceSetting", DebugLog.eLogKind.M, "fail clear unsentNum.",
                                    " errorCode:", clearResult);
                            OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{clearResult});
                            return;
                        }
                    }
                    String clearTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind clearKind = DebugLog.eLogKind.M;
                    Object[] clearLog = {"writeIndexBinary:", writeData};
                    MemoryMapAnalyzer analyzer = OGSCManager.this.memoryMap;
                    DebugLog.eLogKind analyzerKind = DebugLog.eLogKind.S;
                    BaseValue checkSumResult = ParameterFactory.create(0);
                    Bundle memoryMapInfo = analyzer.getMemoryMap();
                    // 各ブロックのチェックサムを再計算する。
                    checkSum: {
                        // Each block's checksum is the byte sum, modulo 256, of all but its last
                        // two bytes, stored in the second-to-last byte. Example: header 8,
                        // wordSize 2, a 20-byte block at word offset 0: bytes 8 to 25 are summed
                        // into byte 26.
                        if (memoryMapInfo == null) {
                            checkSumResult = ParameterFactory.create(15);
                            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memorymap error.");
                        } else if (writeData == null) {
                            checkSumResult = ParameterFactory.create(2);
                            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "byteData is null.");
                        } else {
                            int blockNum = getIntParameter(memoryMapInfo, "index_setting_info_num_of_blocks", -1);
                            if (blockNum < 0) {
                                checkSumResult = ParameterFactory.create(15);
                                OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address error.");
                            } else {
                                int unsendSize = getIntParameter(memoryMapInfo, "index_setting_pointer_unsend_size", -1);
                                if (unsendSize < 0) {
                                    checkSumResult = ParameterFactory.create(15);
                                    OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address error.");
                                } else {
                                    int wordSize = getIntParameter(memoryMapInfo, "word_size_in_bytes", 2);
                                    Locale locale = Locale.US;
                                    Object[] formatArgs = new Object[1];
                                    long lastBlockNo = blockNum;
                                    formatArgs[0] = lastBlockNo;
                                    int lastBlockSize = getIntParameter(memoryMapInfo,
                                            String.format(locale, "index_setting_info_block_%d_size", formatArgs), -1);
                                    if (lastBlockSize < 0) {
                                        checkSumResult = ParameterFactory.create(12);
                                        OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "block size error.");
                                    } else {
                                        // The data must end exactly at the last block. Example:
                                        // header 8 and a last block of 40 bytes at word offset 20
                                        // with wordSize 2 require 8 + 40 + 40 = 88 bytes; any
                                        // other length fails with code 9.
                                        int lastBlockOffset = getIntParameter(memoryMapInfo,
                                                String.format(Locale.US, "index_setting_info_block_%d_address_offset",
                                                Long.valueOf(lastBlockNo)), -1);
                                        if (lastBlockOffset < 0) {
                                            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address offset error.");
                                            checkSumResult = ParameterFactory.create(12);
                                        } else if (unsendSize + (lastBlockSize + lastBlockOffset * wordSize) != writeData.length) {
                                            checkSumResult = ParameterFactory.create(9);
                                            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,
                                                    "read index size error.");
                                        } else {
                                            int headerSize = getIntParameter(memoryMapInfo, "index_setting_pointer_unsend_size", -1);
                                            if (headerSize >= 0) {
                                                byte[] work = new byte[writeData.length];
                                                System.arraycopy(writeData, 0, work, 0, writeData.length);
                                                for (int blockNo = 1; blockNo <= blockNum; blockNo++) {
                                                    Locale blockLocale = Locale.US;
                                                    Object[] blockArgs = new Object[1];
                                                    long blockNoValue = blockNo;
                                                    blockArgs[0] = blockNoValue;
                                                    int blockOffset = getIntParameter(memoryMapInfo,
                                                            String.format(blockLocale,
                                                            "index_setting_info_block_%d_address_offset", blockArgs), -1);
                                                    if (blockOffset < 0) {
                                                        checkSumResult = ParameterFactory.create(12);
                                                        OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,
                                                                "address offset error.");
                                                        break checkSum;
                                                    }
                                                    int sumLength = getIntParameter(memoryMapInfo,
                                                            String.format(Locale.US, "index_setting_info_block_%d_size",
                                                            Long.valueOf(blockNoValue)), -1) - 2;
                                                    if (sumLength < 0) {
                                                        checkSumResult = ParameterFactory.create(12);
                                                        OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,
                                                                "size error.");
                                                        break checkSum;
                                                    }
                                                    int blockStart = blockOffset * wordSize + headerSize;
                                                    Byte sum = (byte) 0;
                                                    for (int position = 0; position < sumLength; position++) {
                                                        int dataPosition = blockStart + position;
                                                        if (dataPosition >= work.length) {
                                                            checkSumResult = ParameterFactory.create(12);
                                                            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,
                                                                    "address offset error.");
                                                            break checkSum;
                                                        }
                                                        sum = (byte) (sum.byteValue() + work[dataPosition]);
                                                    }
                                                    work[blockStart + sumLength] = sum;
                                                }
                                                // The checksums were written into a work copy; only
                                                // after every block succeeded are they copied back
                                                // into writeData.
                                                System.arraycopy(work, 0, writeData, 0, writeData.length);
                                                DebugLog.eLogKind analyzerEndKind = DebugLog.eLogKind.E;
                                            } else {
                                                checkSumResult = ParameterFactory.create(12);
                                                OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,
                                                        "unsend size error.");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!checkSumResult.isLowWordZero()) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "updateDeviceSetting", DebugLog.eLogKind.M, "fail set checkSum.",
                                " errorCode:", checkSumResult);
                        OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{checkSumResult});
                        return;
                    }
                    OGSCManager.this.writeIndexBinary = writeData;
                    String resultTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind resultKind = DebugLog.eLogKind.M;
                    Object[] resultLog = {"writeIndexBinary:", writeData};
                    String endTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                    return;
                }
                OgscLog.logTaggedDebug(OGSCManager.this.logTag, "updateDeviceSetting", DebugLog.eLogKind.M, "readIndex is null.");
            }
        };
        // Activity of WRITING_WRITE_INDEX. Like the read, it groups blocks into runs that fit
        // writeMaxSize, but a run stops at a block not listed by collectUpdateBlocks, and unlisted
        // blocks are skipped by advancing the word offset. Example: writeMaxSize 58, block 0 of 8
        // bytes, blocks of 20, 20 and 40 bytes, blocks to write 0, 1 and 3: it writes 28 bytes at
        // offset 0, skips 10 words, then writes 40 bytes at offset 24.
        writeWriteIndexAction = new ActionBase() {
            @Override
            public final void execute(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // Without prepared bytes, because updateDeviceSettingAction returned early or
                // failed, the write ends with code 11.
                if (OGSCManager.this.writeIndexBinary != null && OGSCManager.this.writeIndexBinary.length != 0) {
                    OGSCManager manager = OGSCManager.this;
                    byte[] writeData = DataConvert.reverseBytes(manager.writeIndexBinary);
                    if (writeData == null) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "writeWriteIndex", DebugLog.eLogKind.M, "reverse data error.");
                        OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                                new Object[]{ParameterFactory.create(11)});
                        return;
                    }
                    Bundle model = OGSCManager.this.getDeviceBundle();
                    int writeMaxSize = calcMaxTransferSize(OGSCManager.this, false, model);
                    int blockNum = model.getInt("index_setting_info_num_of_blocks");
                    int wordSize = model.getInt("word_size_in_bytes");
                    if (wordSize <= 0) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "writeWriteIndex", DebugLog.eLogKind.M, "wordSizeInBytes is illegal.");
                        OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                                new Object[]{ParameterFactory.create(11)});
                        return;
                    }
                    ArrayList writeBlocks = collectUpdateBlocks(OGSCManager.this);
                    String sizeTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind sizeKind = DebugLog.eLogKind.M;
                    Object[] sizeLog = {"writeMaxSize:", writeMaxSize, " ,blockNum:", blockNum + 1};
                    int writeAddress = model.getInt("index_setting_write_address");
                    int size = model.getInt("index_setting_pointer_unsend_size");
                    int offset = 0;
                    int blockNo = 1;
                    // 書き込み対象の連続したブロックをまとめて書き込む。
                    while (!latch.isDone() && blockNo <= blockNum) {
                        if (OGSCManager.this.getSettingInfoBlockSize(blockNo) + size <= writeMaxSize) {
                            do {
                                if (OGSCManager.this.getSettingInfoBlockSize(blockNo) + size > writeMaxSize || !writeBlocks.contains(blockNo)) {
                                    break;
                                }
                                size += OGSCManager.this.getSettingInfoBlockSize(blockNo);
                            } while (blockNum >= ++blockNo);
                        } else if (size == 0) {
                            size += OGSCManager.this.getSettingInfoBlockSize(blockNo);
                            blockNo++;
                        }
                        byte[] blockData = new byte[size];
                        System.arraycopy(writeData, offset * wordSize, blockData, 0, size);
                        String blockTag = OGSCManager.this.logTag;
                        DebugLog.eLogKind blockKind = DebugLog.eLogKind.M;
                        Object[] blockLog = {"write to blockNo[", blockNo - 1, "]", " ,address:0x", Integer.toHexString(writeAddress + offset),
                                " ,size:", size, " ,data:", blockData};
                        int writePointer = 0;
                        while (size > 0) {
                            int writeSize;
                            if (size <= writeMaxSize) {
                                writeSize = size;
                            } else {
                                writeSize = writeMaxSize;
                            }
                            OGSCManager owner = OGSCManager.this;
                            int nextPointer = writePointer + writeSize;
                            // A chunk larger than 255 bytes makes createWriteMemoryCommand return
                            // null, which sendWlCommand refuses with code 2.
                            OhqFrame command = createWriteMemoryCommand(owner, writeAddress + offset, writeSize,
                                    Arrays.copyOfRange(blockData, writePointer, nextPointer));
                            BaseValue result = OGSCManager.this.sendWlCommand(command);
                            if (!result.isLowWordZero()) {
                                OgscLog.logTaggedDebug(OGSCManager.this.logTag, "writeWriteIndex", DebugLog.eLogKind.M, "fail send command.");
                                OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                                return;
                            }
                            String writeSizeTag = OGSCManager.this.logTag;
                            DebugLog.eLogKind writeSizeKind = DebugLog.eLogKind.M;
                            Object[] writeSizeLog = {"writesize:", writeSize};
                            String pointerTag = OGSCManager.this.logTag;
                            DebugLog.eLogKind pointerKind = DebugLog.eLogKind.M;
                            Object[] pointerLog = {"writepointer:", writePointer};
                            offset += writeSize / wordSize;
                            size -= writeSize;
                            writePointer = nextPointer;
                        }
                        for (; blockNo <= blockNum && !writeBlocks.contains(blockNo); blockNo++) {
                            offset += OGSCManager.this.getSettingInfoBlockSize(blockNo) / wordSize;
                        }
                        size = 0;
                    }
                    String endTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                    return;
                }
                OgscLog.logTaggedDebug(OGSCManager.this.logTag, "writeWriteIndex", DebugLog.eLogKind.M, "mWriteIndexBinary is null.");
                OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                        new Object[]{ParameterFactory.create(11)});
            }
        };
        // Entry action of PARSING_WRITE_INDEX. The decomposed written bytes replace writeIndex, so
        // notifySetDeviceSettingAction reports what was written, counters and time included.
        applyWriteIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager manager = OGSCManager.this;
                manager.writeIndex = manager.memoryMap.decomposeAllUsers(OGSCManager.this.writeIndexBinary);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Entry action of GETTING_DEVICE_DETAILS. It requests the firmware and software revisions;
        // EVT_DEVICE_DETAILS_SUCCESS then moves to PARSING_WRITE_INDEX, and buildDeviceSetting
        // reports the revisions.
        setFirmwareTargetsAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                ArrayList<String> list = new ArrayList<>();
                if (OGSCManager.this.commandParameters.getBoolean("firmware_update_support")) {
                    list.add(DeviceInfoKeys.FIRMWARE_REVISION);
                    list.add(DeviceInfoKeys.SOFTWARE_REVISION);
                }
                OGSCManager.this.communicator.buildListCommand(OGSCManager.this.deviceDetailsListener, list);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Transition action of CMD_SET_NOTIFY_SETTING, carrying the padded user list and the
        // callback from registerUsers.
        setNotifySettingRequestAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{ArrayList.class, OGSCOnResponseCallback.class}, args)) {
                    return;
                }
                OGSCManager.this.flagList = (ArrayList) args[0];
                OGSCManager.this.notifySettingCallback = (OGSCOnResponseCallback) args[1];
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Activity of START_NOTIFY_SETTING. The flag is set only once the communicator accepts the
        // access start, so a BLE access end is sent only after an accepted start.
        sendAccessStartBleAction = new ActionBase() {
            @Override
            public final void execute(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                CommandFrame command = createAccessStartCommand(OGSCManager.this);
                BaseValue result = OGSCManager.this.sendSysCommand(command);
                if (!result.isLowWordZero()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "sendAccessStartBleValue", DebugLog.eLogKind.M, "fail send command.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                    return;
                }
                OGSCManager.this.bleAccessStarted = true;
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Entry action of WRITING_NOTIFY_SETTING. On failure the list stays empty, and
        // writeNotifySettingAction then ends the request with code 1.
        makeNotifyCommandsAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.notifySettingCommands = new ArrayList<>();
                ArrayList commands = createUserInfoCommands(OGSCManager.this);
                if (commands.isEmpty()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "makeNotifyCommands", DebugLog.eLogKind.M,
                            "fail make notification command list.");
                    return;
                }
                OGSCManager.this.notifySettingCommands = commands;
                OGSCManager.this.onNotifyCommandsCreated();
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Activity of WRITING_NOTIFY_SETTING. It sends the commands in order;
        // isSysRequestEmptyGuard moves on only after every accepted one has been answered.
        writeNotifySettingAction = new ActionBase() {
            @Override
            public final void execute(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (OGSCManager.this.notifySettingCommands.isEmpty()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "writeNotifySetting", DebugLog.eLogKind.M, "no mNotifySettingCommands.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(1)});
                    return;
                }
                while (!latch.isDone() && !OGSCManager.this.notifySettingCommands.isEmpty()) {
                    CommandFrame command = OGSCManager.this.notifySettingCommands.remove(0);
                    BaseValue result = OGSCManager.this.sendSysCommand(command);
                    if (!result.isLowWordZero()) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "writeNotifySetting", DebugLog.eLogKind.M, "fail send command.");
                        OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                        break;
                    }
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Reports lastResult to the notify-setting callback. It runs when SETTING_NOTIFY_SETTING
        // completes and also when SENDING_ACCESS_END_BLE_VALUE moves on; by then
        // clearCallbacksAction may have cleared the callback, and only a log line results.
        notifySetNotifySettingAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCOnResponseCallback callback = OGSCManager.this.notifySettingCallback;
                BaseValue result = OGSCManager.this.lastResult;
                OGSCManager.this.postToHandler(new Runnable() {
                    @Override
                    public final void run() {
                        if (callback != null) {
                            OgscLog.logTaggedInfo(OGSCManager.this.logTag, "callback.onSetNotificationSetting", DebugLog.eLogKind.S, result);
                            callback.onResponse(result);
                            OgscLog.logTaggedInfo(OGSCManager.this.logTag, "callback.onSetNotificationSetting", DebugLog.eLogKind.E);
                            return;
                        }
                        OgscLog.logTaggedError(OGSCManager.this.logTag, "onSetNotifySetting", DebugLog.eLogKind.M, "callback is null.");
                    }
                });
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Transition action of CMD_SEND_TASK_COMMAND; it keeps the raw task bytes and the callback
        // for SENDING_TASK_COMMAND.
        setTaskCommandRequestAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{byte[].class, OGSCOnBytesResultCallback.class}, args)) {
                    return;
                }
                OGSCManager.this.taskCommandData = (byte[]) args[0];
                OGSCManager.this.taskCommandCallback = (OGSCOnBytesResultCallback) args[1];
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Activity of SENDING_SINGLE_TASK_COMMAND. Null task data gives a null frame, which
        // sendWlCommand refuses with code 2.
        sendSingleTaskCommandAction = new ActionBase() {
            @Override
            public final void execute(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager manager = OGSCManager.this;
                OhqFrame command = manager.createSingleTaskCommand(manager.taskCommandData);
                BaseValue result = OGSCManager.this.sendWlCommand(command);
                if (!result.isLowWordZero()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "sendSingleTaskCommand", DebugLog.eLogKind.M, "fail send command.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                    return;
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Hands the reply bytes and result to the task callback. Without exactly the [BaseValue,
        // OhqFrame] pair it notifies nothing.
        notifyTaskCommandAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!EventStateMachine.checkArgs(new Class[]{BaseValue.class, OhqFrame.class}, args)) {
                    return;
                }
                OGSCOnBytesResultCallback callback = OGSCManager.this.taskCommandCallback;
                BaseValue result = (BaseValue) args[0];
                OhqFrame command = (OhqFrame) args[1];
                byte[] responseData = command != null ? command.getResponseData() : null;
                OGSCManager.this.postToHandler(new Runnable() {
                    @Override
                    public final void run() {
                        if (callback != null) {
                            OgscLog.logTaggedInfo(OGSCManager.this.logTag, "callback.onReceiveTaskCommand", DebugLog.eLogKind.S, responseData, ",", result);
                            callback.onBytesResult(responseData, result);
                            OgscLog.logTaggedInfo(OGSCManager.this.logTag, "callback.onReceiveTaskCommand", DebugLog.eLogKind.E);
                            return;
                        }
                        OgscLog.logTaggedError(OGSCManager.this.logTag, "onSendTaskCommand", DebugLog.eLogKind.M, "callback is null.");
                    }
                });
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Entry action of WAITING_REQUEST and FINISH_COMMUNICATION, and the action on the
        // block-length junction. Emptying both lists and the communicator's queue makes the
        // receive actions ignore any later reply to an old frame.
        clearRequestsAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.requests.clear();
                OGSCManager.this.responseQueue.clear();
                OGSCManager.this.communicator.clearCommandList();
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Activity of SENDING_ACCESS_END_BLE_VALUE and END_NOTIFY_SETTING. bleAccessStarted is
        // cleared only when the communicator accepts the end.
        sendAccessEndBleAction = new ActionBase() {
            @Override
            public final void execute(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                CommandFrame command = createAccessEndCommand(OGSCManager.this);
                BaseValue result = OGSCManager.this.sendSysCommand(command);
                if (!result.isLowWordZero()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "sendAccessEndBleValue", DebugLog.eLogKind.M, "fail send command.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                    return;
                }
                OGSCManager.this.bleAccessStarted = false;
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Activity of SENDING_ACCESS_END. With adjust_updateTime_support on, it first stores this
        // time setting's delay and waits up to 5000 ms for the prepared time, sending nothing when
        // the latch ends the wait.
        sendAccessEndAction = new ActionBase() {
            @Override
            public final void execute(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (OGSCManager.this.commandParameters.getBoolean("adjust_updateTime_support")) {
                    saveTimeSettingDiff(OGSCManager.this);
                    long waitTime = getTimeSettingWait(OGSCManager.this);
                    if (0L < waitTime) {
                        latch.await(waitTime);
                        if (latch.isDone()) {
                            return;
                        }
                    }
                }
                // The OK end is sent only when lastResult succeeded and no disconnect was asked
                // for; otherwise the error end is sent.
                boolean succeeded = OGSCManager.this.lastResult.isLowWordZero() && !OGSCManager.this.connectionFlag;
                OhqFrame command = OGSCManager.this.createEndCommand(succeeded);
                BaseValue result = OGSCManager.this.sendWlCommand(command);
                if (!result.isLowWordZero()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "sendAccessEnd", DebugLog.eLogKind.M, "fail send command.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                } else {
                    // Kept so hasPendingAccessEnd can tell whether this end has finished.
                    OGSCManager.this.accessEndCommand = command;
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Given to SENDING_ACCESS_END. It reports a set-device-setting result through
        // vitalDataCompletedCallback with false as the third argument, and notifies nothing unless
        // equipmentId came from the product index.
        notifySetDeviceSettingAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!OGSCManager.this.shouldUseFlags()) {
                    return;
                }
                Bundle converted = null;
                // The written settings are reported only for a successful write; otherwise the
                // callback gets null with the error.
                if (OGSCManager.this.lastResult.isLowWordZero() && OGSCManager.this.writeIndex != null) {
                    OGSCManager manager = OGSCManager.this;
                    converted = manager.buildDeviceSetting(BundleUtils.deepCopy(manager.writeIndex));
                }
                OGSCOnGetVitalDataCompletedCallback callback = OGSCManager.this.vitalDataCompletedCallback;
                OCLTimeSetting setting = OGSCManager.this.timeSetting;
                BaseValue result = OGSCManager.this.lastResult;
                Bundle deviceSettingCopy = converted;
                OGSCManager.this.postToHandler(new Runnable() {
                    @Override
                    public final void run() {
                        if (callback != null) {
                            OgscLog.logTaggedInfo(OGSCManager.this.logTag, "onSetDeviceSetting:callback.onGetVitalDataCompleted",
                                    DebugLog.eLogKind.S, setting, ",", Boolean.valueOf(false), ",", result);
                            String settingTag = OGSCManager.this.logTag;
                            DebugLog.eLogKind settingKind = DebugLog.eLogKind.S;
                            Object[] settingLog = new Object[1];
                            Bundle notified = deviceSettingCopy;
                            settingLog[0] = notified;
                            callback.onGetVitalDataCompleted(notified, setting, false, result);
                            OgscLog.logTaggedInfo(OGSCManager.this.logTag, "onSetDeviceSetting:callback.onGetVitalDataCompleted",
                                    DebugLog.eLogKind.E);
                            return;
                        }
                        OgscLog.logTaggedError(OGSCManager.this.logTag, "onSetDeviceSetting", DebugLog.eLogKind.M, "callback is null.");
                    }
                });
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        // Used by every WL exchange state to leave once each accepted frame has had its reply; a
        // null list counts as not empty.
        isWlRequestEmptyGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean isEmpty;
                if (OGSCManager.this.requests != null && OGSCManager.this.requests.isEmpty()) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = isEmpty;
                return isEmpty;
            }
        };
        // Used by SENDING_ACCESS_END_BLE_VALUE and the three notify-setting states in the same way
        // for system frames.
        isSysRequestEmptyGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean isEmpty;
                if (OGSCManager.this.responseQueue != null && OGSCManager.this.responseQueue.isEmpty()) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = isEmpty;
                return isEmpty;
            }
        };
        isBleAccessStartedGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean started = OGSCManager.this.bleAccessStarted;
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = started;
                return started;
            }
        };
        // Decides whether SENDING_ACCESS_END runs; without a product index, FINISH_COMMUNICATION
        // goes straight to BRANCH_KEEP_CONNECTION.
        hasProductIndexGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean exists;
                if (OGSCManager.this.productIndexBinary != null) {
                    exists = true;
                } else {
                    exists = false;
                }
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = exists;
                return exists;
            }
        };
        // An empty identifier counts as absent, and an empty identifier is what extractIdString
        // gives for a payload of the wrong length.
        hasDeviceIdGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean exists;
                if (OGSCManager.this.equipmentId != null && !OGSCManager.this.equipmentId.isEmpty()) {
                    exists = true;
                } else {
                    exists = false;
                }
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = exists;
                return exists;
            }
        };
        // When true, BRANCH_ON_GET_SERIAL_ID ends the request after the product index
        // notification; otherwise the device-setting step follows.
        hasProductIndexCallbackGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean exists;
                if (OGSCManager.this.productIndexCallback != null) {
                    exists = true;
                } else {
                    exists = false;
                }
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = exists;
                return exists;
            }
        };
        // When true, BRANCH_ON_GET_DEVICE_SETTING ends the request after the device setting
        // notification; otherwise measurements follow.
        hasDeviceSettingCallbackGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean exists;
                if (OGSCManager.this.deviceSettingCallback != null) {
                    exists = true;
                } else {
                    exists = false;
                }
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = exists;
                return exists;
            }
        };
        // Both the measurement branch and the finish branch check this, so a request without a
        // vital data callback reads no measurements and goes on to the setting write.
        hasVitalDataCallbackGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean exists;
                if (OGSCManager.this.vitalDataCallback != null) {
                    exists = true;
                } else {
                    exists = false;
                }
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = exists;
                return exists;
            }
        };
        // Keeps the link only when the model supports it, the connect mode is not 1, no disconnect
        // was asked for and lastResult succeeded. Evaluating it can change lastResult, and it is
        // evaluated both by BRANCH_KEEP_CONNECTION and for CMD_DISCONNECT in FINISH_COMMUNICATION.
        canKeepConnectionGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean supported = OGSCManager.this.commandParameters.getBoolean("keep_connection_support");
                Boolean notKept = false;
                if (!supported) {
                    String tag = OGSCManager.this.logTag;
                    DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                    (new Object[1])[0] = notKept;
                    return false;
                }
                if (OGSCManager.this.connectMode == 1) {
                    String tag = OGSCManager.this.logTag;
                    DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                    (new Object[1])[0] = notKept;
                    return false;
                }
                if (OGSCManager.this.connectionFlag) {
                    String tag = OGSCManager.this.logTag;
                    DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                    (new Object[1])[0] = notKept;
                    return false;
                }
                // 接続維持が可能なエラーは正常扱いに戻す。
                long resultCode = OGSCManager.this.lastResult.getFlags();
                // A lastResult with one of these six flags is reset to success first, so the link
                // is kept after such a result and later notifications see success.
                if (resultCode == EquipmentParamIds.paramIdF
                        || resultCode == EquipmentParamIds.paramIdA
                        || resultCode == EquipmentParamIds.paramIdB
                        || resultCode == EquipmentParamIds.paramIdC
                        || resultCode == EquipmentParamIds.paramIdD
                        || resultCode == EquipmentParamIds.paramIdE) {
                    OGSCManager.this.lastResult = ParameterFactory.create(0);
                }
                if (!OGSCManager.this.lastResult.isLowWordZero()) {
                    String tag = OGSCManager.this.logTag;
                    DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                    (new Object[1])[0] = notKept;
                    return false;
                }
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = true;
                return true;
            }
        };
        // Returns false without wl_id_support. Otherwise the identifier's hex digits 12 to 27,
        // which are product index bytes 6 to 13, decide: if they are all F there is no WL ID, so
        // BRANCH_SUPPORT_WLID fetches the device ID instead. An empty identifier returns true and
        // goes to CHECKING_PRODUCT_INDEX.
        hasWlIdGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                if (!OGSCManager.this.commandParameters.getBoolean("wl_id_support")) {
                    String tag = OGSCManager.this.logTag;
                    DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                    (new Object[1])[0] = false;
                    return false;
                }
                OGSCManager manager = OGSCManager.this;
                String deviceId = manager.extractIdString(manager.productIndexBinary);
                if (deviceId != null && !deviceId.isEmpty()) {
                    boolean hasId = !deviceId.substring(12, 28).equalsIgnoreCase("FFFFFFFFFFFFFFFF");
                    String tag = OGSCManager.this.logTag;
                    DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                    (new Object[1])[0] = hasId;
                    return hasId;
                }
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = true;
                return true;
            }
        };
        // When true, SETTING_DEVICE_SETTING passes through GETTING_DEVICE_DETAILS before
        // PARSING_WRITE_INDEX.
        supportsFirmwareUpdateGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean supported = OGSCManager.this.commandParameters.getBoolean("firmware_update_support");
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = supported;
                return supported;
            }
        };
        // Read by BRANCH_DEVICE_SETTING to skip the read and by PARSING_READ_INDEX to move on.
        hasDeviceSettingGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean exists;
                if (OGSCManager.this.deviceSetting != null && !OGSCManager.this.deviceSetting.isEmpty()) {
                    exists = true;
                } else {
                    exists = false;
                }
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = exists;
                return exists;
            }
        };
        // Loops READING_MEASUREMENT back through READING_USER_MEASUREMENT until every unsent user
        // has been read.
        hasUnsentUserGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean exists;
                if (OGSCManager.this.unsentUserIds != null && !OGSCManager.this.unsentUserIds.isEmpty()) {
                    exists = true;
                } else {
                    exists = false;
                }
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = exists;
                return exists;
            }
        };
        // Loops READING_USER_MEASUREMENT back to MAKING_MEASUREMENT_COMMANDS until every pending
        // index of the user has been read.
        hasUnsentIndexGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean exists;
                if (OGSCManager.this.pendingIndexIds != null && !OGSCManager.this.pendingIndexIds.isEmpty()) {
                    exists = true;
                } else {
                    exists = false;
                }
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                (new Object[1])[0] = exists;
                return exists;
            }
        };
        // Returns a fixed 29000, which the KEEPING_ALIVE timer uses for both of its delays.
        connectTimeoutProvider = new IntProvider() {
            @Override
            public final int get() {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                return 29000;
            }
        };
        // Delay for the CANCELING timer, read from ogscConnectionCancelDelayTime and 0 when that
        // key is absent.
        cancelDelayProvider = new IntProvider() {
            @Override
            public final int get() {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                return OGSCManager.this.commandParameters.getInt("ogscConnectionCancelDelayTime", 0);
            }
        };
        // These fields are set by getStateMachine; nothing reads them before the first event
        // builds the machine.
        currentState = null;
        disconnectedState = null;
        connectingState = null;
        connectedState = null;
        disconnectingState = null;
        // Given to issueEvent and to both timers. It only assembles values and changes no state.
        stateChangeListener = new ResultListener() {
            @Override
            public final void onResult(Object state, EIssueEventResult result) {
                if (result == EIssueEventResult.SUCCESS) {
                    UtilityMarker marker = OGSCManager.this.utility;
                    String tag = OGSCManager.this.logTag;
                    DebugLog.eLogKind logKind = DebugLog.eLogKind.M;
                    Object[] logArgs = {"change:", OGSCManager.this.currentState, "/", state};
                    return;
                }
                UtilityMarker marker = OGSCManager.this.utility;
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.M;
                Object[] logArgs = {"keep:", OGSCManager.this.currentState, "/", state};
            }
        };
        lastAdjustTime = 0L;
        pendingEvents = new ArrayList<>();
        DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
        // A null connection here makes the constructor fail at getSharedPreferences, because the
        // preferences come from the communicator.
        communicator = service.getConnection();
        logTag = CLASS_NAME_TAG;
        preferences = communicator.getSharedPreferences("OGSCWlpDevice");
        memoryMap = new MemoryMapAnalyzer();
        connectState = 1;
        connectCallback = null;
        dataCallback = null;
        // resetState and resetSettings run last, so every per-session field starts from the same
        // defaults that a disconnect restores.
        resetState();
        resetSettings();
        DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
    }

	private ResultListener commandSender = null;
/* ------------------------------------------------------------------------- */
/* データ転送                                                         */
/* ------------------------------------------------------------------------- */
	/** ブロックを送信する際の最大サイズを求める
	 * @param addr : 対象のアドレス
	 * @return 最大ブロックサイズ。ユーザ設定に転送ブロックサイズがあればその値、なければ 0x10000 とする。
	 */
	private int getMaxBlockSize(int addr) {
		// The parameter is a vital data index ID. getDependentId maps it to an index whose userID
		// selects the user bundle in pendingParams, and the value is the data string under hex key
		// 1011: "512" gives 512, while a negative value or any missing step gives 65536.
		// hasUnsentData, getUnsentNum and getUnsentPointer subtract this result from the index's
		// sequence number.
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S, addr);
		
		if (pendingParams == null) {
			return 0x10000;
		}

		MemoryMapAnalyzer m = memoryMap;
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S, addr);
		
		int maxBlockSize = 0x10000;
		int userID = -1;
		///////////////////////////
		// memAddr から userID を取得する
		int dataIndex = m.getDependentId(addr);
		String vitalDataIndexMapName = String.format(Locale.US, "vitalDataIndex%d", dataIndex);
		Bundle vitalDataIndexMap = m.vitalDataIndexMaps.getBundle(vitalDataIndexMapName);
		if (vitalDataIndexMap == null) {
			userID = -1;
			OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E, userID);
		} else {
			userID = vitalDataIndexMap.getInt("userID", -1);
			OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E, userID);
		}
		///////////////////////////
		if (userID <= 0) {
			// userIDが指定されていない
			// 0x10000とする
			return maxBlockSize;
		}
		
		Bundle userInfo = pendingParams.getBundle(String.format(Locale.US, "%d", userID));
		if (userInfo == null) {
			// パラメータがない
			// 0x10000とする
			return maxBlockSize;
		}
		
		// 転送ブロックサイズの設定 (0x1011)
		Bundle tmp =  userInfo.getBundle(String.format(Locale.US, "%x", 0x1011));
		if (tmp == null) {
			// 値がない
			// 0x10000とする
			return maxBlockSize;
		}
		
		if (!tmp.containsKey("data")) {
			// 値がない
			// 0x10000とする
			return maxBlockSize;
		}
		
		String data = tmp.getString("data", "65536");
		if (Integer.parseInt(data) >= 0) {
			// 値が0以上の場合はその値とする
			maxBlockSize = Integer.parseInt(data);
		}
		
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E, maxBlockSize);
		return maxBlockSize;
	}
	/**
	 * 整数値としてパースに成功すれば、それを返す。 パース失敗なら -1 でリターン。
	 * キーがなければ defaultValue を返す。
	 * @param bundle
	 * @param key
	 * @param defaultValue
	 * @return Integer値
	 */
	private static int getIntParameter(Bundle bundle, String key, int defaultValue) {
		// Example: "25" gives 25, "abc" or a value that is not a String gives -1, and a missing
		// key or a null bundle gives defaultValue.
		int parseValue = defaultValue;
		// 引数の存在確認
		if (bundle != null) {
			// キーの存在確認
			if (bundle.containsKey(key)) {
				Object keyObject = bundle.get(key);
				// 値チェック（数値化）
				if ((keyObject instanceof String) && isNumeric((String)keyObject)) {
					parseValue = Integer.parseInt(bundle.getString(key));
				} else {
					parseValue = -1;
				}
			}
		}
		
		return parseValue;
	}

	/* -------------------------------------------------------------------------------- */
	/*  プライベートMethod群                                                            */
	/* -------------------------------------------------------------------------------- */

	/**
	 * 待ち時間を取得<br>
	 *
	 * @param cmdKey 取得するコマンド名
	 * @param defaultTime 待ち時間設定取得失敗時にデフォルトで利用する待ち時間[単位:sec]
	 * @return 結果に応じた値を返す
	 */
	private int getWaitTimeSeconds(String cmdKey, int defaultTime) {
		// Scans the comma-separated attr of the named command entry in the stored definition copy
		// for the first part containing wait: followed by a digit, and divides its number by 1000:
		// "x,wait:3000" gives 3 and "wait:500" gives 0. Callers pass the result as the first
		// constructor argument of each frame they build.
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S, cmdKey);
		int ret = defaultTime;
		
		// 第一階層取得
		Bundle result = defaultSettings.getBundle("ogscEquipmentDefinitionInfo");

		if (result == null) {
			return ret;
		}
		
		// キー値取得
		Bundle waitParametersBundle = null;
		if (result.containsKey(cmdKey)) {
			waitParametersBundle = result.getBundle(cmdKey);
		}
		if (waitParametersBundle == null) {
			OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.M, "not define wait time.");
			return ret;
		}
		
		// 属性取得
		String attribute = waitParametersBundle.getString("attr");
		if (attribute == null) {
			OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.M, "not define attribute");
			return ret;
		}
		
		// 待ち時間のみ抜き出す
		String wait = "wait:";
		for (String s : attribute.split(",")) {
			Pattern p = Pattern.compile(wait + "[0-9]");
			Matcher m = p.matcher(s);
			boolean match = m.find();
			
			OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.M, "is match : ", match);
			if (match) {
				String temp = s.replace(wait, "");
				if (isNumeric(temp)) {
					ret = Integer.parseInt(temp) / 1000;
				}
				break;
			}
		}
		
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
		return ret;
	}

	/**
	 * 1回のアクセスで転送できるデータの最大サイズを求める
	 * @param manager 対象インスタンス
	 * @param isRead 読み込みの場合はtrue、書き込みの場合はfalse
	 * @param bundle レスポンスのヘッダサイズ・チェックサイズを含む定義
	 * @return 最大データサイズ
	 */
	static int calcMaxTransferSize(OGSCManager manager, boolean isRead, Bundle bundle) {
		// Example: a communicator value of 185, a model read length of 64, header 4 and check 2
		// give 64 - 6 = 58 bytes of data per frame.
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S);
		int frameLength = Math.min(manager.communicator.getConnectionState(),
				manager.commandParameters.getInt(isRead ? "single_access_read_frame_length" : "single_access_write_frame_length"));
		int headerSize = bundle.getInt("data_response_header_size");
		int checkSize = bundle.getInt("data_response_check_size");
		int maxSize = frameLength - (headerSize + checkSize);
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.M, "maxSize:", maxSize, " ,headerSize:", headerSize, " ,checkSize:", checkSize);
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
		return maxSize;
	}

	/**
	 * 機器定義から OHQ 用パラメータを生成する
	 * @param manager 対象インスタンス
	 * @param deviceDefinition 機器定義
	 * @return OHQ 用パラメータ。定義がない場合は null
	 */
	static Bundle createOhqParameter(OGSCManager manager, Bundle deviceDefinition) {
		// A flag becomes true only for the exact text "true", and the MTU is passed on only when
		// it is positive.
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S);
		if (deviceDefinition == null) {
			OgscLog.logDebug(manager.logTag, DebugLog.eLogKind.M, "deviceDefinition is null.");
			return null;
		}
		
		Bundle ohqParameter = deviceDefinition.getBundle("ohq_parameter");
		if (ohqParameter == null) {
			return null;
		}
		
		Bundle parameter = new Bundle();
		int mtuSize = getIntParameter(ohqParameter, "ohqMtuSize", -1);
		if (mtuSize > 0) {
			parameter.putInt("ohqMtuSize", mtuSize);
		}
		String streamingSupport = ohqParameter.getString("ohqStreamingSupport");
		if (streamingSupport != null) {
			parameter.putBoolean("ohqStreamingSupport", streamingSupport.equals("true"));
		}
		String useCheckFlag = ohqParameter.getString("ohqUseCheckFlag");
		if (useCheckFlag != null) {
			parameter.putBoolean("ohqUseCheckFlag", useCheckFlag.equals("true"));
		}
		
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
		return parameter;
	}

	/**
	 * 受信したブロックデータをユーザ毎のデータに変換する
	 * @param manager 対象インスタンス
	 * @param blockData 受信したブロックデータ
	 * @param userSettings 変換結果のベースとなるユーザ設定
	 * @param checkSumResult チェックサム判定結果の格納先
	 * @return 変換結果。失敗時は null
	 */
	static Bundle convertBlockData(OGSCManager manager, OGSCResponseBuffer blockData, Bundle userSettings, Boolean[] checkSumResult) {
		// Looks up the index's subBlockNum, using 1 when it is missing or not positive, and checks
		// the checksums over that many sub-blocks. A failure logs the bytes with prefix V, sets
		// checkSumResult false and returns null. For a dependent index the user comes from the
		// parent's format, and the parent's entry in userSettings is the user setting used to
		// decompose; a parent decomposes without one. The result is a clone of userSettings plus
		// this user's entry, so chained calls gather the parent and its dependents in one bundle.
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S);
		checkSumResult[0] = true;
		if (blockData == null) {
			OgscLog.logDebug(manager.logTag, DebugLog.eLogKind.M, "blockData null.");
			return null;
		}
		
		// サブブロック数を取得する
		MemoryMapAnalyzer analyzer = manager.memoryMap;
		int index = blockData.offset;
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S, index);
		String indexMapName = String.format(Locale.US, "vitalDataIndex%d", Long.valueOf(index));
		Bundle indexMap = analyzer.vitalDataIndexMaps.getBundle(indexMapName);
		int subBlockNum;
		if (indexMap == null) {
			OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E, 1);
			subBlockNum = 1;
		} else {
			subBlockNum = indexMap.getInt("subBlockNum", 1);
			if (subBlockNum <= 0) {
				subBlockNum = 1;
			}
			OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E, subBlockNum);
		}
		
		boolean isCheckSumValid = MemoryMapAnalyzer.checkSumBlocks(blockData.data, subBlockNum);
		checkSumResult[0] = isCheckSumValid;
		if (!isCheckSumValid) {
			manager.appendCommunicationLog(blockData.data, "V");
			OgscLog.logDebug(manager.logTag, DebugLog.eLogKind.M, "checkSum error.");
			return null;
		}
		
		if (!manager.memoryMap.checkSbccBlocks(blockData.data, subBlockNum)) {
			manager.busy = true;
		}
		
		MemoryMapAnalyzer memoryMapAnalyzer = manager.memoryMap;
		int dataIndex = blockData.offset;
		byte[] binaryData = blockData.data;
		int totalNo = blockData.length;
		int ordinalNo = blockData.capacity;
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S);
		Bundle memoryMapBundle = memoryMapAnalyzer.getMemoryMap();
		Bundle result;
		if (memoryMapBundle != null && binaryData != null) {
			if (userSettings != null) {
				result = (Bundle) userSettings.clone();
			} else {
				result = new Bundle();
			}
			long indexValue = dataIndex;
			String convertFormatName = String.format(Locale.US, "vitalDataIndex%d", indexValue);
			Bundle convertFormat = memoryMapAnalyzer.vitalDataIndexMaps.getBundle(convertFormatName);
			if (convertFormat == null) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "vitalDataIndexConvertFormat is null.");
				result = null;
			} else {
				int dependentID = convertFormat.getInt("dependentID", -1);
				int userID;
				Bundle sourceSettings;
				if (dependentID < 0) {
					userID = convertFormat.getInt("userID", -1);
					sourceSettings = null;
				} else {
					// 依存先のインデックスから userID を取得する
					String dependentFormatName = String.format(Locale.US, "vitalDataIndex%d", Long.valueOf(dependentID));
					Bundle dependentFormat = memoryMapAnalyzer.vitalDataIndexMaps.getBundle(dependentFormatName);
					if (dependentFormat == null) {
						OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,
								"dependentVitalDataIndexConvertFormat is null.");
						result = null;
						OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
						return result;
					}
					userID = dependentFormat.getInt("userID", -1);
					sourceSettings = userSettings;
				}
				
				if (userID <= 0) {
					OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "userID is undefined");
					result = null;
				} else {
					Bundle userSetting = sourceSettings != null ? sourceSettings.getBundle(Integer.toString(userID)) : null;
					int blockSize = getIntParameter(memoryMapBundle,
							String.format(Locale.US, "data_%d_size", Long.valueOf(indexValue)), -1);
					if (blockSize < 0) {
						OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "blockSize is undefined");
						result = null;
					} else if (binaryData.length == blockSize) {
						Bundle userData = memoryMapAnalyzer.decomposeVitalData(convertFormat, binaryData, userSetting);
						if (userData != null) {
							if (memoryMapAnalyzer.isVitalDataIndexValid(dataIndex)) {
								userData.putInt("totalNo", totalNo);
								userData.putInt("ordinalNo", ordinalNo);
							}
							result.putBundle(Integer.toString(userID), userData);
							OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
						} else {
							OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.M, "userData is null.");
							result = null;
						}
					} else {
						OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "binaryData length error.");
						result = null;
					}
				}
			}
		} else {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "binaryData or memoryMap is null.");
			result = null;
		}
		
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
		return result;
	}

	/**
	 * ステートマシンへイベントを発行する
	 * @param event イベント
	 * @param args イベントの引数
	 * @return 発行に成功した場合はtrue
	 */
	private Boolean issueEvent(Object event, Object... args) {
		// Public methods turn a false result into code 16; stateChangeListener gets the outcome
		// either way.
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S, event);
		EIssueEventResult result = getStateMachine().issueEvent(event, args);
		boolean isSuccess;
		if (result == EIssueEventResult.SUCCESS) {
			isSuccess = true;
		} else {
			isSuccess = false;
		}
		stateChangeListener.onResult(event, result);
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E, isSuccess);
		return isSuccess;
	}
	
	/**
	 * コマンドを準備
	 * @param command 設定対象コマンド
	 * @param value 設定先インデックスの基準値
	 */
	private ArrayList<CommandFrame> createSettingCommands(UserInfo command, int value) {
		// Builds the two frames of one user entry, at value + 1 and value + 2. A positive
		// errorCode is written as ASCII decimal digits padded to 16 bytes, so 42 gives the bytes
		// of "42" followed by fourteen zeros. The second frame carries a separate 16-byte array.
		// Any failure returns an empty list, which createUserInfoCommands treats as failure.
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S);
		ArrayList<CommandFrame> commandList = new ArrayList<CommandFrame>();

		// データ値の確認
		if (command == null || value < 0) {
			OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "argument is illegal");
			return commandList;
		}
		
		byte[] commandValue = new byte[0x01];
		commandValue[0] = 0x00;
		try {
			int keyIndexValue = command.getErrorCode();
			if(0 < keyIndexValue) {
				// キーインデックスがある場合は ASCII 文字列で設定する
				commandValue = String.valueOf(keyIndexValue).getBytes("US-ASCII");
			}
		} catch (UnsupportedEncodingException e) {
			OgscLog.logThrowableWarning(logTag, DebugLog.eLogKind.M, e, new Object[]{e.getMessage()});
			return commandList;
		}
		
		byte[] keyValue = new byte[0x10];
		byte[] sendValue = new byte[0x10];
		System.arraycopy(commandValue, 0, keyValue, 0, commandValue.length);
		
		CommandFrame work = createSetBleValueCommand(value + 0x01, keyValue);
		CommandFrame send = createSetBleValueCommand(value + 0x02, sendValue);
		
		if (work == null || send == null) {
			OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "fail create commend.");
			return commandList;
		}
		
		commandList.add(work);
		commandList.add(send);

		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
		return commandList;
	}

	/**
	 * メモリ読み込みコマンドを生成する
	 * @param manager 対象インスタンス
	 * @param address 読み込み先アドレス (0～0xFFFFF)
	 * @param size 読み込みサイズ (0～0xFF)
	 * @return コマンド。引数が不正な場合は null
	 */
	static OhqFrame createReadMemoryCommand(OGSCManager manager, int address, int size) {
		// Example: address 0x012345 becomes the bytes 01 23 45, most significant first. size is a
		// byte count of at most 255. The frame's wait comes from func_READMEMORYAREA_command, 5
		// seconds when undefined.
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S);
		if (address >= 0 && size >= 0 && 0xFFFFF >= address && 0xFF >= size) {
			// アドレスをビッグエンディアンの3バイトに変換
			byte[] addressBytes = new byte[3];
			for (int i = 0; i < 3; i++) {
				addressBytes[i] = (byte) (address >> (2 - i) * 8 & 0xff);
			}
			byte sizeByte = (byte) (size & 0xff);
			OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.M, "address:", addressBytes, " ,size:", sizeByte);
			int waitTime = manager.getWaitTimeSeconds("func_READMEMORYAREA_command", 5);
			OhqFrame frame = new OhqFrame(waitTime,
					manager.commandParameters.getInt("ogscWlCommandSendRetryCount"));
			frame.setRequestData(OhqFrame.buildAddressCommand(addressBytes, null, sizeByte, true));
			OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
			return frame;
		}
		OgscLog.logDebug(manager.logTag, DebugLog.eLogKind.M, "illegal argument.", " address:", Integer.valueOf(address), " ,size:",
				Integer.valueOf(size));
		return null;
	}

	/**
	 * メモリ書き込みコマンドを生成する
	 * @param manager 対象インスタンス
	 * @param address 書き込み先アドレス (0～0xFFFFF)
	 * @param size 書き込みサイズ (0～0xFF)
	 * @param data 書き込むデータ
	 * @return コマンド。引数が不正な場合は null
	 */
	static OhqFrame createWriteMemoryCommand(OGSCManager manager, int address, int size, byte[] data) {
		// Uses the same address encoding as createReadMemoryCommand. data must not be null, and
		// size is again at most 255 bytes.
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S);
		if (address >= 0 && size >= 0 && data != null && 0xFFFFF >= address && 0xFF >= size) {
			// アドレスをビッグエンディアンの3バイトに変換
			byte[] addressBytes = new byte[3];
			for (int i = 0; i < 3; i++) {
				addressBytes[i] = (byte) (address >> (2 - i) * 8 & 0xff);
			}
			byte sizeByte = (byte) (size & 0xff);
			OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.M, "address:", addressBytes, " ,size:", sizeByte, " ,data:", data);
			int waitTime = manager.getWaitTimeSeconds("func_WRITEMEMORYAREA_command", 5);
			OhqFrame frame = new OhqFrame(waitTime,
					manager.commandParameters.getInt("ogscWlCommandSendRetryCount"));
			frame.setRequestData(OhqFrame.buildAddressCommand(addressBytes, data, sizeByte, false));
			OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
			return frame;
		}
		OgscLog.logDebug(manager.logTag, DebugLog.eLogKind.M, "illegal argument.", " address:", Integer.valueOf(address), " ,size:",
				Integer.valueOf(size), " ,data:", data);
		return null;
	}

	/**
	 * コマンドの応答から結果を生成する
	 * @param manager 対象インスタンス
	 * @param frame 応答を受信したコマンド
	 * @return 結果
	 */
	static BaseValue getCommandResult(OGSCManager manager, OhqFrame frame) {
		// A zero status is success. Status 0xE8 gives code 26, or, when the response data count is
		// 1, a code from the lowest set bit among bits 0 to 4 of the second data byte: 0x06 has
		// bit 1 set first and gives 22. Any other status is passed unsigned to
		// ServiceFlagsHigh.create.
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S);
		byte resultCode = frame.getStatusByte();
		BaseValue result;
		if (resultCode == 0) {
			result = ParameterFactory.create(0);
		} else {
			int code = resultCode & 0xff;
			OgscLog.logDebug(manager.logTag, DebugLog.eLogKind.M, "resultCode:", Integer.toHexString(code));
			if (resultCode == (byte) 0xE8) {
				OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S);
				int errorCode = 26;
				if (frame.getResponseDataCount() == 1) {
					byte[] responseData = frame.getResponseData();
					byte reflectedBlock = responseData[0];
					OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.M, "SettingReflectedBlock:", "Block0:", reflectedBlock & 1, "Block1:",
							reflectedBlock & 2, "Block2:", reflectedBlock & 4, "Block3:", reflectedBlock & 8);
					// 最初にエラーとなったブロックを結果とする
					byte errorBlock = responseData[1];
					boolean isBlock0Error = (errorBlock & 1) != 0;
					boolean isBlock1Error = (errorBlock & 2) != 0;
					boolean isBlock2Error = (errorBlock & 4) != 0;
					boolean isBlock3Error = (errorBlock & 8) != 0;
					boolean isBlock4Error = (errorBlock & 0x10) != 0;
					if (isBlock0Error) {
						errorCode = 21;
					} else if (isBlock1Error) {
						errorCode = 22;
					} else if (isBlock2Error) {
						errorCode = 23;
					} else if (isBlock3Error) {
						errorCode = 24;
					} else if (isBlock4Error) {
						errorCode = 25;
					}
				}
				OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
				result = ParameterFactory.create(errorCode);
			} else {
				result = ServiceFlagsHigh.create(code);
			}
		}
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
		return result;
	}
	
	/**
	 * A null frame returns code 2, which each caller turns into INNER_EVT_COMMUNICATE_ERROR. An
	 * accepted frame is queued in responseQueue so that its reply is recognised.
	 */
	private BaseValue sendSysCommand(CommandFrame sysCommand) {
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S);
		
		if (sysCommand == null) {
			OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "sysCommand is null.");
			return ParameterFactory.create(2);
		}
		
		BaseValue value = communicator.processCommand(sysCommand);
		if(value.isLowWordZero() == true) {
			synchronized(this.responseQueue) {
				this.responseQueue.add(sysCommand);
			}
		}
		
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
		return value;
	}

	/**
	 * A null frame, which the create methods return for bad arguments, gives code 2 without
	 * reaching the communicator.
	 */
	private BaseValue sendWlCommand(OhqFrame wlCommand) {
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S);
		
		if (wlCommand == null) {
			OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "wlCommand is null.");
			return ParameterFactory.create(2);
		}
		
		BaseValue value = this.communicator.processFrame(wlCommand);
		// Same rule as for system commands: only accepted frames enter requests, under its own
		// lock.
		if(value.isLowWordZero() == true) {
			synchronized(this.requests) {
				this.requests.add(wlCommand);
			}
		}
		
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
		return value;
	}

	/**
	 * ハンドラ投入処理<br>
	 *
	 * @param runnable 処理内容
	 */
	private void postToHandler(Runnable runnable) {
		// Every caller-facing callback goes through here, so callbacks run in posting order on the
		// handler thread rather than on the thread that handled the event.
		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.S);

		if (this.handler != null) {
			this.handler.post(runnable);
		}

		OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.E);
	}

	/**
	 * 設定情報ブロックサイズ取得.
	 * @param blockNo ブロック番号
	 * @return ブロックサイズ
	 */
	private int getSettingInfoBlockSize(int blockNo) {
		// Block 0 is the unsent pointer block, whose size parseMemoryMap stores under number 0; a
		// missing key reads as 0.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		int blockSize = getDeviceBundle().getInt(String.format(Locale.US, "index_setting_info_block_%d_size", Integer.valueOf(blockNo)));
		logKind = DebugLog.eLogKind.E;
		(new Object[1])[0] = blockSize;
		return blockSize;
	}

	/**
	 * 機器定義からメモリマップ情報を解析.
	 * @param deviceDefinition 機器定義
	 * @return メモリマップ情報 (不正な場合はnull)
	 */
	private Bundle parseMemoryMap(Bundle deviceDefinition) {
		// Validates the memory_map section and returns a copy with typed values. Sizes and offsets
		// are decimal strings; addresses are hex strings of at most 0xFFFFF, so "1A0" is stored as
		// 416. The data_N and index_N keys are converted from N = 1 up to the first missing
		// number. Any bad value makes the whole result null.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		if (deviceDefinition == null) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "deviceDefinition is null.");
			return null;
		}
		Bundle memoryMapSection = deviceDefinition.getBundle("memory_map");
		if (memoryMapSection == null) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "memoryMap section is null.");
			return null;
		}
		Bundle result = new Bundle(memoryMapSection);
		int wordSize = getIntParameter(memoryMapSection, "word_size_in_bytes", 2);
		if (wordSize <= 0) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "wordSizeInBytes error.");
			return null;
		}
		result.putInt("word_size_in_bytes", wordSize);
		int dataTypeNum = getIntParameter(memoryMapSection, "index_num_of_datatypes", -1);
		if (dataTypeNum < 0) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "data type num error.");
			return null;
		}
		result.putInt("index_num_of_datatypes", dataTypeNum);
		int blockNum = getIntParameter(memoryMapSection, "index_setting_info_num_of_blocks", -1);
		if (blockNum < 0) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block num error.");
			return null;
		}
		result.putInt("index_setting_info_num_of_blocks", blockNum);
		int pointerBlockSize = getIntParameter(memoryMapSection, "index_setting_pointer_unsend_size", -1);
		if (pointerBlockSize < 0) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "pointer block size error.");
			return null;
		}
		result.putInt("index_setting_pointer_unsend_size", pointerBlockSize);
		// ブロック0はポインタブロック
		result.putInt(String.format(Locale.US, "index_setting_info_block_%d_size", Integer.valueOf(0)), pointerBlockSize);
		for (int blockNo = 1; blockNo <= blockNum; blockNo++) {
			String key = String.format(Locale.US, "index_setting_info_block_%d_size", Integer.valueOf(blockNo));
			int value = getIntParameter(memoryMapSection, key, -1);
			if (value < 0) {
				OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block size error.");
				return null;
			}
			result.putInt(key, value);
		}
		for (int blockNo = 1; blockNo <= blockNum; blockNo++) {
			String key = String.format(Locale.US, "index_setting_info_block_%d_address_offset", Integer.valueOf(blockNo));
			int value = getIntParameter(memoryMapSection, key, -1);
			if (value < 0) {
				OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "address offset error.");
				return null;
			}
			result.putInt(key, value);
		}
		int headerSize = getIntParameter(memoryMapSection, "data_response_header_size", -1);
		if (headerSize < 0) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "header size error.");
			return null;
		}
		result.putInt("data_response_header_size", headerSize);
		int checkSize = getIntParameter(memoryMapSection, "data_response_check_size", -1);
		if (checkSize < 0) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "check size error.");
			return null;
		}
		result.putInt("data_response_check_size", checkSize);
		Object readAddressValue = memoryMapSection.get("index_setting_read_address");
		Bundle readAddressBundle = new Bundle();
		boolean readAddressValid = putHexValue(readAddressValue, readAddressBundle);
		int readAddress = readAddressBundle.getInt((String) readAddressValue);
		if (readAddress <= 1048575 && readAddressValid) {
			result.putInt("index_setting_read_address", readAddress);
			Object writeAddressValue = memoryMapSection.get("index_setting_write_address");
			Bundle writeAddressBundle = new Bundle();
			boolean writeAddressValid = putHexValue(writeAddressValue, writeAddressBundle);
			int writeAddress = writeAddressBundle.getInt((String) writeAddressValue);
			if (writeAddress <= 1048575 && writeAddressValid) {
				result.putInt("index_setting_write_address", writeAddress);
				int addressNo = 1;
				while (true) {
					String key = String.format(Locale.US, "data_%d_address", Integer.valueOf(addressNo));
					if (!memoryMapSection.containsKey(key)) {
						break;
					}
					Object addressValue = memoryMapSection.get(key);
					Bundle addressBundle = new Bundle();
					boolean addressValid = putHexValue(addressValue, addressBundle);
					int address = addressBundle.getInt((String) addressValue);
					if (address > 1048575 || !addressValid) {
						OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block[", Integer.valueOf(addressNo), "]",
								"address of vitalBlock error.");
						return null;
					}
					result.putInt(key, address);
					addressNo++;
				}
				int sizeNo = 1;
				while (true) {
					String key = String.format(Locale.US, "data_%d_size", Integer.valueOf(sizeNo));
					if (!memoryMapSection.containsKey(key)) {
						break;
					}
					int value = getIntParameter(memoryMapSection, key, -1);
					if (value < 0) {
						OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block[", Integer.valueOf(sizeNo), "]",
								"size of vitalBlock error.");
						return null;
					}
					result.putInt(key, value);
					sizeNo++;
				}
				int stepNo = 1;
				while (true) {
					String key = String.format(Locale.US, "data_%d_address_step", Integer.valueOf(stepNo));
					if (!memoryMapSection.containsKey(key)) {
						break;
					}
					int value = getIntParameter(memoryMapSection, key, -1);
					if (value < 0) {
						OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block[", Integer.valueOf(stepNo), "]",
								"addressStep of vitalBlock error.");
						return null;
					}
					result.putInt(key, value);
					stepNo++;
				}
				int maxNo = 1;
				while (true) {
					String key = String.format(Locale.US, "index_%d_data_pointer_max", Integer.valueOf(maxNo));
					if (!memoryMapSection.containsKey(key)) {
						break;
					}
					int value = getIntParameter(memoryMapSection, key, -1);
					if (value < 0) {
						OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block[", Integer.valueOf(maxNo), "]",
								"data pointer max of vitalBlock error.");
						return null;
					}
					result.putInt(key, value);
					maxNo++;
				}
				int minNo = 1;
				while (true) {
					String key = String.format(Locale.US, "index_%d_data_pointer_min", Integer.valueOf(minNo));
					if (!memoryMapSection.containsKey(key)) {
						break;
					}
					int value = getIntParameter(memoryMapSection, key, -1);
					if (value < 0) {
						OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block[", Integer.valueOf(minNo), "]",
								"data pointer min of vitalBlock error.");
						return null;
					}
					result.putInt(key, value);
					minNo++;
				}
				logKind = DebugLog.eLogKind.E;
				return result;
			}
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "address of writeIndex error.");
			return null;
		}
		OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "address of readIndex error.");
		return null;
	}

	/**
	 * 受信データから識別文字列を取得.
	 * @param data 受信データ (16バイト)
	 * @return 先頭14バイトを変換した文字列 (不正な場合は空文字)
	 */
	private String extractIdString(byte[] data) {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		// Only a buffer of exactly 16 bytes is accepted; the first 14 bytes become 28 hex digits
		// (hasWlIdGuard reads digits 12 to 27), and any other length or null gives an empty string.
		if (data != null && data.length == 16) {
			byte[] idBytes = new byte[14];
			System.arraycopy(data, 0, idBytes, 0, 14);
			String idString = DataConvert.bytesToHex(idBytes);
			logKind = DebugLog.eLogKind.E;
			return idString;
		}
		OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "data error");
		return "";
	}

	/**
	 * Vitalデータブロック取得.
	 * @param indexValue indexValue
	 * @return Vitalデータブロック取得
	 */
	private ArrayList<OGSCResponseBuffer> getVitalDataBlocks(int indexValue) {
		// Returns the next parent record followed by its dependent records, numbered by how many
		// records vitalDataBundles already lists for the index. It returns null when the parent
		// record is not yet complete or a dependent lookup fails. Each entry carries the index ID,
		// the unsent count as its total and the 1-based record number as its ordinal.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;

		(new Object[1])[0] = indexValue;

		// Vitalデータブロック用ArrayList作成
		ArrayList<OGSCResponseBuffer> vitalDataBlocks = new ArrayList<OGSCResponseBuffer>();

		// The child index list and the blocks built from it are read under one lock on vitalDataBundles
		// so the child count stays consistent for the whole build.
		synchronized (this.vitalDataBundles) {
			// 分割後のVitalData数
			int subVitalDataNum;

			// subVitalDataIndexListが存在するかどうか
			ArrayList<Parcelable> subVitalDataIndexList = this.vitalDataBundles.getParcelableArrayList(Integer.toString(indexValue));
			if (null != subVitalDataIndexList) {
				// 存在したら子ArrayListの数
				subVitalDataNum = subVitalDataIndexList.size();
			} else {
				subVitalDataNum = 0;
			}

			// VitalDataインデックスをもとにVitalデータブロックの読み込み
			byte[] vitalDataBlock = readVitalBlock(indexValue, subVitalDataNum);
			if (null == vitalDataBlock) {
				// 該当VitalDataのvitalDataBlockが無いので、nullで返却
				return null;
			}

			// 親Vitalデータブロックを追加
			OGSCResponseBuffer rBuff = new OGSCResponseBuffer();
			rBuff.data = vitalDataBlock;
			rBuff.offset = indexValue;
			rBuff.length = getUnsentNum(indexValue, this.readIndexBinary);
			rBuff.capacity = (subVitalDataNum + 1);
			vitalDataBlocks.add(rBuff);

			// 子Vitalデータブロックの追加
			ArrayList<OGSCResponseBuffer> subVitalDataBlocks;
			subVitalDataBlocks = collectVitalData(indexValue, subVitalDataNum);
			if (null == subVitalDataBlocks) {
				OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "subVitalDataBlocks is null.");
				// 分割Vitalデータがnullで返却された場合、全体のVitalデータを破棄(NULL返却)
				return null;
			}
			vitalDataBlocks.addAll(subVitalDataBlocks);
		}

		logKind = DebugLog.eLogKind.E;
		return vitalDataBlocks;
	}

	/**
	 * 未送信データ有無判定.
	 * @param indexValue indexValue
	 * @return 未送信データがあればtrue
	 */
	private Boolean hasUnsentData(int indexValue) {
		// With the debug full-transfer flag the sequence number is treated as -1; otherwise a
		// negative sequence number falls back to the unsent count. After that, there is no unsent
		// data when the sequence number minus getMaxBlockSize is 0, nor when the data pointer is
		// -1. Example: 120 and 120 give false; 120 and 115 give true when the data pointer is
		// valid.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		int transferredPointer = this.memoryMap.getSequenceNumber(indexValue, this.readIndexBinary);
		if (this.defaultSettings.getBoolean("ogscForcedAllTransferForDebug", false)) {
			// デバッグ用の全件転送
			transferredPointer = -1;
		} else if (transferredPointer < 0) {
			Boolean hasData = this.memoryMap.getUnsendNum(indexValue, this.readIndexBinary) > 0;
			logKind = DebugLog.eLogKind.E;
			(new Object[1])[0] = hasData;
			return hasData;
		}
		Boolean hasData;
		if (transferredPointer - getMaxBlockSize(indexValue) != 0) {
			hasData = this.memoryMap.getDataPointer(indexValue, this.readIndexBinary) != -1;
		} else {
			hasData = false;
		}
		logKind = DebugLog.eLogKind.E;
		(new Object[1])[0] = hasData;
		return hasData;
	}

	/**
	 * 状態リセット.
	 */
	@SuppressWarnings("synthetic-access")
	private void resetState() {
		// Runs on each COMMUNICATION entry, on DISCONNECTED entry and in the constructor. It
		// replaces responseQueue but not requests, and it leaves the read index, device setting,
		// write data, product index, equipmentId, BLE access flag, measurement bundles and
		// connectCallback untouched.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;

		this.commandQueue = new ArrayList<OhqFrame>();
		this.responseQueue = new ArrayList<CommandFrame>();
		this.lastData = null;
		this.deviceName = null;
		this.enabled = true;
		this.busy = false;
		this.dataBuffer = new byte[0];
		this.memoryMapBundle = new Bundle();
		this.memoryMap2 = new byte[0];
		this.responseBundle = new Bundle();
		this.clearUnsentFlag = true;
		this.timeSetting = null;
		this.calendar = null;
		this.lastTimestamp2 = 0L;
		this.deviceDetails = new Bundle();
		this.accessEndCommand = null;
		this.pendingIds = new ArrayList<Integer>();
		this.pendingParams = null;
		this.forwardOrder = true;
		this.readIndexes = new ArrayList<Integer>();
		this.pendingIndexIds = new ArrayList<Integer>();
		this.identifierList = new ArrayList<OhqFrame>();
		this.retryCount = 0;
		this.measurementData = new Bundle();
		this.extraBundle = new Bundle();
		this.communicationStartTime = null;
		this.isCancelled = false;
		this.flagList = null;
		this.commands = new ArrayList<CommandFrame>();
		this.sequenceNumber = 0;
		this.rawData = null;
		this.productIndexCallback = null;
		this.deviceSettingCallback = null;
		this.vitalDataCallback = null;
		this.vitalDataCompletedCallback = null;
		this.connectCallback2 = null;
		this.errorCallback = null;
		this.lastResult = ParameterFactory.create(0);
		this.connectionFlag = false;

		logKind = DebugLog.eLogKind.E;
	}

	/**
	 * 終了コマンド作成.
	 * @param success 正常終了ならtrue
	 * @return 終了コマンド
	 */
	private OhqFrame createEndCommand(boolean success) {
		// The OK end uses the func_ENDOK_command wait and the mode command; the other end uses
		// func_ENDERR_command and the broadcast command. Both waits default to 10 seconds.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		int commandId;
		byte[] commandData;
		if (success) {
			commandId = getWaitTimeSeconds("func_ENDOK_command", 10);
			commandData = OhqFrame.buildModeCommand(true);
		} else {
			commandId = getWaitTimeSeconds("func_ENDERR_command", 10);
			commandData = OhqFrame.buildBroadcastCommand(true);
		}
		OhqFrame command = new OhqFrame(commandId,
				this.commandParameters.getInt("ogscWlCommandSendRetryCount"));
		command.setRequestData(commandData);
		logKind = DebugLog.eLogKind.E;
		return command;
	}

	/**
	 * 状態リセット.
	 */
	@SuppressWarnings("synthetic-access")
	private void resetSettings() {
		// Runs on DISCONNECTED entry and in the constructor. It drops the loaded model, memory map
		// and identifier, so a new session needs CMD_SET_DEVICE_PARAMETER again. The analyzer's
		// tables are not reset.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;

		this.defaultSettings = createDefaultEquipmentBundle();
		this.commandParameters = createDefaultSettingsBundle();
		this.bundle = new Bundle();
		this.progressListener = null;
		this.equipmentParameterSet1 = OGSCEquipmentParameterSet1.PATTERN_0;
		this.equipmentParameterSet2 = OGSCEquipmentParameterSet2.PATTERN_0;
		this.equipmentId = null;
		this.connectMode = 0;
		this.errorCount = 0;

		logKind = DebugLog.eLogKind.E;
	}

	/**
	 * 処理中状態に設定.
	 * @return 常にtrue
	 */
	private boolean markBusy() {
		// Called when an SBCC check fails; the flag later makes buildDeviceSetting add the busy
		// entry.
		this.busy = true;
		return true;
	}

	/** Flags of a disconnect or a setting result are the session's own when equipmentId came from the product index. */
	private boolean shouldUseFlags() {
		return this.isProductIndexRead;
	}

	/** Lets the link go: the access end that follows a disconnect request ends it instead of keeping it. */
	private void releaseConnection() {
		setConnectionFlag(this);
	}

	/** Logs a packet as hex. */
	private void logBytes(byte[] data) {
		OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, DataConvert.bytesToHex(data));
	}

	/** Starts a vital data read with empty per-read lists and bundles. */
	private void prepareVitalDataRead() {
		// Must run before any measurement reply is stored, because storeMeasurementAction and
		// readVitalBlock lock on measurementBinaries; the new vitalDataBundles also restarts every
		// record count at 0.
		this.unsentUserIds = new ArrayList<>();
		this.measurementBinaries = new Bundle();
		this.vitalDataBundles = new Bundle();
	}

	/** Logs how many notify setting commands were made. */
	private void onNotifyCommandsCreated() {
		OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "notify setting commands:", this.notifySettingCommands.size());
	}

	/**
	 * 送信データ変換 (設定により2バイト単位でバイト順を入れ替える).
	 * @param data 送信データ
	 * @return 変換後データ (不正な場合はnull)
	 */
	private byte[] convertSendData(byte[] data) {
		// With reverseSendData 1 in the system settings each byte pair is swapped, so 01 02 03 04
		// becomes 02 01 04 03. A null, empty or odd-length array gives null.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		(new Object[1])[0] = data;
		if (data == null) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "data is null.");
			return null;
		}
		int length = data.length;
		if (length % 2 == 0 && length != 0) {
			byte[] converted = new byte[length];
			System.arraycopy(data, 0, converted, 0, length);
			MemoryMapAnalyzer analyzer = this.memoryMap;
			DebugLog.eLogKind readKind = DebugLog.eLogKind.S;
			int reverseSendData = analyzer.settings.getInt("reverseSendData", 0);
			readKind = DebugLog.eLogKind.E;
			(new Object[1])[0] = reverseSendData;
			if (reverseSendData == 1) {
				for (int pos = 0; pos < length; pos += 2) {
					int next = pos + 1;
					converted[pos] = data[next];
					converted[next] = data[pos];
				}
			}
			logKind = DebugLog.eLogKind.E;
			(new Object[1])[0] = converted;
			return converted;
		}
		OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "data length error");
		return null;
	}

	/**
	 * アクセス終了コマンドが未完了か判定.
	 * @return 未完了ならtrue
	 */
	private boolean hasPendingAccessEnd() {
		// True while an accepted end frame exists whose status is not 1; false before any end
		// frame has been accepted.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		OhqFrame endCommand = this.accessEndCommand;
		boolean pending;
		if (endCommand != null && endCommand.getStatus() != 1) {
			pending = true;
		} else {
			pending = false;
		}
		logKind = DebugLog.eLogKind.E;
		(new Object[1])[0] = pending;
		return pending;
	}

	/**
	 * 機器設定デフォルト値設定.
	 *
	 * @return 機器設定
	 */
	private static Bundle createDefaultEquipmentBundle() {

		// These keys are the only device-info keys setDeviceInfoAction copies into
		// defaultSettings.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;

		Bundle result = new Bundle();
		result.putBundle("ogscEquipmentDefinitionInfo", new Bundle());
		result.putStringArrayList("ogscGACustomDimensionInfo", new ArrayList<String>());
		result.putBoolean("ogscForcedAllTransferForDebug", false);

		logKind = DebugLog.eLogKind.E;

		return result;
	}

	/**
	 * 接続種別に応じた識別子取得.
	 * @return 識別子
	 */
	private String getConnectionId() {
		// Connect type 3, which parseDeviceDefinition sets for a WLD connect type, looks up the
		// serial number; every other type looks up the system ID.
		if (this.commandParameters.getInt("connect_type", 1) == 3) {
			return DeviceInfoKeys.SERIAL_NO;
		}
		return DeviceInfoKeys.SYSTEM_ID;
	}

	/**
	 * 1フレームで読み出せるデータサイズ取得.
	 * @param indexValue indexValue
	 * @return 読み出しサイズ (データサイズ不正時は-1)
	 */
	private int getReadSizePerFrame(int indexValue) {
		// Example: a 58-byte frame and a data size of 16 give 58 - 58 % 16 = 48 without split
		// support; with split support 58 is returned as is. A data size of 0 or less gives -1.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
		Bundle deviceBundle = getDeviceBundle();
		int headerSize = deviceBundle.getInt("data_response_header_size");
		int checkSize = deviceBundle.getInt("data_response_check_size");
		int readSize = Math.min(this.communicator.getConnectionState(), this.commandParameters.getInt("single_access_read_frame_length")) - (headerSize + checkSize);
		if (this.commandParameters.getBoolean("split_vital_block_support")) {
			return readSize;
		}
		// 分割非対応の場合はデータサイズの倍数に切り詰める
		int dataSize = deviceBundle.getInt(String.format(Locale.US, "data_%d_size", Integer.valueOf(indexValue)));
		if (dataSize <= 0) {
			return -1;
		}
		return readSize - readSize % dataSize;
	}

	/**
	 * 設定デフォルト値設定.
	 *
	 * @return 設定
	 */
	private static Bundle createDefaultSettingsBundle() {

		// Defaults for commandParameters. parseDeviceDefinition's values are laid over them, and
		// resetSettings restores them.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;

		Bundle result = new Bundle();
		result.putBoolean("wl_id_support", true);
		result.putBoolean("firmware_update_support", false);
		result.putBoolean("split_vital_block_support", true);
		result.putBoolean("keep_connection_support", false);
		result.putBoolean("adjust_updateTime_support", false);
		result.putInt("single_access_read_frame_length", 64);
		result.putInt("single_access_write_frame_length", 64);
		result.putInt("ogscWlCommandSendRetryCount", 3);
		result.putInt("ogscConnectionCancelDelayTime", 0);
		result.putInt("connect_type", 1);

		logKind = DebugLog.eLogKind.E;

		return result;
	}

	/**
	 * 対象ユーザーのデータのみ抽出.
	 * @param userData ユーザーごとのデータ
	 * @return 抽出後のデータ
	 */
	private Bundle filterUserData(Bundle userData) {
		// Keeps the requested users' entries plus the shared entry under 0 and returns a copy made
		// by BundleUtils.deepCopy; requested users missing from the data are skipped.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		Bundle filtered = new Bundle();
		ArrayList<Integer> userIds = this.pendingIds;
		if (userIds == null || userIds.isEmpty()) {
			// No measurement request names users (a device-setting read alone): every user is kept.
			filtered.putAll(userData);
		} else {
			for (Integer userId : userIds) {
				DebugLog.eLogKind itemKind = DebugLog.eLogKind.M;
				Object[] logArgs = {"userID:", userId};
				String key = userId.toString();
				Bundle userBundle = userData.getBundle(key);
				if (userBundle != null) {
					filtered.putBundle(key, userBundle);
				}
			}
		}
		// ユーザー共通データ
		Bundle commonBundle = userData.getBundle("0");
		if (commonBundle != null) {
			filtered.putBundle("0", commonBundle);
		}
		Bundle result = BundleUtils.deepCopy(filtered);
		logKind = DebugLog.eLogKind.E;
		return result;
	}

	/**
	 * デバイス情報Bundle取得.
	 * @return デバイス情報Bundle
	 */
	@SuppressWarnings("synthetic-access")
	private Bundle getDeviceBundle() {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
		return this.bundle;
	}

	/**
	 * 単一タスクコマンド作成.
	 * @param taskCommand タスクコマンドデータ
	 * @return コマンド (データがnullの場合はnull)
	 */
	private OhqFrame createSingleTaskCommand(byte[] taskCommand) {
		// Null task data gives null, which sendWlCommand refuses with code 2. Otherwise the data
		// is sent as is, with the func_SINGLE_TASK_command wait, 5 seconds when undefined.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		if (taskCommand == null) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "taskCommand binary is null.");
			return null;
		}
		int commandId = getWaitTimeSeconds("func_SINGLE_TASK_command", 5);
		OhqFrame command = new OhqFrame(commandId,
				this.commandParameters.getInt("ogscWlCommandSendRetryCount"));
		command.setRequestData(taskCommand);
		logKind = DebugLog.eLogKind.E;
		return command;
	}

    private Action connectCommand;
    private Action defaultAction;
    private Action getUserInfoCommand;
    private Action connectFailAction;
    private Action commandDisconnectAction;
    private Action communicateErrorAction;
    private Action handleRemoveRequest;
    private Action getTimeCommand;
    private Action handleReceiveWlCommand;
    private Action getVersionCommand;
    private Action communicationAction;
    private Action getStatusCommand;
    private Action clearCallbacks;
    private Action keepAliveTimeoutAction;
    private Action finishAction;
    private Action getSerialIdAction;
    private ActionBase checkMemoryMapJunction;
    private ActionBase sendAccessStartJunction;
    private Action accessStartSuccessAction;
    private Action checkProductIndex;
    private Action getDeviceIdAction;
    private Action deviceDetailsSuccessAction;
    private Action branchAction;
    private Action getSettingsCommand;
    private Action getDeviceSettingAction;
    private Action getSensorCommand;
    private ActionBase readIndexJunction;
    private Action getCalibrationCommand;
    private Action parseReadIndex;
    private Action deviceSettingBranchAction;
    private ActionBase readMeasurementAction;
    private Action readMeasurementBranchAction;
    private Action readUserMeasurementAction;
    private ActionBase getTransferCommand;
    private ActionBase getCountCommand;
    private Action setTransferCommand;
    private Action setUnitCommand;
    private Action getIndexCommand;
    private Action finishReadMeasurementAction;
    private Action setDeviceSettingAction;
    private Action getWakeCommand;
    private ActionBase getPairingCommand;
    private Action getModelCommand;
    private Action getDeviceDetailsAction;
    private Action setNotifySettingAction;
    private ActionBase getRangeCommand;
    private Action getIdCommand;
    private ActionBase getTimerCommand;
    private Action getDataCommand;
    private Action getPowerCommand;
    private ActionBase getResultCommand;
    private Action finishTaskCommandAction;
    private Action communicationFinishAction;
    private ActionBase endNotifyJunction;
    private ActionBase getThresholdCommand;
    private Action accessEndAction;

    private Guard accessEndBleTransition;
    private Guard accessEndSysTransition;
    private Guard sendAccessEndBleValueTransition;
    private Guard accessEndTransition;
    private Guard keepAliveTransition;
    private Guard responsePacket5;
    private Guard responsePacket6;
    private Guard responsePacket13;
    private Guard disconnectTransition;
    private Guard productIndexTransition;
    private Guard deviceDetailsTransition;
    private Guard readIndexTransition;
    private Guard unsentUserIdTransition;
    private Guard unsentIndexTransition;

    private IntProvider keepAliveTimeout;
    private IntProvider delayDisconnectTimeout;

    private EventStateMachine stateMachine;

    private InitialState currentState;
    private InitialState disconnectedState;
    private long lastAdjustTime;
    private ArrayList<Object> pendingEvents;
    private InitialState connectingState;
    private InitialState connectedState;
    private InitialState disconnectingState;

    private ResultListener timeoutHandler;

    // Packs each entry's flag into one bit, indexed by its position in the list.
    private CommandFrame buildFlagsCommand() {
        DebugLog.eLogKind startKind = DebugLog.eLogKind.S;

        int flags = 0;

        for (int i = 0; i < flagList.size(); i++) {
            int flag = flagList.get(i).isEnabled() ? 1 : 0;
            flags += (flag << i);
        }

        // Example: entries enabled, disabled, enabled give 0b101 = 5, which is written
        // little-endian to parameter 0x82.
        CommandFrame commandFrame = createSetBleValueCommand(0x82, DataConvert.intToBytes(flags, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN));

        DebugLog.eLogKind endKind = DebugLog.eLogKind.E;

        return commandFrame;
    }

    /**
     * Builds the whole state machine on the first call and returns the same one afterwards. The
     * method is synchronized, so concurrent first events cannot build two machines or two handler
     * threads. Because the handler thread is started here, postToHandler works only once an event
     * has been issued.
     */
    private synchronized EventStateMachine getStateMachine() {
        if (stateMachine == null) {
            DebugLog.eLogKind threadStartKind = DebugLog.eLogKind.S;

            // Every caller callback runs on this thread's looper.
            HandlerThread ht = new HandlerThread("OGSC_DEVICE_HANDLER");
            ht.start();
            handler = new Handler(ht.getLooper());
            DebugLog.eLogKind threadEndKind = DebugLog.eLogKind.E;
            DebugLog.eLogKind machineStartKind = DebugLog.eLogKind.S;

            EventStateMachine sm = new EventStateMachine("OGSC:");
            stateMachine = sm;

            // Each top state has notifyStateAction as its entry action; DISCONNECTED adds
            // terminateAction to end the session.
            disconnectedState = new InitialState(sm, notifyStateAction, null, null, "DISCONNECTED");
            disconnectedState.addEntryAction(terminateAction);
            connectingState = new InitialState(sm, notifyStateAction, null, null, "CONNECTING");
            connectedState = new InitialState(sm, notifyStateAction, null, null, "CONNECTED");
            disconnectingState = new InitialState(sm, notifyStateAction, null, null, "DISCONNECTING");

            StartupState disconnectJunction = new JunctionState(sm, "DISCONNECT_JUNCTION");

            // Inside CONNECTED, COMMUNICATION serves requests and FINISH_COMMUNICATION ends the
            // device access; FINISH_COMMUNICATION completes back into COMMUNICATION when the link
            // is kept.
            StateGroup connectedStateGroup = connectedState.getSubStates();
            InitialState communicationState = new InitialState(connectedStateGroup, resetStateAction, null, null, "COMMUNICATION");
            InitialState finishCommunicationState = new InitialState(connectedStateGroup, clearRequestsAction, null, null, "FINISH_COMMUNICATION");

            StateGroup communicationStateGroup = communicationState.getSubStates();
            // WAITING_REQUEST is the state that accepts the CMD_ request events; IDLE and
            // KEEPING_ALIVE are its sub-states.
            InitialState waitingRequestState = new InitialState(communicationStateGroup, clearRequestsAction, null, null, "WAITING_REQUEST");
            // clearCallbacksAction is added on top of clearRequestsAction, which WAITING_REQUEST
            // shares with FINISH_COMMUNICATION.
            waitingRequestState.addEntryAction(clearCallbacksAction);
            StartupState checkingMemoryMapState = new InitialState(communicationStateGroup, null, checkMemoryMapAction, null, "CHECKING_MEMORY_MAP");
            InitialState gettingSerialIdState = new InitialState(communicationStateGroup, null, null, null, "GETTING_SERIAL_ID");
            InitialState gettingDeviceSettingState = new InitialState(communicationStateGroup, null, null, null, "GETTING_DEVICE_SETTING");
            InitialState readingMeasurementState = new InitialState(communicationStateGroup, null, null, null, "READING_MEASUREMENT");
            InitialState settingDeviceSettingState = new InitialState(communicationStateGroup, updateDeviceSettingAction, null, null, "SETTING_DEVICE_SETTING");
            InitialState settingNotifySettingState = new InitialState(communicationStateGroup, null, null, null, "SETTING_NOTIFY_SETTING");
            InitialState sendingTaskCommandState = new InitialState(communicationStateGroup, null, null, null, "SENDING_TASK_COMMAND");
            ChoiceState endCommunicationState = new ChoiceState(communicationStateGroup, "END_COMMUNICATION");
            BranchState branchOnGetSerialIdState = new BranchState(communicationStateGroup, "BRANCH_ON_GET_SERIAL_ID");
            BranchState branchOnGetDeviceSettingState = new BranchState(communicationStateGroup, "BRANCH_ON_GET_DEVICE_SETTING");
            BranchState branchOnFinishReadMeasurementState = new BranchState(communicationStateGroup, "BRANCH_ON_FINISH_READ_MEASUREMENT");
            StartupState joinChangeWlBlockLengthJunction = new JunctionState(communicationStateGroup, "JOIN_CHANGE_WL_BLOCK_LENGTH");

            StateGroup finishCommunicationStateGroup = finishCommunicationState.getSubStates();
            BranchState branchAccessEndBleValueState = new BranchState(finishCommunicationStateGroup, "BRANCH_ACCESS_END_BLE_VALUE");
            // sendAccessEndBleAction is also given to END_NOTIFY_SETTING, so a change to it affects
            // both the access-end and the notify-setting sequences.
            InitialState sendingAccessEndBleValueState = new InitialState(finishCommunicationStateGroup, null, sendAccessEndBleAction, null, "SENDING_ACCESS_END_BLE_VALUE");
            BranchState branchAccessEndState = new BranchState(finishCommunicationStateGroup, "BRANCH_ACCESS_END");
            InitialState sendingAccessEndState = new InitialState(finishCommunicationStateGroup, null, sendAccessEndAction, notifySetDeviceSettingAction, "SENDING_ACCESS_END");
            BranchState branchKeepConnectionState = new BranchState(finishCommunicationStateGroup, "BRANCH_KEEP_CONNECTION");
            InitialState cancelingState = new InitialState(finishCommunicationStateGroup, null, null, null, "CANCELING");
            ChoiceState endFinishCommunicationState = new ChoiceState(finishCommunicationStateGroup, "END_FINISH_COMMUNICATION");

            StateGroup waitingRequestStateGroup = waitingRequestState.getSubStates();
            InitialState idleState = new InitialState(waitingRequestStateGroup, null, null, null, "IDLE");
            InitialState keepAliveState = new InitialState(waitingRequestStateGroup, null, null, null, "KEEPING_ALIVE");

            StateGroup gettingSerialIdStateGroup = gettingSerialIdState.getSubStates();
            BranchState branchGetSerialIdState = new BranchState(gettingSerialIdStateGroup, "BRANCH_GET_SERIAL_ID");
            InitialState sendingAccessStartState = new InitialState(gettingSerialIdStateGroup, null, sendAccessStartAction, null, "SENDING_ACCESS_START");
            BranchState branchSupportWlidState = new BranchState(gettingSerialIdStateGroup, "BRANCH_SUPPORT_WLID");
            StartupState checkingProductIndexState = new InitialState(gettingSerialIdStateGroup, checkProductIndexAction, null, null, "CHECKING_PRODUCT_INDEX");
            InitialState gettingDeviceIdState = new InitialState(gettingSerialIdStateGroup, requestDeviceIdAction, null, null, "GETTING_DEVICE_ID");
            ChoiceState endGettingSerialIdState = new ChoiceState(gettingSerialIdStateGroup, "END_GETTING_SERIAL_ID");

            StateGroup gettingDeviceSettingStateGroup = gettingDeviceSettingState.getSubStates();
            BranchState branchDeviceSettingState = new BranchState(gettingDeviceSettingStateGroup, "BRANCH_DEVICE_SETTING");
            InitialState readingReadIndexState = new InitialState(gettingDeviceSettingStateGroup, clearReadIndexAction, readReadIndexAction, null, "READING_READ_INDEX");
            StartupState parsingReadIndexState = new InitialState(gettingDeviceSettingStateGroup, parseReadIndexAction, null, null, "PARSING_READ_INDEX");
            ChoiceState endGettingDeviceSettingState = new ChoiceState(gettingDeviceSettingStateGroup, "END_GETTING_DEVICE_SETTING");

            StateGroup readingMeasurementStateGroup = readingMeasurementState.getSubStates();
            BranchState branchReadMeasurementState = new BranchState(readingMeasurementStateGroup, "BRANCH_READ_MEASUREMENT");
            BranchState branchHasUnsentUserIdState = new BranchState(readingMeasurementStateGroup, "BRANCH_HAS_UNSENT_USER_ID");
            InitialState readingUserMeasurementState = new InitialState(readingMeasurementStateGroup, selectNextUserAction, null, null, "READING_USER_MEASUREMENT");
            InitialState waitParseMeasurementState = new InitialState(readingMeasurementStateGroup, finishMeasurementAction, null, null, "WAIT_PARSE_MEASUREMENT");
            ChoiceState endReadingMeasurementState = new ChoiceState(readingMeasurementStateGroup, "END_READING_MEASUREMENT");

            StateGroup settingDeviceSettingStateGroup = settingDeviceSettingState.getSubStates();
            InitialState writingWriteIndexState = new InitialState(settingDeviceSettingStateGroup, null, writeWriteIndexAction, null, "WRITING_WRITE_INDEX");
            BranchState branchGetDeviceDetailsState = new BranchState(settingDeviceSettingStateGroup, "BRANCH_GET_DEVICE_DETAILS");
            InitialState gettingDeviceDetailsState = new InitialState(settingDeviceSettingStateGroup, setFirmwareTargetsAction, null, null, "GETTING_DEVICE_DETAILS");
            StartupState parsingWriteIndexState = new InitialState(settingDeviceSettingStateGroup, applyWriteIndexAction, null, null, "PARSING_WRITE_INDEX");
            ChoiceState endSettingDeviceSettingState = new ChoiceState(settingDeviceSettingStateGroup, "END_SETTING_DEVICE_SETTING");

            StateGroup settingNotifySettingStateGroup = settingNotifySettingState.getSubStates();
            InitialState startNotifySettingState = new InitialState(settingNotifySettingStateGroup, null, sendAccessStartBleAction, null, "START_NOTIFY_SETTING");
            InitialState writingNotifySettingState = new InitialState(settingNotifySettingStateGroup, makeNotifyCommandsAction, writeNotifySettingAction, null, "WRITING_NOTIFY_SETTING");
            InitialState endNotifySettingState = new InitialState(settingNotifySettingStateGroup, null, sendAccessEndBleAction, null, "END_NOTIFY_SETTING");
            ChoiceState endSettingNotifySettingState = new ChoiceState(settingNotifySettingStateGroup, "END_SETTING_NOTIFY_SETTING");

            StateGroup sendingTaskCommandStateGroup = sendingTaskCommandState.getSubStates();
            InitialState sendingSingleTaskCommandState = new InitialState(sendingTaskCommandStateGroup, null, sendSingleTaskCommandAction, null, "SENDING_SINGLE_TASK_COMMAND");
            ChoiceState endSendingTaskCommandState = new ChoiceState(sendingTaskCommandStateGroup, "END_SENDING_TASK_COMMAND");

            StateGroup readingUserMeasurementStateGroup = readingUserMeasurementState.getSubStates();
            StartupState makingMeasurementCommandsState = new InitialState(readingUserMeasurementStateGroup, null, makeMeasurementCommandsAction, null, "MAKING_MEASUREMENT_COMMANDS");
            InitialState readingMeasurementIndexState = new InitialState(readingUserMeasurementStateGroup, null, readMeasurementAction, null, "READING_MEASUREMENT_INDEX");
            BranchState branchHasUnsentIndexState = new BranchState(readingUserMeasurementStateGroup, "BRANCH_HAS_UNSENT_INDEX");
            ChoiceState endReadingUserMeasurementState = new ChoiceState(readingUserMeasurementStateGroup, "END_READING_USER_MEASUREMENT");

            // Disconnected State
            disconnectedState.addTransition("CMD_SET_DEVICE_PARAMETER", null, null, setDeviceInfoAction, null);
            // Only DISCONNECTED has a CMD_CONNECT transition, so sendCommand is refused in any
            // other state.
            disconnectedState.addTransition("CMD_CONNECT", null, connectingState, connectAction, null).addAction(prepareConnectAction);
            // Connecting State
            connectingState.addTransition("EVT_CONNECTED", null, connectedState, null, null);
            connectingState.addTransition("EVT_DISCONNECTING", null, disconnectingState, null, null);
            connectingState.addTransition("EVT_DISCONNECTED", null, disconnectJunction, null, null);
            // A connect refused by the communicator stores its result and returns through the
            // junction to DISCONNECTED.
            connectingState.addTransition("INNER_EVT_COMMUNICATE_ERROR", null, disconnectJunction, storeResultAction, null);
            // While connecting, CMD_DISCONNECT stays in CONNECTING; the communicator's link events
            // then move the state.
            connectingState.addTransition("CMD_DISCONNECT", null, null, cleanupAction, null).addAction(disconnectAction);
            // Connected State
            connectedState.addTransition("EVT_DISCONNECTING", null, disconnectingState, null, null);
            connectedState.addTransition("EVT_DISCONNECTED", null, disconnectJunction, null, null);
            connectedState.addTransition("EVT_ON_STREAM_SUCCESS", null, null, streamingAction, null);
            // Replies and stream data are handled only in CONNECTED and its sub-states.
            connectedState.addTransition("EVT_WL_COM_RES", null, null, receiveWlCommandAction, null);
            connectedState.addTransition("EVT_SYS_COM_RES", null, null, receiveSysCommandAction, null);
            // Disconnecting State
            disconnectingState.addTransition("EVT_DISCONNECTED", null, disconnectJunction, null, null);
            // Disconnect Junction State
            disconnectJunction.addTransition(null, disconnectedState, null, null);
            // Communication State
            communicationState.addTransition(null, finishCommunicationState, null, null);
            // COMMUNICATION ends when its sub-states reach their end, on CMD_DISCONNECT, or on any
            // of the error events below, each of which stores its error first.
            communicationState.addTransition("CMD_DISCONNECT", null, finishCommunicationState, cleanupAction, null);
            communicationState.addTransition("INNER_EVT_COMMUNICATE_ERROR", null, finishCommunicationState, storeResultAction, null);
            communicationState.addTransition("INNER_EVT_WL_COM_RES_ERROR", null, finishCommunicationState, storeResultAction, null);
            communicationState.addTransition("INNER_EVT_SYS_COM_RES_ERROR", null, finishCommunicationState, storeResultAction, null);
            communicationState.addTransition("EVT_DEVICE_DETAILS_ERROR", null, finishCommunicationState, storeResultAction, null);
            // Finish Communication State
            finishCommunicationState.addTransition(null, communicationState, countRetryAction, null);
            // This CMD_DISCONNECT has no target state and is gated by canKeepConnectionGuard, the
            // same guard branchKeepConnectionState uses to choose END_FINISH_COMMUNICATION over
            // CANCELING.
            finishCommunicationState.addTransition("CMD_DISCONNECT", canKeepConnectionGuard, null, cleanupAction, null);
            // Waiting Request State
            waitingRequestState.addTransition("CMD_GET_SERIAL_ID", null, checkingMemoryMapState, setProductIndexCallbackAction, null);
            // Serial ID, device setting, measurement read and setting write all start at
            // CHECKING_MEMORY_MAP and share one chain: serial ID, then device setting, then
            // measurements, then the write. Each branch leaves the chain once the callback of its
            // own request is set, so a later request type also runs every earlier step.
            waitingRequestState.addTransition("CMD_GET_DEVICE_SETTING", null, checkingMemoryMapState, setDeviceSettingCallbackAction, null);
            waitingRequestState.addTransition("CMD_READ_MEASUREMENT", null, checkingMemoryMapState, setVitalDataRequestAction, null);
            waitingRequestState.addTransition("CMD_SET_DEVICE_SETTING", null, checkingMemoryMapState, setDeviceSettingRequestAction, null);
            // Notify-setting and task-command requests skip the memory map check and the chain.
            waitingRequestState.addTransition("CMD_SET_NOTIFY_SETTING", null, settingNotifySettingState, setNotifySettingRequestAction, null);
            waitingRequestState.addTransition("CMD_SEND_TASK_COMMAND", null, sendingTaskCommandState, setTaskCommandRequestAction, null);
            waitingRequestState.addTransition("CMD_SET_DEVICE_PARAMETER", null, null, setDeviceInfoAction, null);
            // Checking Memory Map State
            checkingMemoryMapState.addTransition(null, gettingSerialIdState, null, null);
            // Getting Serial ID State
            gettingSerialIdState.addTransition(null, branchOnGetSerialIdState, null, null);
            // Here an ignored error goes straight back to WAITING_REQUEST with notifyIgnoreErrorAction,
            // without passing BRANCH_ON_GET_SERIAL_ID.
            gettingSerialIdState.addTransition("INNER_EVT_IGNORE_ERROR", null, waitingRequestState, notifyIgnoreErrorAction, null);
            // Branch On Get Serial ID State
            branchOnGetSerialIdState.addBranch(hasProductIndexCallbackGuard, waitingRequestState, notifyProductIndexAction, null, gettingDeviceSettingState, null, null);
            // Getting Device Setting State
            gettingDeviceSettingState.addTransition("INNER_EVT_WL_BLOCK_LENGTH_CHANGED", null, joinChangeWlBlockLengthJunction, null, null);
            // The device-setting step is reached only when no product index callback is set. A
            // changed WL block length in this step or the next ones restarts from
            // CHECKING_MEMORY_MAP through the junction.
            gettingDeviceSettingState.addTransition(null, branchOnGetDeviceSettingState, null, null);
            // Branch On Get Device Setting State
            branchOnGetDeviceSettingState.addBranch(hasDeviceSettingCallbackGuard, waitingRequestState, notifyDeviceSettingAction, null, readingMeasurementState, null, null);
            // Reading Measurement State
            readingMeasurementState.addTransition(null, branchOnFinishReadMeasurementState, null, null);
            readingMeasurementState.addTransition("INNER_EVT_WL_BLOCK_LENGTH_CHANGED", null, joinChangeWlBlockLengthJunction, null, null);
            // Branch On Finish Read Measurement State
            branchOnFinishReadMeasurementState.addBranch(hasVitalDataCallbackGuard, keepAliveState, notifyVitalDataCompletedAction, null, settingDeviceSettingState, null, null);
            // Setting Device Setting State
            settingDeviceSettingState.addTransition(null, endCommunicationState, null, null);
            // A measurement read with a vital data callback ends in KEEPING_ALIVE. Only without
            // that callback does SETTING_DEVICE_SETTING run, and its end leaves COMMUNICATION for
            // FINISH_COMMUNICATION.
            settingDeviceSettingState.addTransition("INNER_EVT_WL_BLOCK_LENGTH_CHANGED", null, joinChangeWlBlockLengthJunction, null, null);
            // Task and notify-setting requests notify when their sub-states finish and return to
            // WAITING_REQUEST without the access-end sequence.
            sendingTaskCommandState.addTransition(null, waitingRequestState, notifyTaskCommandAction, null);
            settingNotifySettingState.addTransition(null, waitingRequestState, notifySetNotifySettingAction, null);
            // The junction clears outstanding frames and restarts from CHECKING_MEMORY_MAP, so the
            // chain runs again with the new block length.
            joinChangeWlBlockLengthJunction.addTransition(null, checkingMemoryMapState, clearRequestsAction, null);
            // Branch Access End BLE Value State
            branchAccessEndBleValueState.addBranch(isBleAccessStartedGuard, sendingAccessEndBleValueState, null, null, branchAccessEndState, null, null);
            // Sending Access End BLE State
            sendingAccessEndBleValueState.addTransition("INNER_EVT_SYS_COM_RES_SUCCESS", null, null, removeSysRequestAction, null);
            // The error case also gets removeSysRequestAction, the same action as success, so the success
            // follow-up still runs after storeResultAction.
            sendingAccessEndBleValueState.addTransition("INNER_EVT_SYS_COM_RES_ERROR", null, null, storeResultAction, null).addAction(removeSysRequestAction);
            // isSysRequestEmptyGuard is shared by this state and the three notify-setting states,
            // so changing it changes when all four move on.
            sendingAccessEndBleValueState.addTransition(isSysRequestEmptyGuard, branchAccessEndState, notifySetNotifySettingAction, null);
            // Branch Access End State
            branchAccessEndState.addBranch(hasProductIndexGuard, sendingAccessEndState, null, null, branchKeepConnectionState, null, null);
            // Sending Access End State
            sendingAccessEndState.addTransition("INNER_EVT_WL_COM_RES_SUCCESS", null, null, removeWlRequestAction, null);
            // As with the SYS value above, an error here also gets removeWlRequestAction after
            // storeResultAction.
            sendingAccessEndState.addTransition("INNER_EVT_WL_COM_RES_ERROR", null, null, storeResultAction, null).addAction(removeWlRequestAction);
            // isWlRequestEmptyGuard is shared by every WL exchange state: access start, read
            // index, write index, measurement index and access end. Changing it changes when all
            // of them move on.
            sendingAccessEndState.addTransition(isWlRequestEmptyGuard, branchKeepConnectionState, null, null);
            // BranchKeepConnectionState
            branchKeepConnectionState.addBranch(canKeepConnectionGuard, endFinishCommunicationState, null, null, cancelingState, null, null);

            // Branch Get Serial ID State
            branchGetSerialIdState.addBranch(hasDeviceIdGuard, endGettingSerialIdState, null, null, sendingAccessStartState, null, null);
            // Sending Access Start State
            sendingAccessStartState.addTransition("INNER_EVT_WL_COM_RES_SUCCESS", null, null, storeProductIndexAction, null).addAction(removeWlRequestAction);
            // The access-start reply is stored and then removed; once no WL frame remains, the WL
            // ID branch follows.
            sendingAccessStartState.addTransition(isWlRequestEmptyGuard, branchSupportWlidState, null, null);
            // Branch Support WL ID State
            branchSupportWlidState.addBranch(hasWlIdGuard, checkingProductIndexState, null, null, gettingDeviceIdState, null, null);
            // Checking Product Index State
            checkingProductIndexState.addTransition(hasDeviceIdGuard, endGettingSerialIdState, null, null);
            // Getting Device ID State
            gettingDeviceIdState.addTransition("EVT_DEVICE_DETAILS_SUCCESS", null, null, setDeviceIdAction, null);
            // Leaves once setDeviceIdAction has filled equipmentId. A failed lookup arrives as
            // EVT_DEVICE_DETAILS_ERROR and ends the request through COMMUNICATION.
            gettingDeviceIdState.addTransition(hasDeviceIdGuard, endGettingSerialIdState, null, null);

            // Branch Device Setting State
            branchDeviceSettingState.addBranch(hasDeviceSettingGuard, endGettingDeviceSettingState, null, null, readingReadIndexState, null, null);
            // Reading Read Index State
            readingReadIndexState.addTransition("INNER_EVT_WL_COM_RES_SUCCESS", null, null, storeReadIndexAction, null).addAction(removeWlRequestAction);
            // Parsing starts only after every read-index frame has been answered, so the joined
            // bytes are complete.
            readingReadIndexState.addTransition(isWlRequestEmptyGuard, parsingReadIndexState, null, null);
            // Parsing Read Index State
            parsingReadIndexState.addTransition(hasDeviceSettingGuard, endGettingDeviceSettingState, null, null);

            // Branch Reading Measurement State
            branchReadMeasurementState.addBranch(hasVitalDataCallbackGuard, branchHasUnsentUserIdState, createUnsentUserIdsAction, null, endReadingMeasurementState, null, null);
            // Branch On Get Has Unsent User ID State
            branchHasUnsentUserIdState.addBranch(hasUnsentUserGuard, readingUserMeasurementState, null, null, waitParseMeasurementState, null, null);
            // Reading User Measurement State
            readingUserMeasurementState.addTransition(null, branchHasUnsentUserIdState, null, null);
            // Wait Parse Measurement State
            waitParseMeasurementState.addTransition("INNER_EVT_FINISH_MEASUREMENT", null, endReadingMeasurementState, null, null);

            // Writing Write Index State
            writingWriteIndexState.addTransition("INNER_EVT_WL_COM_RES_SUCCESS", null, null, removeWlRequestAction, null);
            // A write reply only needs removal. After the last one, models with firmware update
            // support fetch their revisions before the written data is decomposed.
            writingWriteIndexState.addTransition(isWlRequestEmptyGuard, branchGetDeviceDetailsState, null, null);
            // Get Device Details State
            branchGetDeviceDetailsState.addBranch(supportsFirmwareUpdateGuard, gettingDeviceDetailsState, null, null, parsingWriteIndexState, null, null);
            gettingDeviceDetailsState.addTransition("EVT_DEVICE_DETAILS_SUCCESS", null, parsingWriteIndexState, null, null);
            parsingWriteIndexState.addTransition(null, endSettingDeviceSettingState, null, null);

            // Start Notify Setting State
            startNotifySettingState.addTransition("INNER_EVT_SYS_COM_RES_SUCCESS", null, null, removeSysRequestAction, null);
            // The three notify-setting states each move on when responseQueue is empty: first the
            // access start, then the user and flag commands, then the access end.
            startNotifySettingState.addTransition(isSysRequestEmptyGuard, writingNotifySettingState, null, null);
            // Writing Notify Setting State
            writingNotifySettingState.addTransition("INNER_EVT_SYS_COM_RES_SUCCESS", null, null, removeSysRequestAction, null);
            writingNotifySettingState.addTransition(isSysRequestEmptyGuard, endNotifySettingState, null, null);
            // End Notify Setting State
            endNotifySettingState.addTransition("INNER_EVT_SYS_COM_RES_SUCCESS", null, null, removeSysRequestAction, null);
            endNotifySettingState.addTransition(isSysRequestEmptyGuard, endSettingNotifySettingState, null, null);

            // Sending Task Command State
            sendingSingleTaskCommandState.addTransition("INNER_EVT_WL_COM_RES_SUCCESS", null, endSendingTaskCommandState, removeWlRequestAction, null);
            // An ignored error ends the single task command the same way as success, including
            // removeWlRequestAction.
            sendingSingleTaskCommandState.addTransition("INNER_EVT_IGNORE_ERROR", null, endSendingTaskCommandState, removeWlRequestAction, null);

            // Make Measurement Commands State
            makingMeasurementCommandsState.addTransition(null, readingMeasurementIndexState, null, null);
            // Reading Measurement Index State
            Transaction t = readingMeasurementIndexState.addTransition("INNER_EVT_WL_COM_RES_SUCCESS", null, null, storeMeasurementAction, null);
            // The actions on each measurement reply are added in the order store, parse, remove,
            // so the parse can use the reply's bytes and the empty-list guard sees the removal.
            t.addAction(parseMeasurementAction);
            t.addAction(removeWlRequestAction);
            readingMeasurementIndexState.addTransition(isWlRequestEmptyGuard, branchHasUnsentIndexState, null, null);
            // Branch Has Unsent Index State
            branchHasUnsentIndexState.addBranch(hasUnsentIndexGuard, makingMeasurementCommandsState, null, null, endReadingUserMeasurementState, null, null);

            // Timed transitions
            keepAliveState.addTimer(null, null, setAccessStartCommandAction, connectTimeoutProvider, connectTimeoutProvider, stateChangeListener, "TIMEOUT_KEEP_ALIVE");
            // KEEPING_ALIVE's timer sends the product-index probe using connectTimeoutProvider for
            // both delays; CANCELING disconnects once ogscConnectionCancelDelayTime has passed.
            cancelingState.addTimer(null, null, disconnectAction, cancelDelayProvider, null, stateChangeListener, "TIMEOUT_DELAY_DISCONNECT");

            // Started only after every state and transition exists, so the first event finds the
            // complete machine.
            sm.start();

            DebugLog.eLogKind machineEndKind = DebugLog.eLogKind.E;
        }

        return stateMachine;
    }
    /**
     * Returned by getDeviceState when there is no communicator.
     */
    private final static int CONST_OGSC_STATE_IDLE = 0;

    /**
     * Upper limit on the number of registerUsers entries, and the length its list is padded to.
     */
    protected final static int CONST_AGREEMENT_MAX = 10;

    /**
     * Passes the Bluetooth LE connection parameters to the communicator.
     * On the listed models a wait interval before the GATT connection is added.
     *
     * @param manager manager whose communicator receives the parameters
     */
    static void applyConnectionParameters(OGSCManager manager) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bleDuplicateConnection", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bundle.putInt("bleDiscoverServiceTimeout", 13000);
        }
        // The wait before the GATT connection is added only on API 23 or later, and only for the
        // listed Build.MODEL strings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (Build.MODEL.equals("ONE E1001") || Build.MODEL.equals("ONE E1003")
                || Build.MODEL.equals("ONE E1005") || Build.MODEL.equals("ONE A2001") || Build.MODEL.equals("ONE A2003")
                || Build.MODEL.equals("ONE A2005") || Build.MODEL.equals("ONEPLUS A3000")
                || Build.MODEL.equals("ONEPLUS A3003") || Build.MODEL.equals("ONEPLUS A3005")
                || Build.MODEL.equals("A0001") || Build.MODEL.equals("One"))) {
            bundle.putInt("bleWaitConnectGattInterval", 1000);
        }
        manager.communicator.buildBundleCommand(bundle);
    }

    /**
     * Sets the connection flag of the given manager.
     *
     * @param manager manager to update
     * @return always true
     */
    static boolean setConnectionFlag(OGSCManager manager) {
        // Called through releaseConnection, which cleanupAction runs on CMD_DISCONNECT.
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
    public int getDeviceState() {
        if (communicator == null) {
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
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
        int useSequenceNo = memoryMap.getSequenceNumber(index, useId);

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

        String maxIndexKey = String.format(Locale.US, "index_%d_data_pointer_max", index);
        int maxDataPointer = bundle.getInt(maxIndexKey, -1);
        String minIndexKey = String.format(Locale.US, "index_%d_data_pointer_min", index);
        int minDataPointer = bundle.getInt(minIndexKey, -1);

        dataMax = memoryMap.getDataPointer(index, useId) + 1;
        //data pointer is full: the count comes from the stored min and max pointers
        if (isDataFull) {
            if ((maxDataPointer >= 0) && (minDataPointer >= 0)) {
                dataMax = maxDataPointer - minDataPointer + 1;
            } else {
                OgscLog.logDebug(CLASS_NAME_TAG, DebugLog.eLogKind.M, "data pointer error", " min:",
                        minDataPointer, " max:", maxDataPointer);
            }
        }

        // Example: sequence 120, getMaxBlockSize 115 and data pointer 3 give 5 unsent against
        // dataMax 4, so 4 is returned; when the pointer area is full with pointers 0 to 9, dataMax
        // is 10 and 5 is returned. A negative difference also gives dataMax.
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
        // commandID becomes the connect mode and timeout becomes the option passed to the
        // communicator. The connection itself is reported later through resultCallback.
        OgscLog.logWarning(logTag, DebugLog.eLogKind.S, commandID, ",", timeout);

        if (communicator == null) {
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }
        if (resultCallback == null)  {
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "argument is null.");
            return ParameterFactory.create(2);
        }

        byte[] data = sendData;
        if (sendData == null) {
            data = EMPTY_BYTES;
        }

        boolean eventResult = issueEvent("CMD_CONNECT", commandID, data, timeout, resultCallback, dataCallback);
        if (!eventResult) {
            OgscLog.logError(logTag, DebugLog.eLogKind.M, "can not call.");
            return ParameterFactory.create(16);
        }
        BaseValue retValue = ParameterFactory.create(0);
        OgscLog.logWarning(logTag, DebugLog.eLogKind.E, retValue);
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
        // A null bundle returns 0 without issuing any event.
        if (userSettings == null) {
            return ParameterFactory.create(0);
        }

        if (communicator == null) {
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }
        boolean eventResult = issueEvent("CMD_SET_DEVICE_PARAMETER", userSettings);
        if (!eventResult) {
            OgscLog.logError(logTag, DebugLog.eLogKind.M, "can not call.");
            return ParameterFactory.create(16);
        }
        BaseValue retValue = ParameterFactory.create(0);
        OgscLog.logWarning(logTag, DebugLog.eLogKind.E, retValue);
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

        // Null settings become an empty bundle and a default OCLTimeSetting. displayChange becomes
        // clearUnsentFlag in setDeviceSettingRequestAction.
        OgscLog.logWarning(logTag, DebugLog.eLogKind.S, timeSettings, ",", displayChange);

        if (communicator == null) {
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }

        if (deviceSetting == null) {
            deviceSetting = new Bundle();
        }
        if (timeSettings == null) {
            timeSettings = new OCLTimeSetting();
        }

        boolean eventResult = issueEvent("CMD_SET_DEVICE_SETTING",
                deviceSetting, timeSettings, displayChange);
        if (!eventResult) {
            OgscLog.logError(logTag, DebugLog.eLogKind.M, "can not call");
            return ParameterFactory.create(16);
        }
        BaseValue retValue = ParameterFactory.create(0);
        OgscLog.logWarning(logTag, DebugLog.eLogKind.E, retValue);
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
        OgscLog.logWarning(logTag, DebugLog.eLogKind.S, userIDList, ",", firstCallFlag);

        if (communicator == null) {
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }

        if(dataCallback == null || completionCallback == null || userIDList == null) {
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "argument is null.");
            return ParameterFactory.create(2);
        }

        // User ID 0 passes this check; only negative IDs are refused.
        for (Integer userID : userIDList) {
            // The set value of the userID error is checked.
            if (userID < 0) {
                OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "userID error.");
                return ParameterFactory.create(13);
            }
        }
        boolean eventResult = issueEvent("CMD_READ_MEASUREMENT", userIDList, flags,dataCallback, completionCallback, firstCallFlag);
        if (!eventResult) {
            OgscLog.logError(logTag, DebugLog.eLogKind.M, "can not call.");
            return ParameterFactory.create(16);
        }
        BaseValue retValue = ParameterFactory.create(0);
        OgscLog.logWarning(logTag, DebugLog.eLogKind.E, retValue);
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
        // Changes the caller's list: it is padded with new UserInfo entries up to
        // CONST_AGREEMENT_MAX, while the communicator gets the entries as given. A list longer
        // than the limit is refused with code 2.
        OgscLog.logWarning(logTag, DebugLog.eLogKind.S, personalSettings, ",", registerResultCallback);

        if (communicator == null) {
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }

        if (registerResultCallback == null || personalSettings == null || personalSettings.size() > CONST_AGREEMENT_MAX) {
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "argument is null.");
            return ParameterFactory.create(2);
        }

        //creates variable.
        ArrayList<ErrorInfo> errorList = new ArrayList<ErrorInfo>();

        //adds the parameter
        errorList.addAll(personalSettings);

        communicator.setErrors(errorList);

        // to prevent NULL
        for (int index = personalSettings.size(); index < CONST_AGREEMENT_MAX; index++) {
            personalSettings.add(new UserInfo());
        }
        boolean eventResult = issueEvent("CMD_SET_NOTIFY_SETTING", personalSettings, registerResultCallback);
        if (!eventResult) {
            OgscLog.logError(logTag, DebugLog.eLogKind.M, "can not call");
            return ParameterFactory.create(16);
        }

        BaseValue retValue = ParameterFactory.create(0);
        OgscLog.logWarning(logTag, DebugLog.eLogKind.E, retValue);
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
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }

        if (callback == null) {
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "argument is null.");
            return ParameterFactory.create(2);
        }

        boolean eventResult = issueEvent("CMD_GET_DEVICE_SETTING", callback);
        if (!eventResult) {
            OgscLog.logError(logTag, DebugLog.eLogKind.M, "can not call.");
            return ParameterFactory.create(16);
        }
        BaseValue retValue = ParameterFactory.create(0);
        OgscLog.logWarning(logTag, DebugLog.eLogKind.E, retValue);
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
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }

        if (callback == null) {
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "argument is null.");
            return ParameterFactory.create(2);
        }

        boolean eventResult = issueEvent("CMD_GET_SERIAL_ID", callback);
        if (!eventResult) {
            OgscLog.logError(logTag, DebugLog.eLogKind.M, "can not call.");
            return ParameterFactory.create(16);
        }

        BaseValue retValue = ParameterFactory.create(0);
        OgscLog.logWarning(logTag, DebugLog.eLogKind.E, retValue);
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
        // Returns whether the model supports keeping the link, read under the lock of
        // commandParameters; it does not ask the communicator.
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
        OgscLog.logWarning(logTag, DebugLog.eLogKind.S);
        if (communicator == null) {
            OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "OHQDevice is null.");
            return ParameterFactory.create(1);
        }

        // CMD_DISCONNECT has transitions in CONNECTING, COMMUNICATION and FINISH_COMMUNICATION,
        // the last only while canKeepConnectionGuard is true.
        boolean eventResult = issueEvent("CMD_DISCONNECT");
        if (!eventResult) {
            OgscLog.logError(logTag, DebugLog.eLogKind.M, "can not call.");
            return ParameterFactory.create(16);
        }

        BaseValue retValue = ParameterFactory.create(0);
        OgscLog.logWarning(logTag, DebugLog.eLogKind.E, retValue);
        return retValue;
    }


	/** Brings the update counters of the pending user settings in line with the device's counters. */
	static void updateSettingCounters(OGSCManager task) {
		// For each user other than 0, compares the request's counter under key 1013 with the
		// device's counter. If the device counter is higher, the entry is dropped; if it is lower,
		// the entry is kept unchanged; if they are equal, the entry is dropped when the flag under
		// key 1b is 0 and otherwise written with counter + 1. A request without a counter takes
		// the device counter + 1. Example: device 7, request 7 and flag 1 give 8. The loop runs
		// over a copy of the key set because entries are removed during it.
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		for (String key : new HashSet<>(task.writeIndex.keySet())) {
			if (key != null && !key.equals("0")) {
				String counterKey = String.format(Locale.US, "%x", Integer.valueOf(4115));
				String flagKey = String.format(Locale.US, "%x", Integer.valueOf(27));
				Bundle response = task.writeIndex.getBundle(key);
				if (response != null) {
					Bundle responseCounter = response.getBundle(counterKey);
					String responseValue = null;
					if (responseCounter != null) {
						responseValue = responseCounter.getString("data");
					}
					Bundle responseFlag = response.getBundle(flagKey);
					String flag = responseFlag != null ? responseFlag.getString("data", "0") : "0";
					Bundle current = task.deviceSetting.getBundle(key);
					if (current != null) {
						Bundle currentCounter = current.getBundle(counterKey);
						if (currentCounter != null) {
							String currentValue = currentCounter.getString("data");
							if (currentValue != null) {
								long currentCount = Long.parseLong(currentValue);
								Bundle updated;
								if (responseValue != null) {
									long responseCount = Long.parseLong(responseValue);
									// the device already holds a newer setting
									if (currentCount > responseCount) {
										task.writeIndex.remove(key);
										continue;
									}
									if (currentCount != responseCount) {
										continue;
									}
									// nothing changed on this side
									if (flag.equals("0")) {
										task.writeIndex.remove(key);
										continue;
									}
									updated = BundleUtils.deepCopy(response);
									responseCounter.putString("data",
											String.format(Locale.US, "%d", Long.valueOf(responseCount + 1L)));
									updated.putBundle(counterKey, responseCounter);
								} else {
									updated = BundleUtils.deepCopy(response);
									Bundle counterCopy = BundleUtils.deepCopy(currentCounter);
									counterCopy.putString("data",
											String.format(Locale.US, "%d", Long.valueOf(currentCount + 1L)));
									updated.putBundle(counterKey, counterCopy);
								}
								task.writeIndex.putBundle(key, updated);
							}
						}
					}
				}
			}
		}
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
	}

	/** Computes the time to write to the device and decides whether it has to be written. */
	static void prepareTimeSetting(OGSCManager task) {
		// Builds the time to write as yyyyMMddHHmmss and decides through updateRule whether it
		// goes into writeIndex. Rule 0 writes it under key 100e of user 0, rule 1 leaves the
		// device time alone, and rule 2 treats it as already close enough. The time setting's
		// isSetting flag becomes true for rules 0 and 2.
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		String updateTime;
		if (task.commandParameters.getBoolean("adjust_updateTime_support")) {
			Calendar setTime = task.timeSetting.getSetTime();
			DebugLog.eLogKind adjustStartKind = DebugLog.eLogKind.S;
			int adjustMillis;
			if (task.preferences != null) {
				// average of the stored delays of earlier time settings
				int diffSum = 0;
				int count;
				for (count = 0; count < 5; count++) {
					String diffKey = String.format(Locale.US, "time_setting_diff_%d", Integer.valueOf(count));
					long diffTime = task.preferences.getLong(diffKey, -1L);
					DebugLog.eLogKind messageKind = DebugLog.eLogKind.M;
					Object[] logArgs = {"diffTime[", count, "]:", diffTime};
					if (diffTime < 0L) {
						break;
					}
					diffSum = (int) (diffSum + diffTime);
				}
				if (diffSum > 0 && count > 0) {
					adjustMillis = diffSum / count;
					if (adjustMillis > 5000) {
						adjustMillis = 5000;
					}
				} else {
					adjustMillis = 1000;
				}
				DebugLog.eLogKind messageKind = DebugLog.eLogKind.M;
				Object[] logArgs = {"adjustTime:", adjustMillis};
				DebugLog.eLogKind adjustEndKind = DebugLog.eLogKind.E;
			} else {
				adjustMillis = 1000;
			}
			DebugLog.eLogKind formatStartKind = DebugLog.eLogKind.S;
			if (setTime != null) {
				// Target = set time + average delay + 1 second; the same target is kept in
				// calendar for getTimeSettingWait.
				Calendar newTime = (Calendar) setTime.clone();
				newTime.add(Calendar.MILLISECOND, adjustMillis);
				newTime.add(Calendar.SECOND, 1);
				updateTime = String.format(Locale.US, "%1$04d%2$02d%3$02d%4$02d%5$02d%6$02d",
						Integer.valueOf(newTime.get(Calendar.YEAR)),
						Integer.valueOf(newTime.get(Calendar.MONTH) + 1), Integer.valueOf(newTime.get(Calendar.DAY_OF_MONTH)),
						Integer.valueOf(newTime.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(newTime.get(Calendar.MINUTE)),
						Integer.valueOf(newTime.get(Calendar.SECOND)));
				task.calendar = newTime;
				DebugLog.eLogKind formatEndKind = DebugLog.eLogKind.E;
			} else {
				OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "date error");
				updateTime = null;
			}
		} else {
			Calendar setTime = task.timeSetting.getSetTime();
			DebugLog.eLogKind formatStartKind = DebugLog.eLogKind.S;
			if (setTime != null) {
				Calendar newTime = (Calendar) setTime.clone();
				newTime.add(Calendar.SECOND, 1);
				updateTime = String.format(Locale.US, "%1$04d%2$02d%3$02d%4$02d%5$02d%6$02d",
						Integer.valueOf(newTime.get(Calendar.YEAR)),
						Integer.valueOf(newTime.get(Calendar.MONTH) + 1), Integer.valueOf(newTime.get(Calendar.DAY_OF_MONTH)),
						Integer.valueOf(newTime.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(newTime.get(Calendar.MINUTE)),
						Integer.valueOf(newTime.get(Calendar.SECOND)));
				DebugLog.eLogKind formatEndKind = DebugLog.eLogKind.E;
			} else {
				OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "date error");
				updateTime = null;
			}
		}
		Bundle timeData = new Bundle();
		timeData.putString("data", updateTime);
		timeData.putInt("exponent", 0);
		timeData.putInt("unit", 0);
		DebugLog.eLogKind settingStartKind = DebugLog.eLogKind.S;
		Bundle settingInfo;
		if (task.deviceSetting.containsKey("0")) {
			settingInfo = task.deviceSetting.getBundle("0");
		} else {
			settingInfo = null;
		}
		Bundle currentTimeData;
		if (settingInfo == null) {
			OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "settingInfo error");
			currentTimeData = null;
		} else {
			String timeKey = Integer.toHexString(4097);
			currentTimeData = settingInfo.containsKey(timeKey) ? settingInfo.getBundle(timeKey) : null;
			DebugLog.eLogKind settingEndKind = DebugLog.eLogKind.E;
		}
		Bundle deviceSetting = task.deviceSetting.getBundle("0");
		Bundle forceData;
		int forceFlag;
		// A force flag of 1 under key f of user 0 writes the time without comparing.
		if (deviceSetting != null && (forceData = deviceSetting.getBundle("f")) != null) {
			forceFlag = MemoryMapAnalyzer.readIntValue(forceData, "data", 0);
		} else {
			forceFlag = 0;
		}
		// 0: write the time, 1: do not set the time, 2: time is already close enough
		int updateRule;
		decideRule: {
			if (1 == forceFlag) {
				updateRule = 0;
			} else {
				long nanoTime = System.nanoTime();
				long lastTimestamp = task.lastTimestamp2;
				long diffMillis = 0L;
				long elapsedSeconds;
				if (nanoTime - lastTimestamp > 0L) {
					elapsedSeconds = (nanoTime - lastTimestamp) / 1000000000L;
				} else {
					elapsedSeconds = 0L;
				}
				MemoryMapAnalyzer analyzer = task.memoryMap;
				DebugLog.eLogKind ruleStartKind = DebugLog.eLogKind.S;
				if (elapsedSeconds >= 0L) {
					// timeUpdateRule from the system settings: 0 always writes, 1 and 2 allow 600
					// s of difference, 3 allows 60 s and 4 allows 30 s; any other value leaves the
					// time unset.
					int timeUpdateRule = analyzer.settings.getInt("timeUpdateRule", 0);
					if (timeUpdateRule != 0) {
						long allowedSeconds;
						if (timeUpdateRule != 1 && timeUpdateRule != 2) {
							if (timeUpdateRule != 3) {
								if (timeUpdateRule != 4) {
									OgscLog.logInfo("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "timeUpdateRule error ",
											Integer.valueOf(timeUpdateRule));
									updateRule = 1;
									break decideRule;
								}
								allowedSeconds = 30L;
							} else {
								allowedSeconds = 60L;
							}
						} else {
							allowedSeconds = 600L;
						}
						String newTimeText = timeData.getString("data");
						if (newTimeText == null) {
							OgscLog.logInfo("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "tmpNewtime is null.");
							updateRule = 1;
						} else {
							String currentTimeText = currentTimeData != null
									? currentTimeData.getString("data", newTimeText) : "";
							Date newDate = MemoryMapAnalyzer.parseDate(newTimeText);
							Date currentDate = MemoryMapAnalyzer.parseDate(currentTimeText);
							if (newDate == null) {
								OgscLog.logInfo("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "fromFormatNewDate is null.");
								updateRule = 1;
							} else {
								if (currentDate != null) {
									// device time advanced by the time elapsed since it was read
									currentDate = new Date(currentDate.getTime() + elapsedSeconds * 1000L);
									diffMillis = Math.abs(newDate.getTime() - currentDate.getTime());
								}
								long diffSeconds = diffMillis / 1000L;
								if (currentDate != null) {
									if (timeUpdateRule == 4) {
										if (diffSeconds > allowedSeconds) {
											updateRule = 0;
										} else {
											updateRule = 2;
										}
									} else {
										boolean sameDay;
										if (currentDate != null) {
											SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
											sameDay = format.format(newDate).equals(format.format(currentDate));
										} else {
											sameDay = false;
										}
										// Example with rule 3: a device 90 s off on the same day
										// is written, 90 s off across midnight gives rule 1, and
										// within 60 s gives rule 2. Rule 4 ignores the day.
										if (diffSeconds > allowedSeconds) {
											if (sameDay || diffSeconds >= 86400L) {
												updateRule = 0;
											} else {
												updateRule = 1;
											}
										} else {
											updateRule = 2;
										}
									}
								} else if (timeUpdateRule == 1) {
									updateRule = 0;
								} else {
									updateRule = 1;
								}
								DebugLog.eLogKind ruleEndKind = DebugLog.eLogKind.E;
								(new Object[1])[0] = updateRule;
							}
						}
					} else {
						updateRule = 0;
						DebugLog.eLogKind ruleEndKind = DebugLog.eLogKind.E;
						(new Object[1])[0] = updateRule;
					}
				} else {
					OgscLog.logInfo("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "illegal argument");
					updateRule = 1;
				}
			}
		}
		if (updateRule != 0) {
			if (updateRule == 1) {
				task.timeSetting.setIsSetting(false);
			} else {
				task.timeSetting.setIsSetting(true);
			}
		} else {
			String newTimeKey = Integer.toHexString(4110);
			Bundle response = task.writeIndex;
			if (response != null) {
				Bundle responseSetting = response.getBundle("0");
				Bundle newSetting;
				if (responseSetting != null) {
					newSetting = (Bundle) responseSetting.clone();
				} else {
					newSetting = new Bundle();
				}
				newSetting.putBundle(newTimeKey, timeData);
				task.writeIndex.putBundle("0", newSetting);
			}
			task.timeSetting.setIsSetting(true);
		}
		DebugLog.eLogKind messageKind = DebugLog.eLogKind.M;
		Object[] logArgs = {"updateRule:", updateRule, " ,forceFlag:", forceFlag, " ,updateTime:", updateTime};
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
	}

	/** Returns the numbers of the setting blocks to write: block 0, the required ones and the changed optional ones. */
	static ArrayList collectUpdateBlocks(OGSCManager task) {
		// Includes block 0 and the required blocks in every case, and an optional block only when
		// its bytes, less the last two, differ between memoryMap2 and readIndexBinary at header +
		// offset * wordSize. The LinkedHashSet drops duplicates while keeping the order in which
		// blocks were first seen.
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		ArrayList<Integer> requiredBlocks = task.memoryMap.settings.getIntegerArrayList("updateRequiredBlocks");
		if (requiredBlocks == null) {
			requiredBlocks = new ArrayList<>();
		}
		DebugLog.eLogKind requiredEndKind = DebugLog.eLogKind.E;
		(new Object[1])[0] = requiredBlocks;
		MemoryMapAnalyzer analyzer = task.memoryMap;
		DebugLog.eLogKind optionalStartKind = DebugLog.eLogKind.S;
		ArrayList<Integer> optionalBlocks = analyzer.settings.getIntegerArrayList("updateOptionalBlocks");
		if (optionalBlocks == null) {
			optionalBlocks = new ArrayList<>();
		}
		DebugLog.eLogKind optionalEndKind = DebugLog.eLogKind.E;
		(new Object[1])[0] = optionalBlocks;
		ArrayList blocks = new ArrayList<>();
		blocks.add(Integer.valueOf(0));
		blocks.addAll(requiredBlocks);
		Bundle memoryInfo = task.getDeviceBundle();
		int blockCount = memoryInfo.getInt("index_setting_info_num_of_blocks");
		for (int blockNo = 1; blockNo <= blockCount; blockNo++) {
			if (optionalBlocks.contains(blockNo)) {
				int blockSize = memoryInfo.getInt(
						String.format(Locale.US, "index_setting_info_block_%d_size", Integer.valueOf(blockNo)));
				int addressOffset = memoryInfo.getInt(String.format(Locale.US,
						"index_setting_info_block_%d_address_offset", Integer.valueOf(blockNo)));
				int wordSize = memoryInfo.getInt("word_size_in_bytes");
				if (!task.compareBytes(memoryInfo.getInt("index_setting_pointer_unsend_size") + addressOffset * wordSize,
						blockSize - 2, task.memoryMap2, task.readIndexBinary)) {
					blocks.add(Integer.valueOf(blockNo));
				}
			}
		}
		ArrayList uniqueBlocks = new ArrayList<>(new LinkedHashSet(blocks));
		DebugLog.eLogKind messageKind = DebugLog.eLogKind.M;
		Object[] logArgs = {"updateBlocks", uniqueBlocks, " ,updateRequiredBlocks:", requiredBlocks,
				" ,updateOptionalBlocks:", optionalBlocks};
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
		return uniqueBlocks;
	}

	/**
	 * The wait comes from func_ACCESS_START_BLE_VALUE_command, 10 seconds when undefined; the data
	 * is CommandFrame's empty command.
	 */
	static CommandFrame createAccessStartCommand(OGSCManager task) {
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		int address = task.getWaitTimeSeconds("func_ACCESS_START_BLE_VALUE_command", 10);
		CommandFrame command = new CommandFrame(address,
				task.commandParameters.getInt("ogscWlCommandSendRetryCount"));
		command.setCommandData(CommandFrame.buildEmptyCommand());
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
		return command;
	}

	/** Builds the commands that write the user entries; an empty list means failure. */
	static ArrayList createUserInfoCommands(OGSCManager task) {
		// Entry i uses parameters from 131 + 5 * i: +1 and +2 from createSettingCommands, +3 for
		// the sub code and +4 for the name, so entry 0 uses 132 to 135 and entry 9 uses 177 to
		// 180. Then parameter 129 gets two zero bytes and the flags go to 0x82. Any frame that
		// cannot be built returns the empty list, which makeNotifyCommandsAction treats as
		// failure.
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		ArrayList failed = new ArrayList<>();
		ArrayList result = new ArrayList<>();
		for (int index = 0; index < task.flagList.size(); index++) {
			int address = index * 5 + 131;
			UserInfo userInfo = task.flagList.get(index);
			ArrayList<CommandFrame> identifierCommands = task.createSettingCommands(userInfo, address);
			if (identifierCommands.isEmpty()) {
				OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "fail create command of identifier.");
				return failed;
			}
			result.addAll(identifierCommands);
			int categoryAddress = address + 3;
			DebugLog.eLogKind categoryStartKind = DebugLog.eLogKind.S;
			CommandFrame categoryCommand;
			if (userInfo != null && categoryAddress >= 0) {
				categoryCommand = task.createSetBleValueCommand(categoryAddress, new byte[]{userInfo.getSubCode()});
				DebugLog.eLogKind categoryEndKind = DebugLog.eLogKind.E;
			} else {
				OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "argument is illegal");
				categoryCommand = null;
			}
			if (categoryCommand == null) {
				OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "fail create command of category.");
				return failed;
			}
			result.add(categoryCommand);
			address += 4;
			CommandFrame priorityTextCommand = task.createAddressCommand(userInfo, address);
			if (priorityTextCommand == null) {
				OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "fail create command of priorityText.");
				return failed;
			}
			result.add(priorityTextCommand);
		}
		DebugLog.eLogKind tableStartKind = DebugLog.eLogKind.S;
		CommandFrame tableInfoCommand = task.createSetBleValueCommand(129, new byte[]{0, 0});
		DebugLog.eLogKind tableEndKind = DebugLog.eLogKind.E;
		if (tableInfoCommand == null) {
			OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "fail create command of tableInfo.");
			return failed;
		}
		result.add(tableInfoCommand);
		CommandFrame notifyEnableCommand = task.buildFlagsCommand();
		if (notifyEnableCommand == null) {
			OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "fail create command of notifyEnable.");
			return failed;
		}
		result.add(notifyEnableCommand);
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
		return result;
	}

	/** Calculates the checksum over the data of all queued commands. */
	static void calculateCommandChecksum(OGSCManager task) {
		// Example: frames with 3 and 5 data bytes are joined, in list order, into 8 bytes before
		// Crc16.crc16 runs.
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		task.sequenceNumber = 0;
		int totalLength = 0;
		for (CommandFrame command : task.commands) {
			totalLength += command.getCommandData().length;
		}
		byte[] allData = new byte[totalLength];
		int offset = 0;
		for (CommandFrame command : task.commands) {
			byte[] data = command.getCommandData();
			System.arraycopy(data, 0, allData, offset, data.length);
			offset += data.length;
		}
		task.sequenceNumber = Crc16.crc16(allData);
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
	}

	/**
	 * Uses the same wait lookup as the access start, under func_ACCESS_END_BLE_VALUE_command.
	 */
	static CommandFrame createAccessEndCommand(OGSCManager task) {
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		int address = task.getWaitTimeSeconds("func_ACCESS_END_BLE_VALUE_command", 10);
		CommandFrame command = new CommandFrame(address,
				task.commandParameters.getInt("ogscWlCommandSendRetryCount"));
		command.setCommandData(CommandFrame.buildTwoByteCommand((byte) -128, (byte) -126));
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
		return command;
	}

	/** Stores the delay of this time setting in a ring of five entries. */
	static void saveTimeSettingDiff(OGSCManager task) {
		// The delay is the current time minus the time setting's set time. Index 4 writes
		// time_setting_diff_4 and moves the index to 0, so prepareTimeSetting averages at most the
		// last five delays.
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		if (task.timeSetting != null && task.preferences != null) {
			long diffTime = Calendar.getInstance().getTimeInMillis() - task.timeSetting.getSetTime().getTimeInMillis();
			int diffIndex = task.preferences.getInt("time_setting_diff_Index_No", 0);
			String diffKey = String.format(Locale.US, "time_setting_diff_%d", Integer.valueOf(diffIndex));
			SharedPreferences.Editor editor = task.preferences.edit();
			editor.putLong(diffKey, diffTime);
			editor.apply();
			DebugLog.eLogKind messageKind = DebugLog.eLogKind.M;
			Object[] logArgs = {diffKey, ":", diffTime};
			editor.putInt("time_setting_diff_Index_No", (diffIndex + 1) % 5);
			editor.apply();
			DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
		}
	}

	/** Returns the milliseconds to wait until the prepared time is reached, at most 5000, or -1. */
	static long getTimeSettingWait(OGSCManager task) {
		// Example: a target of 12:00:03.700 is cut to 12:00:03.000, and at 12:00:01.200 the wait
		// is 1800 - 100 = 1700 ms. A past target gives a negative value, which sendAccessEndAction
		// treats as no wait.
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		if (task.timeSetting != null) {
			Calendar updateTime = task.calendar;
			if (updateTime != null) {
				long waitMillis = updateTime.getTimeInMillis() / 1000L * 1000L
						- Calendar.getInstance().getTimeInMillis() - 100L;
				if (waitMillis >= 5000L) {
					waitMillis = 5000L;
				}
				DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
				(new Object[1])[0] = waitMillis;
				return waitMillis;
			}
		}
		return -1L;
	}
	private boolean equipmentEnabled;
	private ResultListener eventContext;
	private long packetCount;
	private ArrayList<String> communicationLog = new ArrayList<String>();

	/**
	 * Called from parseMeasurementAction's posted runnable, so the callback runs on the handler
	 * thread. A non-success result is also logged together with the running count.
	 */
	static void notifyVitalData(OGSCManager task, Bundle vitalData, BaseValue result) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		OGSCOnGetVitalDataCallback callback = task.vitalDataCallback;
		task.vitalDataCount++;
		if (callback != null) {
			Object[] logObjectList = {vitalData, ",", result};
			if (!result.isLowWordZero()) {
				OgscLog.logTaggedWarning(task.logTag, "callback.onGetVitalData", DebugLog.eLogKind.M, "vitalData[",
						Integer.valueOf(task.vitalDataCount), "] is error:", vitalData, ",", result);
			}
			callback.onGetVitalData(vitalData, result);
			DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		} else {
			OgscLog.logDebug(task.logTag, DebugLog.eLogKind.M, "callback is null.");
		}
		DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
	}

	/**
	 * Unlike issueEvent, this posts the event with eventContext and reports no outcome.
	 */
	static void sendEventWithContext(OGSCManager task, Object event, Object[] args) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Object[] logObjectList = new Object[1];
		logObjectList[0] = event;
		task.getStateMachine().postEvent(event, task.eventContext, args);
		String.valueOf(event);
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
	}

	/**
	 * Builds a report of this session from the settings, identifier and result flags. It moves the
	 * analyzer's parity counts and this object's packet count into the report and zeroes them, so
	 * each report counts only events since the previous one, then hands the report to the result
	 * for delivery.
	 */
	static void sendTrackingLog(OGSCManager task, BaseValue result) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		OGSCRequestInfo record = new OGSCRequestInfo();
		record.version = "007_002_00004";
		record.extras = task.defaultSettings;
		record.parameterSet1 = task.parameterSet1;
		record.parameterSet2 = task.parameterSet2;
		record.deviceName = task.equipmentId;
		record.cancel = task.equipmentEnabled;
		record.errorCode = result.getFlags();
		ArrayList<String> customDimensions = task.defaultSettings.getStringArrayList("ogscGACustomDimensionInfo");
		if (customDimensions != null && customDimensions.size() > 0) {
			record.transferMode = customDimensions.get(0);
		}
		OGSCRequestInfo.ErrorMonitor statistics = record.monitor;
		MemoryMapAnalyzer memoryMap = task.memoryMap;
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.SE;
		// Move the collected counters into the record and reset them
		statistics.parityErrorCount = memoryMap.parityErrorCount;
		memoryMap.parityErrorCount = 0;
		statistics.parityErrorBinary = memoryMap.unsendDataString;
		memoryMap.unsendDataString = "";
		statistics.checkSumErrorCount = task.packetCount;
		task.packetCount = 0L;
		result.attachCallback(record.toParams(), "ogsc");
		result.matchesConfig("ohq-mat-comm-tracking", "ds_IXDADEX_CONNECT_BLE", "tbl_IXDADEX_CONNECT_BLE", 20);
		result.unsupportedOperation("ohq-mat-comm-tracking", "ds_IXDADEX_CONNECT_BLE", "tbl_IXDADEX_CONNECT_BLE", "<TRACKING_KEY>", "<TRACKING_SECRET>");
		DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
	}

	/**
	 * A null log is ignored; otherwise it is posted to errorListener with the communication start
	 * time and the current time.
	 */
	static void deliverLog(OGSCManager task, byte[] logData) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		if (logData == null) {
			DebugLog.eLogKind kind1 = DebugLog.eLogKind.M;
			Object[] logObjectList = new Object[1];
			logObjectList[0] = "log is null.";
			return;
		}
		DataRequest log = new DataRequest(0, logData, task.communicationStartTime, Calendar.getInstance());
		OGSCOnDataCallback callback = task.errorListener;
		task.postToHandler(new CallbackRunnable(task, callback, log));
		DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
	}

	/**
	 * Callers tag the bytes with P (product index), R (read index) or V (vital block). The count
	 * rises even when the bytes cannot be converted, and sendTrackingLog reports it.
	 */
	private void appendCommunicationLog(byte[] data, String prefix) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		String hex = DataConvert.bytesToHexString(data);
		if (hex != null) {
			communicationLog.add(prefix + hex);
		}
		packetCount += 1L;
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
	}

	/**
	 * True only when all length bytes from offset match. Both arrays must hold offset + length
	 * bytes and length must be positive, otherwise the result is false. Example: offset 8 and
	 * length 18 need at least 26 bytes in each array.
	 */
	private boolean compareBytes(int offset, int length, byte[] first, byte[] second) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Object[] logObjectList = {offset, ",", length};
		if (first != null && second != null && offset >= 0 && length > 0) {
			long end = offset + length;
			if (end <= first.length && end <= second.length) {
				byte[] firstPart = new byte[first.length];
				byte[] secondPart = new byte[second.length];
				System.arraycopy(first, offset, firstPart, 0, length);
				System.arraycopy(second, offset, secondPart, 0, length);
				int i = 0;
				boolean equal = false;
				while (i < length) {
					if (firstPart[i] != secondPart[i]) {
						equal = false;
						break;
					}
					i++;
					equal = true;
				}
				DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
				Object[] logObjectList1 = new Object[1];
				logObjectList1[0] = equal;
				return equal;
			}
			OgscLog.logError(logTag, DebugLog.eLogKind.M, "address and size error");
			return false;
		}
		OgscLog.logError(logTag, DebugLog.eLogKind.M, "data error");
		return false;
	}

	// Parses a hexadecimal key and stores its value under the same key
	private boolean putHexValue(Object value, Bundle bundle) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		boolean isString = value instanceof String;
		boolean result = false;
		if (isString) {
			String key = (String) value;
			try {
				// "1A0" stores 416 and returns true. A negative result or unparsable text stores
				// Integer.MAX_VALUE and returns false, a value that also fails parseMemoryMap's
				// 0xFFFFF bound.
				int parsed = Integer.parseInt(key, 16);
				if (parsed < 0) {
					bundle.putInt(key, Integer.MAX_VALUE);
				} else {
					bundle.putInt(key, parsed);
					result = true;
				}
			} catch (NumberFormatException e) {
				OgscLog.logThrowableWarning(logTag, DebugLog.eLogKind.M, e, new Object[]{e.getMessage()});
				bundle.putInt(key, Integer.MAX_VALUE);
			}
			DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		}
		return result;
	}

	/**
	 * Accepts an optional minus sign, digits, and an optional decimal point followed by at least
	 * one digit: "-12", "3.5" and ".5" match, while "" and "1." do not.
	 */
	static boolean isNumeric(String string) {
		if(string.length() == 0){
			return false;
		}
		final String NUMBER_FORMAT = "^\\-?[0-9]*\\.?[0-9]+$";
		boolean result = Pattern.compile(NUMBER_FORMAT).matcher(string).find();
		DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
		Object[] logObjectList = new Object[1];
		logObjectList[0] = result;
		return result;
	}

	/**
	 * Returns record number offsetBlockAddr from the index's stored bytes, or null when that
	 * record extends past the bytes received so far. Example: record size 16 and number 2 give
	 * bytes 32 to 47 for a forward read; for a reverse read of 64 stored bytes they give bytes 16
	 * to 31, counting from the end.
	 */
	private byte[] readVitalBlock(int vitalDataIndex, int offsetBlockAddr){
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Object[] logObjectList = new Object[3];
		logObjectList[0] = vitalDataIndex;
		logObjectList[1] = ",";
		logObjectList[2] = offsetBlockAddr;

		Bundle bundle = this.getDeviceBundle();
		int blockSize = bundle.getInt(String.format(Locale.US, "data_%d_size", vitalDataIndex));
		int dumpAddr = blockSize * offsetBlockAddr;
		byte[] binary;

		// measurementBinaries must be non-null before this call, because it is the lock object.
		synchronized (this.measurementBinaries) {
			binary = this.measurementBinaries.getByteArray(Integer.toString(vitalDataIndex));
			if (binary == null) {
				OgscLog.logError(logTag, DebugLog.eLogKind.M, "vitalDataIndexBinary error");
				return null;
			}
		}
		// The block must lie completely inside the read data
		if ((dumpAddr + blockSize) <= binary.length) {
			byte[] data = new byte[blockSize];
			if(forwardOrder== true) {
				System.arraycopy(binary, dumpAddr, data, 0, blockSize);
			}
			else{
				System.arraycopy(binary, (binary.length - dumpAddr - blockSize), data, 0, blockSize);
			}
			DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
			return data;
		}
		DebugLog.eLogKind kind3 = DebugLog.eLogKind.M;
		Object[] logObjectList3 = new Object[2];
		logObjectList3[0] = "do not complete block ";
		logObjectList3[1] = offsetBlockAddr;
		return null;
	}

	// Returns the pointer of the first unsent record of the given vital data index
	private int getUnsentPointer(int vitalDataIndex) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Object[] logObjectList = new Object[1];
		logObjectList[0] = vitalDataIndex;

		int unsentPointer = -1;
		int dataPointer;
		int unsentNum;

		int sequenceNo = this.memoryMap.getSequenceNumber(vitalDataIndex, readIndexBinary);

		Bundle dataLevelSettings = this.defaultSettings;
		boolean ogscForcedAllTransferForDebug = dataLevelSettings.getBoolean("ogscForcedAllTransferForDebug", false);
		if (ogscForcedAllTransferForDebug == true){
			sequenceNo = -1;
		} else if (sequenceNo < 0) {
			DebugLog.eLogKind kind1 = DebugLog.eLogKind.S;
			Object[] logObjectList1 = new Object[1];
			logObjectList1[0] = vitalDataIndex;

			Bundle sequenceNumberBundle = this.getDeviceBundle();
			int pointerMax = sequenceNumberBundle.getInt(String.format(Locale.US, "index_%d_data_pointer_max", vitalDataIndex));
			int pointerMin = sequenceNumberBundle.getInt(String.format(Locale.US, "index_%d_data_pointer_min", vitalDataIndex));
			int dataNum = pointerMax - pointerMin + 1;

			DebugLog.eLogKind kind2 = DebugLog.eLogKind.M;
			Object[] logObjectList2 = new Object[6];
			logObjectList2[0] = "dataNum:";
			logObjectList2[1] = dataNum;
			logObjectList2[2] = " ,pointerMax:";
			logObjectList2[3] = pointerMax;
			logObjectList2[4] = " ,pointerMin:";
			logObjectList2[5] = pointerMin;

			dataPointer = this.memoryMap.getDataPointer(vitalDataIndex, readIndexBinary);
			if (dataPointer < 0) {
				OgscLog.logError(logTag, DebugLog.eLogKind.M, "data pointer error.");
				return -1;
			}
			unsentNum = this.memoryMap.getUnsendNum(vitalDataIndex, readIndexBinary);
			if(unsentNum < 0 ){
				OgscLog.logError(logTag, DebugLog.eLogKind.M, "unsent data Num error.");
				return -1;
			}

			DebugLog.eLogKind kind5 = DebugLog.eLogKind.M;
			Object[] logObjectList5 = new Object[4];
			logObjectList5[0] = "vitalIndex[";
			logObjectList5[1] = vitalDataIndex;
			logObjectList5[2] = "]:unsentNum:";
			logObjectList5[3] = unsentNum;
			OgscLog.logInfo(logTag, DebugLog.eLogKind.M, logObjectList5);

			unsentPointer = (dataPointer - unsentNum) + 1;

			DebugLog.eLogKind kind6 = DebugLog.eLogKind.M;
			Object[] logObjectList6 = new Object[6];
			logObjectList6[0] = "unsentPointer:";
			logObjectList6[1] = unsentPointer;
			logObjectList6[2] = " ,dataPointer:";
			logObjectList6[3] = dataPointer;
			logObjectList6[4] = " ,unsentNum:";
			logObjectList6[5] = unsentNum;

			// Wrap the pointer into the ring buffer range
			while (true) {
				if(unsentPointer < pointerMin){
					unsentPointer += dataNum;
				} else if (unsentPointer > pointerMax) {
					unsentPointer -= dataNum;
				} else {
					break;
				}
			}

			DebugLog.eLogKind kind7 = DebugLog.eLogKind.E;
			Object[] logObjectList7 = new Object[4];
			logObjectList7[0] = "vitalIndex[";
			logObjectList7[1] = vitalDataIndex;
			logObjectList7[2] = "] = ";
			logObjectList7[3] = unsentPointer;
			return unsentPointer;
		}

		// get data pointer
		dataPointer = this.memoryMap.getDataPointer(vitalDataIndex, readIndexBinary);
		if (dataPointer < 0) {
			OgscLog.logError(logTag, DebugLog.eLogKind.M, "data pointer error.");
			return -1;
		}

		// get last sequence no
		int lastSequenceNo = this.getMaxBlockSize(vitalDataIndex);

		// get data pointer max min
		Bundle sequenceNumberBundle = this.getDeviceBundle();

		int pointerMax = sequenceNumberBundle.getInt(String.format(Locale.US, "index_%d_data_pointer_max", vitalDataIndex));
		int pointerMin = sequenceNumberBundle.getInt(String.format(Locale.US, "index_%d_data_pointer_min", vitalDataIndex));
		int dataNum = (pointerMax - pointerMin) + 1;

		DebugLog.eLogKind kind11 = DebugLog.eLogKind.M;
		Object[] logObjectList11 = new Object[8];
		logObjectList11[0] = "dataPointer:";
		logObjectList11[1] = dataPointer;
		logObjectList11[2] = " ,sequenceNo:";
		logObjectList11[3] = sequenceNo;
		logObjectList11[4] = " ,lastSequenceNo:";
		logObjectList11[5] = lastSequenceNo;
		logObjectList11[6] = " ,dataMax";
		logObjectList11[7] = dataNum;

		// Example: sequence 120, last 115 and pointer 3 give 3 - 5 + 1 = -1, which becomes 9 when
		// the pointer area is full and 0 otherwise.
		unsentPointer = sequenceNo - lastSequenceNo;
		if (unsentPointer <= 0 || unsentPointer >= dataNum) {
			unsentPointer = dataNum;
		}
		unsentPointer = (dataPointer - unsentPointer) + 1;

		Boolean isIsDataPointerFull = false;
		isIsDataPointerFull = this.memoryMap.isDataPointerFull(vitalDataIndex, readIndexBinary);

		if (unsentPointer < 0) {
			if (isIsDataPointerFull == true) {
				unsentPointer+=dataNum;
			}
			else{
				unsentPointer = 0;
			}
		}
		DebugLog.eLogKind kind12 = DebugLog.eLogKind.E;
		Object[] logObjectList12 = new Object[3];
		logObjectList12[0] = unsentPointer;
		logObjectList12[1] = ",";
		logObjectList12[2] = isIsDataPointerFull;
		return unsentPointer;
	}

	/**
	 * Adds status entries to user 0 of a copy of base: key d with data 0 when enabled and busy are
	 * both set, and keys 1d and 1e with the firmware and software revisions when firmware update
	 * is supported and both revisions were fetched. A null base gives null.
	 */
	private Bundle buildDeviceSetting(Bundle base) {
		if (base == null) {
			OgscLog.logError(logTag, DebugLog.eLogKind.M, "deviceSetting is null.");
			return null;
		}

		Bundle result = base.getBundle("0");
		if (result == null) {
			result = new Bundle();
		}

		if (this.enabled == true && this.busy == true) {
			String key = String.format(Locale.US, "%x", 0x0D);
			Bundle value = new Bundle();
			value.putString("data", "0");
			value.putInt("exponent", 0);
			value.putInt("unit", 0);
			result.putBundle(key, value);
		}

		boolean supportFirmwareUpdate = this.commandParameters.getBoolean("firmware_update_support");
		if (supportFirmwareUpdate == true) {
			if ((this.deviceDetails.getString(DeviceInfoKeys.FIRMWARE_REVISION, null) != null) &&
					(this.deviceDetails.getString(DeviceInfoKeys.SOFTWARE_REVISION, null) != null)) {
				String key = String.format(Locale.US, "%x", 0x1D);
				Bundle value = new Bundle();
				value.putString("data", this.deviceDetails.getString(DeviceInfoKeys.FIRMWARE_REVISION));
				value.putInt("exponent", 0);
				value.putInt("unit", 0);
				result.putBundle(key, value);

				key = String.format(Locale.US, "%x", 0x1E);
				value = new Bundle();
				value.putString("data", this.deviceDetails.getString(DeviceInfoKeys.SOFTWARE_REVISION));
				value.putInt("exponent", 0);
				value.putInt("unit", 0);
				result.putBundle(key, value);
			}
		}

		Bundle copy = BundleUtils.deepCopy(base);
		copy.putBundle("0", result);

		return copy;
	}

	// Reads the "model" section of a device definition into typed settings
	static Bundle parseDeviceDefinition(OGSCManager task, Bundle deviceDefinition) {
		// A null definition gives null, a missing model section gives an empty bundle, and a model
		// number that does not convert to a non-negative value gives null, which makes
		// setDeviceInfoAction empty commandParameters. Flags are true only for the exact text
		// "true", and connect_type becomes 3 only when OhqSupport.isWldVersion accepts it.
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Bundle result = new Bundle();
		if (deviceDefinition == null) {
			OgscLog.logError(task.logTag, DebugLog.eLogKind.M, "deviceDefinition is null.");
			return null;
		}
		Bundle model = deviceDefinition.getBundle("model");
		if (model == null) {
			OgscLog.logError(task.logTag, DebugLog.eLogKind.M, "model section is null.");
			return result;
		}
		String wlIdSupport = model.getString("wl_id_support");
		if (wlIdSupport != null) {
			result.putBoolean("wl_id_support", wlIdSupport.equals("true"));
		}
		String firmwareUpdateSupport = model.getString("firmware_update_support");
		if (firmwareUpdateSupport != null) {
			result.putBoolean("firmware_update_support", firmwareUpdateSupport.equals("true"));
		}
		String splitVitalBlockSupport = model.getString("split_vital_block_support");
		if (splitVitalBlockSupport != null) {
			result.putBoolean("split_vital_block_support", splitVitalBlockSupport.equals("true"));
		}
		String keepConnectionSupport = model.getString("keep_connection_support");
		if (keepConnectionSupport != null) {
			result.putBoolean("keep_connection_support", keepConnectionSupport.equals("true"));
		}
		String adjustUpdateTimeSupport = model.getString("adjust_updateTime_support");
		if (adjustUpdateTimeSupport != null) {
			result.putBoolean("adjust_updateTime_support", adjustUpdateTimeSupport.equals("true"));
		}
		if (model.getString("single_access_read_frame_length") != null) {
			int value = MemoryMapAnalyzer.readIntValue(model, "single_access_read_frame_length", -1);
			if (value < 0) {
				OgscLog.logError(task.logTag, DebugLog.eLogKind.M, "value convert error.");
				return null;
			}
			result.putInt("single_access_read_frame_length", value);
		}
		if (model.getString("single_access_write_frame_length") != null) {
			int value = MemoryMapAnalyzer.readIntValue(model, "single_access_write_frame_length", -1);
			if (value < 0) {
				OgscLog.logError(task.logTag, DebugLog.eLogKind.M, "value convert error.");
				return null;
			}
			result.putInt("single_access_write_frame_length", value);
		}
		if (model.getString("ogscWlCommandSendRetryCount") != null) {
			int value = MemoryMapAnalyzer.readIntValue(model, "ogscWlCommandSendRetryCount", -1);
			if (value < 0) {
				OgscLog.logError(task.logTag, DebugLog.eLogKind.M, "value convert error.");
				return null;
			}
			result.putInt("ogscWlCommandSendRetryCount", value);
		}
		if (model.getString("ogscConnectionCancelDelayTime") != null) {
			int value = MemoryMapAnalyzer.readIntValue(model, "ogscConnectionCancelDelayTime", -1);
			if (value < 0) {
				OgscLog.logError(task.logTag, DebugLog.eLogKind.M, "value convert error.");
				return null;
			}
			result.putInt("ogscConnectionCancelDelayTime", value);
		}
		String connectType = model.getString("connect_type");
		if (connectType != null && OhqSupport.isWldVersion(connectType)) {
			result.putInt("connect_type", 3);
		}
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		return result;
	}

	/**
	 * For each dependent index with ratio r records per parent record, the first child record
	 * number is blockIndex * r - (unsentPointer % r), and r numbers from there are read, skipping
	 * negative numbers and stopping at an incomplete record. Example: r 2 with unsent pointer 5
	 * gives child numbers -1 and 0 for parent record 0, so only 0 is read, and 1 and 2 for parent
	 * record 1. The result is null only when r is not positive or the unsent pointer fails.
	 */
	private ArrayList<OGSCResponseBuffer> collectVitalData(int vitalDataIndex, final int blockIndex) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Object[] logObjectList = new Object[3];
		logObjectList[0] = vitalDataIndex;
		logObjectList[1] = ",";
		logObjectList[2] = blockIndex;

		ArrayList<OGSCResponseBuffer> vitalDataList = new ArrayList<OGSCResponseBuffer>();

		for (Integer index : memoryMap.findVitalDataIndexesByDependent(vitalDataIndex)) {
			// Each dependent index holds "rato" blocks per block of the requested index
			int rato = memoryMap.getRatioOfVitalDataNum(index);
			if (rato <= 0) {
				OgscLog.logError(logTag, DebugLog.eLogKind.M, "getRatioOfVitalDataNum error");
				return null;
			}
			int unsentPointer = getUnsentPointer(index);
			if (unsentPointer < 0) {
				OgscLog.logError(logTag, DebugLog.eLogKind.M, "Index[", index, "] unsent pointer error.");
				return null;
			}
			int blockIdx = (-(unsentPointer % rato)) + blockIndex * rato;
			for (int n = 0; n < rato; n++) {
				if (blockIdx >= 0) {
					byte[] binary = readVitalBlock(index, blockIdx);
					if (binary == null) {
						break;
					}
					OGSCResponseBuffer vitalData = new OGSCResponseBuffer();
					vitalData.data = binary;
					vitalData.offset = index;
					vitalData.length = this.getUnsentNum(index, readIndexBinary);
					vitalData.capacity = blockIdx + 1;
					vitalDataList.add(vitalData);
				}
				blockIdx++;
			}
		}
		DebugLog.eLogKind kind3 = DebugLog.eLogKind.E;
		return vitalDataList;
	}

	/**
	 * Parameter IDs must be 0 to 255 and the value non-null; the wait comes from
	 * func_SET_BLE_VALUE_command, 10 seconds when undefined.
	 */
	private CommandFrame createSetBleValueCommand(int parameterId, byte[] value) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;

		if(parameterId < 0 || value == null || 255 < parameterId){
			OgscLog.logError(logTag, DebugLog.eLogKind.M, "illegal argument.", " address:", parameterId, " ,writeData:", value);
			return null;
		}

		int timeout = this.getWaitTimeSeconds("func_SET_BLE_VALUE_command", 10);
		CommandFrame result = new CommandFrame(timeout, this.commandParameters.getInt("ogscWlCommandSendRetryCount"));

		result.setCommandData(CommandFrame.buildPayloadCommand((byte) (parameterId & 0xff), value));

		DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
		return result;
	}

	/**
	 * A null name makes getBytes throw, and the catch turns that into null, so
	 * createUserInfoCommands returns an empty list.
	 */
	private CommandFrame createAddressCommand(UserInfo user, int index) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;

		if(user== null || index < 0){
			OgscLog.logError(logTag, DebugLog.eLogKind.M, "argument is illegal");
			return null;
		}

		String name = user.getName();
		byte[] value;
		try {
			value = name.getBytes("US-ASCII");
		}
		catch (Exception e){
			OgscLog.logThrowableWarning(logTag, DebugLog.eLogKind.M, e, new Object[]{e.getMessage()});

			return null;
		}

		// Names are stored as exactly 16 ASCII bytes, padded with zeros. An empty name gives 16
		// zero bytes. A name longer than 16 bytes is cut to its first 16 bytes.
		byte[] adjust = new byte[16];
		if (value.length != 0) {
			System.arraycopy(value, 0, adjust, 0, Math.min(value.length, adjust.length));
		}

		CommandFrame result = this.createSetBleValueCommand(index, adjust);
		DebugLog.eLogKind kind3 = DebugLog.eLogKind.E;
		return result;
	}

	/**
	 * Serves both the WL access start and the keep-alive probe; the wait comes from
	 * func_GETPRODUCTINDEX_command, 5 seconds when undefined.
	 */
	static OhqFrame createGetProductIndexCommand(OGSCManager task) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		int timeout = task.getWaitTimeSeconds("func_GETPRODUCTINDEX_command", 5);
		OhqFrame result = new OhqFrame(timeout, task.commandParameters.getInt("ogscWlCommandSendRetryCount"));
		result.setRequestData(OhqFrame.buildToggleCommand(true));
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		return result;
	}

	/**
	 * Same as sendEventWithContext, but with a null context.
	 */
	static void sendEventWithoutContext(OGSCManager task, Object event, Object[] args) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Object[] logObjectList = new Object[1];
		logObjectList[0] = event;
		task.getStateMachine().postEvent(event, null, args);
		String.valueOf(event);
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
	}
}
