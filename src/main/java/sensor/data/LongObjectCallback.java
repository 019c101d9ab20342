/*
 * Receives an event as a long id plus an untyped argument, which may be null.
 */
package sensor.data;

public interface LongObjectCallback {
    void onEvent(long msgId, Object msgArg);
}
