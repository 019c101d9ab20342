package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

/**
 * 端末設定情報(文字列)クラス
 */
public class DeviceConfigStringData {
}
