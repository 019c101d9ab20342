/*
 * Stand-in for the app's cloud server: small helpers for reading and building the Gson trees
 * that the server stores and answers.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;

final class Json {

    /** The child object under name, created when missing. */
    static JsonObject obj(JsonObject parent, String name) {
        JsonElement child = parent.get(name);
        if (child == null || !child.isJsonObject()) {
            child = new JsonObject();
            parent.add(name, child);
        }
        return child.getAsJsonObject();
    }

    /** The child array under name, created when missing. */
    static JsonArray arr(JsonObject parent, String name) {
        JsonElement child = parent.get(name);
        if (child == null || !child.isJsonArray()) {
            child = new JsonArray();
            parent.add(name, child);
        }
        return child.getAsJsonArray();
    }

    /** The value under a dotted path ("steps.total"), or null. */
    static JsonElement at(JsonObject o, String path) {
        JsonElement e = o;
        for (String part : path.split("\\.")) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(part);
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    static String str(JsonObject o, String path) {
        JsonElement e = o == null ? null : at(o, path);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long lng(JsonObject o, String path, long fallback) {
        return toLong(str(o, path), fallback);
    }

    static double dbl(JsonObject o, String path, double fallback) {
        String s = str(o, path);
        if (s == null) return fallback;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static long toLong(String s, long fallback) {
        if (s == null) return fallback;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return fallback;
            }
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The objects of an array field; missing or non-object entries are skipped. */
    static List<JsonObject> objects(JsonObject o, String name) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) if (item.isJsonObject()) list.add(item.getAsJsonObject());
        }
        return list;
    }

    static JsonObject of(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        if (value == null) return;
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.add(key, new JsonPrimitive((Number) value));
        else if (value instanceof Boolean) o.add(key, new JsonPrimitive((Boolean) value));
        else o.add(key, new JsonPrimitive(value.toString()));
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) a.add(item);
        return a;
    }

    /** A success body with the given fields, as BaseResponseBody reads it. */
    static JsonObject ok(Object... keysAndValues) {
        JsonObject o = of(keysAndValues);
        o.addProperty("success", true);
        return o;
    }

    /** A copy without the server's own bookkeeping fields (those starting with "_"). */
    static JsonObject visible(JsonObject record) {
        JsonObject copy = new JsonObject();
        for (String key : record.keySet()) if (!key.startsWith("_")) copy.add(key, record.get(key).deepCopy());
        return copy;
    }

    private Json() {
    }
}
