/*
 * Stand-in for the app's cloud server: the sync endpoints. Each kind of record (blood pressure,
 * weight, activity, sleep, temperature, oxygen, EKG, events, reminders, symptoms, medications,
 * medication intake) is kept per user, keyed by the fields that identify one measurement. A sync
 * stores what it is sent and answers every record changed since the client's last sync, a page at
 * a time (nextpaginationKey), in the shape of the kind's response model.
 */
package stubs.server;

import static stubs.server.CloudServer.route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import stubs.server.CloudServer.Call;
import stubs.server.CloudServer.Fail;

final class SyncApi {

    static final int PAGE = 100;

    static final class Kind {
        final String name;
        final String path;
        final String list;
        final String date;
        final String[] key;
        final String[] numeric;
        final String[] whole;
        final String[] renames;
        final boolean stringKey;

        Kind(String name, String path, String list, String date, String key, String numeric, String whole, String renames,
             boolean stringKey) {
            this.name = name;
            this.path = path;
            this.list = list;
            this.date = date;
            this.key = key.split(",");
            this.numeric = split(numeric, ",");
            this.whole = split(whole, ",");
            this.renames = split(renames, "[,>]");
            this.stringKey = stringKey;
        }

        private static String[] split(String s, String regex) {
            return s.isEmpty() ? new String[0] : s.split(regex);
        }
    }

    private static final String DEVICE = ",deviceLocalName,userNumberInDevice";

    /**
     * The kinds: collection name, sync path, list field of the request, date field, key fields,
     * numeric fields (sent as text, answered as numbers), whole-number text fields (the app reads
     * them with toLong), renames from the request's name to the response's.
     */
    static final List<Kind> KINDS = Arrays.asList(
            new Kind("bp", "sync/bp", "measurements", "measurementDate", "measurementDate" + DEVICE,
                    "systolic,diastolic,pulse,isManualEntry,deleteFlag,userNumberInDevice,artifactCount",
                    "irregularHB,countIrregularHB,countIrregularHeartBeat,movementError,meanArterialPressure,internalDeviceTemp,"
                            + "errNumber,errorDetails,timeDiff,timeZone,sequenceNo",
                    "countArtifactDetection>artifactCount,timeZoneDevice>timeDiff", false),
            new Kind("weight", "sync/weight", "measurements", "measurementDate", "measurementDate" + DEVICE,
                    "isManualEntry,deleteFlag", "", "", false),
            new Kind("activity", "sync/activity", "measurements", "measurementDateFrom", "measurementDateFrom" + DEVICE,
                    "", "", "fastSteps>briskSteps,joggingSteps>jogSteps", false),
            new Kind("activity_ext", "sync/activity-ext", "measurements", "measurementDateFrom",
                    "measurementDateFrom,dataSource,userNumberInDevice", "", "", "", false),
            new Kind("sleep", "sync/sleep", "measurements", "measurementDateFrom", "measurementDateFrom" + DEVICE,
                    "userNumberInDevice", "sleepDuration", "", false),
            new Kind("temperature", "sync/temp", "measurements", "measurementDate", "measurementDate" + DEVICE,
                    "isManualEntry", "deleteFlag", "", false),
            new Kind("oxygen", "sync/oximeter", "measurements", "measurementDate", "measurementDate" + DEVICE,
                    "isManualEntry", "pulse,deleteFlag", "", false),
            new Kind("ekg", "sync/ekg-readings", "measurements", "measurementDate", "measurementDate", "", "", "", false),
            new Kind("record", "sync/record", "measurements", "measurementDateFrom", "measurementDateFrom" + DEVICE, "", "", "", false),
            new Kind("reminder", "sync/reminder", "reminders", "reminderDate", "id", "", "", "", false),
            new Kind("symptom", "symptom-sync", "symptoms", "symptomDate", "symptomDate", "", "", "", false),
            new Kind("medication", "sync/usermedication", "medicationDetailsList", "startDate", "medicineId", "", "", "", true),
            new Kind("medicationTrack", "sync/new-medication-track", "medicationTrackList", "consumedTime",
                    "medicineId,originalConsumedTime", "", "", "", true));

