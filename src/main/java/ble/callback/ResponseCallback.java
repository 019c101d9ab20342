/*
 * Declares one callback carrying an event, status, value and BaseValue result.
 */
package ble.callback;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface ResponseCallback {
    void onResponse(int event, int status, int value, BaseValue result);
}
