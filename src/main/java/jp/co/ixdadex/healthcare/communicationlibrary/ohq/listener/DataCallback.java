/*
 * Callback that delivers a byte array together with a BaseValue.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface DataCallback {
	public void onData(byte[] data, BaseValue param);
}
