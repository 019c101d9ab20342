package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt.GattDescriptorWrapper;
import ble.callback.ConnectionStateCallback;
import ble.callback.GattOperationCallback;
import app.ble.gatt2.GattUuids;
import app.ble.gatt2.ServiceUuids;
import statemachine.EventStateMachine;
import statemachine.InitialState;
import action.Action;
import app.bigquery.JsonParams;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.BundleCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.DataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.GattCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.PacketCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.StateListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.ServiceFlagsLow;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import android.bluetooth.BluetoothGatt;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import app.ble.gatt.BleDeviceConnection;
import app.ble.gatt2.BleOptionFactory;
import app.ble.gatt2.DescriptorUuids;
import action.ActionBase;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.OhqSupport;
import android.bluetooth.BluetoothGattDescriptor;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.DeviceInfoKeys;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.ResponseCallback;
import static statemachine.EventStateMachine.checkArgs;
import app.ble.gatt.BleManager;
import action.Guard;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog.eLogKind;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import action.IntProvider;
import action.ResultListener;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.UtilityMarker;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.WeakLruCache;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import statemachine.BranchState;
import statemachine.ChoiceState;
import statemachine.JunctionState;
import statemachine.StartupState;
import statemachine.StateGroup;
import app.ble.gatt.GattService;

/**
 * Implements both public interfaces on one object, so getConnection and getExtendedCommand return
 * this same session. Besides the state machine it holds two broadcast receivers that forward
 * phone, SMS and status bar notification alerts to the device once setErrors supplies the watch
 * list.
 */
@SuppressWarnings("all")
public class OhqSession
    implements ExtendedCommand, OhqConnection {
    
    /**
     * Set in the static initialiser to the simple class name; logTag adds the device address to it
     * for per-session logging.
     */
    private static final String TAG;

    /**
     * Only read after the static block: settings starts as a deep copy of it and disconnectHandler
     * refills settings from a fresh deep copy, so changes to the session settings never reach
     * these defaults.
     */
    private static final Bundle DEFAULT_SETTINGS;
    
    /**
     * Log tag of the form TAG(address), built in the constructor.
     */
    private String logTag;
    
    /**
     * Created by getStateMachine on the OHQ_DEVICE_CALLBACK thread; every listener callback is
     * posted through it, and it exists before any state machine action can post.
     */
    private Handler handler;
    
    /**
     * Result of the last device information read request, read by deviceDetailCondition and
     * reported by onDataReady.
     */
    private BaseValue lastResult;

    /**
     * Keys still to be read for a device details request; the caller's own list, shortened by
     * onDeviceInfoReceived.
     */
    private ArrayList<String> addressList;

    private Bundle parameters;
	
    /** watched actions and package names */
    ArrayList<ErrorInfo> commandList = null;
    
    /** keeps last phone state */
    private String lastPhoneState = "";
    
    /** IntentFilter for Android Phone */
    private IntentFilter mPhoneFilter = new IntentFilter();
    
    /** BroadcastReceiver for Android Phone */
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        // Forwards a phone state or SMS broadcast to the device only when commandList holds an
        // entry whose message equals the intent action, ignoring case. NewAlert builds the alert
        // from the intent, the matching entry and, for phone state, the state string seen on the
        // previous broadcast. setErrors registers this receiver with mPhoneFilter and
        // unregisterReceivers removes it.
        @Override
        public final void onReceive(Context paramContext, Intent paramIntent) {
        	OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.S, "onReceive");
        	NewAlert alert = null;
        	String action = paramIntent.getAction();
        	OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.M, "action:", action);
        	// Locks the session object because setErrors replaces commandList under the same
        	// monitor; the list is searched and the alert built inside the lock, while the BLE
        	// send happens after it is released.
        	synchronized (OhqSession.this) {
        		if ((OhqSession.this.commandList != null) && (action != null)) {
        			for (ErrorInfo errorInfo : OhqSession.this.commandList) {
        				// The first entry whose message matches wins; an action that matches but
        				// is neither of the two handled strings leaves alert null and still ends
        				// the search.
        				if (action.equalsIgnoreCase(errorInfo.getMessage())) {
        					switch (action) {
                			case "android.intent.action.PHONE_STATE":
                				// fromPhoneState receives the state saved by the previous
                				// PHONE_STATE broadcast, and lastPhoneState is then replaced with
                				// this intent's state extra, so each broadcast is compared with
                				// the one before it.
                				alert = NewAlert.fromPhoneState(paramContext, paramIntent, errorInfo,
        								OhqSession.this.lastPhoneState);
                				// remember the last phone state for next time
                				OhqSession.this.lastPhoneState = paramIntent.getStringExtra("state");
                				break;
                			case "android.provider.Telephony.SMS_RECEIVED":
                				alert = NewAlert.fromSmsPdu(paramContext, paramIntent, errorInfo);
                				break;
            				default:
            					break;
        					}
        					break;
        				}
        			}
        		}
        	}
            if (alert != null) { // forward the alert to the device
            	OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.M, "sendNotification");
            	// Sent through the BleManager obtained in the constructor, on
            	// ServiceUuids.uartService and GattUuids.gattUuidDd, addressed to this session's
            	// bleDevice.
            	OhqSession.this.bleClient.sendNotification(ServiceUuids.uartService, GattUuids.gattUuidDd,
            			alert.toBytes(), OhqSession.this.bleDevice);
            }         
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.E, "onReceive");
        }
    };
    
    /** event filter */
    private IntentFilter eventFilter = new IntentFilter();
    
    /** BroadcastReceiver for status bar notifications */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        // Handles the local ACTION_NOTIFICATION_POSTED broadcast: takes the StatusBarNotification
        // extra and forwards an alert when commandList holds an entry whose message equals the
        // posting package name, ignoring case. A missing extra or package name ends the call with
        // a warning.
        @Override
        public final void onReceive(Context paramContext, Intent paramIntent) {
        	OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.S, "onReceive");
            StatusBarNotification statusBarNotification = (StatusBarNotification) paramIntent
                    .getParcelableExtra("statusBarNotification");
            if (statusBarNotification == null) {
            	OhqLog.logWarning(OhqSession.this.logTag, "mNotificationServiceReceiver",
            			DebugLog.eLogKind.M, "StatusBarNotification is null");
                return;
            }
            String packageName = statusBarNotification.getPackageName();
            if (packageName == null) {
            	OhqLog.logWarning(OhqSession.this.logTag, "mNotificationServiceReceiver",
            			DebugLog.eLogKind.M, "packageName is null");
                return;
            }
        	OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.M, "packageName:", packageName);
        	NewAlert alert = null;
        	// Same locking as the phone receiver; only the first matching entry is used.
        	synchronized (OhqSession.this) {
        		if (OhqSession.this.commandList != null)
        		for (ErrorInfo errorInfo : OhqSession.this.commandList) {
        			if (packageName.equalsIgnoreCase(errorInfo.getMessage())) { 
        				alert = NewAlert.fromNotification(statusBarNotification, errorInfo);
        				break;
        			}
        		}
        	}
        	if (alert != null) { // forward the alert to the device
            	OhqLog.logTrace(OhqSession.TAG, DebugLog.eLogKind.M, "sendNotification");
            	OhqSession.this.bleClient.sendNotification(ServiceUuids.uartService, GattUuids.gattUuidDd,
            			alert.toBytes(), OhqSession.this.bleDevice);
        	}
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.E, "onReceive");
        }
    };

    /** android context */
    private Context context = null;
	
    /** BLE device */
    private BleDeviceConnection bleDevice = null;

    /** BLE client */
    private BleManager bleClient = null;
    
    /**
     * Session state listener set by setCallback; it is read only under callbackLock, including
     * inside the runnable posted by stateChangeHandler, so replacing the listener cannot overlap a
     * callback in progress.
     */
    private PacketCallback connectionListener = null;

    private Object callbackLock = new Object();
    
    /**
     * Receives STP-mode GATT results; every read and write of it happens under deviceCallbackLock.
     */
    private GattCallback characteristicListener = null;

    private Object deviceCallbackLock = new Object();
    
    /**
     * Receives WL frame outcomes (response, timeout, write failure, block size change); guarded by
     * notifyLock.
     */
    private ResponseCallback notifyCallback = null;

    private Object notifyLock = new Object();
    
    /**
     * Receives system command outcomes from the SYS_COMMAND_SENDING path; guarded by listenerLock.
     */
    private StateListener encryptionListener = null;
    
    private Object listenerLock = new Object();
    
    /**
     * Device details callback stored by startListener from the CMD_GET_DEVICE_DETAILS arguments;
     * onDataReady's runnable reads it on the handler thread without a lock.
     */
    private BundleCallback otherCallback = null;

    /**
     * Streaming data callback set by setStreamListener; notifyDataSentAction's runnable calls it
     * under callbackLock2.
     */
    private DataCallback callback = null;

    private Object callbackLock2 = new Object();

    /** callback from ble to library */
    private ConnectionStateCallback stateListener = new ConnectionStateCallback() {

        // Bridges connection state reports from the BLE layer into the state machine, using
        // postEvent with mEventResultListener instead of the synchronous issueEventSync that
        // sendEvent uses.
        @Override
        public final void onResponse(int oldState, int newState, int status,
                                     BaseValue result) {
            OhqLog.logTrace(logTag, DebugLog.eLogKind.S, "onResponse");
            OhqLog.logTrace(logTag, DebugLog.eLogKind.M,
            		"oldState:", oldState, ", newState:", newState,
            		", event:", status + ", error:", result);
            // Only the four listed newState values produce an event; any other value is logged and
            // dropped. The result becomes the single event argument, which onCancelReasonReceived
            // stores as cancelReason when EVT_BLE_DISCONNECTED reaches DISCONNECTING.
            switch (newState) {
    		case 48:
    			// connected
    			postEvent(OhqSession.this, "EVT_BLE_CONNECTED", new Object[] { result });
    			break;
    		case 32:
    			// connecting
    			postEvent(OhqSession.this, "EVT_BLE_CONNECTING", new Object[] { result });
    			break;
    		case 16:
    			// disconnected
    			postEvent(OhqSession.this, "EVT_BLE_DISCONNECTED", new Object[] { result });
    			break;
    		case 64:
    			// Disconnecting
    			postEvent(OhqSession.this, "EVT_BLE_DISCONNECTING", new Object[] { result });
    			break;
            }
            OhqLog.logTrace(logTag, DebugLog.eLogKind.E, "onResponse");
        }
    };
    
    /** callback from ble to library */
    private GattOperationCallback characteristicListener2 = new GattOperationCallback() {
    	
    	// The override names here do not match what they do; go by the event each posts. This one
    	// posts EVT_ON_MTU_CHANGED with the new MTU and result, which CHANGE_MTU handles through
    	// onMtuChanged.
    	@Override
    	public void onReadResult(int mtu, BaseValue result) {
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.S, "onMtuChanged");
            postEventWithoutResult(OhqSession.this, "EVT_ON_MTU_CHANGED", new Object[] { mtu, result });
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.E, "onMtuChanged");
    	}

        // Posts EVT_ON_WRITE_CHARACTERISTIC with the characteristic and write result;
        // WRITING_COM_OUT, WL_COMMAND_SENDING, SYS_COMMAND_SENDING and STP_MODE consume it.
        @Override
        public void onConnect(GattCharacteristicWrapper characteristic, BaseValue result) {
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.S, "onWrite");
            postEventWithoutResult(OhqSession.this, "EVT_ON_WRITE_CHARACTERISTIC", new Object[] { characteristic, result });
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.E, "onWrite");
        }

        // Carries both notifications and read results as EVT_ON_CHARACTERISTIC_CHANGED. When
        // ohqUseCheckFlag is set, the value is first offered synchronously as
        // EVT_CHECK_OTHER_APP_CONNECTING, and only when the state machine does not report SUCCESS
        // is the ordinary event posted, so each value is delivered as exactly one of the two
        // events.
        @Override
        public void onWrite(GattCharacteristicWrapper characteristic, byte[] value, BaseValue result) {
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.S, "onChanged");
            boolean ohqUseCheckFlag = false;
            // settings is locked because bondHandler and disconnectHandler rewrite it from the
            // state machine side while this callback runs on the BLE layer's thread.
            synchronized (OhqSession.this.settings) {
                ohqUseCheckFlag = OhqSession.this.settings.getBoolean("ohqUseCheckFlag", false);
            }
            if (!ohqUseCheckFlag || !notifyEvent("EVT_CHECK_OTHER_APP_CONNECTING", characteristic, value, result)) {
                postEventWithoutResult(OhqSession.this, "EVT_ON_CHARACTERISTIC_CHANGED", new Object[] { characteristic, value, result });
            }
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.E, "onChanged");
        }

        // Posts EVT_ON_WRITE_DESCRIPTOR, which STP_MODE forwards to the GATT listener.
        @Override
        public void onSend(GattDescriptorWrapper descriptor, BaseValue result) {
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.S, "onWriteDescriptor");
            postEventWithoutResult(OhqSession.this, "EVT_ON_WRITE_DESCRIPTOR", new Object[] { descriptor, result });
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.E, "onWriteDescriptor");
        }

        // Posts EVT_ON_DESCRIPTOR_CHANGED with the descriptor value; in STP_MODE
        // dataReceivedAction forwards it.
        @Override
        public void onSendData(GattDescriptorWrapper descriptor, byte[] value, BaseValue result) {
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.S, "onDescriptorChanged");
            postEventWithoutResult(OhqSession.this, "EVT_ON_DESCRIPTOR_CHANGED", new Object[] { descriptor, value, result });
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.E, "onDescriptorChanged");
        }

		// Posts EVT_ON_SET_NOTIFICATION; each notification-enabling state in SETTING_WL advances
		// on it only when isResultOk sees a zero low word.
		@Override
		public void onDisconnect(GattCharacteristicWrapper characteristic, BaseValue result) {
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.S, "onSetNotification");
            postEventWithoutResult(OhqSession.this, "EVT_ON_SET_NOTIFICATION", new Object[] { characteristic, result });
            OhqLog.logTrace(OhqSession.this.logTag, DebugLog.eLogKind.E, "onSetNotification");
		}
    };

    /**
     * Public state reported by getStatus and to the connection listener: stateChangeHandler
     * assigns 1 for DISCONNECTED, 2 for CONNECTING, 3 for CONNECTED and 4 for DISCONNECTING; it is
     * 0 until the first top state is entered.
     */
    private int deviceState = 0;
    /**
     * Reason the last connection ended: reset to code 0 by connectHandler, replaced by
     * onCancelReasonReceived with the BLE layer's result, and given the session report in
     * disconnectHandler.
     */
    private BaseValue cancelReason = ServiceFlagsLow.create(0);
    /**
     * Per-connection counters, created in connectHandler; the WL and use check actions increment
     * its fields and disconnectHandler turns them into the report.
     */
    private SessionData statistics = null;

    /**
     * Working copy of the defaults; bondHandler merges caller values into it and disconnectHandler
     * refills it from DEFAULT_SETTINGS. Code reading it from a BLE callback thread locks on this
     * object.
     */
    private Bundle settings = BundleUtils.deepCopy(OhqSession.DEFAULT_SETTINGS);

    private EventStateMachine argumentChecker = null;

    /**
     * The four top-level states; stateChangeHandler is the entry action of each and derives
     * deviceState from which one is active.
     */
    private InitialState disconnectedState = null;
    private InitialState connectingState = null;
    private InitialState connectedState = null;
    private InitialState disconnectingState = null;

    /**
     * WLP_MODE state; processCommand and processFrame test whether it is active to tell a busy
     * session from a wrong mode.
     */
    private InitialState commSession = null;

    /**
     * Top state seen at the last stateChangeHandler run, compared with the new one so that only
     * real changes are reported.
     */
    private InitialState currentStateDevice = null;

    /**
     * Key sent in the registration and authentication frames; it comes from the data argument of
     * buildDataCommand and is copied after one lead byte into a 17-byte frame, so it may hold at
     * most 16 bytes.
     */
    private byte[] deviceKey = null;
    /**
     * Connection mode from the size argument of buildDataCommand: 1 and 3 go through WL setup and
     * WLP mode, with 3 skipping the control point confirmation, and any other value, including the
     * initial 2, leads to STP mode.
     */
    private int checkState = 2;

    /**
     * System commands queued by enqueueWriteAction; sysPopListener moves the head into
     * currentCommand, and any WL or system failure clears the queue.
     */
    private ArrayList<CommandFrame> commandQueue = new ArrayList<CommandFrame>();
    private CommandFrame currentCommand = null;
    /**
     * Shared attempt counter: the confirmation actions count writes in it, sentCounterListener
     * counts system command sends, and resetRetryCount zeroes it on connect, on both pairing
     * branches and on entering WAIT_WL_COMMAND.
     */
    private int retryCount = 0;

    /**
     * WL frames queued by enqueueReadAction and taken by dequeueReadAction; emptied on any WL or
     * system failure.
     */
    private ArrayList<OhqFrame> packetList = new ArrayList<OhqFrame>();
    /**
     * Frame being exchanged; setCurrentPacketState moves its state field through 1 (dequeued), 2
     * (all blocks written), 3 (response block stored) and back to 0.
     */
    private OhqFrame currentPacket = null;
    /**
     * Number of sends of currentPacket so far; advanceStepAction increments it on each entry to
     * WL_COMMAND_SENDING and hasMorePackets compares it with the frame's retry count.
     */
    private int packetIndex = 0;
    private Map<UUID, byte[]> readValues = new HashMap<UUID, byte[]>();
    /**
     * Received response blocks keyed by characteristic UUID; cleared on entry to WAIT_WL_COMMAND.
     */
    private Map<UUID, byte[]> characteristicValues = new HashMap<UUID, byte[]>();

    /**
     * Block size in bytes for splitting requests: 16 by default, set to the MTU by onMtuChanged,
     * to the first response block length by wlBlockSizeListener, and back to 16 on disconnect.
     */
    private int blockLength = 16;

    /**
     * The three random bytes of the last use check command; mComIn01Check compares the reply
     * against them and clears them once echoed.
     */
    private byte[] mUseCheckData = null;
    /**
     * Index of the next request block to write; reset on each entry to WL_COMMAND_SENDING.
     */
    private int mDataCount = 0;

    /**
     * Characteristics that request blocks are written to, in block order; set by onConnectRequest
     * for modes 1 and 3 and null before that, which processFrame checks before computing the
     * maximum length.
     */
    private UUID[] serviceUuids = null;
    /**
     * Characteristics that response blocks are read from, in block order; the block under the
     * first one carries the length byte.
     */
    private UUID[] characteristicUuids = null;

    private Action stateChangeHandler = new Action() {
        // Entry action of the four top states. It sets deviceState from the active top state and,
        // on a real change, posts previous state, new state, the constant 1 and cancelReason to
        // the connection listener; moving from DISCONNECTED to CONNECTING reports 2 with previous
        // value 1.
        @Override
        public final void execute(final Object event, Object... args) {
            OhqLog.logTrace(logTag, DebugLog.eLogKind.S, "stateChangeHandler");
            final int previousState = deviceState;
            InitialState targetState = null;
            if (disconnectedState.isActive()) {
            	targetState = disconnectedState;
                deviceState = 1;
            } else if (connectingState.isActive()) {
            	targetState = connectingState;
                deviceState = 2;
            } else if (connectedState.isActive()) {
            	targetState = connectedState;
                deviceState = 3;
            } else if (disconnectingState.isActive()) {
            	targetState = disconnectingState;
                deviceState = 4;
            }
            // No report on the first run, while currentStateDevice is still null, or when the same
            // state is entered again; deviceState is updated either way.
            if ((currentStateDevice != null) && (targetState != null)
            		&& (currentStateDevice != targetState)) {
            	final int currentState = deviceState;
            	OhqLog.logDebug(logTag, "notifyState", DebugLog.eLogKind.M,
            			currentState, " <- ", previousState);
            	// Posted so the listener runs on the session's handler thread; currentState is
            	// copied into a final local because deviceState can change again before the
            	// runnable runs.
            	handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (callbackLock) {
                            if (connectionListener != null) {
                            	connectionListener.onPacket(previousState,
                            			currentState, 1,
                            			cancelReason);
                            } else {
                            	OhqLog.logWarning(logTag, "notifyState", DebugLog.eLogKind.M,
                            			"mOnDeviceStateChangeCallback is null");
                            }
                        }
                    }
                });
            }
            currentStateDevice = targetState;
            OhqLog.logTrace(logTag, DebugLog.eLogKind.E, "stateChangeHandler");
        }

    };

    /** applies device parameters to the session settings and the device */
    private Action bondHandler = new Action() {
        // Handles CMD_SET_DEVICE_PARAMETER in DISCONNECTED and CONNECTED, updating the session
        // settings and the BLE device from one Bundle.
        @Override
        public final void execute(final Object event, Object... args) {
            OhqLog.logTrace(logTag, DebugLog.eLogKind.S, "bondHandler");
            if (!EventStateMachine.checkArgs(new Class[] { Bundle.class }, args)) {
                return;
            }
            Bundle extras = (Bundle) args[0];

            // Removing the key before both uses means that below API 21 the MTU setting keeps its
            // previous value and this call never hands it to the BLE layer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // the MTU size is not applied below Android 5.0
                extras.remove("ohqMtuSize");
            }

            synchronized (settings) {
                // retainKeys keeps only extras whose keys settings already has, so keys outside
                // DEFAULT_SETTINGS never enter settings.
                settings.putAll(BundleUtils.retainKeys(extras, settings.keySet()));
            }

            // The BLE device receives every remaining extra, known to settings or not.
            bleDevice.setDeviceParameter(extras);

            OhqLog.logTrace(logTag, DebugLog.eLogKind.M, settings);
            OhqLog.logTrace(logTag, DebugLog.eLogKind.E, "bondHandler");
        }

    };

    /** starts broadcast detection and resets the session statistics */
    private Action connectHandler = new Action() {
        // Transition action of CMD_CONNECT out of DISCONNECTED; it prepares fresh statistics and a
        // zero retryCount for the connection that onConnectRequest then starts.
        @Override
        public final void execute(final Object event, Object... args) {
            OhqLog.logTrace(logTag, DebugLog.eLogKind.S, "connectHandler");

            // Registers this address for both broadcast detection types; disconnectHandler reads
            // their counts and unregisters both.
            OHQAppDetector.getInstance(context).register(bleDevice.getAddress(), OHQAppDetector.DetectionType.BROADCAST_ACTION_UUID);
            OHQAppDetector.getInstance(context).register(bleDevice.getAddress(), OHQAppDetector.DetectionType.BROADCAST_ACL_CONNECTED);

            // The SessionData created here is replaced at once by resetSessionData, which also
            // marks the new one INITIAL and links settings as its request extras.
            cancelReason = ServiceFlagsLow.create(0);
            statistics = new SessionData();
            resetSessionData(OhqSession.this);
            resetRetryCount(OhqSession.this);

            OhqLog.logTrace(logTag, DebugLog.eLogKind.E, "connectHandler");
        }
    };

    /** reports the session statistics, stops broadcast detection and restores the default settings */
    private Action disconnectHandler = new Action() {
        // Transition action from the disconnect junction to DISCONNECTED, reached after a failed
        // connect or a BLE disconnect. In order it removes the receivers, saves new device info,
        // attaches the report to cancelReason, zeroes the detection counts, and restores block
        // size and settings.
        @Override
        public final void execute(final Object event, Object... args) {
            OhqLog.logTrace(logTag, DebugLog.eLogKind.S, "disconnectHandler");

        	// Receivers registered by setErrors are removed here, so setErrors must be called
        	// again before the next connection forwards alerts.
        	unregisterReceivers(OhqSession.this);

            // remember the device address
            OHQAppDetector appDetector = OHQAppDetector.getInstance(context);
            String address = bleDevice.getAddress();
            // An address not yet in the detector preferences is saved first so that loadDeviceInfo
            // below finds a record.
            if (address != null && !appDetector.preferences.contains(address)) {
                appDetector.saveDeviceInfo(new OHQAppDetector.DeviceInfo(address));
            }

            OHQAppDetector.DeviceInfo deviceInfo = OHQAppDetector.getInstance(context).loadDeviceInfo(bleDevice.getAddress());
            // The report is built only when both a cancel reason and detector data exist.
            if (cancelReason != null && deviceInfo != null) {
                OhqLog.logDebug(logTag, "finalize", DebugLog.eLogKind.M,
                                "broadcast detected : (actionUuid:", deviceInfo.actionUuidCount,
                        ", aclConnected:", deviceInfo.aclConnectedCount);
                // Counter field names differ from the report keys: sentCount carries
                // aclConnectedCount and receivedCount carries actionUuidCount.
                statistics.counters.sentCount = deviceInfo.aclConnectedCount;
                statistics.counters.receivedCount = deviceInfo.actionUuidCount;

                // attach the session statistics to the result
                BaseValue result = cancelReason;
                SessionData sessionData = statistics;
                JsonParams ohqJson = new JsonParams();
                Bundle params = new Bundle();
                // requestExtras is the live settings Bundle linked by resetSessionData, so this
                // must run before settings is cleared at the end of the method.
                Bundle settingParams = sessionData.requestExtras;
                if (settingParams != null) {
                    params.putAll(settingParams);
                }
                Bundle deviceParams = sessionData.responseExtras;
                if (deviceParams != null) {
                    params.putAll(deviceParams);
                }
                if (params.size() > 0) {
                    // Each key and value pair becomes a record with key and value fields, stored
                    // under param.
                    ArrayList list = DataConvert.bundleToRecords(params, "key", "value");
                    ohqJson.put(Arrays.asList(list.toArray()).toArray(new JsonParams[list.size()]), "param");
                }
                ohqJson.put(sessionData.serviceId, "version");
                OhqLog.logNotice(SessionData.tag, DebugLog.eLogKind.M, "ohq.version is ", sessionData.serviceId, ".");
                SessionData.Counters counters = sessionData.counters;
                JsonParams peripheralJson = new JsonParams();
                peripheralJson.put(counters.sentCount, "cntAclConnected");
                peripheralJson.put(counters.receivedCount, "cntActionUuid");
                ohqJson.put(peripheralJson, "peripheral");
                SessionData.Timers commandStats = sessionData.timers;
                JsonParams commandJson = new JsonParams();
                // Timer fields serve as counters: startMillis counts dequeued WL frames,
                // stopMillis processed WL responses, lastMillis send timeouts and elapsedMillis
                // missing-block re-reads; timeoutMillis is reported under mtu.
                commandJson.put(commandStats.startMillis, "requestCnt");
                OhqLog.logNotice(SessionData.tag, DebugLog.eLogKind.M, "ohq.wlCommand.requestCnt is ", commandStats.startMillis, ".");
                commandJson.put(commandStats.stopMillis, "responseCnt");
                OhqLog.logNotice(SessionData.tag, DebugLog.eLogKind.M, "ohq.wlCommand.responseCnt is ", commandStats.stopMillis, ".");
                commandJson.put(commandStats.lastMillis, "timeoutCnt");
                OhqLog.logNotice(SessionData.tag, DebugLog.eLogKind.M, "ohq.wlCommand.timeoutCnt is ", commandStats.lastMillis, ".");
                commandJson.put(commandStats.elapsedMillis, "rspLossCnt");
                OhqLog.logNotice(SessionData.tag, DebugLog.eLogKind.M, "ohq.wlCommand.rspLossCnt is ", commandStats.elapsedMillis, ".");
                commandJson.put(commandStats.timeoutMillis, "mtu");
                OhqLog.logNotice(SessionData.tag, DebugLog.eLogKind.M, "ohq.wlCommand.mtu is ", commandStats.timeoutMillis, ".");
                ohqJson.put(commandJson, "wlCommand");
                // startTime counts the use check events handled by onCounterSend and
                // onUseCheckReceived.
                ohqJson.put(sessionData.startTime, "interferenceCnt");
                // The report travels on the cancel reason object itself, which stateChangeHandler
                // passes to the connection listener on entering DISCONNECTED.
                result.attachCallback(ohqJson, "ohq");
            }

            // Zeroing and saving the counts makes the next connection start its broadcast tallies
            // from 0.
            OHQAppDetector.DeviceInfo deviceInfo2 = OHQAppDetector.getInstance(context).loadDeviceInfo(bleDevice.getAddress());
            if (deviceInfo2 != null) {
            	deviceInfo2.actionUuidCount = 0;
            	deviceInfo2.aclConnectedCount = 0;
            	OHQAppDetector.getInstance(context).saveDeviceInfo(deviceInfo2);
            }

            blockLength = 16;
            
            OHQAppDetector.getInstance(context).unregister(bleDevice.getAddress(), OHQAppDetector.DetectionType.BROADCAST_ACTION_UUID);
            OHQAppDetector.getInstance(context).unregister(bleDevice.getAddress(), OHQAppDetector.DetectionType.BROADCAST_ACL_CONNECTED);
            // Cleared and refilled from a fresh deep copy, so values merged by bondHandler do not
            // carry into the next session.
            synchronized (settings) {
                settings.clear();
                settings.putAll(BundleUtils.deepCopy(OhqSession.DEFAULT_SETTINGS));
            }
            OhqLog.logTrace(logTag, DebugLog.eLogKind.E, "disconnectHandler");
        }
    };

