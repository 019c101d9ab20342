/*
 * Parses exactly two bytes as a signed little-endian short wrapped in a WordValue. Any other
 * length returns null.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.l;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;

public class WordRecord {
	public WordValue word = null;
	
	public static WordRecord parse(byte[] bytes) {
		if(null == bytes) {
			return null;
		}
		if(0x02 != bytes.length) {
			return null;
		}
		
		WordRecord ret = new WordRecord();
		ret.word = new WordValue(DataConvert.bytesToSignedShort(bytes, DataConvert.DataConvertByteOrder.LITTLE_ENDIAN));
		
		return ret;
	}
}
