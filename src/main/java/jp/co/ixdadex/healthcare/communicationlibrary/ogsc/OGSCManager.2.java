package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.content.SharedPreferences;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import action.Action;
import action.ActionBase;
import action.Guard;
import action.IntProvider;
import action.ResultListener;
import app.ble.gatt2.GattFlags;
import engine.ArgumentChecker;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ConnectModes;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet1;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet2;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ParameterFactory;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ResultCodes;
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
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqService;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.DeviceInfoKeys;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.MessageFlags;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.DataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.ResponseCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.StateListener;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityMarker;

/**
 * Runs one device session as a state machine. Each Action or ActionBase is a step and each Guard a
 * transition test. A failing step issues an INNER_EVT_* error event and returns instead of
 * throwing.
 */
public class OGSCManager implements OgscDevice {

    private static final String CLASS_NAME_TAG;  // クラス名(ログ用)。

    String logTag = OGSCManager.CLASS_NAME_TAG;                 // ログ用TAG文字列

    private UtilityMarker utility = new UtilityMarker();

    private OhqConnection communicator = null;
    private MemoryMapAnalyzer memoryMap = null;                                 // メモリマップ解析クラス

    private SharedPreferences preferences = null;            // プリファレンス

    /**
     * 通信制御ステート。
     */
    private int connectState = 1;

    private Bundle defaultSettings = createDefaultSettings();
    private Bundle commandParameters = createModelSettings();
    private Bundle bundle = new Bundle();

    /**
     * WL frames that responses are matched against. A response for a frame not in this list is
     * ignored.
     */
    private ArrayList<OhqFrame> requests = new ArrayList<>();
    /**
     * System command frames that responses are matched against, in the same way as requests.
     */
    private ArrayList<CommandFrame> responseQueue = new ArrayList<>();

    private byte[] productIndexBinary = null;

    /**
     * 機器ID
     */
    private String equipmentId = null;

    /**
     * true when equipmentId was derived from the product index, false when it came from the device
     * ID key.
     */
    private boolean isProductIndexRead = true;
    private byte[] readIndexBinary = null;
    private Bundle deviceSetting = null;
    private byte[] writeIndexBinary = null;
    private Bundle writeIndex = null;

    /**
     * 未送信数クリアフラグ
     */
    private boolean clearUnsentFlag = true;

    private OCLTimeSetting timeSetting = null;
    private Calendar deviceTime = null;
    private long accessStartNanoTime = 0L;
    private OhqFrame accessEndCommand = null;
    private Bundle deviceIds = new Bundle();

    /**
     * 通信開始ユーザ
     */
    private ArrayList<Integer> pendingIds = new ArrayList<>();

    private Bundle pendingParams = null;

    /**
     * 前向きor後ろ向き
     */
    private boolean forwardOrder = true;

    private ArrayList<Integer> unsentUserIds = new ArrayList<>();

    /**
     * 利用者インデックス群
     */
    private ArrayList<Integer> pendingIndexIds = new ArrayList<>();

    private ArrayList<OhqFrame> measurementCommands = new ArrayList<>();

    /**
     * 利用者インデックス
     */
    private int currentIndexId = 0;

    /**
     * Concatenated measurement payloads, one byte array per index ID under its decimal string key.
     */
    private Bundle measurementBinaries = null;
    /**
     * Bundles passed to the vital data callback, one list per index ID under its decimal string
     * key.
     */
    private Bundle vitalDataBundles = null;
    private Calendar communicationStartTime = null;
    private int vitalDataCount = 0;
    private boolean bleAccessStarted = false;
    private ArrayList<NotifySetting> notifySettings = null;
    private ArrayList<CommandFrame> notifySettingCommands = new ArrayList<>();
    /**
     * Passed to checkCrc when validating system command responses.
     */
    private int sequenceNumber = 0;
    private byte[] taskCommandData = null;

    private OGSCOnResultCallback connectCallback = null;
    private OGSCOnDataCallback dataCallback = null;
    private OGSCOnGetProductIndexCallback productIndexCallback = null;
    private OGSCOnGetDeviceSettingCallback deviceSettingCallback = null;
    private OGSCOnGetVitalDataCallback vitalDataCallback = null;
    private OGSCOnGetVitalDataCompletedCallback vitalDataCompletedCallback = null;
    private OGSCOnResponseCallback notifySettingCallback = null;
    private OGSCOnBytesResultCallback taskCommandCallback = null;
    private OGSCOnBytesCallback streamCallback = null;

    private OGSCEquipmentParameterSet1 parameterSet1;
    private OGSCEquipmentParameterSet2 parameterSet2;
    private String definitionFolderName;

    /**
     * 最終結果(ステートマシン中で使用)
     */
    private BaseValue lastResult;

    /**
     * 接続フラグ
     */
    private boolean connectionFlag;

    private int connectMode;

    /**
     * リトライ回数(接続処理用)
     */
    private int errorCount;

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

