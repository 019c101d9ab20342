/*
 * Extends the command contract with GATT-level operations. It adds three build variants that take
 * a characteristic wrapper alone, with a boolean flag, or with data and a size, each returning a
 * BaseValue. It also adds a lookup of GattService objects by a UUID list and a GattCallback
 * setter.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import java.util.UUID;

import app.ble.gatt.GattCharacteristicWrapper;
import app.ble.gatt.GattService;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.GattCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface ExtendedCommand extends OhqCommand {

	public BaseValue buildCharacteristicCommand(GattCharacteristicWrapper gattCharacteristicWrapper);

	public BaseValue buildCharacteristicFlagCommand(GattCharacteristicWrapper gattCharacteristicWrapper, boolean flag);

	public BaseValue buildCharacteristicDataCommand(GattCharacteristicWrapper gattCharacteristicWrapper, byte[] data, int size);

	public GattService[] getServices(UUID[] serviceUuidList);

	public void setExtendedCallback(GattCallback callback);

}
