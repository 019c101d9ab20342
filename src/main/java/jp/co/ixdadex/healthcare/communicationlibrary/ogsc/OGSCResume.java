/*
 * Holds resume state for one user as a Bundle shaped like {version, userId,
 * info:{vitalDataIndexN:{nextSequenceNo, sentSequenceNo}}}, and converts it to and from a JSON
 * string of the same shape. It can be built from a user id alone, or from a user id plus a device
 * data Bundle whose latest sequence number seeds nextSequenceNo. It can also be built from a JSON
 * string that jsonToBundle converts and validate checks. putVitalData and getVitalData edit and
 * read per-index entries under info. toString writes only version, userId and the two sequence
 * keys, so its output can be fed back to the string constructor; indexBundle and auxBundle are not
 * part of that output.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.os.Bundle;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resume information holding the start position of vital data measurements for an OGSC session.<br>
 */
public class OGSCResume implements Serializable {
    public static final String TAG = OGSCResume.class.getSimpleName();
    /**
     * Written into every bundle that init builds; validate accepts any value of 1 or more.
     */
    public static final Integer version = 1;

    // Maps each supported JSON value type to the Bundle put operation for it.
    public static final Map<Class<?>, JsonBundleLoader.ValuePutter> bundlePutters = new HashMap<>();

    static {
        // jsonToBundle looks putters up by exact runtime class, so each org.json value type needs
        // its own entry; org.json yields Integer for a whole number that fits in int, otherwise
        // Long, and Double for fractions.
        bundlePutters.put(Boolean.class, (Bundle bundle, String key, Object jsonValue) ->
                bundle.putBoolean(key, (Boolean) jsonValue));
        bundlePutters.put(Integer.class, (Bundle bundle, String key, Object jsonValue) ->
                bundle.putInt(key, (Integer) jsonValue));
        bundlePutters.put(Long.class, (Bundle bundle, String key, Object jsonValue) ->
                bundle.putLong(key, (Long) jsonValue));
        bundlePutters.put(Double.class, (Bundle bundle, String key, Object jsonValue) ->
                bundle.putDouble(key, (Double) jsonValue));
        bundlePutters.put(String.class, (Bundle bundle, String key, Object jsonValue) ->
                bundle.putString(key, (String) jsonValue));
        // Arrays that reach this putter do not start with a JSONObject. Every element must be an
        // Integer or the whole conversion fails with JSONException: [3, 4] becomes an integer
        // list, while [3, "4"] throws.
        bundlePutters.put(JSONArray.class, (Bundle bundle, String key, Object jsonValue) -> {
            JSONArray jsonArray = (JSONArray) jsonValue;
            ArrayList<Integer> arrayList = new ArrayList<>();
            if (0 == jsonArray.length()) {
                // Empty array.
                bundle.putIntegerArrayList(key, arrayList);
            } else {
                // Only integer elements are supported.
                for (int k = 0; k < jsonArray.length(); ++k) {
                    Object arrayElement = jsonArray.get(k);
                    if (arrayElement instanceof Integer) {
                        arrayList.add((Integer) arrayElement);
                    } else {
                        throw new JSONException("Unexpected type in an array: "
                                + arrayElement.getClass());
                    }
                }
                bundle.putIntegerArrayList(key, arrayList);
            }
        });
    }

