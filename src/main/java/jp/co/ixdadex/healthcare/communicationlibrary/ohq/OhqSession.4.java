package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.bluetooth.BluetoothGattDescriptor;
import android.os.Bundle;
import android.os.Handler;
import app.ble.gatt.BleDeviceConnection;
import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt.GattDescriptorWrapper;
import app.ble.gatt2.DescriptorUuids;
import app.ble.gatt2.GattUuids;
import app.ble.gatt.uuid.ServiceUuids;
import app.ble.statemachine.ArgumentChecker;
import statemachine.InitialState;
import action.Action;
import action.ActionBase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.DeviceInfoKeys;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.ServiceFlagsLow;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.BundleCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.DataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.PacketCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.ResponseCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.StateListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * One session drives two command paths over the same connection. SYS commands use a single write
 * to the command characteristic and report to encryptionListener. WL frames are split into blocks
 * and report to notifyCallback.
 */
public class OhqSession implements ExtendedCommand, OhqConnection {

    private String logTag;
    private BleDeviceConnection bleDevice = null;
    private PacketCallback connectionListener = null;
    private Object deviceCallbackLock = new Object();

    private ResponseCallback notifyCallback = null;
    private Object notifyLock = new Object();

    ArrayList<ErrorInfo> commandList = null;

    private Handler handler;
    /**
     * This is the block length in bytes. It starts at 16 and changes only when the first read
     * block is longer.
     */
    private int blockLength = 16;
    private int mDataCount = 0;
    private UUID[] serviceUuids = null;
    private UUID[] characteristicUuids = null;

    private BundleCallback otherCallback = null;
    private Bundle resultBundle;
    private BaseValue lastResult;
    private ArrayList<String> addressList;

    private StateListener encryptionListener = null;
    private Object listenerLock = new Object();
    private DataCallback callback = null;
    private Object callbackLock2 = new Object();

    private SessionData statistics = null;

    private InitialState connectingState = null;

    private ArrayList<CommandFrame> commandQueue = new ArrayList<>();
    private CommandFrame currentCommand = null;
    private int retryCount = 0;
    private ArrayList<OhqFrame> packetList = new ArrayList<>();
    private OhqFrame currentPacket = null;
    private Map<UUID, byte[]> writeValues = new HashMap<>();
    private Map<UUID, byte[]> characteristicValues = new HashMap<>();

    private Action wlSendListener = new Action() {
        @Override
        public void execute(Object sender, Object... args) {
            // mDataCount is the index of the next block to write and advances by one per call.
            // State 0x2 is set once every block is written or the next block has no data.
            if (mDataCount >= characteristicUuids.length) {
                setState(0x2);
                return;
            }
            byte[] sendData = writeValues.get(serviceUuids[mDataCount]);
            if (sendData == null) {
                setState(0x2);
                return;
            }
            // the last block is written with mode 1, all others with mode 2
            if (mDataCount == writeValues.size() - 1) {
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
            mDataCount++;
        }
    };

    private Action wlReadFirstListener = new Action() {
        @Override
        public void execute(Object sender, Object... args) {
            // A block that is already stored is not read again.
            if (characteristicValues.get(characteristicUuids[0]) == null) {
                bleDevice.readCharacteristic(
                        ServiceUuids.proprietaryServiceA,
                        characteristicUuids[0]);
            }
        }
    };

    private Action wlReadRetryListener = new Action() {
        @Override
        public void execute(Object sender, Object... args) {
            statistics.timers.readRetryCount += 1L;
            // Only the first missing block is re-read on each call. Every call counts as one
            // retry, even when no block is missing.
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
        @Override
        public void execute(Object sender, Object... args) {
            if (!ArgumentChecker.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, byte[].class, BaseValue.class}, args)) {
                return;
            }

            GattCharacteristicWrapper characteristic = (GattCharacteristicWrapper) args[0];
            byte[] readData = (byte[]) args[1];
            // The state advances before the null check, so a missed read still moves on. In that
            // case nothing is stored and the retry pass can pick the block up again.
            setState(0x3);
            if (characteristic == null || readData == null) {
                OhqLog.logDebug(logTag, "storeBlock", DebugLog.eLogKind.M, "read miss");
            } else {
                // Blocks are keyed by characteristic UUID, so a second read of the same block
                // replaces the first one.
                characteristicValues.put(characteristic.getCharacteristic().getUuid(), readData);
            }
        }
    };

