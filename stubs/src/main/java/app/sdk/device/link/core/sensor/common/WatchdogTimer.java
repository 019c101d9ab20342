/*
 * Stand-in for the audio thermometer SDK (the sound-coupled thermometer that the device library's
 * sonic protocol and audio capture run on; not in the tree, on no registry). Only the members that
 * the tree calls.
 */
package app.sdk.device.link.core.sensor.common;

import android.os.Handler;
import android.os.Looper;

/** Runs its task once when the time given to start passes without a cancel. */
public class WatchdogTimer {

    private final Runnable task;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WatchdogTimer(Runnable task) {
        this.task = task;
    }

    public void start(long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }
}
