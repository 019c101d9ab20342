package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqCommand;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * Device creator factory.
 */
public class DeviceCreator {

    /**
     * Log tag.
     */
    private static final String LOGTAG = "OGSCDeviceCreator";

    /**
     * Creates a device in accordance with the specified target.
     * 
     * @param profile Profile identifier.
     * @param ohqCmd Bluetooth LE communication command instance.
     * @return Created device, or null if the arguments are illegal.
     */
    public static synchronized OgscDevice create(final int profile, final OhqCommand ohqCmd) {
        // The arguments are logged before they are checked, so rejected calls also show up in the
        // log.
        OgscLog.logInfo(LOGTAG, DebugLog.eLogKind.S, profile, ", ", ohqCmd);
        if (ohqCmd == null) {
            OgscLog.logError(LOGTAG, DebugLog.eLogKind.M, "illegal argument");
            return null;
        }
        OgscDevice device = null;
        // Profiles 0 and 3 both create OGSCManager. Profile 4 and any unlisted value return null.
        switch (profile) {
            case 0:
                device = new OGSCManager(ohqCmd);
                break;
            case 1:
                device = new RecordSyncHandler(ohqCmd);
                break;
            case 2:
                device = new BloodPressureDevice(ohqCmd);
                break;
            case 3:
                device = new OGSCManager(ohqCmd);
                break;
            case 5:
                device = new PlxSpotCheckTask(ohqCmd);
                break;
            default:
                OgscLog.logError(LOGTAG, DebugLog.eLogKind.M, "profile(", profile, ") is not exist.");
                return null;
        }
        return device;
    }
}
// End of class DeviceCreator
