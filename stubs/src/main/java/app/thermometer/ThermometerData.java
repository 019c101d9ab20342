/*
 * Stand-in for the audio thermometer SDK (the sound-coupled thermometer that the device library's
 * sonic protocol and audio capture run on; not in the tree, on no registry). Only the members that
 * the tree calls.
 */
package app.thermometer;

/** One reading of the audio thermometer. */
public class ThermometerData {

    public String model;

    /** The body temperature in degrees Celsius. */
    public float celsius;

    /** When the thermometer took it (milliseconds since the epoch). */
    public long date;
}
