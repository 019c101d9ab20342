/*
 * Gives typed access to a companion app's vital-data content provider. Each public call validates
 * the client ID and secret through activate before querying, and getVitalDataForMigration also
 * checks the provider's interface version itself. Arguments are normalized and the returned Cursor
 * rows are mapped into VitalDataForMigration or EquipmentInfo objects. The context, clientSecret
 * and clientId given to the constructor are shared by all calls. Failures surface as null lists or
 * negative codes: -1, -3, -5 and -1000 from activate, and -2 from checkParam.
 */
package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * WrapperAPI
 */
public class WrapperApi {

	/** コンテキスト */
	Context context = null;

	/** クライアントシークレット */
	String  clientSecret = null;

	/**  クライアントID */
	String  clientId = null;

	/**
	 * Nothing is validated here; clientId and clientSecret are passed as-is in activate's
	 * selection arguments, so a bad value only shows up as a negative code from a later public
	 * call.
	 */
	public WrapperApi(Context context, String clientSecret, String clientId){
		Log.d("WrapperApi", "WrapperApi Start");
		this.context = context;
		this.clientSecret = clientSecret;
		this.clientId = clientId;
	}

	/**
	 * 活動状態取得<br>
	 * クライアントIDおよびクライアントシークレットの認証情報の正当性をチェックする。
	 *
	 * @return
	 *  -5: プロバイダの結果が500～504<br>
	 *  -3　：　アプリ未インストール <br>
	 *  -1000: その他エラー<br>
	 *  -1: インストールされているが、バージョンに互換性なし <br>
	 *  0正常終了<br>
	 * 正常終了以外の場合は処理を中止する。
	 **/
	private int activate() {
		Log.d("WrapperApi", "activate Start");
		int ret = 0;

		// バージョンチェック
		if (checkVersion() == false) {
			// バージョン不一致
			List<ApplicationInfo> list =
					context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
			// Only reached when checkVersion fails. The scan of installed packages tells "not
			// installed" (-3) apart from "installed but incompatible" (-1), so the provider is
			// never queried with a mismatched version.
			boolean isInstall = false;
			// インストールチェック
			for (ApplicationInfo info : list) {
				if (info.packageName.equals("jp.co.ixdadex.healthcare.ixdadex_connect")) {
					isInstall = true;
					break;
				}
			}
			if (isInstall) {
				// installはされているが、バージョンの互換性がない場合
				Log.d("WrapperApi", "activate インストールされているが、バージョンに互換性なし");
				return -1;
			} else {
				// installされていない
				Log.d("WrapperApi",
						"activate jp.co.ixdadex.healthcare.ixdadex_connectがインストールされていいない");
				return -3;
			}


		}

		// Contextのリゾルバを利用してアプリ側のcontentproviderにアクセス
		Cursor cur = this.context.getContentResolver().query(
				Uri.parse("content://jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider/activate"),
				null,
				null,
				new String[]{this.clientId, this.clientSecret,
						String.valueOf(1),
						null, null, null},
				null);

		// A null Cursor is mapped to the generic error -1000 rather than to an install or version
		// code.
		if (cur == null) {
			Log.d("WrapperApi", "activate cur == null ");
			return -1000;
		}

		// どちらかの情報に誤りがあればエラーを返す
		String str = null;
		// An empty cursor is also -1000; only the first row's result column is ever read.
		if (!cur.moveToFirst()) {
			cur.close();
			Log.d("WrapperApi", "activate cursor is empty ");
			return -1000;
		}
		int index = cur.getColumnIndex("result");
		str = cur.getString(index);
		cur.close();
		// The provider's result text is parsed as an int and folded into a few codes, e.g. "503"
		// becomes -5, "401" becomes -1000 and "0" stays 0. Non-numeric text throws
		// NumberFormatException out of activate.
		ret = Integer.parseInt(str);
		if( 500<=ret && ret<=504){
			ret = -5;
		} else 	if(ret != 0){
			ret = -1000;
		}

		Log.d("WrapperApi", "activate ret = " + ret);
		return ret;
	}

