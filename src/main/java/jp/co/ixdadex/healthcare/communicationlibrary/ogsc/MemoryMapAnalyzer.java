/*
 * Reads and edits a device memory image whose layout is described by nested Bundles. The
 * "memory_map" entry of memoryMap gives index_* offsets and bit layouts, userInfoMaps and
 * userValueMaps describe per-user setting fields, and vitalDataIndexMaps link record indexes to
 * users and to the indexes they depend on. Reading goes through decomposeValue and extractBits,
 * which pull bit fields and then apply conditions, calculations and conversion tables before the
 * results are assembled into Bundles. Writing (writeSettings, clearUnsendData) works on a copy
 * that is copied back only when every step succeeds. formatVersion switches between two map
 * dialects: version 1 uses function/index/dataType, and any other value uses
 * calculate/exponent/valueType/signed/literal/variable.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.nfc.FormatException;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.ParameterFactory;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleFormatter;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/*
 * <pre>
 * レコードのデータを解析するためのクラス
 * </pre>
 */
public final class MemoryMapAnalyzer{
/*
 *値定義
 */
	/** SBCCのSeed */
	byte[] sbccSeed = new byte[14];

	/** パリティエラー数 */
	int parityErrorCount = 0;

	/** パリティエラー時の未送信数エリアのHex文字列 */
	String unsendDataString = "";

	/** メモリマップ設定 */
	private Bundle memoryMap;

	/** ユーザ情報マップ（"user%s"） */
	Bundle userInfoMaps;

	/** ユーザ値マッピング（"user%s"） */
	Bundle userValueMaps;

	/** 測定記録マッピング（"vitalDataIndex%d"） */
	Bundle vitalDataIndexMaps;

	/** 設定（byteOrder, ignoreCheckSumBlocks） */
	Bundle settings;

	/** フォーマットバージョン */
	int formatVersion;

	/** 繰り返し処理のカウンタ変数 */
	private Bundle variables;

/*
 *定数定義
 */
	/** ユーザキーの接頭辞 */
	private static final  String KEY_REFER_USER = "user";
	/** 測定記録マッピング設定key名 */
	private static final  String KEY_VITAL_DATA = "vitalDataIndex";
	/** 測定記録マッピングの最初の番号 */
	private static final  int FIRST_CONVERT = 1;

	/**
	 *　コンストラクタ
	 */
	protected MemoryMapAnalyzer(){
		// Every map starts empty and formatVersion starts at 1. Until setMemoryMap supplies a
		// bundle that holds a "memory_map" entry, getMemoryMap returns null and most methods
		// return an error result.
		memoryMap = new Bundle();
		userInfoMaps = new Bundle();
		userValueMaps = new Bundle();
		vitalDataIndexMaps = new Bundle();
		settings = new Bundle();
		formatVersion = 1;
		variables = new Bundle();
		parityErrorCount = 0;
		unsendDataString = "";
	}

