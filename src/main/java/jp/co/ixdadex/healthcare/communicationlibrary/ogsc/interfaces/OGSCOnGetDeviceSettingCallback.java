/*
 * Serializable callback that receives a device-setting Bundle and a BaseValue result, so it can
 * travel as a Serializable.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import android.os.Bundle;

import java.io.Serializable;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

/**
 * @brief getDeviceSetting 用のコールバックinterfaceです。
 */
public interface OGSCOnGetDeviceSettingCallback extends Serializable {
    void onGetDeviceSetting(Bundle infoBundle, BaseValue result);
}