	/**
	 * バージョンチェック
	 * @return true バージョンが一致している場合<br>
	 		false 一致していない場合
	 */
	private boolean checkVersion() {
		Log.d("WrapperApi", "checkVersion Start");

		// 比較用のバージョン
	    int vitaldataVersion = 1;
	    // Succeeds if any row's version_result equals vitaldataVersion (1); the loop stops at the
	    // first match, and a null or empty cursor leaves the result false.
	    boolean ret = false;
		// URLクエリを作成し、Contextのリゾルバを利用してアプリ側のcontentproviderにアクセス
		Cursor cur = this.context.getContentResolver().query(
				Uri.parse("content://jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider/version"),
				null,null,null,null);

		if (cur != null) {
			String str = null;
			while (cur.moveToNext()) {
				int index = cur.getColumnIndex("version_result");
				str = cur.getString(index);
				int version = Integer.parseInt(str);
				if(vitaldataVersion == version)
				{
				    ret = true;
					break;
				}
			}
			cur.close();
		} else {
			Log.d("WrapperApi", "checkVersion cur == null ");
		}
	    //上記以外の場合は、バージョンエラー
		Log.d("WrapperApi", "checkVersion ret = " + ret);
	    return ret;
	}

	/**
	 * バイタルデータ取得(移行用)
	 * 指定された条件を元にこの APIを呼び出したアプリが登録した機器に紐づくバイタルデータを取得する。
	 * 補正日は含めない。
	 *
	 * @param deviceType モデル
	 * @param serialNo インデックス
	 * @param startDate 取得範囲開始日。0未満の場合は0とする。
	 * @param endDate 取得範囲終了日。0未満の場合は0とする。
	 * @param reserved1 取得順。2以外の場合は1とする。
	 * @param reserved2 オフセット。0未満の場合は0とする。
	 * @param countCorrectedData 取得件数。0未満の場合は0とする。
	 * @param withSubData サブデータ取得フラグ<br>
	 	true:サブデータを取得する<br>
	 	false: サブデータを取得しない<br>
	 * @param serialId ユーザーID。0未満の場合は-1とする。
	 * @param sensorSerial シリアルID
	 * @return ArrayList<VitalDataForMigration> エラーの場合はnull
	 */
	public ArrayList<VitalDataForMigration> getVitalDataForMigration(
			String deviceType, String serialNo, long startDate,
			long endDate, int reserved1, int reserved2,
			int countCorrectedData, boolean withSubData, int serialId,
			String sensorSerial) {
		// Delegates with containsDateAdjusted set to false, so adjusted dates are excluded.
		return getVitalDataForMigration(deviceType, serialNo,
				startDate, endDate, reserved1, reserved2,
				countCorrectedData, withSubData, serialId, sensorSerial, false);
	}

