/*
 * Contract shared by command types: name and status accessors, links to an OhqConnection and an
 * ExtendedCommand, and a PacketCallback setter. It offers four ways to build a command: from
 * timeout, retry and length; from raw data with an offset; from a Bundle; or from a BundleCallback
 * with a list of selected strings. processResult maps a packet result to another BaseValue.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.os.Bundle;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.BundleCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.PacketCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface OhqCommand {
	
	public String getName();
	public int getStatus();
	public OhqConnection getConnection();
	
	public ExtendedCommand getExtendedCommand();
	public void setCallback(PacketCallback callback);
	public BaseValue buildCommand(int commandTimeout, int retryCount, int payloadLength);
	public BaseValue buildDataCommand(int commandTimeout, byte[] data, int payloadLength, int offset);
	public BaseValue buildBundleCommand(Bundle commandDataBundle);
	public BaseValue buildListCommand(BundleCallback selectCallback, ArrayList<String> selectcommands);
	public BaseValue processResult(BaseValue packetResult);
		
}
