package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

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

/**
 * Drives device communication through event state machines, with actions and guards as fields and
 * command and response frames kept in queues.
 */
public class OGSCManager implements OgscDevice {
    /** ログにクラス名を出力するためのタグ */
    private static final String CLASS_NAME_TAG = "m";

    /** 空bytes */
    private static final byte[] EMPTY_BYTES = new byte[16];

    private Handler handler;

    /** ログ出力に使用するキー */
    String logTag = CLASS_NAME_TAG;

    private UtilityMarker utility = new UtilityMarker();

    private OhqConnection communicator = null;

    private MemoryMapAnalyzer memoryMap = null;

    private SharedPreferences preferences = null;

    private int connectState = 1;

    /**
     * Field initializers run in declaration order before the constructor body, so
     * createDefaultEquipmentBundle and createDefaultSettingsBundle run while every field declared
     * after this one (bundle, the queues, the callbacks) still holds null.
     */
    private Bundle defaultSettings = createDefaultEquipmentBundle();

    private Bundle commandParameters = createDefaultSettingsBundle();

    private Bundle bundle = new Bundle();

    private ArrayList<OhqFrame> commandQueue = new ArrayList<OhqFrame>();

    private ArrayList<CommandFrame> responseQueue = new ArrayList<CommandFrame>();

    private byte[] lastData = null;

    private String deviceName = null;

    private boolean enabled = true;

    private boolean busy = false;

    private byte[] dataBuffer = null;

    private Bundle memoryMapBundle = null;

    private byte[] memoryMap2 = null;

    private Bundle responseBundle = null;

    private boolean clearUnsentFlag = true;

    private OCLTimeSetting timeSetting = null;

    private Calendar calendar = null;

    private long lastTimestamp2 = 0;

    private OhqFrame accessEndCommand = null;

    /** デバイス詳細情報 */
    private Bundle deviceDetails = new Bundle();

    private ArrayList<Integer> pendingIds = new ArrayList<Integer>();

    private Bundle pendingParams = null;

    private boolean forwardOrder = true;

    private ArrayList<Integer> readIndexes = new ArrayList<Integer>();

    private ArrayList<Integer> pendingIndexIds = new ArrayList<Integer>();

    private ArrayList<OhqFrame> identifierList = new ArrayList<OhqFrame>();

    private int retryCount = 0;

    private Bundle measurementData = null;

    private Bundle extraBundle = null;

    private Calendar communicationStartTime = null;

    private int vitalDataCount = 0;

    private boolean isCancelled = false;

    private ArrayList<UserInfo> flagList = null;

    private ArrayList<CommandFrame> commands = new ArrayList<CommandFrame>();

    private int sequenceNumber = 0;

    private byte[] rawData = null;

    /**
     * Every result, data and progress callback below starts as null.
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
    private PacketCallback connectionEventListener = new PacketCallback() {
        // Bridges connection state changes from OhqConnection into the state machine.
        @Override
        public final void onPacket(int sequence, int event, int status, BaseValue result) {
            // Only event codes 1 to 4 become state machine events; any other code is dropped
            // without notice. The sequence and status arguments are not used.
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
     * Merges device details received from the connection into deviceDetails and reports success or
     * failure as an event.
     */
    private BundleCallback deviceDetailsListener = new BundleCallback() {
        @Override
        public final void onBundle(Bundle bundle, BaseValue result) {
            if (result.isSuccess()) {
                // Callbacks can arrive on a different thread, so the merge holds the lock of this
                // same Bundle instance; reassigning deviceDetails would leave other code locking a
                // different object. putAll replaces values under keys that already exist, and
                // nothing here clears old keys.
                synchronized (deviceDetails) {
                    deviceDetails.putAll(bundle);
                }
                // The event is issued only after the lock is released, so event handlers never run
                // while holding deviceDetails. On failure the incoming bundle is ignored and only
                // the result goes with the error event.
                issueEvent("EVT_DEVICE_DETAILS_SUCCESS");
            } else {
                issueEvent("EVT_DEVICE_DETAILS_ERROR", result);
            }
        }
    };

    private StateListener sysResponseListener = new StateListener() {
        @Override
        public final void onStateChanged(CommandFrame frame, BaseValue result) {
          // System command responses keep their CommandFrame and result together in one event, so
          // the handler can tell which request the result belongs to.
          issueResponseEvent("EVT_SYS_COM_RES", result, frame);
        }
    };

    private ResponseCallback wlResponseListener = new ResponseCallback() {
        @Override
        public final void onResponse(OhqFrame frame, BaseValue result) {
          // Wireless responses use a separate event name from system responses, so the state
          // machine can handle the two frame types in separate transitions.
          issueResponseEvent("EVT_WL_COM_RES", result, frame);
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
    private Action thirtySecondAction;
    private ActionBase fourthActionBase;
    private ActionBase fifthActionBase;
    private Action thirtyThirdAction;
    private Action thirtyFourthAction;
    private Action thirtyFifthAction;
    private Action thirtySixthAction;
    private Action thirtySeventhAction;
    private Action thirtyEighthAction;
    private ActionBase sixthActionBase;
    private Action thirtyNinthAction;
    private Action fortiethAction;
    private Action fortyFirstAction;
    private ActionBase seventhActionBase;
    private Action fortySecondAction;
    private ActionBase eighthActionBase;
    private Action fortyThirdAction;
    private Action fortyFourthAction;
    private ActionBase ninthActionBase;
    private Action fortyFifthAction;
    private Action fortySixthAction;
    private ActionBase tenthActionBase;
    private ActionBase eleventhActionBase;
    private Action fortySeventhAction;
    private Guard firstGuard;
    private Guard secondGuard;
    private Guard thirdGuard;
    private Guard fourthGuard;
    private Guard fifthGuard;
    private Guard sixthGuard;
    private Guard seventhGuard;
    private Guard eighthGuard;
    private Guard ninthGuard;
    private Guard tenthGuard;
    private Guard eleventhGuard;
    private Guard twelfthGuard;
    private Guard thirteenthGuard;
    private Guard fourteenthGuard;
    private ResultListener firstResultListener;
    private ResultListener secondResultListener;
    private InitialState initialState;
    private EventStateMachine firstStateMachine;
    private EventStateMachine secondStateMachine;
    private EventStateMachine thirdStateMachine;
    private EventStateMachine fourthStateMachine;
    private IntProvider intProvider;
    private long timeValue;
    private ArrayList<String> stringList;
}