    /**
     * バイタルデータ取得(移行用)
     * 指定された条件を元にこの APIを呼び出したアプリが登録した機器に紐づくバイタルデータを取得する。
     *
     * @param deviceType モデル
     * @param serialNo インデックス
     * @param startDate 取得範囲開始日。0未満の場合は0とする。
     * @param endDate 取得範囲終了日。0未満の場合は0とする。
     * @param reserved1 取得順。2以外の場合は1とする。
     * @param reserved2 オフセット。0未満の場合は0とする。
     * @param countCorrectedData 取得件数。0未満の場合は0とする。
     * @param withSubData サブデータ取得フラグ<br>
    true:サブデータを取得する<br>
    false: サブデータを取得しない<br>
     * @param serialId ユーザーID。0未満の場合は-1とする。
     * @param sensorSerial シリアルID
     * @param containsDateAdjusted 補正日を含める場合、true
     * @return ArrayList<VitalDataForMigration> エラーの場合はnull
     */
    public ArrayList<VitalDataForMigration> getVitalDataForMigration(
            String deviceType, String serialNo, long startDate,
            long endDate, int reserved1, int reserved2,
            int countCorrectedData, boolean withSubData, int serialId,
            String sensorSerial, boolean containsDateAdjusted) {

        Log.d("WrapperApi", "GetVitalDataForMigration Start");

        // 渡された引数をre_log出力
        Log.d("WrapperApi", "GetVitalDataForMigration model = " + deviceType);
        Log.d("WrapperApi", "GetVitalDataForMigration index = " + serialNo);
        Log.d("WrapperApi", "GetVitalDataForMigration from = " + startDate);
        Log.d("WrapperApi", "GetVitalDataForMigration to = " + endDate);
        Log.d("WrapperApi", "GetVitalDataForMigration order = " + reserved1);
        Log.d("WrapperApi", "GetVitalDataForMigration offset = " + reserved2);
        Log.d("WrapperApi", "GetVitalDataForMigration count = " + countCorrectedData);
        Log.d("WrapperApi", "GetVitalDataForMigration containDividedData = "
                + withSubData);
        Log.d("WrapperApi", "GetVitalDataForMigration userId = " + serialId);
        Log.d("WrapperApi", "GetVitalDataForMigration serialId = " + sensorSerial);
        Log.d("WrapperApi", "GetVitalDataForMigration containCorrectedDate = "
                + containsDateAdjusted);


        // The version is checked here and again inside activate via checkParam, so the version
        // endpoint is queried twice per call.
        if (checkVersion() == false) {
            // バージョンが一致していない場合
			return null;
        }

		// バージョンチェック OKの場合
		// 動線のアクティベート
		int ret = this.checkParam(deviceType, serialNo, sensorSerial);
		// Any negative code from activate or from the parameter checks collapses to null, so
		// callers cannot tell which check failed.
		if (ret < 0) {
		    // 動線のアクティベートエラー
			Log.d("WrapperApi", "GetVitalDataForMigration checkParam ret = " + ret);
		    return null;
		}
		// 取得順は2以外なら1とする
		if (reserved1 != 2) {
			// The order accepts only 2; any other value, including 0 or 1, becomes 1. The clamps
			// below raise negatives to 0, except serialId, which becomes -1 (e.g. -7 gives -1, 5
			// stays 5).
			reserved1 = 1;
		}

		if (reserved2 < 0) {
			reserved2 = 0;
		}

		if (countCorrectedData < 0) {
			countCorrectedData = 0;
		}

		if (serialId < 0) {
			serialId = -1;
		}

		if (startDate < 0) {
			startDate = 0;
		}

		if (endDate < 0) {
			endDate = 0;
		}

		// コンテントプロバイダにアクセスしてバイタルデータを取得する
		Cursor cur = this.context.getContentResolver().query(
				Uri.parse("content://jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider/dataForMigration"),
				null,
				null,
				new String[]{deviceType, serialNo, String.valueOf(startDate),
						String.valueOf(endDate), String.valueOf(reserved1),
						String.valueOf(reserved2), String.valueOf(countCorrectedData),
						String.valueOf(serialId), String.valueOf(sensorSerial), String.valueOf(containsDateAdjusted ? 1 : 0)},
				null);
		// The provider receives ten positional selection arguments. String.valueOf turns a null
		// sensorSerial into the text "null", and containsDateAdjusted is sent as 1 or 0. A null
		// cursor returns null, whereas an empty cursor returns an empty list.
		if (cur == null) {
			Log.d("WrapperApi", "GetVitalDataForMigration cursor = null ");
			return null;
		}

		// リストに振り分ける
		ArrayList<VitalDataForMigration> vitalList = new ArrayList<VitalDataForMigration>();
		// Each row becomes one object. withSubData is not sent to the provider; it only decides
		// below whether MetaDataList is parsed.
		while (cur.moveToNext()) {
			VitalDataForMigration vitalData = new VitalDataForMigration();
			// Numeric fields arrive as strings and are parsed one by one; a non-numeric value
			// throws NumberFormatException out of this method.
			int index = cur.getColumnIndex("IndexId");
			vitalData.setDeviceType(Integer.parseInt(cur.getString(index)));
			index = cur.getColumnIndex("DeviceType");
			vitalData.setSerialNumber(cur.getString(index));
			index = cur.getColumnIndex("SerialId");
			vitalData.setModelName(cur.getString(index));
			index = cur.getColumnIndex("UserId");
			vitalData.setReservedIndex(Integer.parseInt(cur.getString(index)));
			index = cur.getColumnIndex("StartDate");
			vitalData.setStartTime(Long.parseLong(cur.getString(index)));
			index = cur.getColumnIndex("EndDate");
			vitalData.setReservedLong(Long.parseLong(cur.getString(index)));
			index = cur.getColumnIndex("StartDateLocal");
			vitalData.setEndTime(Long.parseLong(cur.getString(index)));
			index = cur.getColumnIndex("EndDateLocal");
			vitalData.setReservedTimestamp(Long.parseLong(cur.getString(index)));
			index = cur.getColumnIndex("Measurement");
			vitalData.setResultCode(Integer.parseInt(cur.getString(index)));
			index = cur.getColumnIndex("Exponent");
			vitalData.setUnitCode(Integer.parseInt(cur.getString(index)));
			index = cur.getColumnIndex("Unit");
			vitalData.setSampleRate(Integer.parseInt(cur.getString(index)));
			index = cur.getColumnIndex("TimeZone");
			vitalData.setReservedString(cur.getString(index));

			if (withSubData) {
				index = cur.getColumnIndex("MetaDataList");
				String subdata = cur.getString(index);
				// When the text is "[]", dividedData is left unset on the object rather than set
				// to an empty list.
				if (!subdata.equals("[]")) { // "[]"は対象データなし
					vitalData.setDividedData(this.parseDividedVitalData(subdata));
				}
			}

			index = cur.getColumnIndex("SeqNum");
			vitalData.setReservedFlag(Integer.parseInt(cur.getString(index)));
			index = cur.getColumnIndex("TransferDate");
			vitalData.setReservedLongValue(Long.parseLong(cur.getString(index)));
			index = cur.getColumnIndex("MeasurementMode");
			vitalData.setCount(Integer.parseInt(cur.getString(index)));
			index = cur.getColumnIndex("Reserve3");
			vitalData.setReservedInt(Integer.parseInt(cur.getString(index)));
			index = cur.getColumnIndex("UnfilteredFlag");
			vitalData.setReservedCount(Integer.parseInt(cur.getString(index)));

			vitalList.add(vitalData);
		}
		// Closed only after every row has been copied, since the objects hold no reference to the
		// cursor.
		cur.close();
		Log.d("WrapperApi", "GetVitalDataForMigration vitalList = " + vitalList);
		return vitalList;

	}

