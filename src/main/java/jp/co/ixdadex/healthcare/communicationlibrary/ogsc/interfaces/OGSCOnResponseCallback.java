/*
 * Callback that receives a single BaseValue result.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface OGSCOnResponseCallback {
    void onResponse(BaseValue result);
}
