/*
 * Stand-in for the app's cloud server: rewards. Points are worked out from the stored readings
 * with the rules of the settings file (points for each day a category reaches its required
 * count, one-time points for milestones); redeemed points are kept and taken off the balance.
 */
package stubs.server;

import static stubs.server.CloudServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import stubs.server.CloudServer.Call;
import stubs.server.CloudServer.Fail;

final class RewardsApi {

    static void register() {
        route("GET", "rewards-balance", c -> Json.ok("data", balance(c, c.user())));
        route("GET", "rewards-history", RewardsApi::history);
        route("GET", "rewards-redemption-history", c -> {
            long from = c.qLong("dateFrom", 0);
            long to = c.qLong("dateTo", Long.MAX_VALUE);
            JsonArray list = new JsonArray();
            for (JsonObject r : Json.objects(c.user(), "_redemptions")) {
                if (Json.lng(r, "date", 0) >= from && Json.lng(r, "date", 0) <= to) list.add(r);
            }
            return Json.ok("data", Json.of("redemptionList", list));
        });
        route("POST", "rewards-gc-generate", RewardsApi::redeem);
        route("GET", "rewards-onboarding", c -> {
            c.user();
            JsonObject rules = rules(c);
            JsonObject data = Json.obj(rules, "intro").deepCopy();
            data.addProperty("app", c.q("app"));
            data.add("rewards", Json.of("country", Json.str(rules, "country"), "currency", Json.str(rules, "currency"),
                    "cashValue", Json.lng(rules, "cashValue", 0), "points", Json.lng(rules, "points", 0)));
            return Json.ok("data", data);
        });
    }

    private static JsonObject rules(Call c) {
        return Json.obj(c.store.settings, "rewards");
    }

    /** Measurements per local day and category: day start to category to count. */
    private static TreeMap<Long, Map<String, Integer>> counts(Call c, JsonObject user, long from, long to, ZoneOffset tz) {
        TreeMap<Long, Map<String, Integer>> days = new TreeMap<>();
        for (String category : Json.obj(rules(c), "daily").keySet()) {
            SyncApi.Kind kind = SyncApi.kind(category);
            for (JsonObject r : SyncApi.readings(user, category, from, to)) {
                if (category.equals("medicationTrack") && !"consumed".equals(Json.str(r, "status"))) continue;
                long day = Instant.ofEpochMilli(Json.lng(r, kind.date, 0)).atOffset(tz).toLocalDate().atStartOfDay().toInstant(tz).toEpochMilli();
                days.computeIfAbsent(day, d -> new TreeMap<>()).merge(category, 1, Integer::sum);
            }
        }
        return days;
    }

    /** One day's rewards map and total: a category earns its points once its required count is reached. */
    private static JsonObject day(Call c, long date, Map<String, Integer> counts, int tzSeconds) {
        JsonObject map = new JsonObject();
        long total = 0;
        long max = 0;
        for (Map.Entry<String, JsonElement> rule : Json.obj(rules(c), "daily").entrySet()) {
            JsonObject r = rule.getValue().getAsJsonObject();
            int count = counts.getOrDefault(rule.getKey(), 0);
            long points = count >= Json.lng(r, "required", 1) ? Json.lng(r, "points", 0) : 0;
            map.add(rule.getKey(), Json.of("measurementCount", count, "measurementRequiredCount", Json.lng(r, "required", 1),
                    "pointsEarned", points, "maxPoints", Json.lng(r, "points", 0)));
            total += points;
            max += Json.lng(r, "points", 0);
        }
        return Json.of("date", date, "totalPointsEarned", total, "rewardsMap", map, "timeZone", String.valueOf(tzSeconds),
                "dailyMaxPoints", max);
    }

