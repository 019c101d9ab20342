package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

import java.util.ArrayList;

/**
 * Setters are package-private and getters public, so only this package fills an instance. Unset
 * fields read as 0 or null. setDividedData and every setReserved method discard their argument.
 */
public class VitalDataForMigration {


    /** 開始日時 */
    private long startTime;
    /** 終了日時 */
    private long endTime;
    /** サンプリングレート */
    private int sampleRate;
    /** デバイス種別 */
    private int deviceType;
    /** 端末シリアル */
    private String serialNumber;
    /** 端末型番 */
    private String modelName;
    /** 単位変換値 */
    private int unitCode;
    /** 処理結果 */
    private int resultCode;
    /** データ数 */
    private int count;

	/**
	 * デフォルトコンストラクタ
	 */

	public VitalDataForMigration() {
	}

	/**
	 * デバイス種別設定
	 * @param type デバイス種別
	 */
	void setDeviceType(int type) {
		this.deviceType = type;
	}

	/**
	 * サンプリングレート設定
	 * @param rate サンプリングレート
	 */
	void setSampleRate(int rate) {
		sampleRate = rate;
	}

	/**
	 * データ数設定
	 * @param count データ数
	 */
	void setCount(int count) {
		// Stored as given; it is never checked against any divided data, which is not kept.
		this.count = count;
	}

	/**
	 * 終了日時設定
	 * @param time 終了日時
	 */
	void setEndTime(long time) {
		// No check against startTime, so endTime may be earlier.
		endTime = time;
	}

	/**
	 * デバイス種別取得
	 * @return デバイス種別
	 */
	public int getDeviceType() {
		return deviceType;
	}

	/**
	 * サンプリングレート取得
	 * @return サンプリングレート
	 */
	public int getSampleRate() {
		return sampleRate;
	}

	/**
	 * データ数取得
	 * @return データ数
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 開始日時設定
	 * @param time 開始日時
	 */
	void setStartTime(long time) {
		startTime = time;
	}

	/**
	 * 開始日時取得
	 * @return 開始日時
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * 終了日時取得
	 * @return 終了日時
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * 端末のシリアル番号設定
	 * @param value 端末のシリアル番号
	 */
	void setSerialNumber(String value){
		// Stored as given, null included.
		this.serialNumber = value;
	}

	/**
	 * 端末のシリアル番号取得
	 * @return 端末のシリアル番号
	 */
	public String getSerialNumber(){
		return serialNumber;
	}

	/**
	 * 端末の型番設定
	 * @param value 端末の型番
	 */
	void setModelName(String value) {
		this.modelName = value;
	}

	/**
	 * 端末の型番取得
	 * @return 端末の型番
	 */
	public String getModelName(){
		return modelName;
	}

	/**
	 * 単位変換値設定
	 * @param value 単位変換値
	 */
	void setUnitCode(int value) {
		// Stored without any range check.
		this.unitCode = value;
	}
	/**
	 * 単位変換値取得
	 * @return 単位変換値
	 */
	public int getUnitCode() {
		return unitCode;
	}

	/**
	 * 処理結果設定
	 * @param value 処理結果
	 */
	void setResultCode(int value) {
		this.resultCode = value;
	}
	/**
	 * 処理結果取得
	 * @return 処理結果
	 */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * 予備データをセットする
	 * @param reserved 予備データ
	 */
	public void setDividedData(ArrayList<DividedVitalData> reserved) {
	}

	/**
	 * 予備データをセットする
	 * @param reserved 予備データ
	 */
	void setReservedInt(int reserved) {
	}

	/**
	 * 予備データをセットする
	 * @param reserved 予備データ
	 */
	void setReservedIndex(int reserved) {
	}

	/**
	 * 予備データをセットする
	 * @param reserved 予備データ
	 */
	void setReservedLong(long reserved) {
	}

	/**
	 * 予備データをセットする
	 * @param reserved 予備データ
	 */
	void setReservedFlag(int reserved) {
	}

	/**
	 * 予備データをセットする
	 * @param reserved 予備データ
	 */
	void setReservedCount(int reserved) {
	}

	/**
	 * 予備データをセットする
	 * @param reserved 予備データ
	 */
	void setReservedTimestamp(long reserved) {
	}

	/**
	 * 予備データをセットする
	 * @param reserved 予備データ
	 */
	void setReservedString(String reserved) {
	}

	/**
	 * 予備データをセットする
	 * @param reserved 予備データ
	 */
	void setReservedLongValue(long reserved) {
	}
}
