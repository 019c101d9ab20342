/*
 * Parses a record that is exactly one byte long into an unsigned value from 0 to 255. Any other
 * length gives null.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;

public class SingleByteRecord {
    public int value = -1;
	
	public static SingleByteRecord parse(byte[] bytes) {
		if(null == bytes) {
			return null;
		}
		if(0x01 != bytes.length) {
			return null;
		}
		
		SingleByteRecord ret = new SingleByteRecord();
		ret.value = DataConvert.byteToUnsignedInt(bytes[0]);
		
		return ret;
		
	}
}
