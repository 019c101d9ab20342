/*
 * Stand-in for the app's cloud server: what it makes from the stored readings. Shared reports
 * (CSV, PDF, XLSX) and premium reports, the care team and the reports sent to it, insights,
 * the remote-monitoring blood-pressure average, uploaded logs and PDFs.
 */
package stubs.server;

import static stubs.server.CloudServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubs.server.CloudServer.Call;
import stubs.server.CloudServer.Fail;
import stubs.server.CloudServer.Raw;

final class ReportApi {

    /** Report sections: kind, title, then "Label:field" columns (":date" formats a time). */
    private static final String[][] TABLES = {
        {"bp", "Blood pressure", "Date:measurementDate:date", "Systolic (mmHg):systolic", "Diastolic (mmHg):diastolic",
            "Pulse (bpm):pulse", "Irregular heartbeat:irregularHB", "Notes:notes", "Device:deviceLocalName"},
        {"weight", "Weight", "Date:measurementDate:date", "Weight (kg):weight", "BMI:bmiValue", "Body fat (%):bodyFatPercentage",
            "Skeletal muscle (%):skeletalMusclePercentage", "Visceral fat level:visceralFatLevel", "Device:deviceLocalName"},
        {"activity", "Activity", "Date:measurementDateFrom:date", "Steps:steps.total", "Distance:distance.total",
            "Calories:caloriesBurned.total", "Device:deviceLocalName"},
        {"sleep", "Sleep", "Bedtime:measurementDateFrom:date", "Wake-up:measurementDateTo:date", "Sleep duration (min):sleepDuration",
            "Sleep efficiency (%):sleepEfficiency", "Device:deviceLocalName"},
        {"temperature", "Temperature", "Date:measurementDate:date", "Temperature (C):temperatureInCelsius", "Device:deviceLocalName"},
        {"oxygen", "Blood oxygen", "Date:measurementDate:date", "SpO2 (%):oxygenLevel", "Pulse (bpm):pulse", "Device:deviceLocalName"},
    };

    static void register() {
        route("POST", "share-reading", ReportApi::shareReading);
        route("POST", "premium-report/generate", ReportApi::premiumReport);
        route("GET", "premium-report", c -> {
            List<JsonObject> reports = Json.objects(c.user(), "_reports");
            reports.sort((a, b) -> Long.compare(Json.lng(b, "createdDate", 0), Json.lng(a, "createdDate", 0)));
            return Json.ok("data", Json.array(reports));
        });
        route("POST", "encrypt-pdf", c -> {
            c.user();
            byte[] pdf = Store.decode(AccountApi.required(c.body, "file"));
            String id = c.store.putFile(Docs.protect(pdf, AccountApi.required(c.body, "password")), "application/pdf");
            return Json.ok("encryptedFileUrl", c.url(id));
        });
        route("POST", "logs", c -> {
            JsonObject user = c.user();
            String id = c.store.putBase64(AccountApi.required(c.body, "file"));
            Json.arr(user, "_logs").add(Json.of("key", id, "app", Json.str(c.body, "app"), "type", Json.str(c.body, "type"),
                    "fileType", Json.str(c.body, "fileType"), "date", System.currentTimeMillis()));
            return Json.ok("data", Json.of("key", id));
        });
        route("GET", "get-caregiver", c -> careTeam(c, c.user()));
        route("POST", "add-caregiver", c -> {
            JsonObject user = c.user();
            JsonObject team = Store.coll(user, "caregivers");
            for (JsonObject member : Json.objects(c.body, "careGiverList")) {
                String email = AccountApi.required(member, "careGiverEmail").trim();
                for (Map.Entry<String, JsonElement> e : team.entrySet()) {
                    if (email.equalsIgnoreCase(Json.str(e.getValue().getAsJsonObject(), "careGiverEmail"))) {
                        throw new Fail("USER_ALREADY_EXISTS", email + " is already in the care team");
                    }
                }
                JsonObject stored = member.deepCopy();
                stored.addProperty("careGiverId", Store.randomId(8));
                team.add(Json.str(stored, "careGiverId"), stored);
                invite(c, user, stored);
            }
            return careTeam(c, user);
        });
        route("POST", "update-caregiver", c -> {
            JsonObject user = c.user();
            for (JsonObject member : Json.objects(c.body, "careGiverList")) {
                JsonObject stored = member(user, Json.str(member, "careGiverId"));
                String oldEmail = Json.str(stored, "careGiverEmail");
                for (Map.Entry<String, JsonElement> e : member.entrySet()) stored.add(e.getKey(), e.getValue());
                if (!String.valueOf(oldEmail).equalsIgnoreCase(Json.str(stored, "careGiverEmail"))) invite(c, user, stored);
            }
            return careTeam(c, user);
        });
        route("DELETE", "delete-caregiver", c -> {
            JsonObject user = c.user();
            member(user, Json.str(c.body, "careGiverId"));
            Store.coll(user, "caregivers").remove(Json.str(c.body, "careGiverId"));
            return Json.ok();
        });
        route("GET", "caregiver-invitation", c -> {
            for (Map.Entry<String, JsonElement> u : c.store.users().entrySet()) {
                JsonObject member = Store.coll(u.getValue().getAsJsonObject(), "caregivers").getAsJsonObject(String.valueOf(c.q("id")));
                if (member != null) {
                    member.addProperty("status", "ACCEPTED");
                    c.store.save();
                    return Raw.text("Invitation accepted. You will receive the reports that are shared with you.");
                }
            }
            throw new Fail(404, "NOT_FOUND", "Unknown invitation");
        });
        route("POST", "send-caregiver-report", ReportApi::careTeamReport);
        route("GET", "insight", ReportApi::latestInsights);
        route("GET", "historical-insights", ReportApi::historicalInsights);
        route("GET", "rpm-bp-avg", c -> {
            List<JsonObject> bp = SyncApi.readings(c.user(), "bp", c.qLong("fromDate", 0), c.qLong("toDate", Long.MAX_VALUE));
            JsonArray data = new JsonArray();
            if (!bp.isEmpty()) data.add(Json.of("dailySysAverage", avg(bp, "systolic"), "dailyDiaAverage", avg(bp, "diastolic")));
            return Json.ok("data", data);
        });
    }

