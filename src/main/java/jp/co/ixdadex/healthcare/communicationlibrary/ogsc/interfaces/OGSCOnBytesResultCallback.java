/*
 * Callback that receives a byte buffer together with a BaseValue result.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface OGSCOnBytesResultCallback {
    void onBytesResult(byte[] buffer, BaseValue result);
}
