/*
 * Stand-in for the audio thermometer SDK (the sound-coupled thermometer that the device library's
 * sonic protocol and audio capture run on; not in the tree, on no registry). Only the members that
 * the tree calls.
 */
package app.sdk.device.link.core.sensor.common;

public class EventsAdapter {

    /** The audio source id as text. */
    public static String describeAudioSource(int audioSource) {
        return String.valueOf(audioSource);
    }
}
