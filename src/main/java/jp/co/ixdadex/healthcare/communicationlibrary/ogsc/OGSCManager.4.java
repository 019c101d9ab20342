package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet1;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet2;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ParameterFactory;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnBytesCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnBytesResultCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCompletedCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnResponseCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.CommandFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqConnection;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.profile.ProfileIds;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class OGSCManager implements OgscDevice
{
	String logTag = OGSCManager.CLASS_NAME_TAG;

	/** RXの分割データ解析クラス. */
	private OhqConnection communicator = null;

	/** バイト配列解析クラス. */
	private MemoryMapAnalyzer memoryMap = null;
	/** 設定値. */
	private SharedPreferences preferences = null;

	/** 接続状態. */
	private int connectState = 1;

	private Bundle defaultSettings = createDefaultEquipmentBundle();

	/** 設定値. */
	private Bundle commandParameters = createDefaultSettingsBundle();
	private Bundle bundle = new Bundle();

	/** コマンドキュー. */
	private ArrayList<OhqFrame> commandQueue = new ArrayList<OhqFrame>();

	/** レスポンスキュー. */
	private ArrayList<CommandFrame> responseQueue = new ArrayList<CommandFrame>();

	/** 最新のレスポンスデータ. */
	private byte[] lastData = null;

	/** デバイス名. */
	private String deviceName = null;
	private boolean enabled = true;

	private boolean busy = false;
	/** 受信バッファ. */
	private byte[] dataBuffer = null;

	/** メモリマップ情報(記録ID). */
	private Bundle memoryMapBundle = null;

	/** メモリマップ情報(管理情報). */
	private byte[] memoryMap2 = null;

	private Bundle responseBundle = null;
	private boolean clearUnsentFlag = true;
	/** デバイス時間. */
	private OCLTimeSetting timeSetting = null;
	private Calendar calendar = null;
	private long lastTimestamp2 = 0L;
	private OhqFrame accessEndCommand = null;

	//詳細情報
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
	private boolean isCancelled = false;
	private ArrayList<UserInfo> flagList = null;
	private ArrayList<CommandFrame> commands = new ArrayList<CommandFrame>();
	private int sequenceNumber = 0;
	private byte[] rawData = null;
	private OGSCOnGetProductIndexCallback productIndexCallback = null;
	private OGSCOnGetDeviceSettingCallback deviceSettingCallback = null;
	private OGSCOnGetVitalDataCallback vitalDataCallback = null;
	private OGSCOnGetVitalDataCompletedCallback vitalDataCompletedCallback = null;
	private OGSCOnResponseCallback connectCallback2 = null;
	private OGSCOnBytesResultCallback errorCallback = null;
	private OGSCOnBytesCallback progressListener = null;

	/** OGSCタイプ. */
	private OGSCEquipmentParameterSet1 equipmentParameterSet1;

	/** OGSCタイプ. */
	private OGSCEquipmentParameterSet2 equipmentParameterSet2;

	/** 機器名. */
	private String equipmentId;
	private BaseValue lastResult;
	private boolean connectionFlag;
	private int connectMode;
	private int errorCount;

	/**
	 * 設定情報ブロックサイズ取得.
	 * @param blockNo ブロック番号
	 * @return ブロックサイズ
	 */
	private int getSettingInfoBlockSize(int blockNo) {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		// A block number with no stored size yields 0, since Bundle.getInt returns 0 for a missing
		// key.
		int blockSize = getDeviceBundle().getInt(String.format(Locale.US, "index_setting_info_block_%d_size", Integer.valueOf(blockNo)));
		logKind = DebugLog.eLogKind.E;
		(new Object[1])[0] = blockSize;
		return blockSize;
	}

	/**
	 * 機器定義からメモリマップ情報を解析.
	 * @param deviceDefinition 機器定義
	 * @return メモリマップ情報 (不正な場合はnull)
	 */
	private Bundle parseMemoryMap(Bundle deviceDefinition) {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		if (deviceDefinition == null) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "deviceDefinition is null.");
			return null;
		}
		Bundle memoryMapSection = deviceDefinition.getBundle("memory_map");
		if (memoryMapSection == null) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "memoryMap section is null.");
			return null;
		}
		Bundle result = new Bundle(memoryMapSection);
		int wordSize = getIntValue(memoryMapSection, "word_size_in_bytes", 2);
		if (wordSize <= 0) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "wordSizeInBytes error.");
			return null;
		}
		result.putInt("word_size_in_bytes", wordSize);
		int dataTypeNum = getIntValue(memoryMapSection, "index_num_of_datatypes", -1);
		if (dataTypeNum < 0) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "data type num error.");
			return null;
		}
		result.putInt("index_num_of_datatypes", dataTypeNum);
		int blockNum = getIntValue(memoryMapSection, "index_setting_info_num_of_blocks", -1);
		if (blockNum < 0) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block num error.");
			return null;
		}
		result.putInt("index_setting_info_num_of_blocks", blockNum);
		int pointerBlockSize = getIntValue(memoryMapSection, "index_setting_pointer_unsend_size", -1);
		if (pointerBlockSize < 0) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "pointer block size error.");
			return null;
		}
		result.putInt("index_setting_pointer_unsend_size", pointerBlockSize);
		// ブロック0はポインタブロック
		result.putInt(String.format(Locale.US, "index_setting_info_block_%d_size", Integer.valueOf(0)), pointerBlockSize);
		// Sizes and offsets must both be present and non-negative for every block 1..blockNum; a
		// blockNum of 0 skips both loops.
		for (int blockNo = 1; blockNo <= blockNum; blockNo++) {
			String key = String.format(Locale.US, "index_setting_info_block_%d_size", Integer.valueOf(blockNo));
			int value = getIntValue(memoryMapSection, key, -1);
			if (value < 0) {
				OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block size error.");
				return null;
			}
			result.putInt(key, value);
		}
		for (int blockNo = 1; blockNo <= blockNum; blockNo++) {
			String key = String.format(Locale.US, "index_setting_info_block_%d_address_offset", Integer.valueOf(blockNo));
			int value = getIntValue(memoryMapSection, key, -1);
			if (value < 0) {
				OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "address offset error.");
				return null;
			}
			result.putInt(key, value);
		}
		int headerSize = getIntValue(memoryMapSection, "data_response_header_size", -1);
		if (headerSize < 0) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "header size error.");
			return null;
		}
		result.putInt("data_response_header_size", headerSize);
		int checkSize = getIntValue(memoryMapSection, "data_response_check_size", -1);
		if (checkSize < 0) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "check size error.");
			return null;
		}
		result.putInt("data_response_check_size", checkSize);
		Object readAddressValue = memoryMapSection.get("index_setting_read_address");
		Bundle readAddressBundle = new Bundle();
		boolean readAddressValid = parseAddress(readAddressValue, readAddressBundle);
		int readAddress = readAddressBundle.getInt((String) readAddressValue);
		// Addresses must fit in 20 bits (at most 1048575, i.e. 2^20 - 1); the write address is
		// only examined once the read address has passed.
		if (readAddress <= 1048575 && readAddressValid) {
			result.putInt("index_setting_read_address", readAddress);
			Object writeAddressValue = memoryMapSection.get("index_setting_write_address");
			Bundle writeAddressBundle = new Bundle();
			boolean writeAddressValid = parseAddress(writeAddressValue, writeAddressBundle);
			int writeAddress = writeAddressBundle.getInt((String) writeAddressValue);
			if (writeAddress <= 1048575 && writeAddressValid) {
				result.putInt("index_setting_write_address", writeAddress);
				int addressNo = 1;
				// Data entries are numbered from 1 and read until the first missing number, so a
				// gap ends the list and later entries are ignored.
				while (true) {
					String key = String.format(Locale.US, "data_%d_address", Integer.valueOf(addressNo));
					if (!memoryMapSection.containsKey(key)) {
						break;
					}
					Object addressValue = memoryMapSection.get(key);
					Bundle addressBundle = new Bundle();
					boolean addressValid = parseAddress(addressValue, addressBundle);
					int address = addressBundle.getInt((String) addressValue);
					if (address > 1048575 || !addressValid) {
						OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block[", Integer.valueOf(addressNo), "]",
								"address of vitalBlock error.");
						return null;
					}
					result.putInt(key, address);
					addressNo++;
				}
				// Sizes, steps and pointer limits are counted independently of the addresses, so
				// their counts need not match the number of data addresses.
				int sizeNo = 1;
				while (true) {
					String key = String.format(Locale.US, "data_%d_size", Integer.valueOf(sizeNo));
					if (!memoryMapSection.containsKey(key)) {
						break;
					}
					int value = getIntValue(memoryMapSection, key, -1);
					if (value < 0) {
						OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block[", Integer.valueOf(sizeNo), "]",
								"size of vitalBlock error.");
						return null;
					}
					result.putInt(key, value);
					sizeNo++;
				}
				int stepNo = 1;
				while (true) {
					String key = String.format(Locale.US, "data_%d_address_step", Integer.valueOf(stepNo));
					if (!memoryMapSection.containsKey(key)) {
						break;
					}
					int value = getIntValue(memoryMapSection, key, -1);
					if (value < 0) {
						OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block[", Integer.valueOf(stepNo), "]",
								"addressStep of vitalBlock error.");
						return null;
					}
					result.putInt(key, value);
					stepNo++;
				}
				int maxNo = 1;
				while (true) {
					String key = String.format(Locale.US, "index_%d_data_pointer_max", Integer.valueOf(maxNo));
					if (!memoryMapSection.containsKey(key)) {
						break;
					}
					int value = getIntValue(memoryMapSection, key, -1);
					if (value < 0) {
						OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block[", Integer.valueOf(maxNo), "]",
								"data pointer max of vitalBlock error.");
						return null;
					}
					result.putInt(key, value);
					maxNo++;
				}
				int minNo = 1;
				while (true) {
					String key = String.format(Locale.US, "index_%d_data_pointer_min", Integer.valueOf(minNo));
					if (!memoryMapSection.containsKey(key)) {
						break;
					}
					int value = getIntValue(memoryMapSection, key, -1);
					if (value < 0) {
						OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "block[", Integer.valueOf(minNo), "]",
								"data pointer min of vitalBlock error.");
						return null;
					}
					result.putInt(key, value);
					minNo++;
				}
				logKind = DebugLog.eLogKind.E;
				return result;
			}
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "address of writeIndex error.");
			return null;
		}
		OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "address of readIndex error.");
		return null;
	}

	/**
	 * 受信データから識別文字列を取得.
	 * @param data 受信データ (16バイト)
	 * @return 先頭14バイトを変換した文字列 (不正な場合は空文字)
	 */
	private String extractIdString(byte[] data) {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		// Only a buffer of exactly 16 bytes is accepted; the last 2 bytes are not part of the
		// string, and any other length or null gives an empty string.
		if (data != null && data.length == 16) {
			byte[] idBytes = new byte[14];
			System.arraycopy(data, 0, idBytes, 0, 14);
			String idString = DataConvert.convertToString(idBytes);
			logKind = DebugLog.eLogKind.E;
			return idString;
		}
		OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "data error");
		return "";
	}

	/**
	 * Vitalデータブロック取得.
	 * @param indexValue indexValue
	 * @return Vitalデータブロック取得
	 */
	private ArrayList<OGSCResponseBuffer> getVitalDataBlocks(int indexValue) {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;

		(new Object[1])[0] = indexValue;

		// Vitalデータブロック用ArrayList作成
		ArrayList<OGSCResponseBuffer> vitalDataBlocks = new ArrayList<OGSCResponseBuffer>();

		// The child index list and the blocks built from it are read under one lock on extraBundle
		// so the child count stays consistent for the whole build.
		synchronized (this.extraBundle) {
			// 分割後のVitalData数
			int subVitalDataNum;

			// subVitalDataIndexListが存在するかどうか
			ArrayList<Parcelable> subVitalDataIndexList = (ArrayList<Parcelable>)this.extraBundle.getParcelableArrayList(Integer.toString(indexValue));
			if (null != subVitalDataIndexList) {
				// 存在したら子ArrayListの数
				subVitalDataNum = subVitalDataIndexList.size();
			} else {
				subVitalDataNum = 0;
			}

			// VitalDataインデックスをもとにVitalデータブロックの読み込み
			byte[] vitalDataBlock = readVitalBlock(indexValue, subVitalDataNum);
			if (null == vitalDataBlock) {
				// 該当VitalDataのvitalDataBlockが無いので、nullで返却
				return null;
			}

			// 親Vitalデータブロックを追加
			OGSCResponseBuffer rBuff = new OGSCResponseBuffer();
			rBuff.data = vitalDataBlock;
			rBuff.offset = indexValue;
			rBuff.length = getUnsentNum(indexValue, this.dataBuffer);
			rBuff.capacity = (subVitalDataNum + 1);
			vitalDataBlocks.add(rBuff);

			// 子Vitalデータブロックの追加
			ArrayList<OGSCResponseBuffer> subVitalDataBlocks;
			subVitalDataBlocks = collectVitalData(indexValue, subVitalDataNum);
			// A failure in any child discards the parent as well, so callers get either the
			// complete set or null.
			if (null == subVitalDataBlocks) {
				OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "subVitalDataBlocks is null.");
				// 分割Vitalデータがnullで返却された場合、全体のVitalデータを破棄(NULL返却)
				return null;
			}
			vitalDataBlocks.addAll(subVitalDataBlocks);
		}

		logKind = DebugLog.eLogKind.E;
		return vitalDataBlocks;
	}

	/**
	 * 未送信データ有無判定.
	 * @param indexValue indexValue
	 * @return 未送信データがあればtrue
	 */
	private Boolean hasUnsentData(int indexValue) {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		int transferredPointer = this.memoryMap.getLastTransferredPointer(indexValue, this.dataBuffer);
		// The debug flag forces the pointer to -1 but, unlike a negative pointer read from memory,
		// still goes on to the pointer comparison below.
		if (this.defaultSettings.getBoolean("ogscForcedAllTransferForDebug", false)) {
			// デバッグ用の全件転送
			transferredPointer = -1;
		} else if (transferredPointer < 0) {
			Boolean hasData = this.memoryMap.getRecordCount(indexValue, this.dataBuffer) > 0;
			logKind = DebugLog.eLogKind.E;
			(new Object[1])[0] = hasData;
			return hasData;
		}
		Boolean hasData;
		// Equal pointers mean everything up to the current position has been sent; otherwise data
		// counts as unsent only if a latest pointer exists.
		if (transferredPointer - getCurrentPointer(indexValue) != 0) {
			hasData = this.memoryMap.getLatestPointer(indexValue, this.dataBuffer) != -1;
		} else {
			hasData = false;
		}
		logKind = DebugLog.eLogKind.E;
		(new Object[1])[0] = hasData;
		return hasData;
	}

	/**
	 * 状態リセット.
	 */
	@SuppressWarnings("synthetic-access")
	private void resetState() {
		// Clears per-connection state and callbacks; the progress listener and the device settings
		// are kept and are reset only by resetSettings.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;

		this.commandQueue = new ArrayList<OhqFrame>();
		this.responseQueue = new ArrayList<CommandFrame>();
		this.lastData = null;
		this.deviceName = null;
		this.enabled = true;
		this.busy = false;
		// Buffers and bundles are reset to empty objects rather than null.
		this.dataBuffer = new byte[0];
		this.memoryMapBundle = new Bundle();
		this.memoryMap2 = new byte[0];
		this.responseBundle = new Bundle();
		this.clearUnsentFlag = true;
		this.timeSetting = null;
		this.calendar = null;
		this.lastTimestamp2 = 0L;
		this.deviceDetails = new Bundle();
		this.accessEndCommand = null;
		this.pendingIds = new ArrayList<Integer>();
		this.pendingParams = null;
		this.forwardOrder = true;
		this.readIndexes = new ArrayList<Integer>();
		this.pendingIndexIds = new ArrayList<Integer>();
		this.identifierList = new ArrayList<OhqFrame>();
		this.retryCount = 0;
		this.measurementData = new Bundle();
		this.extraBundle = new Bundle();
		this.communicationStartTime = null;
		this.isCancelled = false;
		this.flagList = null;
		this.commands = new ArrayList<CommandFrame>();
		this.sequenceNumber = 0;
		this.rawData = null;
		this.productIndexCallback = null;
		this.deviceSettingCallback = null;
		this.vitalDataCallback = null;
		this.vitalDataCompletedCallback = null;
		this.connectCallback2 = null;
		this.errorCallback = null;
		this.lastResult = ParameterFactory.create(0);
		this.connectionFlag = false;

		logKind = DebugLog.eLogKind.E;
	}

	/**
	 * 終了コマンド作成.
	 * @param success 正常終了ならtrue
	 * @return 終了コマンド
	 */
	private OhqFrame createEndCommand(boolean success) {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		int commandId;
		byte[] commandData;
		if (success) {
			// Both end commands fall back to command ID 10 when the definition has no entry for
			// them.
			commandId = getCommandId("func_ENDOK_command", 10);
			commandData = OhqFrame.createEndOkData(true);
		} else {
			commandId = getCommandId("func_ENDERR_command", 10);
			commandData = OhqFrame.createEndErrorData(true);
		}
		// The end command uses the same send retry count as other commands.
		OhqFrame command = new OhqFrame(commandId,
				this.commandParameters.getInt("ogscWlCommandSendRetryCount"));
		command.setData(commandData);
		logKind = DebugLog.eLogKind.E;
		return command;
	}

	/**
	 * 状態リセット.
	 */
	@SuppressWarnings("synthetic-access")
	private void resetSettings() {
		// Restores device settings and command parameters to their built-in defaults and drops the
		// progress listener.
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;

		this.defaultSettings = createDefaultEquipmentBundle();
		this.commandParameters = createDefaultSettingsBundle();
		this.bundle = new Bundle();
		this.progressListener = null;
		this.equipmentParameterSet1 = OGSCEquipmentParameterSet1.PATTERN_0;
		this.equipmentParameterSet2 = OGSCEquipmentParameterSet2.PATTERN_0;
		this.equipmentId = null;
		this.connectMode = 0;
		this.errorCount = 0;

		logKind = DebugLog.eLogKind.E;
	}

	/**
	 * 処理中状態に設定.
	 * @return 常にtrue
	 */
	private boolean markBusy() {
		// Returns true so it can be used inside a condition.
		this.busy = true;
		return true;
	}

	/**
	 * 送信データ変換 (設定により2バイト単位でバイト順を入れ替える).
	 * @param data 送信データ
	 * @return 変換後データ (不正な場合はnull)
	 */
	private byte[] convertSendData(byte[] data) {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		(new Object[1])[0] = data;
		if (data == null) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "data is null.");
			return null;
		}
		int length = data.length;
		// Byte pairs are swapped, so the data must have an even, non-zero length; odd or empty
		// data gives null.
		if (length % 2 == 0 && length != 0) {
			// The input is copied first, so the caller's array is never modified even when bytes
			// are swapped.
			byte[] converted = new byte[length];
			System.arraycopy(data, 0, converted, 0, length);
			MemoryMapAnalyzer analyzer = this.memoryMap;
			DebugLog.eLogKind readKind = DebugLog.eLogKind.S;
			int reverseSendData = analyzer.preferences.getInt("reverseSendData", 0);
			readKind = DebugLog.eLogKind.E;
			(new Object[1])[0] = reverseSendData;
			if (reverseSendData == 1) {
				// Example with swapping on: {0x01, 0x02, 0x03, 0x04} becomes {0x02, 0x01, 0x04,
				// 0x03}.
				for (int pos = 0; pos < length; pos += 2) {
					int next = pos + 1;
					converted[pos] = data[next];
					converted[next] = data[pos];
				}
			}
			logKind = DebugLog.eLogKind.E;
			(new Object[1])[0] = converted;
			return converted;
		}
		OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "data length error");
		return null;
	}

	/**
	 * アクセス終了コマンドが未完了か判定.
	 * @return 未完了ならtrue
	 */
	private boolean hasPendingAccessEnd() {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		OhqFrame endCommand = this.accessEndCommand;
		boolean pending;
		// No end command at all counts as not pending; only a created command whose status is not
		// 1 counts as pending.
		if (endCommand != null && endCommand.getStatus() != 1) {
			pending = true;
		} else {
			pending = false;
		}
		logKind = DebugLog.eLogKind.E;
		(new Object[1])[0] = pending;
		return pending;
	}

	/**
	 * 機器設定デフォルト値設定.
	 *
	 * @return 機器設定
	 */
	private static Bundle createDefaultEquipmentBundle() {

		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;

		Bundle result = new Bundle();
		// The debug full-transfer flag defaults to false, so normal runs use the transferred
		// pointer.
		result.putBundle("ogscEquipmentDefinitionInfo", new Bundle());
		result.putStringArrayList("ogscGACustomDimensionInfo", new ArrayList<String>());
		result.putBoolean("ogscForcedAllTransferForDebug", false);

		logKind = DebugLog.eLogKind.E;

		return result;
	}

	/**
	 * 接続種別に応じた識別子取得.
	 * @return 識別子
	 */
	private String getConnectionId() {
		// A missing connect_type defaults to 1, so the default ID is used unless type 3 is set.
		if (this.commandParameters.getInt("connect_type", 1) == 3) {
			return ProfileIds.TYPE3_ID;
		}
		return ProfileIds.DEFAULT_ID;
	}

	/**
	 * 1フレームで読み出せるデータサイズ取得.
	 * @param indexValue indexValue
	 * @return 読み出しサイズ (データサイズ不正時は-1)
	 */
	private int getReadSizePerFrame(int indexValue) {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
		Bundle deviceBundle = getDeviceBundle();
		int headerSize = deviceBundle.getInt("data_response_header_size");
		int checkSize = deviceBundle.getInt("data_response_check_size");
		// The usable payload is the smaller of the link frame limit and the configured read
		// length, minus the response header and check bytes.
		int readSize = Math.min(this.communicator.getMaxFrameLength(), this.commandParameters.getInt("single_access_read_frame_length")) - (headerSize + checkSize);
		if (this.commandParameters.getBoolean("split_vital_block_support")) {
			return readSize;
		}
		// 分割非対応の場合はデータサイズの倍数に切り詰める
		int dataSize = deviceBundle.getInt(String.format(Locale.US, "data_%d_size", Integer.valueOf(indexValue)));
		// A missing or zero data size returns -1 instead of dividing by zero.
		if (dataSize <= 0) {
			return -1;
		}
		// Example: min(64, 64) = 64 with header 6 and check 2 gives 56; with a data size of 12
		// this becomes 56 - 56 % 12 = 48, i.e. 4 whole records.
		return readSize - readSize % dataSize;
	}

	/**
	 * 設定デフォルト値設定.
	 *
	 * @return 設定
	 */
	private static Bundle createDefaultSettingsBundle() {

		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;

		Bundle result = new Bundle();
		// These defaults apply until a device definition overrides them; the read and write frame
		// lengths of 64 bound the per-frame size computed in getReadSizePerFrame.
		result.putBoolean("wl_id_support", true);
		result.putBoolean("firmware_update_support", false);
		result.putBoolean("split_vital_block_support", true);
		result.putBoolean("keep_connection_support", false);
		result.putBoolean("adjust_updateTime_support", false);
		result.putInt("single_access_read_frame_length", 64);
		result.putInt("single_access_write_frame_length", 64);
		result.putInt("ogscWlCommandSendRetryCount", 3);
		result.putInt("ogscConnectionCancelDelayTime", 0);
		result.putInt("connect_type", 1);

		logKind = DebugLog.eLogKind.E;

		return result;
	}

	/**
	 * 対象ユーザーのデータのみ抽出.
	 * @param userData ユーザーごとのデータ
	 * @return 抽出後のデータ
	 */
	private Bundle filterUserData(Bundle userData) {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		Bundle filtered = new Bundle();
		ArrayList<Integer> userIds = this.pendingIds;
		if (userIds != null) {
			// Only users in the pending ID list are kept; IDs with no bundle in the input are
			// skipped silently.
			for (Integer userId : userIds) {
				DebugLog.eLogKind itemKind = DebugLog.eLogKind.M;
				Object[] logArgs = {"userID:", userId};
				String key = userId.toString();
				Bundle userBundle = userData.getBundle(key);
				if (userBundle != null) {
					filtered.putBundle(key, userBundle);
				}
			}
		}
		// ユーザー共通データ
		Bundle commonBundle = userData.getBundle("0");
		if (commonBundle != null) {
			filtered.putBundle("0", commonBundle);
		}
		Bundle result = buildUserDataBundle(filtered);
		logKind = DebugLog.eLogKind.E;
		return result;
	}

	/**
	 * デバイス情報Bundle取得.
	 * @return デバイス情報Bundle
	 */
	@SuppressWarnings("synthetic-access")
	private Bundle getDeviceBundle() {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.SE;
		// The stored bundle itself is returned, so changes made by the caller are seen by every
		// later lookup.
		return this.bundle;
	}

	/**
	 * 単一タスクコマンド作成.
	 * @param taskCommand タスクコマンドデータ
	 * @return コマンド (データがnullの場合はnull)
	 */
	private OhqFrame createSingleTaskCommand(byte[] taskCommand) {
		DebugLog.eLogKind logKind = DebugLog.eLogKind.S;
		if (taskCommand == null) {
			OgscLog.logDebug(this.logTag, DebugLog.eLogKind.M, "taskCommand binary is null.");
			return null;
		}
		// Falls back to command ID 5 when the definition gives no single-task command ID.
		int commandId = getCommandId("func_SINGLE_TASK_command", 5);
		OhqFrame command = new OhqFrame(commandId,
				this.commandParameters.getInt("ogscWlCommandSendRetryCount"));
		command.setData(taskCommand);
		logKind = DebugLog.eLogKind.E;
		return command;
	}

}
