/*
 * Stand-in for the app's cloud server: accounts and settings. Sign-up, e-mail check and
 * verification, login and token refresh, password reset, the user profile (get, save, delete,
 * photo, push token, devices), init-user, codes, store transactions, remote-monitoring enrolment,
 * the partner health-record token, and the static settings (force-update, FAQ, static contents,
 * medicine list, videos) read from the settings file.
 */
package stubs.server;

import static stubs.server.CloudServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import stubs.server.CloudServer.Call;
import stubs.server.CloudServer.Fail;
import stubs.server.CloudServer.Raw;

/**
 * Registers one handler per method and path with CloudServer.route; each handler reads the request
 * through a Call (JSON body, query parameters, the store and the signed-in user) and answers with
 * a Json.ok object or Raw content, or rejects it by throwing Fail with an error code and message.
 * Users are JSON objects in the store. Sign-up hashes the password and, when the settings require
 * verification, mails a one-time code. verify-email and reset-password find the user by that code
 * and then remove it, so a link works once. Login refuses unconfirmed users, and a refresh token
 * stands in for the password. Other routes change the user's attributes or answer from the
 * settings.
 */
final class AccountApi {

    static void register() {
        route("POST", "check-email-availability", c -> {
            if (c.store.userByEmail(required(c.body, "emailAddress")) != null) {
                throw new Fail("USER_ALREADY_EXISTS", "An account with this e-mail address exists");
            }
            return Json.ok();
        });
        route("POST", "signup", AccountApi::signUp);
        route("POST", "resend-verification", c -> {
            JsonObject user = c.store.userByEmail(required(c.body, "emailAddress"));
            if (user == null) throw new Fail("USER_NOT_FOUND", "No account with this e-mail address");
            if (!Store.passwordMatches(user, Json.str(c.body, "password"))) {
                throw new Fail("INVALID_GRANT", "Incorrect e-mail address or password");
            }
            if (!user.get("_confirmed").getAsBoolean()) sendVerification(c, user);
            return Json.ok();
        });
        route("GET", "verify-email", c -> {
            JsonObject user = byCode(c, "_verifyCode", c.q("code"));
            user.addProperty("_confirmed", true);
            user.remove("_verifyCode");
            c.store.save();
            return Raw.text("E-mail address verified. You can sign in now.");
        });
        route("POST", "login", AccountApi::login);
        route("POST", "forgot-password", c -> {
            JsonObject user = c.store.userByEmail(required(c.body, "emailAddress"));
            if (user == null) throw new Fail("USER_NOT_FOUND", "No account with this e-mail address");
            String code = Store.randomId(16);
            user.addProperty("_resetCode", code);
            c.store.mail(Json.str(user, "emailAddress"), "Reset your password",
                    "Open " + c.base + "reset-password?code=" + code + "&password=<new password> to set a new password.");
            return Json.ok();
        });
        route("GET", "reset-password", c -> {
            String password = c.q("password");
            if (Json.isEmpty(password)) throw new Fail(400, "REQUIRED_PARAMETER", "password is required");
            JsonObject user = byCode(c, "_resetCode", c.q("code"));
            user.addProperty("_password", Store.hash(Store.randomId(8), password));
            user.remove("_resetCode");
            c.store.dropTokens(Json.str(user, "userID"));
            c.store.save();
            return Raw.text("Password changed. You can sign in now.");
        });
        route("GET", "init-user", AccountApi::initUser);
        route("GET", "user", c -> Json.ok("data", detail(c, c.user())));
        route("POST", "user", AccountApi::saveUser);
        route("DELETE", "user", c -> {
            JsonObject user = c.user();
            c.store.deleteFileAt(Json.str(user, "attributes.profilePicture"));
            c.store.users().remove(Json.str(user, "userID"));
            c.store.dropTokens(Json.str(user, "userID"));
            return Json.ok();
        });
        route("DELETE", "cloud-user-data", c -> {
            JsonObject user = c.user();
            for (SyncApi.Kind kind : SyncApi.KINDS) Store.coll(user, kind.name).entrySet().clear();
            return Json.ok("data", detail(c, user));
        });
        route("POST", "user/profile-image", c -> {
            JsonObject user = c.user();
            JsonObject attributes = Json.obj(user, "attributes");
            c.store.deleteFileAt(Json.str(attributes, "profilePicture"));
            attributes.addProperty("profilePicture", c.url(c.store.putBase64(required(c.body, "profileImage"))));
            return Json.ok();
        });
        route("DELETE", "user/profile-image", c -> {
            JsonObject attributes = Json.obj(c.user(), "attributes");
            c.store.deleteFileAt(Json.str(attributes, "profilePicture"));
            attributes.remove("profilePicture");
            return Json.ok();
        });
        route("POST", "push-token", c -> {
            JsonObject attributes = Json.obj(c.user(), "attributes");
            JsonObject token = c.body.getAsJsonObject("pushToken");
            if ("delete".equalsIgnoreCase(Json.str(c.body, "action"))) {
                if (token != null && String.valueOf(Json.str(token, "token")).equals(Json.str(attributes, "pushToken.token"))) {
                    attributes.remove("pushToken");
                }
            } else if (token != null) {
                attributes.add("pushToken", token);
            }
            return Json.ok();
        });
        route("POST", "user-device", c -> {
            JsonObject devices = Store.coll(c.user(), "devices");
            String key = required(c.body, "deviceLocalName") + "_" + Json.lng(c.body, "userNumberInDevice", 1);
            JsonObject old = devices.getAsJsonObject(key);
            long now = System.currentTimeMillis();
            devices.add(key, Json.of("deviceLocalName_userNumberInDevice", key,
                    "createdDate", old == null ? now : Json.lng(old, "createdDate", now), "modifiedDate", now, "attributes", c.body));
            return Json.ok();
        });
        route("POST", "validateCode", c -> {
            c.user();
            if (!listed(c.store.settings, "deviceCodes." + Json.str(c.body, "deviceType"), Json.str(c.body, "code"))) {
                throw new Fail("INVALID_PARAMETER", "The code is not valid");
            }
            return Json.ok();
        });
        route("POST", "transaction/upload", AccountApi::uploadTransaction);
        route("POST", "app-statistics", c -> {
            Json.arr(c.user(), "_statistics").add(c.body);
            return Json.ok();
        });
        route("GET", "rpm-vital-sight-onboarding", c -> {
            c.user();
            return Json.ok("data", c.store.settings.get("vitalSight"));
        });
        route("POST", "validate-access-key", c -> {
            JsonObject user = c.user();
            String key = required(c.body, "accessKeyId");
            JsonElement types = Json.obj(c.store.settings, "rpmAccessKeys").get(key);
            if (types == null) throw new Fail("INVALID_PARAMETER", "The access key is not valid");
            JsonObject attributes = Json.obj(user, "attributes");
            attributes.addProperty("rpmUser", 1);
            attributes.addProperty("vsOnboarding", 1);
            user.addProperty("_rpmAccessKey", key);
            return Json.ok("deviceType", types);
        });
        route("POST", "rpm-withdraw-user", c -> {
            JsonObject user = c.user();
            JsonObject attributes = Json.obj(user, "attributes");
            attributes.addProperty("rpmUser", 0);
            attributes.addProperty("vsOnboarding", 0);
            user.remove("_rpmAccessKey");
            return Json.ok();
        });
        route("GET", "rpm-get-device-list", c -> {
            JsonElement types = Json.obj(c.store.settings, "rpmAccessKeys").get(String.valueOf(Json.str(c.user(), "_rpmAccessKey")));
            return Json.ok("deviceType", types == null ? new JsonArray() : types);
        });
        route("GET", "force-update", c -> Json.ok("data", c.store.settings.get("forceUpdate")));
        route("GET", "faq", c -> {
            JsonObject faq = pick(c.store.settings, "faq", c.q("locale"), c.q("region"));
            return Json.ok("data", faq.get("data"), "faqUrl", faq.get("faqUrl"));
        });
        route("POST", "feature-idea", c -> {
            Json.arr(c.user(), "featureIdeas").add(c.body);
            c.store.save();
            return Json.ok();
        });
        route("GET", "shop-products", c -> Json.ok("data", c.store.settings.get("shopProducts")));
        route("GET", "static-contents", c -> Json.ok("data", pick(c.store.settings, "staticContents", c.q("type"), c.q("locale"))));
        route("GET", "download-medicine-list", c -> {
            c.user();
            return Json.ok("data", CloudServer.GSON.toJson(c.store.settings.get("medicines")));
        });
        route("GET", "youtube/playlistItems", AccountApi::videos);
        route("GET", "pkb/apiAuthorize.action", c -> {
            String code = Store.randomId(12);
            Json.obj(c.store.db, "pkbCodes").addProperty(code, String.valueOf(c.q("client_id")));
            c.store.save();
            String state = c.q("state") == null ? "" : "&state=" + URLEncoder.encode(c.q("state"), StandardCharsets.UTF_8);
            return new Raw(302, "text/plain", new byte[0], c.q("redirect_uri") + "?code=" + code + state);
        });
        route("POST", "pkb/apiToken.action", c -> {
            JsonElement client = Json.obj(c.store.db, "pkbCodes").remove(String.valueOf(c.q("code")));
            if (client == null || !client.getAsString().equals(String.valueOf(c.q("client_id")))) {
                throw new Fail(400, "INVALID_GRANT", "Unknown or used authorization code");
            }
            return Json.ok("access_token", Store.randomId(20), "token_type", "Bearer", "expires_in", 3600,
                    "refresh_token", Store.randomId(20), "scope", "PATIENT");
        });
        route("POST", "address-verification", c -> {
            c.user();
            JsonObject a = c.body.getAsJsonObject("address");
            if (a == null || Json.isEmpty(Json.str(a, "addresLine1")) || Json.isEmpty(Json.str(a, "city"))
                    || Json.isEmpty(Json.str(a, "zip"))) {
                throw new Fail("INVALID_PARAMETER", "Street, city and ZIP code are required");
            }
            JsonArray lines = new JsonArray();
            for (String f : new String[] {"addresLine1", "addressLine2"}) {
                if (!Json.isEmpty(Json.str(a, f))) lines.add(Json.str(a, f).trim().toUpperCase());
            }
            String[] zip = Json.str(a, "zip").trim().split("-", 2);
            JsonObject format = Json.of("AddressLine", lines, "PoliticalDivision2", Json.str(a, "city").trim().toUpperCase(),
                    "PoliticalDivision1", upper(Json.str(a, "state")), "PostcodePrimaryLow", zip[0],
                    "PostcodeExtendedLow", zip.length > 1 ? zip[1] : null, "CountryCode", upper(Json.str(a, "countryCode")));
            JsonArray candidates = new JsonArray();
            candidates.add(Json.of("AddressKeyFormat", format));
            return Json.ok("data", Json.of("candidate", candidates));
        });
        route("POST", "place-order", c -> {
            JsonObject user = c.user();
            if (c.body.getAsJsonObject("address") == null || Json.isEmpty(Json.str(c.body, "name"))) {
                throw new Fail("REQUIRED_PARAMETER", "Name and address are required");
            }
            JsonObject order = c.body.deepCopy();
            order.addProperty("orderId", Store.randomId(6));
            order.addProperty("date", System.currentTimeMillis());
            Json.arr(user, "_orders").add(order);
            c.store.mail(Json.str(user, "emailAddress"), "Order " + Json.str(order, "orderId") + " received",
                    Json.lng(order, "qty", 1) + " x " + Json.str(order, "type") + " for " + Json.str(order, "name"));
            return Json.ok();
        });
        route("POST", "device-pair-email", c -> {
            JsonObject user = c.user();
            Json.arr(user, "_pairingInstructions").add(c.body);
            if (c.body.has("sendEmail") && c.body.get("sendEmail").getAsBoolean()) pairingMail(c, user);
            return Json.ok();
        });
        route("POST", "send-device-pair-email", c -> {
            pairingMail(c, c.user());
            return Json.ok();
        });
    }

