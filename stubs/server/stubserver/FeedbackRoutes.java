/*
 * Stand-in for the app's backend, used by the launcher and tests: module ratings (feedback), one
 * per user and module, kept in the user's "feedback" object keyed by module name.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

final class FeedbackRoutes {
    private FeedbackRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "me/GetFeedback/{module}", true, FeedbackRoutes::get);
        s.route("POST", "me/AddFeedback", true, FeedbackRoutes::add);
    }

    /** → CallbackGetFeedback: the stored rating of the module, or errorCode 0 (the app then opens an empty dialog). */
    static JsonObject get(Call c) {
        JsonObject stored = Json.obj(c.user, "feedback").getAsJsonObject(c.param("module"));
        JsonArray list = new JsonArray();
        if (stored != null) list.add(stored);
        JsonObject d = new JsonObject();
        d.add("Feedback", list);
        return Json.reply(stored != null ? 1 : 0, stored != null ? "Success" : "No feedback given yet.", d);
    }

    /** JSON RequestAddFeedback {FeedbackText, Rating, ModuleName, DeviceInfo} → CallbackSimple; replaces the module's rating. */
    static JsonObject add(Call c) {
        JsonObject req = c.jsonObject();
        String module = Json.str(req, "ModuleName").trim();
        double rating;
        try {
            rating = Double.parseDouble(Json.str(req, "Rating", "0"));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (module.isEmpty()) return Json.reply(0, "Please name the module you rate.");
        if (rating < 1 || rating > 5) return Json.reply(0, "Please rate between 1 and 5 stars.");
        JsonObject f = new JsonObject();
        f.addProperty("FeedbackID", module + "-" + Json.str(c.user, "GCI_ID"));
        f.addProperty("GCI_ID", Json.str(c.user, "GCI_ID"));
        f.addProperty("Feedback", Json.str(req, "FeedbackText"));
        f.addProperty("Rating", String.valueOf(rating));
        f.addProperty("Module", module);
        f.addProperty("Created_Date", LocalDateTime.now().withNano(0).format(ReferralRoutes.REFERRED));
        f.addProperty("DeviceInfo", Json.str(req, "DeviceInfo"));
        Json.obj(c.user, "feedback").add(module, f);
        return Json.reply(1, "Thank you for your feedback.");
    }
}