	/**
	 * MetaDataListをList＜DividedVitalData＞に解析する。
	 * @param vitalListStr
	 * @return
	 */
	private ArrayList<DividedVitalData> parseDividedVitalData(String vitalListStr) {
		// Parses the list text with string operations rather than a JSON parser. The leading "[{"
		// and trailing "}]" are stripped, the objects are split on "},{", and then each object's
		// text before measurementDetails is split on commas into key:value pairs.
		ArrayList<DividedVitalData> list = new ArrayList<DividedVitalData>();
		String[] arrayStr = vitalListStr.replaceFirst("\\[\\{", "")
				.replaceFirst("\\}\\]", "").split("\\},\\{");
		String[] itemStr = null;
		String str = null;
		for (int i = 0; i < arrayStr.length; i++) {
			DividedVitalData dividedVitalData = new DividedVitalData();
			str = arrayStr[i];
			// measurementDetails より前の項目を分割
			itemStr = str.substring(0, str.indexOf("measurementDetails"))
					.split(",");
			// Keys are matched by substring, and the value is everything after the first colon.
			// For example, "measurement":12 sets the sequence to 12, and "dataPeriod":"x" sets the
			// note to "x" with its quotes kept.
			for (int j = 0; j < itemStr.length; j++) {
				if (itemStr[j].contains("actualStartDate")) {
					dividedVitalData.setTimestamp(Long.parseLong(itemStr[j]
							.substring(itemStr[j].indexOf(":") + 1)));
				} else if (itemStr[j].contains("dataPeriod")) {
					dividedVitalData.setNote(itemStr[j]
							.substring(itemStr[j].indexOf(":") + 1));
				} else if (itemStr[j].contains("measurement")) {
					dividedVitalData.setSequence(Integer
							.parseInt(itemStr[j].substring(itemStr[j]
									.indexOf(":") + 1)));
				}
			}
			// The name gets the raw text from the first "[[" through the first "]]" inclusive. An
			// object lacking measurementDetails, "[[" or "]]" makes indexOf return -1, and
			// substring then throws.
			dividedVitalData.setName(str.substring(str.indexOf("[["), str
					.indexOf("]]") + 2));
			list.add(dividedVitalData);
		}
		return list;
	}