    private static Object signUp(Call c) throws Fail {
        String email = required(c.body, "emailAddress").trim();
        String password = required(c.body, "password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("INVALID_PARAMETER", "Invalid e-mail address");
        if (c.store.userByEmail(email) != null) throw new Fail("USER_ALREADY_EXISTS", "An account with this e-mail address exists");
        String userId = java.util.UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        JsonObject attributes = c.body.deepCopy();
        attributes.remove("password");
        attributes.addProperty("userId", userId);
        attributes.addProperty("emailAddress", email);
        String app = Json.isEmpty(Json.str(c.body, "app")) ? "OCM" : Json.str(c.body, "app");
        JsonObject user = Json.of("userID", userId, "emailAddress", email, "app", app, "appOrigin", app, "appRoot", app,
                "optIn", Json.lng(c.body, "optIn", 0), "cloudOpt", Json.lng(c.body, "cloudOpt", 1),
                "userTimeZone", Json.str(c.body, "userTimeZone"), "accountStatus", 1, "createdDate", now,
                "modifiedDate", now, "optInLastSyncTime", now, "attributes", attributes,
                "_password", Store.hash(Store.randomId(8), password), "_clientId", Store.randomId(13),
                "_confirmed", !c.store.settings.get("requireEmailVerification").getAsBoolean());
        c.store.users().add(userId, user);
        if (!user.get("_confirmed").getAsBoolean()) sendVerification(c, user);
        return Json.ok();
    }

    private static void sendVerification(Call c, JsonObject user) {
        String code = Store.randomId(16);
        user.addProperty("_verifyCode", code);
        c.store.mail(Json.str(user, "emailAddress"), "Verify your e-mail address",
                "Open " + c.base + "verify-email?code=" + code + " to verify your account.");
    }

    private static JsonObject byCode(Call c, String field, String code) throws Fail {
        for (Map.Entry<String, JsonElement> e : c.store.users().entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            if (code != null && code.equals(Json.str(user, field))) return user;
        }
        throw new Fail(400, "INVALID_PARAMETER", "Unknown or used link");
    }

    /** Password login, or a refresh (the same request with refreshToken instead of password). */
    private static Object login(Call c) throws Fail {
        JsonObject user = c.store.userByEmail(required(c.body, "emailAddress"));
        String refresh = Json.str(c.body, "refreshToken");
        if (Json.isEmpty(Json.str(c.body, "password")) && !Json.isEmpty(refresh)) {
            JsonElement owner = Json.obj(c.store.db, "refreshTokens").get(refresh);
            if (user == null || owner == null || !owner.getAsString().equals(Json.str(user, "userID"))) {
                throw new Fail("INVALID_REFRESH_TOKEN", "The refresh token is not valid");
            }
            return c.store.issueTokens(user, refresh);
        }
        if (user == null) throw new Fail("USER_NOT_FOUND", "No account with this e-mail address");
        if (!Store.passwordMatches(user, Json.str(c.body, "password"))) {
            throw new Fail("INVALID_GRANT", "Incorrect e-mail address or password");
        }
        if (!user.get("_confirmed").getAsBoolean()) throw new Fail("USER_NOT_CONFIRMED", "Please verify your e-mail address first");
        return c.store.issueTokens(user, null);
    }

    private static Object initUser(Call c) throws Fail {
        JsonObject user = c.user();
        String[][] lists = {{"sleep", "sleep"}, {"bp", "bp"}, {"activity", "activity"}, {"activity_ext", "activity_ext"},
                {"weight", "weight"}, {"ekg", "ekg"}, {"temperature", "temperature"}, {"oxygen", "oxygen"}};
        JsonObject data = Json.of("user", detail(c, user));
        for (String[] l : lists) data.add(l[0], Json.array(SyncApi.live(user, SyncApi.kind(l[1]))));
        JsonArray devices = new JsonArray();
        for (Map.Entry<String, JsonElement> e : Store.coll(user, "devices").entrySet()) devices.add(e.getValue());
        data.add("deviceList", devices);
        return Json.ok("data", data);
    }

    /** The user as UserDetail reads it, with policy and subscription state worked out for today. */
    static JsonObject detail(Call c, JsonObject user) {
        JsonObject out = Json.visible(user);
        JsonObject attributes = Json.obj(out, "attributes");
        attributes.addProperty("userId", Json.str(user, "userID"));
        attributes.addProperty("emailAddress", Json.str(user, "emailAddress"));
        // A policy version the user has not accepted yet is listed with 0 and must be accepted.
        String version = Json.str(c.store.settings, "forceUpdate.policyVersion");
        String[][] policies = {{"policy", "forceAcceptPolicy"}, {"ccPolicy", "forceAcceptCcPolicy"}, {"ocPolicy", "forceAcceptOcPolicy"}};
        for (String[] p : policies) {
            if (Json.isEmpty(version) || !attributes.has(p[0]) || !attributes.get(p[0]).isJsonArray()) continue;
            JsonArray list = attributes.getAsJsonArray(p[0]);
            boolean listed = false;
            boolean accepted = false;
            for (JsonElement entry : list) {
                JsonElement v = entry.isJsonObject() ? entry.getAsJsonObject().get(version) : null;
                listed |= v != null;
                accepted |= v != null && v.getAsInt() == 1;
            }
            if (!listed) list.add(Json.of(version, 0));
            attributes.addProperty(p[1], !accepted);
        }
        JsonObject subscription = attributes.getAsJsonObject("subscription");
        // A user who never subscribed is offered the store products the server sells.
        if (subscription == null) attributes.add("subscription", Json.of("subscriptionStatus", "unsubscribed",
                "subscriptionDetails", Json.of("android", Json.of("subscriptionAvailable", c.store.settings.get("subscriptionProducts")))));
        if (subscription != null && Json.lng(subscription, "subscriptionEndDate", 0) < System.currentTimeMillis()) {
            subscription.addProperty("subscriptionStatus", "unsubscribed");
        }
        return out;
    }

    private static Object saveUser(Call c) throws Fail {
        JsonObject user = c.user();
        JsonObject attributes = Json.obj(user, "attributes");
        String email = Json.str(c.body, "emailAddress");
        if (!Json.isEmpty(email) && !email.trim().equalsIgnoreCase(Json.str(user, "emailAddress"))) {
            if (c.store.userByEmail(email) != null) throw new Fail("USER_ALREADY_EXISTS", "An account with this e-mail address exists");
            user.addProperty("emailAddress", email.trim());
        }
        for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
            if (!e.getKey().equals("userId") && !e.getValue().isJsonNull()) attributes.add(e.getKey(), e.getValue());
        }
        for (String mirrored : new String[] {"optIn", "cloudOpt", "userTimeZone"}) {
            if (c.body.has(mirrored)) user.add(mirrored, c.body.get(mirrored));
        }
        user.addProperty("modifiedDate", System.currentTimeMillis());
        return Json.ok();
    }

