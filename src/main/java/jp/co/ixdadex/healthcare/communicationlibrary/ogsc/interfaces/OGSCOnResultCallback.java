/*
 * Callback that receives command, response and parameter integers with a BaseValue result.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface OGSCOnResultCallback {
    void onResult(int command, int response, int parameter, BaseValue result);
}
