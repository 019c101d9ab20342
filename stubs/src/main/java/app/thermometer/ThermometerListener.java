/*
 * Stand-in for the audio thermometer SDK (the sound-coupled thermometer that the device library's
 * sonic protocol and audio capture run on; not in the tree, on no registry). Only the members that
 * the tree calls.
 */
package app.thermometer;

public interface ThermometerListener {

    void onData(ThermometerData data);

    /** A measurement error: its code and detail. */
    default void onFailure(long errorCode, Object detail) {
    }
}
