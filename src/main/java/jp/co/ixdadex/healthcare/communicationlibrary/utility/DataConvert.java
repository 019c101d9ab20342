/*
 * Converts between raw byte arrays and Java values: fixed-width integers in either byte order, the
 * 16-bit SFLOAT layout (12-bit mantissa, 4-bit exponent), decimal strings split into mantissa and
 * exponent, lowercase hex text, zero-terminated UTF-8 strings, and Bundle entries turned into
 * JsonParams records. Every method is static, and no state is kept beyond the TAG constant used
 * for logging. The short and single-byte readers all delegate to the private helpers
 * bytesToSignedInt and bytesToUnsignedInt. bytesToSFloat reads its 16 bits through
 * bytesToSignedShort before splitting them.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

import android.nfc.FormatException;
import android.os.Bundle;

import app.bigquery.JsonParams;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

/********************************************************************************
 * データ変換用Utility
 * 主に、以下の変換を対象とする。
 * ・Byte型配列 へ変換
 * ・int型 へ変換
 * ・String型 へ変換
 ********************************************************************************
 */
public class DataConvert {

	/** 実行クラスのクラス名を表す定数 */
	private static final String TAG = DataConvert.class.getSimpleName();
    
    /** sfloat型の型情報の定義  */
    public static class SFloatValue {

    	/** 仮数を設定  */
    	public long mantissa;

        /** 指数を設定  */
    	public int exponent;

		/********************************************************************************
		 * sfloat型を格納するクラス
		 * @param mantissa 仮数
		 * @param exponent 指数
		 ********************************************************************************
		 */
    	public SFloatValue(long mantissa, int exponent) {
            // parseSFloat fills these so that the number equals mantissa times ten to the
            // exponent, e.g. "1.25" gives mantissa 125 and exponent -2. bytesToSFloat fills them
            // from the packed form, so there mantissa stays within -2048..2047 and exponent within
            // -8..7.
            this.mantissa = mantissa;
            this.exponent = exponent;
        }
    }

    /** byteの格納順  */
    public enum DataConvertByteOrder {
        /**
         * Every reader and writer here tests only for LITTLE_ENDIAN, so any other value, including
         * null, is treated as BIG_ENDIAN; LITTLE_ENDIAN puts the least significant byte at index
         * 0.
         */
        LITTLE_ENDIAN,  ///< リトルエンディアン
        BIG_ENDIAN      ///< ビックエンディアン
    }

	/********************************************************************************
	 * 符号付き数値(int型)を、DataConvertByteOrderで指定されたByte順に並び替え、byteにして返す。
	 * @param value 変換
	 * @param order byte順
	 * @return 変換したbyte
	 ********************************************************************************
	 */
    public static byte[] intToBytes(int value, DataConvertByteOrder order) {

    	// Only the low 16 bits of value are kept, so the result is always two bytes: 0x1234 gives
    	// {0x34, 0x12} for LITTLE_ENDIAN and {0x12, 0x34} otherwise, and -1 gives {0xFF, 0xFF};
    	// bits above bit 15 are dropped without error.
    	byte[] returnValue = new byte[2];
		
        if (order == DataConvertByteOrder.LITTLE_ENDIAN) {
        	returnValue[1] = (byte)((value & 0xff00) >> 8);
        	returnValue[0] = (byte)(value & 0xff);
        } else {
        	returnValue[0] = (byte)((value & 0xff00) >> 8);
        	returnValue[1] = (byte)(value & 0xff);
        }
        return returnValue;
	}