//======================================================================================
// Anonymous Type
//--------------------------------------------------------------------------------------
// ステートマシンアクション
	
	/** APIコマンド: 接続処理[aciton] */
	private Action onConnectRequest = new Action() {
		// Entry action of WAIT_BLE_CONNECTED, expecting the four CMD_CONNECT arguments from
		// buildDataCommand: connect type, device key, mode and robust flag. For modes 1 and 3 it
		// picks the grouped or single UUID sets, registers them for tracking and sets the pairing
		// confirmation flag, then starts the BLE connection.
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			if (!EventStateMachine.checkArgs(new Class<?>[]{ Integer.class, byte[].class, Integer.class, Integer.class }, args)) {
				return ;
			}
			
			// The first argument, 0 or 1 after buildDataCommand's reduction, is used as the
			// connect timeout value.
			int timeout = (int)args[0];
			deviceKey = (byte[])args[1];
			checkState = (int)args[2];
			int robust  = (int)args[3];
			
			Bundle bleSettings = new Bundle();

			// The control point and every characteristicUuids entry are tracked with their
			// descriptor so notifications can be enabled on them; serviceUuids entries are tracked
			// without one.
			if (checkState == 1) {
				characteristicUuids = OhqSupport.GroupedServiceUuids.secondaryUuids;
				serviceUuids = OhqSupport.GroupedServiceUuids.primaryUuids;

				bleDevice.setTrackingPath(ServiceUuids.proprietaryServiceA, GattUuids.controlPoint, DescriptorUuids.descriptorUuid);

				//Notify対象UUIDを追加
				for(UUID uuid : characteristicUuids) {
					bleDevice.setTrackingPath(ServiceUuids.proprietaryServiceA, uuid, DescriptorUuids.descriptorUuid);
				}
				//ReadのみのUUIDを追加
				for(UUID uuid : serviceUuids) {
					bleDevice.setTrackingPath(ServiceUuids.proprietaryServiceA, uuid, null);
				}

				//ペアリング確認
				bleSettings.putBoolean("bleWaitPairConfirmFlag", false);

			} else if (checkState == 3) {
				// Same tracking as mode 1 with the single-service UUID sets; only this mode asks
				// the BLE layer to wait for pairing confirmation.
				characteristicUuids = OhqSupport.SingleServiceUuids.secondaryUuids;
				serviceUuids = OhqSupport.SingleServiceUuids.primaryUuids;

				bleDevice.setTrackingPath(ServiceUuids.proprietaryServiceA, GattUuids.controlPoint, DescriptorUuids.descriptorUuid);

				//Notify対象UUIDを追加
				for(UUID uuid : characteristicUuids) {
					bleDevice.setTrackingPath(ServiceUuids.proprietaryServiceA, uuid, DescriptorUuids.descriptorUuid);
				}
				//ReadのみのUUIDを追加
				for(UUID uuid : serviceUuids) {
					bleDevice.setTrackingPath(ServiceUuids.proprietaryServiceA, uuid, null);
				}

				bleSettings.putBoolean("bleWaitPairConfirmFlag", true);	

			} else {
				// Other modes set no UUID arrays, so serviceUuids keeps its previous value, null
				// on a new session.
				bleSettings.putBoolean("bleWaitPairConfirmFlag", false);
			}
			
			// With use check enabled, the BLE layer is told not to force bond removal on a
			// disconnect timeout.
			if (settings.getBoolean("ohqUseCheckFlag") == true) {
				bleSettings.putBoolean("bleForcedRemovebondForDisconnectTimeout", false);
			}
			
			bleDevice.setDeviceParameter(bleSettings);
			
			// Any robust value other than 0 turns the flag on.
			BaseValue result = bleDevice.connect(timeout, robust != 0);
			// A refused start is fed back synchronously as EVT_CONNECT_FAILED, which CONNECTING
			// routes through onCancelReasonReceived and the disconnect junction back to
			// DISCONNECTED.
			if (!result.isLowWordZero()) {
				sendEvent("EVT_CONNECT_FAILED", result);
			}
			
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** APIコマンド: 接続中断処理[aciton] */
	private Action onSendCommand = new Action() {
		// Handles CMD_CONNECT_CANCEL in CONNECTING and CONNECTED by asking the BLE layer to cancel
		// with the reason from processResult, code 0 when that was null; the resulting disconnect
		// events then drive the states.
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			if (!EventStateMachine.checkArgs(new Class<?>[]{ BaseValue.class }, args)) {
				return ;
			}
			
			BaseValue insufficient = (BaseValue)args[0];
			
			bleDevice.cancelConnect(insufficient);
			
			_logKind = DebugLog.eLogKind.E;
		}
	};

	/** APIコマンド: 送信処理カウンタ呼出し[aciton] */
	private Action onCounterSend = new Action() {
		// Runs on EVT_CHECK_OTHER_APP_CONNECTING in SETTING_WL when mComInUuidSetCheck accepts the
		// characteristic: counts the event in startTime, reported as interferenceCnt, and ends the
		// connection with code 25.
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			statistics.startTime++;

			BaseValue error = ServiceFlagsLow.create(25);
			bleDevice.cancelConnect(error);
			
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** リアルタイム受信時Handler[aciton] */
	private Action onUseCheckReceived = new Action() {
		// WLP-mode handler for EVT_CHECK_OTHER_APP_CONNECTING, reached only when
		// mResponseMatchCheck accepts the value. Every call counts in startTime; a use check
		// command on notifyFirst is then tolerated, and anything else, such as a reply that does
		// not match the pending request, ends the connection with code 25.
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			statistics.startTime++;
			GattCharacteristicWrapper chara = (GattCharacteristicWrapper)args[0];
			byte[] frame = (byte[])args[1];
			if (chara.getUuid().compareToIgnoreCase(GattUuids.notifyFirst.toString()) == 0
					&& true == OhqFrame.isUseCheckCommand(frame)) {
				_logKind = DebugLog.eLogKind.E;
				Object[] logArgs = { "Received a use check command" };
				return ;
			} 
			// 使用確認コマンド以外の受信は異常として切断
			BaseValue error = ServiceFlagsLow.create(25);
			bleDevice.cancelConnect(error);
			
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** MTUサイズ変更要求[action] */
	private Action onMtuRequest = new Action() {
		// Entry action of CHANGE_MTU, entered only when isLargeMtu holds; the BLE layer's answer
		// arrives as EVT_ON_MTU_CHANGED and leads to CHANGE_CONNECTION_PRIORITY.
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			int mtuSize = settings.getInt("ohqMtuSize");
			bleDevice.requestMtu(mtuSize);
			
			_logKind = DebugLog.eLogKind.E;
		}
	};

	/** コネクションパラメータ設定中[action] */
	private Action onLollipopSetup = new Action() {
		// Entry action of CHANGE_CONNECTION_PRIORITY: requests high priority on API 21 and later
		// and does nothing below that; the state then moves straight on to ENABLING_BLOCK_COM_1.
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
				//ここでLatencyの指定を行う
				bleDevice.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
			}
			
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** MTUサイズ変更通知[action] */
	private Action onMtuChanged = new Action() {
		// Transition action of EVT_ON_MTU_CHANGED in CHANGE_MTU. A successful result with an MTU
		// above 3 becomes blockLength, so an MTU of 185 gives 185-byte blocks; otherwise the
		// previous block length stays.
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			if (!EventStateMachine.checkArgs(new Class<?>[]{ Integer.class, BaseValue.class }, args)) {
				return ;
			}
			
			int mtu = (int)args[0];
			BaseValue result = (BaseValue)args[1];
			if (!result.isLowWordZero() || mtu <= 3) {
				OhqLog.logVerbose(logTag, "updateBlockLength", DebugLog.eLogKind.M, "error onMtuChanged:", result);
			} else {
				blockLength = mtu;
			}
			_logKind = DebugLog.eLogKind.M;
			Object[] logArgs = { "MTU:", mtu, " ,BlockLength:", blockLength };
			
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 機器復帰待ち発行[action] */
	private ActionBase onWaitWakeup = new ActionBase() {
		// ActionBase of SETTING_WL: waits on the latch for ohqWaitWakeupDeviceTime, 500 by
		// default, read under the settings lock.
		@Override
		public final void execute(CompletionLatch latch, Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			// Waitする
			synchronized (settings) {
				latch.await(settings.getInt("ohqWaitWakeupDeviceTime"));
			}
			
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 機器名の値が未取得の場合にReadを行い、応答を待つ[action] */
	private ActionBase onPairingTimeout = new ActionBase() {
		// ActionBase of READING_DEVICE_NAME. When the device name characteristic exists but holds
		// no value, it issues a read and waits on the latch up to 3000; the result arrives as
		// EVT_ON_CHARACTERISTIC_CHANGED, which isDeviceName matches. With a cached value or no
		// characteristic it returns at once.
		@Override
		public final void execute(CompletionLatch latch, Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
		
			GattCharacteristicWrapper _chara = bleDevice.findCharacteristic(ServiceUuids.genericAccessService, GattUuids.deviceName);
			if ( null == _chara ) {
				return;
			} else {
				byte[] _value = _chara.getValue();
				if ( null != _value ) {
					return;
				} else {
					bleDevice.readCharacteristic(ServiceUuids.genericAccessService, GattUuids.deviceName);
					latch.await(3000L);
				}
			}
			
			_logKind = DebugLog.eLogKind.E;
		}
	};

//--------------------------------------------------------------------------------------
// ステートマシンアクション - Non-Public
	
	/** 有効化 1番目の通知[action] */
	private Action enableNotifyOne = new Action() {
		// The five enableNotify actions and enableNotifyCharacteristic each enable one
		// notification on proprietaryServiceA. The state that runs them advances only on an
		// EVT_ON_SET_NOTIFICATION with a zero low word; no transition in the wiring takes a failed
		// result, so the state then waits for the SETTING_WL timeout.
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(ServiceUuids.proprietaryServiceA, GattUuids.notifyFirst, true);

			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 有効化 2番目の通知[action] */
	private Action enableNotifyTwo = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(ServiceUuids.proprietaryServiceA, GattUuids.notifySecond, true);

			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 有効化 3番目の通知[action] */
	private Action enableNotifyThree = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(ServiceUuids.proprietaryServiceA, GattUuids.notifyThird, true);

			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 有効化 4番目の通知[action] */
	private Action enableNotifyFour = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(ServiceUuids.proprietaryServiceA, GattUuids.notifyFourth, true);

			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 有効化 5番目の通知[action] */
	private Action enableNotifyFive = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(ServiceUuids.proprietaryServiceA, GattUuids.notifyFifth, true);
			
			_logKind = DebugLog.eLogKind.E;
		}
	};

	/** 有効化 コントロールポイント[action] */
	private Action enableNotifyCharacteristic = new Action() {
		// Enables the control point notification; a successful result leads into CONFIRM_WL_USER,
		// whose confirmation frames go to the control point.
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(ServiceUuids.proprietaryServiceA, GattUuids.controlPoint, true);

			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 無効化[action] */
	private Action disableNotifyCharacteristic = new Action() {
		// Entered once CONFIRM_WL_USER completes; turns the control point notification off again
		// before block characteristics 2 to 4 are enabled.
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(ServiceUuids.proprietaryServiceA, GattUuids.controlPoint, false);

			_logKind = DebugLog.eLogKind.E;
		}
	};

	/** alias変更[action] */
	private Action changeAliasName = new Action() {
		// Action in the last slot of READING_DEVICE_NAME. It sets the device alias to the device
		// name characteristic value decoded as UTF-8, unless the alias already differs from the
		// advertised name; an absent characteristic or an empty value leaves the alias unchanged.
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;

			GattCharacteristicWrapper chara = bleDevice.findCharacteristic(
					ServiceUuids.genericAccessService,
					GattUuids.deviceName);
			if(null == chara){
				OhqLog.logDebug(logTag, "changeAliasName", DebugLog.eLogKind.M, "characteristic is null");
				return ;
			}
			byte[] data = chara.getValue();
			if(null == data || data.length == 0){
				OhqLog.logDebug(logTag, "changeAliasName", DebugLog.eLogKind.M, "characteristic value is null or empty");
				return ;
			}

			// A null alias, or one equal to the name ignoring case, counts as not yet changed.
			String alias = bleDevice.getAlias();
			if(null != alias && !alias.equalsIgnoreCase(bleDevice.getName())){
				OhqLog.logWarning(logTag, "changeAliasName", DebugLog.eLogKind.M, "alias is already changed");
			}else{
				// The catch decodes the same bytes with the platform default charset instead.
				try {
					bleDevice.changeAlias(new String(data, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					OhqLog.logVerbose(logTag, "changeAliasName", DebugLog.eLogKind.M, e.getMessage());
					bleDevice.changeAlias(new String(data, Charset.defaultCharset()));
				}
				OhqLog.logWarning(logTag, "changeAliasName", DebugLog.eLogKind.M, "changed alias ");
			}
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/**
	 * Entry action of CONFIRM_WL_USER and action of the encryption reply transition; it only reads
	 * deviceState through getStatus and discards the value.
	 */
	private Action onAbort = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			getStatus();
			
			_logKind = DebugLog.eLogKind.E;
		}
	};

	/** システムコマンド(コード2)送信リトライ[action]  */
	private ActionBase retryDisableNotify = new ActionBase() {
		// ActionBase of CONFIRMING_ENCRYPTION, whose timer targets the same state. Each run writes
		// a 17-byte frame, first byte 2 and the rest zero, to the control point and counts it in
		// retryCount; a refused write cancels with its result. At bleSystemCommunicationRetryCount
		// (default 3) writes happen at counts 0, 1 and 2, and the fourth run cancels with option
		// 20.
		@Override
		public final void execute(CompletionLatch latch, Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			int retrys = 0;
			synchronized (settings) {
				retrys = settings.getInt("bleSystemCommunicationRetryCount");
			}
			
			if (retryCount < retrys) {
				byte [] frame = new byte[] {
						0x02,
						0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
						0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
					};
				BaseValue error = bleDevice.writeCharacteristic(ServiceUuids.proprietaryServiceA,
						GattUuids.controlPoint, frame,
						1);
				++retryCount;
				if (!error.isLowWordZero()) {
					bleDevice.cancelConnect(error);
				}
			} else {
				BaseValue error = BleOptionFactory.createOption(20);
				bleDevice.cancelConnect(error);
			}
			
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 機器依存設定情報(デバイスキー)送信リトライ[aciton] */
	private ActionBase retryRegistration = new ActionBase() {
		// ActionBase of REGISTERING_USER: writes a 17-byte frame, lead byte 0 followed by
		// deviceKey, to the control point, counting attempts in retryCount like retryDisableNotify
		// and cancelling with option 20 at the limit.
		@Override
		public final void execute(CompletionLatch latch, Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			int retrys = 0;
			synchronized (settings) {
				retrys = settings.getInt("bleSystemCommunicationRetryCount");
			}
			if (retryCount < retrys) {
				// Bytes after the key stay zero; a key longer than 16 bytes makes System.arraycopy
				// throw.
				byte[] frame = new byte[17];
				int index = 0;
				frame[index++] = 0x00;
				System.arraycopy(deviceKey, 0, frame, index, deviceKey.length);
				
				// Only the first attempt waits, using ohqUserRegistrationDelayTime from
				// DEFAULT_SETTINGS rather than from the session settings; if the latch completes
				// during the wait, nothing is written.
				if (0 == retryCount) {
					latch.await(DEFAULT_SETTINGS.getInt("ohqUserRegistrationDelayTime", 50));
					if(latch.isDone()){
						return;
					}
				}
				BaseValue error = bleDevice.writeCharacteristic(ServiceUuids.proprietaryServiceA,
						GattUuids.controlPoint, frame,
						1);
				++retryCount;
				if(!error.isLowWordZero()){
					bleDevice.cancelConnect(error);
				}
			} else {
				BaseValue error = BleOptionFactory.createOption(20);
				bleDevice.cancelConnect(error);
			}
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 登録失敗時の切断処理[aciton] */
	private Action cancelByRegisterFailed = new Action() {
		// False branch of BRANCH_REGISTERED, reached when isRegistered rejects the reply. It ends
		// the connection with a reason: malformed arguments or a null reply or result give code
		// 11, a failed result is passed on unchanged, and a successful result is mapped from the
		// status in byte 1.
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			if (!EventStateMachine.checkArgs(new Class<?>[] { GattCharacteristicWrapper.class,
					byte[].class, BaseValue.class }, args)) {
				BaseValue error = ServiceFlagsLow.create(11);
				bleDevice.cancelConnect(error);
				return ;
			}
			BaseValue reason = null;
			byte[] response = (byte[])args[1];
			reason = (BaseValue)args[2];
			if ((null != reason)&&(null != response)) {
				// Status byte 1 maps 1 to option 9, 2 to 10, 4 to 13 and any other value to 15.
				if (reason.isLowWordZero()) {
					// 応答のコミュニケーションステータスから切断理由を決定
					switch (response[1]) {
					case 1:
						OhqLog.logDebug(logTag, "cancelByRegisterFailed", DebugLog.eLogKind.M, "Failure By Com mode");
						reason = BleOptionFactory.createOption(9);
						break;
					case 2:
						OhqLog.logDebug(logTag, "cancelByRegisterFailed", DebugLog.eLogKind.M, "Failure By HardWare");
						reason = BleOptionFactory.createOption(10);
						break;
					case 4:
						OhqLog.logDebug(logTag, "cancelByRegisterFailed", DebugLog.eLogKind.M, "Failure By Encryption Unfinished");
						reason = BleOptionFactory.createOption(13);
						break;
					default:
						OhqLog.logVerbose(logTag, "cancelByRegisterFailed", DebugLog.eLogKind.M, "Failure By Other : ", DataConvert.bytesToHex(response));
						reason = BleOptionFactory.createOption(15);
						break;
					}
				}
			} else {
				reason = ServiceFlagsLow.create(11);
			}
			
			bleDevice.cancelConnect(reason);
			_logKind = DebugLog.eLogKind.E;
		}
	};
    /**
     * Request blocks of the current WL frame keyed by target characteristic; filled by
     * dequeueReadAction, written in order by wlSendListener and cleared on entry to
     * WAIT_WL_COMMAND.
     */
    private Map<UUID, byte[]> pendingValues = new HashMap<UUID, byte[]>();

    /** Writes the user authentication key, retrying until the configured retry count is reached. */
    private ActionBase retryAuthenticateAction = new ActionBase() {
        // ActionBase of AUTHENTICATING_USER; same pattern as retryRegistration but with lead byte
        // 1, the user authentication characteristic and the ohqUserAuthenticationDelayTime delay
        // from DEFAULT_SETTINGS, cancelling with option 20 at the retry limit.
        @Override
        public final void execute(ActionBase.CompletionLatch latch, Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            int retryLimit;

            synchronized (settings) {
                retryLimit = settings.getInt("bleSystemCommunicationRetryCount");
            }
            if (retryCount < retryLimit) {
                byte[] authKey = new byte[17];
                authKey[0] = 1;
                System.arraycopy(deviceKey, 0, authKey, 1, deviceKey.length);
                if (retryCount == 0) {
                    latch.await(DEFAULT_SETTINGS.getInt("ohqUserAuthenticationDelayTime", 50));
                    if (latch.isDone()) {
                        return;
                    }
                }
                BaseValue result = bleDevice.writeCharacteristic(ServiceUuids.proprietaryServiceA,
                        GattUuids.userAuthentication, authKey, 1);
                retryCount++;
                if (!result.isLowWordZero()) {
                    bleDevice.cancelConnect(result);
                }
            }
            else {
                bleDevice.cancelConnect(BleOptionFactory.createOption(20));
            }
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Cancels the connection of Bluetooth device if the authentication procedure is failed. */
    private Action authenticateFailureAction = new Action() {
        // False branch of BRANCH_AUTHENTICATED. Like cancelByRegisterFailed it ends the
        // connection, mapping a successful reply's status byte 1 as 1 to option 8, 3 to 10, 4 to
        // 13 and any other value to 15; a failed result is passed on and missing arguments, reply
        // or result give code 11.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            BleDeviceConnection methodDevice = null;
            BaseValue methodResult = null;

            if (!EventStateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, byte[].class, BaseValue.class
            }, arguments)) {
                bleDevice.cancelConnect(ServiceFlagsLow.create(11));
                return;
            }
            else {
                byte[] responseData = (byte[])arguments[1];
                BaseValue result = (BaseValue)arguments[2];

                if (result == null || responseData == null) {
                    methodDevice = bleDevice;
                    methodResult = ServiceFlagsLow.create(11);
                }
                else {
                    if (result.isLowWordZero()) {
                        switch (responseData[1]) {
                        // Unregistered Key
                        case 1:
                            OhqLog.logVerbose(logTag, "cancelByAuthenticateFailed", DebugLog.eLogKind.M,
                                    "Failure By Registration");
                            methodDevice = bleDevice;
                            methodResult = BleOptionFactory.createOption(8);
                            break;

                        // Hardware Error
                        case 3:
                            OhqLog.logVerbose(logTag, "cancelByAuthenticateFailed", DebugLog.eLogKind.M,
                                    "Failure By HardWare");
                            methodDevice = bleDevice;
                            methodResult = BleOptionFactory.createOption(10);
                            break;

                        // Encryption Unfinished
                        case 4:
                            OhqLog.logVerbose(logTag, "cancelByAuthenticateFailed", DebugLog.eLogKind.M,
                                    "Failure By Encryption Unfinished");
                            methodDevice = bleDevice;
                            methodResult = BleOptionFactory.createOption(13);
                            break;

                        // Other Error
                        default:
                            OhqLog.logVerbose(logTag, "cancelByAuthenticateFailed", DebugLog.eLogKind.M,
                                    "Failure By Other : " + DataConvert.bytesToHex(responseData));
                            methodDevice = bleDevice;
                            methodResult = BleOptionFactory.createOption(15);
                        }
                    }
                    else {
                        methodDevice = bleDevice;
                        methodResult = result;
                    }
                }
            }
            // Every path that reaches this line has set methodDevice to bleDevice, so the cancel
            // is issued on each of them.
            methodDevice.cancelConnect(methodResult);
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Cancels the connection. */
    private Action cancelTimeoutAction = new Action() {
        // Timer action of SETTING_WL's TIMEOUT_SETTING_WL: the whole setup shares one deadline,
        // bleCommunicationPreparationTimeOut times 1000 (60000 by default), and its expiry cancels
        // the connection with option 19.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;

            bleDevice.cancelConnect(BleOptionFactory.createOption(19));
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Counts occurrences of this event. */
    private Action descriptorWriteAction = new Action() {
        // Timer action of WRITING_COM_OUT; each send timeout adds one to lastMillis, reported as
        // timeoutCnt.
        @Override
        public final void execute(Object sender, Object... arguments) {
            statistics.timers.lastMillis++;
        }
    };

    /** Reads a descriptor and reports a failed request to the listener. */
    private Action commandCompletedAction = new Action() {
        // STP-mode handler for EVT_READ_DESCRIPTOR. Only a request the BLE layer refuses at once
        // is reported here, as onWriteResultData with null data; a successful read is reported
        // later by dataReceivedAction.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(new Class[] {
                    GattDescriptorWrapper.class
            }, arguments)) {
                return;
            }
            final GattDescriptorWrapper descriptor = (GattDescriptorWrapper)arguments[0];
            final BaseValue result = bleDevice.readDescriptor(descriptor);

            if (!result.isLowWordZero()) {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (deviceCallbackLock) {
                            if (characteristicListener != null) {
                                characteristicListener.onWriteResultData(descriptor, null, result);
                            }
                        }
                    }
                });
            }
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Forwards a descriptor read result to the listener. */
    private Action dataReceivedAction = new Action() {
        // STP-mode handler for EVT_ON_DESCRIPTOR_CHANGED; passes descriptor, value and result to
        // onWriteResultData on the handler thread.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(new Class[] {
                    GattDescriptorWrapper.class, byte[].class, BaseValue.class
            }, arguments)) {
                return;
            }
            final GattDescriptorWrapper descriptor = (GattDescriptorWrapper)arguments[0];
            final byte[] data = (byte[])arguments[1];
            final BaseValue result = (BaseValue)arguments[2];

            handler.post(new Runnable() {
                public void run() {
                    synchronized (deviceCallbackLock) {
                        if (characteristicListener != null) {
                            characteristicListener.onWriteResultData(descriptor, data, result);
                        }
                    }
                }
            });
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Writes a descriptor and reports a failed request to the listener. */
    private Action commandWithBytesCompletedAction = new Action() {
        // STP-mode handler for EVT_WRITE_DESCRIPTOR; an immediate failure goes to onWriteResult,
        // and the later outcome arrives through commandWithResultCompletedAction.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(
                    new Class[] {
                            GattDescriptorWrapper.class, byte[].class
                    },
                    arguments)) {
                return;
            }
            final GattDescriptorWrapper descriptor = (GattDescriptorWrapper)arguments[0];
            byte[] writeData = (byte[])arguments[1];
            final BaseValue result = bleDevice.writeDescriptor(descriptor, writeData);

            if (!result.isLowWordZero()) {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (deviceCallbackLock) {
                            if (characteristicListener != null) {
                                characteristicListener.onWriteResult(descriptor, result);
                            }
                        }
                    }
                });
            }
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Forwards a descriptor write result to the listener. */
    private Action commandWithResultCompletedAction = new Action() {
        // STP-mode handler for EVT_ON_WRITE_DESCRIPTOR; passes the write outcome to onWriteResult.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(new Class[] {
                    GattDescriptorWrapper.class, BaseValue.class
            }, arguments)) {
                return;
            }
            final GattDescriptorWrapper descriptor = (GattDescriptorWrapper)arguments[0];
            final BaseValue result = (BaseValue)arguments[1];

            handler.post(new Runnable() {
                public void run() {
                    synchronized (deviceCallbackLock) {
                        if (characteristicListener != null) {
                            characteristicListener.onWriteResult(descriptor, result);
                        }
                    }
                }
            });
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Reads a characteristic and reports a failed request to the listener. */
    private Action notifyCharacteristicAction = new Action() {
        // STP-mode handler for EVT_READ_CHARACTERISTIC from buildCharacteristicCommand; an
        // immediate failure goes to onReadResultData with null data, and the value later arrives
        // as EVT_ON_CHARACTERISTIC_CHANGED.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class
            }, arguments)) {
                return;
            }
            final GattCharacteristicWrapper characteristic = (GattCharacteristicWrapper)arguments[0];
            final BaseValue result = bleDevice.readCharacteristic(characteristic);

            if (!result.isLowWordZero()) {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (deviceCallbackLock) {
                            if (characteristicListener != null) {
                                characteristicListener.onReadResultData(characteristic, null, result);
                            }
                        }
                    }
                });
            }
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Forwards a characteristic read result to the listener. */
    private Action notifyCharacteristicBytesAction = new Action() {
        // Handles EVT_ON_CHARACTERISTIC_CHANGED in STP_MODE, and in GET_DEVICE_DETAILS when the
        // mode is not a WL mode, passing characteristic, value and result to onReadResultData.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, byte[].class, BaseValue.class
            }, arguments)) {
                return;
            }
            final GattCharacteristicWrapper characteristic = (GattCharacteristicWrapper)arguments[0];
            final byte[] responseData = (byte[])arguments[1];
            final BaseValue result = (BaseValue)arguments[2];

            handler.post(new Runnable() {
                public void run() {
                    synchronized (deviceCallbackLock) {
                        if (characteristicListener != null) {
                            characteristicListener.onReadResultData(characteristic, responseData,
                                    result);
                        }
                    }
                }
            });
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Writes a characteristic and reports a failed request to the listener. */
    private Action notifyCharacteristicLengthAction = new Action() {
        // STP-mode handler for EVT_WRITE_CHARACTERISTIC from buildCharacteristicDataCommand; an
        // immediate write failure is reported through onReadResult.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, byte[].class, Integer.class
            }, arguments)) {
                return;
            }
            final GattCharacteristicWrapper characteristic = (GattCharacteristicWrapper)arguments[0];
            byte[] writeData = (byte[])arguments[1];
            int length = (Integer)arguments[2];
            final BaseValue result = bleDevice.writeCharacteristic(characteristic, writeData, length);

            if (!result.isLowWordZero()) {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (deviceCallbackLock) {
                            if (characteristicListener != null) {
                                characteristicListener.onReadResult(characteristic, result);
                            }
                        }
                    }
                });
            }
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Forwards a characteristic write result to the listener. */
    private Action notifyCharacteristicResultAction = new Action() {
        // STP-mode handler for EVT_ON_WRITE_CHARACTERISTIC; the write outcome goes to
        // onReadResult, the same method used for immediate write failures.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, BaseValue.class
            }, arguments)) {
                return;
            }
            final GattCharacteristicWrapper characteristic = (GattCharacteristicWrapper)arguments[0];
            final BaseValue result = (BaseValue)arguments[1];

            handler.post(new Runnable() {
                public void run() {
                    synchronized (deviceCallbackLock) {
                        if (characteristicListener != null) {
                            characteristicListener.onReadResult(characteristic, result);
                        }
                    }
                }
            });
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Sets the notification of a characteristic and reports a failed request to the listener. */
    private Action notifyBooleanResultAction = new Action() {
        // STP-mode handler for EVT_SET_NOTIFICATION from buildCharacteristicFlagCommand; an
        // immediate failure goes to onNotify.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, Boolean.class
            }, arguments)) {
                return;
            }
            final GattCharacteristicWrapper characteristic = (GattCharacteristicWrapper)arguments[0];
            Boolean enableFlag = (Boolean)arguments[1];
            final BaseValue result = bleDevice.setNotification(characteristic, enableFlag.booleanValue());

            if (!result.isLowWordZero()) {
                handler.post(new Runnable() {
                    public void run() {
                        synchronized (deviceCallbackLock) {
                            if (characteristicListener != null) {
                                characteristicListener.onNotify(characteristic, result);
                            }
                        }
                    }
                });
            }
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Forwards a notification setting result to the listener. */
    private Action notifyResultAction = new Action() {
        // STP-mode handler for EVT_ON_SET_NOTIFICATION, reporting the outcome through onNotify.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, BaseValue.class
            }, arguments)) {
                return;
            }
            final GattCharacteristicWrapper characteristic = (GattCharacteristicWrapper)arguments[0];
            final BaseValue result = (BaseValue)arguments[1];

            handler.post(new Runnable() {
                public void run() {
                    synchronized (deviceCallbackLock) {
                        if (characteristicListener != null) {
                            characteristicListener.onNotify(characteristic, result);
                        }
                    }
                }
            });
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Forwards received data to the data callback. */
    private Action notifyDataSentAction = new Action() {
        // WLP-mode handler for EVT_ON_CHARACTERISTIC_CHANGED on the streaming characteristic; only
        // the value and result reach the DataCallback.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, byte[].class, BaseValue.class
            }, arguments)) {
                return;
            }
            final byte[] data = (byte[])arguments[1];
            final BaseValue result = (BaseValue)arguments[2];

            handler.post(new Runnable() {
                public void run() {
                    synchronized (callbackLock2) {
                        if (callback != null) {
                            callback.onData(data, result);
                        }
                    }
                }
            });
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Resets the current step. */
    private Action resetFirstStepAction = new Action() {
        // Given to WAIT_WL_COMMAND first, ahead of the two entry actions added after it; it sets
        // the state of the frame that just finished back to 0.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            setCurrentPacketState(OhqSession.this, 0);
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Drops the current packet and clears the stored values. */
    private Action resetSessionAction = new Action() {
        // Entry action of WAIT_WL_COMMAND: forgets the finished frame, its send count and its
        // request and response blocks, so the next frame starts clean.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            currentPacket = null;
            resetPacketIndex(OhqSession.this);
            pendingValues.clear();
            characteristicValues.clear();
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Drops the current command. */
    private Action resetWriteAction = new Action() {
        // Entry action of WAIT_WL_COMMAND: forgets the finished system command and zeroes
        // retryCount before the next command is counted.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            currentCommand = null;
            resetRetryCount(OhqSession.this);
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Resets the retry count before a new confirmation step. */
    private Action resetRetryAction = new Action() {
        // Transition action on both arms of BRANCH_PAIRING_MODE, so registration or authentication
        // gets the full retry budget after the encryption step used some of it.
        @Override
        public final void execute(Object sender, Object... arguments) {
            resetRetryCount(OhqSession.this);
        }
    };

    /** Queues an OHQ frame. */
    private Action enqueueReadAction = new Action() {
        // WLP-mode handler for CMD_SEND_WL_COMMAND; appends the frame, which WAIT_WL_COMMAND picks
        // up through hasPendingInfo.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(new Class[] {
                    OhqFrame.class
            }, arguments)) {
                return;
            }
            packetList.add((OhqFrame)arguments[0]);
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Clears buffered transactions. */
    private Action clearQueuesAction = new Action() {
        // WLP-mode handler for CMD_CLEAR_COMMAND_LIST; drops every queued WL frame and system
        // command but not the one in progress.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            packetList.clear();
            commandQueue.clear();
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Queues a command frame. */
    private Action enqueueWriteAction = new Action() {
        // WLP-mode handler for CMD_SEND_SYS_COMMAND; appends the command for
        // hasPendingSysCommands.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!EventStateMachine.checkArgs(new Class[] {
                    CommandFrame.class
            }, arguments)) {
                return;
            }
            commandQueue.add((CommandFrame)arguments[0]);
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Takes the next queued OHQ frame and splits its request data by UUID. */
    private Action dequeueReadAction = new Action() {
        // Transition action from WAIT_WL_COMMAND to WL_COMMAND_SENDING, taken only when
        // hasPendingInfo found the queue non-empty. It makes the head frame current, marks it
        // state 1 and splits its request into pendingValues.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            currentPacket = packetList.remove(0);
            if (currentPacket == null) {
                return;
            }
            setCurrentPacketState(OhqSession.this, 1);
            byte[] data = currentPacket.getRequestData();
            // With a first byte of 40 and blockLength 16 the loop stores 16 bytes under
            // serviceUuids[0], 16 under [1] and 8 under [2]. The request must hold that many bytes
            // and serviceUuids needs one entry per block.
            int size = data[0] & 0xff;
            int index = 0;
            // The first byte gives the length; the data goes out in blocks of blockLength bytes
            while (size != 0) {
                int length = (size < blockLength) ? size : blockLength;
                byte[] partData = new byte[length];
                System.arraycopy(data, index * blockLength, partData, 0, length);
                size -= length;
                pendingValues.put(serviceUuids[index], partData);
                index++;
            }
            // Counts the frame as a request, reported as requestCnt.
            statistics.timers.startMillis++;
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Advances to the next packet. */
    private Action advanceStepAction = new Action() {
        // Entry action of WL_COMMAND_SENDING, run on the first send and on each retry from
        // BRANCH_RETRY_WL_COMMAND: restarts block writing at 0 and counts the send in packetIndex.
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            resetDataCount(OhqSession.this);
            packetIndex++;
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };
    /**
     * Bundle created by startListener for device details; deviceInfo refers to the same object.
     */
    private Bundle resultBundle;
    private Map<UUID, byte[]> writeValues = new HashMap<>();

    private Action wlSendListener = new Action() {
        // Entry action of WRITING_COM_OUT, which re-enters itself after each successful write, so
        // each run writes the next block. When no block is left it marks the frame state 2 and
        // writes nothing, leaving the state to wait for the response or its timeout.
        @Override
        public void execute(Object sender, Object... args) {
            if (mDataCount >= characteristicUuids.length) {
                setCurrentPacketState(OhqSession.this, 0x2);
                return;
            }
            // pendingValues is keyed by serviceUuids, matching how dequeueReadAction filled it.
            byte[] sendData = pendingValues.get(serviceUuids[mDataCount]);
            if (sendData == null) {
                setCurrentPacketState(OhqSession.this, 0x2);
                return;
            }
            // the last block is written with mode 1, all others with mode 2
            if (mDataCount == pendingValues.size() - 1) {
                // With three blocks the writes use modes 2, 2 and 1; a single block is written
                // with mode 1.
                bleDevice.writeCharacteristic(
                        ServiceUuids.proprietaryServiceA,
                        serviceUuids[mDataCount],
                        sendData, 1);
            } else {
                bleDevice.writeCharacteristic(
                        ServiceUuids.proprietaryServiceA,
                        serviceUuids[mDataCount],
                        sendData, 2);
            }
            // The write result is not checked here; it arrives as EVT_ON_WRITE_CHARACTERISTIC, and
            // mValidResponseCheck decides whether the next block follows.
            mDataCount++;
        }
    };

    private Action wlReadFirstListener = new Action() {
        // Entry action of WL_COMMAND_RECEIVING: reads the first response block unless it is
        // already stored, for example when the notification that started receiving came from
        // another block.
        @Override
        public void execute(Object sender, Object... args) {
            if (characteristicValues.get(characteristicUuids[0]) == null) {
                bleDevice.readCharacteristic(
                        ServiceUuids.proprietaryServiceA,
                        characteristicUuids[0]);
            }
        }
    };

    private Action wlReadRetryListener = new Action() {
        // Entry action of READING_MISS_COM_IN: counts a re-read in elapsedMillis, reported as
        // rspLossCnt, and reads only the first missing block; its result leads back to
        // BRANCH_READ_COMPLETED, which returns here while blocks are still missing.
        @Override
        public void execute(Object sender, Object... args) {
            statistics.timers.elapsedMillis += 1L;
            for (int i = 0; i < characteristicUuids.length; i++) {
                byte[] readData = characteristicValues.get(characteristicUuids[i]);
                if (readData == null) {
                    OhqLog.logDebug(logTag, "readMissComIn", DebugLog.eLogKind.M,
                            "re-read miss blockComIn[", i, "]");
                    bleDevice.readCharacteristic(
                            ServiceUuids.proprietaryServiceA,
                            characteristicUuids[i]);
                    break;
                }
            }
        }
    };

    private Action wlBlockStoreListener = new Action() {
        // Stores a received block under its own UUID and marks the frame state 3; a missing
        // characteristic or value is only logged. Used for the first block in WL_COMMAND_SENDING
        // and for each further block while receiving.
        @Override
        public void execute(Object sender, Object... args) {
            if (!EventStateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, byte[].class, BaseValue.class}, args)) {
                return;
            }

            GattCharacteristicWrapper characteristic = (GattCharacteristicWrapper) args[0];
            byte[] readData = (byte[]) args[1];
            setCurrentPacketState(OhqSession.this, 0x3);
            if (characteristic == null || readData == null) {
                OhqLog.logDebug(logTag, "storeBlock", DebugLog.eLogKind.M, "read miss");
            } else {
                characteristicValues.put(characteristic.getCharacteristic().getUuid(), readData);
            }
        }
    };

    private Action wlBlockSizeListener = new Action() {
        // Entry action of CHANGE_MTU_DEFAULT, reached when the response blocks hold fewer bytes
        // than the length byte claims. A 20-byte first block sets blockLength 20, a 10-byte one
        // 16; the new size applies to the next frame's split and maximum length.
        @Override
        public void execute(Object sender, Object... args) {
            // the block size follows the length of the first block read, at least 16
            byte[] readData = characteristicValues.get(characteristicUuids[0]);
            int size = 16;
            if (readData != null) {
                size = Math.max(readData.length, 16);
            }
            blockLength = size;
        }
    };

    private Action wlResponseListener = new Action() {
        // Transition action from BRANCH_CHECK_RESPONSE_LENGTH to WAIT_WL_COMMAND. It joins the
        // response blocks up to the length in the first byte, checks that length, the BCC and the
        // frame's own verification, and reports the frame with the resulting code to the response
        // callback.
        @Override
        public void execute(Object sender, Object... args) {
            statistics.timers.stopMillis += 1L;
            BaseValue result = ServiceFlagsLow.create(0);

            byte[] readData = characteristicValues.get(characteristicUuids[0]);
            byte[] response = null;

            if (readData != null && readData.length != 0) {
                // the first byte of the first block holds the frame length
                int dataLen = DataConvert.byteToUnsignedInt(readData[0]);
                // Buffer sized to the maximum request length; a response claiming more makes a
                // copy throw, which the catch turns into a missing response.
                byte[] intoData = new byte[getConnectionState()];

                try {
                    int readSize = 0;

                    // Trace with dataLen 20 and two 16-byte blocks: the first copies 16 bytes and
                    // readSize becomes 16; the second copies the remaining 4 and readSize becomes
                    // 32; the copy below keeps min(20, 32) = 20 bytes, matching dataLen. The loop
                    // stops at the first missing block.
                    for (int i = 0; i < characteristicUuids.length; i++) {
                        byte[] data = characteristicValues.get(characteristicUuids[i]);
                        if (data == null) {
                            break;
                        }
                        int getLength = data.length;
                        if (dataLen - readSize < data.length) {
                            getLength = dataLen - readSize;
                        }
                        System.arraycopy(data, 0, intoData, readSize, getLength);
                        readSize += data.length;
                    }
                    // When the blocks hold fewer bytes than dataLen, the copy is shorter than
                    // dataLen and the response is rejected.
                    byte[] responseRaw = Arrays.copyOfRange(intoData, 0, Math.min(dataLen, readSize));
                    if (responseRaw.length == dataLen) {
                        response = responseRaw;
                    } else {
                        OhqLog.logVerbose(logTag, "callbackWLResponse", DebugLog.eLogKind.M,
                                "frame length check error");
                    }
                } catch (Exception e) {
                    // if data size is too large, array copy will fail.
                    OhqLog.logVerbose(logTag, "callbackWLResponse", DebugLog.eLogKind.M,
                            "command size error ", e.getMessage());
                }
            } else {
                OhqLog.logVerbose(logTag, "callbackWLResponse", DebugLog.eLogKind.M,
                        "Data Error");
            }
            // Checks in order: no complete response gives code 4, a failed BCC code 2 and a failed
            // setResponseAndVerify code 26; otherwise the result stays 0.
            if (response == null) {
                result = ServiceFlagsLow.create(4);
            } else {
                if (!OhqFrame.verifyBcc(response)) {
                    OhqLog.logDebug(logTag, "callbackWLResponse", DebugLog.eLogKind.M,
                            "wlCommand bcc check error");
                    result = ServiceFlagsLow.create(2);
                } else {
                    if (!currentPacket.setResponseAndVerify(response)) {
                        result = ServiceFlagsLow.create(26);
                    }
                }
            }

            // Any failure discards all queued frames and system commands, so callers must resend
            // after an error.
            if (!result.isLowWordZero()) {
                packetList.clear();
                commandQueue.clear();
            }

            // currentPacket is captured before posting because entering WAIT_WL_COMMAND clears it.
            final OhqFrame frame = currentPacket;
            final BaseValue resultCopy = result;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (notifyLock) {
                        if (null != notifyCallback) {
                            notifyCallback.onResponse(frame, resultCopy);
                        }
                    }
                }
            });
        }
    };

    private Action wlTimeoutListener = new Action() {
        // False branch of BRANCH_RETRY_WL_COMMAND, taken when the frame's sends are used up:
        // clears both queues and reports the frame with code 9.
        @Override
        public void execute(Object sender, Object... args) {
            OhqLog.logWarning(logTag, "callbackWLTimeout", DebugLog.eLogKind.M,
                    "WL command send timeout.");
            packetList.clear();
            commandQueue.clear();

            final OhqFrame frame = currentPacket;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (notifyLock) {
                        if (null != notifyCallback) {
                            notifyCallback.onResponse(frame,
                                    ServiceFlagsLow.create(9));
                        }
                    }
                }
            });
        }
    };

    private Action wlFailListener = new Action() {
        // WL_COMMAND_SENDING's handler for EVT_ON_WRITE_CHARACTERISTIC: clears both queues and
        // reports the frame with the write's own result; malformed arguments return before the
        // queues are touched.
        @Override
        public void execute(Object sender, Object... args) {
            OhqLog.logWarning(logTag, "callbackWLFail", DebugLog.eLogKind.M,
                    "WL command send fail.");

            if (!EventStateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, BaseValue.class}, args)) {
                return;
            }
            packetList.clear();
            commandQueue.clear();

            final BaseValue error = (BaseValue) args[1];
            final OhqFrame frame = currentPacket;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (notifyLock) {
                        if (null != notifyCallback) {
                            notifyCallback.onResponse(frame, error);
                        }
                    }
                }
            });
        }
    };

    private Action wlBlockSizeChangedListener = new Action() {
        // Transition action after CHANGE_MTU_DEFAULT: clears both queues and reports the frame
        // with code 27 once wlBlockSizeListener has adopted the observed block size.
        @Override
        public void execute(Object sender, Object... args) {
            OhqLog.logWarning(logTag, "callbackWLBlockSizeChanged", DebugLog.eLogKind.M,
                    "WLBlockSize was changed default.");
            packetList.clear();
            commandQueue.clear();

            final OhqFrame frame = currentPacket;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (notifyLock) {
                        if (null != notifyCallback) {
                            notifyCallback.onResponse(frame,
                                    ServiceFlagsLow.create(27));
                        }
                    }
                }
            });
        }
    };

    private Action sysPopListener = new Action() {
        // Transition action toward CHECKING_SYS_COM, taken only when hasPendingSysCommands found
        // the queue non-empty; makes the head command current.
        @Override
        public void execute(Object sender, Object... args) {
            currentCommand = commandQueue.remove(0);
            if (currentCommand == null) {
                return;
            }
        }
    };

    private ActionBase wlStatusListener = new ActionBase() {
        // ActionBase of CHECKING_SYS_COM: when the command characteristic's notification is not
        // on, enables it and keeps waiting on the latch in 1000 steps until the latch is done. A
        // missing descriptor or an enabled notification returns at once.
        @Override
        public void execute(final ActionBase.CompletionLatch latch, Object sender, Object... args) {
            final GattDescriptorWrapper descriptor = bleDevice.findDescriptor(
                    ServiceUuids.proprietaryServiceA, GattUuids.commandCharacteristic,
                    DescriptorUuids.descriptorUuid);
            if (descriptor == null) {
                return;
            }
            // notification check
            byte[] value = descriptor.getValue();
            if (value == null || Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                bleDevice.setNotification(ServiceUuids.proprietaryServiceA, GattUuids.commandCharacteristic, true);
                while (!latch.isDone()) {
                    latch.await(1000L);
                }
            }
        }
    };

    private Action sentCounterListener = new Action() {
        // Entry action of SYS_COMMAND_SENDING, run on the first send and on each retry;
        // retryCount, zeroed on entering WAIT_WL_COMMAND, counts the sends for hasMoreCommands.
        @Override
        public void execute(Object sender, Object... args) {
            retryCount++;
        }
    };

    private Action sysSendListener = new Action() {
        // Entry action of WRITING_SYSTEM_COM: writes the current command to the command
        // characteristic with mode 0; a write refused at once ends the connection with that
        // result.
        @Override
        public void execute(Object sender, Object... args) {
            byte[] sendData = currentCommand.getCommandData();

            BaseValue result = bleDevice.writeCharacteristic(
                    ServiceUuids.proprietaryServiceA, GattUuids.commandCharacteristic, sendData, 0);

            if (!result.isLowWordZero()) {
                bleDevice.cancelConnect(result);
            }
        }
    };

    private Action sysResponseListener = new Action() {
        // Transition action for a reply on the use check characteristic in SYS_COMMAND_SENDING:
        // stores the reply in the command on success, clears both queues on failure, and reports
        // the command with the reply's result.
        @Override
        public void execute(Object sender, Object... args) {
            if (!EventStateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, byte[].class, BaseValue.class}, args)) {
                return;
            }
            byte[] response = (byte[]) args[1];
            final BaseValue result = (BaseValue) args[2];
            if (result.isLowWordZero()) {
                currentCommand.setResponseData(response);
            } else {
                packetList.clear();
                commandQueue.clear();
            }

            final CommandFrame frame = currentCommand;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listenerLock) {
                        if (encryptionListener != null) {
                            encryptionListener.onStateChanged(frame, result);
                        }
                    }
                }
            });
        }
    };

    private Action sysTimeoutListener = new Action() {
        // False branch of BRANCH_RETRY_SYS_COMMAND, taken when the command's sends are used up:
        // clears both queues and reports code 9.
        @Override
        public void execute(Object sender, Object... args) {
            OhqLog.logWarning(logTag, "callbackSysTimeout", DebugLog.eLogKind.M,
                    "SYS command send timeout.");
            packetList.clear();
            commandQueue.clear();

            final CommandFrame frame = currentCommand;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listenerLock) {
                        if (null != encryptionListener) {
                            encryptionListener.onStateChanged(frame,
                                    ServiceFlagsLow.create(9));
                        }
                    }
                }
            });
        }
    };

    private Action sysFailListener = new Action() {
        // Transition action for a failed write in SYS_COMMAND_SENDING, as found by
        // mNullResponseCheck: clears both queues and reports the command with the write's result.
        @Override
        public void execute(Object sender, Object... args) {
            OhqLog.logWarning(logTag, "callbackSysFail", DebugLog.eLogKind.M,
                    "SYS command send fail.");

            if (!EventStateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, BaseValue.class}, args)) {
                return;
            }
            packetList.clear();
            commandQueue.clear();

            final BaseValue error = (BaseValue) args[1];
            final CommandFrame frame = currentCommand;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listenerLock) {
                        if (null != encryptionListener) {
                            encryptionListener.onStateChanged(frame, error);
                        }
                    }
                }
            });
        }
    };

    private Action startListener = new Action() {
        // Entry action of GET_DEVICE_DETAILS with the CMD_GET_DEVICE_DETAILS arguments: keeps the
        // callback, starts an empty result Bundle, sets lastResult to code 0 and keeps the
        // caller's key list itself, so keys removed later also disappear from the caller's list.
        @Override
        public void execute(Object sender, Object... args) {
            if (!EventStateMachine.checkArgs(new Class[] {
                    BundleCallback.class, ArrayList.class}, args)) {
                return;
            }
            otherCallback = (BundleCallback) args[0];
            resultBundle = new Bundle();
            deviceInfo = resultBundle;
            lastResult = ServiceFlagsLow.create(0);

            addressList = (ArrayList<String>) args[1];
        }
    };

    private Action requestTypeListener = new Action() {
        // Entry action of READING_DEVICE_INFORMATION, run again when the self-transition after
        // each stored value re-enters the state. It reads the first requested key in the order
        // system ID, firmware revision, software revision, serial number, and keeps the request
        // result for deviceDetailCondition; with none of these left it clears the list so
        // deviceNameCondition ends the step.
        @Override
        public void execute(Object sender, Object... args) {
            if (addressList.contains(DeviceInfoKeys.SYSTEM_ID)) {
                lastResult = bleDevice.readCharacteristic(ServiceUuids.deviceInformationService,
                        GattUuids.systemId);
            } else if (addressList.contains(DeviceInfoKeys.FIRMWARE_REVISION)) {
                lastResult = bleDevice.readCharacteristic(ServiceUuids.deviceInformationService,
                        GattUuids.firmwareRevisionString);
            } else if (addressList.contains(DeviceInfoKeys.SOFTWARE_REVISION)) {
                lastResult = bleDevice.readCharacteristic(ServiceUuids.deviceInformationService,
                        GattUuids.softwareRevisionString);
            } else if (addressList.contains(DeviceInfoKeys.SERIAL_NO)) {
                lastResult = bleDevice.readCharacteristic(ServiceUuids.deviceInformationService,
                        GattUuids.serialNumberString);
            } else {
                addressList.clear();
            }
        }
    };
    ArrayList<StateListener> listeners = null;
    private BleManager bleManager = null;
    private Object stateListenerLock = new Object();
    private DataCallback dataCallback = null;
    private Object dataCallbackLock = new Object();
    private GattCallback gattCallback = null;
    private PacketCallback packetCallback = null;
    private EventStateMachine stateMachine = null;

    /**
     * Result Bundle for device details, shared with resultBundle.
     */
    private Bundle deviceInfo;
    private Action onDeviceInfoReceived = new Action() {
        // Transition action for a device information read: stores model number, serial number and
        // firmware revision as strings and the system ID as hex, then removes the stored key from
        // addressList. The other device information characteristics are only logged.
        @Override
        public void execute (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            if (!checkArgs(new Class<?>[] {GattCharacteristicWrapper.class, byte[].class, BaseValue.class }, params)) {
                return;
            }

            GattCharacteristicWrapper characteristic = (GattCharacteristicWrapper)params[0];
            byte[] value = (byte[])params[1];

            if ((characteristic != null) && (value != null)) {
                String key = null;
                UUID id = characteristic.getCharacteristic().getUuid();

                if (id.equals(GattUuids.softwareRevisionString) || id.equals(GattUuids.hardwareRevisionString)) {
                    ;   //  ignored

                } else if (id.equals(GattUuids.modelNumberString)) {
                    deviceInfo.putString(DeviceInfoKeys.MODEL_NUMBER, DataConvert.bytesToString(value));
                    key = DeviceInfoKeys.MODEL_NUMBER;
                } else if (id.equals(GattUuids.manufacturerNameString)) {
                    ;   //  ignored

                } else if (id.equals(GattUuids.serialNumberString)) {
                    deviceInfo.putString(DeviceInfoKeys.SERIAL_NO, DataConvert.bytesToString(value));
                    key = DeviceInfoKeys.SERIAL_NO;
                } else if (id.equals(GattUuids.firmwareRevisionString)) {
                    deviceInfo.putString(DeviceInfoKeys.FIRMWARE_REVISION, DataConvert.bytesToString(value));
                    key = DeviceInfoKeys.FIRMWARE_REVISION;
                } else if (id.equals(GattUuids.systemId)) {
                    deviceInfo.putString(DeviceInfoKeys.SYSTEM_ID, DataConvert.bytesToHexString(value));
                    key = DeviceInfoKeys.SYSTEM_ID;
                } else if (id.equals(GattUuids.regulatoryCertificationDataList)) {
                    ;   //  ignored

                } else if (id.equals(GattUuids.pnpId)) {
                    ;   //  ignored

                } else {
                    key = null;
                }

                if (key != null) {
                    OhqLog.logWarning(logTag, "storeDeviceInformation", eLogKind.M, "got ", key, " : ", DataConvert.bytesToHexString(value));

                    // Removing the key lets requestTypeListener move on to the next one when the
                    // state is entered again.
                    addressList.remove(key);

                } else {
                    OhqLog.logDebug(logTag, "storeDeviceInformation", eLogKind.M, "ignore ", id);
                }
            }

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;
        }
    };

    private Action onDataReady = new Action() {
        // Transition action when GET_DEVICE_DETAILS completes: posts the collected Bundle and the
        // last read result to the callback on the handler thread.
        @Override
        public void execute (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            final Bundle bundle = deviceInfo;
            final BaseValue result = lastResult;

            handler.post(new Runnable() {
                @Override
                public void run () {
                    if (otherCallback != null) {
                        otherCallback.onBundle(bundle, result);
                    }
                }
            });

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;
        }
    };

    private Action onCancelReasonReceived = new Action() {
        // Transition action of EVT_CONNECT_FAILED and EVT_BLE_DISCONNECTED toward the disconnect
        // junction: keeps the reported result as cancelReason for disconnectHandler and the state
        // listener.
        @Override
        public void execute (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            if (!checkArgs(new Class<?>[] {BaseValue.class }, params)) {
                return;
            }

            BaseValue reason = (BaseValue)params[0];
            cancelReason = reason;

            String tagMsg = logTag;
            DebugLog.eLogKind kindMsg = eLogKind.M;
            Object[] args = { "mCancelReason = ", cancelReason };

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;
        }
    };

    private Action onUseCheckSend = new Action() {
        // Entry action of USE_CHECKING, run again by its 1000 timer: sends a use check command
        // built around three random bytes to the first serviceUuids characteristic and remembers
        // the bytes for mComIn01Check.
        @Override
        public void execute (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            // nextInt(0xFFFFF) yields at most 0xFFFFE, so the first of the three big-endian bytes
            // is at most 0x0F, which fits the low four bits mComIn01Check compares; 0x0ABCDE
            // becomes 0x0A, 0xBC, 0xDE.
            byte[] randomArray = DataConvert.longToBytes((OhqSession.createRandom().nextInt(0xFFFFF)),
                    DataConvert.DataConvertByteOrder.BIG_ENDIAN, 3);

            if (randomArray == null) {
                OhqLog.logVerbose(logTag, "sendUseCheckCommand", eLogKind.E, "Failed to create an array containing random numbers");
            } else {
                byte[] data = OhqFrame.buildHeaderCommand(randomArray);

                // The write result is not examined; the bytes are remembered either way.
                bleDevice.writeCharacteristic(ServiceUuids.proprietaryServiceA, serviceUuids[0], data, 1);

                mUseCheckData = randomArray;
            }

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;
        }
    };

    private Guard isLargeMtu = new Guard() {
        // True on API 21 and later when ohqMtuSize differs from the default 20, sending
        // BRANCH_CHANGE_MTU to CHANGE_MTU; otherwise the MTU and connection priority steps are
        // skipped.
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            boolean result = (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) && (20 != settings.getInt("ohqMtuSize"));

            String tagMsg = logTag;
            DebugLog.eLogKind kindMsg = eLogKind.M;
            Object[] args = { result, "(", settings.getInt("ohqMtuSize"), ")" };

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;

            return result;
        }
    };

    private Guard isCheckPending = new Guard() {
        // Modes 1 and 3 use WL setup and WLP mode; isCheckNotPending below is its exact negation.
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.SE;
            Object[] args = { checkState };

            boolean result = (checkState == 1 || checkState == 3);

            return result;
        }
    };

    private Guard isCheckNotPending = new Guard() {
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.SE;
            Object[] args = { checkState };

            boolean result = (checkState != 1 && checkState != 3);

            return result;
        }
    };

    private Guard isCheckComplete = new Guard() {
        // True only for mode 3, which skips the control point confirmation and block
        // characteristics 2 to 4.
        @Override
        public boolean check (Object state, Object... params) {
            return (checkState == 3);
        }
    };

    private Guard isBleNotConnectedCondition = new Guard() {
        // Chooses registration when the BLE device reports mode 0 and authentication otherwise.
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.SE;

            boolean result = (bleDevice.getMode() == 0);

            return result;
        }
    };


    private Guard isResultOk = new Guard() {
        // True when the first BaseValue among the arguments has a zero low word; no arguments or
        // no BaseValue gives false.
        @Override
        public boolean check (Object state, Object... params) {
            if (params == null) return false;

            for (Object obj : params) {
                if (obj instanceof BaseValue) {
                    BaseValue result = (BaseValue)obj;
                    return result.isLowWordZero();
                }
            }

            return false;
        }
    };

    // The first byte of a successful response on the command response characteristic tells the outcome
    private Guard isUseCheckPositive = new Guard() {
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            if (params == null) {
                String tagEnd = logTag;
                DebugLog.eLogKind kindEnd = eLogKind.E;
                Object[] args = { "false" };
                return false;
            }

            // Argument 0 is taken as the characteristic and argument 1 as the value by position;
            // only the result is found by type.
            GattCharacteristicWrapper c = (GattCharacteristicWrapper)params[0];
            byte[] value = (byte[])params[1];

            for (Object obj : params) {
                if (obj instanceof BaseValue) {
                    BaseValue result = (BaseValue)obj;

                    // Success, the command response characteristic and first byte -126 (0x82
                    // unsigned) together give true. The two guards below differ only in that byte,
                    // using -128 and -127.
                    boolean b = ( 	(true == result.isLowWordZero())
                            && (c.getUuid().compareToIgnoreCase(GattUuids.COMMAND_RESPONSE.toString()) == 0)
                            && (value.length > 0) && (-126 == value[0]));

                    String tagEnd = logTag;
                    DebugLog.eLogKind kindEnd = eLogKind.E;
                    Object[] args = { (b) ? "true" : "false" };

                    return b;
                }
            }

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;
            Object[] args = { "false" };

            return false;
        }
    };

    private Guard isUseCheckNegative = new Guard() {
        // Guard on REGISTERING_USER's reply: the same test as isUseCheckPositive with first byte
        // -128.
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            if (params == null) {
                String tagEnd = logTag;
                DebugLog.eLogKind kindEnd = eLogKind.E;
                Object[] args = { "false" };
                return false;
            }

            GattCharacteristicWrapper c = (GattCharacteristicWrapper)params[0];
            byte[] value = (byte[])params[1];

            for (Object obj : params) {
                if (obj instanceof BaseValue) {
                    BaseValue result = (BaseValue)obj;

                    boolean b = ( 	(true == result.isLowWordZero())
                            && (c.getUuid().compareToIgnoreCase(GattUuids.COMMAND_RESPONSE.toString()) == 0)
                            && (value.length > 0) && (-128 == value[0]));

                    String tagEnd = logTag;
                    DebugLog.eLogKind kindEnd = eLogKind.E;
                    Object[] args = { (b) ? "true" : "false" };

                    return b;
                }
            }

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;
            Object[] args = { "false" };

            return false;
        }
    };

    private Guard isUseCheckFlagSet = new Guard() {
        // Guard on AUTHENTICATING_USER's reply: the same test as isUseCheckPositive with first
        // byte -127.
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            if (params == null) {
                String tagEnd = logTag;
                DebugLog.eLogKind kindEnd = eLogKind.E;
                Object[] args = { "false" };
                return false;
            }

            GattCharacteristicWrapper c = (GattCharacteristicWrapper)params[0];
            byte[] value = (byte[])params[1];

            for (Object obj : params) {
                if (obj instanceof BaseValue) {
                    BaseValue result = (BaseValue)obj;

                    boolean b = ( 	(true == result.isLowWordZero())
                            && (c.getUuid().compareToIgnoreCase(GattUuids.COMMAND_RESPONSE.toString()) == 0)
                            && (value.length > 0) && (-127 == value[0]));

                    String tagEnd = logTag;
                    DebugLog.eLogKind kindEnd = eLogKind.E;
                    Object[] args = { (b) ? "true" : "false" };

                    return b;
                }
            }

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;
            Object[] args = { "false" };

            return false;
        }
    };

    private Guard isUseCheckFlagOn = new Guard() {
        // Read without the settings lock; decides whether BRANCH_USE_CHECKING_MODE runs the use
        // check.
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            boolean result = settings.getBoolean("ohqUseCheckFlag", false);

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;

            return result;
        }
    };

    private Guard isDeviceName = new Guard() {
        // True for a device name characteristic result with well-formed arguments, whatever its
        // value or result, so READING_DEVICE_NAME ends once the read it issued comes back.
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            if (!checkArgs(new Class<?>[] {GattCharacteristicWrapper.class, byte[].class, BaseValue.class }, params)) {
                return false;
            }

            GattCharacteristicWrapper characteristic = (GattCharacteristicWrapper)params[0];

            if (characteristic == null) {
                OhqLog.logDebug(logTag, "isDeviceName", eLogKind.M, "characteristic is null");
                return false;
            }

            if (!characteristic.getUuid().equalsIgnoreCase(GattUuids.deviceName.toString())) {
                OhqLog.logDebug(logTag, "isDeviceName", eLogKind.M, "not match characteristic " + characteristic.getUuid());
                return false;
            }

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;
            return true;
        }
    };

    private Guard isEncrypted = new Guard() {
        // Branch guard after the encryption confirmation reply: with a successful result, status
        // byte 1 equal to 0x00, 0x08 or 0x17 counts as encrypted; other values or a failed result
        // send the flow back to CONFIRMING_ENCRYPTION. The value must hold at least two bytes.
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            if (!checkArgs(new Class<?>[] {GattCharacteristicWrapper.class, byte[].class, BaseValue.class }, params)) {
                return false;
            }

            byte[] value = (byte[])params[1];
            BaseValue result = (BaseValue)params[2];

            boolean b = false;

            if (	(result != null)
                    && (result.isLowWordZero())
                    && (value != null)) {
                switch (value[1]) {
                    case (byte)0x08: {
                        //	iPhone5対応
                        OhqLog.logDebug(logTag, "isEncrypted", eLogKind.M, "Encryption Failure By Loss Info iPhone5");
                        b = true;
                        break;
                    }
                    case (byte)0x17: {
                        //	iPhone4S対応
                        OhqLog.logDebug(logTag, "isEncrypted", eLogKind.M, "Encryption Failure By Loss Info iPhone4S");
                        b = true;
                        break;
                    }
                    case (byte)0x00: {
                        b = true;
                        break;
                    }
                    case (byte)0x01: {
                        OhqLog.logDebug(logTag, "isEncrypted", eLogKind.M, "Encryption Failure By Cancel");
                        b = false;
                        break;
                    }
                    case (byte)0x0F: {
                        OhqLog.logDebug(logTag, "isEncrypted", eLogKind.M, "Encryption Failure By Time Out");
                        b = false;
                        break;
                    }
                    default: {
                        OhqLog.logVerbose(logTag, "isEncrypted", eLogKind.M, "Encryption Failure By Other : " + DataConvert.bytesToHexString(value));
                        b = false;
                        break;
                    }
                }
            }

            String tagMsg = logTag;
            DebugLog.eLogKind kindMsg = eLogKind.M;
            Object[] args = { b };

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;

            return b;
        }
    };

    private Guard isRegistered = new Guard() {
        // Registration reply accepted when the result succeeded and byte 1 is 0; isAuthenticated
        // below applies the same rule to the authentication reply.
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            if (!checkArgs(new Class<?>[] {GattCharacteristicWrapper.class, byte[].class, BaseValue.class }, params)) {
                return false;
            }

            byte[] value = (byte[])params[1];
            BaseValue result = (BaseValue)params[2];

            boolean b;

            if (	(result != null)
                    && (result.isLowWordZero())
                    && (value != null)) {
                if (value[1] == (byte)0x00) {
                    b = true;
                } else {
                    OhqLog.logDebug(logTag, "isRegistered", eLogKind.M, "result = ", value[1]);
                    b = false;
                }
            } else {
                b = false;
            }

            String tagMsg = logTag;
            DebugLog.eLogKind kindMsg = eLogKind.M;
            Object[] args = { b };

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;

            return b;
        }
    };

    private Guard isAuthenticated = new Guard() {
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            if (!checkArgs(new Class<?>[] {GattCharacteristicWrapper.class, byte[].class, BaseValue.class }, params)) {
                return false;
            }

            byte[] value = (byte[])params[1];
            BaseValue result = (BaseValue)params[2];

            boolean b;

            if (	(result != null)
                    && (result.isLowWordZero())
                    && (value != null)) {
                if (value[1] == (byte)0x00) {
                    b = true;
                } else {
                    OhqLog.logDebug(logTag, "isAuthenticated", eLogKind.M, "result = ", value[1]);
                    b = false;
                }
            } else {
                b = false;
            }

            String tagMsg = logTag;
            DebugLog.eLogKind kindMsg = eLogKind.M;
            Object[] args = { b };

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;

            return b;
        }
    };

    private Guard hasMorePackets = new Guard() {
        // True while packetIndex is below the frame's retry count. With a retry count of 3 the
        // frame is sent at packetIndex 1, 2 and 3, and the third timeout reports code 9.
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.SE;
            Object[] args = { packetIndex };

            boolean result = (packetIndex < currentPacket.getRetryCount());

            return result;
        }
    };

    private Guard hasMoreCommands = new Guard() {
        // True while retryCount, counted by sentCounterListener, is below the current command's
        // retry count.
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.SE;
            Object[] args = { retryCount };

            boolean result = (retryCount < currentCommand.getRetryCount());

            return result;
        }
    };

    private Guard hasPendingInfo = new Guard() {
        // Lets WAIT_WL_COMMAND start a WL frame when any is queued; dequeueReadAction relies on it
        // for a non-empty list.
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.SE;

            boolean result = !packetList.isEmpty();

            return result;
        }
    };

  /**
   * Sessions keyed by device address, at most 20 at a time; getInstance returns the cached
   * session, so callers for one address share state and listeners.
   */
  private static final WeakLruCache<String, OhqSession> instanceCache = new WeakLruCache<String, OhqSession>(20);

  /**
   * Builds DEFAULT_SETTINGS; the keys defined here are the only ones bondHandler accepts into
   * settings. Timeout values are multiplied by 1000 by the IntProvider fields, so
   * bleSystemCommunicationTimeOut 10 gives a system timeout of 10000.
   */
  static
  {
    DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
    Bundle localBundle = new Bundle();
    localBundle.putInt("ohqBlockComWriteTimeInterval", 150);
    localBundle.putInt("bleCommunicationPreparationTimeOut", 60);
    localBundle.putInt("bleSystemCommunicationTimeOut", 10);
    localBundle.putInt("bleSystemCommunicationRetryCount", 3);
    localBundle.putInt("ohqWlCommandReceivingTimeout", 5);
    // 20 is the value isLargeMtu treats as leaving the MTU unchanged.
    localBundle.putInt("ohqMtuSize", 20);
    localBundle.putBoolean("ohqStreamingSupport", false);
    localBundle.putInt("ohqUserAuthenticationDelayTime", 50);
    localBundle.putInt("ohqUserRegistrationDelayTime", 50);
    localBundle.putBoolean("ohqUseCheckFlag", false);
    localBundle.putInt("ohqWaitWakeupDeviceTime", 500);
    DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.M;
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = localBundle;
    DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
    DEFAULT_SETTINGS = localBundle;
    TAG = OhqSession.class.getSimpleName();
  }
  private Guard hasPendingSysCommands = new Guard()
  {
    // Lets WAIT_WL_COMMAND take a system command when any is queued; sysPopListener relies on it
    // for a non-empty list.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.SE;
	  if(OhqSession.this.commandQueue.isEmpty())
	  {
		  return false;
	  }
	  else
	  {
		  return true;
	  }
    }
  };
  private Guard mStreamingCheck = new Guard()
  {
    // Decides whether the streaming notification gets enabled: needs ohqStreamingSupport and the
    // streaming characteristic's descriptor, and returns true only when that descriptor's cached
    // value is null or the disable value.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      if (!OhqSession.this.settings.getBoolean("ohqStreamingSupport"))
        return false;
      GattDescriptorWrapper localBleDescriptorWrapper = OhqSession.this.bleDevice.findDescriptor(ServiceUuids.proprietaryServiceA, GattUuids.STREAMING_CHARACTERISTIC, DescriptorUuids.descriptorUuid);
      if (localBleDescriptorWrapper == null)
        return false;
      byte[] arrayOfByte = localBleDescriptorWrapper.getValue();
      if ((arrayOfByte != null) && (!Arrays.equals(arrayOfByte, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)))
      {
        DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
        return false;
      }
      return true;
    }

  };
  private Guard mUuidUseCheck = new Guard()
  {
    // Matches a reply on the use check characteristic, which SYS_COMMAND_SENDING treats as the
    // system command response.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      Boolean localBoolean = false;
      if (((GattCharacteristicWrapper)paramArrayOfObject[0]).getUuid().compareToIgnoreCase(GattUuids.USE_CHECK_CHARACTERISTIC.toString()) == 0)
        localBoolean = true;
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      return localBoolean;
    }
  };
  private Guard mComInUuidCheck = new Guard()
  {
    // True for any of the four response block characteristics, compared ignoring case.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      GattCharacteristicWrapper localBleCharacteristicWrapper = (GattCharacteristicWrapper)paramArrayOfObject[0];
      return (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_01.toString()) == 0) || (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_02.toString()) == 0) || (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_03.toString()) == 0) || (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_04.toString()) == 0);
    }
  };
  private Guard mUuidEqualsCheck = new Guard()
  {
    // True for the streaming characteristic, whose values go to the DataCallback.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      return ((GattCharacteristicWrapper)paramArrayOfObject[0]).getUuid().compareToIgnoreCase(GattUuids.STREAMING_CHARACTERISTIC.toString()) == 0;
    }
  };
  private Guard mNullResponseCheck = new Guard()
  {
    // True for a write result that failed; mValidResponseCheck below is its counterpart for
    // success, and a null result passes neither.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      if (!EventStateMachine.checkArgs(new Class[] { GattCharacteristicWrapper.class, BaseValue.class }, paramArrayOfObject))
        return false;
      BaseValue localbaseValue = (BaseValue)paramArrayOfObject[1];
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      return (localbaseValue != null) && (!localbaseValue.isLowWordZero());
    }
  };
  private Guard mValidResponseCheck = new Guard()
  {
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      if (!EventStateMachine.checkArgs(new Class[] { GattCharacteristicWrapper.class, BaseValue.class }, paramArrayOfObject))
        return false;
      BaseValue localbaseValue = (BaseValue)paramArrayOfObject[1];
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      return (localbaseValue != null) && (localbaseValue.isLowWordZero());
    }
  };
  private Guard mBlockComInCheck = new Guard()
  {
    // True when every response block needed for the length byte has arrived; a length of 40 with
    // 16-byte blocks needs three.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      int i = OhqSession.calculateUsedCharacteristicCount(OhqSession.this);
      for (int j = 0; ; j++)
        if (j < i)
        {
          if (OhqSession.this.characteristicValues.get(OhqSession.this.characteristicUuids[j]) == null)
          {
            DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.M;
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = "blockComIn[";
            arrayOfObject[1] = Integer.valueOf(j);
            arrayOfObject[2] = "] is null";
            return false;
          }
        }
        else
        {
          DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.E;
          return true;
        }
    }
  };
  private Guard mLastBlockCheck = new Guard()
  {
    // Eventless guard of RECEIVING_COM_IN: true once the last needed block has arrived, even if an
    // earlier one is missing; BRANCH_READ_COMPLETED then checks them all.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      Boolean localBoolean = OhqSession.this.characteristicValues.get(OhqSession.this.characteristicUuids[(-1 + OhqSession.calculateUsedCharacteristicCount(OhqSession.this))]) != null;
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = localBoolean;
      return localBoolean;
    }
  };
  private Guard mResponseLengthCheck = new Guard()
  {
    // True passes the response to wlResponseListener, false sends it to CHANGE_MTU_DEFAULT. A
    // length above the maximum request length also gives true, leaving wlResponseListener to
    // reject it; otherwise the needed blocks must hold that many bytes. Length 40 with blocks of
    // 16, 16 and 8 sums to 40 and gives true; 16, 16 and 4 sums to 36 and gives false.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      // The first byte of the first block holds the total response length.
      int b = OhqSession.this.characteristicValues.get(OhqSession.this.characteristicUuids[0])[0] & 0xFF;
      boolean mResult;
      if (b > OhqSession.this.getConnectionState())
      {
        OhqLog.logDebug(OhqSession.this.logTag, "checkResponseLength", DebugLog.eLogKind.M, "wl request size is too long");
        mResult = true;
      }
      else
      {
        int i = OhqSession.calculateUsedCharacteristicCount(OhqSession.this);
        int j = 0;
        for (int k = 0; k < i; k++)
          j += OhqSession.this.characteristicValues.get(OhqSession.this.characteristicUuids[k]).length;
        if (b > j)
          mResult = false;
        else
          mResult = true;
      }
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = Boolean.valueOf(mResult);
      return mResult;
    }
  };
  private Guard mResponseMatchCheck = new Guard()
  {
    // Guard of WLP_MODE's EVT_CHECK_OTHER_APP_CONNECTING. True hands the value to
    // onUseCheckReceived; false leaves the synchronous issue without SUCCESS, so onWrite posts it
    // as an ordinary characteristic change. Only COM_IN_01 values are examined, and a reply
    // matching the pending request is the one such value passed on.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      GattCharacteristicWrapper localBleCharacteristicWrapper = (GattCharacteristicWrapper)paramArrayOfObject[0];
      byte[] arrayOfByte = (byte[])paramArrayOfObject[1];
      if (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_01.toString()) != 0)
      {
        DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.E;
        Object[] arrayOfObject3 = new Object[1];
        arrayOfObject3[0] = "Uuid was not comIn01";
        return false;
      }
      if (true == OhqFrame.isUseCheckCommand(arrayOfByte))
      {
        DebugLog.eLogKind localeLogKind6 = DebugLog.eLogKind.E;
        Object[] arrayOfObject2 = new Object[1];
        arrayOfObject2[0] = "Received a use check command";
        return true;
      }
      if (OhqSession.this.currentPacket == null)
      {
        DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
        Object[] arrayOfObject1 = new Object[1];
        arrayOfObject1[0] = "No ready to receive data";
        return true;
      }
      if (true == OhqFrame.isResponseMatch(OhqSession.this.currentPacket.getRequestData(), arrayOfByte))
      {
        DebugLog.eLogKind localeLogKind4 = DebugLog.eLogKind.E;
        Object[] arrayOfObject5 = new Object[1];
        arrayOfObject5[0] = "Request and response corresponded";
        return false;
      }
      DebugLog.eLogKind localeLogKind5 = DebugLog.eLogKind.E;
      Object[] arrayOfObject4 = new Object[1];
      arrayOfObject4[0] = "Request and response did not corresponded";
      return true;
    }
  };
  private Guard mComIn01Check = new Guard()
  {
    // Guard of USE_CHECKING: accepts a COM_IN_01 reply of at least 7 bytes whose first byte is at
    // least the use check code, whose bytes 2 (low four bits), 3 and 4 echo the sent random bytes,
    // and whose byte 6 is -25. The UUID comparison here is case-sensitive, unlike the other
    // guards.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      GattCharacteristicWrapper localBleCharacteristicWrapper = (GattCharacteristicWrapper)paramArrayOfObject[0];
      byte[] arrayOfByte = (byte[])paramArrayOfObject[1];
      if (localBleCharacteristicWrapper.getUuid().compareTo(GattUuids.COM_IN_01.toString()) != 0)
      {
        DebugLog.eLogKind localeLogKind6 = DebugLog.eLogKind.E;
        Object[] arrayOfObject4 = new Object[1];
        arrayOfObject4[0] = "Uuid is not comIn01Uuid";
        return false;
      }
      if ((arrayOfByte == null) || (arrayOfByte.length < 7) || (arrayOfByte[0] < OhqFrame.getUseCheckCode()))
      {
        DebugLog.eLogKind localeLogKind5 = DebugLog.eLogKind.E;
        Object[] arrayOfObject3 = new Object[1];
        arrayOfObject3[0] = "ReadData is longer or shorter than expected";
        return false;
      }
      if (OhqSession.this.mUseCheckData == null)
      {
        DebugLog.eLogKind localeLogKind4 = DebugLog.eLogKind.E;
        Object[] arrayOfObject2 = new Object[1];
        arrayOfObject2[0] = "Not ready to receive data";
        return false;
      }
      if (((arrayOfByte[2] & 0xF) != OhqSession.this.mUseCheckData[0]) || (arrayOfByte[3] != OhqSession.this.mUseCheckData[1]) || (arrayOfByte[4] != OhqSession.this.mUseCheckData[2]))
      {
        DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.E;
        Object[] localObject = new Object[1];
        localObject[0] = "Received data does not correspond to transmitted data";
        return false;
      }
      // The sent bytes are cleared once echoed, before byte 6 is checked, so a reply with another
      // byte 6 also stops matching that command; a later resend brings new bytes.
      OhqSession.this.mUseCheckData = null;
      if (-25 != arrayOfByte[6])
      {
        DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
        Object[] arrayOfObject1 = new Object[1];
        arrayOfObject1[0] = "I received a response command but an error was stored";
        return false;
      }
      DebugLog.eLogKind localeLogKind7 = DebugLog.eLogKind.E;
      Object[] arrayOfObject5 = new Object[1];
      arrayOfObject5[0] = "Received a use check response command";
      return true;
    }
  };
  private Guard mComInUuidSetCheck = new Guard()
  {
    // Same test as mComInUuidCheck; guards SETTING_WL's EVT_CHECK_OTHER_APP_CONNECTING handler
    // onCounterSend.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      GattCharacteristicWrapper localBleCharacteristicWrapper = (GattCharacteristicWrapper)paramArrayOfObject[0];
      boolean bool = (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_01.toString()) == 0) || (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_02.toString()) == 0) || (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_03.toString()) == 0) || (localBleCharacteristicWrapper.getUuid().compareToIgnoreCase(GattUuids.COM_IN_04.toString()) == 0);
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      return bool;
    }

  };



  private Guard deviceNameCondition = new Guard()
  {
    // READING_DEVICE_INFORMATION ends when no requested keys remain; a null list also counts as
    // done.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
		DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.SE;
		if((OhqSession.this.addressList == null) || (OhqSession.this.addressList.size() == 0 ))
		{
			return true;
		}
		else
		{
			return false;
		}
    }
  };
  private Guard deviceDetailCondition = new Guard()
  {
    // Also ends that step when the last read request failed, so an unreadable characteristic does
    // not hold it up.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
		DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.SE;
		if(!OhqSession.this.lastResult.isLowWordZero())
		{
			return true;
		}
        else
		{
			return false;
		}
		
    }
  };
  private Guard deviceInfoCondition = new Guard()
  {
    // Accepts characteristic results from the device information service only, so other
    // notifications during GET_DEVICE_DETAILS are not stored.
    @Override
    public final boolean check(Object paramObject, Object... paramArrayOfObject)
    {
      DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
      if (!EventStateMachine.checkArgs(new Class[] { GattCharacteristicWrapper.class, byte[].class, BaseValue.class }, paramArrayOfObject))
        return false;
      GattCharacteristicWrapper localBleCharacteristicWrapper = (GattCharacteristicWrapper)paramArrayOfObject[0];
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
      return (localBleCharacteristicWrapper != null) && (localBleCharacteristicWrapper.getService().getUuid().equalsIgnoreCase(ServiceUuids.deviceInformationService.toString()));
    }
  };
  private IntProvider mSystemTimeout = new IntProvider()
  {
    // Timeout for each encryption, registration and authentication attempt; a setting of 0 or less
    // returns -1 instead.
    @Override
    public final int get()
    {
      int i = 1000 * OhqSession.this.settings.getInt("bleSystemCommunicationTimeOut");
      if (i <= 0)
        i = -1;
      return i;
    }
  };
  /**
   * Deadline for the whole SETTING_WL phase; the default 60 gives 60000.
   */
  private IntProvider mPreparationTimeout = new IntProvider()
  {
    @Override
    public final int get()
    {
      int i = 1000 * OhqSession.this.settings.getInt("bleCommunicationPreparationTimeOut");
      if (i <= 0)
        i = -1;
      return i;
    }
  };
  /**
   * Wait timeout of RECEIVING_COM_IN before missing blocks are re-read; the default 5 gives 5000.
   */
  private IntProvider mCommandReceivingTimeout = new IntProvider()
  {
    @Override
    public final int get()
    {
      int i = 1000 * OhqSession.this.settings.getInt("ohqWlCommandReceivingTimeout");
      if (i <= 0)
        i = -1;
      return i;
    }
  };
  private IntProvider mPendingTimeout = new IntProvider()
  {
    // Send timeout of WRITING_COM_OUT, taken from the current frame's response timeout times 1000.
    @Override
    public final int get()
    {
      return 1000 * OhqSession.this.currentPacket.getResponseTimeout();
    }
  };
  private IntProvider mCommandTimeout = new IntProvider()
  {
    // Send timeout of WRITING_SYSTEM_COM, taken from the current command's timeout times 1000.
    @Override
    public final int get()
    {
      return 1000 * OhqSession.this.currentCommand.getCommandTimeout();
    }

  };
  private IntProvider mDefaultTimeout = new IntProvider()
  {
    // Fixed 1000 interval between use check command resends.
    @Override
    public final int get()
    {
      return 1000;
    }
  };

  private ResultListener mEventResultListener = new ResultListener()
  {
    // Passed with events and timers; it builds log arguments for accepted and kept outcomes and
    // changes no session state.
    @Override
    public final void onResult(Object paramObject, EIssueEventResult paramEIssueEventResult)
    {
      if (paramEIssueEventResult == EIssueEventResult.SUCCESS)
      {
        UtilityMarker localMarkingService2 = OhqSession.this.mLogger;
        String str2 = OhqSession.TAG;
        DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.M;
        Object[] arrayOfObject2 = new Object[4];
        arrayOfObject2[0] = "change:";
        arrayOfObject2[1] = OhqSession.this.stateMachine;
        arrayOfObject2[2] = "/";
        arrayOfObject2[3] = paramObject;
		return;
      }
      UtilityMarker localMarkingService1 = OhqSession.this.mLogger;
      String str1 = OhqSession.TAG;
      DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.M;
      Object[] arrayOfObject1 = new Object[4];
      arrayOfObject1[0] = "keep:";
      arrayOfObject1[1] = OhqSession.this.stateMachine;
      arrayOfObject1[2] = "/";
      arrayOfObject1[3] = paramObject;
    }
  };
  private UtilityMarker mLogger = new UtilityMarker();

  /**
   * Private, so sessions come only from getInstance. Registers this session's callbacks on the BLE
   * connection and prepares the intent filters; the state machine and handler thread are created
   * later by getStateMachine.
   */
  private OhqSession(BleDeviceConnection paramBleDevice, Context paramContext)
  {
    new Guard()
    {
      @Override
      public final boolean check(Object paramObject, Object... paramArrayOfObject)
      {
        DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
        boolean bool = OhqSession.this.mDataCount == OhqSession.this.pendingValues.size();
        DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
        return bool;
      }
    };
    DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
    this.logTag = (TAG + "(" + paramBleDevice.getAddress() + ")");
    this.bleDevice = paramBleDevice;
    this.context = paramContext;
    // Both callback objects are inner instances bound to this session, so events for this device
    // reach this session's state machine.
    this.bleDevice.setGattOperationCallback(this.characteristicListener2);
    this.bleDevice.setDeviceStateListener(this.stateListener);
    this.bleClient = BleManager.getInstance(paramContext);
    this.mPhoneFilter.addAction("android.intent.action.PHONE_STATE");
    this.mPhoneFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
    this.eventFilter.addAction("ACTION_NOTIFICATION_POSTED");
    DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
  }

  /**
   * Replaces the statistics with a fresh INITIAL record whose request extras are the session's
   * live settings Bundle.
   */
  static void resetSessionData(OhqSession session)
  {
    session.statistics = new SessionData();
    SessionData localSessionData = session.statistics;
    localSessionData.status = SessionStatus.INITIAL;
    localSessionData.requestExtras = session.settings;
  }

  /**
   * Removes both broadcast receivers; exceptions, such as the one Context.unregisterReceiver
   * throws for a receiver that is not registered, are swallowed.
   */
  static void unregisterReceivers(OhqSession session)
  {
    DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
    try
    {
      session.context.unregisterReceiver(session.phoneStateReceiver);
      LocalBroadcastManager.getInstance(session.context).unregisterReceiver(session.notificationReceiver);
    }
    catch (Exception localException)
    {
      DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.M;
      Object[] arrayOfObject = new Object[1];
      arrayOfObject[0] = localException.getMessage();
    }
    DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
  }

  /**
   * Issues the event synchronously and returns true only when the state machine reports SUCCESS;
   * unlike sendEvent it does not notify mEventResultListener.
   */
  private Boolean notifyEvent(Object paramObject, Object... paramArrayOfObject)
  {
    DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
    Object[] arrayOfObject2 = new Object[1];
    arrayOfObject2[0] = paramObject;
    boolean bool;
    if (getStateMachine().issueEventSync(paramObject, paramArrayOfObject) == EIssueEventResult.SUCCESS)
      bool = true;
    else
      bool = false;
    DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.E;
    Object[] arrayOfObject1 = new Object[1];
    arrayOfObject1[0] = Boolean.valueOf(bool);
    return Boolean.valueOf(bool);
  }

  /**
   * Returns the cached session for the connection's address or creates and caches a new one; a
   * null connection gives null. Being static synchronized, two callers for one address cannot both
   * create a session here.
   */
  protected static synchronized OhqSession getInstance(BleDeviceConnection bleDeviceConnection, Context context)
  {
    DebugLog.eLogKind localeLogKind2 = DebugLog.eLogKind.S;
	OhqSession localOHEBleDevice;
    if (bleDeviceConnection == null)
    {
      DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.M;
      Object[] arrayOfObjectx = new Object[1];
      arrayOfObjectx[0] = "bleDevice is null.";
      return null;
    }
    else
    {
      localOHEBleDevice = instanceCache.get2(bleDeviceConnection.getAddress());
      if (localOHEBleDevice != null)
      {
        DebugLog.eLogKind localeLogKind1 = DebugLog.eLogKind.M;
        Object[] arrayOfObject1 = new Object[3];
        arrayOfObject1[0] = "reuse OHEBleDevice(";
        arrayOfObject1[1] = bleDeviceConnection.getAddress();
        arrayOfObject1[2] = ")";
      }
      else
      {
        OhqLog.logTrace(TAG, DebugLog.eLogKind.M, "new OHEBleDevice(", bleDeviceConnection.getAddress(), ")");
        localOHEBleDevice = new OhqSession(bleDeviceConnection, context);
        instanceCache.put(bleDeviceConnection.getAddress(), localOHEBleDevice);
      }
    }
    DebugLog.eLogKind localeLogKind3 = DebugLog.eLogKind.E;
    Object[] arrayOfObject3 = new Object[1];
    arrayOfObject3[0] = localOHEBleDevice;
    return localOHEBleDevice;
  }

    /**
     * Queues an event with mEventResultListener attached; used for BLE connection state changes.
     */
    static void postEvent(OhqSession session, Object event, Object[] eventArgs) {
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        (new Object[1])[0] = event;
        String.valueOf(event);
        session.getStateMachine().postEvent(event, session.mEventResultListener, eventArgs);
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
    }

    static int resetRetryCount(OhqSession session) {
        session.retryCount = 0;
        return 0;
    }

    /**
     * Synchronous like notifyEvent, but also reports the outcome to mEventResultListener; used for
     * connect, cancel, parameter and connect-failed events.
     */
    private Boolean sendEvent(Object event, Object... eventArgs) {
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        (new Object[1])[0] = event;
        EIssueEventResult result = getStateMachine().issueEventSync(event, eventArgs);
        boolean success;
        if (result == EIssueEventResult.SUCCESS) {
            success = true;
        } else {
            success = false;
        }
        mEventResultListener.onResult(event, result);
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
        (new Object[1])[0] = success;
        return success;
    }

    /**
     * Queues an event without a result listener; used for GATT operation results.
     */
    static void postEventWithoutResult(OhqSession session, Object event, Object[] eventArgs) {
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        (new Object[1])[0] = event;
        String.valueOf(event);
        session.getStateMachine().postEvent(event, null, eventArgs);
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
    }

    /**
     * Does nothing when no frame is current.
     */
    static void setCurrentPacketState(OhqSession session, int state) {
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        OhqFrame packet = session.currentPacket;
        if (packet != null) {
            packet.state = state;
        }
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
    }

    static int resetPacketIndex(OhqSession session) {
        session.packetIndex = 0;
        return 0;
    }

    /**
     * Creates a Random seeded from the current time and the free memory.
     */
    static Random createRandom() {
        // The seed adds the current time in milliseconds to the free heap size, so two sessions
        // created in the same millisecond can still get different sequences.
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        long currentTimeMillis = System.currentTimeMillis();
        long freeMemory = Runtime.getRuntime().freeMemory();
        Random random = new Random(currentTimeMillis + freeMemory);
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd_HH:mm:ss.SSS");
        Date date = new Date(currentTimeMillis);
        DebugLog.eLogKind kindTime = DebugLog.eLogKind.M;
        Object[] timeArgs = {"seed(\u73fe\u5728\u6642\u9593)/", currentTimeMillis};
        DebugLog.eLogKind kindDate = DebugLog.eLogKind.M;
        Object[] dateArgs = {"seed(\u73fe\u5728\u6642\u9593)/", format.format(date)};
        DebugLog.eLogKind kindMemory = DebugLog.eLogKind.M;
        Object[] memoryArgs = {"seed(\u7a7a\u304d\u30e1\u30e2\u30ea)/", freeMemory};
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
        return random;
    }

    /**
     * Builds the connection state machine on first use.
     */
    private synchronized EventStateMachine getStateMachine() {
        // Built once under the session lock. The handler thread started here runs every listener
        // callback, and since notifyEvent and sendEvent call this first, the public methods can
        // test commSession right after issuing an event.
        if (stateMachine == null) {
            HandlerThread thread = new HandlerThread("OHQ_DEVICE_CALLBACK");
            thread.start();
            handler = new Handler(thread.getLooper());

            stateMachine = new EventStateMachine("OHQ:" + bleDevice.getAddress(), -4);

            // stateChangeHandler is the entry action of all four top states, keeping deviceState
            // in step with the machine.
            disconnectedState = new InitialState(stateMachine, stateChangeHandler, null, null, "DISCONNECTED");
            connectingState = new InitialState(stateMachine, stateChangeHandler, null, null, "CONNECTING");
            connectedState = new InitialState(stateMachine, stateChangeHandler, null, null, "CONNECTED");
            disconnectingState = new InitialState(stateMachine, stateChangeHandler, null, null, "DISCONNECTING");

            StartupState disconnectJunction = new JunctionState(stateMachine, "DISCONNECT_JUNCTION");
            StateGroup connectingGroup = connectingState.getSubStates();
            // Substates of CONNECTING: wait for the BLE link, optional WL setup, reading the
            // device name, then END_CONNECTING; CONNECTING's eventless transition leads to
            // CONNECTED.
            InitialState waitBleConnected = new InitialState(connectingGroup, onConnectRequest, null, null, "WAIT_BLE_CONNECTED");
            InitialState settingWl = new InitialState(connectingGroup, null, onWaitWakeup, null, "SETTING_WL");
            BranchState branchWlSetting = new BranchState(connectingGroup, "BRANCH_WL_SETTING");
            InitialState readingDeviceName = new InitialState(connectingGroup, null, onPairingTimeout, changeAliasName, "READING_DEVICE_NAME");
            ChoiceState endConnecting = new ChoiceState(connectingGroup, "END_CONNECTING");

            StateGroup settingWlGroup = settingWl.getSubStates();
            // Substates of SETTING_WL, visited in this order: optional MTU change and connection
            // priority, block characteristic 1, control point and user confirmation (not in mode
            // 3), block characteristics 2 to 4 (not in mode 3), optional streaming, optional use
            // check.
            BranchState branchChangeMtu = new BranchState(settingWlGroup, "BRANCH_CHANGE_MTU");
            InitialState changeMtu = new InitialState(settingWlGroup, onMtuRequest, null, null, "CHANGE_MTU");
            InitialState changeConnectionPriority = new InitialState(settingWlGroup, onLollipopSetup, null, null, "CHANGE_CONNECTION_PRIORITY");

            InitialState enablingBlockCom1 = new InitialState(settingWlGroup, enableNotifyOne, null, null, "ENABLING_BLOCK_COM_1");
            BranchState branchStreamComEnable = new BranchState(settingWlGroup, "BRANCH_STREAM_COM_ENABLE");
            InitialState enablingSystemCom = new InitialState(settingWlGroup, enableNotifyCharacteristic, null, null, "ENABLING_SYSTEM_COM");
            InitialState disablingSystemCom = new InitialState(settingWlGroup, disableNotifyCharacteristic, null, null, "DISABLING_SYSTEM_COM");
            InitialState enablingBlockCom2 = new InitialState(settingWlGroup, enableNotifyTwo, null, null, "ENABLING_BLOCK_COM_2");
            InitialState enablingBlockCom3 = new InitialState(settingWlGroup, enableNotifyThree, null, null, "ENABLING_BLOCK_COM_3");
            InitialState enablingBlockCom4 = new InitialState(settingWlGroup, enableNotifyFour, null, null, "ENABLING_BLOCK_COM_4");
            InitialState enablingStreamCom = new InitialState(settingWlGroup, enableNotifyFive, null, null, "ENABLING_STREAM_COM");
            BranchState branchStreamComEnableAgain = new BranchState(settingWlGroup, "BRANCH_STREAM_COM_ENABLE");
            InitialState useChecking = new InitialState(settingWlGroup, onUseCheckSend, null, null, "USE_CHECKING");
            InitialState confirmWlUser = new InitialState(settingWlGroup, onAbort, null, null, "CONFIRM_WL_USER");
            ChoiceState endSettingWl = new ChoiceState(settingWlGroup, "END_SETTING_WL");
            BranchState branchUseCheckingMode = new BranchState(settingWlGroup, "BRANCH_USE_CHECKING_MODE");

            StateGroup confirmWlUserGroup = confirmWlUser.getSubStates();
            // Substates of CONFIRM_WL_USER: encryption confirmation, then registration or
            // authentication chosen by the BLE device mode; a rejected reply cancels the
            // connection on the way to CONFIRM_FAILED.
            InitialState confirmingEncryption = new InitialState(confirmWlUserGroup, null, retryDisableNotify, null, "CONFIRMING_ENCRYPTION");
            BranchState branchEncrypted = new BranchState(confirmWlUserGroup, "BRANCH_ENCRYPTED");
            InitialState registeringUser = new InitialState(confirmWlUserGroup, null, retryRegistration, null, "REGISTERING_USER");
            BranchState branchRegistered = new BranchState(confirmWlUserGroup, "BRANCH_REGISTERED");
            InitialState authenticatingUser = new InitialState(confirmWlUserGroup, null, retryAuthenticateAction, null, "AUTHENTICATING_USER");
            BranchState branchAuthenticated = new BranchState(confirmWlUserGroup, "BRANCH_AUTHENTICATED");
            BranchState branchPairingMode = new BranchState(confirmWlUserGroup, "BRANCH_PAIRING_MODE");
            InitialState confirmFailed = new InitialState(confirmWlUserGroup, null, null, null, "CONFIRM_FAILED");
            ChoiceState endConfirmWlUser = new ChoiceState(confirmWlUserGroup, "END_CONFIRM_WL_USER");

            StateGroup connectedGroup = connectedState.getSubStates();
            BranchState branchConnectMode = new BranchState(connectedGroup, "BRANCH_CONNECT_MODE");
            // CONNECTED divides into WLP_MODE for modes 1 and 3 and STP_MODE otherwise, chosen by
            // BRANCH_CONNECT_MODE; GET_DEVICE_DETAILS returns to that branch.
            commSession = new InitialState(connectedGroup, null, null, null, "WLP_MODE");
            InitialState stpMode = new InitialState(connectedGroup, null, null, null, "STP_MODE");
            InitialState getDeviceDetails = new InitialState(connectedGroup, startListener, null, null, "GET_DEVICE_DETAILS");

            StateGroup commSessionGroup = commSession.getSubStates();
            // Idle state of WLP mode: its three entry actions clear the previous exchange and its
            // eventless transitions start the next queued frame or command.
            InitialState waitWlCommand = new InitialState(commSessionGroup, resetFirstStepAction, null, null, "WAIT_WL_COMMAND");
            waitWlCommand.addEntryAction(resetSessionAction);
            waitWlCommand.addEntryAction(resetWriteAction);

            InitialState wlCommandSending = new InitialState(commSessionGroup, advanceStepAction, null, null, "WL_COMMAND_SENDING");
            BranchState branchRetryWlCommand = new BranchState(commSessionGroup, "BRANCH_RETRY_WL_COMMAND");
            InitialState wlCommandReceiving = new InitialState(commSessionGroup, wlReadFirstListener, null, null, "WL_COMMAND_RECEIVING");
            BranchState branchCheckResponseLength = new BranchState(commSessionGroup, "BRANCH_CHECK_RESPONSE_LENGTH");
            InitialState changeMtuDefault = new InitialState(commSessionGroup, wlBlockSizeListener, null, null, "CHANGE_MTU_DEFAULT");

            InitialState checkingSysCom = new InitialState(commSessionGroup, null, wlStatusListener, null, "CHECKING_SYS_COM");
            InitialState sysCommandSending = new InitialState(commSessionGroup, sentCounterListener, null, null, "SYS_COMMAND_SENDING");
            BranchState branchRetrySysCommand = new BranchState(commSessionGroup, "BRANCH_RETRY_SYS_COMMAND");

            StateGroup wlCommandSendingGroup = wlCommandSending.getSubStates();
            InitialState writingComOut = new InitialState(wlCommandSendingGroup, wlSendListener, null, null, "WRITING_COM_OUT");
            StateGroup wlCommandReceivingGroup = wlCommandReceiving.getSubStates();
            InitialState receivingComIn = new InitialState(wlCommandReceivingGroup, null, null, null, "RECEIVING_COM_IN");
            BranchState branchReadCompleted = new BranchState(wlCommandReceivingGroup, "BRANCH_READ_COMPLETED");
            InitialState readingMissComIn = new InitialState(wlCommandReceivingGroup, wlReadRetryListener, null, null, "READING_MISS_COM_IN");
            ChoiceState endWlCommandReceiving = new ChoiceState(wlCommandReceivingGroup, "END_WL_COMMAND_RECEIVING");
            StateGroup sysCommandSendingGroup = sysCommandSending.getSubStates();
            InitialState writingSystemCom = new InitialState(sysCommandSendingGroup, sysSendListener, null, null, "WRITING_SYSTEM_COM");

            StateGroup getDeviceDetailsGroup = getDeviceDetails.getSubStates();
            InitialState readingDeviceInformation = new InitialState(getDeviceDetailsGroup, requestTypeListener, null, null, "READING_DEVICE_INFORMATION");
            ChoiceState endGetDeviceDetails = new ChoiceState(getDeviceDetailsGroup, "END_GET_DEVICE_DETAILS");

            // From DISCONNECTED only CMD_CONNECT and parameter changes are accepted; other command
            // events are not handled there.
            disconnectedState.addTransition("CMD_CONNECT", null, connectingState, connectHandler, null);
            disconnectedState.addTransition("CMD_SET_DEVICE_PARAMETER", null, null, bondHandler, null);

            connectingState.addTransition("EVT_BLE_DISCONNECTING", null, disconnectingState, null, null);
            connectingState.addTransition(null, connectedState, null, null);
            // Both failure paths pass through onCancelReasonReceived into the junction, whose only
            // transition runs disconnectHandler on the way to DISCONNECTED.
            connectingState.addTransition("EVT_CONNECT_FAILED", null, disconnectJunction, onCancelReasonReceived, null);
            connectingState.addTransition("CMD_CONNECT_CANCEL", null, null, onSendCommand, null);

            connectedState.addTransition("EVT_BLE_DISCONNECTING", null, disconnectingState, null, null);
            connectedState.addTransition("CMD_CONNECT_CANCEL", null, null, onSendCommand, null);
            connectedState.addTransition("CMD_SET_DEVICE_PARAMETER", null, null, bondHandler, null);

            disconnectingState.addTransition("EVT_BLE_DISCONNECTED", null, disconnectJunction, onCancelReasonReceived, null);

            disconnectJunction.addTransition(null, disconnectedState, disconnectHandler, null);

            waitBleConnected.addTransition("EVT_BLE_CONNECTED", null, branchWlSetting, null, null);

            // Modes 1 and 3 run SETTING_WL; any other mode goes straight to READING_DEVICE_NAME.
            branchWlSetting.addBranch(isCheckPending, settingWl, null, null, readingDeviceName, null, null);

            settingWl.addTransition(null, readingDeviceName, null, null);
            // No target state, so SETTING_WL stays active while onCounterSend cancels the
            // connection.
            settingWl.addTransition("EVT_CHECK_OTHER_APP_CONNECTING", mComInUuidSetCheck, null, onCounterSend, null);

            // Either the device name result or the eventless transition ends READING_DEVICE_NAME.
            readingDeviceName.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", isDeviceName, endConnecting, null, null);
            readingDeviceName.addTransition(null, endConnecting, null, null);

            // False skips both CHANGE_MTU and CHANGE_CONNECTION_PRIORITY.
            branchChangeMtu.addBranch(isLargeMtu, changeMtu, null, null, enablingBlockCom1, null, null);
            changeMtu.addTransition("EVT_ON_MTU_CHANGED", null, changeConnectionPriority, onMtuChanged, null);
            changeConnectionPriority.addTransition(null, enablingBlockCom1, null, null);

            enablingBlockCom1.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, branchStreamComEnable, null, null);
            // Mode 3 jumps to the streaming branch, skipping the control point, user confirmation
            // and block characteristics 2 to 4.
            branchStreamComEnable.addBranch(isCheckComplete, branchStreamComEnableAgain, null, null, enablingSystemCom, null, null);
            enablingSystemCom.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, confirmWlUser, null, null);
            // After user confirmation, DISABLING_SYSTEM_COM turns the control point notification
            // off.
            confirmWlUser.addTransition(null, disablingSystemCom, null, null);
            disablingSystemCom.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, enablingBlockCom2, null, null);
            enablingBlockCom2.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, enablingBlockCom3, null, null);
            enablingBlockCom3.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, enablingBlockCom4, null, null);
            enablingBlockCom4.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, branchStreamComEnableAgain, null, null);
            // Streaming is enabled only when mStreamingCheck finds it supported and not yet on.
            branchStreamComEnableAgain.addBranch(mStreamingCheck, enablingStreamCom, null, null, branchUseCheckingMode, null, null);
            enablingStreamCom.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, branchUseCheckingMode, null, null);
            branchUseCheckingMode.addBranch(isUseCheckFlagOn, useChecking, null, null, endSettingWl, null, null);
            // USE_CHECKING ends only on a reply accepted by mComIn01Check; until then its timer
            // resends the command.
            useChecking.addTransition("EVT_CHECK_OTHER_APP_CONNECTING", mComIn01Check, endSettingWl, null, null);

            // An accepted reply on the command response characteristic goes to BRANCH_ENCRYPTED;
            // an unencrypted outcome there loops back to CONFIRMING_ENCRYPTION for another
            // attempt.
            confirmingEncryption.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", isUseCheckPositive, branchEncrypted, onAbort, null);
            branchEncrypted.addBranch(isEncrypted, branchPairingMode, null, null, confirmingEncryption, null, null);
            // Both arms reset retryCount, so the chosen step starts its own count.
            branchPairingMode.addBranch(isBleNotConnectedCondition, registeringUser, resetRetryAction, null, authenticatingUser, resetRetryAction, null);
            registeringUser.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", isUseCheckNegative, branchRegistered, null, null);
            // Rejected registration or authentication replies run the matching cancel action and
            // go to CONFIRM_FAILED; the BLE disconnect then leads through DISCONNECTING.
            branchRegistered.addBranch(isRegistered, endConfirmWlUser, null, null, confirmFailed, cancelByRegisterFailed, null);
            authenticatingUser.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", isUseCheckFlagSet, branchAuthenticated, null, null);
            branchAuthenticated.addBranch(isAuthenticated, endConfirmWlUser, null, null, confirmFailed, authenticateFailureAction, null);

            branchConnectMode.addBranch(isCheckPending, commSession, null, null, stpMode, null, null);

            stpMode.addTransition("CMD_GET_DEVICE_DETAILS", null, getDeviceDetails, null, null);

            getDeviceDetails.addTransition(null, branchConnectMode, onDataReady, null);
            // GET_DEVICE_DETAILS forwards characteristic changes to the GATT listener itself
            // outside WL modes, because it is a sibling of STP_MODE and STP_MODE's handlers are
            // inactive while it runs.
            getDeviceDetails.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", isCheckNotPending, null, notifyCharacteristicBytesAction, null);

            // STP_MODE passthrough: request events call the BLE device, result events go to the
            // GattCallback, and none of them changes state.
            stpMode.addTransition("EVT_READ_DESCRIPTOR", null, null, commandCompletedAction, null);
            stpMode.addTransition("EVT_WRITE_DESCRIPTOR", null, null, commandWithBytesCompletedAction, null);
            stpMode.addTransition("EVT_READ_CHARACTERISTIC", null, null, notifyCharacteristicAction, null);
            stpMode.addTransition("EVT_WRITE_CHARACTERISTIC", null, null, notifyCharacteristicLengthAction, null);
            stpMode.addTransition("EVT_SET_NOTIFICATION", null, null, notifyBooleanResultAction, null);
            stpMode.addTransition("EVT_ON_DESCRIPTOR_CHANGED", null, null, dataReceivedAction, null);
            stpMode.addTransition("EVT_ON_WRITE_DESCRIPTOR", null, null, commandWithResultCompletedAction, null);
            stpMode.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", null, null, notifyCharacteristicBytesAction, null);
            stpMode.addTransition("EVT_ON_WRITE_CHARACTERISTIC", null, null, notifyCharacteristicResultAction, null);
            stpMode.addTransition("EVT_ON_SET_NOTIFICATION", null, null, notifyResultAction, null);

            // WLP_MODE's own handlers: unexpected use check traffic, streaming data and the three
            // queue commands.
            commSession.addTransition("EVT_CHECK_OTHER_APP_CONNECTING", mResponseMatchCheck, null, onUseCheckReceived, null);
            commSession.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", mUuidEqualsCheck, null, notifyDataSentAction, null);
            commSession.addTransition("CMD_SEND_WL_COMMAND", null, null, enqueueReadAction, null);
            commSession.addTransition("CMD_SEND_SYS_COMMAND", null, null, enqueueWriteAction, null);
            commSession.addTransition("CMD_CLEAR_COMMAND_LIST", null, null, clearQueuesAction, null);

            // Eventless exits of the idle state; the queued WL frame transition is listed first,
            // the queued system command second.
            waitWlCommand.addTransition(hasPendingInfo, wlCommandSending, dequeueReadAction, null);
            waitWlCommand.addTransition(hasPendingSysCommands, checkingSysCom, sysPopListener, null);
            waitWlCommand.addTransition("CMD_GET_DEVICE_DETAILS", null, getDeviceDetails, null, null);

            // The first response block ends sending and is stored on the way into
            // WL_COMMAND_RECEIVING; an EVT_ON_WRITE_CHARACTERISTIC handled here reports a failure
            // through wlFailListener.
            wlCommandSending.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", mComInUuidCheck, wlCommandReceiving, wlBlockStoreListener, null);
            wlCommandSending.addTransition("EVT_ON_WRITE_CHARACTERISTIC", null, waitWlCommand, wlFailListener, null);
            wlCommandReceiving.addTransition(null, branchCheckResponseLength, null, null);
            // A usable length reports the response; a short one adopts the block size and reports
            // code 27.
            branchCheckResponseLength.addBranch(mResponseLengthCheck, waitWlCommand, wlResponseListener, null, changeMtuDefault, null, null);
            changeMtuDefault.addTransition(null, null, waitWlCommand, wlBlockSizeChangedListener, null);
            // Reached from the send timer: another send while retries remain, otherwise a timeout
            // report.
            branchRetryWlCommand.addBranch(hasMorePackets, wlCommandSending, null, null, waitWlCommand, wlTimeoutListener, null);

            // Leaves CHECKING_SYS_COM on a successful notification result or through the eventless
            // transition.
            checkingSysCom.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, sysCommandSending, null, null);
            checkingSysCom.addTransition(null, sysCommandSending, null, null);
            // A reply on the use check characteristic completes a system command; a failed write
            // aborts it.
            sysCommandSending.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", mUuidUseCheck, waitWlCommand, sysResponseListener, null);
            sysCommandSending.addTransition("EVT_ON_WRITE_CHARACTERISTIC", mNullResponseCheck, waitWlCommand, sysFailListener, null);
            branchRetrySysCommand.addBranch(hasMoreCommands, sysCommandSending, null, null, waitWlCommand, sysTimeoutListener, null);

            // Each successful write re-enters WRITING_COM_OUT, whose entry action writes the next
            // block.
            writingComOut.addTransition("EVT_ON_WRITE_CHARACTERISTIC", mValidResponseCheck, writingComOut, null, null);

            // Blocks arriving while waiting are stored; once the last needed block is present the
            // completeness check runs.
            receivingComIn.addTransition(null, mLastBlockCheck, branchReadCompleted, null, null);
            receivingComIn.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", mComInUuidCheck, null, wlBlockStoreListener, null);
            // Incomplete sets go to READING_MISS_COM_IN, which re-reads one missing block at a
            // time.
            branchReadCompleted.addBranch(mBlockComInCheck, endWlCommandReceiving, null, null, readingMissComIn, null, null);
            readingMissComIn.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", mComInUuidCheck, branchReadCompleted, wlBlockStoreListener, null);

            // Reading ends when no keys remain or a read request failed; each device information
            // result re-enters the state to request the next key.
            readingDeviceInformation.addTransition(deviceNameCondition, endGetDeviceDetails, null, null);
            readingDeviceInformation.addTransition(deviceDetailCondition, endGetDeviceDetails, null, null);
            readingDeviceInformation.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", deviceInfoCondition, readingDeviceInformation, onDeviceInfoReceived, null);

            // Each confirmation step's timer targets its own state, giving one attempt per
            // mSystemTimeout until the retry action cancels at the limit.
            confirmingEncryption.addTimer(null, confirmingEncryption, null, mSystemTimeout, mSystemTimeout, mEventResultListener, "TIMEOUT_SYSTEM_COM");
            registeringUser.addTimer(null, registeringUser, null, mSystemTimeout, mSystemTimeout, mEventResultListener, "TIMEOUT_SYSTEM_COM");
            authenticatingUser.addTimer(null, authenticatingUser, null, mSystemTimeout, mSystemTimeout, mEventResultListener, "TIMEOUT_SYSTEM_COM");
            // Single deadline for SETTING_WL, running cancelTimeoutAction with no target state.
            settingWl.addTimer(null, null, cancelTimeoutAction, mPreparationTimeout, null, mEventResultListener, "TIMEOUT_SETTING_WL");
            // A send timeout is counted in lastMillis and goes to the retry branch.
            writingComOut.addTimer(null, branchRetryWlCommand, descriptorWriteAction, mPendingTimeout, null, mEventResultListener, "TIMEOUT_WL_COMMAND_SENDING");
            // A receive timeout goes to READING_MISS_COM_IN to re-read missing blocks.
            receivingComIn.addTimer(null, readingMissComIn, null, mCommandReceivingTimeout, null, mEventResultListener, "TIMEOUT_WL_COMMAND_RECEIVING");
            // A system command send timeout goes to its retry branch.
            writingSystemCom.addTimer(null, branchRetrySysCommand, null, mCommandTimeout, null, mEventResultListener, "TIMEOUT_SYS_COMMAND_SENDING");
            // Resends the use check command every 1000 by entering USE_CHECKING again.
            useChecking.addTimer(null, useChecking, null, mDefaultTimeout, null, mEventResultListener, "TIMEOUT_USE_CHECK_COMMAND_SENDING");

            // Started only after every state, transition and timer above is registered.
            stateMachine.start();
        }
        return stateMachine;
    }

    static int resetDataCount(OhqSession session) {
        session.mDataCount = 0;
        return 0;
    }

    /**
     * Number of characteristics needed for the length given in the first byte of the
     * first characteristic's value, limited to the number of characteristics.
     */
    static int calculateUsedCharacteristicCount(OhqSession session) {
        // Counts the response blocks the length byte needs, assuming each block is as long as the
        // first; without a first block the count is 1. Length 40 with a 16-byte first block gives
        // (40 - 1) / 16 + 1 = 3, capped at the number of response characteristics; length 16 gives
        // 1.
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        byte[] value = session.characteristicValues.get(session.characteristicUuids[0]);
        int count = value != null && value.length != 0
                ? Math.min((DataConvert.byteToUnsignedInt(value[0]) - 1) / value.length + 1, session.characteristicUuids.length)
                : 1;
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
        return count;
    }

    /**
     * Returns the value stateChangeHandler last set: 0 before any top state is entered, then 1 to
     * 4.
     */
    @Override
    public int getStatus() {
        DebugLog.eLogKind kind = DebugLog.eLogKind.SE;
        (new Object[1])[0] = deviceState;
        return deviceState;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name) {
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        SharedPreferences preferences = null;
        if (name == null) {
            return null;
        }
        Context currentContext = context;
        // Without a context the result is null.
        SharedPreferences result = currentContext != null ? currentContext.getSharedPreferences(name, Context.MODE_PRIVATE) : preferences;
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
        return result;
    }

    @Override
    public BaseValue buildCommand(int command, int offset, int length) {
        return buildDataCommand(command, null, offset, length);
    }

    /**
     * Requests a connection (CMD_CONNECT).
     *
     * @param type
     *            Pattern value; 0 is passed as 0, anything else as 1.
     * @param data
     *            A byte array.
     * @param size
     *            data length
     * @param option
     *            Applicable option.
     * @return A result.
     */
    @Override
    public BaseValue buildDataCommand(final int type, final byte[] data, final int size,
            final int option)
    {
        eLogKind enterKind = eLogKind.S;
        OhqLog.logTrace(logTag, eLogKind.M, "(", type, ", ", DataConvert.bytesToHex(data), ", ", size, ", ", option, ")");
        OhqLog.logTrace(logTag, eLogKind.M, "Param : ", settings);

        // Arguments reach onConnectRequest in this order: type reduced to 0 or 1, data as the
        // device key, size as the connection mode checkState, option as the robust flag.
        int cnctType = (0 == type) ? 0 : 1;

        BaseValue result;
        // Accepted only in DISCONNECTED; otherwise the result is code 12.
        if (true == sendEvent("CMD_CONNECT", cnctType, data, size, option))
        {
            result = ServiceFlagsLow.create(0);
        }
        else
        {
            OhqLog.logNotice(logTag, eLogKind.M, "can not call");
            result = ServiceFlagsLow.create(12);
        }
        eLogKind exitKind = eLogKind.E;
        return result;
    }

    /**
     * Sets the device parameters (CMD_SET_DEVICE_PARAMETER).
     *
     * @param bundle
     *            The params of device.
     * @return A result.
     */
    @Override
    public BaseValue buildBundleCommand(final Bundle bundle)
    {
        // Applied through bondHandler in DISCONNECTED or CONNECTED; in other states the result is
        // code 12.
        eLogKind enterKind = eLogKind.S;
        BaseValue result;

        if (true == sendEvent("CMD_SET_DEVICE_PARAMETER", bundle))
        {
            result = ServiceFlagsLow.create(0);
        }
        else
        {
            result = ServiceFlagsLow.create(12);
        }
        eLogKind exitKind = eLogKind.E;
        return result;
    }

    /**
     * Sends a system command (CMD_SEND_SYS_COMMAND).
     *
     * @param command
     *            The command object.
     * @return The result value.
     */
    @Override
    public BaseValue processCommand(final CommandFrame command)
    {
        // Rejects a null command or command data with code 8 and data over 20 bytes with code 1
        // before any event is issued.
        eLogKind enterKind = eLogKind.S;

        /** Argument check. */
        if ( (null == command) || (null == command.getCommandData()) )
        {
            OhqLog.logNotice(logTag, eLogKind.M, "argument is null");
            return ServiceFlagsLow.create(8);
        }
        else if (20 < command.getCommandData().length)
        {
            OhqLog.logFine(logTag, eLogKind.M, "ohqSysCommand request size is too long");
            return ServiceFlagsLow.create(1);
        }
        Object[] logArgs = {"request = 0x", DataConvert.bytesToHex(command.getCommandData())};
        BaseValue result;
        if (true == notifyEvent("CMD_SEND_SYS_COMMAND", command))
        {
            result = ServiceFlagsLow.create(0);
        }
        else
        {
            // commSession exists here because notifyEvent built the state machine. An active WLP
            // mode that did not accept the command gives code 6, any other state 12.
            if (true == commSession.isActive())
            {
                OhqLog.logNotice(logTag, eLogKind.M, "communication busy");
                result = ServiceFlagsLow.create(6);
            }
            else
            {
                OhqLog.logNotice(logTag, eLogKind.M, "illegal mode");
                result = ServiceFlagsLow.create(12);
            }
        }
        eLogKind exitKind = eLogKind.E;
        return result;
    }

    /**
     * Sends a WL command (CMD_SEND_WL_COMMAND).
     *
     * @param command
     *            The command object.
     * @return The result value.
     */
    @Override
    public BaseValue processFrame(final OhqFrame command)
    {
        eLogKind enterKind = eLogKind.S;

        /** Argument check. */
        if (null == command)
        {
            OhqLog.logNotice(logTag, eLogKind.M, "ohqWlCommad is null");
            return ServiceFlagsLow.create(8);
        }
        else if (null == command.getRequestData())
        {
            OhqLog.logNotice(logTag, eLogKind.M, "ohqWlCommad request is null");
            return ServiceFlagsLow.create(8);
        }
        else if ((null != this.serviceUuids) && (this.getConnectionState() < command.getRequestData().length))
        {
            // The length check is skipped while serviceUuids is still null, because
            // getConnectionState needs it.
            OhqLog.logFine(logTag, eLogKind.M, "ohqWlCommad request is long " + command.getRequestData().length);
            return ServiceFlagsLow.create(1);
        }
        Object[] logArgs = {"request = 0x", DataConvert.bytesToHex(command.getRequestData())};
        BaseValue result;
        // Code 0 means the frame was queued in WLP_MODE; the outcome arrives later through the
        // ResponseCallback.
        if (true == notifyEvent("CMD_SEND_WL_COMMAND", command))
        {
            result = ServiceFlagsLow.create(0);
        }
        else
        {
            if (true == commSession.isActive())
            {
                OhqLog.logNotice(logTag, eLogKind.M, "communication busy");
                result = ServiceFlagsLow.create(6);
            }
            else
            {
                OhqLog.logNotice(logTag, eLogKind.M, "illegal mode");
                result = ServiceFlagsLow.create(12);
            }
        }
        eLogKind exitKind = eLogKind.E;
        return result;
    }

    /**
     * Requests the device details (CMD_GET_DEVICE_DETAILS).
     *
     * @param callback
     *            The callback.
     * @param list
     *            The list of strings.
     * @return A result.
     */
    @Override
    public BaseValue buildListCommand(final BundleCallback callback, final ArrayList<String> list)
    {
        eLogKind enterKind = eLogKind.S;
        BaseValue result;

        // Accepted in STP_MODE and in WAIT_WL_COMMAND; the collected values arrive through the
        // BundleCallback.
        boolean isIssued = notifyEvent("CMD_GET_DEVICE_DETAILS", new Object[]{callback, list});
        if (true == isIssued)
        {
            result = ServiceFlagsLow.create(0);
        }
        else
        {
            OhqLog.logNotice(logTag, eLogKind.M, "illegal call");
            result = ServiceFlagsLow.create(12);
        }
        eLogKind exitKind = eLogKind.E;
        return result;
    }

    /**
     * Requests cancelling the connection (CMD_CONNECT_CANCEL).
     *
     * @param comment
     *            The reason passed on; a result of 0 is used when null.
     * @return A result.
     */
    @Override
    public BaseValue processResult(final BaseValue comment)
    {
        OhqLog.logTrace(logTag, eLogKind.S, comment);
        BaseValue result;
        // A null reason is replaced by code 0; the event is accepted in CONNECTING and CONNECTED.
        boolean isIssued = sendEvent("CMD_CONNECT_CANCEL",
                (null == comment) ? ServiceFlagsLow.create(0) : comment);
        if (isIssued)
        {
            result = ServiceFlagsLow.create(0);
        }
        else
        {
            OhqLog.logNotice(logTag, eLogKind.M, "can not call");
            result = ServiceFlagsLow.create(12);
        }
        OhqLog.logTrace(logTag, eLogKind.E, result);
        return result;
    }

    /**
     * Reads a characteristic (EVT_READ_CHARACTERISTIC).
     *
     * @param characteristic
     *            The characteristic.
     * @return A result.
     */
    @Override
    public BaseValue buildCharacteristicCommand(final GattCharacteristicWrapper characteristic)
    {
        eLogKind enterKind = eLogKind.S;
        BaseValue result;

        // Accepted only in STP_MODE; code 0 means the state machine took the request, not that the
        // read succeeded.
        boolean isIssued = notifyEvent("EVT_READ_CHARACTERISTIC", characteristic);
        if (isIssued)
        {
            result = ServiceFlagsLow.create(0);
        }
        else
        {
            OhqLog.logFine(logTag, eLogKind.M, "illegal call");
            result = ServiceFlagsLow.create(12);
        }
        eLogKind exitKind = eLogKind.E;
        return result;
    }

    /**
     * Sets the notification of a characteristic (EVT_SET_NOTIFICATION).
     *
     * @param characteristic
     *            The characteristic.
     * @param flagSet
     *            Whether the notification is enabled.
     * @return A result.
     */
    @Override
    public BaseValue buildCharacteristicFlagCommand(
            final GattCharacteristicWrapper characteristic,
            final boolean flagSet)
    {
        eLogKind enterKind = eLogKind.S;
        BaseValue result;

        // flagSet is boxed as a Boolean, matching notifyBooleanResultAction's argument check.
        boolean isIssued = notifyEvent("EVT_SET_NOTIFICATION", new Object[]{characteristic, flagSet});

        if (isIssued)
        {
            result = ServiceFlagsLow.create(0);
        }
        else
        {
            OhqLog.logFine(logTag, eLogKind.M, "illegal call");
            result = ServiceFlagsLow.create(12);
        }
        eLogKind exitKind = eLogKind.E;
        return result;
    }

    /**
     * Writes a characteristic (EVT_WRITE_CHARACTERISTIC).
     *
     * @param characteristic
     *            The characteristic.
     * @param writeData
     *            The write data.
     * @param writeLength
     *            The size of data.
     * @return A result.
     */
    @Override
    public BaseValue buildCharacteristicDataCommand(
            final GattCharacteristicWrapper characteristic,
            final byte[] writeData,
            final int writeLength)
    {
        eLogKind enterKind = eLogKind.S;
        BaseValue result;

        // writeLength is boxed as an Integer for notifyCharacteristicLengthAction's argument
        // check.
        boolean isIssued = notifyEvent("EVT_WRITE_CHARACTERISTIC", characteristic, writeData, writeLength);

        if (isIssued)
        {
            result = ServiceFlagsLow.create(0);
        }
        else
        {
            OhqLog.logFine(logTag, eLogKind.M, "illegal call");
            result = ServiceFlagsLow.create(12);
        }
        eLogKind exitKind = eLogKind.E;
        return result;
    }

    /**
     * Sets the list and registers the broadcast receivers.
     *
     * @param commandList
     *            The list.
     */
    @Override
    public void setErrors(final ArrayList<ErrorInfo> commandList)
    {
        // Replaces the watch list and registers both receivers again; disconnectHandler
        // unregisters them, so this must be called for each connection that should forward alerts.
        eLogKind enterKind = eLogKind.S;
        synchronized (this)
        {
            this.commandList = commandList;
        }
        eLogKind registerKind = eLogKind.S;

        // context must be non-null. Any earlier registration of both receivers is removed first,
        // so each receiver is registered only once.
        unregisterReceivers(this);
        this.context.registerReceiver(phoneStateReceiver, this.mPhoneFilter);
        LocalBroadcastManager.getInstance(this.context).registerReceiver(notificationReceiver, this.eventFilter);
        eLogKind exitKind = eLogKind.E;
    }

    /**
     * Sets callback listener.
     *
     * @param listener
     *            The callback.
     */
    @Override
    public void setCallback(final PacketCallback listener)
    {
        // The lock matches the one stateChangeHandler's runnable takes, so a listener change waits
        // for a callback in progress.
        eLogKind enterKind = eLogKind.S;
        synchronized (this.callbackLock)
        {
            this.connectionListener = listener;
        }
        eLogKind exitKind = eLogKind.E;
    }

    /**
     * Sets the callback event.
     * @param listener The callback event.
     */
    @Override
    public void setStreamListener(final DataCallback listener)
    {
        // The lock matches the one notifyDataSentAction's runnable takes.
        synchronized (this.callbackLock2)
        {
            this.callback = listener;
        }
    }

    @Override
    public void setExtendedCallback(final GattCallback listener)
    {
        // Listener for STP-mode results; its lock is the one every STP runnable takes.
        eLogKind enterKind = eLogKind.S;
        synchronized (this.deviceCallbackLock)
        {
            this.characteristicListener = listener;
        }
        eLogKind exitKind = eLogKind.E;
    }

    /**
     * Sets the state listener.
     *
     * @param listener
     *            The listener.
     */
    @Override
    public void setConnectionListener(final StateListener listener)
    {
        // Listener for system command outcomes, guarded by the lock that sysResponseListener,
        // sysTimeoutListener and sysFailListener take.
        eLogKind enterKind = eLogKind.S;
        synchronized (this.listenerLock)
        {
            this.encryptionListener = listener;
        }
        eLogKind exitKind = eLogKind.E;
    }

    /**
     * Sets callback listener.
     *
     * @param listener
     *            The callback.
     */
    @Override
    public void setExtendedListener(final ResponseCallback listener)
    {
        // Listener for WL frame outcomes, guarded by the lock the four WL report runnables take.
        eLogKind enterKind = eLogKind.S;
        synchronized (this.notifyLock)
        {
            this.notifyCallback = listener;
        }
        eLogKind exitKind = eLogKind.E;
    }

    /**
     *  Gets the services of the device.
     *
     * @param uuids
     *            List of UUID.
     * @return The services.
     */
    @Override
    public GattService[] getServices(final UUID[] uuids)
    {
        eLogKind enterKind = eLogKind.S;
        GattService[] result = this.bleDevice.getServices(uuids);
        eLogKind exitKind = eLogKind.E;
        return result;
    }

    /**
     *  Gets the address of the device.
     *
     * @return A address.
     */
    @Override
    public String getName()
    {
        // Returns the device address, which is also the cache key in getInstance.
        String result = this.bleDevice.getAddress();
        eLogKind enterKind = eLogKind.SE;
        return result;
    }

    /**
     *  Gets this instance as OhqConnection.
     *
     * @return The OhqConnection.
     */
    @Override
    public OhqConnection getConnection()
    {
        // Both interface views returned by getConnection and getExtendedCommand are this same
        // session.
        eLogKind enterKind = eLogKind.SE;
        return this;
    }

    /**
     *  Gets this instance as ExtendedCommand.
     *
     * @return The ExtendedCommand.
     */
    @Override
    public ExtendedCommand getExtendedCommand()
    {
        eLogKind enterKind = eLogKind.SE;
        return this;
    }

    /**
     *  Clears the command list (CMD_CLEAR_COMMAND_LIST).
     *
     * @return A result.
     */
    @Override
    public BaseValue clearCommandList()
    {
        eLogKind enterKind = eLogKind.S;

        BaseValue result;
        // This posts CMD_CLEAR_COMMAND_LIST with no arguments and reports only whether the event
        // was accepted.
        boolean isIssued = notifyEvent("CMD_CLEAR_COMMAND_LIST");

        if(isIssued)
        {
            result = ServiceFlagsLow.create(0);
        }
        else
        {
            OhqLog.logFine(logTag, eLogKind.M, "illegal call");
            result = ServiceFlagsLow.create(12);
        }
        eLogKind exitKind = eLogKind.E;
        return result;
    }

    /**
     *  Gets the maximum request length: blockLength times the number of
     *  serviceUuids, rounded down to an even number.
     *
     * @return The maximum request length.
     */
    @Override
    public int getConnectionState()
    {
        eLogKind enterKind = eLogKind.S;
        // With 16-byte blocks over 4 characteristics the limit is 64 bytes; 23-byte blocks over 3
        // give 69, rounded down to 68. serviceUuids must be set, which only onConnectRequest does,
        // for modes 1 and 3.
        final int maxPayload = this.blockLength * this.serviceUuids.length;
        final int paddingUnit = 2;
        final int result = maxPayload - (maxPayload % paddingUnit);
        eLogKind exitKind = eLogKind.E;
        return result;
    }

}
