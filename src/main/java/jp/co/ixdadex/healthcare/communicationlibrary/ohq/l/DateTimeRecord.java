/*
 * Parses a 7-byte date-time: a 2-byte little-endian year followed by one unsigned byte each for
 * month, day, hour, minute and second.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;

/**
 * Fields start at -1 so that an unset value is distinct from a parsed zero.
 */
public class DateTimeRecord {
	public int year = -1;
	public int month = -1;
	public int day = -1;
	public int hour = -1;
	public int minute = -1;
	public int second = -1;
	
	public static DateTimeRecord parse (byte[] bytes) {
		
		if (null == bytes) {
			return null;
		}
		// Any length other than exactly 7 is rejected, which keeps every fixed index below in
		// range.
		if (0x07 != bytes.length) {
			return null;
		}
		
		DateTimeRecord ret = new DateTimeRecord();
		
		int _pos = 0;
		byte[] cpBytes = Arrays.copyOfRange(bytes, _pos, _pos +2);
		ret.year = DataConvert.bytesToUnsignedShort(cpBytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
		 
		_pos = 2;
		ret.month = DataConvert.byteToUnsignedInt(bytes[_pos]);

		_pos = 3;
		ret.day = DataConvert.byteToUnsignedInt(bytes[_pos]);

		_pos = 4;
		ret.hour = DataConvert.byteToUnsignedInt(bytes[_pos]);

		_pos = 5;
		ret.minute = DataConvert.byteToUnsignedInt(bytes[_pos]);

		_pos = 6;
		ret.second = DataConvert.byteToUnsignedInt(bytes[_pos]);

		return ret;
	}

}