	/**
	 * バイタルデータ件数取得<br>
	 * 　指定された条件を元にバイタルデータ件数を取得する。補正日は含めない。
	 * 
	 * @param model モデル
	 * @param index インデックス
	 * @param from 取得範囲開始日
	 * @param to   取得範囲終了日
	 * @return int活動状態に問題が無い場合、プロバイダから取得したバイタルデータ件数
	 */
	public int getVitalDataCountForMigration(String model, String index, long from,
			long to) {
		// Delegates with containsDateAdjusted set to false, so adjusted dates are not counted.
		return getVitalDataCountForMigration(model, index, from,
				to, false);
	}
	
	/**
	 * バイタルデータ件数取得<br>
	 * 　指定された条件を元にバイタルデータ件数を取得する。
	 * 
	 * @param model モデル
	 * @param index インデックス
	 * @param from 取得範囲開始日
	 * @param to   取得範囲終了日
	 * @param containsDateAdjusted 補正日を含める場合、true
	 * @return int活動状態に問題が無い場合、プロバイダから取得したバイタルデータ件数
	 */
	public int getVitalDataCountForMigration(String model, String index, 
			long from, long to, boolean containsDateAdjusted) {
		// 渡された引数をre_log出力
		Log.d("WrapperApi","GetVitalDataCountForMigration model = " + model);
		Log.d("WrapperApi","GetVitalDataCountForMigration index = " + index);
		Log.d("WrapperApi","GetVitalDataCountForMigration from = " + from);
		Log.d("WrapperApi","GetVitalDataCountForMigration to = " + to);
		Log.d("WrapperApi","GetVitalDataCountForMigration isContainCorrectedDate = " + containsDateAdjusted);

		// 動線のアクティベート
		int ret = this.checkParam(model, index);
		if (ret < 0) {
			return ret;
		}

		if (from < 0) {
			from = 0;
		}

		if (to < 0) {
			to = 0;
		}

		// コンテントプロバイダにアクセスしてバイタルデータ件数を取得する
		Cursor cur = context.getContentResolver().query(
				Uri.parse("content://jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider/countForMigration"),
				null,
				null,
				new String[] { model, index, String.valueOf(from),
						String.valueOf(to), String.valueOf(0),
						String.valueOf(0), String.valueOf(0),
						String.valueOf(0), null,
						String.valueOf(containsDateAdjusted ? 1 : 0)}, null);

		// The provider gets zeros for order, offset, count and user, and a null serial. A null
		// cursor returns -1, the same value activate uses for an incompatible version.
		if (cur == null) {
			// 何かが原因でエラー
			return -1;
		}
		int vitalCount;
		// A GetVitalCountResult column on the first row is preferred. If that column is absent or
		// the cursor is empty, the row count is returned instead, e.g. 0 for an empty cursor.
		if (cur.moveToNext()) {

			int index2 = cur.getColumnIndex("GetVitalCountResult");
			if (index2 >= 0) {
				vitalCount = Integer.parseInt(cur.getString(index2));
				cur.close();
				return vitalCount;

			}
		}
		vitalCount = cur.getCount();
		cur.close();
		Log.d("WrapperApi","vitalCount = " + vitalCount);

		return vitalCount;

	}

	/**
	 * 引数パラメータのチェック<br>
	 * getVitalDataCountForMigration用
	 * @param model
	 * @param index
	 * @return 認証OKの場合、0
	 */
	private int checkParam(String model, String index) {
		// activate must pass first. Then at least one of model or index must be non-null and
		// neither may be empty: ("A", null) returns 0, while (null, "") returns -2 on the empty
		// check.
		int ret = 0;
		ret = this.activate();
		if (ret < 0) {
			Log.d("WrapperApi","checkParam  activate ret = " + ret);
			return ret;
		}
		if (model == null && index == null) {
			// model、indexのどちらかは必須
			ret = -2;
			Log.d("WrapperApi","checkParam  PARAMの指定が不正 ret = " + ret);
			return ret;
		}
		if ((model != null && model.equals(""))
				|| (index != null && index.equals(""))) {
			// 空文字はエラー
			ret = -2;
			Log.d("WrapperApi","checkParam  空文字は許容しない ret = " + ret);
			return ret;
		}
		return ret;
	}

