package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.os.Bundle;
import android.os.Handler;
import app.ble.gatt.BleDeviceConnection;
import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt.GattDescriptorWrapper;
import app.ble.gatt2.BleOptionFactory;
import app.ble.gatt2.GattUuids;
import app.ble.gatt2.GattUuids2;
import action.Action;
import action.ActionBase;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.ServiceFlagsLow;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.DataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.GattCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.PacketCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import statemachine.InitialState;
import statemachine.StateMachine;

public class OhqSession implements ExtendedCommand, OhqConnection {
    private static final Bundle DEFAULT_SETTINGS;
    private Handler handler;
    ArrayList<ErrorInfo> commandList = null;
    private BleDeviceConnection bleDevice = null;
    private PacketCallback connectionListener = null;
    private GattCallback characteristicListener = null;
    /**
     * Guards characteristicListener. Every posted GATT callback checks and calls the listener
     * while holding this lock.
     */
    private Object deviceCallbackLock = new Object();
    private DataCallback callback = null;
    /**
     * Guards callback in the same way, for received data.
     */
    private Object callbackLock2 = new Object();
    private SessionData statistics = null;
    /**
     * Each instance starts from its own copy of DEFAULT_SETTINGS.
     */
    private Bundle settings = BundleUtils.deepCopy(DEFAULT_SETTINGS);
    private InitialState connectingState = null;
    /**
     * Must be set before retryAuthenticateAction runs, and may be at most 16 bytes.
     */
    private byte[] deviceKey = null;
    private ArrayList<CommandFrame> commandQueue = new ArrayList<CommandFrame>();
    private CommandFrame currentCommand = null;
    /**
     * Number of authentication writes issued. It is compared against
     * bleSystemCommunicationRetryCount.
     */
    private int retryCount = 0;
    private ArrayList<OhqFrame> packetList = new ArrayList<OhqFrame>();
    private OhqFrame currentPacket = null;
    private int packetIndex = 0;
    private Map<UUID, byte[]> pendingValues = new HashMap<UUID, byte[]>();
    private Map<UUID, byte[]> characteristicValues = new HashMap<UUID, byte[]>();
    /**
     * Block size used to split request data in dequeueReadAction.
     */
    private int blockLength = 16;
    /**
     * Indexed by block number when request data is split, so it must cover the block count of the
     * largest packet.
     */
    private UUID[] serviceUuids = null;
    private String logTag;

