/*
 * Callback reporting a packet's command id, response id and length, plus a BaseValue.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface PacketCallback {
	public void onPacket(int commandId, int responseId, int length, BaseValue param);
}
