/*
 * Single-method listener that receives one int, so a lambda can implement it.
 */
package j.f.a.b.callback;

public interface IntCallback {
    void onValue(int value);
}
