/*
 * Static helpers with no shared state beyond a log tag. They convert JSON to Android Bundles
 * recursively, parse numbers and hex with -1 on failure, hash and pad strings, and look up
 * device-group maps keyed like those AbstractDeviceListParser builds, whose hex fields hold
 * decimal strings. The three group lookups share one category format: the part after the first
 * underscore must begin with eight hex digits, split into a four-digit group id and a four-digit
 * sub id. The rest load a native library, read the default time zone and rewrite BLE names into
 * patterns.
 */
package j.f.a.b.util;

import android.os.Bundle;

import app.log.DebugLogger;
import app.ixdadex.session.DeviceSession;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Log lines from this class carry DeviceSession's class tag.
     */
    private static final String LOG_TAG = DebugLogger.getClassTag(DeviceSession.class);

    /**
     * Null JSON gives null, JSON nulls become null strings, nested objects recurse and arrays
     * become lists of Bundles. Only Boolean, String, Integer and Long leaves are kept, so
     * {"a":1.5} yields a Bundle with no key a.
     */
    public static Bundle jsonToBundle(JSONObject json) {
        if (json == null)
            return null;
        Bundle bundle = new Bundle();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (json.isNull(key))
                bundle.putString(key, null);
            else {
                Object value = json.opt(key);

                if (value instanceof JSONObject) {
                    Bundle subBundle = jsonToBundle((JSONObject) value);
                    if (subBundle != null)
                        bundle.putBundle(key, subBundle);
                } else if (value instanceof JSONArray) {
                    ArrayList<Bundle> bundles = jsonArrayToBundles((JSONArray) value);
                    if (bundles != null)
                        bundle.putParcelableArrayList(key, bundles);
                } else if (value instanceof Boolean)
                    bundle.putBoolean(key, (Boolean) value);
                else if (value instanceof String)
                    bundle.putString(key, (String) value);
                else if (value instanceof Integer)
                    bundle.putInt(key, (Integer) value);
                else if (value instanceof Long)
                    bundle.putLong(key, (Long) value);
            }
        }
        return bundle;
    }

    /**
     * Parses with the default locale's NumberFormat, which reads a leading number, so "12abc"
     * gives 12 and "abc" falls back to the Integer -1.
     */
    public static Number parseNumber(String s) {
        Number number = -1;
        try {
            number = NumberFormat.getInstance().parse(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return number;
    }

    /**
     * Null or empty text gives null; otherwise it returns the 16-byte MD5 digest of the text's
     * bytes in the platform default charset, so the result depends on that charset.
     */
    public static byte[] md5(String text) {
        if (text == null || text.length() == 0)
            return null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes());
            return messageDigest.digest();
        } catch (
                NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null, empty and non-JSON strings all yield null; the last case does so because jsonToBundle
     * returns null for a null object.
     */
    public static Bundle jsonStringToBundle(String string) {
        JSONObject json = null;
        if (string == null || string.isEmpty())
            return null;
        try {
            json = new JSONObject(string);
        } catch (JSONException e) {
            //string wasn't json
        }
        return jsonToBundle(json);
    }

    /**
     * Drops one leading lowercase 0x, parses the rest as a base-16 long and truncates it to int,
     * so "0x1A" gives 26 and "ffffffff" gives -1; a null argument throws NullPointerException.
     */
    public static int hexToInt(String cond) {
        cond = cond.replaceAll("^0x", "");
        int hex = -1;
        try {
            hex = (int) Long.parseLong(cond, 16);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * Base-10 parse with -1 on failure; a null string also lands in the catch, since
     * Long.parseLong throws NumberFormatException for it.
     */
    public static long decimalToLong(String string) {
        long value = -1;
        try {
            value = Long.parseLong(string, 10);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the first group map whose two id keys match the category, the map itself rather than
     * a copy, or a new empty map for null, empty or unmatched input. For "x_00010002" the group id
     * is 1 and the sub id is 2. A category without eight hex digits after the underscore throws,
     * as does a visited group missing a compared key.
     */
    public static HashMap<String, String> findDeviceGroup(String category, List<HashMap<String, String>> deviceGroups) {
        HashMap<String, String> result = new HashMap<>();

        if (category == null)
            return result;
        if (category.length() == 0)
            return result;

        String[] categoryArray = category.split("_");
        int groupDeviceId = Integer.decode("0x" + categoryArray[1].substring(0, 4));
        int groupSubId = Integer.decode("0x" + categoryArray[1].substring(4, 8));

        for (HashMap<String, String> group : deviceGroups) {
            if (Integer.parseInt(group.get("deviceGroupIDKey")) == groupDeviceId) {
                if (Integer.parseInt(group.get("deviceGroupIncludedGroupIDKey")) == groupSubId) {
                    result = group;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Appends 1 through noOfUsers for each matching group, in list order with no early exit, so
     * one match with 3 users gives [1, 2, 3] and two matches with 2 users each give [1, 2, 1, 2].
     * A null category gives an empty list; any other category must have the underscore form.
     */
    public static ArrayList<Integer> userIdsForGroup(String category, List<HashMap<String, String>> deviceGroups) {
        ArrayList<Integer> result = new ArrayList<>();

        if (category != null) {
            String[] categoryArray = category.split("_");
            int groupDeviceId = Integer.decode("0x" + categoryArray[1].substring(0, 4));
            int groupSubId = Integer.decode("0x" + categoryArray[1].substring(4, 8));

            for (HashMap<String, String> group : deviceGroups) {
                if (Integer.parseInt(group.get("deviceGroupIDKey")) == groupDeviceId) {
                    if (Integer.parseInt(group.get("deviceGroupIncludedGroupIDKey")) == groupSubId) {
                        for (int i = 1; i <= Integer.parseInt(group.get("noOfUsers")); i++) {
                            result.add(i);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns true only when System.loadLibrary succeeds; an UnsatisfiedLinkError or any Exception
     * is logged and yields false instead of propagating.
     */
    public static boolean loadNativeLibrary() {
        boolean isLoaded = false;
        try {
            System.loadLibrary("soniccommunicationlibrary");
            isLoaded = true;
        } catch (Exception | UnsatisfiedLinkError ex) {
            DebugLogger.logVerbose(LOG_TAG, "WARNING: Could not load library");
            isLoaded = false;
        }
        return isLoaded;
    }

    /**
     * Keeps one entry per array element; elements that are not objects become null entries, so [1,
     * {"x":true}] gives [null, Bundle{x=true}].
     */
    public static ArrayList<Bundle> jsonArrayToBundles(JSONArray json) {
        if (json == null)
            return null;
        ArrayList<Bundle> bundles = new ArrayList<>();
        int length = json.length();
        for (int i = 0; i < length; i++) {
            bundles.add(jsonToBundle(json.optJSONObject(i)));
        }
        return bundles;
    }

    /**
     * Prefixes 0x and left-pads the lowercase hex digits with zeros to at least length, never
     * truncating: (26, 4) gives "0x001a" and (0x12345, 4) gives "0x12345".
     */
    public static String toHexPadded(long l, int length){
        StringBuilder sb = new StringBuilder();
        String val = Long.toHexString(l);
        int diff = length - val.length();

        sb.append("0x");

        if(diff > 0)
            for(int i = 0; i < diff; ++i)
                sb.append("0");

        sb.append(val);

        return sb.toString();
    }

    public static String currentTimeZoneId() {
        return Calendar.getInstance().getTimeZone().getID();
    }

    /**
     * Checks the four prefix spellings in order and replaces only the first one found with the
     * PREFIX_REGEX text, so the result starts with ^ and can serve as a pattern; names without a
     * prefix come back unchanged. The prefixes hold no regex metacharacters and the replacement
     * holds no $ or backslash, so replaceFirst acts literally.
     */
    public static String normalizeBleName(String bleDeviceName) {
        if (bleDeviceName.startsWith(BleNameConstants.PREFIX_CAMEL)) {
            bleDeviceName = bleDeviceName.replaceFirst(BleNameConstants.PREFIX_CAMEL, BleNameConstants.PREFIX_REGEX);
        } else if (bleDeviceName.startsWith(BleNameConstants.PREFIX_PASCAL)) {
            bleDeviceName = bleDeviceName.replaceFirst(BleNameConstants.PREFIX_PASCAL, BleNameConstants.PREFIX_REGEX);
        } else if (bleDeviceName.startsWith(BleNameConstants.PREFIX_LOWER)) {
            bleDeviceName = bleDeviceName.replaceFirst(BleNameConstants.PREFIX_LOWER, BleNameConstants.PREFIX_REGEX);
        } else if (bleDeviceName.startsWith(BleNameConstants.PREFIX_UPPER)) {
            bleDeviceName = bleDeviceName.replaceFirst(BleNameConstants.PREFIX_UPPER, BleNameConstants.PREFIX_REGEX);
        }
        return bleDeviceName;
    }

    /**
     * Returns the category value of the first group that matches both ids, parsed back to int, or
     * 0 for null, empty or unmatched input; a malformed category throws, as in findDeviceGroup.
     */
    public static int categoryForGroup(String category, List<HashMap<String, String>> deviceGroups) {
        if (category == null)
            return 0;
        if (category.length() == 0)
            return 0;

        String[] components = category.split("_");
        int groupDeviceId = Integer.decode("0x" + components[1].substring(0, 4));
        int groupSubId = Integer.decode("0x" + components[1].substring(4, 8));

        for (HashMap<String, String> deviceGroup : deviceGroups) {
            //Check for Group Id Match
            if (Integer.parseInt(deviceGroup.get("deviceGroupIDKey")) == groupDeviceId) {
                if (Integer.parseInt(deviceGroup.get("deviceGroupIncludedGroupIDKey")) == groupSubId) {
                    return Integer.parseInt(deviceGroup.get("category"));
                }
            }
        }
        return 0;
    }

    // 0xf002 maps to family 5; any other id uses its high byte as the family
    public static int toDeviceFamily(int l){
        // For example, 0x0305 gives 3; ids above 0xffff keep their upper bits, so 0x10203 gives
        // 0x102.
        return l == 0xf002 ? 5 : l >> 8;
    }
}
