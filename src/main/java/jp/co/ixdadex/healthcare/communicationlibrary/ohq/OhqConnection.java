/*
 * Connection contract layered on OhqCommand. It accepts OhqFrame objects through processFrame and
 * CommandFrame objects through processCommand. It exposes the connection state, named
 * SharedPreferences and clearing of the command list. It also takes state, response and stream
 * listeners, plus a list of ErrorInfo entries.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import android.content.SharedPreferences;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.DataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.ResponseCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.listener.StateListener;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

public interface OhqConnection extends OhqCommand{

	
	public BaseValue clearCommandList();
	public SharedPreferences getSharedPreferences(String prefsName);
	public int getConnectionState();
	
	public BaseValue processFrame(OhqFrame frame);
	public BaseValue processCommand(CommandFrame commandFrame);
	
	public void setConnectionListener(StateListener listener);
	public void setExtendedListener(ResponseCallback listener);
	public void setStreamListener(DataCallback listener);
	public void setErrors(ArrayList<ErrorInfo> errorInfos);
}
