package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;
import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ParameterFactory;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.CommandFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqConnection;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.result.OhqResultFactory;
import jp.co.ixdadex.healthcare.communicationlibrary.statemachine.Define.EIssueEventResult;
import action.ResultListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class OGSCManager implements OgscDevice {
	private     Handler     handler         = null;
	
	String logTag = CLASS_NAME_TAG;

	private OhqConnection communicator = null;

	private MemoryMapAnalyzer	memoryMap					= null;
	private int					connectState									= 1;
	/**
	 * Read by getWaitTimeSeconds through "ogscEquipmentDefinitionInfo".
	 */
	private Bundle				defaultSettings									= createDefaultEquipmentBundle();
	
	private Bundle			commandParameters	= createDefaultSettingsBundle();
	
	/**
	 * Modified under synchronized(commandQueue) in sendWlCommand.
	 */
	private ArrayList<OhqFrame> commandQueue = new ArrayList<OhqFrame>();
	/**
	 * Modified under synchronized(responseQueue) in sendSysCommand.
	 */
	private ArrayList<CommandFrame> responseQueue = new ArrayList<CommandFrame>();
	
	private String deviceName = null;

	private boolean busy = false;
	
	// 転送ブロックサイズ等の設定を保持
	private Bundle pendingParams = null;
	private ArrayList<OhqFrame> identifierList = new ArrayList<OhqFrame>();
    private ArrayList<CommandFrame> commands = new ArrayList<CommandFrame>();
    // コールバック
    private OGSCOnGetDeviceSettingCallback deviceSettingCallback = null;

	private ResultListener commandSender = null;
/* ------------------------------------------------------------------------- */
/* データ転送                                                         */
/* ------------------------------------------------------------------------- */
	/** ブロックを送信する際の最大サイズを求める
	 * @param addr : 対象のアドレス
	 * @return 最大ブロックサイズ。ユーザ設定に転送ブロックサイズがあればその値、なければ 0x10000 とする。
	 */
	private int getMaxBlockSize(int addr) {
		DebugLog.s(addr);
		
		// With no pending parameters, the memory map is not consulted at all.
		if (pendingParams == null) {
			return 0x10000;
		}

		MemoryMapAnalyzer m = memoryMap;
		DebugLog.s(addr);
		
		int maxBlockSize = 0x10000;
		int userID = -1;
		///////////////////////////
		// memAddr から userID を取得する
		int dataIndex = m.getDependentId(addr);
		String vitalDataIndexMapName = String.format(Locale.US, "vitalDataIndex%d", dataIndex);
		Bundle vitalDataIndexMap = m.vitalDataIndexMaps.getBundle(vitalDataIndexMapName);
		if (vitalDataIndexMap == null) {
			userID = -1;
			DebugLog.e(userID);
		} else {
			userID = vitalDataIndexMap.getInt("userID", -1);
			DebugLog.e(userID);
		}
		///////////////////////////
		if (userID <= 0) {
			// userIDが指定されていない
			// 0x10000とする
			return maxBlockSize;
		}
		
		// User bundles in pendingParams are keyed by the decimal userID, for example "3".
		Bundle userInfo = pendingParams.getBundle(String.format(Locale.US, "%d", userID));
		if (userInfo == null) {
			// パラメータがない
			// 0x10000とする
			return maxBlockSize;
		}
		
		// 転送ブロックサイズの設定 (0x1011)
		Bundle tmp =  userInfo.getBundle(String.format(Locale.US, "%x", 0x1011));
		if (tmp == null) {
			// 値がない
			// 0x10000とする
			return maxBlockSize;
		}
		
		if (!tmp.containsKey("data")) {
			// 値がない
			// 0x10000とする
			return maxBlockSize;
		}
		
		String data = tmp.getString("data", "65536");
		// A negative value keeps 0x10000. For example, "512" gives 512 and "-1" gives 65536.
		if (Integer.parseInt(data) >= 0) {
			// 値が0以上の場合はその値とする
			maxBlockSize = Integer.parseInt(data);
		}
		
		DebugLog.e(maxBlockSize);
		return maxBlockSize;
	}
	/**
	 * 整数値としてパースに成功すれば、それを返す。 パース失敗なら -1 でリターン。
	 * キーがなければ defaultValue を返す。
	 * @param bundle
	 * @param key
	 * @param defaultValue
	 * @return Integer値
	 */
	private static int getIntParameter(Bundle bundle, String key, int defaultValue) {
		int parseValue = defaultValue;
		// 引数の存在確認
		if (bundle != null) {
			// キーの存在確認
			if (bundle.containsKey(key)) {
				Object keyObject = bundle.get(key);
				// 値チェック（数値化）
				if ((keyObject instanceof String) && isNumeric((String)keyObject)) {
					parseValue = Integer.parseInt(bundle.getString(key));
				} else {
					parseValue = -1;
				}
			}
		}
		
		return parseValue;
	}

	/* -------------------------------------------------------------------------------- */
	/*  プライベートMethod群                                                            */
	/* -------------------------------------------------------------------------------- */

	/**
	 * 待ち時間を取得<br>
	 *
	 * @param cmdKey 取得するコマンド名
	 * @param defaultTime 待ち時間設定取得失敗時にデフォルトで利用する待ち時間[単位:sec]
	 * @return 結果に応じた値を返す
	 */
	private int getWaitTimeSeconds(String cmdKey, int defaultTime) {
		DebugLog.s(cmdKey);
		int ret = defaultTime;
		
		// 第一階層取得
		Bundle result = defaultSettings.getBundle("ogscEquipmentDefinitionInfo");

		if (result == null) {
			return ret;
		}
		
		// キー値取得
		Bundle waitParametersBundle = null;
		if (result.containsKey(cmdKey)) {
			waitParametersBundle = result.getBundle(cmdKey);
		}
		if (waitParametersBundle == null) {
			DebugLog.m("not define wait time.");
			return ret;
		}
		
		// 属性取得
		String attribute = waitParametersBundle.getString("attr");
		if (attribute == null) {
			DebugLog.m("not define attribute");
			return ret;
		}
		
		// 待ち時間のみ抜き出す
		String wait = "wait:";
		for (String s : attribute.split(",")) {
			Pattern p = Pattern.compile(wait + "[0-9]");
			Matcher m = p.matcher(s);
			boolean match = m.find();
			
			DebugLog.m("is match : ", match);
			if (match) {
				String temp = s.replace(wait, "");
				if (this.isNumeric(temp)) {
					// Milliseconds become whole seconds by integer division: "wait:3000" gives 3,
					// "wait:1500" gives 1, "wait:500" gives 0.
					ret = Integer.parseInt(temp) / 1000;
				}
				// Only the first segment that contains "wait:" and a digit is used. If the rest is
				// not numeric, the default is kept and later segments are not tried.
				break;
			}
		}
		
		DebugLog.e();
		return ret;
	}

	/**
	 * 1回のアクセスで転送できるデータの最大サイズを求める
	 * @param manager 対象インスタンス
	 * @param isRead 読み込みの場合はtrue、書き込みの場合はfalse
	 * @param bundle レスポンスのヘッダサイズ・チェックサイズを含む定義
	 * @return 最大データサイズ
	 */
	static int calcMaxTransferSize(OGSCManager manager, boolean isRead, Bundle bundle) {
		DebugLog.s();
		// The smaller of the link limit and the configured read or write frame length is used. For
		// example, min(244, 256) = 244, minus header 6 and check 2, leaves 236 bytes.
		int frameLength = Math.min(manager.communicator.getMaxFrameLength(),
				manager.commandParameters.getInt(isRead ? "single_access_read_frame_length" : "single_access_write_frame_length"));
		int headerSize = bundle.getInt("data_response_header_size");
		int checkSize = bundle.getInt("data_response_check_size");
		int maxSize = frameLength - (headerSize + checkSize);
		DebugLog.m("maxSize:", maxSize, " ,headerSize:", headerSize, " ,checkSize:", checkSize);
		DebugLog.e();
		return maxSize;
	}

	/**
	 * 機器定義から OHQ 用パラメータを生成する
	 * @param manager 対象インスタンス
	 * @param deviceDefinition 機器定義
	 * @return OHQ 用パラメータ。定義がない場合は null
	 */
	static Bundle createOhqParameter(OGSCManager manager, Bundle deviceDefinition) {
		DebugLog.s();
		if (deviceDefinition == null) {
			OgscLog.logDebug(manager.logTag, DebugLog.eLogKind.M, "deviceDefinition is null.");
			return null;
		}
		
		Bundle ohqParameter = deviceDefinition.getBundle("ohq_parameter");
		if (ohqParameter == null) {
			return null;
		}
		
		Bundle parameter = new Bundle();
		int mtuSize = getIntParameter(ohqParameter, "ohqMtuSize", -1);
		// Absent or unparsable sizes both come back as -1, so the key is simply left out.
		if (mtuSize > 0) {
			parameter.putInt("ohqMtuSize", mtuSize);
		}
		String streamingSupport = ohqParameter.getString("ohqStreamingSupport");
		if (streamingSupport != null) {
			// Only the exact text "true" gives true. Any other value gives false, and an absent
			// value leaves the key out.
			parameter.putBoolean("ohqStreamingSupport", streamingSupport.equals("true"));
		}
		String useCheckFlag = ohqParameter.getString("ohqUseCheckFlag");
		if (useCheckFlag != null) {
			parameter.putBoolean("ohqUseCheckFlag", useCheckFlag.equals("true"));
		}
		
		DebugLog.e();
		return parameter;
	}

	/**
	 * 受信したブロックデータをユーザ毎のデータに変換する
	 * @param manager 対象インスタンス
	 * @param blockData 受信したブロックデータ
	 * @param userSettings 変換結果のベースとなるユーザ設定
	 * @param checkSumResult チェックサム判定結果の格納先
	 * @return 変換結果。失敗時は null
	 */
	static Bundle convertBlockData(OGSCManager manager, BlockData blockData, Bundle userSettings, Boolean[] checkSumResult) {
		DebugLog.s();
		// Set to true before any check, so a null blockData returns null without reporting a
		// checksum failure. The caller must pass an array with at least one element.
		checkSumResult[0] = true;
		if (blockData == null) {
			OgscLog.logDebug(manager.logTag, DebugLog.eLogKind.M, "blockData null.");
			return null;
		}
		
		// サブブロック数を取得する
		MemoryMapAnalyzer analyzer = manager.memoryMap;
		int index = blockData.index;
		DebugLog.s(index);
		String indexMapName = String.format(Locale.US, "vitalDataIndex%d", Long.valueOf(index));
		Bundle indexMap = analyzer.vitalDataIndexMaps.getBundle(indexMapName);
		int subBlockNum;
		if (indexMap == null) {
			DebugLog.e(1);
			subBlockNum = 1;
		} else {
			subBlockNum = indexMap.getInt("subBlockNum", 1);
			// A missing or non-positive subBlockNum falls back to 1, so the checksum is checked
			// over a single sub-block.
			if (subBlockNum <= 0) {
				subBlockNum = 1;
			}
			DebugLog.e(subBlockNum);
		}
		
		boolean isCheckSumValid = MemoryMapAnalyzer.verifyCheckSum(blockData.data, subBlockNum);
		checkSumResult[0] = isCheckSumValid;
		if (!isCheckSumValid) {
			manager.outputBinaryLog(blockData.data, "V");
			OgscLog.logDebug(manager.logTag, DebugLog.eLogKind.M, "checkSum error.");
			return null;
		}
		
		// Incomplete data only marks the manager as busy. Conversion still goes on below.
		if (!manager.memoryMap.isDataComplete(blockData.data, subBlockNum)) {
			manager.busy = true;
		}
		
		MemoryMapAnalyzer memoryMapAnalyzer = manager.memoryMap;
		int dataIndex = blockData.index;
		byte[] binaryData = blockData.data;
		int totalNo = blockData.totalNo;
		int ordinalNo = blockData.ordinalNo;
		DebugLog.s();
		Bundle memoryMapBundle = memoryMapAnalyzer.getMemoryMap();
		Bundle result;
		if (memoryMapBundle != null && binaryData != null) {
			if (userSettings != null) {
				// The copy keeps the caller's top-level Bundle unchanged when the user entry is
				// added.
				result = (Bundle) userSettings.clone();
			} else {
				result = new Bundle();
			}
			long indexValue = dataIndex;
			String convertFormatName = String.format(Locale.US, "vitalDataIndex%d", indexValue);
			Bundle convertFormat = memoryMapAnalyzer.vitalDataIndexMaps.getBundle(convertFormatName);
			if (convertFormat == null) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "vitalDataIndexConvertFormat is null.");
				result = null;
			} else {
				int dependentID = convertFormat.getInt("dependentID", -1);
				int userID;
				Bundle sourceSettings;
				// Without a dependent index, userID comes from this entry and no user setting is
				// passed to the conversion. With one, both come through the dependent entry.
				if (dependentID < 0) {
					userID = convertFormat.getInt("userID", -1);
					sourceSettings = null;
				} else {
					// 依存先のインデックスから userID を取得する
					String dependentFormatName = String.format(Locale.US, "vitalDataIndex%d", Long.valueOf(dependentID));
					Bundle dependentFormat = memoryMapAnalyzer.vitalDataIndexMaps.getBundle(dependentFormatName);
					if (dependentFormat == null) {
						OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,
								"dependentVitalDataIndexConvertFormat is null.");
						result = null;
						DebugLog.e();
						return result;
					}
					userID = dependentFormat.getInt("userID", -1);
					sourceSettings = userSettings;
				}
				
				if (userID <= 0) {
					OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "userID is undefined");
					result = null;
				} else {
					Bundle userSetting = sourceSettings != null ? sourceSettings.getBundle(Integer.toString(userID)) : null;
					int blockSize = MemoryMapAnalyzer.getIntParameter(memoryMapBundle,
							String.format(Locale.US, "data_%d_size", Long.valueOf(indexValue)), -1);
					if (blockSize < 0) {
						OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "blockSize is undefined");
						result = null;
					} else if (binaryData.length == blockSize) {
						Bundle userData = memoryMapAnalyzer.convertUserData(convertFormat, binaryData, userSetting);
						if (userData != null) {
							// Record counters are attached only for indices that carry record
							// numbers.
							if (memoryMapAnalyzer.hasRecordNumbers(dataIndex)) {
								userData.putInt("totalNo", totalNo);
								userData.putInt("ordinalNo", ordinalNo);
							}
							result.putBundle(Integer.toString(userID), userData);
							DebugLog.e();
						} else {
							DebugLog.m("userData is null.");
							result = null;
						}
					} else {
						OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "binaryData length error.");
						result = null;
					}
				}
			}
		} else {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "binaryData or memoryMap is null.");
			result = null;
		}
		
		DebugLog.e();
		return result;
	}

	/**
	 * ステートマシンへイベントを発行する
	 * @param event イベント
	 * @param args イベントの引数
	 * @return 発行に成功した場合はtrue
	 */
	private Boolean issueEvent(Object event, Object... args) {
		DebugLog.s(event);
		EIssueEventResult result = getStateMachine().issueEvent(event, args);
		boolean isSuccess;
		if (result == EIssueEventResult.SUCCESS) {
			isSuccess = true;
		} else {
			isSuccess = false;
		}
		// The listener gets the raw result whether or not the event succeeded.
		commandSender.onResult(event, result);
		DebugLog.e(isSuccess);
		return isSuccess;
	}
	
	/**
	 * コマンドを準備
	 * @param command 設定対象コマンド
	 * @param value 設定先インデックスの基準値
	 */
	private ArrayList<CommandFrame> createSettingCommands(SettingItem command, int value) {
		DebugLog.s();
		ArrayList<CommandFrame> commandList = new ArrayList<CommandFrame>();

		// データ値の確認
		if (command == null || value < 0) {
			// Bad arguments give an empty list, never null.
			OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "argument is illegal");
			return commandList;
		}
		
		byte[] commandValue = new byte[0x01];
		commandValue[0] = 0x00;
		try {
			int keyIndexValue = command.getKeyIndex();
			if(0 < keyIndexValue) {
				// キーインデックスがある場合は ASCII 文字列で設定する
				commandValue = String.valueOf(keyIndexValue).getBytes("US-ASCII");
			}
		} catch (UnsupportedEncodingException e) {
			OgscLog.logThrowableWarning(logTag, DebugLog.eLogKind.M, e, new Object[]{e.getMessage()});
			return commandList;
		}
		
		byte[] keyValue = new byte[0x10];
		byte[] sendValue = new byte[0x10];
		// At most 10 digits for an int, so this always fits in the 16 zero-padded bytes.
		System.arraycopy(commandValue, 0, keyValue, 0, commandValue.length);
		
		// The key goes to value+1 and a 16-byte zero block to value+2, and they are added in that
		// order.
		CommandFrame work = createSetBleValueCommand(value + 0x01, keyValue);
		CommandFrame send = createSetBleValueCommand(value + 0x02, sendValue);
		
		// If either frame cannot be built, an empty list is returned rather than half a pair.
		if (work == null || send == null) {
			OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "fail create commend.");
			return commandList;
		}
		
		commandList.add(work);
		commandList.add(send);

		DebugLog.e();
		return commandList;
	}

	/**
	 * メモリ読み込みコマンドを生成する
	 * @param manager 対象インスタンス
	 * @param address 読み込み先アドレス (0～0xFFFFF)
	 * @param size 読み込みサイズ (0～0xFF)
	 * @return コマンド。引数が不正な場合は null
	 */
	static OhqFrame createReadMemoryCommand(OGSCManager manager, int address, int size) {
		DebugLog.s();
		// The range check runs before any byte packing, so an out-of-range argument yields null
		// and is never truncated.
		if (address >= 0 && size >= 0 && 0xFFFFF >= address && 0xFF >= size) {
			// アドレスをビッグエンディアンの3バイトに変換
			byte[] addressBytes = new byte[3];
			for (int i = 0; i < 3; i++) {
				// Shifts 16, 8, then 0 bits to get a big-endian 3-byte address: 0x012345 becomes
				// 01 23 45. Only 20 bits are allowed, so the top byte is at most 0x0F.
				addressBytes[i] = (byte) (address >> (2 - i) * 8 & 0xff);
			}
			// Sizes from 0x80 to 0xFF become negative bytes, but their bits are kept.
			byte sizeByte = (byte) (size & 0xff);
			DebugLog.m("address:", addressBytes, " ,size:", sizeByte);
			int waitTime = manager.getWaitTimeSeconds("func_READMEMORYAREA_command", 5);
			OhqFrame frame = new OhqFrame(waitTime,
					manager.commandParameters.getInt("ogscWlCommandSendRetryCount"));
			frame.setPayload(OhqFrame.createMemoryAccessPayload(addressBytes, null, sizeByte, true));
			DebugLog.e();
			return frame;
		}
		OgscLog.logDebug(manager.logTag, DebugLog.eLogKind.M, "illegal argument.", " address:", Integer.valueOf(address), " ,size:",
				Integer.valueOf(size));
		return null;
	}

	/**
	 * メモリ書き込みコマンドを生成する
	 * @param manager 対象インスタンス
	 * @param address 書き込み先アドレス (0～0xFFFFF)
	 * @param size 書き込みサイズ (0～0xFF)
	 * @param data 書き込むデータ
	 * @return コマンド。引数が不正な場合は null
	 */
	static OhqFrame createWriteMemoryCommand(OGSCManager manager, int address, int size, byte[] data) {
		DebugLog.s();
		// The same limits as reads apply, and data must also be non-null.
		if (address >= 0 && size >= 0 && data != null && 0xFFFFF >= address && 0xFF >= size) {
			// アドレスをビッグエンディアンの3バイトに変換
			byte[] addressBytes = new byte[3];
			for (int i = 0; i < 3; i++) {
				addressBytes[i] = (byte) (address >> (2 - i) * 8 & 0xff);
			}
			byte sizeByte = (byte) (size & 0xff);
			DebugLog.m("address:", addressBytes, " ,size:", sizeByte, " ,data:", data);
			int waitTime = manager.getWaitTimeSeconds("func_WRITEMEMORYAREA_command", 5);
			OhqFrame frame = new OhqFrame(waitTime,
					manager.commandParameters.getInt("ogscWlCommandSendRetryCount"));
			frame.setPayload(OhqFrame.createMemoryAccessPayload(addressBytes, data, sizeByte, false));
			DebugLog.e();
			return frame;
		}
		OgscLog.logDebug(manager.logTag, DebugLog.eLogKind.M, "illegal argument.", " address:", Integer.valueOf(address), " ,size:",
				Integer.valueOf(size), " ,data:", data);
		return null;
	}

	/**
	 * コマンドの応答から結果を生成する
	 * @param manager 対象インスタンス
	 * @param frame 応答を受信したコマンド
	 * @return 結果
	 */
	static BaseValue getCommandResult(OGSCManager manager, OhqFrame frame) {
		DebugLog.s();
		byte resultCode = frame.getResultCode();
		BaseValue result;
		if (resultCode == 0) {
			result = ParameterFactory.create(0);
		} else {
			int code = resultCode & 0xff;
			OgscLog.logDebug(manager.logTag, DebugLog.eLogKind.M, "resultCode:", Integer.toHexString(code));
			// The byte literal is cast because a Java byte is signed, so 0xE8 is held as a
			// negative value.
			if (resultCode == (byte) 0xE8) {
				DebugLog.s();
				int errorCode = 26;
				if (frame.getResponseDataCount() == 1) {
					byte[] responseData = frame.getResponseData();
					byte reflectedBlock = responseData[0];
					DebugLog.m("SettingReflectedBlock:", "Block0:", reflectedBlock & 1, "Block1:",
							reflectedBlock & 2, "Block2:", reflectedBlock & 4, "Block3:", reflectedBlock & 8);
					// 最初にエラーとなったブロックを結果とする
					byte errorBlock = responseData[1];
					boolean isBlock0Error = (errorBlock & 1) != 0;
					boolean isBlock1Error = (errorBlock & 2) != 0;
					boolean isBlock2Error = (errorBlock & 4) != 0;
					boolean isBlock3Error = (errorBlock & 8) != 0;
					boolean isBlock4Error = (errorBlock & 0x10) != 0;
					// The lowest set bit wins, so errorBlock 0x06 gives 22 (block 1). If no bit up
					// to 0x10 is set, or the data count is not 1, the code stays 26.
					if (isBlock0Error) {
						errorCode = 21;
					} else if (isBlock1Error) {
						errorCode = 22;
					} else if (isBlock2Error) {
						errorCode = 23;
					} else if (isBlock3Error) {
						errorCode = 24;
					} else if (isBlock4Error) {
						errorCode = 25;
					}
				}
				DebugLog.e();
				result = ParameterFactory.create(errorCode);
			} else {
				// Other result codes are passed on as unsigned values from 0 to 255.
				result = OhqResultFactory.create(code);
			}
		}
		DebugLog.e();
		return result;
	}
	
	private BaseValue sendSysCommand(CommandFrame sysCommand) {
		DebugLog.s();
		
		if (sysCommand == null) {
			OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "sysCommand is null.");
			// A null command returns code 2 without reaching the communicator.
			return ParameterFactory.create(2);
		}
		
		BaseValue value = communicator.processCommand(sysCommand);
		// Only commands the communicator accepted, meaning the low word is zero, are queued. The
		// lock is taken on the queue itself.
		if(value.isLowWordZero() == true) {
			synchronized(this.responseQueue) {
				this.responseQueue.add(sysCommand);
			}
		}
		
		DebugLog.e();
		return value;
	}

	private BaseValue sendWlCommand(OhqFrame wlCommand) {
		DebugLog.s();
		
		if (wlCommand == null) {
			OgscLog.logDebug(logTag, DebugLog.eLogKind.M, "wlCommand is null.");
			return ParameterFactory.create(2);
		}
		
		BaseValue value = this.communicator.processFrame(wlCommand);
		// Same rule as for system commands: only accepted frames enter commandQueue, under its own
		// lock.
		if(value.isLowWordZero() == true) {
			synchronized(this.commandQueue) {
				this.commandQueue.add(wlCommand);
			}
		}
		
		DebugLog.e();
		return value;
	}

	/**
	 * ハンドラ投入処理<br>
	 *
	 * @param runnable 処理内容
	 */
	private void postToHandler(Runnable runnable) {
		DebugLog.s();

		// With no handler set, the runnable is dropped silently.
		if (this.handler != null) {
			this.handler.post(runnable);
		}

		DebugLog.e();
	}

}
