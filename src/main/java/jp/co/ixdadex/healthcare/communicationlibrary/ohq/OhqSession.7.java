package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import app.ble.gatt.BleDeviceConnection;
import statemachine.BranchState;
import statemachine.ChoiceState;
import statemachine.EventStateMachine;
import statemachine.InitialState;
import statemachine.JunctionState;
import statemachine.StartupState;
import statemachine.StateGroup;
import action.Action;
import action.Guard;
import action.IntProvider;
import action.ResultListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.PacketCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class OhqSession implements ExtendedCommand, OhqConnection {

    private Handler handler;
    ArrayList<ErrorInfo> commandList = null;

    private Context context = null;
    private BleDeviceConnection bleDevice = null;
    private PacketCallback connectionListener = null;
    private Object notifyLock = new Object();
    private int deviceState = 0;

    private EventStateMachine stateMachine = null;
    private InitialState disconnectedState = null;
    private InitialState connectingState = null;
    private InitialState connectedState = null;
    private InitialState disconnectingState = null;
    private InitialState commSession = null;

    private int retryCount = 0;
    private OhqFrame currentPacket = null;
    private int packetIndex = 0;
    private Map<UUID, byte[]> characteristicValues = new HashMap<UUID, byte[]>();
    private int mDataCount = 0;

    private UUID[] characteristicUuids = null;

    private Action descriptorWriteAction = new Action() {

        @Override
        public final void execute(Object event, Object... eventParameters) {
            // Installed below as the timeout action of WRITING_COM_OUT, so each expiry of a WL
            // command write is counted before the retry branch runs.
            OhqSession.this.statistics.comOut.timeoutCount += 1L;
        }
    };

    private Guard isCheckComplete = new Guard() {

        @Override
        public final boolean check(Object event, Object... eventArgs) {
            // True only when checkState is 3. In BRANCH_STREAM_COM_ENABLE this skips enabling the
            // system characteristic and the user confirmation, and goes straight to the stream
            // check.
            return OhqSession.this.checkState == 3;
        }
    };

    private Guard isBleNotConnectedCondition = new Guard() {

        @Override
        public final boolean check(Object event, Object... eventArgs) {
            String tag = OhqSession.this.TAG;
            DebugLog.eLogKind kind = DebugLog.eLogKind.SE;
            // Pairing mode 0 leads to user registration in BRANCH_PAIRING_MODE. Any other mode
            // leads to user authentication.
            return OhqSession.this.bleDevice.getPairingMode() == 0;
        }
    };

    private Guard hasPendingInfo = new Guard() {

        @Override
        public final boolean check(Object event, Object... eventArgs) {
            String tag = OhqSession.this.TAG;
            DebugLog.eLogKind kind = DebugLog.eLogKind.SE;
            // Lets WAIT_WL_COMMAND move to sending as soon as a WL packet is queued. This
            // transition is added before the one for system commands.
            return !OhqSession.this.packetList.isEmpty();
        }
    };

    private Guard hasPendingSysCommands = new Guard() {

        @Override
        public final boolean check(Object event, Object... eventArgs) {
            String tag = OhqSession.this.TAG;
            DebugLog.eLogKind kind = DebugLog.eLogKind.SE;
            // Lets WAIT_WL_COMMAND move to the system-command check while commandQueue still holds
            // entries.
            return !OhqSession.this.commandQueue.isEmpty();
        }
    };

    private Guard mComIn01Check;
    private Guard mComInUuidSetCheck;
    private Guard deviceNameCondition;
    private Guard deviceDetailCondition;
    private Guard deviceInfoCondition;
    private IntProvider mSystemTimeout;
    private IntProvider mPreparationTimeout;
    private IntProvider mCommandReceivingTimeout;
    private IntProvider mPendingTimeout;
    private IntProvider mCommandTimeout;
    private IntProvider mDefaultTimeout;
    private ResultListener mEventResultListener;

    static void postEvent(OhqSession session, Object event, Object[] eventArgs) {
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        (new Object[1])[0] = event;
        String.valueOf(event);
        // Queues the event without waiting. The outcome is reported later through
        // mEventResultListener.
        session.getStateMachine().issueEvent(event, session.mEventResultListener, eventArgs);
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
    }

    /**
     * Returns the value just stored so callers can use the reset inline.
     */
    static int resetRetryCount(OhqSession session) {
        session.retryCount = 0;
        return 0;
    }

    private Boolean sendEvent(Object event, Object... eventArgs) {
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        (new Object[1])[0] = event;
        // Blocks until the state machine has handled the event. Only SUCCESS counts as success,
        // and every other result makes this return false.
        EIssueEventResult result = getStateMachine().issueEventAndWait(event, eventArgs);
        boolean success;
        if (result == EIssueEventResult.SUCCESS) {
            success = true;
        } else {
            success = false;
        }
        // The result goes to the shared listener as well, so blocking and posted events are
        // reported the same way.
        mEventResultListener.onResult(event, result);
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
        (new Object[1])[0] = success;
        return success;
    }

    static void postEventWithoutResult(OhqSession session, Object event, Object[] eventArgs) {
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        (new Object[1])[0] = event;
        String.valueOf(event);
        // Same as postEvent, but no result listener is given, so the outcome of this event is not
        // reported.
        session.getStateMachine().issueEvent(event, null, eventArgs);
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
    }

    static void setCurrentPacketState(OhqSession session, int state) {
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        OhqFrame packet = session.currentPacket;
        if (packet != null) {
            // Does nothing when no packet is current, so a late state change after the packet is
            // cleared is dropped.
            packet.state = state;
        }
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
    }

    /**
     * Returns the new index, always 0.
     */
    static int resetPacketIndex(OhqSession session) {
        session.packetIndex = 0;
        return 0;
    }

    /**
     * Creates a Random seeded from the current time and the free memory.
     */
    static Random createRandom() {
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        long currentTimeMillis = System.currentTimeMillis();
        long freeMemory = Runtime.getRuntime().freeMemory();
        // Seeded with the current time plus free heap. Two calls in the same millisecond with the
        // same free memory give the same sequence.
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
        // Builds the machine only once. The method is synchronized so that concurrent first
        // callers cannot create two machines or two callback threads.
        if (stateMachine == null) {
            // State actions and timeouts run on this dedicated looper thread, not on the caller's
            // thread.
            HandlerThread thread = new HandlerThread("OHQ_DEVICE_CALLBACK");
            thread.start();
            handler = new Handler(thread.getLooper());

            // The device address is part of the machine name, so bleDevice must be set before the
            // first call.
            stateMachine = new EventStateMachine("OHQ:" + bleDevice.getAddress(), -4);

            disconnectedState = new InitialState(stateMachine, stateChangeHandler, null, null, "DISCONNECTED");
            connectingState = new InitialState(stateMachine, stateChangeHandler, null, null, "CONNECTING");
            connectedState = new InitialState(stateMachine, stateChangeHandler, null, null, "CONNECTED");
            disconnectingState = new InitialState(stateMachine, stateChangeHandler, null, null, "DISCONNECTING");

            // DISCONNECTED is reached from here both after a failed connection and after a
            // completed disconnect, so disconnectHandler runs on both paths.
            StartupState disconnectJunction = new JunctionState(stateMachine, "DISCONNECT_JUNCTION");
            StateGroup connectingGroup = connectingState.getSubStates();
            InitialState waitBleConnected = new InitialState(connectingGroup, onConnectRequest, null, null, "WAIT_BLE_CONNECTED");
            InitialState settingWl = new InitialState(connectingGroup, null, onWaitWakeup, null, "SETTING_WL");
            BranchState branchWlSetting = new BranchState(connectingGroup, "BRANCH_WL_SETTING");
            InitialState readingDeviceName = new InitialState(connectingGroup, null, startReadingDeviceName, finishReadingDeviceName, "READING_DEVICE_NAME");
            ChoiceState endConnecting = new ChoiceState(connectingGroup, "END_CONNECTING");

            StateGroup settingWlGroup = settingWl.getSubStates();
            BranchState branchChangeMtu = new BranchState(settingWlGroup, "BRANCH_CHANGE_MTU");
            InitialState changeMtu = new InitialState(settingWlGroup, requestMtuChange, null, null, "CHANGE_MTU");
            InitialState changeConnectionPriority = new InitialState(settingWlGroup, requestConnectionPriority, null, null, "CHANGE_CONNECTION_PRIORITY");

            InitialState enablingBlockCom1 = new InitialState(settingWlGroup, enableBlockCom1, null, null, "ENABLING_BLOCK_COM_1");
            BranchState branchStreamComEnable = new BranchState(settingWlGroup, "BRANCH_STREAM_COM_ENABLE");
            InitialState enablingSystemCom = new InitialState(settingWlGroup, enableSystemCom, null, null, "ENABLING_SYSTEM_COM");
            InitialState disablingSystemCom = new InitialState(settingWlGroup, disableSystemCom, null, null, "DISABLING_SYSTEM_COM");
            InitialState enablingBlockCom2 = new InitialState(settingWlGroup, enableBlockCom2, null, null, "ENABLING_BLOCK_COM_2");
            InitialState enablingBlockCom3 = new InitialState(settingWlGroup, enableBlockCom3, null, null, "ENABLING_BLOCK_COM_3");
            InitialState enablingBlockCom4 = new InitialState(settingWlGroup, enableBlockCom4, null, null, "ENABLING_BLOCK_COM_4");
            InitialState enablingStreamCom = new InitialState(settingWlGroup, enableStreamCom, null, null, "ENABLING_STREAM_COM");
            BranchState branchStreamComEnableAgain = new BranchState(settingWlGroup, "BRANCH_STREAM_COM_ENABLE");
            InitialState useChecking = new InitialState(settingWlGroup, startUseChecking, null, null, "USE_CHECKING");
            InitialState confirmWlUser = new InitialState(settingWlGroup, onAbort, null, null, "CONFIRM_WL_USER");
            ChoiceState endSettingWl = new ChoiceState(settingWlGroup, "END_SETTING_WL");
            BranchState branchUseCheckingMode = new BranchState(settingWlGroup, "BRANCH_USE_CHECKING_MODE");

            StateGroup confirmWlUserGroup = confirmWlUser.getSubStates();
            InitialState confirmingEncryption = new InitialState(confirmWlUserGroup, null, confirmEncryption, null, "CONFIRMING_ENCRYPTION");
            BranchState branchEncrypted = new BranchState(confirmWlUserGroup, "BRANCH_ENCRYPTED");
            InitialState registeringUser = new InitialState(confirmWlUserGroup, null, registerUser, null, "REGISTERING_USER");
            BranchState branchRegistered = new BranchState(confirmWlUserGroup, "BRANCH_REGISTERED");
            InitialState authenticatingUser = new InitialState(confirmWlUserGroup, null, authenticateUser, null, "AUTHENTICATING_USER");
            BranchState branchAuthenticated = new BranchState(confirmWlUserGroup, "BRANCH_AUTHENTICATED");
            BranchState branchPairingMode = new BranchState(confirmWlUserGroup, "BRANCH_PAIRING_MODE");
            InitialState confirmFailed = new InitialState(confirmWlUserGroup, null, null, null, "CONFIRM_FAILED");
            ChoiceState endConfirmWlUser = new ChoiceState(confirmWlUserGroup, "END_CONFIRM_WL_USER");

            StateGroup connectedGroup = connectedState.getSubStates();
            BranchState branchConnectMode = new BranchState(connectedGroup, "BRANCH_CONNECT_MODE");
            // The WLP_MODE state is kept in a field, unlike its sibling states.
            commSession = new InitialState(connectedGroup, null, null, null, "WLP_MODE");
            InitialState stpMode = new InitialState(connectedGroup, null, null, null, "STP_MODE");
            InitialState getDeviceDetails = new InitialState(connectedGroup, startListener, null, null, "GET_DEVICE_DETAILS");

            StateGroup commSessionGroup = commSession.getSubStates();
            InitialState waitWlCommand = new InitialState(commSessionGroup, onWaitWlCommand, null, null, "WAIT_WL_COMMAND");
            // Entry actions run each time the state is re-entered after a command completes, fails
            // or times out. Every command therefore starts from reset session and write state.
            waitWlCommand.addEntryAction(resetSessionAction);
            waitWlCommand.addEntryAction(resetWriteAction);

            InitialState wlCommandSending = new InitialState(commSessionGroup, startWlCommandSending, null, null, "WL_COMMAND_SENDING");
            BranchState branchRetryWlCommand = new BranchState(commSessionGroup, "BRANCH_RETRY_WL_COMMAND");
            InitialState wlCommandReceiving = new InitialState(commSessionGroup, startWlCommandReceiving, null, null, "WL_COMMAND_RECEIVING");
            BranchState branchCheckResponseLength = new BranchState(commSessionGroup, "BRANCH_CHECK_RESPONSE_LENGTH");
            InitialState changeMtuDefault = new InitialState(commSessionGroup, changeMtuToDefault, null, null, "CHANGE_MTU_DEFAULT");

            InitialState checkingSysCom = new InitialState(commSessionGroup, null, checkSysCom, null, "CHECKING_SYS_COM");
            InitialState sysCommandSending = new InitialState(commSessionGroup, startSysCommandSending, null, null, "SYS_COMMAND_SENDING");
            BranchState branchRetrySysCommand = new BranchState(commSessionGroup, "BRANCH_RETRY_SYS_COMMAND");

            StateGroup wlCommandSendingGroup = wlCommandSending.getSubStates();
            InitialState writingComOut = new InitialState(wlCommandSendingGroup, writeComOut, null, null, "WRITING_COM_OUT");
            StateGroup wlCommandReceivingGroup = wlCommandReceiving.getSubStates();
            InitialState receivingComIn = new InitialState(wlCommandReceivingGroup, null, null, null, "RECEIVING_COM_IN");
            BranchState branchReadCompleted = new BranchState(wlCommandReceivingGroup, "BRANCH_READ_COMPLETED");
            InitialState readingMissComIn = new InitialState(wlCommandReceivingGroup, readMissComIn, null, null, "READING_MISS_COM_IN");
            ChoiceState endWlCommandReceiving = new ChoiceState(wlCommandReceivingGroup, "END_WL_COMMAND_RECEIVING");
            StateGroup sysCommandSendingGroup = sysCommandSending.getSubStates();
            InitialState writingSystemCom = new InitialState(sysCommandSendingGroup, writeSystemCom, null, null, "WRITING_SYSTEM_COM");

            StateGroup getDeviceDetailsGroup = getDeviceDetails.getSubStates();
            InitialState readingDeviceInformation = new InitialState(getDeviceDetailsGroup, readDeviceInformation, null, null, "READING_DEVICE_INFORMATION");
            ChoiceState endGetDeviceDetails = new ChoiceState(getDeviceDetailsGroup, "END_GET_DEVICE_DETAILS");

            disconnectedState.addTransition("CMD_CONNECT", null, connectingState, connectHandler, null);
            disconnectedState.addTransition("CMD_SET_DEVICE_PARAMETER", null, null, bondHandler, null);

            connectingState.addTransition("EVT_BLE_DISCONNECTING", null, disconnectingState, null, null);
            // Completion transition. CONNECTING hands over to CONNECTED once its sub-states
            // finish.
            connectingState.addTransition(null, connectedState, null, null);
            connectingState.addTransition("EVT_CONNECT_FAILED", null, disconnectJunction, onCancelReason, null);
            // Internal transition with no target. A cancel request is forwarded while the state
            // stays where it is.
            connectingState.addTransition("CMD_CONNECT_CANCEL", null, null, onSendCommand, null);

            connectedState.addTransition("EVT_BLE_DISCONNECTING", null, disconnectingState, null, null);
            connectedState.addTransition("CMD_CONNECT_CANCEL", null, null, onSendCommand, null);
            connectedState.addTransition("CMD_SET_DEVICE_PARAMETER", null, null, bondHandler, null);

            disconnectingState.addTransition("EVT_BLE_DISCONNECTED", null, disconnectJunction, onCancelReason, null);

            disconnectJunction.addTransition(null, disconnectedState, disconnectHandler, null);

            waitBleConnected.addTransition("EVT_BLE_CONNECTED", null, branchWlSetting, null, null);

            // isCheckPending decides whether the WL setup runs. When it is false, setup goes
            // straight to reading the device name.
            branchWlSetting.addBranch(isCheckPending, settingWl, null, null, readingDeviceName, null, null);

            settingWl.addTransition(null, readingDeviceName, null, null);
            settingWl.addTransition("EVT_CHECK_OTHER_APP_CONNECTING", mComInUuidSetCheck, null, onCounterSend, null);

            readingDeviceName.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", isDeviceName, endConnecting, null, null);
            readingDeviceName.addTransition(null, endConnecting, null, null);

            // The MTU is changed only when isLargeMtu holds. Otherwise setup starts directly with
            // enabling block COM 1.
            branchChangeMtu.addBranch(isLargeMtu, changeMtu, null, null, enablingBlockCom1, null, null);
            changeMtu.addTransition("EVT_ON_MTU_CHANGED", null, changeConnectionPriority, onMtuChanged, null);
            changeConnectionPriority.addTransition(null, enablingBlockCom1, null, null);

            enablingBlockCom1.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, branchStreamComEnable, null, null);
            branchStreamComEnable.addBranch(isCheckComplete, branchStreamComEnableAgain, null, null, enablingSystemCom, null, null);
            enablingSystemCom.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, confirmWlUser, null, null);
            // After user confirmation, the system characteristic is disabled before block COM 2 to
            // 4 are enabled. Each step waits for a successful EVT_ON_SET_NOTIFICATION.
            confirmWlUser.addTransition(null, disablingSystemCom, null, null);
            disablingSystemCom.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, enablingBlockCom2, null, null);
            enablingBlockCom2.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, enablingBlockCom3, null, null);
            enablingBlockCom3.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, enablingBlockCom4, null, null);
            enablingBlockCom4.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, branchStreamComEnableAgain, null, null);
            branchStreamComEnableAgain.addBranch(mStreamingCheck, enablingStreamCom, null, null, branchUseCheckingMode, null, null);
            enablingStreamCom.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, branchUseCheckingMode, null, null);
            branchUseCheckingMode.addBranch(isUseCheckFlagOn, useChecking, null, null, endSettingWl, null, null);
            useChecking.addTransition("EVT_CHECK_OTHER_APP_CONNECTING", mComIn01Check, endSettingWl, null, null);

            confirmingEncryption.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", isUseCheckPositive, branchEncrypted, onAbort, null);
            // When the link is not yet encrypted, control returns to CONFIRMING_ENCRYPTION to wait
            // again.
            branchEncrypted.addBranch(isEncrypted, branchPairingMode, null, null, confirmingEncryption, null, null);
            branchPairingMode.addBranch(isBleNotConnectedCondition, registeringUser, null, null, authenticatingUser, null, null);
            registeringUser.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", isUseCheckNegative, branchRegistered, null, null);
            branchRegistered.addBranch(isRegistered, endConfirmWlUser, null, null, confirmFailed, cancelByRegisterFailed, null);
            authenticatingUser.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", isUseCheckFlagSet, branchAuthenticated, null, null);
            branchAuthenticated.addBranch(isAuthenticated, endConfirmWlUser, null, null, confirmFailed, authenticateFailureAction, null);

            // The same isCheckPending guard that chose WL setup picks WLP_MODE here. STP_MODE is
            // used otherwise.
            branchConnectMode.addBranch(isCheckPending, commSession, null, null, stpMode, null, null);

            stpMode.addTransition("CMD_GET_DEVICE_DETAILS", null, getDeviceDetails, null, null);

            getDeviceDetails.addTransition(null, branchConnectMode, onDataReady, null);
            getDeviceDetails.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", isCheckNotPending, null, notifyCharacteristicBytesAction, null);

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

            commSession.addTransition("EVT_CHECK_OTHER_APP_CONNECTING", mResponseMatchCheck, null, onUseCheckReceived, null);
            commSession.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", mUuidEqualsCheck, null, notifyDataSentAction, null);
            commSession.addTransition("CMD_SEND_WL_COMMAND", null, null, enqueueReadAction, null);
            commSession.addTransition("CMD_SEND_SYS_COMMAND", null, null, enqueueWriteAction, null);
            commSession.addTransition("CMD_CLEAR_COMMAND_LIST", null, null, clearQueuesAction, null);

            // A queued WL packet is taken off the queue only when the machine leaves
            // WAIT_WL_COMMAND.
            waitWlCommand.addTransition(hasPendingInfo, wlCommandSending, dequeueReadAction, null);
            waitWlCommand.addTransition(hasPendingSysCommands, checkingSysCom, sysPopListener, null);
            waitWlCommand.addTransition("CMD_GET_DEVICE_DETAILS", null, getDeviceDetails, null, null);

            wlCommandSending.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", mComInUuidCheck, wlCommandReceiving, wlBlockStoreListener, null);
            wlCommandSending.addTransition("EVT_ON_WRITE_CHARACTERISTIC", null, waitWlCommand, wlFailListener, null);
            wlCommandReceiving.addTransition(null, branchCheckResponseLength, null, null);
            // A response that passes the length check completes the command. Any other response
            // first resets the MTU in CHANGE_MTU_DEFAULT.
            branchCheckResponseLength.addBranch(mResponseLengthCheck, waitWlCommand, wlResponseListener, null, changeMtuDefault, null, null);
            changeMtuDefault.addTransition(null, null, waitWlCommand, wlBlockSizeChangedListener, null);
            // Resends while hasMorePackets allows. When it does not, the command ends through
            // wlTimeoutListener.
            branchRetryWlCommand.addBranch(hasMorePackets, wlCommandSending, null, null, waitWlCommand, wlTimeoutListener, null);

            checkingSysCom.addTransition("EVT_ON_SET_NOTIFICATION", isResultOk, sysCommandSending, null, null);
            // Completion transition. The system command is sent even when no notification result
            // arrives first.
            checkingSysCom.addTransition(null, sysCommandSending, null, null);
            sysCommandSending.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", mUuidUseCheck, waitWlCommand, sysResponseListener, null);
            sysCommandSending.addTransition("EVT_ON_WRITE_CHARACTERISTIC", mNullResponseCheck, waitWlCommand, sysFailListener, null);
            // Retries the system command while hasMoreCommands holds. When it does not, the
            // command ends through sysTimeoutListener.
            branchRetrySysCommand.addBranch(hasMoreCommands, sysCommandSending, null, null, waitWlCommand, sysTimeoutListener, null);

            writingComOut.addTransition("EVT_ON_WRITE_CHARACTERISTIC", mValidResponseCheck, writingComOut, null, null);

            // Completion transition guarded by mLastBlockCheck, so the read check runs once the
            // last block has been seen.
            receivingComIn.addTransition(null, mLastBlockCheck, branchReadCompleted, null, null);
            receivingComIn.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", mComInUuidCheck, null, wlBlockStoreListener, null);
            // Missing blocks are read again, and each read loops back here until mBlockComInCheck
            // holds.
            branchReadCompleted.addBranch(mBlockComInCheck, endWlCommandReceiving, null, null, readingMissComIn, null, null);
            readingMissComIn.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", mComInUuidCheck, branchReadCompleted, wlBlockStoreListener, null);

            readingDeviceInformation.addTransition(deviceNameCondition, endGetDeviceDetails, null, null);
            readingDeviceInformation.addTransition(deviceDetailCondition, endGetDeviceDetails, null, null);
            // Each matching notification re-enters this state to wait for the next one. Reading
            // ends when deviceNameCondition or deviceDetailCondition holds.
            readingDeviceInformation.addTransition("EVT_ON_CHARACTERISTIC_CHANGED", deviceInfoCondition, readingDeviceInformation, onDeviceInfoReceived, null);

            // These three states re-enter themselves on timeout, which restarts their wait with
            // the same timeout.
            confirmingEncryption.setTimeout(null, confirmingEncryption, null, mSystemTimeout, mSystemTimeout, mEventResultListener, "TIMEOUT_SYSTEM_COM");
            registeringUser.setTimeout(null, registeringUser, null, mSystemTimeout, mSystemTimeout, mEventResultListener, "TIMEOUT_SYSTEM_COM");
            authenticatingUser.setTimeout(null, authenticatingUser, null, mSystemTimeout, mSystemTimeout, mEventResultListener, "TIMEOUT_SYSTEM_COM");
            // Covers the whole WL setup. On expiry, cancelTimeoutAction runs instead of moving to
            // another state.
            settingWl.setTimeout(null, null, cancelTimeoutAction, mPreparationTimeout, null, mEventResultListener, "TIMEOUT_SETTING_WL");
            writingComOut.setTimeout(null, branchRetryWlCommand, descriptorWriteAction, mPendingTimeout, null, mEventResultListener, "TIMEOUT_WL_COMMAND_SENDING");
            // When receiving stalls, the machine moves on to read the missing blocks instead of
            // failing.
            receivingComIn.setTimeout(null, readingMissComIn, null, mCommandReceivingTimeout, null, mEventResultListener, "TIMEOUT_WL_COMMAND_RECEIVING");
            // On timeout, BRANCH_RETRY_SYS_COMMAND decides between a resend and giving up.
            writingSystemCom.setTimeout(null, branchRetrySysCommand, null, mCommandTimeout, null, mEventResultListener, "TIMEOUT_SYS_COMMAND_SENDING");
            useChecking.setTimeout(null, useChecking, null, mDefaultTimeout, null, mEventResultListener, "TIMEOUT_USE_CHECK_COMMAND_SENDING");

            // Started only after every state, transition and timeout is wired. Events issued
            // before this point would find no transitions.
            stateMachine.start();
        }
        return stateMachine;
    }

    /**
     * Returns the new count, always 0.
     */
    static int resetDataCount(OhqSession session) {
        session.mDataCount = 0;
        return 0;
    }

    /**
     * Number of characteristics needed for the length given in the first byte of the
     * first characteristic's value, limited to the number of characteristics.
     */
    static int calculateUsedCharacteristicCount(OhqSession session) {
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        // characteristicUuids must be set and hold at least one UUID. Its first entry is the one
        // whose value carries the length byte.
        byte[] value = session.characteristicValues.get(session.characteristicUuids[0]);
        // Rounds up the length from the first byte of the first characteristic's value to whole
        // characteristic values, then limits it to the number of characteristics. With a first
        // byte of 40 and 20-byte values, (40 - 1) / 20 + 1 gives 2. A first byte of 20 gives
        // exactly 1, and 0 also gives 1 because -1 / 20 truncates to 0. A missing or empty value
        // counts as one characteristic.
        int count = value != null && value.length != 0
                ? Math.min((DataConvert.byteToInt(value[0]) - 1) / value.length + 1, session.characteristicUuids.length)
                : 1;
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
        return count;
    }

    @Override
    public int getDeviceState() {
        DebugLog.eLogKind kind = DebugLog.eLogKind.SE;
        (new Object[1])[0] = deviceState;
        return deviceState;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name) {
        DebugLog.eLogKind kind = DebugLog.eLogKind.S;
        SharedPreferences preferences = null;
        // A null name returns null before the context is touched.
        if (name == null) {
            return null;
        }
        Context currentContext = context;
        // Mode 0 is Context.MODE_PRIVATE. Without a context the result is null.
        SharedPreferences result = currentContext != null ? currentContext.getSharedPreferences(name, 0) : preferences;
        DebugLog.eLogKind kindEnd = DebugLog.eLogKind.E;
        return result;
    }

    @Override
    public BaseValue buildDataCommand(int command, int offset, int length) {
        // Passes null as the second argument of the four-argument overload.
        return buildDataCommand(command, null, offset, length);
    }
}