	/********************************************************************************
	 * 符号付き数値（long型）を、DataConvertByteOrderで指定されたByte順に並び替え、byteにして返す。
	 * データ長は、引数byteNumで指定するが、longの範囲に収まる時のみに対応する。
	 * @param value 変換するlong型
	 * @param order byte順
	 * @param bytesNumData 変換する桁数
	 * @return 変換したbyte
	 ********************************************************************************
	 */
	public static byte[] longToBytes(long value, DataConvertByteOrder order, int bytesNumData) {

		// Stays null when bytesNumData is below 1 or above 8, the byte width of a long, so an
		// unsupported width yields null rather than an exception.
		byte[] returnValue = null;
		int bytesNum = bytesNumData;
		if (0 < bytesNum && Long.SIZE / Byte.SIZE >= bytesNum) {
            //long長を超過しないか判定し、超過しない場合のみ実行
			returnValue = new byte[bytesNum];
			// Fills the array big-endian first: the last index receives the lowest byte and each
			// lower index the next byte up, so value 0x0102 with width 3 becomes {0x00, 0x01,
			// 0x02}; bytes of value above the requested width are discarded.
			for (int i = bytesNum; 0 < i; i--) {
				returnValue[i - 1] = (byte)((value >>> (bytesNum - i) * Byte.SIZE) & 0xffL);
			}
			// Little-endian output is the big-endian array reversed, e.g. {0x00, 0x01, 0x02}
			// becomes {0x02, 0x01, 0x00}.
			if (order == DataConvertByteOrder.LITTLE_ENDIAN) {
				returnValue = reverseBytes(returnValue);
			}
		}
		return returnValue;
	}

	/********************************************************************************
	 * Byteの配列を逆順にして返す。
	 * @param data 並び替え対象データ
	 * @return 並び替えたbyte配列
	 ********************************************************************************
	 */
    public static byte[] reverseBytes(byte[] data) {

		// A null input is logged and returned as null; otherwise a new array comes back and the
		// caller's array is left unchanged, e.g. {1, 2, 3} gives {3, 2, 1} and an empty array
		// gives an empty array.
		if (null == data) {

			LogUtil.logDebug(TAG, DebugLog.eLogKind.M, "data is null");
			return null;
		}

		// 要素数が同一であるbyte配列を生成
		byte[] reverse = new byte[data.length];
		System.arraycopy(data, 0, reverse, 0, data.length);

		// byte配列を逆順に代入 
		for (int i = 0;i < data.length; i++) {
			reverse[i] = data[data.length - 1 - i];
		}
		return reverse;
	}

	/********************************************************************************
	 * 符号付き数値(int型)を、DataConvertByteOrderで指定されたByte順に並び替え、所得する
	 * @param data 変換対象データ
	 * @param length 変換するbyte数
	 * @param order byte順
	 * @return byte変換後のデータ
	 ********************************************************************************
	 */
    private static int bytesToSignedInt(byte[] data, int length, DataConvertByteOrder order) {

        // Only the first length bytes are read: longer arrays are accepted with the extra bytes
        // ignored, and shorter ones are rejected here before any index is touched.
        if (data.length < length) {
            throw new IllegalArgumentException("byte length is illegal");
        }
        
        int	returnValue = 0;

        if (order == DataConvertByteOrder.LITTLE_ENDIAN) { //little endian

        	// In little-endian order the last byte is the most significant; if its top bit is set
        	// the accumulator starts as all ones so the shifts sign-extend, e.g. {0xFE, 0xFF} goes
        	// -1, then (-1<<8)+0xFF = -1, then (-1<<8)+0xFE = -2.
        	if (0 <= data[length - 1]) { //「0<=」:ビット演算結果が正

        		returnValue = 0;
        	} else {    //ビット演算結果が負の場合は1で埋める

        		returnValue = ~0;
        	}

        	for (int i =  length - 1; i >= 0; i--) {
        		// Masking with 0xff turns each byte into 0..255 so a negative byte value does not
        		// subtract from the accumulator.
        		returnValue = (returnValue << Byte.SIZE) + (data[i] & 0xff);
        	}
        } else { //big endian

        	// In big-endian order the first byte carries the sign, e.g. {0x80, 0x00} yields -32768
        	// and {0x7F, 0xFF} yields 32767.
        	if (0 <= data[0]) { //「0<=」:ビット演算結果が正

        		returnValue = 0;
        	} else {      //ビット演算結果が負の場合は1で埋める

        		returnValue = ~0;
        	}

        	for (int i =  0; i < length; i++) {
        		returnValue = (returnValue << Byte.SIZE) + (data[i] & 0xff);
        	}
        }
        return returnValue;
    }

