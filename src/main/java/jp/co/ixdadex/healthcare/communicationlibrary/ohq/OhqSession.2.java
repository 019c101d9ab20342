package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import app.ble.gatt.BleDeviceConnection;
import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt2.BleOptionFactory;
import app.ble.gatt2.DescriptorUuids;
import app.ble.gatt2.GattUuids;
import app.ble.gatt2.GattUuids2;
import statemachine.EventStateMachine;
import statemachine.InitialState;
import action.Action;
import action.ActionBase;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.PacketCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.OhqSupport;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.ServiceFlagsLow;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * Holds the state machine actions for one session: connection setup, notification enabling, MTU
 * and priority setup, device key registration and retries, and disconnection with a reason code.
 */
public class OhqSession implements ExtendedCommand, SessionControl {
//======================================================================================
// Static Field

	/** 接続先機能設定値(ローカル設定) */
	private static final Bundle DEFAULT_SETTINGS;
	
//======================================================================================
// Instance Field

	private Handler handler;

	ArrayList<OhqCommand> commandList = null;

	private BleDeviceConnection bleDevice = null;

	private PacketCallback connectionListener = null;
	private Object deviceCallbackLock = new Object();		/** 排他制御用 */

	private SessionData statistics = null;			/** コマンド処理回数情報登録用 */
	
	/** 機器依存設定値保持用 */
	private Bundle settings = BundleUtils.deepCopy(DEFAULT_SETTINGS);
	
	/** 引数の判定を行うステートマシン */
	private EventStateMachine argumentChecker = null;
	
	private InitialState connectingState = null;
	
	private byte[] deviceKey = null;				/** 機器依存設定値(デバイスキー)保持 */
	/**
	 * Starts at 2. onConnectRequest acts on 1 and 3 only; any other value connects without waiting
	 * for pairing confirmation.
	 */
	private int checkState = 2;						/** 接続方式(1:ペアリング確認なし, 3:ペアリング確認あり) */
	private CommandFrame currentCommand = null;		/** 使用コマンドフレームの保持 */
	
	private int retryCount = 0;														/** system commandのリトライ時のカウンタ */
	private Map<UUID, byte[]> characteristicValues =  new HashMap<UUID, byte[]>();	/** characteristicのValue値退避用 */
	
	/**
	 * Replaced by the negotiated MTU in onMtuChanged; stays 16 if no valid MTU is reported.
	 */
	private int blockLength = 16;							/** MTU値から設定されるブロック長 */
	private UUID[] serviceUuids = null;						/** Readのみ対象のUUIDの配列 */
	private UUID[] characteristicUuids = null;				/** Notify対象のUUIDの配列 */
	
	private String logTag;

//======================================================================================
// Anonymous Type
//--------------------------------------------------------------------------------------
// ステートマシンアクション
	
	/** APIコマンド: 接続処理[aciton] */
	private Action onConnectRequest = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			// With wrong argument types, return without connecting and without touching deviceKey
			// or checkState.
			if (!EventStateMachine.checkArgs(new Class<?>[]{ Integer.class, byte[].class, Integer.class, Integer.class }, args)) {
				return ;
			}
			
			int timeout = (int)args[0];
			deviceKey = (byte[])args[1];
			checkState = (int)args[2];
			int robust  = (int)args[3];
			
			Bundle bleSettings = new Bundle();