    private static Object shareReading(Call c) throws Fail {
        JsonObject user = c.user();
        Map<String, List<List<String>>> sections = sections(user, strings(c.body, "type"), strings(c.body, "deviceLocalNames"),
                Json.lng(c.body, "fromDate", 0), Json.lng(c.body, "toDate", Long.MAX_VALUE), tz(Json.str(c.body, "timeZone")));
        String fileType = String.valueOf(Json.str(c.body, "fileType"));
        byte[] file;
        String type;
        if (fileType.equals("csv")) {
            file = Docs.csv(sections);
            type = "text/csv";
        } else if (fileType.equals("xls")) {
            file = Docs.xlsx(sections);
            type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        } else {
            List<String> lines = new ArrayList<>(Docs.lines(sections));
            if (!Json.isEmpty(Json.str(c.body, "notes"))) lines.add(0, "Notes: " + Json.str(c.body, "notes"));
            file = Docs.pdf("Readings of " + name(user), lines);
            type = "application/pdf";
        }
        String url = c.url(c.store.putFile(file, type));
        if (!Json.isEmpty(Json.str(c.body, "sendTo"))) {
            c.store.mail(Json.str(c.body, "sendTo"), name(user) + " shared readings with you",
                    "Download: " + url + (Json.isEmpty(Json.str(c.body, "notes")) ? "" : "\nNotes: " + Json.str(c.body, "notes")));
        }
        return Json.ok("reportUrl", url);
    }