    /** Milestones reached, each worth its points once. */
    private static JsonObject oneTime(Call c, JsonObject user) {
        JsonObject attributes = AccountApi.detail(c, user).getAsJsonObject("attributes");
        boolean smartCap = false;
        for (JsonObject m : SyncApi.live(user, SyncApi.kind("medication"))) smartCap |= !Json.isEmpty(Json.str(m, "smartCapId"));
        Map<String, Boolean> reached = Map.of(
                "newUser", true,
                "bpReading", !SyncApi.live(user, SyncApi.kind("bp")).isEmpty(),
                "weightReading", !SyncApi.live(user, SyncApi.kind("weight")).isEmpty(),
                "bpDevicePairing", Store.coll(user, "devices").size() > 0,
                "dosesmartCapPairing", smartCap,
                "premiumReportQuestions", attributes.has("questionnaire"),
                "generatedPremiumReport", !Json.objects(user, "_reports").isEmpty(),
                "weightGoal", !Json.isEmpty(Json.str(attributes, "goals.weight")),
                "activityGoal", !Json.isEmpty(Json.str(attributes, "goals.steps")),
                "subscriptionPayment", "subscribed".equals(Json.str(attributes, "subscription.subscriptionStatus")));
        JsonObject map = new JsonObject();
        long total = 0;
        long max = 0;
        int order = 0;
        for (Map.Entry<String, JsonElement> rule : Json.obj(rules(c), "oneTime").entrySet()) {
            long points = rule.getValue().getAsLong();
            long earned = reached.getOrDefault(rule.getKey(), false) ? points : 0;
            map.add(rule.getKey(), Json.of("pointsEarned", earned, "category", rule.getKey(), "maxPoints", points, "sortOrder", order++));
            total += earned;
            max += points;
        }
        return Json.of("rewardsMap", map, "modifiedDate", System.currentTimeMillis(), "totalPointsEarned", total, "oneTimeMaxPoints", max);
    }

    private static JsonObject balance(Call c, JsonObject user) {
        long earned = Json.lng(oneTime(c, user), "totalPointsEarned", 0);
        for (Map.Entry<Long, Map<String, Integer>> d : counts(c, user, Long.MIN_VALUE, Long.MAX_VALUE, ZoneOffset.UTC).entrySet()) {
            earned += Json.lng(day(c, d.getKey(), d.getValue(), 0), "totalPointsEarned", 0);
        }
        for (JsonObject r : Json.objects(user, "_redemptions")) earned -= Json.lng(r, "totalRewardsRedeemed", 0);
        JsonObject rules = rules(c);
        return Json.of("modifiedDate", System.currentTimeMillis(), "balance", earned, "rewardsCalculation", Json.of(
                "currency", Json.str(rules, "currency"), "cashValue", Json.lng(rules, "cashValue", 0), "points", Json.lng(rules, "points", 0)));
    }

    private static Object history(Call c) throws Fail {
        JsonObject user = c.user();
        int tzSeconds = ReportApi.tz(c.q("timeZone"));
        ZoneOffset tz = ZoneOffset.ofTotalSeconds(tzSeconds);
        TreeMap<Long, Map<String, Integer>> days = counts(c, user, c.qLong("dateFrom", 0), c.qLong("dateTo", Long.MAX_VALUE), tz);
        JsonArray daily = new JsonArray();
        TreeMap<LocalDate, List<JsonObject>> months = new TreeMap<>();
        for (Map.Entry<Long, Map<String, Integer>> d : days.descendingMap().entrySet()) {
            JsonObject item = day(c, d.getKey(), d.getValue(), tzSeconds);
            daily.add(item);
            LocalDate date = Instant.ofEpochMilli(d.getKey()).atOffset(tz).toLocalDate();
            months.computeIfAbsent(date.withDayOfMonth(1), m -> new ArrayList<>()).add(item);
        }
        JsonArray monthly = new JsonArray();
        for (Map.Entry<LocalDate, List<JsonObject>> m : months.descendingMap().entrySet()) {
            monthly.add(month(m.getKey(), m.getValue(), tz, tzSeconds));
        }
        JsonArray oneTime = new JsonArray();
        oneTime.add(oneTime(c, user));
        return Json.ok("data", Json.of("app", c.q("app"), "userID", Json.str(user, "userID"),
                "rewardsDaily", c.qLong("daily", 1) == 1 ? daily : new JsonArray(),
                "rewardsMonthly", c.qLong("monthly", 1) == 1 ? monthly : new JsonArray(),
                "rewardsOneTime", c.qLong("oneTime", 1) == 1 ? oneTime : new JsonArray()));
    }