    static Kind kind(String name) {
        for (Kind k : KINDS) if (k.name.equals(name)) return k;
        throw new IllegalArgumentException(name);
    }

    static void register() {
        for (Kind kind : KINDS) route("POST", kind.path, c -> sync(c, kind));
        route("POST", "sync-all-readings", c -> {
            String type = Json.str(c.body, "readingType");
            if (!"bp".equals(type) && !"weight".equals(type)) throw new Fail("INVALID_PARAMETER", "readingType must be bp or weight");
            Kind kind = kind(type);
            JsonObject user = c.user();
            List<JsonObject> stored = new ArrayList<>();
            for (JsonObject m : Json.objects(c.body, kind.list)) stored.add(Json.visible(store(c, user, kind, m, Json.str(c.body, "app"))));
            return Json.ok("data", Json.array(stored), "nextpaginationKey", 0, "lastSyncedTime", c.store.now());
        });
        route("POST", "medicationtracking", c -> {
            long from = Json.lng(c.body, "fromDate", 0);
            long to = Json.lng(c.body, "toDate", Long.MAX_VALUE);
            long after = Json.lng(c.body, "nextpaginationKey", 0);
            return page(c, kind("medicationTrack"), Store.coll(c.user(), "medicationTrack"), r -> {
                long t = Json.lng(r, "originalConsumedTime", Json.lng(r, "consumedTime", 0));
                return t >= from && t <= to && mod(r) > after;
            });
        });
        route("POST", "ekg-doc", c -> {
            JsonObject user = c.user();
            JsonObject record = store(c, user, kind("ekg"), Json.of("measurementDate", Json.lng(c.body, "measurementDate", 0)), null);
            for (String field : new String[] {"atcFile", "enhancedAtcFile", "ekgImage"}) {
                String base64 = Json.str(c.body, field);
                if (Json.isEmpty(base64)) continue;
                String id = c.store.putBase64(base64);
                record.add(field, Json.of("key", id, "url", c.url(id), "expires", 604800));
            }
            return Json.ok("data", Json.visible(record));
        });
    }

    private static Object sync(Call c, Kind kind) throws Fail {
        JsonObject user = c.user();
        for (JsonObject m : Json.objects(c.body, kind.list)) store(c, user, kind, m, Json.str(c.body, "app"));
        long since = Math.max(Json.lng(c.body, "lastSyncedTime", 0),
                Math.max(Json.lng(c.body, "nextpaginationKey", 0), Json.lng(c.body, "nextPaginationKey", 0)));
        return page(c, kind, Store.coll(user, kind.name), r -> mod(r) > since);
    }

