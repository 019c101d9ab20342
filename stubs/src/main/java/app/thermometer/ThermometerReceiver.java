/*
 * Stand-in for the audio thermometer SDK (the sound-coupled thermometer that the device library's
 * sonic protocol and audio capture run on; not in the tree, on no registry). Only the members that
 * the tree calls.
 */
package app.thermometer;

import android.content.Context;
import android.os.Handler;

/**
 * Listens for the thermometer's sound. Nothing is attached unless a test's own call attaches a
 * thermometer (attach); while it listens, an attached thermometer answers with the temperature it
 * was given (the SDK decodes the sound natively; here the reading is handed over as it is).
 */
public class ThermometerReceiver {

    private static final ThermometerReceiver instance = new ThermometerReceiver();

    private ThermometerListener listener;
    private int timeoutMillis;
    private Float attachedCelsius;

    public static ThermometerReceiver getInstance() {
        return instance;
    }

    /** A thermometer held to the phone that measured this temperature (null takes it away). */
    public void attach(Float celsius) {
        this.attachedCelsius = celsius;
    }

    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void start(Context context, ThermometerListener listener, Handler handler) {
        this.listener = listener;
        final Float celsius = attachedCelsius;
        if (celsius != null) {
            handler.post(() -> {
                if (this.listener == listener) {
                    ThermometerData data = new ThermometerData();
                    data.model = "MODEL_MC_280B_E";
                    data.celsius = celsius;
                    data.date = System.currentTimeMillis();
                    listener.onData(data);
                }
            });
        }
    }

    public void stop() {
        this.listener = null;
    }

    /** The input level; 0 with nothing attached. */
    public double getLastValue() {
        return 0;
    }
}
