/*
 * Stand-in for the audio thermometer SDK (the sound-coupled thermometer that the device library's
 * sonic protocol and audio capture run on; not in the tree, on no registry). Only the members that
 * the tree calls.
 */
package app.sdk.comm.lib.core.sonic.pipeline;

import android.os.Handler;
import app.tracking.ThermometerBigQueryRecord;

/** Hands results to a listener on the given handler's thread. */
public class ListenerDispatcher<L> {

    protected final L listener;
    protected final ThermometerBigQueryRecord record;
    protected boolean released = false;
    private final Handler handler;

    public ListenerDispatcher(L listener, Handler handler, ThermometerBigQueryRecord record, Runnable adjuster) {
        this.listener = listener;
        this.handler = handler;
        this.record = record;
    }

    protected void post(Runnable task) {
        handler.post(task);
    }
}