    private Action wlBlockSizeListener = new Action() {
        @Override
        public void execute(Object sender, Object... args) {
            // the block size follows the length of the first block read, at least 16
            byte[] readData = characteristicValues.get(characteristicUuids[0]);
            int size = 16;
            if (readData != null) {
                // Example: a 20-byte first block gives 20, an 8-byte block gives 16, and no block
                // keeps the default of 16.
                size = Math.max(readData.length, 16);
            }
            blockLength = size;
        }
    };

    private Action wlResponseListener = new Action() {
        @Override
        public void execute(Object sender, Object... args) {
            statistics.timers.responseCount += 1L;
            BaseValue result = ServiceFlagsLow.create(0);

            byte[] readData = characteristicValues.get(characteristicUuids[0]);
            byte[] response = null;

            if (readData != null && readData.length != 0) {
                // the first byte of the first block holds the frame length
                int dataLen = DataConvert.byteToUnsignedInt(readData[0]);
                byte[] intoData = new byte[getConnectionState()];

                try {
                    int readSize = 0;

                    // Blocks are joined in characteristic order up to the first one that has not
                    // been read. Later blocks are ignored even if they are present.
                    for (int i = 0; i < characteristicUuids.length; i++) {
                        byte[] data = characteristicValues.get(characteristicUuids[i]);
                        if (data == null) {
                            break;
                        }
                        int getLength = data.length;
                        // The last copy is cut to the bytes still missing, but readSize always
                        // advances by the full block length. Hence the Math.min below. Example:
                        // dataLen 40 with 16-byte blocks copies 16, 16 and 8 bytes, readSize ends
                        // at 48, and 40 bytes are kept.
                        if (dataLen - readSize < data.length) {
                            getLength = dataLen - readSize;
                        }
                        System.arraycopy(data, 0, intoData, readSize, getLength);
                        readSize += data.length;
                    }
                    byte[] responseRaw = Arrays.copyOfRange(intoData, 0, Math.min(dataLen, readSize));
                    // A frame counts as complete only if the stored blocks cover dataLen. Example:
                    // dataLen 40 with only two 16-byte blocks gives 32 bytes, and the response
                    // fails with code 4.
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
            // Codes here are 4 for a missing or short frame, 2 for a BCC mismatch and 26 for a
            // response the packet rejects. A zero result means success.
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

            // Any non-zero low word drops every queued packet and command. Later frames from the
            // same request are not sent after a failure.
            if (!result.isLowWordZero()) {
                packetList.clear();
                commandQueue.clear();
            }

            // The frame and result are captured before posting, because currentPacket can change
            // before the handler runs the callback.
            final OhqFrame frame = currentPacket;
            final BaseValue resultCopy = result;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The null check and the call share notifyLock, so the callback seen here is
                    // not swapped between the check and the call.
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
        @Override
        public void execute(Object sender, Object... args) {
            // The warning is logged even when the arguments do not match. In that case the queues
            // are kept and no callback is made.
            OhqLog.logWarning(logTag, "callbackWLFail", DebugLog.eLogKind.M,
                    "WL command send fail.");

            if (!ArgumentChecker.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, BaseValue.class}, args)) {
                return;
            }
            packetList.clear();
            commandQueue.clear();

            // The error received from the transport is passed through unchanged. Timeouts instead
            // report code 9, and a block size change reports code 27.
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
        @Override
        public void execute(Object sender, Object... args) {
            // The queue must not be empty here, because remove(0) throws on an empty list. The
            // null check only catches a null entry.
            currentCommand = commandQueue.remove(0);
            if (currentCommand == null) {
                return;
            }
        }
    };

    private ActionBase wlStatusListener = new ActionBase() {
        @Override
        public void execute(final ActionBase.CompletionLatch latch, Object sender, Object... args) {
            final GattDescriptorWrapper descriptor = bleDevice.findDescriptor(
                    ServiceUuids.proprietaryServiceA, GattUuids.commandCharacteristic,
                    DescriptorUuids.descriptorUuid);
            // If the descriptor is not found, the action returns without enabling notifications
            // and without waiting.
            if (descriptor == null) {
                return;
            }
            // notification check
            byte[] value = descriptor.getValue();
            // Notifications are enabled only when the descriptor is unset or disabled. The thread
            // then blocks in one-second waits until the latch completes, which has no overall time
            // limit.
            if (value == null || Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                bleDevice.setNotification(ServiceUuids.proprietaryServiceA, GattUuids.commandCharacteristic, true);
                while (!latch.isDone()) {
                    latch.await(1000L);
                }
            }
        }
    };

    private Action sentCounterListener = new Action() {
        @Override
        public void execute(Object sender, Object... args) {
            // Counts each SYS send. Nothing in this class resets it.
            retryCount++;
        }
    };

    private Action sysSendListener = new Action() {
        @Override
        public void execute(Object sender, Object... args) {
            byte[] sendData = currentCommand.getCommandData();

            // SYS commands are written in a single write with mode 0, while WL blocks use modes 1
            // and 2.
            BaseValue result = bleDevice.writeCharacteristic(
                    ServiceUuids.proprietaryServiceA, GattUuids.commandCharacteristic, sendData, 0);

            // A failed write cancels the whole connection and passes on the failing result.
            if (!result.isLowWordZero()) {
                bleDevice.cancelConnect(result);
            }
        }
    };

    private Action sysResponseListener = new Action() {
        @Override
        public void execute(Object sender, Object... args) {
            if (!ArgumentChecker.checkArgs(new Class[] {
                    GattCharacteristicWrapper.class, byte[].class, BaseValue.class}, args)) {
                return;
            }
            byte[] response = (byte[]) args[1];
            final BaseValue result = (BaseValue) args[2];
            // The response is stored only on success. On failure the queues are cleared instead.
            // The listener is notified in both cases.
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
                    // SYS results go to encryptionListener under listenerLock. WL results go to
                    // notifyCallback under notifyLock.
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
        @Override
        public void execute(Object sender, Object... args) {
            OhqLog.logWarning(logTag, "callbackSysFail", DebugLog.eLogKind.M,
                    "SYS command send fail.");

            if (!ArgumentChecker.checkArgs(new Class[] {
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
        @Override
        public void execute(Object sender, Object... args) {
            if (!ArgumentChecker.checkArgs(new Class[] {
                    BundleCallback.class, ArrayList.class}, args)) {
                return;
            }
            // Each start replaces the callback, creates a new result bundle and resets lastResult
            // to zero.
            otherCallback = (BundleCallback) args[0];
            resultBundle = new Bundle();
            lastResult = ServiceFlagsLow.create(0);

            // The caller's list is kept, not copied, so later clearing also empties the caller's
            // list.
            addressList = (ArrayList<String>) args[1];
        }
    };

    private Action requestTypeListener = new Action() {
        @Override
        public void execute(Object sender, Object... args) {
            // Only one item is requested per call, in this fixed order: system ID, firmware
            // revision, software revision, then serial number.
            if (addressList.contains(DeviceInfoKeys.SYSTEM_ID)) {
                lastResult = bleDevice.readCharacteristic(ServiceUuids.deviceInformationService,
                        GattUuids.systemId);
            } else if (addressList.contains(DeviceInfoKeys.FIRMWARE_REVISION)) {
                lastResult = bleDevice.readCharacteristic(ServiceUuids.deviceInformationService,
                        GattUuids.firmwareRevision);
            } else if (addressList.contains(DeviceInfoKeys.SOFTWARE_REVISION)) {
                lastResult = bleDevice.readCharacteristic(ServiceUuids.deviceInformationService,
                        GattUuids.softwareRevision);
            } else if (addressList.contains(DeviceInfoKeys.SERIAL_NO)) {
                lastResult = bleDevice.readCharacteristic(ServiceUuids.deviceInformationService,
                        GattUuids.serialNumber);
            } else {
                // When none of the four keys is left, the whole list is cleared, including any
                // other keys it holds.
                addressList.clear();
            }
        }
    };

}
