/*
 * Reads UTF-16 JSON text from a classpath resource or from a folder and converts the JSON object
 * tree into an android Bundle. Nested objects become nested Bundles, arrays of objects become
 * lists of Bundles, and other values go through valuePutters, chosen by their exact runtime class.
 * The file name comes from an index into fileTypeSuffixes. The public loaders catch every
 * JSONException and return an empty Bundle, so a caller cannot tell a failure from an empty file.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBundleLoader {
	/**
	 * Tag passed to OgscLog when reading or closing a stream fails.
	 */
	private final static String tag = "a$d";

	// bundleのputを行うためのインターフェース
	public interface ValuePutter {
		/**
		 * An implementation may throw JSONException when the value's contents cannot be stored.
		 */
		public void put(Bundle bundle, String key, Object value) throws JSONException;
	}
	// ファイルタイプごとのファイル名
	private static String[] fileTypeSuffixes = {
		"SettingReadIndex",
    		"SettingWriteIndex",
		"VitalDataIndexes",
		"OtherInfo"
	};

	// Javaでの型（Integerなど）からValuePutterへのマッピング
	private final static Map<Class<?>, ValuePutter> valuePutters;
	static {
		// Lookup at the end of jsonToBundle uses the exact class, so a value whose class has no
		// entry here, even a subclass of one, makes the whole conversion fail.
		valuePutters = new HashMap<Class<?>, ValuePutter>();
		valuePutters.put(Boolean.class, new ValuePutter() {
			@Override
			public final void put(Bundle bundle, String key, Object value) {
				bundle.putBoolean(key, (Boolean) value);
			}
		});
		valuePutters.put(Integer.class, new ValuePutter() {
			@Override
			public final void put(Bundle bundle, String key, Object value) {
				bundle.putInt(key, (Integer) value);
			}
		});
		valuePutters.put(Long.class, new ValuePutter() {
			@Override
			public final void put(Bundle bundle, String key, Object value) {
				bundle.putLong(key, (Long) value);
			}
		});
		valuePutters.put(Double.class, new ValuePutter() {
			@Override
			public final void put(Bundle bundle, String key, Object value) {
				bundle.putDouble(key, (Double) value);
			}
		});
		valuePutters.put(String.class, new ValuePutter() {
			@Override
			public final void put(Bundle bundle, String key, Object value) {
				bundle.putString(key, (String) value);
			}
		});
		// Primitive arrays reach this putter because jsonToBundle falls through for them. Only
		// Integer elements are kept: [1,2,3] is stored as an integer list, while [1.5] or a number
		// too large for int throws.
		valuePutters.put(JSONArray.class, new ValuePutter() {
			@Override
			public final void put(Bundle bundle, String key, Object value)
					throws JSONException {
				JSONArray jsonArray = (JSONArray) value;
				ArrayList<Integer> list = new ArrayList<Integer>();
				// 空の場合は、空のlistに対してputIntegerArrayList()を呼ぶ。 
				if (jsonArray.length() == 0) {
					bundle.putIntegerArrayList(key, list);
					return;
				}

				// 整数値のみに対応する。
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					Object elem = jsonArray.get(i);
					if (elem instanceof Integer) {
						list.add((Integer) elem);
					} else {
						throw new JSONException("Unexpected type in an array: "
								+ elem.getClass());
					}
				}
				bundle.putIntegerArrayList(key, list);
			}
		});
	}

	/**
	 * JSONファイルのStreamを読み込み、Bundleオブジェクトに変換する。
	 * 
	 * @param is JSONファイルのStream
	 */
	private Bundle parseJsonStream(InputStream is) throws JSONException {
		// getResourceAsStream returns null for a missing resource, so a missing file in
		// loadResource ends here and becomes an empty Bundle.
		if(is == null) {
			throw new JSONException("InputStream is null");
		}

		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();

		try {
			//  エンコードがUTF16のためInputStreamReaderに変換
			reader = new BufferedReader(new InputStreamReader(is, "UTF-16"));
			String line;
			// readLine strips line terminators, and each line is rejoined with '\n', so CRLF input
			// turns into LF and a trailing newline is always added.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append('\n');
			}
		} catch (IOException e) {
			OgscLog.logDebug(tag, DebugLog.eLogKind.M, "readLine:", e.getMessage());
			throw new JSONException(e.getMessage());
		} finally {
			// An exception thrown from this finally block replaces any JSONException already
			// leaving the try.
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					OgscLog.logDebug(tag, DebugLog.eLogKind.M, "close:", e.getMessage());
					throw new JSONException(e.getMessage());
				}
			}
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					OgscLog.logDebug(tag, DebugLog.eLogKind.M, "close:", e.getMessage());
					throw new JSONException(e.getMessage());
				}
			}
		}

		// The decoded text is encoded again with the platform default charset and then decoded as
		// UTF-8 below. The two steps agree only when the default charset is UTF-8.
		byte[] binary = sb.toString().getBytes(Charset.defaultCharset());
		//  BOMがある場合の対応
		//  BOMがあるなら、consume
		String jsonString = null;
		try {
			// && binds tighter than ||, so each side of the test checks the length itself before
			// reading two bytes for one of the two byte orders.
			if (binary.length >= 2 && (binary[0] == (byte)0xfe && binary[1] == (byte)0xff)
					|| binary.length >= 2 && (binary[0] == (byte)0xff && binary[1] == (byte)0xfe)) {
				jsonString = new String(binary, 2, binary.length, "UTF-8");
			} else {
				jsonString = new String(binary, 0, binary.length, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			//  ここには来ないはずなので来たら知らせる。
			throw new JSONException(e.getMessage());
		}

		// The constructor throws JSONException if the text is not a JSON object, for example a
		// top-level array.
		JSONObject jso = new JSONObject(jsonString);
		Bundle bundle = jsonToBundle(jso);

		// JSONファイルの中身を確認する
		String versionStr = "unknown";
		if (bundle.containsKey("version")) {
			versionStr = bundle.getString("version");
		}

		DebugLog.eLogKind eLogKind_val1 = DebugLog.eLogKind.E;
		return bundle;
	}

	/**
	 * A missing file prints a stack trace and becomes a JSONException with a fixed message that
	 * does not carry the path.
	 */
	private Bundle loadFromPath(String path) throws JSONException {
		if(path == null) {
			throw new JSONException("illegal file path : null");
		}

		FileInputStream is = null;
		try {
			is = new FileInputStream(path);
		} catch (FileNotFoundException exc) {
			exc.printStackTrace();
			throw new JSONException("FileNotFoundException");
		}

		// parseJsonStream closes the stream, so it is not closed here.
		return parseJsonStream(is);
	}

	/**
	 * jsonオブジェクトをBundleに変換する。
	 * 
	 * @param jso
	 *            {@link JSONObject}
	 * @return jsoオブジェクト内のデータをBundle化して返却する
	 * @throws JSONException
	 */
	private Bundle jsonToBundle(JSONObject jso) throws JSONException {
		// Recursive; every nested object or object element goes through this method again. Any
		// exception aborts the whole tree, so no partial Bundle is ever returned.
		Bundle bundle = new Bundle();
		Iterator<String> keys = jso.keys();

		while (keys.hasNext()) {
			String key = keys.next();
			Object o = jso.get(key);

			// JSON null values are skipped, so the key is absent from the Bundle rather than
			// stored as null.
			if (o == null || o == JSONObject.NULL) {
				DebugLog.eLogKind eLogKind_val1 = DebugLog.eLogKind.M;
				continue;
			}

			if (o instanceof JSONObject) {
				bundle.putBundle(key, jsonToBundle((JSONObject) o));
				continue;
			}

			if (o instanceof JSONArray) {
				JSONArray array = (JSONArray) o;
				int length = array.length();

				// Only the first element decides the kind of array. An empty array also falls
				// through and is stored as an empty integer list.
				if (length == 0 || !(array.get(0) instanceof JSONObject)) { // プリミティブ値の配列
					// no-op. do default putters.
				} else { // JSONオブジェクトの配列
					ArrayList<Bundle> list = new ArrayList<Bundle>();
					for (int i = 0; i < length; i++) {
						Object elem = array.get(i);
						if (elem instanceof JSONObject) {
							JSONObject subObject = (JSONObject) elem;
							Bundle bd = jsonToBundle(subObject);
							list.add(bd);
						} else {
							// A later element that is not an object, as in [{"a":1}, 2], fails the
							// whole conversion.
							throw new JSONException(
									"Unsupported JSONArray type: "
											+ o.getClass());
						}
					}

					bundle.putParcelableArrayList(key, list);
					continue;
				}
			}

			// 通常のプリミティブ値（putters内を参照のこと）
			ValuePutter putter = valuePutters.get(o.getClass());
			if (putter == null) {
				throw new JSONException("Unsupported type: " + o.getClass());
			} else {
				putter.put(bundle, key, o);
			}
		}

		return bundle;
	}

	// ファイルタイプが妥当かどうかを判定する
	private static boolean isValidFileType(int fileType) {
		boolean ok = false;
		// The range matches the four entries of fileTypeSuffixes, which keeps the array index
		// below in bounds.
		if(fileType >= 0 && fileType <= 3) {
			ok = true;
		}
		return ok;
	}

	/**
	 * リソースに保存されたJSONファイルからBundleオブジェクトを読み込む。
	 * 
	 * @param name JSONファイル名のベースネーム
	 *          （name + "_" + ファイルタイプ名 + ".json" を読み込む）
	 * @param fileType 読み込むJSONファイルの種類
	 * 		  0: 設定読み出しファイル情報Json(*.json)
	 * 		  1: 設定書き込みファイル情報Json(*.json)
	 * 		  2: バイタルデータインデックスJson(*.json)
	 * 		  3: その他ファイル情報Json(*.json)
	 *  
	 * @return Bundleオブジェクト
	 */
	public final Bundle loadResource(String name, int fileType) {
		DebugLog.eLogKind eLogKind_val = DebugLog.eLogKind.S;

		if(TextUtils.isEmpty(name)) {
			return new Bundle();
		}
		if(!isValidFileType(fileType)) {
			return new Bundle();
		}

		Bundle bd = null;
		// Example: name "abc" with fileType 2 reads "abc_VitalDataIndexes.json".
		String fileName = name + "_" + fileTypeSuffixes[fileType] + ".json";

		try {
			if (fileName == null) {
				throw new JSONException("illegal file name : null");
			}

			// リソースフォルダからファイルを探す。
			InputStream is = JsonBundleLoader.class.getResourceAsStream(fileName);
			bd = parseJsonStream(is);

		} catch (JSONException e) {
			// Parse and read errors are not reported to the caller; they only yield an empty
			// Bundle.
			bd = new Bundle();
		}

		return bd;
	}

	/**
	 * 指定したフォルダからjsonファイルを読み込む
	 * @param folderPath フォルダパス
	 * @param fileType 読み込むJSONファイルの種類
	 * 0: 設定読み出しファイル情報Json(*.json)
	 * 1: 設定書き込みファイル情報Json(*.json)
	 * 2: バイタルデータインデックスJson(*.json)
	 * 3: その他ファイル情報Json(*.json)
	 *
	 * @return Bundleオブジェクト
	 */
	public final Bundle loadFromFolder(String folderPath, int fileType) {
		DebugLog.eLogKind eLogKind_val = DebugLog.eLogKind.S;

		if(TextUtils.isEmpty(folderPath)) {
			return new Bundle();
		}
		if(!isValidFileType(fileType)) {
			return new Bundle();
		}

		Bundle bd = null;
		// Unlike loadResource, no base name is prepended: "/data/x" with fileType 0 reads
		// "/data/x/SettingReadIndex.json".
		String fileName = folderPath + "/" + fileTypeSuffixes[fileType] + ".json";

		try {
			bd = loadFromPath(fileName);
		} catch (JSONException exc) {
			bd = new Bundle();
		}

		DebugLog.eLogKind eLogKind_val1 = DebugLog.eLogKind.E;
		return bd;
	}
}
