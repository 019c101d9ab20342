package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import static app.ble.statemachine.ParamValidator.checkArgs;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import app.ble.gatt.BleDeviceConnection;
import app.ble.gatt.BleManager;
import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt2.GattUuids;
import app.ble.gatt.uuid.OhqUuids;
import statemachine.EventStateMachine;
import action.Action;
import action.Guard;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.DeviceInfoKeys;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.ResultCode;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.BundleCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.DataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.GattCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.PacketCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.StateListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog.eLogKind;

/**
 * Session with one OHQ device over BLE. The Action and Guard fields are the hooks of the
 * EventStateMachine, and they read and write the session fields below.
 */
public class OhqSession implements OhqConnection, OhqSessionControl
{
    private Handler handler;
    private BaseValue lastResult;
    ArrayList<OhqListener> listeners = null;
    private BleDeviceConnection bleDevice = null;
    private BleManager bleManager = null;
    private StateListener stateListener = null;
    private Object stateListenerLock = new Object();
    private DataCallback dataCallback = null;
    private Object dataCallbackLock = new Object();
    private GattCallback gattCallback = null;
    private BundleCallback otherCallback = null;
    private PacketCallback packetCallback = null;
    private Object callbackLock = new Object();
    private BaseValue cancelReason = ResultCode.of(0);
    private Bundle settings = BundleUtils.copy(DEFAULT_SETTINGS);
    private EventStateMachine stateMachine = null;
    private OhqCommand currentCommand = null;
    private ArrayList<OhqFrame> packetList = new ArrayList<>();
    private OhqFrame currentPacket = null;
    private Map<UUID, byte[]> characteristicValues = new HashMap<>();
    private byte[] mUseCheckData = null;
    private UUID[] serviceUuids = null;
    private String logTag;