	/********************************************************************************
	 * 符号付き数値(int型)を、DataConvertByteOrderで指定されたByte順に並び替え、所得する
	 * @param data 変換対象データ
	 * @param order byte順
	 * @return byte変換後のデータ
	 ********************************************************************************
	 */
    public static int bytesToSignedShort(byte[] data, DataConvertByteOrder order) {
        
        // Reads exactly two bytes and returns them as a sign-extended int in -32768..32767; an
        // array shorter than two throws IllegalArgumentException.
        return bytesToSignedInt(data, Short.SIZE / Byte.SIZE, order);
    }

	/********************************************************************************
	 * バイトの配列を16進数の文字列に変換する
	 * @param   buffer 変換対象データ  
	 * @return  16進数の文字列
	 ********************************************************************************
	 */
    public static String bytesToHexString(byte[] buffer) {
        String hexText = null;

        if (buffer != null) {
            StringBuffer sb = new StringBuffer();

            for (byte data : buffer) {
                // The 0xff mask keeps negative bytes from printing as eight digits: byte -1
                // becomes "ff" rather than "ffffffff".
                String temp = Integer.toHexString(data & 0xff);

                // toHexString drops leading zeros, so values below 0x10 are padded to two
                // characters, e.g. 0x0A gives "0a"; a null buffer gives null and an empty one
                // gives "".
                if (temp.length() == 1) {
                    sb.append("0");
                }
                sb.append(temp);
            }

            hexText = sb.toString();
        }

        return hexText;
    }
    
	/********************************************************************************
	 * バイトを16進数の文字列に変換する
	 * @param oneByte 変換対象データ
	 * @return byte16進数の文字列
	 ********************************************************************************
	 */
    public static String byteToHex(byte oneByte) {
        StringBuffer sb = new StringBuffer();
        // Always yields two lowercase hex digits, e.g. (byte)0x05 gives "05" and (byte)0xC8 gives
        // "c8".
        String tmp = Integer.toHexString(oneByte & 0xff);
        
        if (tmp.length() == 1) {
            sb.append("0");
        }
        sb.append(tmp);
        return sb.toString();
    }

	/********************************************************************************
	 * バイトの配列を16進数の文字列に変換する
	 * @param bytes 変換対象データ
	 * @return 16進数の文字列
	 ********************************************************************************
	 */
    public static String bytesToHex(byte[] bytes) {
        // Produces the same text as bytesToHexString by way of byteToHex, e.g. {0x01, 0xAB} gives
        // "01ab"; null input returns null.
        if(bytes == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        for(byte b: bytes) {
            sb.append(byteToHex(b));
        }
        return sb.toString();
    }

    /********************************************************************************
	 * 16進数の文字列をバイトの配列に変換する
	 * @param hexString 変換対象データ
	 * @return バイト型配列
	 ********************************************************************************
	 */
    public static byte[] hexToBytes(String hexString) {
        // A null string yields an empty array rather than null, so the result never needs a null
        // check.
        if(hexString == null) {
            return new byte[0];
        } else {
            // Each pair of characters becomes one byte, e.g. "0aFF" gives {0x0A, (byte)0xFF}, and
            // either letter case is accepted. Integer division halves the length, so an odd
            // trailing character is not read, and a non-hex pair throws NumberFormatException.
            byte[] bytes = new byte[hexString.length() / 2];
            for(int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte)Integer.parseInt(hexString.substring(i * 2, (i + 1) * 2), 16);
            }
            return bytes;
        }
    }