    /** A month: the sums of its days, with the weeks (from Monday) that it holds. */
    private static JsonObject month(LocalDate start, List<JsonObject> days, ZoneOffset tz, int tzSeconds) {
        int length = start.lengthOfMonth();
        long dailyMax = Json.lng(days.get(0), "dailyMaxPoints", 0);
        TreeMap<LocalDate, JsonObject> weeks = new TreeMap<>();
        JsonObject map = new JsonObject();
        long total = 0;
        for (JsonObject d : days) {
            total += Json.lng(d, "totalPointsEarned", 0);
            add(map, d.getAsJsonObject("rewardsMap"));
            LocalDate monday = Instant.ofEpochMilli(Json.lng(d, "date", 0)).atOffset(tz).toLocalDate().with(DayOfWeek.MONDAY);
            JsonObject week = weeks.computeIfAbsent(monday, w -> Json.of("date", w.atStartOfDay().toInstant(tz).toEpochMilli(),
                    "totalPointsEarned", 0, "rewardsMap", new JsonObject(), "WeeklyMaxPoints", dailyMax * 7, "timeZone", tzSeconds));
            week.addProperty("totalPointsEarned", Json.lng(week, "totalPointsEarned", 0) + Json.lng(d, "totalPointsEarned", 0));
            week.addProperty("modifiedDate", System.currentTimeMillis());
            add(week.getAsJsonObject("rewardsMap"), d.getAsJsonObject("rewardsMap"));
        }
        for (Map.Entry<String, JsonElement> e : map.entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            p.addProperty("maxPoints", Json.lng(days.get(0), "rewardsMap." + e.getKey() + ".maxPoints", 0) * length);
            p.addProperty("measurementRequiredCount", Json.lng(days.get(0), "rewardsMap." + e.getKey() + ".measurementRequiredCount", 0) * length);
        }
        return Json.of("date", start.atStartOfDay().toInstant(tz).toEpochMilli(), "totalPointsEarned", total, "rewardsMap", map,
                "timeZone", String.valueOf(tzSeconds), "monthlyMaxPoints", dailyMax * length, "totalMonthlyBonusMaxPoints", 0,
                "totalMonthlyBonusEarnedPoints", 0, "weeklyRewardsData", Json.array(new ArrayList<>(weeks.values())));
    }

    /** Adds a day's category counts and points into a running map. */
    private static void add(JsonObject into, JsonObject day) {
        for (Map.Entry<String, JsonElement> e : day.entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            JsonObject sum = Json.obj(into, e.getKey());
            for (String f : new String[] {"measurementCount", "pointsEarned", "measurementRequiredCount", "maxPoints"}) {
                sum.addProperty(f, Json.lng(sum, f, 0) + Json.lng(p, f, 0));
            }
        }
    }

    /** Redeems points for gift cards at the settings' rate, if the balance covers them. */
    private static Object redeem(Call c) throws Fail {
        JsonObject user = c.user();
        JsonObject rules = rules(c);
        long points = 0;
        double cash = 0;
        String currency = Json.str(rules, "currency");
        for (JsonObject card : Json.objects(c.body, "cards")) {
            long p = Json.lng(card, "points", 0);
            long value = Json.lng(card, "cash", 0);
            if (p <= 0 || p * Json.lng(rules, "cashValue", 0) != value * Json.lng(rules, "points", 0)) {
                throw new Fail("INVALID_PARAMETER", "A card's points do not match its value");
            }
            points += p;
            cash += value;
            if (!Json.isEmpty(Json.str(card, "currencyCode"))) currency = Json.str(card, "currencyCode");
        }
        if (points == 0) throw new Fail("REQUIRED_PARAMETER", "No cards to redeem");
        if (points > Json.lng(balance(c, user), "balance", 0)) throw new Fail("INVALID_PARAMETER", "Not enough points");
        Json.arr(user, "_redemptions").add(Json.of("date", Json.lng(c.body, "date", System.currentTimeMillis()),
                "cashValue", cash, "unit", currency, "totalRewardsRedeemed", points));
        c.store.mail(Json.str(user, "emailAddress"), "Your gift card", String.format("Gift card worth %.2f %s, code %s",
                cash, currency, Store.randomId(8).toUpperCase()));
        return Json.ok();
    }

    private RewardsApi() {
    }
}