    /**
     * Validates the resume info.
     *
     * @param resumeInfo Information on measurement start position for session
     * @return true/false
     */
    public final boolean validate(Bundle resumeInfo) {

        String tag = TAG;

        // Checks in order: version at least 1, userId at least 0, an info Bundle present, and, for
        // each Bundle under info, an optional nextSequenceNo of at least 1 and an optional
        // sentSequenceNo list whose entries are all at least 1. The first failure logs and returns
        // false. Example:
        // {"version":1,"userId":0,"info":{"vitalDataIndex0":{"nextSequenceNo":5,"sentSequenceNo":[3,4]}}}
        // passes, while nextSequenceNo 0 fails.
        Integer resumeVersion = getOptionalInt(resumeInfo, "version");
        if (resumeVersion == null || resumeVersion < 1) {
            DebugLog.logWarnAuto("[OGSC]", tag, DebugLog.eLogKind.M, "version is illegal.");
            return false;
        }
        Integer userId = getOptionalInt(resumeInfo, "userId");
        if (userId == null || userId < 0) {
            DebugLog.logWarnAuto("[OGSC]", tag, DebugLog.eLogKind.M, "userId is illegal.");
            return false;
        }
        Bundle infoBundle = resumeInfo.getBundle("info");
        if (infoBundle == null) {
            DebugLog.logWarnAuto("[OGSC]", tag, DebugLog.eLogKind.M, "info is null.");
            return false;
        }
        for (String dKey : infoBundle.keySet()) {
            Bundle subBundle = infoBundle.getBundle(dKey);
            // Non-Bundle entries under info are skipped rather than rejected.
            if (subBundle == null) {
                continue;
            }
            if (subBundle.containsKey("nextSequenceNo")) {
                // A present key whose value is not an int reads as null here and fails the check.
                Integer nextSn = getOptionalInt(subBundle, "nextSequenceNo");
                if (nextSn == null || nextSn < 1) {
                    DebugLog.logWarnAuto("[OGSC]", TAG, DebugLog.eLogKind.M, "nextSn is illegal.");
                    return false;
                }
            }
            if (subBundle.containsKey("sentSequenceNo")) {
                // A present key holding anything other than an integer list gives null here.
                ArrayList<Integer> sentSns = subBundle.getIntegerArrayList("sentSequenceNo");
                if (sentSns == null) {
                    DebugLog.logWarnAuto("[OGSC]", TAG, DebugLog.eLogKind.M, "sentSn type is illegal.");
                    return false;
                }
                for (int i = 0; i < sentSns.size(); i++) {
                    Integer sn = sentSns.get(i);
                    if (sn == null || sn < 1) {
                        DebugLog.logWarnAuto("[OGSC]", TAG, DebugLog.eLogKind.M, "sentSn is illegal.");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Main store read by toString and the accessors; init and the string constructor replace it
     * wholesale.
     */
    public Bundle bundle = new Bundle();
    /**
     * Written only by putIndex, and left out of toString.
     */
    public Bundle indexBundle = new Bundle();
    public Bundle auxBundle = new Bundle();
    public Integer userId = 0;

    /**
     * Instantiates a new OGSC resume.
     */
    public OGSCResume(int userId) {
        // A negative id is rejected; init has already logged it.
        if (!init(userId)) {
            throw new IllegalArgumentException("userId = " + userId);
        }
    }

    /**
     * Instantiates a new OGSC resume.
     *
     * @param resumeInfo the resume info
     */
    public OGSCResume(Bundle resumeInfo, int userId) {
        if (!init(userId)) {
            throw new IllegalArgumentException("userId = " + userId);
        }

        // Looks up resumeInfo[userId as a string]["1011"]["data"] and stops silently at the first
        // missing level, leaving info empty. "1011" is 0x1011 formatted in hex.
        String userIdKey = String.valueOf(userId);
        if (!resumeInfo.containsKey(userIdKey)) {
            // No data for the specified userId
            return;
        }
        resumeInfo = resumeInfo.getBundle(userIdKey);
        if (resumeInfo == null) {
            // No data for the specified userId（Present in key, but value is null)
            return;
        }
        resumeInfo = resumeInfo.getBundle(String.format(Locale.US, "%x", 0x1011));
        if (resumeInfo == null) {
            // Though data exists for the specified userId, no data for the seq number of the latest data
            return;
        }
        // Example: userId 2 with data "41" stores nextSequenceNo 42 under vitalDataIndex2, because
        // the user id is also passed as the vital data index.
        String value = resumeInfo.getString("data");
        int sequenceNo;
        try {
            // Integer.parseInt also throws NumberFormatException for a null string, so a missing
            // "data" entry ends in the catch.
            sequenceNo = Integer.parseInt(value);
            if (sequenceNo < 0) {
                // No data for the seq number of the latest data
                return;
            }
        } catch (NumberFormatException ex) {
            // No data for the seq number of the latest data
            return;
        }
        // There is a data for the seq number of the latest data
        putVitalData(userId, "nextSequenceNo", sequenceNo + 1);
    }

    /**
     * @param resumeInfoString Information on measurement start position for session
     */
    public OGSCResume(String resumeInfoString) {
        // Every failure ends in IllegalArgumentException. That covers null input, JSON that does
        // not parse or holds an unsupported type (the JSONException is printed and resumeInfo
        // stays null), and content that validate rejects.
        if (resumeInfoString == null) {
            OgscLog.logDebug(TAG, DebugLog.eLogKind.M, "argument is null.");
            throw new IllegalArgumentException("argument is illegal.");
        }
        Bundle resumeInfo = null;
        try {
            resumeInfo = jsonToBundle(new JSONObject(resumeInfoString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (resumeInfo == null) {
            OgscLog.logDebug(TAG, DebugLog.eLogKind.M, "resumeInfo is null.");
            throw new IllegalArgumentException("resumeInfo is nothing.");
        } else {
            if (!validate(resumeInfo)) {
                throw new IllegalArgumentException("resumeInfo is illegal.");
            }
            // The parsed bundle replaces the one from field initialization and keeps whatever
            // version it carried; indexBundle and auxBundle stay empty.
            this.bundle = resumeInfo;
            // validate has already ensured this is an int of 0 or more.
            this.userId = bundle.getInt("userId");
        }
    }

    /**
     * Gets the user identifier.
     *
     * @return the user identifier
     */
    public int getUserId() {
        return this.userId;
    }

    @Override
    public String toString() {
        // Builds the JSON by hand from bundle, so keys under info other than nextSequenceNo and
        // sentSequenceNo are dropped, and entries whose value is not a Bundle are skipped.
        // Example: userId 3 with nextSequenceNo 42 at index 3 gives
        // {"version":1,"userId":3,"info":{"vitalDataIndex3":{"nextSequenceNo":42}}}. Key order
        // follows the Bundles' key sets and is not fixed.
        String RESUME_STRING_FORMAT = "{\"version\":%d,\"userId\":%d,\"info\":%s}";

        if (bundle == null) {
            return "";
        }

        // Create a string corresponding to the parameter "info" of JSON string.
        String infoJsonString;
        {
            StringBuilder sb = new StringBuilder();
            sb.append('{');
            int commaCount = 0;
            Bundle infoBundle = bundle.getBundle("info");
            if (null != infoBundle) {
                Set<String> dKeySet = infoBundle.keySet();
                for (String dKey : dKeySet) {
                    Bundle subBundle = infoBundle.getBundle(dKey);
                    if (null == subBundle) {
                        continue;
                    }
                    // commaCount counts entries already written, so separators go only between
                    // written entries, even after skipped ones.
                    if (0 != commaCount) {
                        sb.append(", ");
                    }

                    sb.append('"');
                    sb.append(dKey);
                    sb.append("\":{");

                    int mapCommaCount = 0;
                    for (String key : subBundle.keySet()) {
                        if (!key.equals("nextSequenceNo") && !key.equals("sentSequenceNo")) {
                            continue;
                        }
                        if (0 != mapCommaCount) {
                            sb.append(", ");
                        }
                        if (key.equals("nextSequenceNo")) {
                            sb.append("\"");
                            sb.append(key);
                            sb.append("\":");
                            sb.append(subBundle.getInt(key));
                        } else if (key.equals("sentSequenceNo")) {
                            sb.append("\"");
                            sb.append(key);
                            sb.append("\":");
                            // ArrayList's toString prints [3, 4], which is a valid JSON integer
                            // array.
                            sb.append(subBundle.getIntegerArrayList(key));
                        }
                        mapCommaCount += 1;
                    }
                    sb.append('}');
                    commaCount += 1;
                }
            }
            sb.append('}');
            infoJsonString = sb.toString();
        }

        return String.format(Locale.US, RESUME_STRING_FORMAT,
                bundle.getInt("version"), bundle.getInt("userId"), infoJsonString);
    }

    public final Integer getOptionalInt(Bundle bundle, String key) {
        // Integer.MIN_VALUE serves as the absence marker, so a stored MIN_VALUE, or a value that
        // is not an int, also reads as null.
        Integer iNum = bundle.getInt(key, Integer.MIN_VALUE);
        if (iNum == Integer.MIN_VALUE) {
            return null;
        }
        return iNum;
    }

    /**
     * Converts a JSON object (stored in the {@code jsonObject}) to a {@link Bundle} instance.
     * Note that the integer type will be put in as a {@code int} (not a {@code long}).
     *
     * @param jsonObject a JSON object
     * @return a {@link Bundle} having the same content as the {@code jsonObject}
     * @throws JSONException if an unsupported type value exists
     */
    public final Bundle jsonToBundle(JSONObject jsonObject) throws JSONException {
        // Handles each value by kind. JSON null is skipped, so the key is absent; an object
        // becomes a nested Bundle, recursively; an array led by an object becomes a list of
        // Bundles; everything else goes through bundlePutters.
        Bundle bundle = new Bundle();
        Iterator<String> itemKeys = jsonObject.keys();
        while (itemKeys.hasNext()) {
            String itemKey = itemKeys.next();
            Object jsonValue = jsonObject.get(itemKey);
            if (jsonValue == null || jsonValue.equals(JSONObject.NULL)) {
                continue;
            }

            JsonBundleLoader.ValuePutter bundlePutter;
            if (jsonValue instanceof JSONObject) {
                bundle.putBundle(itemKey, jsonToBundle((JSONObject) jsonValue));
            } else if ((jsonValue instanceof JSONArray) &&
                    ((JSONArray) jsonValue).length() != 0 &&
                    (((JSONArray) jsonValue).get(0) instanceof JSONObject)) {
                // Once the first element is an object, every element must be one; a mixed array
                // throws.
                ArrayList<Bundle> arrayList = new ArrayList<>();
                JSONArray jsonArray = (JSONArray) jsonValue;
                for (int k = 0; k < jsonArray.length(); ++k) {
                    Object arrayElement = jsonArray.get(k);
                    if (arrayElement instanceof JSONObject) {
                        arrayList.add(jsonToBundle((JSONObject) arrayElement));
                    } else {
                        throw new JSONException("Unsupported JSONArray type: "
                                + jsonValue.getClass());
                    }
                }
                bundle.putParcelableArrayList(itemKey, arrayList);
            } else if (null != (bundlePutter = bundlePutters.get(jsonValue.getClass()))) {
                // Empty arrays also land here, through the JSONArray putter, and become empty
                // integer lists.
                bundlePutter.put(bundle, itemKey, jsonValue);
            } else {
                throw new JSONException("Unsupported type: " + jsonValue.getClass());
            }
        }
        return bundle;
    }

    /**
     * Resets bundle to {version, userId, empty info} and leaves indexBundle and auxBundle
     * untouched. For a negative id it returns false without changing any field.
     */
    public final boolean init(int userId) {
        if (userId < 0) {
            DebugLog.logErrorAuto("[OGSC]", TAG, DebugLog.eLogKind.M, "argument is illegal.");
            return false;
        }

        this.userId = userId;
        bundle = new Bundle();
        bundle.putInt("version", version);
        bundle.putInt("userId", this.userId);
        bundle.putBundle("info", new Bundle());
        return true;
    }

    /**
     * Stores data under info.vitalDataIndexN.key and creates the per-index Bundle on first use.
     * The storage type follows the exact class: Bundle, Integer, and anything else is cast to a
     * raw ArrayList, so callers must then pass an ArrayList of Integer. Expects info to exist, as
     * it does after init or the string constructor.
     */
    public void putVitalData(int vitalDataIndex, String key, Object data) {

        if (data == null) {
            DebugLog.logErrorAuto("[OGSC]", TAG, DebugLog.eLogKind.M, "argument is null.");
            return;
        }

        Bundle info = bundle.getBundle("info");

        String dIndexKey = String.format(Locale.US, "vitalDataIndex%d", vitalDataIndex);

        Bundle subBundle;
        subBundle = info.getBundle(dIndexKey);
        if (subBundle == null) {
            subBundle = new Bundle();
        }

        if (Bundle.class.equals(data.getClass())) {
            subBundle.putBundle(key, (Bundle) data);
        } else if (Integer.class.equals(data.getClass())) {
            subBundle.putInt(key, (Integer) data);
        } else {
            subBundle.putIntegerArrayList(key, (ArrayList) data);
        }

        // Needed for a newly created sub-bundle; for an existing one it stores the same object
        // again.
        info.putBundle(dIndexKey, subBundle);
    }

    /**
     * Keyed like info entries; for example, index 2 and value 7 put vitalDataIndex2 = 7 into
     * indexBundle.
     */
    public void putIndex(int vitalDataIndex, int newIndex) {
        String dIndexKey = String.format(Locale.US, "vitalDataIndex%d", vitalDataIndex);
        this.indexBundle.putInt(dIndexKey, newIndex);
    }

    /**
     * Replaces any existing sentSequenceNo for the index with an empty list.
     */
    public void putSentSequenceList(Integer vitalDataIndex) {
        ArrayList<Integer> sentSeqList = new ArrayList <Integer>();
        this.putVitalData(vitalDataIndex, "sentSequenceNo", sentSeqList);
    }

    /**
     * Gets vital data.
     *
     * @param vitalDataIndex the vital data index
     * @param key the key
     * @return the object
     */
    public Object getVitalData(int vitalDataIndex, String key) {

        // Returns an Integer, an integer list, a Bundle, or null when the index or key is missing.
        // The stored value's class picks the typed getter; any class other than Integer or
        // ArrayList goes through getBundle, which gives null for a non-Bundle value.
        String dIndexKey = String.format(Locale.US, "vitalDataIndex%d", vitalDataIndex);
        Bundle subBundle = bundle.getBundle("info").getBundle(dIndexKey);

        Object value;
        if (subBundle == null) {
            DebugLog.logErrorAuto("[OGSC]", TAG, DebugLog.eLogKind.M, "resumeInfo is null.");
            value = null;
        } else {
            value = subBundle.get(key);
            if (value == null) {
                DebugLog.logErrorAuto("[OGSC]", TAG, DebugLog.eLogKind.M, "value is null.");
            } else if (Integer.class.equals(value.getClass())) {
                value = subBundle.getInt(key);
            } else if (ArrayList.class.equals(value.getClass())) {
                value = subBundle.getIntegerArrayList(key);
            } else {
                value = subBundle.getBundle(key);
            }
        }
        return value;
    }

    /**
     * Checks for duplicate user id.
     *
     * @param userIdList the user id list
     * @return the boolean
     */
    public static Boolean hasDuplicateUserId(ArrayList<OGSCResume> userIdList){
        // Compares each resume with all earlier ones by user id and stops at the first repeat. For
        // example, ids [1, 2, 1] return true at the third element, and an empty list returns
        // false.
        ArrayList<OGSCResume> beforeCheck = new ArrayList <OGSCResume>();
        for (OGSCResume user : userIdList){
            for (OGSCResume beforeResume : beforeCheck){
                if (beforeResume.getUserId() == user.getUserId()){
                    return true;
                }
            }
            beforeCheck.add(user);
        }
        return false;
    }
}
