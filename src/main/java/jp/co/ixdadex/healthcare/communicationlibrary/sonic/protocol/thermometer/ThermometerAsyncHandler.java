/*
 * Relays thermometer results to a downstream listener through the inherited dispatcher, marking
 * the shared tracking record as successful before the handoff.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.sonic.protocol.thermometer;

import android.os.Handler;
import app.sdk.comm.lib.core.sonic.pipeline.ListenerDispatcher;
import app.tracking.ThermometerBigQueryRecord;
import app.thermometer.ThermometerData;
import app.thermometer.ThermometerListener;

public class ThermometerAsyncHandler extends ListenerDispatcher<ThermometerListener> implements ThermometerListener {

    public ThermometerAsyncHandler(ThermometerListener downstream, Handler thread, ThermometerBigQueryRecord rec, Runnable adjuster) {
        super(downstream, thread, rec, adjuster);
    }

	@Override
	public void onData(final ThermometerData result) {
		synchronized (this) {
			// Status is written under the record's lock, so code that also locks the record sees
			// all three fields change together.
			synchronized (record) {
				record.session.status.type = "success";
				record.session.status.code = 0;
				record.session.status.message = null;
			}
			post(new Runnable() {
				@Override
				public void run() {
					synchronized (ThermometerAsyncHandler.this) {
						// Delivery rechecks released under the handler's lock, so a result still
						// queued when the handler is released is dropped.
						if (released) return;
						listener.onData(result);
					}
				} 
			});
		}
	}
}
