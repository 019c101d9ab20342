/*
 * Packs a manager, a data callback and a request into a Runnable so the callback can be run later,
 * for example on another thread, and handed the request.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

final class CallbackRunnable implements Runnable {
    final OGSCManager manager;
    final OGSCOnDataCallback callback;
    final DataRequest request;

    CallbackRunnable(OGSCManager manager, OGSCOnDataCallback callback, DataRequest request) {
        this.manager = manager;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.onData(this.request);
        } else {
            // The manager must be non-null here, because only its log tag is read.
            OgscLog.logError(manager.logTag, DebugLog.eLogKind.M, "callback is null.");
        }
    }
}