    /** Writes the user authentication key, retrying until the configured retry count is reached. */
    private ActionBase retryAuthenticateAction = new ActionBase() {
        @Override
        public final void execute(ActionBase.CompletionLatch latch, Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            int retryLimit;

            // Reads of settings lock on the Bundle itself.
            synchronized (settings) {
                retryLimit = settings.getInt("bleSystemCommunicationRetryCount");
            }
            if (retryCount < retryLimit) {
                // The layout is a leading 1 followed by the key, so deviceKey may be at most 16
                // bytes. A shorter key leaves the trailing bytes zero, and a null key throws here.
                byte[] authKey = new byte[17];
                authKey[0] = 1;
                System.arraycopy(deviceKey, 0, authKey, 1, deviceKey.length);
                // The delay applies only before the first attempt. It is read from
                // DEFAULT_SETTINGS rather than this session's settings, and is 50 if absent.
                if (retryCount == 0) {
                    latch.await(DEFAULT_SETTINGS.getInt("ohqUserAuthenticationDelayTime", 50));
                    // If the latch finishes during the wait, the attempt is dropped without
                    // writing or counting it.
                    if (latch.isDone()) {
                        return;
                    }
                }
                BaseValue result = bleDevice.writeCharacteristic(GattUuids2.proprietaryServiceA,
                        GattUuids.userAuthentication, authKey, 1);
                // This counts every write issued, whether or not it succeeded. With a limit of 3,
                // calls one to three each write once and the fourth cancels the connection. A
                // limit of 0 cancels without writing at all.
                retryCount++;
                // A nonzero low word means the write request itself failed, so the connection is
                // cancelled with that result rather than left for another attempt.
                if (!result.isLowWordZero()) {
                    bleDevice.cancelConnect(result);
                }
            }
            else {
                // The retry limit has been reached, so the connection is cancelled with its own
                // code.
                bleDevice.cancelConnect(BleOptionFactory.createOption(20));
            }
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Cancels the connection of Bluetooth device if the authentication procedure is failed. */
    private Action authenticateFailureAction = new Action() {
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            BleDeviceConnection methodDevice = null;
            BaseValue methodResult = null;

            if (!StateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, byte[].class, BaseValue.class
            }, arguments)) {
                // Unlike the other actions, a mismatched argument list here cancels the connection
                // instead of just returning.
                bleDevice.cancelConnect(ServiceFlagsLow.create(11));
                return;
            }
            else {
                byte[] responseData = (byte[])arguments[1];
                BaseValue result = (BaseValue)arguments[2];

                // A null result or response is handled like an argument mismatch and cancels with
                // the same code.
                if (result == null || responseData == null) {
                    methodDevice = bleDevice;
                    methodResult = ServiceFlagsLow.create(11);
                }
                else {
                    if (result.isLowWordZero()) {
                        // The status is read from the second byte, so a successful response
                        // shorter than two bytes throws here.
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
                        // The GATT operation itself failed, so its own result is passed on as the
                        // cancel reason.
                        methodDevice = bleDevice;
                        methodResult = result;
                    }
                }
            }
            // Every path that reaches this line cancels the connection, whatever the status byte
            // says. This action never lets the connection continue.
            methodDevice.cancelConnect(methodResult);
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Cancels the connection. */
    private Action cancelTimeoutAction = new Action() {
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
        @Override
        public final void execute(Object sender, Object... arguments) {
            // statistics must be set before this event arrives, since it is not checked for null.
            statistics.timers.eventCount++;
        }
    };

    /** Reads a descriptor and reports a failed request to the listener. */
    private Action commandCompletedAction = new Action() {
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(new Class[] {
                    GattDescriptorWrapper.class
            }, arguments)) {
                // A mismatched argument list is ignored here: no request is made and nothing is
                // reported.
                return;
            }
            final GattDescriptorWrapper descriptor = (GattDescriptorWrapper)arguments[0];
            final BaseValue result = bleDevice.readDescriptor(descriptor);

            if (!result.isLowWordZero()) {
                // Only a failed request is reported from here. A successful request is not
                // reported by this action.
                handler.post(new Runnable() {
                    public void run() {
                        // The listener is checked and called under deviceCallbackLock inside the
                        // posted task. It therefore runs on the handler's thread, and a listener
                        // cleared in the meantime is not called.
                        synchronized (deviceCallbackLock) {
                            if (characteristicListener != null) {
                                characteristicListener.onReadResultData(descriptor, null, result);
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(new Class[] {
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
                            characteristicListener.onReadResultData(descriptor, data, result);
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(new Class[] {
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(new Class[] {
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(new Class[] {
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(new Class[] {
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
                                characteristicListener.onWriteResult(characteristic, result);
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(new Class[] {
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
                            characteristicListener.onWriteResult(characteristic, result);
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(new Class[] {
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(new Class[] {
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, byte[].class, BaseValue.class
            }, arguments)) {
                return;
            }
            // The characteristic is checked but not passed on. The data callback receives only the
            // bytes and the result.
            final byte[] data = (byte[])arguments[1];
            final BaseValue result = (BaseValue)arguments[2];

            handler.post(new Runnable() {
                public void run() {
                    // Same pattern as the GATT callbacks, using callbackLock2 for callback.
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            setStep(0);
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Drops the current packet and clears the stored values. */
    private Action resetSessionAction = new Action() {
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            // currentPacket is cleared before resetPackets runs.
            currentPacket = null;
            resetPackets();
            pendingValues.clear();
            characteristicValues.clear();
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Drops the current command. */
    private Action resetWriteAction = new Action() {
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            // currentCommand is cleared before finishCommand runs.
            currentCommand = null;
            finishCommand();
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Queues an OHQ frame. */
    private Action enqueueReadAction = new Action() {
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(new Class[] {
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            if (!StateMachine.checkArgs(new Class[] {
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
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            // remove(0) throws on an empty list rather than returning null, so this must only run
            // while a frame is queued. The check below covers a null entry only.
            currentPacket = packetList.remove(0);
            if (currentPacket == null) {
                return;
            }
            setStep(1);
            byte[] data = currentPacket.getRequestData();
            // The length byte counts itself, and blocks are cut from data[0] onward, so data must
            // hold at least size bytes. With size 40 and blockLength 16 the blocks are 16, 16 and
            // 8 bytes from offsets 0, 16 and 32, stored under serviceUuids[0], [1] and [2]. A size
            // of 0 stores nothing.
            int size = data[0] & 0xff;
            int index = 0;
            // The first byte gives the length; the data goes out in blocks of blockLength bytes
            while (size != 0) {
                int length = (size < blockLength) ? size : blockLength;
                byte[] partData = new byte[length];
                System.arraycopy(data, index * blockLength, partData, 0, length);
                size -= length;
                // serviceUuids needs one entry per block, that is ceil(size / blockLength)
                // entries. Entries left by an earlier, longer packet stay in the map until
                // resetSessionAction clears it.
                pendingValues.put(serviceUuids[index], partData);
                index++;
            }
            // Counted once per dequeued frame, including a frame whose size byte is 0.
            statistics.timers.packetCount++;
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };

    /** Advances to the next packet. */
    private Action advanceStepAction = new Action() {
        @Override
        public final void execute(Object sender, Object... arguments) {

            String startTag = logTag;
            DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
            // advancePacket runs while packetIndex still holds its previous value.
            advancePacket();
            packetIndex++;
            String endTag = logTag;
            DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
        }
    };
}
