/*
 * Stand-in for the audio thermometer SDK (the sound-coupled thermometer that the device library's
 * sonic protocol and audio capture run on; not in the tree, on no registry). Only the members that
 * the tree calls.
 */
package app.sdk.comm.lib.core.sonic.pipeline;

import app.thermometer.ThermometerData;

/** Frame decoding is done by the SDK's native part, which is not here: the target is returned as given. */
public class DataDecoder {

    public static ThermometerData decode(byte[] frame, ThermometerData target) {
        return target;
    }
}