	/**
	 * チェックサム計算.
	 * データを引数の数で区切り、区切り毎に末尾から2バイト目のチェックサムと比較する。
	 * @param byteData 計算データ
	 * @param num チェックブロック数
	 * @return チェックサム計算結果
	 */
	protected static boolean checkSumBlocks(byte[]	byteData, int num){
		// Splits the data into num equal sub-blocks. In each sub-block the byte second from the
		// end must equal the sum of all bytes before it, modulo 256, and the last byte is left out
		// of the sum. For example, in {0x10, 0x20, 0x30, cs, x} cs must be 0x60. Checking stops at
		// the first sub-block that does not match.
		boolean ret = true;
		// A null array or a length that is not a multiple of num gives false; a num of 0 throws
		// ArithmeticException from the remainder operator before any block is read.
		if (null == byteData || 0 != byteData.length % num) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "data error.");
			return false;
		}
		int subBlockSize =  byteData.length / num;

		// Each sub-block needs at least one data byte, the checksum byte and the trailing byte.
		if (subBlockSize < 3) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "subBlockSize error.");
			return false;
		}
		byte [] subCheckSumData = new byte[subBlockSize];
		byte checkSum;
		byte checkSumTmp;
		for(int i = 0 ; i < num; i++){
			// サブブロック取得
			System.arraycopy(byteData, i * subBlockSize, subCheckSumData, 0, subBlockSize);

			// 取得
			checkSum = subCheckSumData[subBlockSize - 2];

			// check sum
			checkSumTmp = 0;
			// checkSumTmp is a byte, so each addition wraps modulo 256; for example 0xF0 + 0x20
			// leaves 0x10.
			for (int s = 0; s < subBlockSize - 2; s++) {
				checkSumTmp += (subCheckSumData[s] & 0xFF);
			}

			// 比較
			if (checkSum != checkSumTmp) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, byteData, "/", num, " : checkSum[" , i , "] = ", checkSum, " != ", checkSumTmp);
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * チェックサム計算.
	 * @param byteData 計算データ
	 * @return チェックサム計算結果
	 */
	protected static boolean checkSum(byte[]	byteData){
		// Treats the whole array as a single block with its checksum at length-2.
		return checkSumBlocks(byteData, 1);
	}

	/**
	 * 測定記録マッピングにユーザIDが設定されているか.
	 * @param dataIndex 測定記録index
	 * @return 設定されている:true
	 */
	final boolean isVitalDataIndexValid(int dataIndex) {
		// The key has the form "vitalDataIndex3". An entry without a "userID" reads -1 and counts
		// as not valid, the same as a missing entry.
		String	vitalDataIndexMapKey = String.format(Locale.US,KEY_VITAL_DATA + "%d", (long) dataIndex);
		Bundle  vitalDataIndexMap = vitalDataIndexMaps.getBundle(vitalDataIndexMapKey);
		if (vitalDataIndexMap == null) {
			return false;
		}
		int userId = vitalDataIndexMap.getInt("userID", -1);
		return userId != -1;
	}

	/**
	 * dataIndexの依存先の測定記録indexを返す。
	 * ユーザIDが設定されている場合はdataIndexを返す。
	 * @param dataIndex 測定記録index
	 * @return 依存先の測定記録index　-1 エラー
	 */
	final int getDependentId(int dataIndex) {
		// An index that has its own user depends on itself; otherwise its "dependentID" is
		// returned, and -1 means there is no entry or no dependency.
		if (isVitalDataIndexValid(dataIndex)) {
			return dataIndex;
		}
		String vitalDataIndexMapKey = String.format(Locale.US, KEY_VITAL_DATA + "%d", (long) dataIndex);
		Bundle  vitalDataIndexMap = vitalDataIndexMaps.getBundle(vitalDataIndexMapKey);
		if (vitalDataIndexMap == null) {
			return -1;
		}
		return vitalDataIndexMap.getInt("dependentID", -1);
	}

	/**
	 * 依存先に対する測定記録数の比率を返す。
	 * data_pointer_maxから計算している。
	 * @param dataIndex 測定記録index
	 * @return 比率　-1 エラー
	 */
	protected final int getRatioOfVitalDataNum(int dataIndex) {
		// Divides the number of slots of dataIndex by the slot count of the index it depends on,
		// where each slot count is data_pointer_max + 1. For example, a dependent max of 9 gives
		// 10 slots and an own max of 29 gives 30 slots, so the ratio is 3. A missing key reads -1
		// and becomes 0 slots, which is rejected together with counts that do not divide evenly.
		int dependentId = getDependentId(dataIndex);
		// An index that depends on itself (one that has its own userID) always has ratio 1, and no
		// memory map lookup is needed.
		if (dependentId == dataIndex) {
			return 1;
		}
		Bundle memoryMapTmp = getMemoryMap();
		if (memoryMapTmp == null) {
			OgscLog.logError("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memoryMap is null.");
			return -1;
		}
		String formatDataPointer = "index_%d_data_pointer_max";
		int dependentMaxIdx = readIntValue(memoryMapTmp, String.format(Locale.US, formatDataPointer, (long) dependentId), -1) + 1;
		int indexMaxIdx = readIntValue(memoryMapTmp, String.format(Locale.US, formatDataPointer, (long) dataIndex), -1) + 1;
		if (dependentMaxIdx <= 0 || indexMaxIdx <= 0 || indexMaxIdx % dependentMaxIdx != 0) {
			OgscLog.logError("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "block size is illegal(", dependentMaxIdx, ", ", indexMaxIdx, ")");
			return -1;
		}
		return indexMaxIdx / dependentMaxIdx;
	}

	/**
	 * 測定記録の最新データ位置を返す。
	 * @param dataIndex 測定データindex
	 * @param byteData 共有エリアのバイトデータ
	 * @return 最新データ位置　-1 エラー
	 */
	protected final int getDataPointer(int dataIndex, byte[] byteData) {
		// Reads the pointer word of the index that dataIndex depends on, keeps the '1' bits of its
		// layout, adds the latest-position correction and wraps the result into [min, max]. It
		// then scales the result by the ratio, so that an index with several slots per dependent
		// slot gets the last slot of its group.
		Bundle	memoryMapTmp = getMemoryMap();
		if (memoryMapTmp == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memorymap error.");
			return -1;
		}
		int dependentId = getDependentId(dataIndex);
		int ratio = getRatioOfVitalDataNum(dataIndex);
		if (ratio <= 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "getRatioOfVitalDataNum error: ", dataIndex);
			return -1;
		}
		// 依存先のdata_pointerのbitレイアウトを取り出す。
		String keyTmp = String.format(Locale.US, "index_%d_data_pointer_bit_layout", (long) dependentId);
		String bitlayoutStr = memoryMapTmp.getString(keyTmp);
		if (null == bitlayoutStr) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "data pointer bit layout error: ", keyTmp);
			return -1;
		}
		// The bit layout has one character per bit, so a 16-character layout means a 2-byte
		// pointer.
		int byteNum = bitlayoutStr.length() / 8;

		keyTmp = String.format(Locale.US, "index_%d_data_pointer_byte_offset_in_read", (long) dependentId);
		int bytePointer = readIntValue(memoryMapTmp, keyTmp, -1);
		if (bytePointer < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address error: ", keyTmp);
			return -1;
		}
		// Only the '1' positions count as the pointer value; other layout characters such as the
		// 'F' full flag or the 'E'/'O' parity marks are masked out.
		int mask = createBitMask(bitlayoutStr, (byte)'1');
		int dataPointer = readUnsignedValue(byteData, byteNum, bytePointer);
		if (dataPointer < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dataPointer error: ", bytePointer);
			return dataPointer;
		}
		// A missing correction key reads as -1, so the raw pointer is then moved back by one.
		int dataPointerNext = (dataPointer & mask)
				+ readIntValue(memoryMapTmp, String.format(Locale.US, "index_%d_data_pointer_latest_pos_correction", (long) dependentId), -1);

		// A negative corrected pointer is only accepted when the full flag of dataIndex is set; in
		// that case the wrap loop below moves it to the top of the range.
		if ( dataPointerNext < 0 && !isDataPointerFull(dataIndex, byteData)) {
			return -1;
		}

		keyTmp = String.format(Locale.US, "index_%d_data_pointer_max", (long) dependentId);
		int dataPointerMax = readIntValue(memoryMapTmp, keyTmp, -1);
		if (dataPointerMax < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "data pointer max error: ", keyTmp);
			return -1;
		}
		keyTmp = String.format(Locale.US, "index_%d_data_pointer_min", (long) dependentId);
		int dataPointerMin = readIntValue(memoryMapTmp, keyTmp, -1);
		if (dataPointerMin < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "data pointer min error: ", keyTmp);
			return -1;
		}
		// Wrapping example: with min 0 and max 9, indexNum is 10, so -1 becomes 9 and 12 becomes
		// 2.
		int indexNum = dataPointerMax -dataPointerMin + 1;
		// min～maxの範囲に収める
		while (dataPointerNext < dataPointerMin) {
			dataPointerNext = dataPointerNext + indexNum;
		}
		while (dataPointerNext > dataPointerMax) {
			dataPointerNext = dataPointerNext - indexNum;
		}
		// Maps dependent position p to the last of its ratio slots; for example p = 2 with ratio 3
		// gives (2+1)*3-1 = 8.
		return ( dataPointerNext + 1) * ratio -1;
	}

	/**
	 * 全ユーザの設定値を読み出す。
	 * @param byteData 共有エリアのバイトデータ
	 * @return ユーザ番号をキーとした設定値
	 */
	protected final Bundle decomposeAllUsers(byte[] byteData) {
		// Returns an empty Bundle for null or empty data. Otherwise each user's settings are
		// stored under the user number as a string.
		Bundle ret = new Bundle();
		if (null == byteData || 0 == byteData.length) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "byteData is null.");
			return ret;
		}

		// Probes "user0", "user1", … and stops at the first number with no map, so a gap hides
		// every later user. A user whose encodeSettings returns null is left out without stopping
		// the scan.
		for (int user_no = 0; true; user_no++) {
			String userNo = String.valueOf(user_no);
			String key = String.format(Locale.US, KEY_REFER_USER + "%s", userNo);

			Bundle userMap = userInfoMaps.getBundle(key);
			if (userMap == null) {
				// userMapが存在しなくなったら終了する。
				return ret;
			}

			Bundle encodedSetting = encodeSettings(userMap, byteData);
			if (encodedSetting != null)
			{
				ret.putBundle(userNo, encodedSetting);
			}
		}
	}

	/*
	 * 設定値のユーザ値エリア書き込み.
	 * @param byteData 共有エリアバイト列
	 * @param settings　設定値
	 */
	protected final BaseValue writeSettings(byte[] byteData, Bundle settings) {
		// Edits a private copy and copies it back into byteData only after every field has been
		// written. Any early return leaves the caller's array unchanged. Inside this method,
		// settings is the parameter holding the new values per user number, not the field;
		// getByteOrder still reads the field.
		BaseValue baseValue = ParameterFactory.create(0);
		if (null == byteData) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "byteData is null.");
			return ParameterFactory.create(2);
		}
		byte[] resultBuf = new byte[byteData.length];
		System.arraycopy(byteData, 0, resultBuf, 0, byteData.length);
		Bundle memoryMapTmp = getMemoryMap();
		if (memoryMapTmp == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memorymap error.");
			return ParameterFactory.create(15);
		}
		// 設定値エリアのブロック数取得
		int blockNum = readIntValue(memoryMapTmp, "index_setting_info_num_of_blocks", -1);
		if (blockNum < 0){
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "blockNum error.");
			return ParameterFactory.create(15);
		}
		int indexSize = readIntValue(memoryMapTmp, "index_setting_pointer_unsend_size", -1);
		if (indexSize < 0){
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "indexSize error.");
			return ParameterFactory.create(15);
		}
		// ブロックのサイズ
		String keyTmp = String.format(Locale.US, "index_setting_info_block_%d_size", (long) blockNum);
		int blockSize = readIntValue(memoryMapTmp, keyTmp, -1);
		if (blockSize < 0){
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "blockSize error.");
			return ParameterFactory.create(15);
		}
		// ブロックアドレスオフセット
		keyTmp = String.format(Locale.US, "index_setting_info_block_%d_address_offset", (long) blockNum);
		int settingAddress = readIntValue(memoryMapTmp, keyTmp, -1);
		if (settingAddress < 0){
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "blockAddressOffset error.");
			return ParameterFactory.create(15);
		}
		int wordSize = readIntValue(memoryMapTmp, "word_size_in_bytes", -1);
		if (wordSize <= 0){
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "wordSize error.");
			return ParameterFactory.create(15);
		}

		// index全体の長さのチェック
		if ((blockSize + (settingAddress * wordSize) + indexSize) != resultBuf.length){
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "indexSize error.");
			return ParameterFactory.create(15);
		}

		// Outer keys are user numbers matched to "user<n>" in userValueMaps. A user with no value
		// map is skipped, but a key that does not hold a Bundle aborts the whole write.
		for (String key: settings.keySet()) {
		    Bundle deviceSetting = settings.getBundle(key);
		    if (null == deviceSetting) {
		    	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "get deviceSetting error: ", key);
		    	return ParameterFactory.create(12);
		    }
		    String keyUser = String.format(Locale.US,KEY_REFER_USER + "%s", key);
		    Bundle userMap = userValueMaps.getBundle(keyUser);
		    if (null == userMap) {
		    	continue;
		    }

		    // Each device key names one field, and its bundle must carry a "data" string. A field
		    // that the user's value map does not know is skipped.
		    for (String devKey:deviceSetting.keySet()) {
		        Bundle deviceSettingInfoMap = deviceSetting.getBundle(devKey);
		        if (null == deviceSettingInfoMap) {
		        	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "get settingInfo error: ", devKey);
			        return ParameterFactory.create(12);
		        }
		        // キーは小文字を優先し、無ければ大文字で探す
		        Bundle valueInfoMap = userMap.getBundle(devKey.toLowerCase());
		        if (null == valueInfoMap) {
		        	valueInfoMap = userMap.getBundle(devKey.toUpperCase());
		        }
		        if (valueInfoMap == null) {
		        	continue;
		        }
		        Bundle valueMap = valueInfoMap.getBundle("value");
		        if (null == valueMap) {
		        	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "get valueMap error: ", devKey);
			        return ParameterFactory.create(12);
		        }
	            BundleFormatter.bundleToString(valueMap);
	        	// 保存タイプ 0:SFLOAT文字列  その他:16進文字列
	    	    int typeInt = valueInfoMap.getInt("type", 0);
	        	String data = deviceSettingInfoMap.getString("data");
	    	    if (null == data) {
	    	    	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "get settingInfo map error: ", devKey);
	    	        return ParameterFactory.create(12);
	    	    }
	    	    int fromExponent = 0;
	    	    long fromValue = 0;
	    	    if (0 == typeInt) {
	    			try {
						DataConvert.SFloatValue sfloatToInt = DataConvert.parseSFloat(data);
						fromValue = sfloatToInt.mantissa;
		    		    fromExponent = sfloatToInt.exponent;
	    			} catch (NullPointerException e) {
			    		OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
			    		return ParameterFactory.create(13);
					} catch (FormatException e) {
			    		OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
			    		return ParameterFactory.create(13);
					}
	    		} else {
	    			try {
	    				// BigInteger.longValue keeps only the low 64 bits, so hex strings longer
	    				// than 16 digits lose their high digits.
	    				fromValue =  new BigInteger(data, 16).longValue();
	    				fromExponent = 0;
					} catch (NumberFormatException e) {
						OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
			    	    return ParameterFactory.create(12);
					}
	    		}

				// In version 1 a "convert" table keyed by the raw data string can replace the
				// mantissa; the exponent taken from the parse is kept.
				if (1 == formatVersion) {
					Bundle convertMap = valueInfoMap.getBundle("convert");
					if (convertMap != null) {
						String value = convertMap.getString(data);
						if (value != null) {
							try {
								fromValue = Long.parseLong(value);
							} catch (NumberFormatException e) {
								OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "convertMap error: ", devKey);
								return ParameterFactory.create(12);
							}
						}
					}
				}

	    	    // A value is written as a date when, in version 1, its dataType is 10, or, in
	    	    // other versions, when its valueType is 1.
	    	    int valueTypeInt = 1 == formatVersion ? (10 == valueInfoMap.getInt("dataType", 4) ? 1 : 0) : valueInfoMap.getInt("valueType", 0);

	    	    if(1 == valueTypeInt){
	    	    	// 日付型の場合
	    	    	Date fromDate = parseDate(String.valueOf(fromValue));
					baseValue = ParameterFactory.create(0);

					if (fromDate == null) {
						baseValue = ParameterFactory.create(2);
                        OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "date is null.");
					} else {
						// 年→月→日→時→分→秒の順に書き込み、失敗した時点で中断する
						Bundle yearFormat = valueMap.getBundle("year");
						// Date.getYear counts from 1900 and getMonth from 0, so both are shifted
						// back to calendar values. Components that have no format are skipped. The
						// first component whose result has a non-zero low word stops the chain,
						// and that result is kept in baseValue.
						if (null != yearFormat && !(baseValue = writeValue(fromDate.getYear() + 1900L, yearFormat, resultBuf)).isLowWordZero()) {
							OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "yearMap error.");
						} else {
							Bundle monthFormat = valueMap.getBundle("month");
							if (null != monthFormat && !(baseValue = writeValue(fromDate.getMonth() + 1L, monthFormat, resultBuf)).isLowWordZero()) {
								OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "monthMap error.");
							} else {
								Bundle dayFormat = valueMap.getBundle("day");
								if (null != dayFormat && !(baseValue = writeValue(fromDate.getDate(), dayFormat, resultBuf)).isLowWordZero()) {
									OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dayMap error.");
								} else {
									Bundle hourFormat = valueMap.getBundle("hour");
									if (null != hourFormat && !(baseValue = writeValue(fromDate.getHours(), hourFormat, resultBuf)).isLowWordZero()) {
										OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "hourMap error.");
									} else {
										Bundle minuteFormat = valueMap.getBundle("minute");
										if (null != minuteFormat && !(baseValue = writeValue(fromDate.getMinutes(), minuteFormat, resultBuf)).isLowWordZero()) {
											OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "minuteMap error.");
										} else {
											Bundle secondFormat = valueMap.getBundle("second");
											if (null != secondFormat) {
												baseValue = writeValue(fromDate.getSeconds(), secondFormat, resultBuf);
												if (!baseValue.isLowWordZero()) {
													OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "secondMap error.");
												}
											}
										}
									}
								}
							}
						}
					}
				} else {
					// 数値型の場合
					int fromUnit = deviceSettingInfoMap.getInt("unit", 0);
					fromExponent += deviceSettingInfoMap.getInt("exponent", 0);
					int toUnit = 0;
					try {
						toUnit =  Integer.parseInt(valueInfoMap.getString("unit", "0000"), 16);
					} catch (NumberFormatException e) {
						OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "convert Hex error: ", devKey);
			            return ParameterFactory.create(12);
					}
					String exponentStr = (1 == formatVersion) ? "index" : "exponent";
					int toExponent = valueInfoMap.getInt(exponentStr, 0);

					// from*10^fromExponent = to*10^toExponent となるように指数差分を調整する
					int exponentDiff = fromExponent - toExponent;
					Long multiplied = fromValue;
					if (exponentDiff > 0) {
						multiplied = multiplied * (long) Math.pow(10.0, exponentDiff);
					}
					// A null result from UnitConverter.convertUnit means the two units cannot be
					// converted and aborts the write.
					Long converted = UnitConverter.convertUnit(multiplied, fromUnit, toUnit);
					if (converted != null && exponentDiff < 0) {
						converted = (long) (converted.longValue() * Math.pow(10.0, exponentDiff));
					}
					if (converted == null) {
	            		OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "convertUnit error: ", devKey);
	                    return ParameterFactory.create(13);
					}

					// Writes into resultBuf, so later fields see the bytes that earlier fields
					// wrote.
					baseValue = writeValue(converted.longValue(), valueMap, resultBuf);
		    	}

				// Any non-zero flag, including the result set when a date could not be parsed,
				// aborts the write before byteData is touched.
				if (baseValue.getFlags() != 0L) {
					OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "set Value error: ", devKey);
					return baseValue;
				}
		    }
		}
		// Only reached when every field succeeded, so the caller sees either all the writes or
		// none.
		System.arraycopy(resultBuf, 0, byteData, 0, byteData.length);
	    return baseValue;
	}

	/**
	 * 年/月/日/時/分/秒のフォーマットから日時を読み出す。
	 * 年月日は必須、時分秒は省略時0とする。範囲外の場合はnullを返す。
	 * @param dateBundle year/month/day/hour/minute/secondのフォーマットデータを持つBundle
	 */
	private Date readDate(Bundle dateBundle, byte[] byteData) {
		// Every component is decoded with readTypedValue using dataType 3, so in version 1 the
		// components are read unsigned. Year, month and day must be present, while a missing hour,
		// minute or second counts as 0. Any decode failure gives null.
		Bundle yearDateTime = dateBundle.getBundle("year");
		if (yearDateTime == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "yearMap is null.");
			return null;
		}
		long yearInt = 0;
		try {
			yearInt = readTypedValue(yearDateTime, byteData, 3);
		}catch (Exception e) {
            OgscLog.logException("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
			return null;
		}

		Bundle monthDateTime = dateBundle.getBundle("month");
		if (monthDateTime == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "monthMap is null.");
			return null;
		}
		long monthInt = 0;
		try {
			monthInt = readTypedValue(monthDateTime, byteData, 3);
		}catch (Exception e) {
            OgscLog.logException("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
			return null;
		}

		Bundle dayDateTime = dateBundle.getBundle("day");
		if (dayDateTime == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dayMap is null.");
			return null;
		}
		long dayInt = 0;
		try {
			dayInt = readTypedValue(dayDateTime, byteData, 3);
		}catch (Exception e) {
            OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
			return null;
		}

		// HOURが無ければ0時
		Bundle hourDateTime = dateBundle.getBundle("hour");
		long hourInt = 0;
		if (null != hourDateTime) {
			try {
				hourInt = readTypedValue(hourDateTime, byteData, 3);
			}catch (Exception e) {
	            OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
				return null;
			}
		}

		// MINUTEが無ければ0分
		Bundle minuteDateTime = dateBundle.getBundle("minute");
		long minuteInt = 0;
		if (minuteDateTime != null) {
			try {
				minuteInt = readTypedValue(minuteDateTime, byteData, 3);
			}catch (Exception e) {
	            OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
				return null;
			}
		}

		// SECONDが無ければ0秒
		Bundle secondDateTime = dateBundle.getBundle("second");
		long secondInt = 0;
		if (secondDateTime != null) {
			try {
				secondInt = readTypedValue(secondDateTime, byteData, 3);
			}catch (Exception e) {
	            OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
				return null;
			}
		}

		// 1900年以降、月1～12、日1～31、時0～23、分0～59、秒0～59のみ受け付ける
		if (yearInt < 1900
			|| monthInt < 1 || monthInt >12
			|| dayInt<1 || dayInt >31
			|| hourInt < 0 ||hourInt >23
			|| minuteInt < 0 || minuteInt >59
			|| secondInt < 0 ||secondInt >59)
		{
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "date range error ", yearInt,"/",monthInt,"/",dayInt," ",hourInt,":",minuteInt,":",secondInt);
			return null;
		}

		// The deprecated Date constructor takes the year minus 1900 and a zero-based month, and it
		// uses the default time zone.
		return new Date((int) yearInt - 1900, (int) monthInt - 1, (int) dayInt, (int)hourInt, (int)minuteInt, (int)secondInt);
	}

	/**
	 * yyyyMMddkkmmss形式の文字列をDate型に変換する
	 * @param str 変換対象のyyyyMMddkkmmss形式の文字列
	 * @return 変換後のDate型、変換失敗時はnull
	 */
	static Date parseDate(String str) {
		// Returns null for null input or for text that SimpleDateFormat cannot parse; the
		// ParseException is only logged.
		if(str == null) {
			return null;
		}

		Date dt = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkkmmss",  Locale.US);
		try {
			dt =  sdf.parse(str);
		} catch (ParseException e) {
			OgscLog.logError("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e.getMessage());
		}
		return dt;
	}

	/**
	 * 値の書き込み
	 * @param fromValue 書き込む値
	 * @param valueFormat 値のフォーマット
	 * @param byteData 書き込み先のバイトデータ
	 * @return 処理結果
	 */
	private BaseValue writeValue(long fromValue, Bundle valueFormat, byte[] byteData) {
		// Works on copyData and copies it back into byteData only at the end, so any error return
		// leaves the caller's array unchanged. The value passes through calculations, resolution
		// rounding, conversion and range handling before its bits are spliced into the field.
		BaseValue baseValue = ParameterFactory.create(0);

		byte[] copyData = new byte[byteData.length];
		System.arraycopy(byteData, 0, copyData, 0, byteData.length);

		Bundle memoryMapTmp = getMemoryMap();
		if (memoryMapTmp == null) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memoryMap is null.");
			return ParameterFactory.create(15);
		}

		// addressOffsetはワード単位
		int addressOffset = valueFormat.getInt("addressOffset", 0);
		int byteOffset;
		if (addressOffset >= 0) {
			byteOffset = readIntValue(memoryMapTmp, "word_size_in_bytes", 2) * addressOffset;
		} else {
			byteOffset = 0;
		}
		int valueSize = valueFormat.getInt("size", 1);
		int startBit = valueFormat.getInt("startBit", 0);
		// By default the bit field fills the rest of the value; for example, size 2 with startBit
		// 4 gives 12 bits.
		int bitSize = valueFormat.getInt("bitSize", valueSize * 8 - startBit);

		// 書き込み設定値を加工
		if (1 == formatVersion) {
			Bundle fuction = valueFormat.getBundle("function");
			if (null != fuction) {
				try {
					fromValue = applyIndexedCalculations(fuction, copyData, fromValue);
				} catch (Exception e) {
		            OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
					return ParameterFactory.create(12);
				}
			}
		} else {
			ArrayList<Bundle> calculateBundle = valueFormat.getParcelableArrayList("calculate");
			if (null != calculateBundle) {
					try {
						fromValue = applyCalculationList(calculateBundle, copyData, fromValue);
					} catch (Exception e) {
			            OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
						return ParameterFactory.create(12);
					}
			}
		}
		// 量子化
		int unitDot = valueFormat.getInt("resolution", -1);
		if (unitDot > 0) {
			fromValue = DataConvert.roundToMultiple(fromValue, unitDot);
		}

		// Outside version 1, the "convert" table is keyed by the decimal string of the value after
		// calculation and rounding.
		if (1 != formatVersion) {
			Bundle convertMap = valueFormat.getBundle("convert");
			if (null != convertMap) {
				String value = convertMap.getString(String.valueOf(fromValue));
				if (null != value) {
					fromValue = Long.parseLong(value);
				}
			}
		}

		// 上限値下限値
		int outOfRangeAct = valueFormat.getInt("outOfRangeAct", 0);
		long minValue = Long.MIN_VALUE;
		if (valueFormat.containsKey("minValue")) {
			minValue = Long.valueOf(valueFormat.get("minValue").toString());
		}
		long maxValue = Long.MAX_VALUE;
		if (valueFormat.containsKey("maxValue")) {
			maxValue = Long.valueOf(valueFormat.get("maxValue").toString());
		}
		// 範囲外の場合に置き換える境界値（範囲内ならLong.MIN_VALUE）
		long limitValue = minValue;
		if (fromValue >= minValue) {
			if (fromValue > maxValue) {
				limitValue = maxValue;
			} else {
				limitValue = Long.MIN_VALUE;
			}
		}

		if (limitValue != Long.MIN_VALUE) {
			switch (outOfRangeAct) {
				case 0:
					// 境界値に置き換える
					fromValue = limitValue;
					break;
				case 1:
					// デフォルト値に置き換える
					if (!valueFormat.containsKey("defaultValue")) {
						OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "defaultValue is illegal");
						return ParameterFactory.create(15);
					}
					fromValue = Long.parseLong(valueFormat.get("defaultValue").toString());
					break;
				case 2:
					// 書き込まずに正常終了
					return baseValue;
				case 3:
					OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "NoChangeValueNG");
					return ParameterFactory.create(11);
				default:
					OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "outOfRangeAct error.");
					return ParameterFactory.create(12);
			}
		}

		// byteData数のチェック
		if (copyData.length < byteOffset + valueSize) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "set byteOffset size error.");
			return ParameterFactory.create(12);
		}
		byte[] objByteData  = new byte[valueSize];
		System.arraycopy(copyData, byteOffset, objByteData, 0, valueSize);

		// With byte order 1, the bytes are reversed so that the bit string is edited most
		// significant byte first; they are reversed back after the edit.
		int byteOrder = valueFormat.getInt("byteOrder", -1);
		if(-1 == byteOrder) {
			byteOrder = getByteOrder();
		}
		byte[] orderedData = (1 == byteOrder && objByteData.length > 1) ? DataConvert.reverseBytes(objByteData) : objByteData;

		String objDataStr;
		try {
			objDataStr = DataConvert.bytesToHex(orderedData);
		} catch (Exception e) {
            OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
    		return ParameterFactory.create(13);
		}

		// Hex値をBinary列に変換し、対象ビットを置き換える
		String dataStr = convertHexToBinary(objDataStr);
		String valueStrTmp = String.format(Locale.US,"%016x", fromValue);
		String valueStr = convertHexToBinary(valueStrTmp);

		String setStr = valueStr.substring(valueStr.length() - bitSize);
		int substringIndex = dataStr.length() - (startBit + bitSize);

		// Rejects a bit range that would run past either end of the field's bit string.
		if (substringIndex < 0 || substringIndex + bitSize > dataStr.length()) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "set bit error.");
			return ParameterFactory.create(12);
		}

		String dataStrTmp = new StringBuilder(dataStr).replace(substringIndex, substringIndex + bitSize, setStr).toString();

		byte[] bytesTmp = DataConvert.hexToBytes(convertBinaryToHex(dataStrTmp));

		// 元のbyteOrderに戻す
		if (1 == byteOrder && bytesTmp.length > 1){
			bytesTmp = DataConvert.reverseBytes(bytesTmp);
		}

		byte[]	bytesTmp2 = new byte[bytesTmp.length];
		System.arraycopy(bytesTmp, 0, bytesTmp2, 0, bytesTmp.length);

		// Only valueSize bytes at byteOffset change; the rest of the buffer keeps its earlier
		// contents.
		System.arraycopy(bytesTmp2, 0, copyData, byteOffset, valueSize);
        System.arraycopy(copyData, 0, byteData, 0, byteData.length);
        return baseValue;
    }

	/**
	 * Hex列をBinaryに変換する.
	 * @param str 変換対象
	 * @return str　変換後の文字列
	 */
	private static String convertHexToBinary (String	str){
		// Expands each hex digit, in either case, to 4 bits, so "a5" gives "10100101". Any
		// character that is not a hex digit makes the whole result empty.
		if (null == str || 0 == str.length()) {
			return "";
		}
		StringBuffer strTmp = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char hexTmp = str.toCharArray()[i];
			switch (hexTmp) {
				case '0' :
					strTmp.append("0000");
					break;
				case '1' :
					strTmp.append("0001");
					break;
				case '2' :
					strTmp.append("0010");
					break;
				case '3' :
					strTmp.append("0011");
					break;
				case '4' :
					strTmp.append("0100");
					break;
				case '5' :
					strTmp.append("0101");
					break;
				case '6' :
					strTmp.append("0110");
					break;
				case '7' :
					strTmp.append("0111");
					break;
				case '8' :
					strTmp.append("1000");
					break;
				case '9' :
					strTmp.append("1001");
					break;
				case 'A' :
				case 'a' :
					strTmp.append("1010");
					break;
				case 'B' :
				case 'b' :
					strTmp.append("1011");
					break;
				case 'C' :
				case 'c' :
					strTmp.append("1100");
					break;
				case 'D' :
				case 'd' :
					strTmp.append("1101");
					break;
				case 'E' :
				case 'e' :
					strTmp.append("1110");
					break;
				case 'F' :
				case 'f' :
					strTmp.append("1111");
					break;
				default:
					OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "string error.");
					return "";
			}
		}
		return strTmp.toString();

	}

	/**
	 * BinaryをHex列に変換する.
	 * @param str 変換対象
	 * @return 変換後の文字列
	 */
	private static String convertBinaryToHex (String	str){
		// Turns each group of 4 bits into one lowercase hex digit. Leftover bits when the length
		// is not a multiple of 4 are ignored, and any group that is not made of 0s and 1s makes
		// the whole result empty.
		if (null == str || 0 >= str.length()) {
			return "";
		}
		String s;
		s = new String("");

		for(int j = 0;j < str.length() / 4; j++){
			String strTmp = str.substring(j * 4, j * 4 + 4);
			// Binary列をHex値に変換
			if (0 == strTmp.compareTo("0000")) {
				s += "0";
			} else if (0 == strTmp.compareTo("0001")) {
				s += "1";
			} else if (0 == strTmp.compareTo("0010")) {
				s += "2";
			} else if (0 == strTmp.compareTo("0011")) {
				s += "3";
			} else if (0 == strTmp.compareTo("0100")) {
				s += "4";
			} else if (0 == strTmp.compareTo("0101")) {
				s += "5";
			} else if (0 == strTmp.compareTo("0110")) {
				s += "6";
			} else if (0 == strTmp.compareTo("0111")) {
				s += "7";
			} else if (0 == strTmp.compareTo("1000")) {
				s += "8";
			} else if (0 == strTmp.compareTo("1001")) {
				s += "9";
			} else if (0 == strTmp.compareTo("1010")) {
				s += "a";
			} else if (0 == strTmp.compareTo("1011")) {
				s += "b";
			} else if (0 == strTmp.compareTo("1100")) {
				s += "c";
			} else if (0 == strTmp.compareTo("1101")) {
				s += "d";
			} else if (0 == strTmp.compareTo("1110")) {
				s += "e";
			} else if (0 == strTmp.compareTo("1111")) {
				s += "f";
			} else {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "string error.");
				return "";
			}
		}
		return s;
	}

	// 受け取りデータエリアのSBCCをチェックする
	protected final boolean checkSbcc(byte[] byteData) {
		// Checks the whole array as a single block.
		return checkSbccBlocks(byteData, 1);
	}

	// データを引数の数で区切り、区切り毎に末尾のSBCCをチェックする
	protected final boolean checkSbccBlocks(byte[] byteData, int num) {
		// For each sub-block, the last byte must equal the XOR of sbccSeed entries 7 to 10 with
		// the bitwise complement of the checksum byte, which sits second from the end. For
		// example, if the four seed bytes XOR to 0x3C and the checksum is 0x5A, then ~0x5A is 0xA5
		// and 0xA5 ^ 0x3C = 0x99. A null array, a total length under 3 or a length that is not a
		// multiple of num gives false.
		boolean ret = false;

		// 引数チェック
		if (null == byteData || byteData.length < 3 || 0 != byteData.length % num) {
	       	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "illegal argument");
			return false;
		}

		// Copies the seed as unsigned values so that the XOR works on values from 0 to 255.
		short	seed[] = new short[sbccSeed.length];
		for (int index = 0; index < sbccSeed.length; ++index) {
			seed[index] = (short)(sbccSeed[index] & 0xFF);
		}

		int subBlockSize =  byteData.length / num;
		short sbcc[] = new short[subBlockSize];

		// サブブロック毎にチェックし、不一致があれば終了する
		for (int index = 0; index < num; ++index) {
			for (int i = 0; i < subBlockSize; ++i) {
				sbcc[i] = (short) (byteData[index * subBlockSize + i] & 0xFF);
			}
			// SBCC計算
			short sbcc_t0 = seed[7];
			short sbcc_t1 = seed[8];
			short sbcc_t2 = seed[9];
			short sbcc_t3 = seed[10];
			short sbcc_t4 = sbcc[sbcc.length-2];
			short sbcc_t5 = (short) (0xFF & ~sbcc_t4);
			short sbccValid = (short) (0xFF & (sbcc_t0 ^ sbcc_t1 ^ sbcc_t2 ^ sbcc_t3 ^ sbcc_t5));

			ret = (sbcc[sbcc.length-1] & 0xFF) == sbccValid;
			if (!ret) {
				break;
			}
		}
		return ret;
	}


	/**
	 * MemoryMapの取得
	 * @return Bundle MemoryMap
	 */
	final Bundle  getMemoryMap(){
		// Returns the nested "memory_map" entry. A non-empty bundle accepted by setMemoryMap that
		// has no such entry still makes this return null.
		return memoryMap.getBundle("memory_map");
	}
	/**
	 * MemoryMapの設定
	 * @param memoryMap MemoryMap
	 * @return boolean 成功：true 失敗：false
	 */
	protected final boolean setMemoryMap(Bundle memoryMap) {
		// 引数チェック
		if (null == memoryMap || memoryMap.isEmpty()) {
			// A null or empty bundle is refused and the previous map is kept. An accepted bundle
			// is stored as given, not copied.
			return false;
		}
		this.memoryMap = memoryMap;
		return true;
	}

	/**
	 * MapからKeyの数値文字列をintで返す。
	 * KeyがMapに存在しない場合はdefaultValue、数値文字列でない場合は-1が返る。
	 * @param map 検索対象のMap
	 * @param key 対応するキー
	 * @param defaultValue MapからKeyが取れなかったときに返す値
	 * @return 数値データ
	 */
	static int readIntValue(Bundle map, String key, int defaultValue) {
		// Map values are expected as numeric strings. A missing key returns defaultValue, while a
		// present key holding an empty string or a non-String value returns -1. A stored "-1"
		// therefore looks the same as bad data to callers that test for -1. For example, "12"
		// gives 12 and an Integer 12 gives -1.
		int result = defaultValue;

		if (map != null && map.containsKey(key)) {
			Object value = map.get(key);
			boolean  isNumber = false;

			if (value instanceof String) {
				String str = (String) value;
				if (str.length() == 0) {
					OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,"str is error.");
				} else {
					isNumber = Pattern.compile("^\\-?[0-9]*\\.?[0-9]+$").matcher(str).find();
				}
			}
			result = isNumber ? Integer.parseInt(map.getString(key)) : -1;
		}
		return result;
	}

	/**
	 * MapからKeyのintをlongで返す。Keyが無い場合は例外を投げる。
	 * @param map 検索対象のMap
	 * @param key 対応するキー
	 * @return 数値データ
	 */
	private static long getRequiredLong(Bundle map, String key) {
		// A missing map, key or entry throws NumberFormatException, which decomposeValue catches.
		// Bundle.getInt returns 0 when the value is not an int.
		if (map == null || key == null || !map.containsKey(key)) {
			throw new NumberFormatException("IllegalArgumentException");
		}
		return map.getInt(key);
	}

	/**
	 * バイトデータから指定サイズ分を符号なしで読み出す.
	 * @param byteData バイトデータ
	 * @param size 読み出すバイト数
	 * @param offset 読み出し開始位置
	 * @return 数値　-1 エラー
	 */
	private int readUnsignedValue(byte[] byteData, int size, int offset) {
		// Reads size bytes most significant first, after reversing them when the byte order is 1.
		// For example, {0x12, 0x34} gives 0x1234, or 0x3412 when reversed. Out-of-range or
		// non-positive sizes give -1.
		if (byteData == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "byteData is null.");
			return -1;
		}
		if (size + offset > byteData.length) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "data size and address error.");
			return -1;
		}
		if (size <= 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "data size error.");
			return -1;
		}
		byte[] data = new byte[size];
		System.arraycopy(byteData, offset, data, 0, size);
		if (getByteOrder() == 1 && data.length > 1) {
			data = DataConvert.reverseBytes(data);
		}
		int value = 0;
		for (int i = 0; i < data.length; i++) {
			value = (value << 8) + (data[i] & 0xff);
		}
		return value;
	}

	/**
	 * バイトデータから指定ビットを取り出して数値を返却.
	 * signedが1で取り出した値の最上位ビットが1の場合は負数として符号拡張する。
	 * @param objByteData バイトデータ
	 * @param startBit 開始位置
	 * @param bitSize ビット数
	 * @param signed 符号の有無
	 * @param byteOrder　バイトオーダー
	 * @return 数値
	 */
	private static long extractBits(byte[] objByteData, int startBit, int bitSize, int signed, int byteOrder) {
		// Bits are numbered from the least significant bit of the whole field, after the optional
		// byte reversal. For example, for the single byte 0xB4 with startBit 2 and bitSize 3, the
		// loop visits bit-string indexes 3 to 5 and gives binary 101, which is 5. With signed 1
		// and the top bit set, the value is sign-extended, so 5 becomes -3.
		byte [] datas = objByteData;

		if (1 == byteOrder && objByteData.length > 1){
			// 全体を逆に
			datas = DataConvert.reverseBytes(objByteData);
		}

		// A bit count of 0 or less, or over 64, returns 0 rather than throwing.
		if (bitSize <= 0) {
	       	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "illegal argument");
			return 0;
		} else if (bitSize > 64) {
       		OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "bit size error.");
			return 0;
		}

		long	result = 0;

		int bitStartPoint = 8 *  datas.length - startBit - bitSize;
		int bitEndPoint = 8 * datas.length - startBit;
		for( int i = bitStartPoint ; i < bitEndPoint ; ++i ){
			int indexByte = i / 8;
			int bit = 7 - i % 8;

			result = result << 1 | ((datas[indexByte] & (1 << bit)) >> bit);
		}
		// Builds a mask with the low bitSize bits set, which clears anything above the field
		// before the sign extension.
		long bitmask = 0;
		for (int i = 0; i < bitSize; i++) {
			bitmask = bitmask | (1L << i);
		}
		result &= bitmask;
		if (signed == 1 && ((result >> bitSize-1) & 1) != 0x00) {
			result |= ~bitmask;
		}
		return result;
	}

	/**
	 * dataTypeに従って符号の有無を決めて値をデコードする.
	 * dataTypeが0,2,4,6の場合は符号あり。
	 * @param valueMap 分解情報マップ
	 * @param byteData 読込値
	 * @param dataType データタイプ
	 * @return デコード結果
	 */
	private long readTypedValue(Bundle valueMap, byte[] byteData, int dataType) throws Exception {
		// In version 1, dataType 0, 2, 4 or 6 decodes the value as signed and any other dataType
		// as unsigned. In other versions decomposeValue ignores this and reads the "signed" key.
		// The base address is 0.
		if (dataType != 0 && 2 != dataType && 4 != dataType && 6 != dataType) {
			return decomposeValue(valueMap, byteData, 0, 0);
		}
		return decomposeValue(valueMap, byteData, 0, 1);
	}

	/**
	 * "calculate0","calculate1",...の演算を順に適用する.
	 * @param functionMap 演算情報マップ
	 * @param byteData 読込値
	 * @param value 演算対象の値
	 * @return 演算結果
	 */
	private long applyIndexedCalculations(Bundle functionMap, byte[] byteData, long value) throws Exception {
		// Applies "calculate0", "calculate1", … in order and stops at the first missing number.
		// Operations 0 to 4 are +, -, *, / and %. The right operand is a decoded field (dataType
		// defaulting to 4, which is signed) or an int "value". For example, 10 with {op 2, value
		// 3} and then {op 0, value 1} gives 31.
		int index = 0;
		while (true) {
			Bundle calculate = functionMap.getBundle("calculate" + String.valueOf(index));
			if (calculate == null) {
				break;
			}
			int operation = calculate.getInt("operation", -1);
			if (operation < 0) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "get operation error.");
				throw new Exception("getOperationException");
			}
			Bundle rightValueMap = calculate.getBundle("rightValue");
			long rightValue;
			if (rightValueMap != null) {
				int dataType = rightValueMap.getInt("dataType", 4);
				rightValue = readTypedValue(rightValueMap.getBundle("value"), byteData, dataType);
			} else {
				// Integer.MIN_VALUE marks a missing literal, so that number itself cannot be used
				// as an operand.
				rightValue = calculate.getInt("value", Integer.MIN_VALUE);
				if (rightValue == Integer.MIN_VALUE) {
					OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "get rightValue error.");
					throw new Exception("getRightValueException");
				}
			}
			switch (operation) {
				case 0:
					value += rightValue;
					break;
				case 1:
					value -= rightValue;
					break;
				case 2:
					value *= rightValue;
					break;
				case 3:
					// 0除算は行わない
					if (rightValue != 0L) {
						value /= rightValue;
					}
					break;
				case 4:
					value %= rightValue;
					break;
				default:
					OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "get rightValue error.");
					throw new Exception("getRightValueException");
			}
			index++;
		}
		return value;
	}

	/**
	 * 演算リストの演算を順に適用する.
	 * @param calculates 演算情報マップのリスト
	 * @param byteData 読込値
	 * @param value 演算対象の値
	 * @return 演算結果
	 */
	private long applyCalculationList(ArrayList<Bundle> calculates, byte[] byteData, long value) throws Exception {
		// Applies the calculation list in order. Each right operand is decoded by decomposeValue
		// with formatInfo -1, which in version 1 reads the field as unsigned. Unlike the indexed
		// variant, dividing by zero throws.
		if (calculates == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "calculateMaps is null.");
			throw new Exception("illegalArgumentException");
		}
		for (Bundle calculate : calculates) {
			if (calculate == null) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "calculateMap is null.");
				throw new Exception("illegalArgumentException");
			}
			int operation = calculate.getInt("operation", -1);
			if (operation < 0) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "operation is null.");
				throw new Exception("getOperationException");
			}
			Bundle rightValueMap = calculate.getBundle("rightValue");
			if (rightValueMap == null) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "rightValueMap is null.");
				throw new Exception("getRightValueException");
			}
			long rightValue = decomposeValue(rightValueMap, byteData, 0, -1);
			switch (operation) {
				case 0:
					value += rightValue;
					break;
				case 1:
					value -= rightValue;
					break;
				case 2:
					value *= rightValue;
					break;
				case 3:
					if (rightValue == 0L) {
						OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "get rightValue is illegal");
						throw new Exception("getRightValueException");
					}
					value /= rightValue;
					break;
				case 4:
					value %= rightValue;
					break;
				default:
					OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "get rightValue error.");
					throw new Exception("getRightValueException");
			}
		}
		return value;
	}

    /**
     * 分解情報に従って値をデコードする.
     * @param decompositionInfo  分解情報マップ
     * @param byteData  読込値
     * @param addr  アドレスオフセット
     * @param formatInfo フォーマットバージョン1の場合の符号の有無
     * @return value デコード結果
     */
    private long decomposeValue(Bundle decompositionInfo, byte[] byteData, int addr, int formatInfo) throws Exception {
        // Recursively decodes a value. The first form present wins: an "if" conditional, a
        // "literal" (not in version 1), a "variable" (not in version 1), or otherwise a bit field
        // at addressOffset plus addr. The result then goes through the version's calculations and,
        // outside version 1, a "convert" lookup.
        if (null == decompositionInfo) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "decompositionInfo is null.");
            throw new Exception("decompositionInfoException");
        }

        long value;
        Bundle ifBundle = decompositionInfo.getBundle("if");

        if (ifBundle != null) {
            //[IF]
            try {
                // 左辺値を取得
                long leftValue = decomposeValue(ifBundle.getBundle("leftValue"), byteData, 0,0);

                // 右辺値を取得
                long rightValue = decomposeValue(ifBundle.getBundle("rightValue"), byteData, 0, 0);

                String operationStr = ifBundle.getString("relationalOperation", null);
                boolean hitFlug;
                if(operationStr == null) {
                    OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "operationStr is null.");
                    throw new Exception("relationalOperationInfoException");
                } else if (operationStr.equals("=="))  {
                    hitFlug = leftValue == rightValue;
                } else if (operationStr.equals("!=")){
                    hitFlug = leftValue != rightValue;
                } else if (operationStr.equals("<")) {
                    hitFlug = leftValue < rightValue;
                } else if (operationStr.equals("<=")){
                    hitFlug = leftValue <= rightValue;
                } else if (operationStr.equals(">")) {
                    hitFlug = leftValue > rightValue;
                } else if (operationStr.equals(">=")){
                    hitFlug = leftValue >= rightValue;
                } else{
                    OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "relationalOperation is outside the definition");
                    throw new Exception("relationalOperationInfoException");
                }

                // 比較結果に応じてtrue/falseの分解情報を再帰的にデコード
                Bundle RecursiveBundle = hitFlug ? ifBundle.getBundle("true"):ifBundle.getBundle("false");
                value = decomposeValue(RecursiveBundle, byteData, 0, 0);
            }catch (NumberFormatException e) {
                OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
                throw new Exception("ifMapException");
            }

        } else if(1 != formatVersion  && decompositionInfo.containsKey("literal")) {
            try {
                // The literal must be stored as an int; Bundle.getInt gives 0 for other types.
                value = getRequiredLong(decompositionInfo, "literal");
            }catch (NumberFormatException e) {
                OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
                throw new Exception("literalException");
            }
        }else if(1 != formatVersion && decompositionInfo.containsKey("variable")){
            // Variables exist only while a repeat loop has set its countKey, so using one outside
            // such a loop throws.
            String key = decompositionInfo.getString("variable");
            try {
                value = getRequiredLong(variables, key);
            }catch (NumberFormatException e) {
                OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
                throw new Exception("VariableException");
            }
        }else{
            // addressOffsetが無い場合は0
            int addressOffset = decompositionInfo.getInt("addressOffset", 0);
            addr = addressOffset + addr;

            int valueSize = decompositionInfo.getInt("size", 1);
            byte[] objByteData  = new byte[valueSize];
            System.arraycopy(byteData, addr, objByteData, 0, valueSize);

            int startBit = decompositionInfo.getInt("startBit", 0);
            int bitSize = decompositionInfo.getInt("bitSize", valueSize * 8 - startBit);

            // check param
            if ( addr < 0 || valueSize < 0 || startBit < 0 || bitSize < 0) {
                OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address:", addr, ",size:", valueSize, ",startBit:", startBit, ",bitSize:", bitSize);
				throw new Exception("decompositionInfoException");
            }

            // byteOrderの指定が無い場合はデフォルトを使う
            int byteOrder = decompositionInfo.getInt("byteOrder", -1);
            if (-1 == byteOrder ) {
                byteOrder = getByteOrder();
            }

            // Outside version 1 the "signed" key decides. In version 1 the caller's formatInfo
            // decides, and only 1 means signed, so 0 and -1 both read unsigned.
            int signed = (1 != formatVersion) ? decompositionInfo.getInt("signed", 0) : formatInfo;
            try {
                value = extractBits(objByteData, startBit, bitSize, signed, byteOrder);
            }catch (Exception e) {
                OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
                throw new Exception("getBitDataException");
            }
        }

        // 演算（function/calculate）
        if(1 == formatVersion ) {
            try {
                Bundle  functionBundle = decompositionInfo.getBundle("function");
                if (functionBundle != null) {
                    value = applyIndexedCalculations(functionBundle, byteData, value);
                }
            }catch (Exception e) {
                OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
                throw new Exception("functionException");
            }
        } else {
            try {
                ArrayList<Bundle> calculateBundle = decompositionInfo.getParcelableArrayList("calculate");
                if (calculateBundle != null) {
                    value = applyCalculationList(calculateBundle, byteData, value);
                }
            }catch (Exception e) {
                OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
                throw new Exception("calculateException");
            }
        }

        // 値の変換
        if (1 != formatVersion) {
            Bundle compressionExpansionReplacement = decompositionInfo.getBundle("convert");
            if (null != compressionExpansionReplacement) {
                // The lookup key is the decimal string of the value, so for example the table
                // entry "3" replaces a decoded 3.
                String rankOfJudge = compressionExpansionReplacement.getString(String.valueOf(value));
                if (null != rankOfJudge) {
                    value = Long.parseLong(rankOfJudge);
                }
            }
        }

        return value;
    }

	/**
	 * 単位の分解情報から単位文字列を取得する.
	 * @param decompositionInfo 分解情報マップ
	 * @param byteData 読込値
	 * @return 単位文字列（変換表に無い場合はnull）
	 */
	private String decomposeUnitString(Bundle decompositionInfo, byte[] byteData) throws Exception {
		// Decodes an unsigned bit field at an absolute byte offset and looks up its decimal string
		// in the "convert" table. Null means there is no table or no entry, and decomposeIndexData
		// then uses unit 0.
		if (decompositionInfo == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "decompositionInfo is null.");
			throw new Exception("decompositionInfoException");
		}
		int addressOffset = decompositionInfo.getInt("addressOffset", 0);
		int valueSize = decompositionInfo.getInt("size", 1);
		int startBit = decompositionInfo.getInt("startBit", 0);
		int bitSize = decompositionInfo.getInt("bitSize", valueSize * 8 - startBit);
		if (addressOffset < 0 || valueSize < 0 || startBit < 0 || bitSize < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address:", addressOffset, "size:", valueSize, "startBit:", startBit, "bitSize:", bitSize);
			throw new Exception("decompositionInfoException");
		}
		byte[] objByteData = new byte[valueSize];
		System.arraycopy(byteData, addressOffset, objByteData, 0, valueSize);
		int byteOrderTmp = decompositionInfo.getInt("byteOrder", -1);
		int byteOrder = byteOrderTmp == -1 ? getByteOrder() : byteOrderTmp;
		long value;
		try {
			value = extractBits(objByteData, startBit, bitSize, 0, byteOrder);
		} catch (Exception e) {
			OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
			throw new Exception("getBitDataException");
		}
		Bundle convertMap = decompositionInfo.getBundle("convert");
		return convertMap != null ? convertMap.getString(String.valueOf(value)) : null;
	}

	/**
	 * 測定値のデコード.
	 * @param measMap  測定値マップ
	 * @param arrayData  読込値
	 * @return　measurement/exponent/unitを持つBundle
	 */
	private  Bundle decomposeMeasurementValue(Bundle measMap, byte[] arrayData) {
		// Builds "measurement" (only when a "value" map exists), "exponent" and "unit". A date
		// value becomes its yyyyMMddHHmmss digits as a long, or 0 if it cannot be read. The
		// exponent always comes from the "index" key, and a unit that is not valid hex returns
		// null.
		if (null == measMap) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "measurementValueMap is null.");
			return null;
		}
		Bundle ret = new Bundle();
		Bundle valueMap = measMap.getBundle("value");
		if (null != valueMap) {
			int dataType = 4;
			int valueType;
			if (1 == formatVersion) {
				dataType = measMap.getInt("dataType", 4);
				valueType = (10 == dataType) ? 1 : 0;
			} else {
				valueType = measMap.getInt("valueType", 0);
			}
			long value;
			if (valueType == 0) {
				try {
					value = readTypedValue(valueMap, arrayData, dataType);
				} catch(Exception e) {
					OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
					return null;
				}
			} else {
				Date date = readDate(valueMap, arrayData);
				if (date != null) {
					value = Long.parseLong(formatDate(date));
				} else {
					value = 0L;
				}
			}
			// Only version 1 applies the "convert" table here; other versions already applied it
			// inside decomposeValue.
			if (1 == formatVersion) {
				Bundle conv = measMap.getBundle("convert");
				if (null != conv) {
					String valueObj = conv.getString(String.valueOf(value));
					if (null != valueObj) {
						value =  Long.parseLong(valueObj);
					}
				}
			}
			ret.putLong("measurement", value);
		}

		int exponent = measMap.getInt("index", 0);
		String unitStr  = measMap.getString("unit", "0000");
		int unit;
		try {
			unit = Integer.parseInt(unitStr, 16);
		} catch (NumberFormatException e) {
			OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
			return null;
		}
		ret.putInt("exponent", exponent);
		ret.putInt("unit", unit);
		return ret;
	}

	/**
	 * 分割データ詳細のデコード.
	 * @param dividedDetailMap 分割データ詳細マップ
	 * @param arrayData 読込値
	 * @param baseAddress アドレスオフセット
	 * @param minutesOfDay 開始時刻（0時からの分）
	 */
	private Bundle decomposeDividedDetail(Bundle dividedDetailMap, byte[] arrayData, int baseAddress, int minutesOfDay) {
		// Returns a Bundle with timeOffset, timeLength and detailMeasurement, or null on any
		// failure. The offset is taken directly, or derived from a time slot counted from
		// midnight. For example, a start at minutesOfDay 1320 with slot 60 gives (60 + 1440 -
		// 1320) % 1440 = 180 minutes after the start.
		if (dividedDetailMap == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dividedDetailMap is null.");
			return null;
		}

		int timeOffset;
		int timeLength;
		long detailMeasurement;
		Bundle timeOffsetMap = dividedDetailMap.getBundle("timeOffset");
		Bundle timeSlotMap = dividedDetailMap.getBundle("timeSlot");
		Bundle timeLengthMap = dividedDetailMap.getBundle("timeLength");

		try {
            if (null != timeOffsetMap) {
                timeOffset = (int) decomposeValue(timeOffsetMap, arrayData, baseAddress, -1);
            } else if (null != timeSlotMap) {
                // 時刻スロットを開始時刻からのオフセット（分）に変換
                timeOffset = ((int) decomposeValue(timeSlotMap, arrayData, baseAddress, -1) + 24 * 60 - minutesOfDay) % (24 * 60);
            } else {
                OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "timeOffsetMap/timeSlotMap is null.");
                return null;
            }
            // timeLength is required; a missing map makes decomposeValue throw, and the catch
            // below turns that into null.
            timeLength = (int) decomposeValue(timeLengthMap, arrayData, baseAddress, -1);
			if (timeOffset < 0 || timeLength < 0) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "timeOffset = " + timeOffset + ", timeLength = " + timeLength);
				return null;
			}
		}catch (Exception e) {
			OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
			return null;
		}

		Bundle detailMeasurementMap = dividedDetailMap.getBundle("detailMeasurement");
		if (detailMeasurementMap == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "detailMeasurementMap is null.");
			return null;
		}

		try {
			detailMeasurement = decomposeValue(detailMeasurementMap, arrayData, baseAddress, -1);
		}catch (Exception e) {
			OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
			return null;
		}
		Bundle dividedDetail = new Bundle();
		dividedDetail.putInt("timeOffset", timeOffset);
		dividedDetail.putInt("timeLength", timeLength);
		// The measurement is narrowed to int before it is stored as a long, so only its low 32
		// bits survive.
		dividedDetail.putLong("detailMeasurement", (int) detailMeasurement);
		return dividedDetail;
	}

	/**
	 * Decodes the detail maps once for each repetition, in order, into one flat list. The repeat
	 * gives count, addressStep and countKey, and with no repeat map there is one pass at the base
	 * address. For example, base 10 with step 4 decodes the third pass (i = 2) at 18. A count of 0
	 * gives an empty list.
	 */
	private ArrayList<Bundle> decomposeDividedDetails(ArrayList<Bundle> detailMaps, byte[] arrayData, Bundle repeatMap, int baseAddress, int minutesOfDay) {
		if (detailMaps == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dividedDetailMaps is null.");
			return null;
		}

		int repeatTimes = 1;
		int addressStep = 0;
		String repeatCountKey = null;
		if (repeatMap != null) {
			repeatTimes = repeatMap.getInt("count", 1);
			addressStep = repeatMap.getInt("addressStep", 0);
			repeatCountKey = repeatMap.getString("countKey");
		}

		ArrayList<Bundle> detailArray = new ArrayList<>();
		for (int i = 0; i < repeatTimes; i++) {
			// 繰り返し回数を変数として参照できるようにする
			if (repeatCountKey != null) {
				// Publishing the loop index under countKey lets "variable" entries in the detail
				// maps refer to the current repetition.
				variables.putInt(repeatCountKey, i);
			}

			int addr = i * addressStep + baseAddress;
			for(Bundle detailMap : detailMaps) {
				Bundle detail = decomposeDividedDetail(detailMap, arrayData, addr, minutesOfDay);
				if (detail == null) {
					OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dividedDetail is null.");
					return null;
				}
				detailArray.add(detail);
			}
		}

		if (repeatCountKey != null) {
			variables.remove(repeatCountKey);
		}

		return detailArray;
	}

	/**
	 * Decodes repeatTimes × value-map fields into one array, with repetition i at byte
	 * i*addressStep and no base address. For example, 2 value maps with repeat 3 and step 4 read
	 * at 0, 0, 4, 4, 8, 8. A null value map ends that repetition early, and its slots stay 0.
	 */
	private long[] decomposeMeasurements(Bundle measurementsMap, byte[] arrayData) {
		if (measurementsMap == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "measurementsMap is null.");
			return null;
		}

		int addressStep = measurementsMap.getInt("addressStep", -1);
		if (addressStep <= 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "can not get addressStep.");
			return null;
		}

		int repeatTimes = measurementsMap.getInt("repeatTimes", -1);
		if (repeatTimes <= 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "can not get repeatTimes.");
			return null;
		}

		ArrayList<Bundle> valueMaps = measurementsMap.getParcelableArrayList("value");
		if (valueMaps == null || valueMaps.size() == 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "valueMaps is null.");
			return null;
		}

        long[] values = new long[valueMaps.size() * repeatTimes];
        int ii = 0;
        for (int index = 0; index < repeatTimes; index++) {
            int addr = index * addressStep;
            for (Bundle value : valueMaps) {
                if (value == null) {
                    break;
                }
                try {
                    values[ii] = decomposeValue(value, arrayData, addr, 0);
                    ii++;
                } catch (Exception e) {
                    OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
                    return null;
                }
            }
        }
		return values;
	}

	/**
	 * Appends the newly decoded entries to a shallow copy of the earlier list, so results from
	 * earlier passes keep their order and come first.
	 */
	private ArrayList<Bundle> decomposeMetaDataList(ArrayList<Bundle> metaDataMaps, byte[] arrayData, String startDateStr, ArrayList<Bundle> allData) {
		ArrayList<Bundle> metaDataArray;

		if (metaDataMaps == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "metaDataMaps is null.");
			return null;
		}

		if (allData != null) {
			metaDataArray = (ArrayList<Bundle>)allData.clone();
		} else {
			metaDataArray = new ArrayList<>();
		}

		for (Bundle metaDataMap : metaDataMaps) {
			Bundle metaData = decomposeMetaData(metaDataMap, arrayData, startDateStr);
			if (metaData == null) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "metaData is null.");
				return null;
			}
			metaDataArray.add(metaData);
		}

		return metaDataArray;
	}

	/**
	 * Chooses the start time from the metadata's own "offsetStartDate" or, failing that, from the
	 * record's start date. Its time of day is turned into minutes, for example 13:30 gives 810, so
	 * that time slots can be made relative to it. dividedInterval is read at absolute offset 0.
	 */
	private Bundle decomposeMetaData(Bundle metaDataMap, byte[] arrayData, String startDateStr) {
        String offsetStartDateStr;

        if (metaDataMap == null) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "metaDataMap is null.");
            return null;
        }

        Bundle offsetStartDateMap = metaDataMap.getBundle("offsetStartDate");
        if (offsetStartDateMap != null) {
            Date offsetStartDate = readDate(offsetStartDateMap, arrayData);
            if (offsetStartDate == null) {
                OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "offsetStartDate is null.");
                return null;
            }
            offsetStartDateStr = formatDate(offsetStartDate);
        } else if (startDateStr != null) {
            offsetStartDateStr = startDateStr;
        } else {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "startDate is null.");
            return null;
        }

        if (offsetStartDateStr == null) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "offsetStartDateString is null.");
            return null;
        }

        Date startTimeSlot = parseDate(offsetStartDateStr);
        if (startTimeSlot == null) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "startTimeSlotDate is null.");
            return null;
        }
        int minutesOfDay = startTimeSlot.getHours() * 60 + startTimeSlot.getMinutes();

        Bundle dividedIntervalMap = metaDataMap.getBundle("dividedInterval");
        if (dividedIntervalMap == null) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dividedIntervalMap is null.");
            return null;
        }

        int dividedInterval;
        try {
            dividedInterval = (int) decomposeValue(dividedIntervalMap, arrayData, 0, -1);
        } catch (Exception e) {
            OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
            return null;
        }

        ArrayList<Bundle> dividedDataMaps = metaDataMap.getParcelableArrayList("dividedData");
        if (dividedDataMaps == null) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dividedDataMaps is null.");
            return null;
        }

        Bundle dividedDataRepeat = metaDataMap.getBundle("dividedDataRepeat");
        ArrayList<Bundle> dividedData = decomposeDividedDataList(dividedDataMaps, arrayData, dividedDataRepeat, minutesOfDay);
        if (dividedData == null) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dividedData is null.");
            return null;
        }

        Bundle metaData = new Bundle();
		metaData.putString("offsetStartDate", offsetStartDateStr);
		metaData.putInt("dividedInterval", dividedInterval);
		metaData.putParcelableArrayList("dividedData", dividedData);

        return metaData;
	}

	/**
	 * Repeats the divided-data maps like decomposeDividedDetails, but repetition i uses address
	 * i*addressStep with no outer base. That address becomes the base for the details inside it.
	 */
	private ArrayList<Bundle> decomposeDividedDataList(ArrayList<Bundle> dataMaps, byte[] arrayData, Bundle repeatMap, int minutesOfDay) {
		if (dataMaps == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dividedDataMaps is null.");
			return null;
		}

		int repeatTimes = 1;
		int addressStep = 0;
		String repeatCountKey = null;
		if (repeatMap != null) {
			repeatTimes = repeatMap.getInt("count", 1);
			addressStep = repeatMap.getInt("addressStep", 0);
			repeatCountKey = repeatMap.getString("countKey");
		}

		ArrayList<Bundle> dividedDataList = new ArrayList<>();
		for (int i = 0; i < repeatTimes; i++) {
			if (repeatCountKey != null) {
				variables.putInt(repeatCountKey, i);
			}

			int addr = i * addressStep;
			for(Bundle dataMap : dataMaps) {
				Bundle data = decomposeDividedData(dataMap, arrayData, addr, minutesOfDay);
				if (data == null) {
					OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dividedData is null.");
					return null;
				}
				dividedDataList.add(data);
			}
		}

		if (repeatCountKey != null) {
			variables.remove(repeatCountKey);
		}

		return dividedDataList;
	}

	/**
	 * Decodes the details at addr and, when present, a representative measurement. With sumFlag 1
	 * that is the sum of the decoded detailMeasurement values; otherwise it is decoded at addr
	 * itself.
	 */
	private Bundle decomposeDividedData(Bundle dividedDataMap, byte[] arrayData, int addr, int minutesOfDay) {
        if (dividedDataMap == null) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dividedDataMap is null.");
            return null;
        }

        Bundle dividedData = new Bundle();
        ArrayList<Bundle> dividedDetailsMaps = dividedDataMap.getParcelableArrayList("dividedDetails");
        if (dividedDetailsMaps == null) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dividedDetailsMaps is null.");
            return null;
        }

        Bundle dividedDetailsRepeat = dividedDataMap.getBundle("dividedDetailsRepeat");
        ArrayList<Bundle> dividedDetailsArray = decomposeDividedDetails(dividedDetailsMaps, arrayData, dividedDetailsRepeat, addr, minutesOfDay);
        if (dividedDetailsArray == null) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dividedDetailsArray is null.");
            return null;
        }

        dividedData.putParcelableArrayList("dividedDetails", dividedDetailsArray);

        Bundle representMeasurementMap = dividedDataMap.getBundle("representMeasurement");
        if (representMeasurementMap != null) {
            long repMeas = 0;
            // sumFlagが1なら詳細の合計を代表値とする
            boolean isRepMeasTotal = (representMeasurementMap.getInt("sumFlag", 0) == 1);

            if (isRepMeasTotal) {
                for(Bundle detail : dividedDetailsArray) {
                    repMeas += detail.getLong("detailMeasurement");
                }
            } else {
                try {
                    repMeas = decomposeValue(representMeasurementMap, arrayData, addr, -1);
                } catch (Exception e) {
                    OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
                    return null;
                }
            }

            dividedData.putLong("representMeasurement", repMeas);
        }

        return dividedData;
	}

	/**
	 * Decodes each measurement index under its lowercased key, merging into a shallow clone of the
	 * earlier results. Each index receives its earlier sub-bundle, so repeated passes add to it.
	 * Keys that differ only in case overwrite each other.
	 */
	private Bundle decomposeIndexes(Bundle indexesMap, byte[] arrayData, String startDateStr, Bundle allData) {
		Bundle indexes;

		if (indexesMap == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "indexesMap is null.");
			return null;
		}

		if (allData != null) {
			indexes = (Bundle)allData.clone();
		} else {
			indexes = new Bundle();
		}

		for(String index : indexesMap.keySet()) {
			Bundle indexMap = indexesMap.getBundle(index);
			if (indexMap == null) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "indexesMap(", index + ") is null.");
				return null;
			}

			Bundle indexData = decomposeIndexData(indexMap, arrayData, startDateStr, ((allData != null) ? allData.getBundle(index.toLowerCase()) : null));
			if (indexData == null) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "indexData is null.");
				return null;
			}
			indexes.putBundle(index.toLowerCase(), indexData);
		}

		return indexes;
	}

	/**
	 * In version 1 the whole measurement Bundle is merged in. In other versions the code takes the
	 * single measurement, an optional measurements array, and an exponent and unit that are set
	 * only on the first pass. The unit may be a hex string or a bundle decoded through a table.
	 * Metadata is decoded only when a start date is known.
	 */
	private Bundle decomposeIndexData(Bundle indexMap, byte[] arrayData, String startDateStr, Bundle allData) {
		Bundle indexData;

		if (indexMap == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "indexMap is null.");
			return null;
		}

		if (allData != null) {
			indexData = (Bundle)allData.clone();
		} else {
			indexData = new Bundle();
		}

        if (1 == formatVersion) {
            Bundle measurementValue = decomposeMeasurementValue(indexMap, arrayData);
            if (measurementValue != null) {
                indexData.putAll(measurementValue);
            } else {
                OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "measurementValue is null.");
                return null;
            }
        } else {
            Bundle bundle = indexMap.getBundle("measurement");
            if(null != bundle) {
                Bundle m = decomposeMeasurementValue(bundle, arrayData);
                if (m != null) {
                    // If the measurement cannot be decoded in version 2 or later, the key is
                    // simply left out instead of failing the index.
                    indexData.putLong("measurement", m.getLong("measurement", 0L));
                }
            }

            Bundle measurementsMap = indexMap.getBundle("measurements");
            if (measurementsMap != null) {
                long[] measurements = decomposeMeasurements(measurementsMap, arrayData);
                if (measurements != null && measurements.length > 0) {
                    indexData.putLongArray("measurements", measurements);
                }
            }

            if (allData == null || !allData.containsKey("exponent")) {
                indexData.putInt("exponent", indexMap.getInt("exponent", 0));
            }

            if (allData == null || !allData.containsKey("unit")) {
                String unitStr = "0000";
                if (indexMap.containsKey("unit")) {
                    Object unitObj = indexMap.get("unit");
                    if (unitObj instanceof String) {
                        unitStr = (String)unitObj;
                    } else if (unitObj instanceof Bundle) {
                        try {
                            unitStr = decomposeUnitString((Bundle)unitObj, arrayData);
                        }catch (Exception e) {
                            OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
                            return null;
                        }
                    }
                }
                // A unit table with no matching entry leaves unitStr null, and the unit is then
                // stored as 0.
                int unit = 0;
                try {
                    if (unitStr != null)
                        unit =  Integer.parseInt(unitStr, 16);
                } catch (NumberFormatException e) {
                    OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
                    return null;
                }
				indexData.putInt("unit", unit);
			}
		}

        if (startDateStr != null) {
            ArrayList<Bundle> metaDataMaps = indexMap.getParcelableArrayList("metaData");
            if (metaDataMaps != null) {
                ArrayList<Bundle> metaDataArray = decomposeMetaDataList(metaDataMaps, arrayData, startDateStr, ((allData != null) ? allData.getParcelableArrayList("metaData") : null));
                if (metaDataArray == null) {
                    OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "metaDataArray is null.");
                    return null;
                }
                indexData.putParcelableArrayList("metaData", metaDataArray);
            }
        }

		return indexData;
	}

    /**
     * dateをyyyyMMddHHmmss形式の文字列に変換する
     * @param date
     * @return　変換後の文字列　nullの場合変換失敗
     */
	private static String formatDate(Date date) {
		// Uses HH (hours 0–23), giving 14 digits that parseDate and Long.parseLong can read back.
		if (date == null) {
			return null;
		}

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return sdf.format(date);
	}

	/**
	 * On a first pass (allData null) this reads the start and end dates and the sequence number.
	 * On a later pass it adds to a clone of the earlier result and only re-reads the start date
	 * when a map is given. getNoTimeData is true when the map's value is 0 or missing, and then a
	 * missing date aborts.
	 */
	final Bundle decomposeVitalData(Bundle vitalDataMap, byte[] arrayData, Bundle allData) {
		if (null == vitalDataMap) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "vitalDataMap is null.");
			return null;
		}

		Bundle vitalData;

		if (allData != null) {
			vitalData = (Bundle)allData.clone();
		} else {
			vitalData = new Bundle();
		}

		// getNoTimeDataが0なら日時の取得を必須とする
		Boolean getNoTimeData = (vitalDataMap.getInt("getNoTimeData", 0) == 0);

		String startDateStr = null;
		String endDateStr = null;
		Bundle startDateMap = vitalDataMap.getBundle("startDate");
        if (allData == null) {
            if (startDateMap == null){
                OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "startDateMap is null.");
                return null;
            }
            Date startDate = readDate(startDateMap, arrayData);
            Date endDate = null;

            Bundle endDateMap = vitalDataMap.getBundle("endDate");
            if (endDateMap != null) {
                endDate = readDate(endDateMap, arrayData);
            }
            // A missing or unreadable end date falls back to the start date.
            if (endDate == null) {
                endDate = startDate;
            }

            if (startDate != null && endDate != null) {
                startDateStr = formatDate(startDate);
                endDateStr = formatDate(endDate);
            } else if (getNoTimeData) {
                OgscLog.logError("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "get startDate/endDate error :", startDate, "/", endDate);
                return null;
            }

            if (startDateStr != null && endDateStr != null) {
                vitalData.putString("startDate", startDateStr);
                vitalData.putString("endDate", endDateStr);
            } else if (getNoTimeData) {
                OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "get date error.");
                return null;
            }

            int sequenceNo = 0;
            Bundle sequenceNoMap = vitalDataMap.getBundle("sequenceNo");
            if (sequenceNoMap != null) {
                try {
                    // The sequence number is read with dataType 3, which is unsigned in version 1,
                    // and it defaults to 0 when there is no map.
                    sequenceNo = (int) readTypedValue(sequenceNoMap, arrayData, 3);
                }catch (Exception e) {
                    OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
                    return null;
                }
            }
            vitalData.putInt("sequenceNo", sequenceNo);
        } else {
            // Later passes do not store startDate again; the cloned Bundle keeps the value from
            // the first pass. A start date read here is only used for metadata.
            if (startDateMap != null) {
                Date date = readDate(startDateMap, arrayData);
                if (date == null) {
                    if (getNoTimeData) {
                        OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "get startDate error.");
                        return null;
                    }
                    startDateStr = null;
                } else {
                    startDateStr = formatDate(date);
                }
            } else {
                startDateStr = allData.getString("startDate");
            }
            if (startDateStr == null &&  getNoTimeData) {
                OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "startDateString is null.");
                return null;
            }
        }

        // Measurement data is required on every pass.
        Bundle indexDataMaps = vitalDataMap.getBundle("measurementData");
        if (indexDataMaps != null) {
            Bundle indexes = decomposeIndexes(indexDataMaps, arrayData, startDateStr, allData);
            if (indexes == null) {
                OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "indexesData is null.");
                return null;
            }
            vitalData.putAll(indexes);
        } else {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "measurementData is null.");
            return null;
        }

		return vitalData;
	}

	/*
		測定記録のデータフルフラグ
	*/
	final protected Boolean isDataPointerFull(int dataIndex, byte[] byteData) {
		// Returns true when any 'F' bit of the pointer word is set. For example, a 16-character
		// layout starting with 'F' gives mask 0x8000. Every configuration or read error gives
		// false. The layout of dataIndex itself is used, not that of the index it depends on.
		Boolean recordDataFullFlag = false;

		Bundle mMemoryMapTmp = getMemoryMap();
		if (mMemoryMapTmp == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memorymap error.");
			return recordDataFullFlag;
		}

		String bitLayout = mMemoryMapTmp.getString(String.format(Locale.US, "index_%d_data_pointer_bit_layout", dataIndex), null);
		if (bitLayout == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, dataIndex, "'s data pointer bit layout error.");
			return recordDataFullFlag;
    	}
		int byteDataSize = bitLayout.length() / 8;

		int byteDataPointerStart =  readIntValue(mMemoryMapTmp, String.format(Locale.US, "index_%d_data_pointer_byte_offset_in_read", dataIndex), -1);
		if (byteDataPointerStart < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, dataIndex, "'s address error.");
			return recordDataFullFlag;
		}

		// 'F'のビットがフルフラグ
		int bitmask = createBitMask(bitLayout, (byte)'F');

		int dataPointer = readUnsignedValue(byteData, byteDataSize, byteDataPointerStart);
		if (dataPointer < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, dataIndex, "'s dataPointer error.");
			return recordDataFullFlag;
		}

		return (dataPointer & bitmask) != 0;
	}

	/**
	 * 測定記録の未送信数を返す。.
	 * @param dataIndex 測定データindex
	 * @param byteData 共有エリアのバイトデータ
	 * @return 未送信数　-1 エラー
	 */
	protected final int getUnsendNum(int dataIndex, byte[] byteData) {
		// Reads the unsend counter of the index that dataIndex depends on, keeps the '1' bits and
		// multiplies by the ratio. For example, a masked count of 4 with ratio 3 gives 12.
		Bundle  memoryMapTmp = getMemoryMap();
		if (memoryMapTmp == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memorymap error.");
			return -1;
		}
		int dependentId = getDependentId(dataIndex);
		int ratio = getRatioOfVitalDataNum(dataIndex);
		if (ratio <= 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "ratio error.");
			return -1;
		}
	    String keyTmp;
	    keyTmp = String.format(Locale.US, "index_%d_num_of_unsend_bit_layout", (long) dependentId);
	    String bitlayoutStr = memoryMapTmp.getString(keyTmp);
	    if (null == bitlayoutStr) {
	    	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,"data pointer bit layout error.");
	        return -1;
	    }
	    int byteNum = bitlayoutStr.length() / 8;

	    keyTmp = String.format(Locale.US, "index_%d_num_of_unsend_byte_offset_in_read", (long) dependentId);
		int bigEndianPointer = readIntValue(memoryMapTmp, keyTmp, -1);
        if (bigEndianPointer < 0) {
        	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address error.");
            return -1;
        }
        int mask = createBitMask(bitlayoutStr, (byte)'1');
		int unsendNum = readUnsignedValue(byteData, byteNum, bigEndianPointer);
		if (unsendNum < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "unsendNum error.");
			return unsendNum;
		}
		return (unsendNum & mask) * ratio;
	}

	/**
	 * 測定記録のシーケンス番号を返す。
	 * @param dataIndex 測定データindex
	 * @param byteData 共有エリアのバイトデータ
	 * @return シーケンス番号　-1 エラー
	 */
	protected final int getSequenceNumber(int dataIndex, byte[] byteData) {
		// Reads the sequence field of dataIndex itself, with no ratio and no dependency. The
		// masked value is shifted down by the number of zero bits at the low end of the mask. For
		// example, mask 0x0FF0 on 0x1234 gives 0x0230 and then 0x23.
		Bundle	mMemoryMapTmp = getMemoryMap();
		if (mMemoryMapTmp == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memorymap error.");
			return -1;
		}

		String keyTmp = String.format(Locale.US, "index_%d_sequence_number_bit_layout", dataIndex);
		String bitLayoutStr = mMemoryMapTmp.getString(keyTmp, null);
		if (bitLayoutStr == null) {
			return -1;
		}
		int byteDataSize = bitLayoutStr.length() / 8;

		keyTmp = String.format(Locale.US, "index_%d_sequence_number_byte_offset_in_read", dataIndex);
		int bigEndianPointer = readIntValue(mMemoryMapTmp, keyTmp, -1);
        if (bigEndianPointer < 0) {
        	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address error.");
			return -1;
        }

        int mask = createBitMask(bitLayoutStr, (byte)'1');

        int unsendNum = readUnsignedValue(byteData, byteDataSize, bigEndianPointer);
		if (unsendNum == -1) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "sequenceNo error.");
			return unsendNum;
		}
	    unsendNum &= mask;
		// マスクの最下位ビットまで右シフトする
		for(int i = 0; i < bitLayoutStr.length() ; i++) {
			if( ((mask >> i) & 0x1) == 1 ) {
				break;
			}
			unsendNum = (unsendNum >> 1) & 0x7FFFFFFF;
		}
		return unsendNum;
	}

	/**
	 * 同一ユーザidに対応する測定記録インデックスリストを返却する
	 * @param userId 対象ユーザid
	 * @return index番号のリスト
	 */
	final protected ArrayList<Integer> findVitalDataIndexesByUser(int userId) {
		// Scans "vitalDataIndex1", "vitalDataIndex2", … up to the first missing key, and collects
		// the indexes whose non-negative userID matches. An entry that is not a Bundle is skipped.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		String keyTmp;

		for (long i = FIRST_CONVERT; ; i++) {
			keyTmp = String.format(Locale.US,KEY_VITAL_DATA + "%d", i);
			if (!vitalDataIndexMaps.containsKey(keyTmp)) {
				break;
			}
			Bundle  dicTmp = vitalDataIndexMaps.getBundle(keyTmp);
			if (dicTmp != null) {
				int dicUserId = dicTmp.getInt("userID", -1);
				if (dicUserId >= 0 && dicUserId == userId) {
					idList.add((int) i);
				}
			}
		}
		return idList;
	}

	/**
	 * dependentIdに対応する測定記録インデックスリストを返却する
	 * @param dependentId 依存先の測定記録インデックス
	 * @return index番号のリスト
	 */
	final protected ArrayList<Integer> findVitalDataIndexesByDependent(int dependentId) {
		// Scans the same keys as findVitalDataIndexesByUser. A missing dependentID reads 0, and
		// because only positive values can match, such entries are never included.
		ArrayList<Integer> result = new ArrayList<Integer>();
		String keyTmp;
		Bundle vitalDataIndexMap;
		for (long i = FIRST_CONVERT; ; i++) {
			keyTmp = String.format(Locale.US, KEY_VITAL_DATA + "%d", i);
			if (!vitalDataIndexMaps.containsKey(keyTmp)) {
				break;
			}

			vitalDataIndexMap = vitalDataIndexMaps.getBundle(keyTmp);
			if (vitalDataIndexMap == null) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "vitalDataIndexConvertFormat is null.");
				continue;
			}

			int targetId = vitalDataIndexMap.getInt("dependentID", 0);
			if (targetId > 0 && targetId == dependentId) {
				result.add((int) i);
			}
		}
		return result;
	}

	/**
	 * 測定記録の未送信数をクリア値で書き換える。
	 * @param dataIndex 測定記録ID
	 * @param byteData 共有エリアバイトデータ（クリア値適用後）
	 * @return 処理結果
	 */
	protected final BaseValue clearUnsendBits(int dataIndex, byte[] byteData) {
		// Writes the hex clear value into the unsend field at its write offset, directly into
		// byteData. A missing write offset or a missing clear value leaves the data untouched and
		// still returns the code-0 result. Only this index's own keys are used.
		BaseValue baseValue = ParameterFactory.create(0);
		Bundle memoryMapTmp = getMemoryMap();
		if (memoryMapTmp == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memorymap error.");
			return ParameterFactory.create(15);
		}

	    String keyTmp = String.format(Locale.US, "index_%d_num_of_unsend_byte_offset_in_write", (long) dataIndex);
	    int addrTmp = readIntValue(memoryMapTmp, keyTmp, -1);
        if (addrTmp < 0) {
        	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "addr not found");
        } else {
	        keyTmp = String.format(Locale.US, "index_%d_num_of_unsend_bit_layout", (long) dataIndex);
	        String bitlayoutStr = memoryMapTmp.getString(keyTmp);
	        if (null == bitlayoutStr) {
	        	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,"bitLayout error.");
	            return ParameterFactory.create(12);
	        }
			String clearValueStr = memoryMapTmp.getString(String.format(Locale.US, "index_%d_num_of_unsend_clear_value", (long) dataIndex));
			if (clearValueStr == null) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,"It does not clear because the setting value does not exist");
		        return baseValue;
	        }
			long clearValue;
			try {
				clearValue = Long.parseLong(clearValueStr, 16);
			} catch (NumberFormatException e) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,"convert Hex error.");
				return ParameterFactory.create(12);
			}
			int byteNum = bitlayoutStr.length() / 8;
			// クリア値を下位バイトから書き込む
			for(int i = 0; i < byteNum ; i++) {
				byte byteTmp = (byte)(clearValue & 0xFF);
				clearValue = clearValue >> 8;
				int writeAddr;
	         	// With byte order 1 the least significant byte goes to the lowest address;
	         	// otherwise it goes to the highest. For example, clear value "0102" on 2 bytes at
	         	// order 0 writes 0x02 at addr+1 and then 0x01 at addr.
	         	if (1 == getByteOrder() && byteNum > 1){
					writeAddr = addrTmp + i;
				} else {
					writeAddr = addrTmp + byteNum - i - 1;
				}
	        	if (writeAddr >= byteData.length) {
	        		OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M,"index error.");
					return ParameterFactory.create(12);
				}
				byteData[writeAddr] = byteTmp;
			}
		}
		return baseValue;
	}

	/**
	 * 指定ユーザの全測定記録の未送信数をクリアする。
	 * @param byteData 共有エリアバイトデータ
	 * @param userIds 対象ユーザIDのリスト
	 * @return 処理結果
	 */
	protected final BaseValue clearUnsendData(byte[] byteData, ArrayList<Integer> userIds) {
		// After the same length check as checkIndexData, clears each listed user's record indexes
		// and the indexes that depend on them, in copyData. The result is copied back only if
		// every clear succeeded. The word size defaults to 2 here.
		BaseValue baseValue = ParameterFactory.create(0);
		Bundle memoryMapTmp = getMemoryMap();
		if (memoryMapTmp == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memorymap error.");
			return ParameterFactory.create(15);
		}
		if (byteData == null) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "byteData is null.");
			return ParameterFactory.create(2);
		}
		byte[] copyData = new byte[byteData.length];
		System.arraycopy(byteData, 0, copyData, 0, byteData.length);
		int blockNum = readIntValue(memoryMapTmp, "index_setting_info_num_of_blocks", -1);
		if (blockNum < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address error.");
			return ParameterFactory.create(15);
		}
		int unsendSize = readIntValue(memoryMapTmp, "index_setting_pointer_unsend_size", -1);
		if (unsendSize < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address error.");
			return ParameterFactory.create(15);
		}
		int wordSize = readIntValue(memoryMapTmp, "word_size_in_bytes", 2);
		int blockSize = readIntValue(memoryMapTmp, String.format(Locale.US, "index_setting_info_block_%d_size", (long) blockNum), -1);
		if (blockSize < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "block size error.");
			return ParameterFactory.create(12);
		}
		int blockAddressOffset = readIntValue(memoryMapTmp, String.format(Locale.US, "index_setting_info_block_%d_address_offset", (long) blockNum), -1);
		if (blockAddressOffset < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address offset error.");
			return ParameterFactory.create(12);
		}
		// index全体の長さのチェック
		if (unsendSize + (blockSize + blockAddressOffset * wordSize) != copyData.length) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "read index size error.");
			return ParameterFactory.create(9);
		}
		if (readIntValue(memoryMapTmp, "index_setting_pointer_unsend_size", -1) < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "unsend size error.");
			return ParameterFactory.create(12);
		}
		for (Integer userId : userIds) {
			ArrayList<Integer> vitalDataIds = findVitalDataIndexesByUser(userId.intValue());
			for (Integer vitalDataId : vitalDataIds) {
				int vitalDataIndex = vitalDataId;
				// 依存する測定記録を先にクリアする
				for (Integer dependentIndex : findVitalDataIndexesByDependent(vitalDataIndex)) {
					BaseValue result = clearUnsendBits(dependentIndex.intValue(), copyData);
					if (!result.isLowWordZero()) {
						return result;
					}
				}
				baseValue = clearUnsendBits(vitalDataIndex, copyData);
				if (!baseValue.isLowWordZero()) {
					return baseValue;
				}
			}
		}
		System.arraycopy(copyData, 0, byteData, 0, byteData.length);
		return baseValue;
	}

	/**
	 * ビットレイアウト文字列のうち指定文字の位置を1としたビットマスクを作成して返す。
	 * @param str ビットレイアウト
	 * @param value 対象の文字
	 * @return ビットマスク
	 */
	private static int createBitMask(String str, byte value) {
		// 引数チェック
	    if (null == str || 0 >= str.length() || 32 < str.length()) {
       		// Builds the mask most significant bit first: character i becomes bit length-1-i. For
       		// example, "0011" with '1' gives 3, and "F000" with 'F' gives 8. Layouts longer than
       		// 32 characters would not fit an int, so they give 0.
       		OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "illegal parameter");
			return 0;
		}

	    byte [] strByte = null;
	    int result;
	    try {
	    	strByte = str.getBytes("UTF-8");
	    	result = 0;
		} catch (UnsupportedEncodingException e) {
            OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e,e.getMessage());
	    	result = -1;
		}

		for (int i = 0; i < str.length(); i++) {
			if (i > 0) {
				result = result << 1;
			}
			if (strByte[i] == value) {
				result = result + 0x0001;
			} else {
				result = result  + 0;
			}
		}
		return result;
	}

	/**
	 * ビットレイアウトのパリティ設定（E:偶数 O:奇数）に従ってパリティをチェックし、
	 * 不一致の場合はパリティエラー数を加算する。
	 */
	private void checkParity(String bitLayout, int offset, byte[] byteData) {
		// An 'E' in the layout takes precedence over 'O'. All layout-length bits of the raw word
		// are counted, including the parity bit. E needs an even count and O an odd one; for
		// example, under E the word 0x0003 passes and 0x0007 fails. A failure only increments
		// parityErrorCount, which nothing in this class resets after construction.
		int parity;
		if (-1 != bitLayout.indexOf("E")) {
			parity = 1;
		} else if (-1 != bitLayout.indexOf("O")) {
			parity = 0;
		} else {
       		OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "there is no parity check setting error.");
       		parity = -1;
		}
		if (parity == -1) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "no parity rule error: ", parity);
			return;
		}
		int byteDataSize = bitLayout.length() / 8;

		int dataPointer = readUnsignedValue(byteData, byteDataSize, offset);
		if (dataPointer < 0) {
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "dataPointer error: ", dataPointer);
			return;
		}

		int count = 0;
		for(int i = 0; i < bitLayout.length(); i++) {
			if( (dataPointer & 0x1) == 1 ) {
				++count;
			}
			dataPointer = dataPointer >> 1;
		}

		boolean res;
		if(count % 2 == 0) {
			res = (parity == 1);
		}else{
			res = (parity == 0);
		}
		if(!res) {
			parityErrorCount++;
		}
	}


	/* インデックスデータのチェック（サイズ、パリティ、チェックサム、SBCC）.
	 * @param memoryMapData 読み出したインデックスデータ
	 * @return 処理結果
	 */
	protected final BaseValue checkIndexData(byte[] memoryMapData) {
		// Checks the index image in order. First the total length, then the parity of every
		// data_pointer and num_of_unsend field, then the checksum and SBCC of blocks 1 through
		// blockNum-1. A checksum failure returns at once. SBCC failures are collected and reported
		// as code 17 after all blocks pass their checksums.
		BaseValue baseValue = ParameterFactory.create(0);
		Bundle mMemoryMapWork = getMemoryMap();
		if (mMemoryMapWork == null) {
		    OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memory map is null.");
		    return ParameterFactory.create(15);
		}

		int blockNum = readIntValue(mMemoryMapWork, "index_setting_info_num_of_blocks", -1);
		if (blockNum < 0){
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "block num error.");
			return ParameterFactory.create(12);
		}

		int unsendSize = readIntValue(mMemoryMapWork, "index_setting_pointer_unsend_size", -1);
		if (unsendSize < 0){
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "pointer unsend size error.");
			return ParameterFactory.create(12);
		}

		int wordSize = readIntValue(mMemoryMapWork, "word_size_in_bytes", 2);

		// ブロックのサイズ
		String keyTmp = String.format(Locale.US, "index_setting_info_block_%d_size", (long) blockNum);
		int blockSize = readIntValue(mMemoryMapWork, keyTmp, -1);
		if (blockSize < 0){
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "block size error.");
			return ParameterFactory.create(12);
		}

		// ブロックアドレスオフセット
		keyTmp = String.format(Locale.US, "index_setting_info_block_%d_address_offset", (long) blockNum);
		int blockAddressOffset = readIntValue(mMemoryMapWork, keyTmp, -1);
		if (blockAddressOffset < 0){
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address offset error.");
			return ParameterFactory.create(12);
		}

		// The image starts with the unsend area, and block n sits at unsendSize + offset*wordSize.
		// The total therefore ends where block blockNum ends.
		int idxSize = blockSize + (blockAddressOffset * wordSize) + unsendSize;

		// index全体の長さのチェック
		if (idxSize != memoryMapData.length){
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "read index size error: indexSize", " != ", memoryMapData.length);
			return ParameterFactory.create(9);
		}

		int unsendSizeTmp = readIntValue(mMemoryMapWork, "index_setting_pointer_unsend_size", -1);
		if (unsendSizeTmp < 0){
			OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "unsendSize error.");
			return ParameterFactory.create(12);
		}

		byte [] copyData = new byte[memoryMapData.length];
		System.arraycopy(memoryMapData, 0, copyData, 0, memoryMapData.length);

		// This is the field settings, unlike in writeSettings, and it lists the block numbers
		// whose checksum may be skipped.
		ArrayList<Integer> ignoreChecksumIndexs = settings.getIntegerArrayList("ignoreCheckSumBlocks");

		byte[] byteDataTmp = memoryMapData.clone();

		// data_pointerのパリティチェック
		String bitLayoutStr;
		int parityIdx;
		// Only indexes numbered consecutively from 1 that have a read offset are checked.
		int indexCnt = countIndexes("index_%d_data_pointer_byte_offset_in_read");
		for (int i = 1; i <= indexCnt; i++) {
			keyTmp = String.format(Locale.US,"index_%d_data_pointer_bit_layout", (long) i);
			bitLayoutStr =  mMemoryMapWork.getString(keyTmp);
	        if (null == bitLayoutStr) {
	        	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "data pointer bit layout error: ", keyTmp);
	            continue;
	        }
			keyTmp = String.format(Locale.US,"index_%d_data_pointer_byte_offset_in_read", (long) i);
			parityIdx = readIntValue(mMemoryMapWork, keyTmp, -1);
	        if (parityIdx < 0) {
	        	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address error: ", keyTmp);
				continue;
			}
			checkParity(bitLayoutStr, parityIdx, byteDataTmp);
		}
		// num_of_unsendのパリティチェック
		indexCnt = countIndexes("index_%d_num_of_unsend_byte_offset_in_read");
		for (int i = 1; i <= indexCnt; i++) {
			keyTmp = String.format(Locale.US,"index_%d_num_of_unsend_bit_layout", (long) i);
			bitLayoutStr =  mMemoryMapWork.getString(keyTmp);
	        if (null == bitLayoutStr) {
	        	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "data pointer bit layout error: ", keyTmp);
	            continue;
	        }
			keyTmp = String.format(Locale.US,"index_%d_num_of_unsend_byte_offset_in_read", (long) i);
			parityIdx = readIntValue(mMemoryMapWork, keyTmp, -1);
			if (parityIdx < 0) {
	        	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "address error: ", keyTmp);
				continue;
			}
			checkParity(bitLayoutStr, parityIdx, byteDataTmp);
		}

		// パリティエラー時は未送信数エリアを保持する
		if(parityErrorCount > 0)
		{
			int readingIndexBlockSize = readIntValue(mMemoryMapWork, "index_setting_pointer_unsend_size", -1);
			if (readingIndexBlockSize == -1) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "read index block size error.");
			}else{
				byte[] dataTmp = new byte[readingIndexBlockSize];
				System.arraycopy(byteDataTmp, 0, dataTmp, 0, dataTmp.length);
				unsendDataString = DataConvert.bytesToHex(dataTmp);
			}
		}

		boolean checkSbcc = false;
		for (int i = 1; i < blockNum; i++) {

			keyTmp = String.format(Locale.US,"index_setting_info_block_%d_address_offset", (long) i);
			blockAddressOffset = readIntValue(mMemoryMapWork, keyTmp, -1);
			if (blockAddressOffset < 0) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "addressOffset error.");
				return ParameterFactory.create(12);
			}

			int addressTmp = unsendSizeTmp + (blockAddressOffset * wordSize);
			keyTmp = String.format(Locale.US,"index_setting_info_block_%d_size", (long) i);
			int sizeTmp = readIntValue(mMemoryMapWork, keyTmp, -1);
			if (sizeTmp < 0) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "size error.");
				return ParameterFactory.create(12);
			}

			// サブブロック取得
			byte[] byteData = new byte[sizeTmp];
			System.arraycopy(copyData, addressTmp, byteData, 0, sizeTmp);

			boolean ignore = false;
			if (null != ignoreChecksumIndexs) {
				ignore = ignoreChecksumIndexs.contains(i);
			}
			// 無視対象で先頭2バイトが0xFFのブロックはチェックしない
			if (ignore && ((byteData[0] & 0xFF) == 0xFF) && ((byteData[1] & 0xFF) == 0xFF)) {
				continue;
			}

			if (!checkSumBlocks(byteData, 1)) {
				OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "check sum error.");
				return ParameterFactory.create(10);
			}

			if (!checkSbccBlocks(byteData, 1)) {
				checkSbcc = true;
			}
		}
		if (checkSbcc){
			baseValue = ParameterFactory.create(17);
		}

		return baseValue;
	}

	/**
	 * 1から連続して存在するindexの数を数える。
	 * @param idxLayout キーのフォーマット
	 * @return indexの数
	 */
	private int countIndexes(String idxLayout) {
        // Counts keys from index 1 upward and stops at the first key that is missing, not numeric
        // or equal to "-1". For example, keys for 1, 2 and 4 give 2.
        Bundle map = getMemoryMap();
        if (map == null) {
            OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "memorymap error.");
            return 0;
        }
        int indexCnt = 0;
        while(true){
        	int next = indexCnt + 1;
        	if (readIntValue(map, String.format(Locale.US,idxLayout, (long) next), -1) == -1) {
        		break;
        	}
        	indexCnt = next;
        }
        return indexCnt;
	}

	/**
	 * ユーザ情報マップに従って設定値を読み出す。
	 * "100f"にはdefaultCheckの判定結果（0:判定なし 1:全てデフォルト値 2:デフォルト値以外あり）を入れる。
	 */
	private Bundle encodeSettings(Bundle decompositionInfo, byte[] byteData) {
		// Decodes every field of one user into {data, exponent, unit} under its lowercased key and
		// adds a summary entry under "100f". A field with no map or no value map, or any decode or
		// unit failure, returns null for the whole user.
		Bundle setting = new Bundle();

		if (null == decompositionInfo) {
         	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "decompositionInfo is null.");
	        return null;
        }

        if (null == byteData) {
        	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "byteData is null.");
			return null;
        }

	    int defaultCheckState = 0;
		for(String userInfoNo: decompositionInfo.keySet()) {
	         Bundle deviceData = decompositionInfo.getBundle(userInfoNo);
	         if (null == deviceData) {
	          	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "settingInfoMap is null.");
	            return null;
	         }

	         int dataType = 4;
	         int valueType;
	         if (1 == formatVersion) {
				dataType = deviceData.getInt("dataType", 4);
				valueType = (10 == dataType) ? 1 : 0;
			} else {
				valueType = deviceData.getInt("valueType", 0);
			}

	         Bundle valueMap = deviceData.getBundle("value");
             if (null == valueMap) {
             	OgscLog.logDebug("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "valueMap is null.");
             	return null;
             }

             long	    userData;
             if (valueType == 0) {
                try {
					userData = readTypedValue(valueMap, byteData, dataType);
                } catch (Exception e) {
                	OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
                	return null;
				}

             } else {
          		Date date = readDate(valueMap, byteData);
          		if (date == null) {
          			userData = 0;
          		} else {
          			// A date field becomes its yyyyMMddHHmmss digits, or 0 when it cannot be read.
          			userData = Long.parseLong(formatDate(date));
          		}
             }

     		if(1 == formatVersion) {
     			Bundle conv = deviceData.getBundle("convert");
     			if (null != conv) {
     				String valueObj = conv.getString(String.valueOf(userData));
     				if (null != valueObj) {
     					userData =  Long.parseLong(valueObj);
     				}
     			}
     		}
     		int exp;
     		if(1 == formatVersion) {
     		    exp = deviceData.getInt("index", 0);
     		} else {
     		    exp = deviceData.getInt("exponent", 0);
     		}

     		String unitStr  = deviceData.getString("unit", "0000");
     		int unit;
     		try {
     			unit = Integer.parseInt(unitStr, 16);
     		} catch (NumberFormatException e) {
             	OgscLog.logThrowableWarning("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, e, e.getMessage());
     			return null;
     		}
     		// typeが0なら10進文字列、それ以外は16進文字列
     		String userDataStr = deviceData.getInt("type", 0) == 0 ? String.valueOf(userData)
     				: String.format(Locale.US,"%x", userData);

     		Bundle userValue = new Bundle();
     		userValue.putString("data", userDataStr);
     		userValue.putInt("exponent", exp);
     		userValue.putInt("unit", unit);

     		// A missing or negative defaultCheck leaves the field out of the summary.
     		long TmpCs= -1;
     		if (deviceData.containsKey("defaultCheck")) {
     			TmpCs = Long.parseLong(deviceData.get("defaultCheck").toString());
     		}
     		// 一度デフォルト値以外になったら判定結果は変えない
     		if (0 <= TmpCs && defaultCheckState != 2) {
     			if (userData == TmpCs) {
     				defaultCheckState = 1;
     			} else {
     				defaultCheckState = 2;
     			}
     		}

     		setting.putBundle(userInfoNo.toLowerCase(), userValue);
		}
		Bundle userValue = new Bundle();
		userValue.putString("data", String.valueOf(defaultCheckState));
		userValue.putInt("exponent", 0);
		userValue.putInt("unit", 0);

		setting.putBundle("100f", userValue);

	return setting;
    }

	/**
	 * A missing byteOrder reads 0, which keeps bytes as stored; 1 reverses multi-byte fields in
	 * every reader and writer.
	 */
	private int getByteOrder() {
		return settings.getInt("byteOrder", 0);
	}
}
