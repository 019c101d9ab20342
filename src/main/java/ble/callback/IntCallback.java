/*
 * Declares a single callback that receives one int value.
 */
package ble.callback;

public interface IntCallback {
    void onValue(int value);
}
