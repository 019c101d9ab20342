package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import java.io.Serializable;
import java.util.Calendar;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * Serializable holder of an on/off flag and a Calendar. A new instance is off and holds the time
 * at which it was constructed.
 */
public class OCLTimeSetting implements Serializable {
	private boolean enabled;
	private Calendar time;

	public OCLTimeSetting()
	{
		DebugLog.eLogKind eLogKind_val = DebugLog.eLogKind.S;

		time = Calendar.getInstance();
		enabled = false;

		eLogKind_val = DebugLog.eLogKind.E;
		return;
	}

	public boolean getIsSetting()
	{
		// Each call writes the flag's value to the log through OgscLog.logWarning.
		OgscLog.logWarning("OCLTimeSetting", DebugLog.eLogKind.SE, enabled);
		return enabled;
	}

	public Calendar getSetTime()
	{
		DebugLog.eLogKind eLogKind_val = DebugLog.eLogKind.SE;
		// Returns the held Calendar object itself, so changes the caller makes to it change this
		// setting.
		return time;
	}

	public void setIsSetting(boolean enabled)
	{
		DebugLog.eLogKind eLogKind_val = DebugLog.eLogKind.S;

		this.enabled = enabled;

		eLogKind_val = DebugLog.eLogKind.E;
		return;
	}

	public void setSetTime(Calendar setTime)
	{
		DebugLog.eLogKind eLogKind_val = DebugLog.eLogKind.S;

		// Stores the given reference as is, null included.
		this.time = setTime;

		eLogKind_val = DebugLog.eLogKind.E;
		return;
	}
}
