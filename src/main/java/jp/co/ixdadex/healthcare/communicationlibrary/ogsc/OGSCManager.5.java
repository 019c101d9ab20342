package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import java.util.ArrayList;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.CommandFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

import action.Action;
import action.DoActivity;
import action.Guard;
import action.IntProvider;
import action.TimeoutHandler;
import statemachine.BranchState;
import statemachine.ChoiceState;
import statemachine.EventStateMachine;
import statemachine.InitialState;
import statemachine.JunctionState;
import statemachine.StartupState;
import statemachine.StateGroup;
import statemachine.Transaction;

public class OGSCManager implements OgscDevice {
    private Handler handler;
    private Bundle bundle = new Bundle();
    private ArrayList<OhqFrame> commandQueue = new ArrayList<OhqFrame>();
    private boolean busy = false;
    private int vitalDataCount = 0;
    private ArrayList<UserInfo> flagList = null;

    private Action connectCommand;
    private Action defaultAction;
    private Action getUserInfoCommand;
    private Action connectAction;
    private Action connectFailAction;
    private Action disconnectAction;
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
    private DoActivity checkMemoryMapJunction;
    private DoActivity sendAccessStartJunction;
    private Action accessStartSuccessAction;
    private Action checkProductIndex;
    private Action getDeviceIdAction;
    private Action deviceDetailsSuccessAction;
    private Action branchAction;
    private Action getSettingsCommand;
    private Action getDeviceSettingAction;
    private Action getSensorCommand;
    private DoActivity readIndexJunction;
    private Action getCalibrationCommand;
    private Action parseReadIndex;
    private Action deviceSettingBranchAction;
    private Action readMeasurementAction;
    private Action readMeasurementBranchAction;
    private Action readUserMeasurementAction;
    private DoActivity getTransferCommand;
    private DoActivity getCountCommand;
    private Action setTransferCommand;
    private Action setUnitCommand;
    private Action getIndexCommand;
    private Action finishReadMeasurementAction;
    private Action setDeviceSettingAction;
    private Action getWakeCommand;
    private DoActivity getPairingCommand;
    private Action getModelCommand;
    private Action getDeviceDetailsAction;
    private Action setNotifySettingAction;
    private DoActivity getRangeCommand;
    private Action getIdCommand;
    private DoActivity getTimerCommand;
    private Action getDataCommand;
    private Action getPowerCommand;
    private DoActivity getResultCommand;
    private Action finishTaskCommandAction;
    private Action communicationFinishAction;
    private DoActivity endNotifyJunction;
    private DoActivity getThresholdCommand;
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

    private InitialState disconnectedState;
    private InitialState connectingState;
    private InitialState connectedState;
    private InitialState disconnectingState;

    private TimeoutHandler timeoutHandler;

    // Packs each entry's flag into one bit, indexed by its position in the list.
    private CommandFrame buildFlagsCommand() {
        DebugLog.eLogKind startKind = DebugLog.eLogKind.S;

        int flags = 0;

        // flagList is initialised to null, so it must be assigned before this runs. An empty list
        // yields flags of 0.
        for (int i = 0; i < flagList.size(); i++) {
            int flag = flagList.get(i).isEnabled() ? 1 : 0;
            // Each entry owns bit i, so the sum equals an OR. For example, enabled, disabled,
            // enabled gives 1 + 0 + 4 = 5. Java uses only the low five bits of an int shift count,
            // so only the first 32 entries get distinct bits, and entry 31 sets the sign bit and
            // makes flags negative.
            flags += (flag << i);
        }

        // Little-endian puts the lowest bits first, so the value 5 from the example above starts
        // with byte 0x05.
        CommandFrame commandFrame = createSetBleValueCommand(0x82, DataConvert.intToBytes(flags, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN));

        DebugLog.eLogKind endKind = DebugLog.eLogKind.E;

        return commandFrame;
    }