    private static Object premiumReport(Call c) throws Fail {
        JsonObject user = c.user();
        long from = Json.lng(c.body, "fromDate", 0);
        long to = Json.lng(c.body, "toDate", Long.MAX_VALUE);
        int tz = tz(Json.str(c.body, "timeZone"));
        Map<String, List<List<String>>> sections = sections(user, List.of(), List.of(), from, to, tz);
        List<String> lines = new ArrayList<>();
        lines.add("Period: " + date(from, tz) + " to " + date(to, tz));
        lines.add("");
        lines.add("Summary");
        for (String kind : sections.keySet()) lines.add(summary(kindOf(kind), SyncApi.readings(user, kindOf(kind), from, to)));
        JsonObject questionnaire = Json.obj(user, "attributes").getAsJsonObject("questionnaire");
        if (questionnaire != null) {
            lines.add("");
            lines.add("Health history");
            for (Map.Entry<String, JsonElement> e : questionnaire.entrySet()) lines.add(e.getKey() + ": " + e.getValue());
        }
        if (!Json.isEmpty(Json.str(c.body, "notes"))) lines.add("Notes: " + Json.str(c.body, "notes"));
        lines.addAll(Docs.lines(sections));
        String url = c.url(c.store.putFile(Docs.pdf("Health report of " + name(user), lines), "application/pdf"));
        JsonObject report = Json.of("reportId", Store.randomId(8), "fromDate", from, "toDate", to, "reportUrl", url,
                "createdDate", System.currentTimeMillis(), "timeZone", Json.str(c.body, "timeZone"));
        Json.arr(user, "_reports").add(report);
        if (Json.lng(c.body, "sendMail", 0) == 1 && !Json.isEmpty(Json.str(c.body, "sendTo"))) {
            c.store.mail(Json.str(c.body, "sendTo"), "Health report of " + name(user), "Download: " + url);
        }
        return Json.ok("data", report);
    }

    private static Object careTeamReport(Call c) throws Fail {
        JsonObject user = c.user();
        List<String> types = new ArrayList<>();
        for (JsonObject info : Json.objects(c.body, "shareInfo")) if (Json.lng(info, "enabled", 0) == 1) types.add(Json.str(info, "type"));
        int tz = tz(Json.str(c.body, "timeZone"));
        Map<String, List<List<String>>> sections = sections(user, types, List.of(),
                Json.lng(c.body, "fromDate", 0), Json.lng(c.body, "toDate", Long.MAX_VALUE), tz);
        List<JsonObject> recipients = new ArrayList<>();
        for (JsonObject ref : Json.objects(c.body, "careGivers")) {
            JsonObject member = member(user, Json.str(ref, "careGiverId"));
            if ("ACCEPTED".equals(Json.str(member, "status"))) recipients.add(member);
        }
        if (recipients.isEmpty()) throw new Fail("INVALID_PARAMETER", "No care team member has accepted the invitation yet");
        String url = c.url(c.store.putFile(Docs.pdf("Readings of " + name(user), Docs.lines(sections)), "application/pdf"));
        for (JsonObject member : recipients) {
            c.store.mail(Json.str(member, "careGiverEmail"), name(user) + " shared readings with you", "Download: " + url);
        }
        return careTeam(c, user);
    }

