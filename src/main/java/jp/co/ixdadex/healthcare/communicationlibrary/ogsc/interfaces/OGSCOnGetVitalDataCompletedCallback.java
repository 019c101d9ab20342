/*
 * Serializable callback that receives a limit Bundle, an OCLTimeSetting, a custom-dimension flag
 * and a BaseValue result, and returns an int to whoever invokes it.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import android.os.Bundle;

import java.io.Serializable;

import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.OCLTimeSetting;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

/**
 * @brief getVitalData 用のコールバックinterfaceです。
 */
public interface OGSCOnGetVitalDataCompletedCallback extends Serializable {
    int onGetVitalDataCompleted(Bundle limitSet, OCLTimeSetting timeSetting, boolean isCustomDimension, BaseValue result);
}
