/*
 * EventListener told of a state change, with the CommandFrame involved and a BaseValue passed
 * along.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener;

import java.util.EventListener;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.CommandFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface StateListener extends EventListener {
	public void onStateChanged(CommandFrame frame, BaseValue param);
}
