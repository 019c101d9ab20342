/*
 * Stand-in for the audio thermometer SDK (the sound-coupled thermometer that the device library's
 * sonic protocol and audio capture run on; not in the tree, on no registry). Only the members that
 * the tree calls.
 */
package app.thermometer;

import android.content.Context;
import android.os.Handler;

/** No thermometer is attached here: start keeps the listener, no reading ever arrives. */
public class ThermometerReceiver {

    private static final ThermometerReceiver instance = new ThermometerReceiver();

    private ThermometerListener listener;
    private int timeoutMillis;

    public static ThermometerReceiver getInstance() {
        return instance;
    }

    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void start(Context context, ThermometerListener listener, Handler handler) {
        this.listener = listener;
    }

    public void stop() {
        this.listener = null;
    }

    /** The input level; 0 with nothing attached. */
    public double getLastValue() {
        return 0;
    }
}
