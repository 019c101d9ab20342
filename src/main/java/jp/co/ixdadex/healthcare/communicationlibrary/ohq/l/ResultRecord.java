/*
 * Parses a result record: one flags byte, three fixed 2-byte SFLOAT values at offsets 1, 3 and 5,
 * then optional fields chosen by the flags.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;

public class ResultRecord {
	
	public ResultFlags flags = null;
	public DataConvert.SFloatValue value1 = null;
	public DataConvert.SFloatValue value2 = null;
	public DataConvert.SFloatValue value3 = null;
	public DateTimeRecord dateTime = null;
	public DataConvert.SFloatValue value4 = null;
	public int extra = -1;
	public OptionalData optionalData = null; 
	
	/**
	 * The optional fields come in a fixed order (date-time, value4, extra byte, optional data),
	 * and each one advances the offset only when present.
	 */
	public static ResultRecord parse(byte[] bytes) {
		if ( null == bytes ) {
			return null;
		}
		ResultRecord ret = new ResultRecord();
		
		int _pos = 0;
		int _cur = 0;
		byte[] cpBytes;
		
		if (bytes.length > _pos) {
			_cur = DataConvert.byteToUnsignedInt(bytes[_pos]);
			ret.flags = new ResultFlags(_cur);
		} else {
			return null;
		}
		
		_pos = _pos +1;
		if (bytes.length >= _pos +2) {
			cpBytes =  Arrays.copyOfRange( bytes, _pos, _pos +2 );
			ret.value1 = DataConvert.bytesToSFloat(cpBytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
		} else {
			return null;
		}
		
		_pos = _pos +2;
		if (bytes.length >= _pos +2) {
			cpBytes =  Arrays.copyOfRange( bytes, _pos, _pos +2 );
			ret.value2 = DataConvert.bytesToSFloat(cpBytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
		} else {
			return null;
		}
		
		_pos = _pos +2;
		if (bytes.length >= _pos +2) {
			cpBytes =  Arrays.copyOfRange( bytes, _pos, _pos +2 );
			ret.value3 = DataConvert.bytesToSFloat(cpBytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
		} else {
			return null;
		}
		
		// The optional fields start at offset 7. With all of them present: date-time at 7 to 13,
		// value4 at 14 to 15, extra at 16, and optional data read from byte 17, which needs a
		// length of at least 19.
		_pos = _pos +2;
		if (ret.flags.dateTimePresent == 0x01) {
			if (bytes.length >= _pos +7) {
				cpBytes =  Arrays.copyOfRange( bytes, _pos, _pos +7 );
				ret.dateTime = DateTimeRecord.parse(cpBytes);
			} else {
				return null;
			}
			_pos = _pos +7;
		} 

		if (ret.flags.value4Present == 0x01) {
			if (bytes.length >= _pos +2) {
				cpBytes =  Arrays.copyOfRange( bytes, _pos, _pos +2 );
				ret.value4 = DataConvert.bytesToSFloat(cpBytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
			} else {
				return null;
			}
			_pos = _pos +2;
		} 
		
		// extra stays -1 when the flag is clear, so callers can tell a missing value from a parsed
		// 0.
		if (ret.flags.extraPresent == 0x01) {
			if (bytes.length >= _pos +1) {
				ret.extra = DataConvert.byteToUnsignedInt(bytes[_pos]);
			} else {
				return null;
			}
			_pos = _pos +1;
		} 
		
		// At least two bytes must remain, and only the first of them builds the OptionalData.
		if (ret.flags.optionalDataPresent == 0x01) {
			if (bytes.length >= _pos +2) {
				_cur = DataConvert.byteToUnsignedInt(bytes[_pos]);
				ret.optionalData = new OptionalData(_cur);
			} else {
				return null;
			}
		} 
		
		return ret;
	}
}
