/*
 * Callback for a device event, carrying the OhqCommand, a numeric command id, a Bundle of
 * parameters and a BaseValue.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener;

import android.os.Bundle;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface DeviceEventCallback {
	public void onDeviceEvent(OhqCommand command, int commandId, Bundle params, BaseValue param);
}