			// Mode 1 tracks the grouped UUID sets and mode 3 the single-service sets. In both, the
			// control point and the notify UUIDs are tracked with the descriptor, and read-only
			// UUIDs with none. Any other mode tracks nothing beyond what is already set.
			if (checkState == 1) {
				characteristicUuids = OhqSupport.GroupedServiceUuids.secondaryUuids;
				serviceUuids = OhqSupport.GroupedServiceUuids.primaryUuids;

				bleDevice.setTrackingPath(GattUuids2.proprietaryService, GattUuids.controlPoint, DescriptorUuids.descriptorUuid);

				//Notify対象UUIDを追加
				for(UUID uuid : characteristicUuids) {
					bleDevice.setTrackingPath(GattUuids2.proprietaryService, uuid, DescriptorUuids.descriptorUuid);
				}
				//ReadのみのUUIDを追加
				for(UUID uuid : serviceUuids) {
					bleDevice.setTrackingPath(GattUuids2.proprietaryService, uuid, null);
				}

				//ペアリング確認
				bleSettings.putBoolean("bleWaitPairConfirmFlag", false);

			} else if (checkState == 3) {
				characteristicUuids = OhqSupport.SingleServiceUuids.secondaryUuids;
				serviceUuids = OhqSupport.SingleServiceUuids.primaryUuids;

				bleDevice.setTrackingPath(GattUuids2.proprietaryService, GattUuids.controlPoint, DescriptorUuids.descriptorUuid);

				//Notify対象UUIDを追加
				for(UUID uuid : characteristicUuids) {
					bleDevice.setTrackingPath(GattUuids2.proprietaryService, uuid, DescriptorUuids.descriptorUuid);
				}
				//ReadのみのUUIDを追加
				for(UUID uuid : serviceUuids) {
					bleDevice.setTrackingPath(GattUuids2.proprietaryService, uuid, null);
				}

				bleSettings.putBoolean("bleWaitPairConfirmFlag", true);	

			} else {
				bleSettings.putBoolean("bleWaitPairConfirmFlag", false);
			}
			
			// The key is put only when ohqUseCheckFlag is true; otherwise bleSettings leaves it
			// absent.
			if (settings.getBoolean("ohqUseCheckFlag") == true) {
				bleSettings.putBoolean("bleForcedRemovebondForDisconnectTimeout", false);
			}
			
			// Parameters must be applied before connect so that the pairing wait flag takes effect
			// on this connection.
			bleDevice.setDeviceParameter(bleSettings);
			
			BaseValue result = bleDevice.connect(timeout, robust);
			// A nonzero low word means connect failed immediately, which is reported to the state
			// machine as EVT_CONNECT_FAILED.
			if (!result.isLowWordZero()) {
				issueEvent("EVT_CONNECT_FAILED", result);
			}
			
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** APIコマンド: 接続中断処理[aciton] */
	private Action onSendCommand = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			if (!EventStateMachine.checkArgs(new Class<?>[]{ BaseValue.class }, args)) {
				return ;
			}
			
			BaseValue insufficient = (BaseValue)args[0];
			
			// Cancels with the reason supplied by the caller.
			bleDevice.cancelConnect(insufficient);
			