    /**
     * Synchronized so that concurrent first callers build only one handler thread and one machine.
     * Later calls return the cached instance.
     */
    private synchronized EventStateMachine getStateMachine() {
        if (stateMachine == null) {
            DebugLog.eLogKind threadStartKind = DebugLog.eLogKind.S;

            HandlerThread ht = new HandlerThread("OGSC_DEVICE_HANDLER");
            // The thread must be started before getLooper(), which returns null for a thread that
            // has not started and otherwise waits until the looper exists.
            ht.start();
            handler = new Handler(ht.getLooper());
            DebugLog.eLogKind threadEndKind = DebugLog.eLogKind.E;
            DebugLog.eLogKind machineStartKind = DebugLog.eLogKind.S;

            EventStateMachine sm = new EventStateMachine("OGSC:");
            // Published before the states are built, but because of this method's lock other
            // callers still wait until construction and start() finish.
            stateMachine = sm;

            // The Action, DoActivity, Guard, IntProvider and TimeoutHandler fields are read once,
            // here. They must already be set on the first call, and reassigning them afterwards
            // does not change the references the machine was given.
            disconnectedState = new InitialState(sm, defaultAction, null, null, "DISCONNECTED");
            disconnectedState.a(connectCommand);
            connectingState = new InitialState(sm, defaultAction, null, null, "CONNECTING");
            connectedState = new InitialState(sm, defaultAction, null, null, "CONNECTED");
            disconnectingState = new InitialState(sm, defaultAction, null, null, "DISCONNECTING");

            StartupState disconnectJunction = new JunctionState(sm, "DISCONNECT_JUNCTION");

            StateGroup connectedStateGroup = connectedState.g();
            InitialState communicationState = new InitialState(connectedStateGroup, communicationAction, null, null, "COMMUNICATION");
            InitialState finishCommunicationState = new InitialState(connectedStateGroup, communicationFinishAction, null, null, "FINISH_COMMUNICATION");

            StateGroup communicationStateGroup = communicationState.g();
            InitialState waitingRequestState = new InitialState(communicationStateGroup, communicationFinishAction, null, null, "WAITING_REQUEST");
            // clearCallbacks is added on top of communicationFinishAction, which WAITING_REQUEST
            // shares with FINISH_COMMUNICATION.
            waitingRequestState.a(clearCallbacks);
            StartupState checkingMemoryMapState = new InitialState(communicationStateGroup, null, checkMemoryMapJunction, null, "CHECKING_MEMORY_MAP");
            InitialState gettingSerialIdState = new InitialState(communicationStateGroup, null, null, null, "GETTING_SERIAL_ID");
            InitialState gettingDeviceSettingState = new InitialState(communicationStateGroup, null, null, null, "GETTING_DEVICE_SETTING");
            InitialState readingMeasurementState = new InitialState(communicationStateGroup, null, null, null, "READING_MEASUREMENT");
            InitialState settingDeviceSettingState = new InitialState(communicationStateGroup, getWakeCommand, null, null, "SETTING_DEVICE_SETTING");
            InitialState settingNotifySettingState = new InitialState(communicationStateGroup, null, null, null, "SETTING_NOTIFY_SETTING");
            InitialState sendingTaskCommandState = new InitialState(communicationStateGroup, null, null, null, "SENDING_TASK_COMMAND");
            ChoiceState endCommunicationState = new ChoiceState(communicationStateGroup, "END_COMMUNICATION");
            BranchState branchOnGetSerialIdState = new BranchState(communicationStateGroup, "BRANCH_ON_GET_SERIAL_ID");
            BranchState branchOnGetDeviceSettingState = new BranchState(communicationStateGroup, "BRANCH_ON_GET_DEVICE_SETTING");
            BranchState branchOnFinishReadMeasurementState = new BranchState(communicationStateGroup, "BRANCH_ON_FINISH_READ_MEASUREMENT");
            StartupState joinChangeWlBlockLengthJunction = new JunctionState(communicationStateGroup, "JOIN_CHANGE_WL_BLOCK_LENGTH");

            StateGroup finishCommunicationStateGroup = finishCommunicationState.g();
            BranchState branchAccessEndBleValueState = new BranchState(finishCommunicationStateGroup, "BRANCH_ACCESS_END_BLE_VALUE");
            // endNotifyJunction is also given to END_NOTIFY_SETTING, so a change to it affects
            // both the access-end and the notify-setting sequences.
            InitialState sendingAccessEndBleValueState = new InitialState(finishCommunicationStateGroup, null, endNotifyJunction, null, "SENDING_ACCESS_END_BLE_VALUE");
            BranchState branchAccessEndState = new BranchState(finishCommunicationStateGroup, "BRANCH_ACCESS_END");
            InitialState sendingAccessEndState = new InitialState(finishCommunicationStateGroup, null, getThresholdCommand, accessEndAction, "SENDING_ACCESS_END");
            BranchState branchKeepConnectionState = new BranchState(finishCommunicationStateGroup, "BRANCH_KEEP_CONNECTION");
            InitialState cancelingState = new InitialState(finishCommunicationStateGroup, null, null, null, "CANCELING");
            ChoiceState endFinishCommunicationState = new ChoiceState(finishCommunicationStateGroup, "END_FINISH_COMMUNICATION");

            StateGroup waitingRequestStateGroup = waitingRequestState.g();
            InitialState idleState = new InitialState(waitingRequestStateGroup, null, null, null, "IDLE");
            InitialState keepAliveState = new InitialState(waitingRequestStateGroup, null, null, null, "KEEPING_ALIVE");

            StateGroup gettingSerialIdStateGroup = gettingSerialIdState.g();
            BranchState branchGetSerialIdState = new BranchState(gettingSerialIdStateGroup, "BRANCH_GET_SERIAL_ID");
            InitialState sendingAccessStartState = new InitialState(gettingSerialIdStateGroup, null, sendAccessStartJunction, null, "SENDING_ACCESS_START");
            BranchState branchSupportWlidState = new BranchState(gettingSerialIdStateGroup, "BRANCH_SUPPORT_WLID");
            StartupState checkingProductIndexState = new InitialState(gettingSerialIdStateGroup, checkProductIndex, null, null, "CHECKING_PRODUCT_INDEX");
            InitialState gettingDeviceIdState = new InitialState(gettingSerialIdStateGroup, getDeviceIdAction, null, null, "GETTING_DEVICE_ID");
            ChoiceState endGettingSerialIdState = new ChoiceState(gettingSerialIdStateGroup, "END_GETTING_SERIAL_ID");

            StateGroup gettingDeviceSettingStateGroup = gettingDeviceSettingState.g();
            BranchState branchDeviceSettingState = new BranchState(gettingDeviceSettingStateGroup, "BRANCH_DEVICE_SETTING");
            InitialState readingReadIndexState = new InitialState(gettingDeviceSettingStateGroup, getSensorCommand, readIndexJunction, null, "READING_READ_INDEX");
            StartupState parsingReadIndexState = new InitialState(gettingDeviceSettingStateGroup, parseReadIndex, null, null, "PARSING_READ_INDEX");
            ChoiceState endGettingDeviceSettingState = new ChoiceState(gettingDeviceSettingStateGroup, "END_GETTING_DEVICE_SETTING");

            StateGroup readingMeasurementStateGroup = readingMeasurementState.g();
            BranchState branchReadMeasurementState = new BranchState(readingMeasurementStateGroup, "BRANCH_READ_MEASUREMENT");
            BranchState branchHasUnsentUserIdState = new BranchState(readingMeasurementStateGroup, "BRANCH_HAS_UNSENT_USER_ID");
            InitialState readingUserMeasurementState = new InitialState(readingMeasurementStateGroup, readUserMeasurementAction, null, null, "READING_USER_MEASUREMENT");
            InitialState waitParseMeasurementState = new InitialState(readingMeasurementStateGroup, getIndexCommand, null, null, "WAIT_PARSE_MEASUREMENT");
            ChoiceState endReadingMeasurementState = new ChoiceState(readingMeasurementStateGroup, "END_READING_MEASUREMENT");

            StateGroup settingDeviceSettingStateGroup = settingDeviceSettingState.g();
            InitialState writingWriteIndexState = new InitialState(settingDeviceSettingStateGroup, null, getPairingCommand, null, "WRITING_WRITE_INDEX");
            BranchState branchGetDeviceDetailsState = new BranchState(settingDeviceSettingStateGroup, "BRANCH_GET_DEVICE_DETAILS");
            InitialState gettingDeviceDetailsState = new InitialState(settingDeviceSettingStateGroup, getDeviceDetailsAction, null, null, "GETTING_DEVICE_DETAILS");
            StartupState parsingWriteIndexState = new InitialState(settingDeviceSettingStateGroup, getModelCommand, null, null, "PARSING_WRITE_INDEX");
            ChoiceState endSettingDeviceSettingState = new ChoiceState(settingDeviceSettingStateGroup, "END_SETTING_DEVICE_SETTING");

            StateGroup settingNotifySettingStateGroup = settingNotifySettingState.g();
            InitialState startNotifySettingState = new InitialState(settingNotifySettingStateGroup, null, getRangeCommand, null, "START_NOTIFY_SETTING");
            InitialState writingNotifySettingState = new InitialState(settingNotifySettingStateGroup, getIdCommand, getTimerCommand, null, "WRITING_NOTIFY_SETTING");
            InitialState endNotifySettingState = new InitialState(settingNotifySettingStateGroup, null, endNotifyJunction, null, "END_NOTIFY_SETTING");
            ChoiceState endSettingNotifySettingState = new ChoiceState(settingNotifySettingStateGroup, "END_SETTING_NOTIFY_SETTING");

            StateGroup sendingTaskCommandStateGroup = sendingTaskCommandState.g();
            InitialState sendingSingleTaskCommandState = new InitialState(sendingTaskCommandStateGroup, null, getResultCommand, null, "SENDING_SINGLE_TASK_COMMAND");
            ChoiceState endSendingTaskCommandState = new ChoiceState(sendingTaskCommandStateGroup, "END_SENDING_TASK_COMMAND");

            StateGroup readingUserMeasurementStateGroup = readingUserMeasurementState.g();
            StartupState makingMeasurementCommandsState = new InitialState(readingUserMeasurementStateGroup, null, getTransferCommand, null, "MAKING_MEASUREMENT_COMMANDS");
            InitialState readingMeasurementIndexState = new InitialState(readingUserMeasurementStateGroup, null, getCountCommand, null, "READING_MEASUREMENT_INDEX");
            BranchState branchHasUnsentIndexState = new BranchState(readingUserMeasurementStateGroup, "BRANCH_HAS_UNSENT_INDEX");
            ChoiceState endReadingUserMeasurementState = new ChoiceState(readingUserMeasurementStateGroup, "END_READING_USER_MEASUREMENT");

            // Disconnected State
            disconnectedState.a("CMD_SET_DEVICE_PARAMETER", null, null, getUserInfoCommand, null);
            disconnectedState.a("CMD_CONNECT", null, connectingState, connectAction, null).a(connectFailAction);
            // Connecting State
            connectingState.a("EVT_CONNECTED", null, connectedState, null, null);
            connectingState.a("EVT_DISCONNECTING", null, disconnectingState, null, null);
            connectingState.a("EVT_DISCONNECTED", null, disconnectJunction, null, null);
            connectingState.a("INNER_EVT_COMMUNICATE_ERROR", null, disconnectJunction, communicateErrorAction, null);
            // While connecting, CMD_DISCONNECT has no target state, and the state change comes
            // from the EVT_ events above.
            connectingState.a("CMD_DISCONNECT", null, null, commandDisconnectAction, null).a(disconnectAction);
            // Connected State
            connectedState.a("EVT_DISCONNECTING", null, disconnectingState, null, null);
            connectedState.a("EVT_DISCONNECTED", null, disconnectJunction, null, null);
            connectedState.a("EVT_ON_STREAM_SUCCESS", null, null, getStatusCommand, null);
            connectedState.a("EVT_WL_COM_RES", null, null, handleReceiveWlCommand, null);
            connectedState.a("EVT_SYS_COM_RES", null, null, getVersionCommand, null);
            // Disconnecting State
            disconnectingState.a("EVT_DISCONNECTED", null, disconnectJunction, null, null);
            // Disconnect Junction State
            disconnectJunction.a(null, disconnectedState, null, null);
            // Communication State
            communicationState.a(null, finishCommunicationState, null, null);
            // Disconnect requests and every error event inside COMMUNICATION lead to
            // FINISH_COMMUNICATION rather than straight to DISCONNECTED, so the access-end states
            // in that group come first.
            communicationState.a("CMD_DISCONNECT", null, finishCommunicationState, commandDisconnectAction, null);
            communicationState.a("INNER_EVT_COMMUNICATE_ERROR", null, finishCommunicationState, communicateErrorAction, null);
            communicationState.a("INNER_EVT_WL_COM_RES_ERROR", null, finishCommunicationState, communicateErrorAction, null);
            communicationState.a("INNER_EVT_SYS_COM_RES_ERROR", null, finishCommunicationState, communicateErrorAction, null);
            communicationState.a("EVT_DEVICE_DETAILS_ERROR", null, finishCommunicationState, communicateErrorAction, null);
            // Finish Communication State
            finishCommunicationState.a(null, communicationState, finishAction, null);
            // This CMD_DISCONNECT has no target state and is gated by disconnectTransition, the
            // same guard branchKeepConnectionState uses to choose END_FINISH_COMMUNICATION over
            // CANCELING.
            finishCommunicationState.a("CMD_DISCONNECT", disconnectTransition, null, commandDisconnectAction, null);
            // Waiting Request State
            waitingRequestState.a("CMD_GET_SERIAL_ID", null, checkingMemoryMapState, getSerialIdAction, null);
            waitingRequestState.a("CMD_GET_DEVICE_SETTING", null, checkingMemoryMapState, getDeviceSettingAction, null);
            waitingRequestState.a("CMD_READ_MEASUREMENT", null, checkingMemoryMapState, readMeasurementAction, null);
            waitingRequestState.a("CMD_SET_DEVICE_SETTING", null, checkingMemoryMapState, setDeviceSettingAction, null);
            waitingRequestState.a("CMD_SET_NOTIFY_SETTING", null, settingNotifySettingState, setNotifySettingAction, null);
            waitingRequestState.a("CMD_SEND_TASK_COMMAND", null, sendingTaskCommandState, getPowerCommand, null);
            waitingRequestState.a("CMD_SET_DEVICE_PARAMETER", null, null, getUserInfoCommand, null);
            // Checking Memory Map State
            checkingMemoryMapState.a(null, gettingSerialIdState, null, null);
            // Getting Serial ID State
            gettingSerialIdState.a(null, branchOnGetSerialIdState, null, null);
            // Here an ignored error goes straight back to WAITING_REQUEST with getSettingsCommand,
            // without passing BRANCH_ON_GET_SERIAL_ID.
            gettingSerialIdState.a("INNER_EVT_IGNORE_ERROR", null, waitingRequestState, getSettingsCommand, null);
            // Branch On Get Serial ID State
            branchOnGetSerialIdState.a(responsePacket5, waitingRequestState, branchAction, null, gettingDeviceSettingState, null, null);
            // Getting Device Setting State
            gettingDeviceSettingState.a("INNER_EVT_WL_BLOCK_LENGTH_CHANGED", null, joinChangeWlBlockLengthJunction, null, null);
            gettingDeviceSettingState.a(null, branchOnGetDeviceSettingState, null, null);
            // Branch On Get Device Setting State
            branchOnGetDeviceSettingState.a(responsePacket6, waitingRequestState, deviceSettingBranchAction, null, readingMeasurementState, null, null);
            // Reading Measurement State
            readingMeasurementState.a(null, branchOnFinishReadMeasurementState, null, null);
            readingMeasurementState.a("INNER_EVT_WL_BLOCK_LENGTH_CHANGED", null, joinChangeWlBlockLengthJunction, null, null);
            // Branch On Finish Read Measurement State
            branchOnFinishReadMeasurementState.a(responsePacket13, keepAliveState, finishReadMeasurementAction, null, settingDeviceSettingState, null, null);
            // Setting Device Setting State
            settingDeviceSettingState.a(null, endCommunicationState, null, null);
            settingDeviceSettingState.a("INNER_EVT_WL_BLOCK_LENGTH_CHANGED", null, joinChangeWlBlockLengthJunction, null, null);
            sendingTaskCommandState.a(null, waitingRequestState, finishTaskCommandAction, null);
            settingNotifySettingState.a(null, waitingRequestState, getDataCommand, null);
            joinChangeWlBlockLengthJunction.a(null, checkingMemoryMapState, communicationFinishAction, null);
            // Branch Access End BLE Value State
            branchAccessEndBleValueState.a(sendAccessEndBleValueTransition, sendingAccessEndBleValueState, null, null, branchAccessEndState, null, null);
            // Sending Access End BLE State
            sendingAccessEndBleValueState.a("INNER_EVT_SYS_COM_RES_SUCCESS", null, null, getTimeCommand, null);
            // The error case also gets getTimeCommand, the same action as success, so the success
            // follow-up still runs after communicateErrorAction.
            sendingAccessEndBleValueState.a("INNER_EVT_SYS_COM_RES_ERROR", null, null, communicateErrorAction, null).a(getTimeCommand);
            // accessEndSysTransition is shared by this state and the three notify-setting states,
            // so changing it changes when all four move on.
            sendingAccessEndBleValueState.a(accessEndSysTransition, branchAccessEndState, getDataCommand, null);
            // Branch Access End State
            branchAccessEndState.a(accessEndTransition, sendingAccessEndState, null, null, branchKeepConnectionState, null, null);
            // Sending Access End State
            sendingAccessEndState.a("INNER_EVT_WL_COM_RES_SUCCESS", null, null, handleRemoveRequest, null);
            // As with the SYS value above, an error here also gets handleRemoveRequest after
            // communicateErrorAction.
            sendingAccessEndState.a("INNER_EVT_WL_COM_RES_ERROR", null, null, communicateErrorAction, null).a(handleRemoveRequest);
            // accessEndBleTransition is shared by every WL exchange state: access start, read
            // index, write index, measurement index and access end. Changing it changes when all
            // of them move on.
            sendingAccessEndState.a(accessEndBleTransition, branchKeepConnectionState, null, null);
            // BranchKeepConnectionState
            branchKeepConnectionState.a(disconnectTransition, endFinishCommunicationState, null, null, cancelingState, null, null);

            // Branch Get Serial ID State
            branchGetSerialIdState.a(keepAliveTransition, endGettingSerialIdState, null, null, sendingAccessStartState, null, null);
            // Sending Access Start State
            sendingAccessStartState.a("INNER_EVT_WL_COM_RES_SUCCESS", null, null, accessStartSuccessAction, null).a(handleRemoveRequest);
            sendingAccessStartState.a(accessEndBleTransition, branchSupportWlidState, null, null);
            // Branch Support WL ID State
            branchSupportWlidState.a(productIndexTransition, checkingProductIndexState, null, null, gettingDeviceIdState, null, null);
            // Checking Product Index State
            checkingProductIndexState.a(keepAliveTransition, endGettingSerialIdState, null, null);
            // Getting Device ID State
            gettingDeviceIdState.a("EVT_DEVICE_DETAILS_SUCCESS", null, null, deviceDetailsSuccessAction, null);
            gettingDeviceIdState.a(keepAliveTransition, endGettingSerialIdState, null, null);

            // Branch Device Setting State
            branchDeviceSettingState.a(readIndexTransition, endGettingDeviceSettingState, null, null, readingReadIndexState, null, null);
            // Reading Read Index State
            readingReadIndexState.a("INNER_EVT_WL_COM_RES_SUCCESS", null, null, getCalibrationCommand, null).a(handleRemoveRequest);
            readingReadIndexState.a(accessEndBleTransition, parsingReadIndexState, null, null);
            // Parsing Read Index State
            parsingReadIndexState.a(readIndexTransition, endGettingDeviceSettingState, null, null);

            // Branch Reading Measurement State
            branchReadMeasurementState.a(responsePacket13, branchHasUnsentUserIdState, readMeasurementBranchAction, null, endReadingMeasurementState, null, null);
            // Branch On Get Has Unsent User ID State
            branchHasUnsentUserIdState.a(unsentUserIdTransition, readingUserMeasurementState, null, null, waitParseMeasurementState, null, null);
            // Reading User Measurement State
            readingUserMeasurementState.a(null, branchHasUnsentUserIdState, null, null);
            // Wait Parse Measurement State
            waitParseMeasurementState.a("INNER_EVT_FINISH_MEASUREMENT", null, endReadingMeasurementState, null, null);

            // Writing Write Index State
            writingWriteIndexState.a("INNER_EVT_WL_COM_RES_SUCCESS", null, null, handleRemoveRequest, null);
            writingWriteIndexState.a(accessEndBleTransition, branchGetDeviceDetailsState, null, null);
            // Get Device Details State
            branchGetDeviceDetailsState.a(deviceDetailsTransition, gettingDeviceDetailsState, null, null, parsingWriteIndexState, null, null);
            gettingDeviceDetailsState.a("EVT_DEVICE_DETAILS_SUCCESS", null, parsingWriteIndexState, null, null);
            parsingWriteIndexState.a(null, endSettingDeviceSettingState, null, null);

            // Start Notify Setting State
            startNotifySettingState.a("INNER_EVT_SYS_COM_RES_SUCCESS", null, null, getTimeCommand, null);
            startNotifySettingState.a(accessEndSysTransition, writingNotifySettingState, null, null);
            // Writing Notify Setting State
            writingNotifySettingState.a("INNER_EVT_SYS_COM_RES_SUCCESS", null, null, getTimeCommand, null);
            writingNotifySettingState.a(accessEndSysTransition, endNotifySettingState, null, null);
            // End Notify Setting State
            endNotifySettingState.a("INNER_EVT_SYS_COM_RES_SUCCESS", null, null, getTimeCommand, null);
            endNotifySettingState.a(accessEndSysTransition, endSettingNotifySettingState, null, null);

            // Sending Task Command State
            sendingSingleTaskCommandState.a("INNER_EVT_WL_COM_RES_SUCCESS", null, endSendingTaskCommandState, handleRemoveRequest, null);
            // An ignored error ends the single task command the same way as success, including
            // handleRemoveRequest.
            sendingSingleTaskCommandState.a("INNER_EVT_IGNORE_ERROR", null, endSendingTaskCommandState, handleRemoveRequest, null);

            // Make Measurement Commands State
            makingMeasurementCommandsState.a(null, readingMeasurementIndexState, null, null);
            // Reading Measurement Index State
            Transaction t = readingMeasurementIndexState.a("INNER_EVT_WL_COM_RES_SUCCESS", null, null, setTransferCommand, null);
            t.a(setUnitCommand);
            t.a(handleRemoveRequest);
            readingMeasurementIndexState.a(accessEndBleTransition, branchHasUnsentIndexState, null, null);
            // Branch Has Unsent Index State
            branchHasUnsentIndexState.a(unsentIndexTransition, makingMeasurementCommandsState, null, null, endReadingUserMeasurementState, null, null);

            // Timed transitions
            keepAliveState.a(null, null, keepAliveTimeoutAction, keepAliveTimeout, keepAliveTimeout, timeoutHandler, "TIMEOUT_KEEP_ALIVE");
            cancelingState.a(null, null, disconnectAction, delayDisconnectTimeout, null, timeoutHandler, "TIMEOUT_DELAY_DISCONNECT");

            // Started only after every state and transition above exists.
            sm.start();

            DebugLog.eLogKind machineEndKind = DebugLog.eLogKind.E;
        }

        return stateMachine;
    }
}