    //---------------------------------------------------------------------------------------------------
    /********************************************************************************
	 * sfloat型の文字列からsfloat型の数値に変換する
	 * @param stringValue 変換対象データ
	 * @return sfloat型の数値構造体
	 * @exception FormatException
	 * @exception NullPointerException
	 ********************************************************************************
	 */
    public static SFloatValue parseSFloat(String stringValue) throws FormatException {
    	if (stringValue == null) {
    		throw new NullPointerException("stringValue is null");
    	}

        // A trailing dot is rejected here because String.split drops trailing empty parts, so
        // "12." would otherwise split to {"12"} and pass as a whole number.
        if ((stringValue.length() == 0) || (stringValue.charAt(stringValue.length() - 1) == '.')) {
            throw new FormatException("String can not convert sfloat, because of format error.");
        }

        // 数値文字列を"."を境に分割
        String[] values = stringValue.split("\\.");

        // "1.5" splits into two parts and "15" into one, while "1.2.3" gives three and is
        // rejected.
        if ((values.length != 1) && (values.length != 2)) {
            throw new FormatException("String can not convert sfloat, because of format error.");
        }

        // 数値文字列の形に即しているかどうかを確認する
        for (int i = 0 ; i < values.length ; i++) {
            // An empty part comes from a leading dot, e.g. ".5" splits to {"", "5"}, and is
            // rejected before parsing.
            if (values[i].length() == 0) {
                throw new FormatException("String can not convert sfloat, because of format error.");
            }

            try {
                // Each part is parsed only to validate it, so that non-numeric text surfaces as
                // FormatException instead of NumberFormatException; the parsed value is not kept.
                Long.parseLong(values[i]);
            } 
            catch (NumberFormatException e) {
                throw new FormatException("String can not convert sfloat, because of format error.");
            }
        }

        // 小数点以下の文字列が含まれている場合は、仮数の文字列に加え、指数も設定する
        String strMantissa = values[0];
        int exponent = 0;

        // The fraction digits are appended to the integer digits and the exponent is minus their
        // count, e.g. "-12.05" gives mantissa -1205 and exponent -2, while "7" gives mantissa 7
        // and exponent 0.
        if (values.length == 2) {
            strMantissa += values[1];
            exponent = values[1].length() * -1;
        }

        // Parsing the joined digits can still throw NumberFormatException when their combined
        // length exceeds a long, e.g. two 10-digit parts.
        long mantissa = Long.parseLong(strMantissa);

        // 変換して数値データの情報を返す
        return new SFloatValue(mantissa, exponent);
    }

    //---------------------------------------------------------------------------------------------------
	/********************************************************************************
	 * byte配列からsfloat型の数値構造体に変換する
	 * @param sfloatArray 変換対象データ（2byte長のbyte配列）
	 * @param order バイト順
	 * @return sfloat型の数値構造体
	 ********************************************************************************
	 */
    public static SFloatValue bytesToSFloat(byte[] sfloatArray, DataConvertByteOrder order) {
		// 指定された byte 順で16bitを取得
		int	value = bytesToSignedShort(sfloatArray, order);

        // 下位12bitが仮数、上位4bitが指数（いずれも2の補数表現）
        int mantissa = value & 0x0fff;
        // value arrives sign-extended from bytesToSignedShort, so the shift alone can leave ones
        // above the nibble; the 0x0f mask keeps only the four exponent bits.
        int exponent = (value >> 12) & 0x0f;

        // A set bit 3 marks a negative 4-bit two's-complement value, converted as -(16 -
        // exponent), e.g. 0xF gives -1 and 0x8 gives -8.
        if ((exponent & 0x08) != 0) {   // 負の指数
            exponent = -(0x0f + 1 - exponent);
        }

        // Same for the 12-bit mantissa: a set bit 11 gives -(4096 - mantissa), e.g. 0xFFF gives
        // -1. Big-endian bytes {0xF0, 0x72} thus give mantissa 0x072 = 114 and exponent -1.
        if ((mantissa & 0x0800) != 0) {   // 負の仮数
            mantissa = -(0x0fff + 1 - mantissa);
        }

        return new SFloatValue(mantissa, exponent);
    }

