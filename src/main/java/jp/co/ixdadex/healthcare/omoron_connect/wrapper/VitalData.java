package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

/**
 * 生体(Vital)データクラス
 *
 */
public class VitalData {
}
