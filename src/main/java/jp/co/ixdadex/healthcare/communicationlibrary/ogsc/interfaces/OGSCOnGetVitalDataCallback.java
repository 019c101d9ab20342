/*
 * Serializable callback that receives a vital-data Bundle and a BaseValue result, so it can travel
 * as a Serializable.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import android.os.Bundle;

import java.io.Serializable;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

/**
 * @brief getVitalData 用のコールバックinterfaceです。
 */
public interface OGSCOnGetVitalDataCallback extends Serializable {
    void onGetVitalData(Bundle infoBundle, BaseValue result);
}