    //---------------------------------------------------------------------------------------------------
	/********************************************************************************
	 * 符号なし数値(int型)を、DataConvertByteOrderで指定されたByte順に並び替え、所得する
	 * @param data 変換対象データ
	 * @param length 変換するbyte数
	 * @param order バイト順
	 * @return byte変換後のデータ
	 ********************************************************************************
	 */
    private static int bytesToUnsignedInt(byte[] data, int length, DataConvertByteOrder order) {

        // As in bytesToSignedInt, only the first length bytes are read and a shorter array throws
        // IllegalArgumentException.
        if (data.length < length) {
            throw new IllegalArgumentException("byte length is illegal");
        }

        // Starting from zero means no sign extension: {0xFF, 0xFF} gives 65535 rather than -1.
        int returnValue = 0;

        if (order == DataConvertByteOrder.LITTLE_ENDIAN) { //little endian
            for (int i =  length - 1; i >= 0; i--) {
                returnValue = (returnValue << Byte.SIZE) + (data[i] & 0xff);
            }
        } else { //big endian
            for (int i =  0; i < length; i++) {
                returnValue = (returnValue << Byte.SIZE) + (data[i] & 0xff);
            }
        }
        return 	returnValue;
    }

	/********************************************************************************
	 * 符号なし数値(int型)を、DataConvertByteOrderで指定されたByte順に並び替え、所得する
	 * @param data 変換対象データ
	 * @param order バイト順
	 * @return byte変換後の符号なしデータ
	 ********************************************************************************
	 */
    public static int bytesToUnsignedShort(byte[] data, DataConvertByteOrder order) {
        
        // {0x12, 0x34} gives 0x1234 = 4660 in BIG_ENDIAN order and 0x3412 = 13330 in LITTLE_ENDIAN
        // order.
        return bytesToUnsignedInt(data, Short.SIZE / Byte.SIZE, order);
    }

	/********************************************************************************
	 * 1byteを符号なし数値(int型)として所得する
	 * @param oneByte 変換対象データ
	 * @return byte変換後のデータ
	 ********************************************************************************
	 */
    public static int byteToUnsignedInt(byte oneByte) {

		// With a single byte the order has no effect; (byte)0xFF gives 255.
		return 	bytesToUnsignedInt(new byte[]{oneByte}, 1, DataConvertByteOrder.LITTLE_ENDIAN);
    }

    //---------------------------------------------------------------------------------------------------
	/********************************************************************************
	 * 1byteを符号付き数値(int型)として所得する
	 * @param oneByte 変換対象データ
	 * @return byte変換後のデータ
	 ********************************************************************************
	 */
    public static int byteToSignedInt(byte oneByte) {

    	// (byte)0xFF gives -1 and (byte)0x7F gives 127, the same as widening the byte directly.
    	return bytesToSignedInt(new byte[]{oneByte} , 1, DataConvertByteOrder.LITTLE_ENDIAN);
    }

	/********************************************************************************
	 * バイトの配列を文字列に変換する
	 * ※ 0x00が含まれている場合は、0x00以降をカットする
	 * @param data バイト型配列
	 * @return 変換後の文字列を返却
	 ********************************************************************************
	 */
    public static String bytesToString(byte[] data) {
        // Null or empty input gives an empty string, never null.
        String strData = "";

        if ((data == null) || (data.length == 0)) {
            return strData;
        }

        for (int index = 0; index < data.length; index++) {

            // Decoding stops at the first zero byte, e.g. {'A', 'B', 0x00, 'C'} gives "AB" and a
            // leading zero gives "". The shortened copy is assigned to the local variable only, so
            // the caller's array is not modified.
            if (data[index] == (byte) 0) {

                data = Arrays.copyOfRange(data, 0, index);
                break;
            }
        }

        try {
            strData = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        	LogUtil.logMessage(TAG, DebugLog.eLogKind.M, e.getMessage());
        	// If the UTF-8 lookup fails, the error is logged and the same bytes are decoded with
        	// the platform default charset.
        	strData = new String(data, Charset.defaultCharset());
        }

        return  strData;
    }
 
