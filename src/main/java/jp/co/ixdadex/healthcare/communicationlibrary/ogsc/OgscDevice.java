package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;

import java.util.ArrayList;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetProductIndexCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCompletedCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnResponseCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnResultCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

/**
 * OGSC profile device interface definition.
 */
public interface OgscDevice {

    /**
     * Send OHQ Command.
     * 
     * @param commandCode OHQ command code.
     * @param data Byte array of data sent to the peripheral.
     * @param arrangeIndex Request arrangement index.
     * @param responseCallback Response callback function.
     * @param dataCallback Data callback function.
     * @return Result code of the command execution.
     */
    BaseValue sendCommand(int commandCode, byte[] data, int arrangeIndex,
        OGSCOnResultCallback responseCallback, OGSCOnDataCallback dataCallback);

    /**
     * Sets user setting to the peripheral.
     * 
     * @param setting User setting information to set as a Bundle.
     * @return Result code of the command execution.
     */
    BaseValue setUserSetting(Bundle setting);

    /**
     * Sets time setting information to the peripheral.
     * 
     * @param setting Time setting information to set as a Bundle.
     * @param designation Date & time designation flag.
     * @param withDate Flag to set calendar date.
     * @return Result code of the command execution.
     */
    BaseValue setTimeSetting(Bundle setting, OCLTimeSetting designation, boolean withDate);

    /**
     * Get vitals' data from the device.
     * 
     * @param userIds IDs of users to get data for.
     * @param option Options.
     * @param dataCallback Data array which obtained after vital data have been gotten.
     * @param result Result.
     * @return Result code of the command execution.
     */
    BaseValue getVitalData(final ArrayList<Integer> userIds, final Bundle option,
        OGSCOnGetVitalDataCallback dataCallback, OGSCOnGetVitalDataCompletedCallback result);

    /**
     * Register passed Users.
     * 
     * @param inUsers List of user information to register.
     * @param onGetResult Function to execute after user registration.
     * @return Result code of the command execution.
     */
    BaseValue registerUsers(ArrayList<UserInfo> inUsers, OGSCOnResponseCallback onGetResult);

    /**
     * Get setting's data from the peripheral.
     * 
     * @param onGetDeviceSetting Function to execute after setting received. 
     * @return Result code of the command execution.
     */
    BaseValue getDeviceSetting(OGSCOnGetDeviceSettingCallback onGetDeviceSetting);

    /**
     * Get product index from the peripheral.
     * 
     * @param onGetProductIndex Function to execute after index received.
     * @return Result code of the command execution.
     */
    BaseValue getProductIndex(OGSCOnGetProductIndexCallback onGetProductIndex);

    /**
     * Checks if the device is currently connected to the peripheral.
     * 
     * @return <code>true</code> if the device is connected to the peripheral, <code>false</code> otherwise.
     */
    Boolean isConnected();

    /**
     * Disconnect from the peripheral.
     * 
     * @return Result code of the command execution.
     */
    BaseValue disconnect();

    /**
     * Current state getter.
     * 
     * @return State's identifier.
     */
    int getDeviceState();
}
// End of interface OgscDevice