	/**
	 * 引数パラメータのチェック<br>
	 * getVitalDataForMigration用
	 * @param model
	 * @param index
	 * @param equipmentId
	 * @return 認証OKの場合、0
	 */
	private int checkParam(String model, String index, String equipmentId) {
		// Same rules extended to equipmentId: all three null gives -2, any one empty string gives
		// -2, and (null, null, "X") returns 0.
		int ret = 0;
		ret = this.activate();
		if (ret < 0) {
			Log.d("WrapperApi",	"checkParam  activate ret = " + ret);
			return ret;
		}
		if (model == null && index == null && equipmentId == null) {
			// model、index、equipmentIdのいずれかは必須
			ret = -2;
			Log.d("WrapperApi",	"checkParam  PARAMの指定が不正 ret = " + ret);
			return ret;
		}
		if ((model != null && model.equals(""))
				|| (index != null && index.equals(""))
				|| (equipmentId != null && equipmentId.equals(""))) {
			// 空文字はエラー
			ret = -2;
			Log.d("WrapperApi",
					"checkParam  空文字は許容しない ret = " + ret);
			return ret;
		}
		return ret;
	}

	/**
	 * 機器一覧を取得する.<br>
	 * 設定（状態0）の中に 状態4の変更名を付随させる<br>
	 * @param isGetHiddenDevice 非表示の機器も取得する場合、true
	 * @return 機器一覧。エラーの場合はnull
	 */
	public ArrayList<EquipmentInfo> getDeviceList(boolean isGetHiddenDevice) {
		// 動線のアクティベート
		int ret = this.activate();
		// This method skips checkParam and calls activate directly; any negative code becomes
		// null.
		if (ret < 0) {
			Log.d("WrapperApi",	"getDeveiceList 何らかの認証情報のエラー return null ret = " + ret);
			return null;
		}
		// コンテントプロバイダにアクセスして機器情報を取得する
		Cursor cur = this.context.getContentResolver().query(
				Uri.parse("content://jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider/device"),
				null, null, null,
				null);

		if (cur == null) {
			Log.d("WrapperApi","getDeveiceList cursor return null ");
			return null;
		}

		ArrayList<EquipmentInfo> deviceList = new ArrayList<EquipmentInfo>();
		while (cur.moveToNext()) {
			EquipmentInfo deviceInfo = new EquipmentInfo();
			int index = cur.getColumnIndex("EquipmentId");
			deviceInfo.setType(Integer.parseInt(cur.getString(index)));
			index = cur.getColumnIndex("SerialId");
			deviceInfo.setName(cur.getString(index));
			index = cur.getColumnIndex("UserId");
			deviceInfo.setReserved(Integer.parseInt(cur.getString(index)));
			index = cur.getColumnIndex("DataId");
			deviceInfo.setState(Integer.parseInt(cur.getString(index)));
			index = cur.getColumnIndex("DataValue");
			deviceInfo.setOption(cur.getString(index));
			index = cur.getColumnIndex("DeviceModel");
			deviceInfo.setLabel(cur.getString(index));
			index = cur
					.getColumnIndex("DeleteFlag");
			deviceInfo.setLevel(Integer.parseInt(cur.getString(index)));

			// Rows whose level is 1 are dropped unless isGetHiddenDevice is true, so this filter
			// runs before the state grouping below.
			if (isGetHiddenDevice || deviceInfo.getLevel() != 1) {
				deviceList.add(deviceInfo);
			}
		}
		cur.close();

		// Only state-0 entries go into the result; state-4 entries are used only to relabel them.
		ArrayList<EquipmentInfo> result = new ArrayList<EquipmentInfo>();
		// 状態0のものを出力
		for (EquipmentInfo state0EquipmentInfo : deviceList) {
			if (state0EquipmentInfo.getState() == 0) {
				result.add(state0EquipmentInfo);
			}
		}
		// 状態4がある場合は画面表示機器名を変更する
		for (EquipmentInfo state4EquipmentInfo : deviceList) {
			// A state-4 entry with the same name and type replaces the matching state-0 label with
			// its option. With several state-4 matches, the last one in cursor order wins.
			for (EquipmentInfo state0EquipmentInfo : result) {
				if (state4EquipmentInfo.getName().equals(
						state0EquipmentInfo.getName())
						&& state4EquipmentInfo.getType() == state0EquipmentInfo
								.getType()
						&& state4EquipmentInfo.getState() == 4) {
					state0EquipmentInfo.setLabel(state4EquipmentInfo
							.getOption());
				}
			}
		}

		return result;
	}
}
