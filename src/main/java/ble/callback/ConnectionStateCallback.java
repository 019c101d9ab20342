package ble.callback;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

/**
 * Told when a device connection changes state: 16 disconnected, 32 connecting, 48 connected,
 * 64 disconnecting.
 */
public interface ConnectionStateCallback {
    void onResponse(int oldState, int newState, int status, BaseValue result);
}
