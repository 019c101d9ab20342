/*
 * Runnable that retries a GATT step: run logs a retry notice under BleDeviceConnection.TAG, then
 * calls the stored action's execute with null and the stored args.
 */
package app.ble.gatt;

import action.Action;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * Gatt 通信用共通リトライ処理
 */
final class RetryGattAction implements Runnable {
	
	final BleDeviceConnection connection;
	final Action action;
	final Object[] args;
	
	RetryGattAction(BleDeviceConnection ble, Action action, Object[] args) {
		this.connection = ble;
		this.action = action;
		this.args = args;
	}
	
	@Override
	public final void run() {
		BleLog.logTaggedMessage(BleDeviceConnection.TAG,"mReCallGattAction.run",DebugLog.eLogKind.M, new Object[]{"retry gatt communication."});
		action.execute(null, args);
	}

}
