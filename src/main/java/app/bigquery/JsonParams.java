/*
 * Collects values under string keys for JSON encoding, with each put taking the value first and
 * the key second. A null key makes every put a no-op. Values, nested JsonParams and arrays are
 * stored as given in a HashMap, so a repeated key keeps only its last value.
 */
package app.bigquery;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class JsonParams {

    public Map<String, Object> map;

    public JsonParams() {
        super();
        map = new HashMap<String, Object>();
    }

    public Map<String, Object> getMap()  {
        return map;
    }

    public void put(double d, String key) {
        if(key != null) {
            map.put(key, Double.valueOf(d));
        }
    }

    public void put(long l, String key) {
        if(key != null) {
            map.put(key, Long.valueOf(l));
        }
    }

    public void put(String value, String key) {
        if(key != null) {
            map.put(key, value);
        }
    }

    /**
     * Formats the time as yyyy-MM-dd HH:mm:ss.SSS in the default time zone using a US locale. A
     * null calendar with a non-null key throws.
     */
    public void put(Calendar calendar, String key) {
        if(key != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            String dateString = sdf.format(calendar.getTime());
            put(dateString, key);
        }
    }

    /**
     * Shallow merge: nested objects are shared, and keys already present are overwritten by the
     * values from params.
     */
    public void putAll(JsonParams params) {
        if(params != null) {
            map.putAll(params.map);
        }
    }

    /**
     * Stores the nested object itself, so later changes to params appear here too.
     */
    public void put(JsonParams params, String key) {
        if(key != null) {
            map.put(key, params);
        }
    }

    public void put(boolean value, String key) {
        if(key != null) {
            map.put(key, Boolean.valueOf(value));
        }
    }

    public void put(int[] data, String key) {
        if(key != null) {
            map.put(key, data);
        }
    }

    public void put(String[] data, String key) {
        if(key != null) {
            map.put(key, data);
        }
    }

    public void put(JsonParams[] data, String key) {
        if(key != null) {
            map.put(key, data);
        }
    }

    /**
     * Stores epoch seconds as a double that keeps the millisecond fraction; for example, 1500 ms
     * gives 1.5.
     */
    public void putUtc(Calendar calendar, String key) {
        if(key != null) {
            double timeSec = calendar.getTimeInMillis() / 1000.0;
            put(timeSec, key);
        }
    }
}
