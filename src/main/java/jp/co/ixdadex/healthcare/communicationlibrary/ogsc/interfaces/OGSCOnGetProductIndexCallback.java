/*
 * Serializable callback that receives a product index string and a BaseValue result, so it can
 * travel as a Serializable.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces;

import java.io.Serializable;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;

/**
 * @brief getProductIndex 用のコールバックinterfaceです。
 */
public interface OGSCOnGetProductIndexCallback extends Serializable {
    void onGetProductIndex(String productIndex, BaseValue result);
}
