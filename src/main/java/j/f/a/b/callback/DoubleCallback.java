/*
 * Single-method listener that receives one double, so any lambda taking a double fits.
 */
package j.f.a.b.callback;

public interface DoubleCallback {
    void onDouble(double value);
}
