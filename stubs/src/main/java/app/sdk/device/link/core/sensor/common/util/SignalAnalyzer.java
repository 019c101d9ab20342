/*
 * Stand-in for the audio thermometer SDK (the sound-coupled thermometer that the device library's
 * sonic protocol and audio capture run on; not in the tree, on no registry). Only the members that
 * the tree calls.
 */
package app.sdk.device.link.core.sensor.common.util;

import android.content.Context;

/** The SDK's signal analysis is not here: it keeps nothing. */
public class SignalAnalyzer {

    public void setup(Context context, int audioSource) {
    }

    public void analyze(short[] samples, int length) {
    }

    public void reset() {
    }
}
