/*
 * Listener that takes a float value and two ints, delivered in one call.
 */
package j.f.a.b.callback;

public interface MeasurementCallback {
    void onMeasurement(float value, int type, int trend);
}
