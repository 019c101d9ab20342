package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.ble.gatt.BleDeviceConnection;
import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt.GattService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.ServiceFlagsLow;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.BundleCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.GattCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.PacketCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.ResponseCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.StateListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog.eLogKind;
import statemachine.InitialState;

/**
 * Every public command posts a named event and reports whether it was accepted: 0 when accepted
 * and 12 when rejected. Some methods add 8 for a null argument, 1 for a request that is too long,
 * and 6 when a rejection happens while a command is running.
 */
public class OhqSession implements ExtendedCommand, OhqConnection
{
    /** Filter for phoneStateReceiver. */
    private IntentFilter mPhoneFilter = new IntentFilter();

    /** Filter for notificationReceiver. */
    private IntentFilter eventFilter = new IntentFilter();

    /** List set by setErrors. */
    ArrayList<ErrorInfo> commandList = null;

    /** Log tag. */
    private String logTag;

    /** This is the context of Android. */
    private Context context = null;

    /** This is the instance of device. */
    private BleDeviceConnection bleDevice = null;

    /** Callback set by setCallback. */
    private PacketCallback connectionListener = null;

    /** Lock for connectionListener. */
    private Object callbackLock = new Object();

    /** Callback set by setExtendedCallback. */
    private GattCallback characteristicListener = null;

    /** Lock for characteristicListener. */
    private Object deviceCallbackLock = new Object();

    /** Listener set by setExtendedListener. */
    private ResponseCallback notifyCallback = null;

    /** Lock for notifyCallback. */
    private Object notifyLock = new Object();

    /** Listener set by setConnectionListener. */
    private StateListener encryptionListener = null;

    /** Lock for encryptionListener. */
    private Object listenerLock = new Object();

    /** Device parameters, initially a copy of DEFAULT_SETTINGS. */
    private Bundle settings = BundleUtils.deepCopy(DEFAULT_SETTINGS);

    private InitialState connectingState = null;

    /** Communication state; isBusy() tells whether a command is running. */
    private InitialState commSession = null;

    private CommandFrame currentCommand = null;

    /** Values kept per UUID. */
    private Map<UUID, byte[]> characteristicValues = new HashMap<UUID, byte[]>();

    /** Block length; with serviceUuids it gives the maximum request length. */
    private int blockLength = 16;

    /** UUIDs whose count sets the maximum request length. */
    private UUID[] serviceUuids = null;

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

        // Any nonzero type, negative values included, is sent to the state machine as 1.
        int cnctType = (0 == type) ? 0 : 1;

        BaseValue result;
        if (true == issueEvent("CMD_CONNECT", cnctType, data, size, option))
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
        eLogKind enterKind = eLogKind.S;
        BaseValue result;

        // The bundle is forwarded without a null check. Only a refused event yields 12.
        if (true == issueEvent("CMD_SET_DEVICE_PARAMETER", bundle))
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
            // isBusy is asked only after the event was refused, and it separates a running command
            // (6) from any other refusal (12). commSession must be non-null by then or this
            // throws.
            if (true == commSession.isBusy())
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
        else if (this.getConnectionState() < command.getRequestData().length)
        {
            OhqLog.logFine(logTag, eLogKind.M, "ohqWlCommad request is long " + command.getRequestData().length);
            return ServiceFlagsLow.create(1);
        }
        Object[] logArgs = {"request = 0x", DataConvert.bytesToHex(command.getRequestData())};
        BaseValue result;
        if (true == notifyEvent("CMD_SEND_WL_COMMAND", command))
        {
            result = ServiceFlagsLow.create(0);
        }
        else
        {
            // Same split as processCommand: 6 while a command is running, otherwise 12, and
            // commSession must be non-null.
            if (true == commSession.isBusy())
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

        // The callback and list travel packed in one Object[] with the callback at index 0. The
        // receiving handler depends on that order.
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
    public BaseValue cancelConnect(final BaseValue comment)
    {
        OhqLog.logTrace(logTag, eLogKind.S, comment);
        BaseValue result;
        // A null reason is replaced with a result of 0, so the event always carries a non-null
        // value.
        boolean isIssued = issueEvent("CMD_CONNECT_CANCEL",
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

        // No argument check here, so a null characteristic is forwarded to the event as is.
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

        // flagSet is boxed to Boolean at index 1 of the packed array, after the characteristic.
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

        // writeLength is passed separately and is not compared with writeData.length here. Neither
        // value is checked for null.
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
        eLogKind enterKind = eLogKind.S;
        synchronized (this)
        {
            // The list is stored before the receivers are registered, so it is already in place
            // when the first broadcast is delivered.
            this.commandList = commandList;
        }
        eLogKind registerKind = eLogKind.S;

        // context must be non-null. Each call registers both receivers again, and nothing here
        // unregisters them.
        this.context.registerReceiver(phoneStateReceiver, this.mPhoneFilter);
        // The notification receiver listens on the app-local broadcast bus, while the phone-state
        // receiver is registered with the Context itself.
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
        eLogKind enterKind = eLogKind.S;
        // Each listener has its own lock, so replacing one never waits on another. Only the
        // assignment is guarded here.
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
    public void setExtendedCallback(final GattCallback listener)
    {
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
        // bleDevice must be non-null. The uuids array is handed to it unchanged.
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
        // Returns the device address, not a display name.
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
        // Both getters return this same object, which serves as both interfaces.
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
    public BaseValue getConnectionStatus()
    {
        eLogKind enterKind = eLogKind.S;

        BaseValue result;
        // Despite the method name, this posts CMD_CLEAR_COMMAND_LIST with no arguments and reports
        // only whether the event was accepted.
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
        // serviceUuids must be set before this runs or the multiply throws NullPointerException.
        // processFrame calls this method, so it inherits that precondition.
        final int maxPayload = this.blockLength * this.serviceUuids.length;
        final int paddingUnit = 2;
        // Clears the lowest bit of a non-negative product. 16 * 3 = 48 stays 48, while a
        // blockLength of 15 with 3 UUIDs gives 45 and returns 44.
        final int result = maxPayload - (maxPayload % paddingUnit);
        eLogKind exitKind = eLogKind.E;
        return result;
    }
}
