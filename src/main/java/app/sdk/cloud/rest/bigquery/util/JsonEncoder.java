/*
 * Builds the parts of an upload request: encode turns a JsonParams tree into a JSONObject through
 * toJson and toValue, which call each other for nested parameters; buildUrl joins host, API path
 * and endpoint with slashes; encodeBasic gives the Base64 form of a credential string.
 */
package app.sdk.cloud.rest.bigquery.util;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Map;

import app.bigquery.JsonParams;

/**
 * The upload's JSON body, address and basic-authentication value.
 */
public class JsonEncoder {

  /**
   * The parameters as a JSON object (nested parameters and arrays included); null when there are
   * none or a value can't be written as JSON.
   */
  public static JSONObject encode(JsonParams params) {
    if (params == null) {
      return null;
    }
    // Any JSONException from the recursion, such as org.json refusing a NaN or infinite number,
    // makes the whole result null rather than a partial object.
    try {
      return toJson(params);
    } catch (JSONException e) {
      return null;
    }
  }

  private static JSONObject toJson(JsonParams params) throws JSONException {
    JSONObject json = new JSONObject();
    for (Map.Entry<String, Object> entry : params.getMap().entrySet()) {
      json.put(entry.getKey(), toValue(entry.getValue()));
    }
    return json;
  }

  private static Object toValue(Object value) throws JSONException {
    if (value instanceof JsonParams) {
      return toJson((JsonParams) value);
    }
    if (value instanceof JsonParams[]) {
      JSONArray array = new JSONArray();
      for (JsonParams item : (JsonParams[]) value) {
        // Null items become JSON null, so the array keeps its length and positions.
        array.put(item == null ? JSONObject.NULL : toJson(item));
      }
      return array;
    }
    if (value instanceof int[] || value instanceof String[]) {
      return new JSONArray(value);
    }
    return value == null ? JSONObject.NULL : value;
  }

  public static String buildUrl(String host, String apiPath, String endpoint) {
    return host + "/" + apiPath + "/" + endpoint;
  }

  public static String encodeBasic(String basic) {
    // NO_WRAP keeps the output on one line with no trailing newline.
    return Base64.encodeToString(basic.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
  }
}