    /** A purchase counts only when the store knows its token (CloudServer.registerPurchase); otherwise it is unpaid. */
    private static Object uploadTransaction(Call c) throws Fail {
        JsonObject user = c.user();
        Json.arr(user, "_transactions").add(c.body);
        JsonObject purchase = Json.obj(c.store.db, "purchases").getAsJsonObject(String.valueOf(Json.str(c.body, "initReceiptEncoded")));
        boolean valid = purchase != null && Json.str(purchase, "productId").equals(Json.str(c.body, "productId"));
        // A receipt the store does not know is refused; the app then keeps the user as they were.
        if (!valid) throw new Fail("INVALID_RECEIPT", "The store does not know this purchase");
        long start = Json.lng(c.body, "transactionDate", System.currentTimeMillis());
        long end = Json.lng(purchase, "expiry", 0);
        String product = Json.str(purchase, "productId");
        String transaction = Json.str(c.body, "transactionId");
        // The subscriber may still change to any product the server sells.
        JsonArray available = c.store.settings.getAsJsonArray("subscriptionProducts").deepCopy();
        JsonArray packages = new JsonArray();
        packages.add(Json.of("subscribedDate", start, "packageName", product));
        JsonObject subscription = Json.of("subscriptionStatus", end > System.currentTimeMillis() ? "subscribed" : "unsubscribed",
                "subscriptionSource", "store", "paymentSource", "google", "platform", Json.str(c.body, "platform"),
                "subscriptionStartDate", start, "subscriptionEndDate", end,
                "subscriptionDetails", Json.of("android", Json.of("transactionDate", start, "transactionId", transaction,
                        "subscriptionAvailable", available)),
                "subscriptionTrackPackage", packages, "autoRenewStatus", true,
                "pendingRenewalInfo", Json.of("originalTransactionId", transaction, "productId", product,
                        "kind", "androidpublisher#subscriptionPurchase", "expiryTimeMillis", String.valueOf(end), "autoRenewStatus", true));
        Json.obj(user, "attributes").add("subscription", subscription);
        return Json.ok("subscription", subscription, "receiptValidationStatus", "valid");
    }

