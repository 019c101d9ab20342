/*
 * Parses a measurement record: a flags byte, two fixed 2-byte SFLOAT values, then optional fields
 * whose presence is set by the flags.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;

public class DataRecord {
	
	public MeasurementStatusFlags headerInfo = null;
	
	public DataConvert.SFloatValue value1 = null;
	public DataConvert.SFloatValue value2 = null;
	public DateTimeRecord dateTime = null;
	public StatusFlags statusFlags = null;
	public long elapsed = 0;
	public DataConvert.SFloatValue value3 = null;
	
	/**
	 * Any field too short for the bytes left makes the whole parse return null, never a partial
	 * record. The minimum length is 5 bytes.
	 */
	public static DataRecord parse (byte[] bytes) {
		if (null == bytes) {
			return null;
		}
		
		DataRecord ret = new DataRecord();
		
		int _pos = 0;
		int _cur = 0;
		
		if (bytes.length >= _pos +1 ) {
			_cur = DataConvert.byteToUnsignedInt(bytes[_pos]);
			ret.headerInfo = new MeasurementStatusFlags(_cur);
		} else {
			return null;
		}
		
		// The fixed part sits at known offsets: flags at 0, value1 at 1 to 2, value2 at 3 to 4.
		_pos = 1;
		if (bytes.length >= _pos +2) {
			byte[] cpBytes =  Arrays.copyOfRange( bytes, _pos, _pos +2 );
			ret.value1 = DataConvert.bytesToSFloat(cpBytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
		} else {
			return null;
		}
		
		_pos = 3;
		if (bytes.length >= _pos +2) {
			byte[] cpBytes =  Arrays.copyOfRange( bytes, _pos, _pos +2 );
			ret.value2 = DataConvert.bytesToSFloat(cpBytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
		} else {
			return null;
		}
		
		// From offset 5 each optional field starts where the previous present one ended. With
		// date-time and status flags present, the status flags sit at 12 to 13 and the elapsed
		// value at 14 to 16.
		_pos = 5;
		if (ret.headerInfo.dateTimePresent == 0x01) {
			if (bytes.length >= _pos +7) {
				byte[] cpBytes =  Arrays.copyOfRange( bytes, _pos, _pos +7 );
				ret.dateTime = DateTimeRecord.parse(cpBytes);
			} else {
				return null;
			}
			
			_pos = _pos +7;
		}
		
		if (ret.headerInfo.statusFlagsPresent == 0x01) {
			if (bytes.length >= _pos +2) {
				byte[] cpBytes =  Arrays.copyOfRange( bytes, _pos, _pos +2 );
				_cur = DataConvert.bytesToUnsignedShort(cpBytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
				ret.statusFlags = new StatusFlags(_cur);
			} else {
				return null;
			}
			
			_pos = _pos +2;
		}
		
		if (ret.headerInfo.elapsedPresent == 0x01) {
			if (bytes.length >= _pos +3) {
				// The three-byte elapsed value is padded with a zero fourth byte so it can be read
				// as a 32-bit little-endian unsigned value.
				byte[] cpBytes =  new byte[4];
				for(int ii=0; ii<3; ii++) {
					cpBytes[ii] = bytes[_pos +ii];
				}
				cpBytes[3] = 0;
				
				ret.elapsed = DataConvert.bytesToUnsignedInt32(cpBytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
			} else {
				return null;
			}
			
			_pos = _pos +3;
		}
		
		// value3 is the last field, so the offset is not advanced afterwards.
		if (ret.headerInfo.value3Present == 0x01) {
			if (bytes.length >= _pos +2) {
				byte[] cpBytes =  Arrays.copyOfRange( bytes, _pos, _pos +2 );
				ret.value3 = DataConvert.bytesToSFloat(cpBytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
			} else {
				return null;
			}
			
		}
		
		return ret;
	}

}
