/*
 * Wraps a code in a BaseValue with base 0x100000000L, the same value as MessageFlags.GROUP_NOTIFY.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.device;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public class ServiceFlagsLow {
    
    public static BaseValue create(int code) {
    	return new BaseValue(0x100000000L, code);
    }
}
