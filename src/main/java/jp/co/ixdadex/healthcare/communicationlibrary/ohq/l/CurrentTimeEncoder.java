/*
 * Encodes the device's current local time into a 10-byte record: year, month, day, hour, minute,
 * second, weekday and two trailing zero bytes.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

import android.text.format.Time;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqLog;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class CurrentTimeEncoder {
	
	public static byte[] getNowBytes() {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		
		Time now = new Time();
		now.setToNow();

		byte[] bytes = new byte[10];
		// Year is little-endian: a year value of 2000 gives 208 then 7, since 7 * 256 + 208 =
		// 2000.
		bytes[0] = (byte) (now.year % 256);
		bytes[1] = (byte) (now.year / 256);
		// Time.month counts from 0, so adding 1 gives 1 to 12.
		bytes[2] = (byte) (now.month + 1);
		bytes[3] = (byte) (now.monthDay);
		bytes[4] = (byte) (now.hour);
		bytes[5] = (byte) (now.minute);
		bytes[6] = (byte) (now.second);
		bytes[7] = (byte) (now.weekDay);
		// Time.weekDay uses 0 for Sunday; mapping it to 7 gives Monday = 1 through Sunday = 7.
		if(bytes[7] == 0) {
			bytes[7] = 7;
		}
		bytes[8] = 0;
		bytes[9] = 0;
		
		// Rebuilds the year from the two bytes, masking them as unsigned so the logged value
		// matches the original.
		long y = ((long)(bytes[1]&0xFF) <<8) + (bytes[0]&0xFF);
		OhqLog.logTrace("CharacteristicCurrentTime",
				DebugLog.eLogKind.M,
				y,
				"/", bytes[2],
				"/", bytes[3],
				" ", bytes[4],
				":", bytes[5],
				":", bytes[6],
				" ", bytes[7]);
		
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		
		return bytes;
	}
}