    private Bundle deviceInfo;
    private Action onDeviceInfoReceived = new Action() {
        @Override
        public void execute (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            // Expects (characteristic, value, result) in that order. Any other argument shape ends
            // the action without storing anything.
            if (!checkArgs(new Class<?>[] {GattCharacteristicWrapper.class, byte[].class, BaseValue.class }, params)) {
                return;
            }

            GattCharacteristicWrapper characteristic = (GattCharacteristicWrapper)params[0];
            byte[] value = (byte[])params[1];

            // A null characteristic or value is skipped silently, with no log line.
            if ((characteristic != null) && (value != null)) {
                String key = null;
                UUID id = characteristic.getCharacteristic().getUuid();

                // Only model number, serial number, firmware revision and system ID are stored.
                // The other known Device Information characteristics are read but dropped.
                if (id.equals(GattUuids.SOFTWARE_REVISION) || id.equals(GattUuids.HARDWARE_REVISION)) {
                    ;   //  ignored

                } else if (id.equals(GattUuids.MODEL_NUMBER)) {
                    deviceInfo.putString(DeviceInfoKeys.MODEL_NUMBER, DataConvert.toText(value));
                    key = DeviceInfoKeys.MODEL_NUMBER;
                } else if (id.equals(GattUuids.MANUFACTURER_NAME)) {
                    ;   //  ignored

                } else if (id.equals(GattUuids.SERIAL_NUMBER)) {
                    deviceInfo.putString(DeviceInfoKeys.SERIAL_NUMBER, DataConvert.toText(value));
                    key = DeviceInfoKeys.SERIAL_NUMBER;
                } else if (id.equals(GattUuids.FIRMWARE_REVISION)) {
                    deviceInfo.putString(DeviceInfoKeys.FIRMWARE_REVISION, DataConvert.toText(value));
                    key = DeviceInfoKeys.FIRMWARE_REVISION;
                } else if (id.equals(GattUuids.SYSTEM_ID)) {
                    // System ID goes in as a hex string, while the other stored fields are decoded
                    // as text.
                    deviceInfo.putString(DeviceInfoKeys.SYSTEM_ID, DataConvert.toHexString(value));
                    key = DeviceInfoKeys.SYSTEM_ID;
                } else if (id.equals(GattUuids.IEEE_REGULATORY)) {
                    ;   //  ignored

                } else if (id.equals(GattUuids.PNP_ID)) {
                    ;   //  ignored

                } else {
                    key = null;
                }

                if (key != null) {
                    OhqLog.logWarning(logTag, "storeDeviceInformation", eLogKind.M, "got ", key, " : ", DataConvert.toHexString(value));

                    // A key is removed from addressList once its value is stored, so the list
                    // holds only the keys that have not arrived yet.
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
        @Override
        public void execute (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            // The fields are read now, not inside the Runnable. A later reassignment of deviceInfo
            // or lastResult does not change what this post delivers.
            final Bundle bundle = deviceInfo;
            final BaseValue result = lastResult;

            handler.post(new Runnable() {
                @Override
                public void run () {
                    // otherCallback is read on the handler thread when the Runnable runs. If it
                    // has been cleared by then, the result is dropped.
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
        @Override
        public void execute (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            if (!checkArgs(new Class<?>[] {BaseValue.class }, params)) {
                return;
            }

            BaseValue reason = (BaseValue)params[0];
            // Replaces the default ResultCode.of(0) set at construction. The last reason received
            // wins.
            cancelReason = reason;

            String tagMsg = logTag;
            DebugLog.eLogKind kindMsg = eLogKind.M;
            Object[] args = { "mCancelReason = ", cancelReason };

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;
        }
    };

    private ArrayList<String> addressList;

    private Action onUseCheckSend = new Action() {
        @Override
        public void execute (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            // nextInt(0xFFFFF) returns 0 to 0xFFFFE, which fits in 20 bits, so three big-endian
            // bytes always suffice. For example, 0x012345 becomes {0x01, 0x23, 0x45}, and the top
            // nibble of the first byte is always 0.
            byte[] randomArray = DataConvert.toByteArray((OhqSession.getRandom().nextInt(0xFFFFF)),
                    DataConvert.DataConvertByteOrder.BIG_ENDIAN, 3);

            if (randomArray == null) {
                OhqLog.logVerbose(logTag, "sendUseCheckCommand", eLogKind.E, "Failed to create an array containing random numbers");
            } else {
                byte[] data = OhqFrame.buildHeaderCommand(randomArray);

                // The first entry of serviceUuids is used as the characteristic to write. The
                // array must be set and non-empty before this action runs.
                bleDevice.writeCharacteristic(OhqUuids.OHQ_SERVICE, serviceUuids[0], data, 1);

                // The sent bytes are kept only after the write has been issued. If building the
                // array fails, mUseCheckData keeps its previous value.
                mUseCheckData = randomArray;
            }

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;
        }
    };

    private Guard isLargeMtu = new Guard() {
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            // This needs API 21 or later. A missing "ohqMtuSize" key reads as 0 through
            // Bundle.getInt, so an absent setting counts as large on those devices.
            boolean result = (21 <= Build.VERSION.SDK_INT) && (20 != settings.getInt("ohqMtuSize"));

            String tagMsg = logTag;
            DebugLog.eLogKind kindMsg = eLogKind.M;
            Object[] args = { result, "(", settings.getInt("ohqMtuSize"), ")" };

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;

            return result;
        }
    };

    /**
     * Starts at 2, which is neither pending nor complete. The guards below treat 1 and 3 as
     * pending, and only 3 as complete.
     */
    private int checkState = 2;

    private Guard isCheckPending = new Guard() {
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

            // This is the exact complement of isCheckPending. Keep the two in step if the pending
            // values change.
            boolean result = (checkState != 1 && checkState != 3);

            return result;
        }
    };

    private Guard isCheckComplete = new Guard() {
        @Override
        public boolean check (Object state, Object... params) {
            return (checkState == 3);
        }
    };

    private Guard isBleNotConnectedCondition = new Guard() {
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.SE;

            boolean result = (bleDevice.getMode() == 0);

            return result;
        }
    };


    private Guard isResultOk = new Guard() {
        @Override
        public boolean check (Object state, Object... params) {
            // Only the first BaseValue found in params decides the result. Any later BaseValue is
            // ignored, and no BaseValue at all means false.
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

            // params[0] and params[1] are cast without checkArgs, so the caller must pass a
            // characteristic and a byte array in those slots.
            GattCharacteristicWrapper c = (GattCharacteristicWrapper)params[0];
            byte[] value = (byte[])params[1];

            for (Object obj : params) {
                if (obj instanceof BaseValue) {
                    BaseValue result = (BaseValue)obj;

                    // The UUID is compared as a string, ignoring case. Java bytes are signed, so
                    // -126 is the byte 0x82. This guard, isUseCheckNegative (0x80) and
                    // isUseCheckFlagSet (0x81) differ only in this first byte, so at most one of
                    // them can hold for a given response.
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

                    // Same test as isUseCheckPositive, except that the first byte must be -128
                    // (0x80).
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

                    // Same test as isUseCheckPositive, except that the first byte must be -127
                    // (0x81).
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
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.S;

            // Defaults to false when "ohqUseCheckFlag" is absent from settings.
            boolean result = settings.getBoolean("ohqUseCheckFlag", false);

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;

            return result;
        }
    };

    private Guard isDeviceName = new Guard() {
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

            // The UUID is compared as a string, ignoring case, against the Device Name
            // characteristic.
            if (!characteristic.getUuid().equalsIgnoreCase(GattUuids.DEVICE_NAME.toString())) {
                OhqLog.logDebug(logTag, "isDeviceName", eLogKind.M, "not match characteristic " + characteristic.getUuid());
                return false;
            }

            String tagEnd = logTag;
            DebugLog.eLogKind kindEnd = eLogKind.E;
            return true;
        }
    };

    private Guard isEncrypted = new Guard() {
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

            // A failed result or a null value leaves b false without looking at the value bytes.
            if (	(result != null)
                    && (result.isLowWordZero())
                    && (value != null)) {
                // The status comes from the second byte of the value, not the first. Codes 0x00,
                // 0x08 and 0x17 count as encrypted. 0x01, 0x0F and every other code do not.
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
                        OhqLog.logVerbose(logTag, "isEncrypted", eLogKind.M, "Encryption Failure By Other : " + DataConvert.toHexString(value));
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

            // Succeeds only when the result's low word is zero and the second value byte is 0x00.
            // Any other status byte is logged and treated as not registered.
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

            // Same rule as isRegistered: success needs a zero low word and 0x00 in the second
            // value byte.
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

    private int packetIndex = 0;

    private Guard hasMorePackets = new Guard() {
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.SE;
            Object[] args = { packetIndex };

            // currentPacket must be non-null here. The loop continues while packetIndex stays
            // below the frame's retry count, so a count of 0 means no further pass.
            boolean result = (packetIndex < currentPacket.getRetryCount());

            return result;
        }
    };

    private int retryCount = 0;

    private Guard hasMoreCommands = new Guard() {
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.SE;
            Object[] args = { retryCount };

            // currentCommand must be non-null here. With a retry count of 3, retryCount values 0,
            // 1 and 2 pass this guard and 3 stops it.
            boolean result = (retryCount < currentCommand.getRetryCount());

            return result;
        }
    };

    private Guard hasPendingInfo = new Guard() {
        @Override
        public boolean check (Object state, Object... params) {
            String tag = logTag;
            DebugLog.eLogKind kind = eLogKind.SE;

            // This tests packetList, not addressList. Frames still queued count as pending
            // information.
            boolean result = !packetList.isEmpty();

            return result;
        }
    };

}
