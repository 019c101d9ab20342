package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

/**
 * Vital分割データクラス
 *
 */
public class DividedVitalData {

	/**
	 * Every setter below ignores its argument, so an instance never holds any value.
	 */
	public DividedVitalData() {
		super();
	}

	/**
	 * シーケンス番号設定
	 * @param value シーケンス番号
	 */
	public void setSequence(int value) {
	}

	/**
	 * 日時設定
	 * @param value 日時
	 */
	public void setTimestamp(long value) {
	}

	/**
	 * 測定者名設定
	 * @param value 測定者名
	 */
	public void setName(String value) {
	}

	/**
	 * 備考設定
	 * @param value 備考
	 */
	public void setNote(String value) {
	}

}
