/*
 * Parses a measurement info block: a 2-byte flags header followed by an optional 2-byte sequence
 * number and an optional 3-byte elapsed value.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

import java.util.Arrays;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;

public class MeasurementInfo {
	public MeasurementInfoFlags header = null;
	
	public int sequenceNumber = 0;
	public long elapsedValue = 0;
	
	/**
	 * Absent optional fields keep their default of 0. A field that is flagged present but
	 * truncated makes the whole parse return null.
	 */
	public static MeasurementInfo parse (byte[] bytes) {
		if (null == bytes) {
			return null;
		}
		MeasurementInfo ret = new MeasurementInfo();
		
		int _pos = 0;
		int _cur = 0;
		
		if (bytes.length >= _pos +2) {
			// The whole array is passed, after checking that at least two bytes exist for the
			// header.
			_cur = DataConvert.bytesToUnsignedShort(bytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
			ret.header = new MeasurementInfoFlags(_cur);
		} else {
			return null;
		}
		
		_pos = _pos +2;
		if (ret.header.sequenceNumberPresent == 0x01) {
			if (bytes.length >= _pos +2) {
				byte[] cpBytes = Arrays.copyOfRange(bytes, _pos, _pos +2);
				ret.sequenceNumber = DataConvert.bytesToUnsignedShort(cpBytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);	
			} else {
				return null;
			}
			
			_pos = _pos +2;
		}
		
		// The elapsed value starts at offset 4 when a sequence number is present, and at 2
		// otherwise. It is zero-padded to four bytes for the unsigned 32-bit read.
		if (ret.header.elapsedValuePresent == 0x01) {
			if (bytes.length >= _pos +3) {
				byte[] cpBytes = new byte[4];
				for(int ii=0; ii<3; ii++) {
					cpBytes[ii] = bytes[_pos +ii];
				}
				cpBytes[3] = 0;
				
				ret.elapsedValue = DataConvert.bytesToUnsignedInt32(cpBytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN);
			} else {
				return null;
			}
		}
		
		return ret;
	}

}
