/*
 * Wraps a code in a BaseValue with base 0x300000000L, the same value as MessageFlags.GROUP_WRITE.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.device;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public class ServiceFlagsHigh {
    
    public static BaseValue create(int code) {
    	return new BaseValue(0x300000000L, code);
    }
}
