/*
 * Callback set for GATT results: characteristic reads and descriptor writes each have a variant
 * with the received bytes and one without, plus a characteristic notification; every method also
 * receives a BaseValue.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener;

import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt.GattDescriptorWrapper;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface GattCallback {
	public void onReadResultData(GattCharacteristicWrapper characteristic, byte[] data, BaseValue param);
	public void onReadResult(GattCharacteristicWrapper characteristic, BaseValue param);
	public void onWriteResultData(GattDescriptorWrapper descriptor, byte[] data, BaseValue param);
	public void onWriteResult(GattDescriptorWrapper descriptor, BaseValue param);
	public void onNotify(GattCharacteristicWrapper characteristic, BaseValue param);
}