    private static Object videos(Call c) {
        JsonArray items = new JsonArray();
        int position = 0;
        for (JsonObject video : Json.objects(Json.obj(c.store.settings, "videos"), String.valueOf(c.q("playlistId")))) {
            String id = Json.str(video, "videoId");
            JsonObject thumbnails = video.has("thumbnail") ? Json.of("default", Json.of("url", Json.str(video, "thumbnail"))) : null;
            items.add(Json.of("kind", "youtube#playlistItem", "id", id, "snippet", Json.of("title", Json.str(video, "title"),
                    "description", Json.str(video, "description"), "playlistId", c.q("playlistId"), "position", position++,
                    "thumbnails", thumbnails, "resourceId", Json.of("kind", "youtube#video", "videoId", id))));
        }
        return Json.of("kind", "youtube#playlistItemListResponse", "items", items,
                "pageInfo", Json.of("totalResults", items.size(), "resultsPerPage", items.size()));
    }

    private static void pairingMail(Call c, JsonObject user) {
        c.store.mail(Json.str(user, "emailAddress"), "How to pair your " + Json.str(c.body, "deviceModel"),
                "Pairing instructions for " + Json.str(c.body, "deviceModel") + " with " + Json.str(c.body, "phoneModel")
                        + " (" + Json.str(c.body, "platform") + ", " + Json.str(c.body, "locale") + ").");
    }

    /** The settings entry for the first key present, else its "default". */
    private static JsonObject pick(JsonObject settings, String section, String... keys) {
        JsonObject all = Json.obj(settings, section);
        for (String key : keys) if (key != null && all.has(key)) return all.getAsJsonObject(key);
        return Json.obj(all, "default");
    }

    private static boolean listed(JsonObject settings, String path, String value) {
        JsonElement list = Json.at(settings, path);
        if (list == null || !list.isJsonArray() || value == null) return false;
        for (JsonElement e : list.getAsJsonArray()) if (e.getAsString().equalsIgnoreCase(value.trim())) return true;
        return false;
    }

    static String required(JsonObject body, String field) throws Fail {
        String value = Json.str(body, field);
        if (Json.isEmpty(value)) throw new Fail("REQUIRED_PARAMETER", field + " is required");
        return value;
    }

    private static String upper(String s) {
        return s == null ? null : s.trim().toUpperCase();
    }

    private AccountApi() {
    }
}