    private static JsonObject careTeam(Call c, JsonObject user) {
        List<JsonObject> members = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : Store.coll(user, "caregivers").entrySet()) members.add(e.getValue().getAsJsonObject());
        return Json.ok("data", Json.of("careGiver", Json.array(members), "supportedFeatures", c.store.settings.get("careTeamFeatures")));
    }

    private static JsonObject member(JsonObject user, String id) throws Fail {
        JsonObject member = Store.coll(user, "caregivers").getAsJsonObject(String.valueOf(id));
        if (member == null) throw new Fail("INVALID_PARAMETER", "No such care team member");
        return member;
    }

    private static void invite(Call c, JsonObject user, JsonObject member) {
        member.addProperty("status", "PENDING");
        c.store.mail(Json.str(member, "careGiverEmail"), name(user) + " invites you to the care team",
                "Open " + c.base + "caregiver-invitation?id=" + Json.str(member, "careGiverId") + " to accept.");
    }

    /** The report sections with readings in [from, to]; no readings at all is the NO_READINGS error. */
    private static Map<String, List<List<String>>> sections(JsonObject user, List<String> types, List<String> devices,
                                                            long from, long to, int tz) throws Fail {
        Map<String, List<List<String>>> sections = new LinkedHashMap<>();
        for (String[] table : TABLES) {
            if (!types.isEmpty() && !types.contains(table[0])) continue;
            List<List<String>> rows = new ArrayList<>();
            List<String> header = new ArrayList<>();
            for (int i = 2; i < table.length; i++) header.add(table[i].split(":")[0]);
            rows.add(header);
            for (JsonObject r : SyncApi.readings(user, table[0], from, to)) {
                if (!devices.isEmpty() && !devices.contains(Json.str(r, "deviceLocalName"))) continue;
                List<String> row = new ArrayList<>();
                for (int i = 2; i < table.length; i++) {
                    String[] col = table[i].split(":");
                    row.add(col.length > 2 ? date(Json.lng(r, col[1], 0), tz) : Json.str(r, col[1]));
                }
                rows.add(row);
            }
            if (rows.size() > 1) sections.put(table[1], rows);
        }
        if (sections.isEmpty()) throw new Fail("NO_READINGS", "There are no readings in the selected period");
        return sections;
    }

    private static String kindOf(String title) {
        for (String[] table : TABLES) if (table[1].equals(title)) return table[0];
        return title;
    }

    private static String summary(String kind, List<JsonObject> rs) {
        switch (kind) {
            case "bp":
                return String.format("Blood pressure: %d readings, average %.0f/%.0f mmHg, pulse %.0f bpm, highest %.0f/%.0f mmHg",
                        rs.size(), avg(rs, "systolic"), avg(rs, "diastolic"), avg(rs, "pulse"), max(rs, "systolic"), max(rs, "diastolic"));
            case "weight":
                return String.format("Weight: %d readings, from %.1f kg to %.1f kg", rs.size(),
                        Json.dbl(rs.get(0), "weight", 0), Json.dbl(rs.get(rs.size() - 1), "weight", 0));
            case "activity":
                return String.format("Activity: %d days, average %.0f steps", rs.size(), avg(rs, "steps.total"));
            case "sleep":
                return String.format("Sleep: %d nights, average %.0f min", rs.size(), avg(rs, "sleepDuration"));
            case "temperature":
                return String.format("Temperature: %d readings, average %.1f C", rs.size(), avg(rs, "temperatureInCelsius"));
            default:
                return String.format("Blood oxygen: %d readings, average %.0f %%", rs.size(), avg(rs, "oxygenLevel"));
        }
    }

    /** Insights of the last seven days (today and the six before); unread when they differ from the ones answered before. */
    private static Object latestInsights(Call c) throws Fail {
        JsonObject user = c.user();
        long now = System.currentTimeMillis();
        ZoneOffset offset = ZoneOffset.ofTotalSeconds(tz(Json.str(user, "userTimeZone")));
        long from = Instant.ofEpochMilli(now).atOffset(offset).toLocalDate().minusDays(6).atStartOfDay().toInstant(offset).toEpochMilli();
        JsonArray insights = insights(user, from, now, "weekly");
        boolean seen = insights.toString().equals(Json.str(user, "_insightsSeen"));
        user.addProperty("_insightsSeen", insights.toString());
        c.store.save();
        return Json.ok("data", Json.of("readStatus", seen, "createdDate", now, "modifiedDate", now, "insights", insights));
    }

    /** Insights per day, week (frequency "weekly") or month ("monthly"), as the app asks them, between fromDate and toDate. */
    private static Object historicalInsights(Call c) throws Fail {
        JsonObject user = c.user();
        int tz = tz(Json.str(user, "userTimeZone"));
        long first = Long.MAX_VALUE;
        for (SyncApi.Kind kind : SyncApi.KINDS) {
            for (JsonObject r : SyncApi.live(user, kind)) first = Math.min(first, Json.lng(r, kind.date, Long.MAX_VALUE));
        }
        long to = Math.min(c.qLong("toDate", System.currentTimeMillis()), System.currentTimeMillis());
        String frequency = String.valueOf(c.q("frequency"));
        String name = frequency.equals("weekly") || frequency.equals("monthly") ? frequency : "daily";
        ZoneOffset offset = ZoneOffset.ofTotalSeconds(tz);
        LocalDate day = Instant.ofEpochMilli(Math.max(c.qLong("fromDate", 0), first == Long.MAX_VALUE ? to : first)).atOffset(offset).toLocalDate();
        if (name.equals("monthly")) day = day.withDayOfMonth(1);
        JsonArray data = new JsonArray();
        while (day.atStartOfDay().toInstant(offset).toEpochMilli() <= to) {
            LocalDate next = name.equals("weekly") ? day.plusWeeks(1) : name.equals("monthly") ? day.plusMonths(1) : day.plusDays(1);
            long start = day.atStartOfDay().toInstant(offset).toEpochMilli();
            long end = Math.min(to, next.atStartOfDay().toInstant(offset).toEpochMilli() - 1);
            JsonArray insights = insights(user, start, end, name);
            if (insights.size() > 0) {
                data.add(Json.of("readStatus", true, "createdDate", start, "modifiedDate", end, "insights", insights));
            }
            day = next;
        }
        return Json.ok("data", data);
    }

    private static JsonArray insights(JsonObject user, long from, long to, String frequency) {
        JsonArray list = new JsonArray();
        List<JsonObject> bp = SyncApi.readings(user, "bp", from, to);
        if (!bp.isEmpty()) {
            double sys = avg(bp, "systolic");
            double dia = avg(bp, "diastolic");
            String range = sys < 120 && dia < 80 ? "in the normal range" : sys < 130 && dia < 80 ? "elevated" : "high";
            list.add(insight("bp", 1, from, frequency, "Blood pressure", String.format(
                    "Your average blood pressure was %.0f/%.0f mmHg over %d readings, which is %s.", sys, dia, bp.size(), range)));
        }
        List<JsonObject> weight = SyncApi.readings(user, "weight", from, to);
        if (!weight.isEmpty()) {
            double a = Json.dbl(weight.get(0), "weight", 0);
            double b = Json.dbl(weight.get(weight.size() - 1), "weight", 0);
            list.add(insight("weight", 2, from, frequency, "Weight", weight.size() == 1 ? String.format("Your weight was %.1f kg.", b)
                    : String.format("Your weight changed by %+.1f kg, from %.1f kg to %.1f kg.", b - a, a, b)));
        }
        List<JsonObject> activity = SyncApi.readings(user, "activity", from, to);
        if (!activity.isEmpty()) {
            list.add(insight("activity", 3, from, frequency, "Activity",
                    String.format("You walked %.0f steps a day on average.", avg(activity, "steps.total"))));
        }
        List<JsonObject> sleep = SyncApi.readings(user, "sleep", from, to);
        if (!sleep.isEmpty()) {
            long minutes = Math.round(avg(sleep, "sleepDuration"));
            list.add(insight("sleep", 4, from, frequency, "Sleep",
                    String.format("You slept %d h %d min a night on average.", minutes / 60, minutes % 60)));
        }
        return list;
    }

    private static JsonObject insight(String type, int code, long from, String frequency, String title, String message) {
        return Json.of("messageId", type + "-" + frequency + "-" + from, "title", title, "message", message,
                "type", type, "typeCode", code, "frequency", frequency);
    }

    static double avg(List<JsonObject> rs, String field) {
        double sum = 0;
        int n = 0;
        for (JsonObject r : rs) {
            double v = Json.dbl(r, field, Double.NaN);
            if (!Double.isNaN(v)) {
                sum += v;
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    private static double max(List<JsonObject> rs, String field) {
        double m = 0;
        for (JsonObject r : rs) m = Math.max(m, Json.dbl(r, field, 0));
        return m;
    }

    private static List<String> strings(JsonObject body, String field) {
        Set<String> values = new LinkedHashSet<>();
        JsonElement e = body.get(field);
        if (e != null && e.isJsonArray()) for (JsonElement v : e.getAsJsonArray()) if (!v.isJsonNull()) values.add(v.getAsString());
        return new ArrayList<>(values);
    }

    /** A time-zone offset in seconds ("32400"), kept within the valid range. */
    static int tz(String seconds) {
        long s = Json.toLong(seconds, 0);
        return (int) Math.max(-64_800, Math.min(64_800, s));
    }

    private static String date(long millis, int tz) {
        return Instant.ofEpochMilli(millis).atOffset(ZoneOffset.ofTotalSeconds(tz)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static String name(JsonObject user) {
        String name = Json.str(user, "attributes.name");
        return Json.isEmpty(name) ? Json.str(user, "emailAddress") : name;
    }

    private ReportApi() {
    }
}
