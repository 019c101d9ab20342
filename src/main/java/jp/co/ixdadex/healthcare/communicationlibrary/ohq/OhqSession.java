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
import ext.comm.base.lib.core.ble.BleClient;
import ext.comm.base.lib.core.ble.BleDevice;
import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt.GattDescriptorWrapper;
import ext.comm.base.lib.core.ble.callback.ConnectionStateCallback;
import ble.callback.GattOperationCallback;
import app.ble.gatt2.GattUuids;
import app.ble.gatt2.GattUuids2;
import statemachine.EventStateMachine;
import statemachine.InitialState;
import action.Action;
import ext.comm.base.lib.json.JsonBuilder;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.BundleCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.DataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.GattCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.PacketCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.callback.ResponseCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.StateListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.ServiceFlagsLow;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.InstanceCache;

/**
 * One session per BLE device. It forwards watched phone, SMS and status bar alerts to the device,
 * turns BLE connection changes into state machine events, and keeps per-connection settings and
 * statistics.
 */
@SuppressWarnings("all")
public class OhqSession
    implements ExtendedCommand, OhqConnection {
    
    private static final String TAG;

    private static final InstanceCache<String, OhqSession> INSTANCES;

    private static final Bundle DEFAULT_SETTINGS;
    
    private String logTag;
    
    private Handler handler;
    
    private BaseValue lastResult;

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
        // Only the first commandList entry whose message equals the action (ignoring case) is
        // used. A null action or a null commandList sends nothing.
        @Override
        public final void onReceive(Context paramContext, Intent paramIntent) {
        	DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.S, "onReceive");
        	NewAlert alert = null;
        	String action = paramIntent.getAction();
        	DebugLog.vl(OhqSession.this.logTag, DebugLog.eLogKind.M, "action:", action);
        	synchronized (OhqSession.this) {
        		if ((OhqSession.this.commandList != null) && (action != null)) {
        			for (ErrorInfo errorInfo : OhqSession.this.commandList) {
        				if (action.equalsIgnoreCase(errorInfo.getMessage())) {
        					switch (action) {
                			case "android.intent.action.PHONE_STATE":
                				// The state stored from the previous broadcast is passed in before
                				// it is overwritten, so the alert can compare the old and new
                				// phone state. lastPhoneState only changes when PHONE_STATE is a
                				// watched action.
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
        					// This leaves the loop after the first matching entry, even when the
        					// switch built no alert for that action.
        					break;
        				}
        			}
        		}
        	}
            // The alert is built under the session lock but sent after the lock is released, so
            // the BLE write does not hold the lock.
            if (alert != null) { // forward the alert to the device
            	DebugLog.vl(OhqSession.this.logTag, DebugLog.eLogKind.M, "sendNotification");
            	OhqSession.this.bleClient.sendNotification(GattUuids2.uartService, GattUuids.gattUuidDd,
            			alert.toBytes(), OhqSession.this.bleDevice);
            }         
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.E, "onReceive");
        }
    };
    
    /** event filter */
    private IntentFilter eventFilter = new IntentFilter();
    
    /** BroadcastReceiver for status bar notifications */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context paramContext, Intent paramIntent) {
        	DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.S, "onReceive");
            // A broadcast without a StatusBarNotification or without a package name is dropped
            // before the lock is taken.
            StatusBarNotification statusBarNotification = (StatusBarNotification) paramIntent
                    .getParcelableExtra("statusBarNotification");
            if (statusBarNotification == null) {
            	OhqLog.v(OhqSession.this.logTag, "mNotificationServiceReceiver",
            			DebugLog.eLogKind.M, "StatusBarNotification is null");
                return;
            }
            String packageName = statusBarNotification.getPackageName();
            if (packageName == null) {
            	OhqLog.v(OhqSession.this.logTag, "mNotificationServiceReceiver",
            			DebugLog.eLogKind.M, "packageName is null");
                return;
            }
        	DebugLog.vl(OhqSession.this.logTag, DebugLog.eLogKind.M, "packageName:", packageName);
        	NewAlert alert = null;
        	synchronized (OhqSession.this) {
        		// The first entry whose message equals the package name (ignoring case) decides
        		// the alert. Later duplicates are ignored.
        		for (ErrorInfo errorInfo : OhqSession.this.commandList) {
        			if (packageName.equalsIgnoreCase(errorInfo.getMessage())) { 
        				alert = NewAlert.fromNotification(statusBarNotification, errorInfo);
        				break;
        			}
        		}
        	}
        	if (alert != null) { // forward the alert to the device
            	DebugLog.vl(OhqSession.TAG, DebugLog.eLogKind.M, "sendNotification");
            	OhqSession.this.bleClient.sendNotification(GattUuids2.uartService, GattUuids.gattUuidDd,
            			alert.toBytes(), OhqSession.this.bleDevice);
        	}
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.E, "onReceive");
        }
    };

    /** android context */
    private Context context = null;
	
    /** BLE device */
    private BleDevice bleDevice = null;

    /** BLE client */
    private BleClient bleClient = null;
    
    private PacketCallback connectionListener = null;

    private Object callbackLock = new Object();
    
    private GattCallback characteristicListener = null;

    private Object deviceCallbackLock = new Object();
    
    private ResponseCallback notifyCallback = null;

    private Object notifyLock = new Object();
    
    private StateListener encryptionListener = null;
    
    private Object listenerLock = new Object();
    
    private BundleCallback otherCallback = null;

    private DataCallback callback = null;

    private Object callbackLock2 = new Object();

    /** callback from ble to library */
    private ConnectionStateCallback stateListener = new ConnectionStateCallback() {

        @Override
        public final void onResponse(int oldState, int newState, int status,
                                     BaseValue result) {
            DebugLog.method(logTag, DebugLog.eLogKind.S, "onResponse");
            DebugLog.vl(logTag, DebugLog.eLogKind.M,
            		"oldState:", oldState, ", newState:", newState,
            		", event:", status + ", error:", result);
            // 48, 32, 16 and 64 map to connected, connecting, disconnected and disconnecting. Any
            // other newState raises no event.
            switch (newState) {
    		case 48:
    			// connected
    			issueEventFor(OhqSession.this, "EVT_BLE_CONNECTED", new Object[] { result });
    			break;
    		case 32:
    			// connecting
    			issueEventFor(OhqSession.this, "EVT_BLE_CONNECTING", new Object[] { result });
    			break;
    		case 16:
    			// disconnected
    			issueEventFor(OhqSession.this, "EVT_BLE_DISCONNECTED", new Object[] { result });
    			break;
    		case 64:
    			// Disconnecting
    			issueEventFor(OhqSession.this, "EVT_BLE_DISCONNECTING", new Object[] { result });
    			break;
            }
            DebugLog.method(logTag, DebugLog.eLogKind.E, "onResponse");
        }
    };
    
    /** callback from ble to library */
    private GattOperationCallback characteristicListener2 = new GattOperationCallback() {
    	
    	@Override
    	public void onReadResult(int mtu, BaseValue result) {
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.S, "onMtuChanged");
            // The first argument is raised as the MTU value of EVT_ON_MTU_CHANGED.
            notifyEventFor(OhqSession.this, "EVT_ON_MTU_CHANGED", new Object[] { mtu, result });
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.E, "onMtuChanged");
    	}

        @Override
        public void onConnect(GattCharacteristicWrapper characteristic, BaseValue result) {
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.S, "onWrite");
            notifyEventFor(OhqSession.this, "EVT_ON_WRITE_CHARACTERISTIC", new Object[] { characteristic, result });
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.E, "onWrite");
        }

        @Override
        public void onWrite(GattCharacteristicWrapper characteristic, byte[] value, BaseValue result) {
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.S, "onChanged");
            boolean ohqUseCheckFlag = false;
            // Settings are read under their own lock because bondHandler and disconnectHandler
            // replace their contents.
            synchronized (OhqSession.this.settings) {
                ohqUseCheckFlag = OhqSession.this.settings.getBoolean("ohqUseCheckFlag", false);
            }
            // This relies on short-circuiting. When ohqUseCheckFlag is false the check event is
            // never raised and the change is always passed on. When it is true, the change is
            // passed on only if notifyEvent returns false.
            if (!ohqUseCheckFlag || !notifyEvent("EVT_CHECK_OTHER_APP_CONNECTING", characteristic, value, result)) {
                notifyEventFor(OhqSession.this, "EVT_ON_CHARACTERISTIC_CHANGED", new Object[] { characteristic, value, result });
            }
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.E, "onChanged");
        }

        @Override
        public void onSend(GattDescriptorWrapper descriptor, BaseValue result) {
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.S, "onWriteDescriptor");
            notifyEventFor(OhqSession.this, "EVT_ON_WRITE_DESCRIPTOR", new Object[] { descriptor, result });
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.E, "onWriteDescriptor");
        }

        @Override
        public void onSendData(GattDescriptorWrapper descriptor, byte[] value, BaseValue result) {
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.S, "onDescriptorChanged");
            notifyEventFor(OhqSession.this, "EVT_ON_DESCRIPTOR_CHANGED", new Object[] { descriptor, value, result });
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.E, "onDescriptorChanged");
        }

		@Override
		public void onDisconnect(GattCharacteristicWrapper characteristic, BaseValue result) {
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.S, "onSetNotification");
            notifyEventFor(OhqSession.this, "EVT_ON_SET_NOTIFICATION", new Object[] { characteristic, result });
            DebugLog.method(OhqSession.this.logTag, DebugLog.eLogKind.E, "onSetNotification");
		}
    };

    private int deviceState = 0;
    /**
     * Code 0 is the starting reason. connectHandler restores it for each new connection.
     */
    private BaseValue cancelReason = ServiceFlagsLow.create(0);
    private SessionData statistics = null;

    /**
     * Each session works on its own deep copy, so changes made by bondHandler never reach the
     * shared defaults.
     */
    private Bundle settings = BundleUtils.deepCopy(OhqSession.DEFAULT_SETTINGS);

    private EventStateMachine argumentChecker = null;

    private InitialState disconnectedState = null;
    private InitialState connectingState = null;
    private InitialState connectedState = null;
    private InitialState disconnectingState = null;

    private InitialState commSession = null;

    private InitialState currentStateDevice = null;

    private byte[] deviceKey = null;
    private int checkState = 2;

    private ArrayList<CommandFrame> commandQueue = new ArrayList<CommandFrame>();
    private CommandFrame currentCommand = null;
    private int retryCount = 0;

    private ArrayList<OhqFrame> packetList = new ArrayList<OhqFrame>();
    private OhqFrame currentPacket = null;
    private int packetIndex = 0;
    private Map<UUID, byte[]> readValues = new HashMap<UUID, byte[]>();
    private Map<UUID, byte[]> characteristicValues = new HashMap<UUID, byte[]>();

    private int blockLength = 16;

    private byte[] mUseCheckData = null;
    private int mDataCount = 0;

    private UUID[] serviceUuids = null;
    private UUID[] characteristicUuids = null;

    /**
     * Maps the state machine's current state to deviceState 1 to 4 and reports changes to
     * connectionListener.
     */
    private Action stateChangeHandler = new Action() {
        @Override
        public final void execute(final Object event, Object... args) {
            DebugLog.method(logTag, DebugLog.eLogKind.S, "stateChangeHandler");
            final int previousState = deviceState;
            InitialState targetState = null;
            // If none of the four states is current, deviceState stays unchanged and
            // currentStateDevice becomes null. The next call then reports nothing.
            if (disconnectedState.isCurrent()) {
            	targetState = disconnectedState;
                deviceState = 1;
            } else if (connectingState.isCurrent()) {
            	targetState = connectingState;
                deviceState = 2;
            } else if (connectedState.isCurrent()) {
            	targetState = connectedState;
                deviceState = 3;
            } else if (disconnectingState.isCurrent()) {
            	targetState = disconnectingState;
                deviceState = 4;
            }
            // Nothing is reported on the first call, while currentStateDevice is still null, or
            // when the state has not changed. That call only records the state.
            if ((currentStateDevice != null) && (targetState != null)
            		&& (currentStateDevice != targetState)) {
            	// The states are captured as finals, so later transitions do not change what this
            	// post reports. cancelReason, however, is read when the runnable runs.
            	final int currentState = deviceState;
            	OhqLog.w(logTag, "notifyState", DebugLog.eLogKind.M,
            			currentState, " <- ", previousState);
            	handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is called on the handler's thread while holding
                        // callbackLock.
                        synchronized (callbackLock) {
                            if (connectionListener != null) {
                            	connectionListener.onPacket(previousState,
                            			currentState, 1,
                            			cancelReason);
                            } else {
                            	OhqLog.d(logTag, "notifyState", DebugLog.eLogKind.M,
                            			"mOnDeviceStateChangeCallback is null");
                            }
                        }
                    }
                });
            }
            currentStateDevice = targetState;
            DebugLog.method(logTag, DebugLog.eLogKind.E, "stateChangeHandler");
        }

    };

    /** applies device parameters to the session settings and the device */
    private Action bondHandler = new Action() {
        @Override
        public final void execute(final Object event, Object... args) {
            DebugLog.method(logTag, DebugLog.eLogKind.S, "bondHandler");
            // Nothing is applied unless the arguments pass the single-Bundle check.
            if (!EventStateMachine.checkArgs(new Class[] { Bundle.class }, args)) {
                return;
            }
            Bundle extras = (Bundle) args[0];

            // The key is removed from the caller's bundle itself, so neither the settings nor the
            // device parameters see it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // the MTU size is not applied below Android 5.0
                extras.remove("ohqMtuSize");
            }

            synchronized (settings) {
                // Only keys that already exist in settings are copied, so unknown keys never enter
                // the settings. The full bundle still goes to the device below.
                settings.putAll(BundleUtils.retainKeys(extras, settings.keySet()));
            }

            bleDevice.setDeviceParameter(extras);

            DebugLog.vl(logTag, DebugLog.eLogKind.M, settings);
            DebugLog.method(logTag, DebugLog.eLogKind.E, "bondHandler");
        }

    };

    /** starts broadcast detection and resets the session statistics */
    private Action connectHandler = new Action() {
        @Override
        public final void execute(final Object event, Object... args) {
            DebugLog.method(logTag, DebugLog.eLogKind.S, "connectHandler");

            // Both detection types are registered per address. disconnectHandler unregisters the
            // same pair.
            OHQAppDetector.getInstance(context).register(bleDevice.getAddress(), OHQAppDetector.DetectionType.BROADCAST_ACTION_UUID);
            OHQAppDetector.getInstance(context).register(bleDevice.getAddress(), OHQAppDetector.DetectionType.BROADCAST_ACL_CONNECTED);

            // The reason and statistics are reset for every connection. The statistics object
            // created here is the one disconnectHandler reports from.
            cancelReason = ServiceFlagsLow.create(0);
            statistics = new SessionData();
            resetSession(OhqSession.this);

            DebugLog.method(logTag, DebugLog.eLogKind.E, "connectHandler");
        }
    };

    /** reports the session statistics, stops broadcast detection and restores the default settings */
    private Action disconnectHandler = new Action() {
        @Override
        public final void execute(final Object event, Object... args) {
            DebugLog.method(logTag, DebugLog.eLogKind.S, "disconnectHandler");

        	// The session is released before the statistics are gathered and the detection is
        	// stopped.
        	releaseSession(OhqSession.this);

            // remember the device address
            OHQAppDetector appDetector = OHQAppDetector.getInstance(context);
            String address = bleDevice.getAddress();
            // Device info is saved only the first time an address is seen, so existing counters
            // are not overwritten here.
            if (address != null && !appDetector.deviceAddresses.contains(address)) {
                appDetector.saveDeviceInfo(new OHQAppDetector.DeviceInfo(address));
            }

            OHQAppDetector.DeviceInfo deviceInfo = OHQAppDetector.getInstance(context).loadDeviceInfo(bleDevice.getAddress());
            // Statistics are attached only when there is a reason object to carry them and stored
            // info exists for the address.
            if (cancelReason != null && deviceInfo != null) {
                OhqLog.w(logTag, "finalize", DebugLog.eLogKind.M,
                                "broadcast detected : (actionUuid:", deviceInfo.actionUuidCount,
                        ", aclConnected:", deviceInfo.aclConnectedCount);
                // ACL-connected counts go to sentCount and action-UUID counts go to receivedCount.
                // The JSON keys below follow the same pairing.
                statistics.counters.sentCount = deviceInfo.aclConnectedCount;
                statistics.counters.receivedCount = deviceInfo.actionUuidCount;

                // attach the session statistics to the result
                BaseValue result = cancelReason;
                SessionData sessionData = statistics;
                JsonBuilder ohqJson = new JsonBuilder();
                Bundle params = new Bundle();
                Bundle settingParams = sessionData.settingParams;
                if (settingParams != null) {
                    params.putAll(settingParams);
                }
                Bundle deviceParams = sessionData.deviceParams;
                // Device parameters are merged after the setting parameters, so on a shared key
                // the device value wins.
                if (deviceParams != null) {
                    params.putAll(deviceParams);
                }
                // "param" is left out when both bundles are null or empty.
                if (params.size() > 0) {
                    ArrayList list = DataConvert.toKeyValueList(params, "key", "value");
                    ohqJson.put(Arrays.asList(list.toArray()).toArray(new JsonBuilder[list.size()]), "param");
                }
                ohqJson.put(sessionData.version, "version");
                OhqLog.w(SessionData.TAG, DebugLog.eLogKind.M, "ohq.version is ", sessionData.version, ".");
                SessionData.Counters counters = sessionData.counters;
                JsonBuilder peripheralJson = new JsonBuilder();
                peripheralJson.put(counters.sentCount, "cntAclConnected");
                peripheralJson.put(counters.receivedCount, "cntActionUuid");
                ohqJson.put(peripheralJson, "peripheral");
                SessionData.CommandCounters commandStats = sessionData.commandStats;
                JsonBuilder commandJson = new JsonBuilder();
                commandJson.put(commandStats.requestCount, "requestCnt");
                OhqLog.w(SessionData.TAG, DebugLog.eLogKind.M, "ohq.wlCommand.requestCnt is ", commandStats.requestCount, ".");
                commandJson.put(commandStats.responseCount, "responseCnt");
                OhqLog.w(SessionData.TAG, DebugLog.eLogKind.M, "ohq.wlCommand.responseCnt is ", commandStats.responseCount, ".");
                commandJson.put(commandStats.timeoutCount, "timeoutCnt");
                OhqLog.w(SessionData.TAG, DebugLog.eLogKind.M, "ohq.wlCommand.timeoutCnt is ", commandStats.timeoutCount, ".");
                commandJson.put(commandStats.responseLossCount, "rspLossCnt");
                OhqLog.w(SessionData.TAG, DebugLog.eLogKind.M, "ohq.wlCommand.rspLossCnt is ", commandStats.responseLossCount, ".");
                commandJson.put(commandStats.mtu, "mtu");
                OhqLog.w(SessionData.TAG, DebugLog.eLogKind.M, "ohq.wlCommand.mtu is ", commandStats.mtu, ".");
                ohqJson.put(commandJson, "wlCommand");
                ohqJson.put(sessionData.interferenceCount, "interferenceCnt");
                // The JSON is attached to cancelReason, the same object stateChangeHandler passes
                // to connectionListener.
                result.putDetail(ohqJson, "ohq");
            }

            // The counters are zeroed after reporting, so the next session counts from zero.
            OHQAppDetector.DeviceInfo deviceInfo2 = OHQAppDetector.getInstance(context).loadDeviceInfo(bleDevice.getAddress());
            if (deviceInfo2 != null) {
            	deviceInfo2.actionUuidCount = 0;
            	deviceInfo2.aclConnectedCount = 0;
            	OHQAppDetector.getInstance(context).saveDeviceInfo(deviceInfo2);
            }

            // Restores the initial block length of 16 for the next connection.
            blockLength = 16;
            
            OHQAppDetector.getInstance(context).unregister(bleDevice.getAddress(), OHQAppDetector.DetectionType.BROADCAST_ACTION_UUID);
            OHQAppDetector.getInstance(context).unregister(bleDevice.getAddress(), OHQAppDetector.DetectionType.BROADCAST_ACL_CONNECTED);
            // Settings go back to a fresh copy of the defaults, so parameters applied by
            // bondHandler do not carry into the next connection.
            synchronized (settings) {
                settings.clear();
                settings.putAll(BundleUtils.deepCopy(OhqSession.DEFAULT_SETTINGS));
            }
            DebugLog.method(logTag, DebugLog.eLogKind.E, "disconnectHandler");
        }
    };

}
