/*
 * Lists the four stages a device connection passes through.
 */
package jp.co.dorvaren.ble.enumerate;

public enum OHQConnectionState {

    Disconnected,
    Connecting,
    Connected,
    Disconnecting

}