			_logKind = DebugLog.eLogKind.E;
		}
	};

	/** APIコマンド: 送信処理カウンタ呼出し[aciton] */
	private Action onCounterSend = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			// Every call counts an error and ends the connection with code 25.
			statistics.errorCount++;

			BaseValue error = ServiceFlagsLow.create(25);
			bleDevice.cancelConnect(error);
			
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** リアルタイム受信時Handler[aciton] */
	private Action onUseCheckReceived = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			// Counted before the frame is examined, so an accepted use check command is counted
			// too.
			statistics.errorCount++;
			GattCharacteristicWrapper chara = (GattCharacteristicWrapper)args[0];
			byte[] frame = (byte[])args[1];
			// Only a use check command on notifyFirst is tolerated. The UUID is compared as a
			// string, ignoring case. Any other frame cancels with code 25.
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
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			// requestConnectionPriority exists from API 21, so older versions skip it.
			if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
				//ここでLatencyの指定を行う
				bleDevice.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
			}
			
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** MTUサイズ変更通知[action] */
	private Action onMtuChanged = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			if (!EventStateMachine.checkArgs(new Class<?>[]{ Integer.class, BaseValue.class }, args)) {
				return ;
			}
			
			int mtu = (int)args[0];
			BaseValue result = (BaseValue)args[1];
			// A failed result or an MTU of 3 or less keeps the previous blockLength. Otherwise the
			// MTU is stored as is, e.g. 185 gives blockLength 185.
			if (!result.isLowWordZero() || mtu <= 3) {
				OhqLogger.error(logTag, "updateBlockLength", DebugLog.eLogKind.M, "error onMtuChanged:", result);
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
		@Override
		public final void execute(CompletionLatch latch, Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			// Waitする
			synchronized (settings) {
				// The wait holds the settings lock, so the retry actions block on reading their
				// retry count until the wait ends.
				latch.await(settings.getInt("ohqWaitWakeupDeviceTime"));
			}
			
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 機器名の値が未取得の場合にReadを行い、応答を待つ[action] */
	private ActionBase onPairingTimeout = new ActionBase() {
		@Override
		public final void execute(CompletionLatch latch, Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
		
			// Read the device name only when the characteristic exists but has no value yet, then
			// wait up to 3000 ms for the reply.
			GattCharacteristicWrapper _chara = bleDevice.findCharacteristic(GattUuids2.genericAccessService, GattUuids.deviceName);
			if ( null == _chara ) {
				return;
			} else {
				byte[] _value = _chara.getValue();
				if ( null != _value ) {
					return;
				} else {
					bleDevice.readCharacteristic(GattUuids2.genericAccessService, GattUuids.deviceName);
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
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(GattUuids2.proprietaryService, GattUuids.notifyFirst, true);

			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 有効化 2番目の通知[action] */
	private Action enableNotifyTwo = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(GattUuids2.proprietaryService, GattUuids.notifySecond, true);

			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 有効化 3番目の通知[action] */
	private Action enableNotifyThree = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(GattUuids2.proprietaryService, GattUuids.notifyThird, true);

			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 有効化 4番目の通知[action] */
	private Action enableNotifyFour = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(GattUuids2.proprietaryService, GattUuids.notifyFourth, true);

			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 有効化 5番目の通知[action] */
	private Action enableNotifyFive = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(GattUuids2.proprietaryService, GattUuids.notifyFifth, true);
			
			_logKind = DebugLog.eLogKind.E;
		}
	};

	/** 有効化 コントロールポイント[action] */
	private Action enableNotifyCharacteristic = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(GattUuids2.proprietaryService, GattUuids.controlPoint, true);

			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	/** 無効化[action] */
	private Action disableNotifyCharacteristic = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			bleDevice.setNotification(GattUuids2.proprietaryService, GattUuids.controlPoint, false);

			_logKind = DebugLog.eLogKind.E;
		}
	};

	/** alias変更[action] */
	private Action changeAliasName = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;

			GattCharacteristicWrapper chara = bleDevice.findCharacteristic(
					GattUuids2.genericAccessService,
					GattUuids.deviceName);
			if(null == chara){
				OhqLogger.warn(logTag, "changeAliasName", DebugLog.eLogKind.M, "characteristic is null");
				return ;
			}
			byte[] data = chara.getValue();
			if(null == data || data.length == 0){
				OhqLogger.warn(logTag, "changeAliasName", DebugLog.eLogKind.M, "characteristic value is null or empty");
				return ;
			}

			// Rename only when no alias is set or the alias still equals the device name, ignoring
			// case, so an alias changed elsewhere is kept.
			String alias = bleDevice.getAlias();
			if(null != alias && !alias.equalsIgnoreCase(bleDevice.getName())){
				OhqLogger.info(logTag, "changeAliasName", DebugLog.eLogKind.M, "alias is already changed");
			}else{
				try {
					// UTF-8 is always supported in Java, so the default charset fallback only runs
					// if that lookup fails.
					bleDevice.changeAlias(new String(data, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					OhqLogger.error(logTag, "changeAliasName", DebugLog.eLogKind.M, e.getMessage());
					bleDevice.changeAlias(new String(data, Charset.defaultCharset()));
				}
				OhqLogger.info(logTag, "changeAliasName", DebugLog.eLogKind.M, "changed alias ");
			}
			_logKind = DebugLog.eLogKind.E;
		}
	};
	
	private Action onAbort = new Action() {
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			// Abort only queries the status here; disconnection is left to other actions.
			getStatus();
			
			_logKind = DebugLog.eLogKind.E;
		}
	};

	/** システムコマンド(コード2)送信リトライ[action]  */
	private ActionBase retryDisableNotify = new ActionBase() {
		@Override
		public final void execute(CompletionLatch latch, Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			int retrys = 0;
			synchronized (settings) {
				retrys = settings.getInt("bleSystemCommunicationRetryCount");
			}
			
			// retryCount is shared with retryRegistration. Once it reaches
			// bleSystemCommunicationRetryCount, the connection is cancelled with option 20 instead
			// of writing again.
			if (retryCount < retrys) {
				// System command code 2 followed by 16 zero bytes, 17 bytes in total like the
				// registration frame.
				byte [] frame = new byte[] {
						0x02,
						0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
						0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
					};
				BaseValue error = bleDevice.writeCharacteristic(GattUuids2.proprietaryService,
						GattUuids.controlPoint, frame,
						1);
				// The attempt is counted whether or not the write succeeds. A write error cancels
				// the connection at once rather than waiting for another retry.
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
		@Override
		public final void execute(CompletionLatch latch, Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			int retrys = 0;
			synchronized (settings) {
				retrys = settings.getInt("bleSystemCommunicationRetryCount");
			}
			if (retryCount < retrys) {
				// Frame is 17 bytes: code 0x00 then the device key. A key longer than 16 bytes
				// makes arraycopy throw IndexOutOfBoundsException; a shorter key leaves the
				// trailing bytes zero.
				byte[] frame = new byte[17];
				int index = 0;
				frame[index++] = 0x00;
				System.arraycopy(deviceKey, 0, frame, index, deviceKey.length);
				
				// Only before the first attempt, wait ohqUserRegistrationDelayTime (default 50)
				// from DEFAULT_SETTINGS, not the per-device settings. If the latch completes
				// during that wait, return without writing and without counting an attempt.
				if (0 == retryCount) {
					latch.await(DEFAULT_SETTINGS.getInt("ohqUserRegistrationDelayTime", 50));
					if(latch.isDone()){
						return;
					}
				}
				BaseValue error = bleDevice.writeCharacteristic(GattUuids2.proprietaryService,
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
		@Override
		public final void execute(Object event, Object... args) {
			String _tagName = logTag;
			DebugLog.eLogKind _logKind = DebugLog.eLogKind.S;
			
			// Arguments of the wrong types still end the connection, with ServiceFlagsLow code 11.
			if (!EventStateMachine.checkArgs(new Class<?>[] { GattCharacteristicWrapper.class,
					byte[].class, BaseValue.class }, args)) {
				BaseValue error = ServiceFlagsLow.create(11);
				bleDevice.cancelConnect(error);
				return ;
			}
			BaseValue reason = null;
			byte[] response = (byte[])args[1];
			reason = (BaseValue)args[2];
			// A null reason or a null response also ends with code 11.
			if ((null != reason)&&(null != response)) {
				// The response code is used only when the reason's low word is zero. A nonzero
				// reason is passed to cancelConnect unchanged. Byte 1 maps 1→9, 2→10, 4→13 and
				// anything else→15, so the response must hold at least 2 bytes.
				if (reason.isLowWordZero()) {
					// 応答のコミュニケーションステータスから切断理由を決定
					switch (response[1]) {
					case 1:
						OhqLogger.warn(logTag, "cancelByRegisterFailed", DebugLog.eLogKind.M, "Failure By Com mode");
						reason = BleOptionFactory.createOption(9);
						break;
					case 2:
						OhqLogger.warn(logTag, "cancelByRegisterFailed", DebugLog.eLogKind.M, "Failure By HardWare");
						reason = BleOptionFactory.createOption(10);
						break;
					case 4:
						OhqLogger.warn(logTag, "cancelByRegisterFailed", DebugLog.eLogKind.M, "Failure By Encryption Unfinished");
						reason = BleOptionFactory.createOption(13);
						break;
					default:
						OhqLogger.error(logTag, "cancelByRegisterFailed", DebugLog.eLogKind.M, "Failure By Other : ", DataConvert.bytesToHex(response));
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
	
}