    protected OGSCManager(OhqService service) {
        new DataCallback() {
            @Override
            public final void onData(byte[] data, BaseValue result) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                Object[] logArgs = {data, ",", result};
                if (result.isLowWordZero()) {
                    OGSCManager.this.issueSuccessEvent("EVT_ON_STREAM_SUCCESS", new Object[]{data, result});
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
        // lastResult starts as success, so guards read before any step see no error.
        lastResult = ParameterFactory.create(0);
        connectionFlag = false;
        connectMode = 0;
        errorCount = 0;
        terminateAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{BaseValue.class}, args)) {
                    return;
                }
                BaseValue result = (BaseValue) args[0];
                // If any connect retry was counted, the result flags are forced to flagZero before
                // the result is applied.
                if (OGSCManager.this.errorCount > 0) {
                    result.setFlags(GattFlags.flagZero);
                }
                OGSCManager.this.applyResult(result);
                // Listeners are removed before state and data are reset, so the connection has no
                // route back into this object while it is being cleared.
                OGSCManager.this.communicator.setStateListener((StateListener) null);
                OGSCManager.this.communicator.setResponseListener((ResponseCallback) null);
                OGSCManager.this.initializeState();
                OGSCManager.this.initializeData();
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        notifyStateAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                BaseValue stateResult = ParameterFactory.create(0);
                int fromState = OGSCManager.this.connectState;
                int toState = OGSCManager.this.connectState;
                // Maps the active state machine state to the public codes: 1 disconnected, 2
                // connecting, 3 connected, 4 disconnecting. If no state is active, the code stays
                // as it was.
                if (OGSCManager.this.disconnectedState.isActive()) {
                    // The disconnect reason in args[0] is used only when leaving a connected-side
                    // state. Staying in 1 reports success and does not read args.
                    if (fromState != 1) {
                        stateResult = (BaseValue) args[0];
                        // A disconnect caused by frame-detach or infinite-data flags is reported
                        // as the session's own result: flagZero if lastResult succeeded, otherwise
                        // lastResult's flags.
                        if (OGSCManager.this.shouldUseFlags() && (stateResult.getFlags() == GattFlags.flagFrameDetachJudged
                                || stateResult.getFlags() == GattFlags.flagInfiniteData)) {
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
        setDeviceInfoAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{Bundle.class}, args)) {
                    return;
                }
                Bundle deviceInfo = (Bundle) args[0];
                // Only keys already present in the defaults are copied. Extra keys in the device
                // info never add new default entries.
                OGSCManager.this.defaultSettings.putAll(BundleUtils.retainKeys(deviceInfo, OGSCManager.this.defaultSettings.keySet()));
                OGSCManager.this.communicator.setDeviceBundle(deviceInfo);
                String folderPath = deviceInfo.getString("wlpDefinitionFolderPath");
                if (folderPath != null) {
                    // With limit 0, split drops trailing empty strings, so "defs/model/" and
                    // "defs/model" both give the folder name "model".
                    String[] segments = folderPath.split("/", 0);
                    if (segments.length != 0) {
                        OGSCManager.this.definitionFolderName = segments[segments.length - 1];
                    }
                }
                MemoryMapAnalyzer analyzer;
                Bundle systemInfo;
                // A definition folder takes precedence over an equipment name. Loader index 0–3
                // fills the user-info, user-value, vital-data-index and settings maps.
                // formatVersion is 1 when settings lack it. If neither key is present, the
                // analyzer keeps its earlier maps.
                if (folderPath != null) {
                    // フォルダ指定時。
                    analyzer = OGSCManager.this.memoryMap;
                    DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
                    DebugLog.eLogKind messageKind = DebugLog.eLogKind.M;
                    (new Object[1])[0] = folderPath;
                    DefinitionLoaders.JsonBundleLoader loader = new DefinitionLoaders.JsonBundleLoader();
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
                    DefinitionLoaders.JsonBundleLoader loader = new DefinitionLoaders.JsonBundleLoader();
                    analyzer.userInfoMaps = loader.loadResource(equipmentName, 0);
                    analyzer.userValueMaps = loader.loadResource(equipmentName, 1);
                    analyzer.vitalDataIndexMaps = loader.loadResource(equipmentName, 2);
                    systemInfo = loader.loadResource(equipmentName, 3);
                    analyzer.settings = systemInfo;
                    analyzer.formatVersion = analyzer.settings.getInt("formatVersion", 1);
                    DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                }
                Bundle deviceDefinition = deviceInfo.getBundle("ogscEquipmentDefinitionInfo");
                // An inline definition bundle takes priority. The .sys file in the folder is read
                // only when that bundle is missing or empty.
                if (deviceDefinition == null || deviceDefinition.isEmpty()) {
                    if (folderPath != null) {
                        new DefinitionLoaders.SysFileLoader();
                        deviceDefinition = DefinitionLoaders.SysFileLoader.loadSysFile(folderPath);
                        OGSCManager.this.memoryMap.setMemoryMap(deviceDefinition);
                    }
                } else {
                    OGSCManager.this.memoryMap.setMemoryMap(deviceDefinition);
                }
                if (deviceDefinition != null) {
                    Bundle connectionSettings = OGSCManager.this.extractModelSection(deviceDefinition);
                    if (connectionSettings != null) {
                        OGSCManager.this.communicator.setDeviceBundle(connectionSettings);
                    }
                    // The stored definition is a deep copy, but its "model" and "memory_map"
                    // entries are replaced by the live commandParameters and bundle objects. Later
                    // updates to those therefore show through defaultSettings.
                    Bundle updateInfo = BundleUtils.deepCopy(deviceDefinition);
                    OGSCManager.this.defaultSettings.putBundle("ogscEquipmentDefinitionInfo", updateInfo);
                    updateInfo.putBundle("model", OGSCManager.this.commandParameters);
                    updateInfo.putBundle("memory_map", OGSCManager.this.bundle);
                    Bundle newModel = OGSCManager.this.extractModelBundle(deviceDefinition);
                    // The model is updated in place under its lock rather than replaced, so
                    // references held elsewhere stay valid. putAll merges, which means keys from
                    // an earlier definition that the new one lacks are kept. A definition without
                    // a model section clears everything.
                    synchronized (OGSCManager.this.commandParameters) {
                        if (newModel == null) {
                            OGSCManager.this.commandParameters.clear();
                        } else {
                            OGSCManager.this.commandParameters.putAll(newModel);
                        }
                    }
                    Bundle newMemoryMap = OGSCManager.this.extractMemoryMapSection(deviceDefinition);
                    // The memory-map section follows the same in-place rule: it is cleared when
                    // absent and merged when present.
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
        prepareConnectAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{Integer.class, byte[].class, Integer.class,
                        OGSCOnResultCallback.class, OGSCOnDataCallback.class}, args)) {
                    return;
                }
                // Only the mode and callbacks are stored here. The data and option arguments are
                // read by connectAction from the same event arguments.
                OGSCManager.this.connectMode = (Integer) args[0];
                OGSCManager.this.connectCallback = (OGSCOnResultCallback) args[3];
                OGSCManager.this.dataCallback = (OGSCOnDataCallback) args[4];
                // Listeners are attached before startConnection, so events from the first
                // connection attempt are received.
                OGSCManager.this.communicator.setStateListener(OGSCManager.this.stateListener);
                OGSCManager.this.communicator.setResponseListener(OGSCManager.this.responseListener);
                OGSCManager.this.communicator.setStreamListener(OGSCManager.this.streamListener);
                OGSCManager.this.startConnection();
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        connectAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{Integer.class, byte[].class, Integer.class,
                        OGSCOnResultCallback.class, OGSCOnDataCallback.class}, args)) {
                    return;
                }
                int mode = ConnectModes.toOhqMode((Integer) args[0]);
                byte[] connectData = (byte[]) args[1];
                int option = (Integer) args[2];
                // A model without connect_type gives 0.
                int connectType = OGSCManager.this.commandParameters.getInt("connect_type");
                BaseValue result = OGSCManager.this.communicator.connect(mode, connectData, connectType, option);
                if (!result.isLowWordZero()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "connect", DebugLog.eLogKind.M, "connect error.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                    return;
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        disconnectAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // The last stored result is passed as the disconnect reason.
                OGSCManager.this.communicator.setConnectState(OGSCManager.this.lastResult);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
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
        storeResultAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                Object lastArg = args[0];
                // Only a BaseValue replaces lastResult. Any other argument keeps the previous
                // result.
                if (lastArg != null && lastArg instanceof BaseValue) {
                    OGSCManager.this.lastResult = (BaseValue) lastArg;
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
                (new Object[1])[0] = OGSCManager.this.lastResult;
            }
        };
        removeWlRequestAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{BaseValue.class, OhqFrame.class}, args)) {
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
        removeSysRequestAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{BaseValue.class, CommandFrame.class}, args)) {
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
        receiveWlCommandAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{BaseValue.class, OhqFrame.class}, args)) {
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
                        // flagStartCode means the device changed its block length, which has its
                        // own event instead of a generic error.
                        if (result.getFlags() == MessageFlags.flagStartCode) {
                            OGSCManager.this.issueEvent("INNER_EVT_WL_BLOCK_LENGTH_CHANGED", new Object[]{result, command});
                            return;
                        }
                        OGSCManager.this.issueEvent("INNER_EVT_WL_COM_RES_ERROR", new Object[]{result, command});
                        return;
                    }
                    BaseValue resultCode = OGSCManager.this.processWlResponse(command);
                    if (resultCode.isLowWordZero()) {
                        // レスポンスデータ全完了。
                        OGSCManager.this.issueSuccessEvent("INNER_EVT_WL_COM_RES_SUCCESS", new Object[]{resultCode, command});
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
                // A missing result or frame is reported as code 1.
                BaseValue errorResult = ParameterFactory.create(1);
                OGSCManager.this.issueEvent("INNER_EVT_WL_COM_RES_ERROR", new Object[]{errorResult, command});
            }
        };
        receiveSysCommandAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{BaseValue.class, CommandFrame.class}, args)) {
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
                    // Checked in order: transport result, then device status, then CRC against
                    // sequenceNumber. The first failure is reported.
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
                        OGSCManager.this.issueSuccessEvent("INNER_EVT_SYS_COM_RES_SUCCESS", new Object[]{crcResult, command});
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
        resetStateAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.initializeState();
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        streamingAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{byte[].class, BaseValue.class}, args)) {
                    return;
                }
                OGSCOnBytesCallback callback = OGSCManager.this.streamCallback;
                byte[] streamData = (byte[]) args[0];
                OGSCManager.this.postToHandler(new Runnable() {
                    @Override
                    public final void run() {
                        OGSCOnBytesCallback target = callback;
                        if (target != null) {
                            target.onStreaming(streamData);
                            return;
                        }
                        OgscLog.logTaggedError(OGSCManager.this.logTag, "onStreaming", DebugLog.eLogKind.M, "callback is null.");
                    }
                });
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        clearCallbacksAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // connectCallback, dataCallback and vitalDataCompletedCallback are not cleared
                // here.
                OGSCManager.this.productIndexCallback = null;
                OGSCManager.this.deviceSettingCallback = null;
                OGSCManager.this.vitalDataCallback = null;
                OGSCManager.this.notifySettingCallback = null;
                OGSCManager.this.taskCommandCallback = null;
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        setAccessStartCommandAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OhqFrame command = OGSCManager.this.createAccessStartCommand();
                OGSCManager.this.communicator.setCommand(command);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        countRetryAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // A non-zero count makes terminateAction report flagZero.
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
                if (!ArgumentChecker.checkArgs(new Class[]{OGSCOnGetProductIndexCallback.class}, args)) {
                    return;
                }
                OGSCManager.this.productIndexCallback = (OGSCOnGetProductIndexCallback) args[0];
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        checkMemoryMapAction = new ActionBase() {
            @Override
            public final void run(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                MemoryMapAnalyzer analyzer = OGSCManager.this.memoryMap;
                int size = analyzer.userInfoMaps.size();
                int waitRequired = 1;
                // The user-info, user-value, vital-data-index and settings maps must all be
                // non-empty, then the memory_map section, then the model section. Missing maps or
                // model give code 12, and a missing memory_map gives code 15.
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
                // After an error the step waits on the latch for up to 5000 ms instead of
                // returning at once. Only the success path returns without waiting.
                if (waitRequired != 0) {
                    latch.waitFor(5000L);
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        sendAccessStartAction = new ActionBase() {
            @Override
            public final void run(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // Both start times are taken before the send, so they mark when the access
                // started.
                OGSCManager.this.communicationStartTime = Calendar.getInstance();
                OGSCManager.this.accessStartNanoTime = System.nanoTime();
                OhqFrame command = OGSCManager.this.createAccessStartCommand();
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
        storeProductIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{BaseValue.class, OhqFrame.class}, args)) {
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
                    byte[] buffer = analyzer.productIndexBuffer;
                    // Copies exactly productIndexBuffer.length bytes, so the payload must be at
                    // least that long. Extra bytes are ignored, while productIndexBinary keeps the
                    // whole payload.
                    System.arraycopy(productIndex, 0, buffer, 0, buffer.length);
                    DebugLog.eLogKind copiedKind = DebugLog.eLogKind.E;
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        checkProductIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // true marks that the equipment ID comes from the product index.
                // requestDeviceIdAction sets false when it comes from the device ID key.
                OGSCManager.this.isProductIndexRead = true;
                MemoryMapAnalyzer analyzer = OGSCManager.this.memoryMap;
                // A checksum failure is fatal (code 10) and the product index is dumped with tag
                // "P". An SBCC failure below is only handled and the ID is still derived.
                if (!MemoryMapAnalyzer.isChecksumValid(OGSCManager.this.productIndexBinary)) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "checkProductIndex", DebugLog.eLogKind.M, "checkSum error.");
                    OGSCManager manager = OGSCManager.this;
                    manager.appendHexLog(manager.productIndexBinary, "P");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(10)});
                    return;
                }
                if (!OGSCManager.this.memoryMap.isSbccValid(OGSCManager.this.productIndexBinary)) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "checkProductIndex", DebugLog.eLogKind.M, "SBCC error.");
                    OGSCManager.this.handleSbccError();
                }
                OGSCManager manager = OGSCManager.this;
                manager.equipmentId = manager.createDeviceId(manager.productIndexBinary);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        requestDeviceIdAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.isProductIndexRead = false;
                // setDeviceIdAction later reads the value for this same key from deviceIds.
                String deviceIdKey = OGSCManager.this.getDeviceIdKey();
                ArrayList targets = new ArrayList<String>() {
                    {
                        add(deviceIdKey);
                    }
                };
                OGSCManager.this.communicator.setTargets(OGSCManager.this.targetListener, targets);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        setDeviceIdAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                String deviceIdKey = OGSCManager.this.getDeviceIdKey();
                String deviceId;
                synchronized (OGSCManager.this.deviceIds) {
                    deviceId = OGSCManager.this.deviceIds.getString(deviceIdKey, null);
                }
                // A missing value for the device ID key is an error with code 1.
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
                    // Only the first registered callback is called, in the order product index,
                    // device setting, then vital data completed, and it receives null data with
                    // the result.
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
                if (!ArgumentChecker.checkArgs(new Class[]{OGSCOnGetDeviceSettingCallback.class}, args)) {
                    return;
                }
                OGSCManager.this.deviceSettingCallback = (OGSCOnGetDeviceSettingCallback) args[0];
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        clearReadIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // An empty array rather than null lets storeReadIndexAction append the first
                // response directly.
                OGSCManager.this.readIndexBinary = new byte[0];
                OGSCManager.this.deviceSetting = new Bundle();
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        readReadIndexAction = new ActionBase() {
            @Override
            public final void run(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                Bundle model = OGSCManager.this.getModelSettings();
                int readMaxSize = OGSCManager.this.getMaxTransferSize(true, model);
                int wordSize = model.getInt("word_size_in_bytes");
                // A zero or negative word size would break the word offsets, so it is rejected
                // with code 13 before any read.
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
                while (!latch.isCancelled() && blockNo <= blockNum) {
                    if (OGSCManager.this.getIndexBlockSize(blockNo) + size <= readMaxSize) {
                        do {
                            if (OGSCManager.this.getIndexBlockSize(blockNo) + size > readMaxSize) {
                                break;
                            }
                            size += OGSCManager.this.getIndexBlockSize(blockNo);
                        } while (blockNum >= ++blockNo);
                    } else if (size == 0) {
                        size = OGSCManager.this.getIndexBlockSize(blockNo);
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
                        OhqFrame command = OGSCManager.this.createReadCommand(readAddress + offset, readSize);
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
                        // The offset advances in words while sizes are counted in bytes. Each read
                        // size must be a multiple of wordSize, or the next address falls short.
                        offset += readSize / wordSize;
                    }
                    size = 0;
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        storeReadIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{BaseValue.class, OhqFrame.class}, args)) {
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
                    // Responses are appended in the order this action runs. readIndexBinary is
                    // only correct if responses are stored in request order.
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
        parseReadIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager manager = OGSCManager.this;
                // readIndexBinary is replaced by its reversed form here, so this step must run
                // only once per read.
                manager.readIndexBinary = manager.reverseData(manager.readIndexBinary);
                if (OGSCManager.this.readIndexBinary == null) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "parseReadIndex", DebugLog.eLogKind.M, "reverse data error.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(13)});
                    return;
                }
                BaseValue result = OGSCManager.this.memoryMap.checkReadIndex(OGSCManager.this.readIndexBinary);
                // Flag 10 saves a hex dump tagged "R". The result is still treated as an error
                // below unless its low word is zero.
                if (result.getFlags() == 10L) {
                    OGSCManager target = OGSCManager.this;
                    target.appendHexLog(target.readIndexBinary, "R");
                }
                // An SBCC failure (flag 17) is passed to handleSbccError and parsing continues.
                // Any other non-zero result stops with an error.
                if (result.getFlags() == 17L) {
                    String sbccTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind sbccKind = DebugLog.eLogKind.M;
                    (new Object[1])[0] = "check SBCC error";
                    OGSCManager.this.handleSbccError();
                } else if (!result.isLowWordZero()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "parseReadIndex", DebugLog.eLogKind.M, "check readIndex error.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                    return;
                }
                Bundle parsed = OGSCManager.this.memoryMap.parseIndex(OGSCManager.this.readIndexBinary);
                OGSCManager target = OGSCManager.this;
                target.deviceSetting = target.filterDeviceSetting(parsed);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        notifyDeviceSettingAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCOnGetDeviceSettingCallback callback = OGSCManager.this.deviceSettingCallback;
                // The callback receives a deep copy, so it cannot change the manager's
                // deviceSetting.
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
        setVitalDataRequestAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{ArrayList.class, Bundle.class, OGSCOnGetVitalDataCallback.class,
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
                OgscLog.logTaggedVerbose(OGSCManager.this.logTag, "createUnsentUserIDs", DebugLog.eLogKind.M, "get vital user : ", userList);
                // This pass only logs unsent counts for index IDs 1–5 and stops at the first
                // negative count. It does not filter users.
                for (int indexId = 1; indexId <= 5; indexId++) {
                    OGSCManager manager = OGSCManager.this;
                    int unsentCount = manager.getUnsentCount(indexId, manager.readIndexBinary);
                    if (unsentCount < 0) {
                        break;
                    }
                    OgscLog.logTaggedVerbose(OGSCManager.this.logTag, "createUnsentUserIDs", DebugLog.eLogKind.M, "unSend data : vitalDataIndexID[",
                            Integer.valueOf(indexId), "] = ", Integer.valueOf(unsentCount));
                }
                for (Iterator userIterator = OGSCManager.this.pendingIds.iterator(); userIterator.hasNext();) {
                    Integer userId = (Integer) userIterator.next();
                    int userIdValue = userId;
                    // A user is added once, as soon as any of its index IDs has unsent data.
                    for (Integer indexId : OGSCManager.this.memoryMap.getVitalDataIndexIds(userIdValue)) {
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
        selectNextUserAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // Takes the next user from the head of unsentUserIds. hasUnsentUserGuard must have
                // found the list non-empty.
                int userId = (Integer) OGSCManager.this.unsentUserIds.remove(0);
                OGSCManager.this.pendingIndexIds = new ArrayList<>();
                for (Integer indexId : OGSCManager.this.memoryMap.getVitalDataIndexIds(userId)) {
                    if (OGSCManager.this.hasUnsentData(indexId)) {
                        ArrayList<Integer> dependentIds = OGSCManager.this.memoryMap.getDependentIndexIds(indexId);
                        // Dependent index IDs are queued before the index that needs them, so
                        // their data is read first.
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
        makeMeasurementCommandsAction = new ActionBase() {
            @Override
            public final void run(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // The previous index's commands are dropped, and the next pending index ID is
                // taken from the head of the list. pendingIndexIds must not be empty here, which
                // hasUnsentIndexGuard checks.
                OGSCManager.this.measurementCommands.clear();
                OGSCManager manager = OGSCManager.this;
                manager.currentIndexId = (Integer) manager.pendingIndexIds.remove(0);
                Bundle model = OGSCManager.this.getModelSettings();
                int wordSize = model.getInt("word_size_in_bytes");
                if (wordSize <= 0) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "makeMeasurementCommands", DebugLog.eLogKind.M, "wordSizeInBytes is illegal.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(12)});
                    return;
                }
                int address = model.getInt(String.format(Locale.US, "data_%d_address", Integer.valueOf(OGSCManager.this.currentIndexId)));
                int addressStep = model.getInt(String.format(Locale.US, "data_%d_address_step", Integer.valueOf(OGSCManager.this.currentIndexId)));
                // data_%d_size is in bytes, but blockSize is converted to words so it can be
                // compared with addressStep. skipSize is the number of words between the end of
                // one record and the start of the next.
                int blockSize = model.getInt(String.format(Locale.US, "data_%d_size", Integer.valueOf(OGSCManager.this.currentIndexId))) / wordSize;
                int skipSize = addressStep - blockSize;
                int dataPointerMax = model.getInt(String.format(Locale.US, "index_%d_data_pointer_max",
                        Integer.valueOf(OGSCManager.this.currentIndexId)));
                int dataPointerMin = model.getInt(String.format(Locale.US, "index_%d_data_pointer_min",
                        Integer.valueOf(OGSCManager.this.currentIndexId)));
                int dataPointer = OGSCManager.this.memoryMap.getDataPointer(OGSCManager.this.currentIndexId, OGSCManager.this.readIndexBinary);
                OGSCManager pointerOwner = OGSCManager.this;
                int unsentPointer = pointerOwner.getUnsentPointer(pointerOwner.currentIndexId);
                OGSCManager sizeOwner = OGSCManager.this;
                // The maximum read size is also converted to words. Each command's byte length is
                // later rebuilt as readSize * wordSize.
                int maxReadSize = sizeOwner.getMaxReadSize(sizeOwner.currentIndexId) / wordSize;
                String sizeTag = OGSCManager.this.logTag;
                DebugLog.eLogKind sizeKind = DebugLog.eLogKind.M;
                Object[] sizeLog = {"address:", address, " ,addressStep:", addressStep, " ,blockSize:", blockSize, " ,skipSize:", skipSize,
                        " ,maxReadSize:", maxReadSize};
                String pointerTag = OGSCManager.this.logTag;
                DebugLog.eLogKind pointerKind = DebugLog.eLogKind.M;
                Object[] pointerLog = {"dataPointer:", dataPointer, " ,unSendPointer:", unsentPointer, "dataPointerMax:", dataPointerMax, " ,dataPointerMin:",
                        dataPointerMin};
                // A negative pointer or size from the analyzer means the index data could not be
                // read. It is reported as code 12, and no commands are made.
                if (dataPointer >= 0 && unsentPointer >= 0 && maxReadSize >= 0) {
                    int startAddress = dataPointerMin * addressStep + address;
                    int endAddress = (dataPointerMax + 1) * addressStep + address;
                    int readStartAddress = unsentPointer * addressStep + address;
                    int readEndAddress = address + (dataPointer + 1) * addressStep;
                    int endBlockAddress = readStartAddress + blockSize;
                    String addressTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind addressKind = DebugLog.eLogKind.M;
                    Object[] addressLog = {"startAddress:", startAddress, " ,endAddress:", endAddress, " ,readStartAddress:", readStartAddress,
                            " ,readEndAddress:", readEndAddress, " ,endBlockAddress:", endBlockAddress};
                    // Every address must be at most 0xFFFFF, the largest value that fits in 20
                    // bits. Any record-area layout that goes past that is rejected with code 12
                    // before a single command is built.
                    if (startAddress <= 1048575 && endAddress <= 1048575 && readEndAddress <= 1048575 && readStartAddress <= 1048575 && endBlockAddress <= 1048575) {
                        // 未送信位置から最新位置までの読み出しコマンドを作成する(リングバッファの折り返しを考慮)。
                        ArrayList list = new ArrayList<>();
                        while (!latch.isCancelled()) {
                            int nextReadStartAddress = readStartAddress + maxReadSize;
                            int readSize;
                            // readStart below readEnd means no wrap remains, so the read is cut at
                            // readEnd. Otherwise the read runs to endAddress and the next one
                            // starts again at startAddress. If unsentPointer equals dataPointer +
                            // 1, readStart equals readEnd and the loop goes all the way round the
                            // ring.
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
                            // When records have gaps between them (skipSize > 0), each read stops
                            // at the end of the current record, and the next read starts after the
                            // gap. Without this, the unused words between records would be read as
                            // data.
                            if (skipSize > 0 && endBlockAddress <= readStartAddress + readSize) {
                                readSize = endBlockAddress - readStartAddress;
                                int skippedAddress = readStartAddress + readSize + skipSize;
                                // If the gap after this record reaches endAddress, the next record
                                // is the first one in the ring. endBlockAddress is then reset to
                                // the end of that first record.
                                if (skippedAddress < endAddress) {
                                    endBlockAddress += addressStep;
                                    nextReadStartAddress = skippedAddress;
                                } else {
                                    endBlockAddress = startAddress + blockSize;
                                    nextReadStartAddress = startAddress;
                                }
                                // If readEnd falls inside this record or its gap, the walk has
                                // reached the newest record. Setting nextReadStartAddress to
                                // readEnd lets the exit test below match exactly.
                                if (readStartAddress < readEndAddress && readEndAddress <= skippedAddress) {
                                    nextReadStartAddress = readEndAddress;
                                }
                            }
                            OhqFrame command = OGSCManager.this.createReadCommand(readStartAddress,
                                    readSize * wordSize);
                            if (command == null) {
                                OgscLog.logTaggedDebug(OGSCManager.this.logTag, "makeMeasurementCommands", DebugLog.eLogKind.M,
                                        "fail create command.");
                                OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                                        new Object[]{ParameterFactory.create(13)});
                                return;
                            }
                            list.add(command);
                            // The loop ends only when the next start lands exactly on
                            // readEndAddress, or on cancel or an error. The record arithmetic must
                            // therefore hit readEnd precisely.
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
                        // In reverse order the newest chunk is read first. storeMeasurementAction
                        // prepends in that mode, so the stored binary ends up in the same chunk
                        // order either way.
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
        readMeasurementAction = new ActionBase() {
            @Override
            public final void run(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                Object[] logArgs = {"index[", OGSCManager.this.currentIndexId, "]"};
                while (!latch.isCancelled() && !OGSCManager.this.measurementCommands.isEmpty()) {
                    OhqFrame command = (OhqFrame) OGSCManager.this.measurementCommands.remove(0);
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
        storeMeasurementAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{BaseValue.class, OhqFrame.class}, args)) {
                    return;
                }
                byte[] responseData = ((OhqFrame) args[1]).getPayload();
                byte[] reversed = OGSCManager.this.reverseData(responseData);
                if (reversed == null) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "storeMeasurement", DebugLog.eLogKind.M, "fail revert measurement binary.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(1)});
                    return;
                }
                // Chunks are stored per index ID, keyed by the decimal string of currentIndexId,
                // for example "3".
                synchronized (OGSCManager.this.measurementBinaries) {
                    String key = Integer.toString(OGSCManager.this.currentIndexId);
                    byte[] stored = OGSCManager.this.measurementBinaries.getByteArray(key);
                    if (stored == null) {
                        stored = new byte[0];
                    }
                    byte[] joined = new byte[stored.length + reversed.length];
                    // Forward order appends the new chunk and reverse order prepends it. Because
                    // the commands were reversed too, both cases give r1 r2 … rn, where each ri is
                    // one response after reverseData.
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
                // A sub-index (its index map has dependentID) is not parsed or notified here. Its
                // payload stays only in measurementBinaries.
                if (isSubIndex) {
                    String subTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind subKind = DebugLog.eLogKind.M;
                    (new Object[1])[0] = "vitalBlock is subIndex.";
                    return;
                }
                // Loops until extractVitalBlocks returns null or an empty list. Each call must
                // consume what it returns, or the loop never ends.
                while (true) {
                    OGSCManager manager = OGSCManager.this;
                    ArrayList vitalBlocks = manager.extractVitalBlocks(manager.currentIndexId);
                    if (vitalBlocks == null || vitalBlocks.size() <= 0) {
                        break;
                    }
                    // The bundle is stored in vitalDataBundles at once but filled later on the
                    // handler. It stays empty if parsing fails or yields null.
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
                            Boolean[] parseSucceeded = {true};
                            BaseValue result = ParameterFactory.create(0);
                            Bundle vitalData = null;
                            for (VitalBlock block : (ArrayList<VitalBlock>) vitalBlocks) {
                                vitalData = OGSCManager.this.parseVitalBlock(block, vitalData, parseSucceeded);
                                // A block that fails to parse ends the record with code 10 and an
                                // empty bundle, and that is still notified. A null result from
                                // parseVitalBlock drops the record without any notification.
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
                            notifyBundle.putAll(vitalData);
                            OGSCManager.this.notifyVitalData(vitalData, result);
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
        finishMeasurementAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // The finish event is issued through postToHandler, after the runnables
                // parseMeasurementAction posted. With an in-order handler, it therefore follows
                // every vital data notification.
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
        notifyVitalDataCompletedAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                Bundle converted;
                // Device settings go to the callback only on success. On failure it receives null.
                if (OGSCManager.this.lastResult.isLowWordZero() && OGSCManager.this.deviceSetting != null) {
                    OGSCManager manager = OGSCManager.this;
                    converted = manager.convertDeviceSetting(BundleUtils.deepCopy(manager.deviceSetting));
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
                            OgscLog.logTaggedVerbose(OGSCManager.this.logTag, "callback.onGetVitalDataCompleted", DebugLog.eLogKind.M,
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
        setDeviceSettingRequestAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{Bundle.class, OCLTimeSetting.class, Boolean.class}, args)) {
                    return;
                }
                OGSCManager.this.writeIndex = (Bundle) args[0];
                OGSCManager.this.timeSetting = (OCLTimeSetting) args[1];
                OGSCManager.this.clearUnsentFlag = (Boolean) args[2];
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        updateDeviceSettingAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // Nothing is written unless a non-empty device setting and read index were
                // obtained first. A null writeIndex returns without issuing any event.
                if (OGSCManager.this.deviceSetting != null && !OGSCManager.this.deviceSetting.isEmpty()
                        && OGSCManager.this.readIndexBinary != null && OGSCManager.this.readIndexBinary.length != 0) {
                    if (OGSCManager.this.writeIndex == null) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "updateDeviceSetting", DebugLog.eLogKind.M, "writeIndex is null.");
                        return;
                    }
                    // User and time settings are applied to writeIndex before it is encoded. The
                    // encoding goes into a clone, so readIndexBinary keeps the device's original
                    // bytes.
                    OGSCManager.this.applyUserSettings();
                    if (OGSCManager.this.timeSetting != null) {
                        OGSCManager.this.applyTimeSetting();
                    }
                    byte[] writeData = (byte[]) OGSCManager.this.readIndexBinary.clone();
                    BaseValue result = OGSCManager.this.memoryMap.setWriteIndex(writeData, OGSCManager.this.writeIndex);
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
                        // Unsent counts are cleared only for the users requested in this session
                        // (pendingIds).
                        BaseValue clearResult = OGSCManager.this.memoryMap.clearUnsentNum(writeData, OGSCManager.this.pendingIds);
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
                        if (memoryMapInfo == null) {
                            checkSumResult = ParameterFactory.create(15);
                            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memorymap error.");
                        } else if (writeData == null) {
                            checkSumResult = ParameterFactory.create(2);
                            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "byteData is null.");
                        } else {
                            int blockNum = MemoryMapAnalyzer.getInt(memoryMapInfo, "index_setting_info_num_of_blocks", -1);
                            if (blockNum < 0) {
                                checkSumResult = ParameterFactory.create(15);
                                OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address error.");
                            } else {
                                int unsendSize = MemoryMapAnalyzer.getInt(memoryMapInfo, "index_setting_pointer_unsend_size", -1);
                                if (unsendSize < 0) {
                                    checkSumResult = ParameterFactory.create(15);
                                    OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address error.");
                                } else {
                                    // Here the word size falls back to 2 when the memory map lacks
                                    // it. Other steps read word_size_in_bytes from the model
                                    // settings instead.
                                    int wordSize = MemoryMapAnalyzer.getInt(memoryMapInfo, "word_size_in_bytes", 2);
                                    Locale locale = Locale.US;
                                    Object[] formatArgs = new Object[1];
                                    long lastBlockNo = blockNum;
                                    formatArgs[0] = lastBlockNo;
                                    int lastBlockSize = MemoryMapAnalyzer.getInt(memoryMapInfo,
                                            String.format(locale, "index_setting_info_block_%d_size", formatArgs), -1);
                                    if (lastBlockSize < 0) {
                                        checkSumResult = ParameterFactory.create(12);
                                        OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "block size error.");
                                    } else {
                                        int lastBlockOffset = MemoryMapAnalyzer.getInt(memoryMapInfo,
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
                                            int headerSize = MemoryMapAnalyzer.getInt(memoryMapInfo, "index_setting_pointer_unsend_size", -1);
                                            if (headerSize >= 0) {
                                                byte[] work = new byte[writeData.length];
                                                System.arraycopy(writeData, 0, work, 0, writeData.length);
                                                for (int blockNo = 1; blockNo <= blockNum; blockNo++) {
                                                    Locale blockLocale = Locale.US;
                                                    Object[] blockArgs = new Object[1];
                                                    long blockNoValue = blockNo;
                                                    blockArgs[0] = blockNoValue;
                                                    int blockOffset = MemoryMapAnalyzer.getInt(memoryMapInfo,
                                                            String.format(blockLocale,
                                                            "index_setting_info_block_%d_address_offset", blockArgs), -1);
                                                    if (blockOffset < 0) {
                                                        checkSumResult = ParameterFactory.create(12);
                                                        OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,
                                                                "address offset error.");
                                                        break checkSum;
                                                    }
                                                    // The checksum covers a block's first size − 2 bytes
                                                    // and is stored in the byte right after them. The
                                                    // block's last byte is not part of the sum and is
                                                    // not written.
                                                    int sumLength = MemoryMapAnalyzer.getInt(memoryMapInfo,
                                                            String.format(Locale.US, "index_setting_info_block_%d_size",
                                                            Long.valueOf(blockNoValue)), -1) - 2;
                                                    if (sumLength < 0) {
                                                        checkSumResult = ParameterFactory.create(12);
                                                        OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,
                                                                "size error.");
                                                        break checkSum;
                                                    }
                                                    // A block's byte position is the header size plus
                                                    // its word offset times the word size. Example:
                                                    // header 4, offset 10, word size 2 put the block at
                                                    // byte 24.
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
                                                        // The sum is kept in a byte, so it wraps modulo 256.
                                                        // For example, 0x80 + 0x90 stores 0x10.
                                                        sum = (byte) (sum.byteValue() + work[dataPosition]);
                                                    }
                                                    work[blockStart + sumLength] = sum;
                                                }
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
        writeWriteIndexAction = new ActionBase() {
            @Override
            public final void run(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (OGSCManager.this.writeIndexBinary != null && OGSCManager.this.writeIndexBinary.length != 0) {
                    OGSCManager manager = OGSCManager.this;
                    byte[] writeData = manager.reverseData(manager.writeIndexBinary);
                    if (writeData == null) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "writeWriteIndex", DebugLog.eLogKind.M, "reverse data error.");
                        OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                                new Object[]{ParameterFactory.create(11)});
                        return;
                    }
                    Bundle model = OGSCManager.this.getModelSettings();
                    int writeMaxSize = OGSCManager.this.getMaxTransferSize(false, model);
                    int blockNum = model.getInt("index_setting_info_num_of_blocks");
                    int wordSize = model.getInt("word_size_in_bytes");
                    if (wordSize <= 0) {
                        OgscLog.logTaggedDebug(OGSCManager.this.logTag, "writeWriteIndex", DebugLog.eLogKind.M, "wordSizeInBytes is illegal.");
                        OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                                new Object[]{ParameterFactory.create(11)});
                        return;
                    }
                    ArrayList writeBlocks = OGSCManager.this.getWriteBlockNumbers();
                    String sizeTag = OGSCManager.this.logTag;
                    DebugLog.eLogKind sizeKind = DebugLog.eLogKind.M;
                    Object[] sizeLog = {"writeMaxSize:", writeMaxSize, " ,blockNum:", blockNum + 1};
                    int writeAddress = model.getInt("index_setting_write_address");
                    int size = model.getInt("index_setting_pointer_unsend_size");
                    int offset = 0;
                    int blockNo = 1;
                    // 書き込み対象の連続したブロックをまとめて書き込む。
                    while (!latch.isCancelled() && blockNo <= blockNum) {
                        if (OGSCManager.this.getIndexBlockSize(blockNo) + size <= writeMaxSize) {
                            do {
                                if (OGSCManager.this.getIndexBlockSize(blockNo) + size > writeMaxSize || !writeBlocks.contains(blockNo)) {
                                    break;
                                }
                                size += OGSCManager.this.getIndexBlockSize(blockNo);
                            } while (blockNum >= ++blockNo);
                        } else if (size == 0) {
                            size += OGSCManager.this.getIndexBlockSize(blockNo);
                            blockNo++;
                        }
                        byte[] blockData = new byte[size];
                        System.arraycopy(writeData, offset, blockData, 0, size);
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
                            OhqFrame command = owner.createWriteCommand(writeAddress + offset, writeSize,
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
                        // Blocks not in the write list are stepped over by advancing the offset,
                        // so they are never sent. The next pass starts at the next block that is
                        // in the list.
                        for (; blockNo <= blockNum && !writeBlocks.contains(blockNo); blockNo++) {
                            offset += OGSCManager.this.getIndexBlockSize(blockNo);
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
        applyWriteIndexAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager manager = OGSCManager.this;
                // After writing, writeIndex becomes the parse of the bytes actually written, and
                // notifySetDeviceSettingAction reports that.
                manager.writeIndex = manager.memoryMap.parseIndex(OGSCManager.this.writeIndexBinary);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        setFirmwareTargetsAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                ArrayList<String> list = new ArrayList<>();
                // A device without firmware update support still gets setTargets, with an empty
                // list.
                if (OGSCManager.this.commandParameters.getBoolean("firmware_update_support")) {
                    list.add(DeviceInfoKeys.FIRMWARE_UPDATE_PRIMARY);
                    list.add(DeviceInfoKeys.FIRMWARE_UPDATE_SECONDARY);
                }
                OGSCManager.this.communicator.setTargets(OGSCManager.this.targetListener, list);
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        setNotifySettingRequestAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{ArrayList.class, OGSCOnResponseCallback.class}, args)) {
                    return;
                }
                OGSCManager.this.notifySettings = (ArrayList) args[0];
                OGSCManager.this.notifySettingCallback = (OGSCOnResponseCallback) args[1];
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        sendAccessStartBleAction = new ActionBase() {
            @Override
            public final void run(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                CommandFrame command = OGSCManager.this.createAccessStartBleCommand();
                BaseValue result = OGSCManager.this.sendSysCommand(command);
                if (!result.isLowWordZero()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "sendAccessStartBleValue", DebugLog.eLogKind.M, "fail send command.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                    return;
                }
                // Set only after a successful send, so the access end is sent only for an access
                // that was actually started.
                OGSCManager.this.bleAccessStarted = true;
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        makeNotifyCommandsAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // The list is reset first, so a failed build leaves nothing to send, and
                // writeNotifySettingAction then reports error code 1.
                OGSCManager.this.notifySettingCommands = new ArrayList<>();
                ArrayList commands = OGSCManager.this.createNotifyCommands();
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
        writeNotifySettingAction = new ActionBase() {
            @Override
            public final void run(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (OGSCManager.this.notifySettingCommands.isEmpty()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "writeNotifySetting", DebugLog.eLogKind.M, "no mNotifySettingCommands.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR",
                            new Object[]{ParameterFactory.create(1)});
                    return;
                }
                // Commands are sent one at a time from the head. On the first failure the rest
                // stay queued and an error is issued.
                while (!latch.isCancelled() && !OGSCManager.this.notifySettingCommands.isEmpty()) {
                    CommandFrame command = (CommandFrame) OGSCManager.this.notifySettingCommands.remove(0);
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
                            callback.onSetNotificationSetting(result);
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
        setTaskCommandRequestAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{byte[].class, OGSCOnBytesResultCallback.class}, args)) {
                    return;
                }
                OGSCManager.this.taskCommandData = (byte[]) args[0];
                OGSCManager.this.taskCommandCallback = (OGSCOnBytesResultCallback) args[1];
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        sendSingleTaskCommandAction = new ActionBase() {
            @Override
            public final void run(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager manager = OGSCManager.this;
                OhqFrame command = manager.createTaskCommand(manager.taskCommandData);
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
        notifyTaskCommandAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                if (!ArgumentChecker.checkArgs(new Class[]{BaseValue.class, OhqFrame.class}, args)) {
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
                            callback.onReceiveTaskCommand(responseData, result);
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
        clearRequestsAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                OGSCManager.this.requests.clear();
                // Both pending lists are emptied before the connection's queue is cancelled, so
                // late responses find no matching frame.
                OGSCManager.this.responseQueue.clear();
                OGSCManager.this.communicator.cancelAll();
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        sendAccessEndBleAction = new ActionBase() {
            @Override
            public final void run(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                CommandFrame command = OGSCManager.this.createAccessEndBleCommand();
                BaseValue result = OGSCManager.this.sendSysCommand(command);
                if (!result.isLowWordZero()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "sendAccessEndBleValue", DebugLog.eLogKind.M, "fail send command.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                    return;
                }
                // The flag is cleared only on a successful send, so isBleAccessStartedGuard stays
                // true after a failed access end.
                OGSCManager.this.bleAccessStarted = false;
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        sendAccessEndAction = new ActionBase() {
            @Override
            public final void run(ActionBase.CompletionLatch latch, Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // When update-time adjustment is supported, the step waits before sending access
                // end. A cancel during the wait returns without sending.
                if (OGSCManager.this.commandParameters.getBoolean("adjust_updateTime_support")) {
                    OGSCManager.this.prepareUpdateTimeAdjustment();
                    long waitTime = OGSCManager.this.getUpdateTimeWait();
                    if (0L < waitTime) {
                        latch.waitFor(waitTime);
                        if (latch.isCancelled()) {
                            return;
                        }
                    }
                }
                // The access end command reports success only if the session result is clean and
                // connectionFlag is not set.
                boolean succeeded = OGSCManager.this.lastResult.isLowWordZero() && !OGSCManager.this.connectionFlag;
                OhqFrame command = OGSCManager.this.createAccessEndCommand(succeeded);
                BaseValue result = OGSCManager.this.sendWlCommand(command);
                if (!result.isLowWordZero()) {
                    OgscLog.logTaggedDebug(OGSCManager.this.logTag, "sendAccessEnd", DebugLog.eLogKind.M, "fail send command.");
                    OGSCManager.this.issueEvent("INNER_EVT_COMMUNICATE_ERROR", new Object[]{result});
                } else {
                    // The command is kept only if it was sent successfully.
                    OGSCManager.this.accessEndCommand = command;
                }
                String endTag = OGSCManager.this.logTag;
                DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
            }
        };
        notifySetDeviceSettingAction = new Action() {
            @Override
            public final void execute(Object source, Object... args) {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
                // Nothing is notified unless shouldUseFlags is true. The result goes through the
                // vital-data-completed callback with false.
                if (!OGSCManager.this.shouldUseFlags()) {
                    return;
                }
                Bundle converted = null;
                if (OGSCManager.this.lastResult.isLowWordZero() && OGSCManager.this.writeIndex != null) {
                    OGSCManager manager = OGSCManager.this;
                    converted = manager.convertDeviceSetting(BundleUtils.deepCopy(manager.writeIndex));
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
        isWlRequestEmptyGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                boolean isEmpty;
                // A null list counts as not empty.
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
        canKeepConnectionGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                // A missing keep_connection_support key reads as false, so the connection is not
                // kept.
                boolean supported = OGSCManager.this.commandParameters.getBoolean("keep_connection_support");
                Boolean notKept = false;
                if (!supported) {
                    String tag = OGSCManager.this.logTag;
                    DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                    (new Object[1])[0] = notKept;
                    return false;
                }
                // The connection is never kept in connect mode 1, or once connectionFlag is set,
                // whatever the result.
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
                if (resultCode == ResultCodes.KEEPABLE_ERROR_6
                        || resultCode == ResultCodes.KEEPABLE_ERROR_1
                        || resultCode == ResultCodes.KEEPABLE_ERROR_2
                        || resultCode == ResultCodes.KEEPABLE_ERROR_3
                        || resultCode == ResultCodes.KEEPABLE_ERROR_4
                        || resultCode == ResultCodes.KEEPABLE_ERROR_5) {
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
        hasWlIdGuard = new Guard() {
            @Override
            public final boolean check(Object source, Object... args) {
                // Devices without wl_id_support never report a WL ID, and the product index is not
                // inspected.
                if (!OGSCManager.this.commandParameters.getBoolean("wl_id_support")) {
                    String tag = OGSCManager.this.logTag;
                    DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                    (new Object[1])[0] = false;
                    return false;
                }
                OGSCManager manager = OGSCManager.this;
                String deviceId = manager.createDeviceId(manager.productIndexBinary);
                // A null or empty device ID counts as having a WL ID.
                if (deviceId != null && !deviceId.isEmpty()) {
                    // Characters 12 to 27 of the device ID hold the WL ID. Sixteen F characters
                    // there mean the device has none. The ID string must be at least 28 characters
                    // long.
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
        connectTimeoutProvider = new IntProvider() {
            @Override
            public final int get() {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                // The connect timeout is a fixed 29000 ms.
                return 29000;
            }
        };
        cancelDelayProvider = new IntProvider() {
            @Override
            public final int get() {
                String tag = OGSCManager.this.logTag;
                DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
                // Without ogscConnectionCancelDelayTime the cancel delay is 0.
                return OGSCManager.this.commandParameters.getInt("ogscConnectionCancelDelayTime", 0);
            }
        };
        currentState = null;
        disconnectedState = null;
        connectingState = null;
        connectedState = null;
        disconnectingState = null;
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
        // The connection, preferences and analyzer are set only here, after all actions are built.
        // No action may run before the constructor returns.
        communicator = service.getConnection();
        logTag = CLASS_NAME_TAG;
        // Preferences for this manager are stored under the name "OGSCWlpDevice".
        preferences = communicator.getSharedPreferences("OGSCWlpDevice");
        memoryMap = new MemoryMapAnalyzer();
        connectState = 1;
        connectCallback = null;
        dataCallback = null;
        initializeState();
        initializeData();
        DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
    }
}