	/********************************************************************************
	 * メソッド名：bytesToUnsignedInt32
	 * 機能説明  ：4byte数値(long型)を、DataConvertByteOrderで指定されたByte順に並び替え、所得する
	 * @param data バイト型配列
	 * @param byteOrder バイトの順序
	 * @return 4byte変換後の符号なしデータ
	 ********************************************************************************
	 */
    public static long bytesToUnsignedInt32(byte[] data, DataConvertByteOrder byteOrder) {
        // Accumulating in a long keeps all 32 bits unsigned, e.g. {0xFF, 0xFF, 0xFF, 0xFF} gives
        // 4294967295. Exactly the first four bytes are read, and with no length check an array
        // shorter than four throws ArrayIndexOutOfBoundsException.
        long returnValue = 0;

        if (byteOrder == DataConvertByteOrder.LITTLE_ENDIAN) { //little endian
            for (int i =  3; i >= 0; i--) {
                returnValue = (returnValue << Byte.SIZE) + (data[i] & 0xff);
            }
        } else { //big endian
            for (int i =  0; i < Integer.SIZE / Byte.SIZE; i++) {
                returnValue = (returnValue << Byte.SIZE) + (data[i] & 0xff);
            }
        }
        
        return returnValue;
    }

	/********************************************************************************
	 * 数値(double型)を、指定されたレンジの倍数に四捨五入して所得する
	 * <param data 変換対象
	 * <param range レンジ
	 * <return 四捨五入後の結果を返却
	 ********************************************************************************
	 */
	public static long roundToMultiple(double data, long range) {
		long returnValue = 0;

		// Adds half a range, divides, truncates with the long cast and multiplies back, so halves
		// round up: data 149 with range 100 gives (149+50)/100 = 1.99, which truncates to 1 and
		// yields 100, while 150 gives 2.0 and yields 200.
		returnValue = (long)((data + range / 2.0) / range) * range;

		return returnValue;
	}
	
	/********************************************************************************
	 * BundleデータをJsonParamsのリストへ変換
	 * Valueは、文字列に変換して格納する
	 * 
	 * @param bundleData 変換対象のBundleデータ
	 * @param key JsonParams表中のKey名
	 * @param value JsonParams表中のValue名
	 * @return ArrayList<JsonParams>型のJsonParams形式のデータ
	 ********************************************************************************
	 */
	public static ArrayList<JsonParams> bundleToRecords(Bundle bundleData, String key, String value) {
		ArrayList<JsonParams> returnValue = new ArrayList<JsonParams>();
		
		// An empty list, never null, is returned when the bundle or either name is null.
		if (bundleData == null || key == null || value == null) {
			return returnValue;
		}
		
		for (String keyObj : bundleData.keySet()) {
			// Entries with a null value are skipped. Each remaining entry becomes its own
			// JsonParams holding the entry's toString text paired with the value name and the
			// bundle key paired with the key name, so n non-null entries yield n records in the
			// bundle's key iteration order.
			if (keyObj != null && bundleData.containsKey(keyObj) && bundleData.get(keyObj) != null) {
				String valueObj = bundleData.get(keyObj).toString();
				JsonParams jsonparams = new JsonParams();
				jsonparams.put(valueObj, value);
				jsonparams.put(keyObj, key);
				returnValue.add(jsonparams);
			}
		}
		
		return returnValue;
	}
}