    /**
     * The first page of matching records in order of change. While more remain, nextpaginationKey
     * and lastSyncedTime are the change stamp of the page's last record; on the last page the key
     * is 0 (or "") and lastSyncedTime is the server's current stamp.
     */
    private static JsonObject page(Call c, Kind kind, JsonObject coll, Predicate<JsonObject> filter) {
        List<JsonObject> changed = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : coll.entrySet()) {
            if (filter.test(e.getValue().getAsJsonObject())) changed.add(e.getValue().getAsJsonObject());
        }
        changed.sort(Comparator.comparingLong(SyncApi::mod));
        boolean more = changed.size() > PAGE;
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject r : changed.subList(0, Math.min(PAGE, changed.size()))) page.add(Json.visible(r));
        long last = more ? mod(changed.get(PAGE - 1)) : c.store.now();
        Object key = kind.stringKey ? (more ? String.valueOf(last) : "") : (Object) (more ? last : 0L);
        return Json.ok("data", Json.array(page), "nextpaginationKey", key, "lastSyncedTime", last);
    }

    /** Stores one sent record in the kind's response shape, merged over the stored one with the same key. */
    static JsonObject store(Call c, JsonObject user, Kind kind, JsonObject sent, String app) {
        JsonObject rec = shape(kind, sent.deepCopy());
        for (JsonObject inner : Json.objects(rec, "truRead")) shape(kind, inner);
        if (app != null && !rec.has("app")) rec.addProperty("app", app);
        if (!rec.has("deleteFlag")) rec.addProperty("deleteFlag", 0);
        if (kind.name.equals("medication")) {
            JsonObject old = Store.coll(user, "medication").getAsJsonObject(key(kind, rec));
            String oldPicture = old == null ? null : Json.str(old, "medicationPicture");
            String image = Json.str(rec, "image");
            rec.remove("image");
            if (!Json.isEmpty(image) || Json.lng(rec, "deleteMedicationPicture", 0) == 1) {
                c.store.deleteFileAt(oldPicture);
                if (old != null) old.remove("medicationPicture");
            }
            if (!Json.isEmpty(image)) rec.addProperty("medicationPicture", c.url(c.store.putBase64(image)));
            rec.remove("deleteMedicationPicture");
        } else if (kind.name.equals("medicationTrack")) {
            JsonObject medication = Store.coll(user, "medication").getAsJsonObject(key(kind("medication"), rec));
            rec.addProperty("frequencyDay", medication == null ? 0 : Json.lng(medication, "frequencyDay", 0));
        }
        JsonObject coll = Store.coll(user, kind.name);
        JsonObject stored = coll.getAsJsonObject(key(kind, rec));
        if (stored == null) {
            stored = new JsonObject();
            coll.add(key(kind, rec), stored);
        }
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) stored.add(e.getKey(), e.getValue());
        stored.addProperty("_mod", c.store.tick());
        return stored;
    }

    /** The identity of a record: its kind's key fields. */
    private static String key(Kind kind, JsonObject rec) {
        StringBuilder key = new StringBuilder();
        for (String f : kind.key) key.append(Json.str(rec, f)).append('|');
        return key.toString();
    }

    /**
     * Puts a sent record in the response's shape: renamed fields, numeric fields sent as text
     * ("120") answered as numbers, whole numbers written with a decimal point ("3.0") answered as
     * "3"; text that is no number is left out of a numeric field.
     */
    private static JsonObject shape(Kind kind, JsonObject rec) {
        for (int i = 0; i + 1 < kind.renames.length; i += 2) {
            JsonElement v = rec.remove(kind.renames[i]);
            if (v != null) rec.add(kind.renames[i + 1], v);
        }
        for (String f : kind.numeric) {
            JsonElement v = rec.get(f);
            if (v == null || !v.isJsonPrimitive() || v.getAsJsonPrimitive().isNumber()) continue;
            rec.remove(f);
            try {
                rec.addProperty(f, Math.round(Double.parseDouble(v.getAsString().trim())));
            } catch (NumberFormatException e) {
                // text that is no number is left out
            }
        }
        for (String f : kind.whole) {
            String v = Json.str(rec, f);
            if (v != null && v.trim().matches("-?\\d+\\.0*")) rec.addProperty(f, v.trim().substring(0, v.trim().indexOf('.')));
        }
        return rec;
    }

    static long mod(JsonObject r) {
        return Json.lng(r, "_mod", 0);
    }

    static boolean deleted(JsonObject r) {
        String flag = Json.str(r, "deleteFlag");
        return flag != null && (flag.equals("1") || flag.equalsIgnoreCase("true"));
    }

    /** The user's records of a kind that are not deleted, oldest first, as the app reads them. */
    static List<JsonObject> live(JsonObject user, Kind kind) {
        return readings(user, kind.name, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    /** Records of a kind whose date lies in [from, to], not deleted, oldest first. */
    static List<JsonObject> readings(JsonObject user, String kindName, long from, long to) {
        Kind kind = kind(kindName);
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : Store.coll(user, kind.name).entrySet()) {
            JsonObject r = e.getValue().getAsJsonObject();
            long t = Json.lng(r, kind.date, 0);
            if (!deleted(r) && t >= from && t <= to) list.add(Json.visible(r));
        }
        list.sort(Comparator.comparingLong(r -> Json.lng(r, kind.date, 0)));
        return list;
    }

    private SyncApi() {
    }
}
