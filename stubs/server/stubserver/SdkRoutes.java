/*
 * Stand-in for the services behind two SDKs that can't be had here, used by their stand-ins in
 * stubs/sdk: SurveyMonkey surveys (the seed's "surveyMonkey": each survey by its hash, and the
 * responses sent) and Twitter user timelines (the seed's "twitter" tweets). No sign-in is needed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class SdkRoutes {
    private SdkRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "sm/surveys/{hash}", false, SdkRoutes::smSurvey);
        s.route("POST", "sm/surveys/{hash}/responses", false, SdkRoutes::smRespond);
        s.route("GET", "twitter/statuses/user_timeline", false, SdkRoutes::timeline);
    }

    private static JsonObject survey(Call c) {
        for (JsonElement e : Json.arr(Json.obj(c.server.data(), "surveyMonkey"), "surveys")) {
            if (Json.str(e.getAsJsonObject(), "hash").equals(c.param("hash"))) return e.getAsJsonObject();
        }
        throw new StubServer.HttpError(404, Json.reply(0, "No survey with the hash " + c.param("hash") + "."));
    }

    /** GET sm/surveys/{hash} → the survey: title, and questions each with id, heading and choices. */
    static JsonObject smSurvey(Call c) {
        return survey(c).deepCopy();
    }

    /**
     * POST sm/surveys/{hash}/responses, JSON {custom_variables, answers: [{question_id, choice}]} →
     * the respondent as stored. An answer must name a question of the survey and one of its choices.
     */
    static JsonObject smRespond(Call c) {
        JsonObject survey = survey(c);
        JsonObject req = c.jsonObject();
        for (JsonElement e : Json.arr(req, "answers")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject question = null;
            for (JsonElement q : Json.arr(survey, "questions")) {
                if (Json.str(q.getAsJsonObject(), "id").equals(Json.str(a, "question_id"))) question = q.getAsJsonObject();
            }
            if (question == null || !Json.arr(question, "choices").contains(a.get("choice"))) {
                throw new StubServer.HttpError(400, Json.reply(0, "Not an answer of this survey: " + a));
            }
        }
        JsonArray responses = Json.arr(Json.obj(c.server.data(), "surveyMonkey"), "responses");
        JsonObject respondent = new JsonObject();
        respondent.addProperty("respondent_id", String.valueOf(1000 + responses.size() + 1));
        respondent.addProperty("survey_hash", c.param("hash"));
        respondent.addProperty("date_created", Instant.now().toString());
        respondent.add("custom_variables", Json.obj(req, "custom_variables").deepCopy());
        respondent.add("answers", Json.arr(req, "answers").deepCopy());
        responses.add(respondent);
        return respondent;
    }

    /**
     * GET twitter/statuses/user_timeline?screen_name&count&include_rts&exclude_replies → {tweets}:
     * that account's newest tweets first, at most count (default 20), without retweets when
     * include_rts is "false" and without replies when exclude_replies is "true".
     */
    static JsonObject timeline(Call c) {
        Map<String, String> q = c.query();
        int count = Integer.parseInt(q.getOrDefault("count", "20"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Json.arr(Json.obj(c.server.data(), "twitter"), "tweets")) {
            JsonObject t = e.getAsJsonObject();
            if (!Json.str(t, "screen_name").equalsIgnoreCase(q.getOrDefault("screen_name", ""))) continue;
            if ("false".equals(q.get("include_rts")) && t.has("retweeted_screen_name")) continue;
            if ("true".equals(q.get("exclude_replies")) && t.has("in_reply_to_screen_name")) continue;
            found.add(t);
        }
        found.sort(Comparator.comparingLong((JsonObject t) -> Json.num(t, "id", 0)).reversed());
        JsonArray tweets = new JsonArray();
        for (int i = 0; i < found.size() && i < count; i++) tweets.add(found.get(i).deepCopy());
        JsonObject reply = new JsonObject();
        reply.add("tweets", tweets);
        return reply;
    }
}
