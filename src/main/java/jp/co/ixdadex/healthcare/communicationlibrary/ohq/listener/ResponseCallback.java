/*
 * Callback that receives an OhqFrame together with a BaseValue.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface ResponseCallback {
	public void onResponse(OhqFrame frame, BaseValue param);
}
