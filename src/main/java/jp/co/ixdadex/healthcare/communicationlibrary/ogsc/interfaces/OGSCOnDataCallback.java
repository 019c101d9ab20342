/*
 * Callback that receives a DataRequest; CallbackRunnable invokes it when run.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.DataRequest;

public interface OGSCOnDataCallback {
    void onData(DataRequest result);
}
