/*
 * Wraps a parameter id in a new BaseValue whose first argument is 0L.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public class ParameterFactory {
    public static BaseValue create(int paramId) {
        return new BaseValue(0L, paramId);
    }
}
