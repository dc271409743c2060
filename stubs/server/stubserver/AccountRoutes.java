/*
 * Stand-in for the app's backend, used by the launcher and tests: login, forgotten id, password
 * change and the profile summary (me/BasicInfo), all backed by the seed's "users" records.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {
    }

    /** The app parses expire_date with "EEE, dd MMM yyyy HH:mm:ss z". */
    static final DateTimeFormatter EXPIRES =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH).withZone(ZoneOffset.UTC);
    static final String BAD_LOGIN = "The user name or password is incorrect.";

    /** String keys of CallbackBasicInfo.data copied from the user's "profile" (computed counts excluded). */
    private static final String[] PROFILE_KEYS = {"Category", "project_location_state", "Project_Name", "SurveyId",
            "PendingSurvey_Count", "ProflePercentage", "job_Profile", "Job_Profile_OtherName", "home_phone", "home_email",
            "official_email", "preferred_email", "mobile", "isRedeployVisible", "ReDepBanner", "RemainingDays",
            "start_date", "end_date", "Survey_Consultant_Id", "address1", "address2", "city", "state", "country", "zip",
            "ER_Person"};
    /** Defaults for profile keys whose value the app parses or compares. */
    private static final Map<String, String> PROFILE_DEFAULTS =
            Map.of("PendingSurvey_Count", "0", "ProflePercentage", "0", "isRedeployVisible", "false");

    static void register(StubServer s) {
        s.route("POST", "GetLogin", false, AccountRoutes::login);
        s.route("POST", "ForgotUserid", false, AccountRoutes::forgotUserId);
        s.route("POST", "changepassword", true, AccountRoutes::changePassword);
        s.route("GET", "me/BasicInfo", true, AccountRoutes::basicInfo);
    }

    /** Form username (GCI id), password, grant_type, PushNotification, DeviceType → flat CallbackGetLogin. */
    static JsonObject login(Call c) {
        Map<String, String> form = c.form();
        String grant = form.getOrDefault("grant_type", "password");
        if (!grant.isEmpty() && !grant.equalsIgnoreCase("password")) {
            return loginError("The grant type '" + grant + "' is not supported.");
        }
        JsonObject user = c.server.findUser(form.get("username"));
        if (user == null || !Json.str(user, "password").equals(form.getOrDefault("password", ""))) {
            return loginError(BAD_LOGIN);
        }
        String gciId = Json.str(user, "GCI_ID");
        user.addProperty("pushKey", form.getOrDefault("PushNotification", "")); // where pushes for this user go
        StubServer.Session session = c.server.newSession(gciId);
        String expires = EXPIRES.format(Instant.ofEpochMilli(session.expiresAt()));
        JsonObject r = Json.reply(1, "Login successful.");
        r.addProperty("access_token", session.token());
        r.addProperty("token_type", "bearer");
        r.addProperty("expires_in", Math.max(0, (session.expiresAt() - System.currentTimeMillis()) / 1000));
        r.addProperty("expire_date", expires);
        r.addProperty(".expires", expires);
        r.addProperty(".issued", EXPIRES.format(Instant.now()));
        r.addProperty("userName", gciId);
        r.addProperty("GCI_ID", gciId);
        r.addProperty("first_name", Json.str(user, "first_name"));
        r.addProperty("last_name", Json.str(user, "last_name"));
        r.addProperty("is_Flag", Json.bool(user, "is_Flag", false));
        r.addProperty("CountryFlag", Json.str(user, "CountryFlag"));
        r.addProperty("isDocumentPending", Json.bool(user, "isDocumentPending", false));
        return r;
    }

    private static JsonObject loginError(String text) {
        JsonObject r = Json.reply(0, text);
        r.addProperty("error", text);
        r.addProperty("error_description", text);
        return r;
    }

    /** Form EmailId, SSNno (last 4 digits) → CallbackSimple. */
    static JsonObject forgotUserId(Call c) {
        Map<String, String> form = c.form();
        String email = form.getOrDefault("EmailId", "").trim();
        String ssn = form.getOrDefault("SSNno", "").trim();
        if (email.isEmpty() || ssn.length() != 4) {
            return Json.reply(0, "Please enter your email id and the last 4 digits of your SSN.");
        }
        for (JsonElement e : c.server.users()) {
            JsonObject user = e.getAsJsonObject();
            if (hasEmail(user, email) && Json.str(user, "ssnLast4").equals(ssn)) {
                return Json.reply(1, "Your GCI ID has been sent to " + email + ".");
            }
        }
        return Json.reply(0, "No account matches that email id and SSN.");
    }

    /** The user's "email" or any email of the profile. */
    private static boolean hasEmail(JsonObject user, String email) {
        JsonObject p = Json.obj(user, "profile");
        for (String k : new String[]{"home_email", "official_email", "preferred_email"}) {
            if (Json.str(p, k).equalsIgnoreCase(email)) return true;
        }
        return Json.str(user, "email").equalsIgnoreCase(email);
    }

    /** JSON {currentPwd, newPwd} → CallbackSimple; on success the password is stored and the user's tokens revoked. */
    static JsonObject changePassword(Call c) {
        JsonObject req = c.jsonObject();
        String current = Json.str(req, "currentPwd");
        String next = Json.str(req, "newPwd");
        if (next.isBlank()) return Json.reply(0, "Please enter a new password.");
        if (!current.equals(Json.str(c.user, "password"))) return Json.reply(0, "Your current password is incorrect.");
        if (next.equals(current)) return Json.reply(0, "The new password must be different from the current password.");
        c.user.addProperty("password", next);
        c.server.revokeTokens(Json.str(c.user, "GCI_ID")); // the app logs out after success
        return Json.reply(1, "Your password has been changed. Please log in again.");
    }

    /** CallbackBasicInfo: every string key present ("" when unset), notification counts computed. */
    static JsonObject basicInfo(Call c) {
        JsonObject profile = Json.obj(c.user, "profile");
        JsonObject d = new JsonObject();
        d.addProperty("image_id", Json.num(profile, "image_id", 0));
        for (String k : PROFILE_KEYS) {
            String v = Json.str(profile, k);
            d.addProperty(k, v.isEmpty() ? PROFILE_DEFAULTS.getOrDefault(k, "") : v);
        }
        d.addProperty("Notification_Count", String.valueOf(NotificationRoutes.list(c.user).size()));
        d.addProperty("unread_notification_count", NotificationRoutes.unreadCount(c.user));
        d.addProperty("isProjectLocationUpdate", Json.bool(profile, "isProjectLocationUpdate", false));
        return Json.reply(1, "Success", d);
    }
}
