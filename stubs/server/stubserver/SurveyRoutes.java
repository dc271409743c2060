/*
 * Stand-in for the app's backend, used by the launcher and tests: in-app surveys (definitions in
 * the seed's top-level "surveys", assignments with their answers in each user's
 * "surveyAssignments") and SurveyMonkey assignments (each user's "smSurveys").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class SurveyRoutes {
    private SurveyRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "Survey/ConsultantSurveyList", true, SurveyRoutes::list);
        s.route("GET", "Survey/ConsultantSurvey", true, SurveyRoutes::survey);
        s.route("POST", "Survey/InsertSurveyAnswer", true, SurveyRoutes::answer);
        s.route("POST", "Survey/UpdateNotificationFlag", true, SurveyRoutes::notificationFlag);
        s.route("GET", "Survey/SurveyList", true, SurveyRoutes::smList);
        s.route("POST", "Survey/SM_UpdateSurvey", true, SurveyRoutes::smUpdate);
    }

    private static boolean completed(JsonObject o) {
        return Json.str(o, "Status").equalsIgnoreCase("Completed");
    }

    private static JsonObject definition(StubServer server, String surveyId) {
        for (JsonElement e : Json.arr(server.data(), "surveys")) {
            if (Json.str(e.getAsJsonObject(), "Survey_ID").equals(surveyId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user's assignment with that Survey_Consultant_Id (and survey, when given), or null. */
    private static JsonObject assignment(JsonObject user, String id, String surveyId) {
        for (JsonElement e : Json.arr(user, "surveyAssignments")) {
            JsonObject a = e.getAsJsonObject();
            if (Json.str(a, "Id").equals(id) && (surveyId == null || Json.str(a, "Survey_ID").equals(surveyId))) return a;
        }
        return null;
    }

    /** GET Survey/ConsultantSurveyList → CallbackSurveyList: the pending assignments. */
    static JsonObject list(Call c) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Json.arr(c.user, "surveyAssignments")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject def = definition(c.server, Json.str(a, "Survey_ID"));
            if (completed(a) || def == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("Survey_ID", Json.str(a, "Survey_ID"));
            r.addProperty("Id", Json.str(a, "Id"));
            r.addProperty("Title", Json.str(def, "Title"));
            r.addProperty("NotificationFlag", Json.str(a, "NotificationFlag", "0"));
            r.addProperty("created_date", Json.str(a, "created_date"));
            r.addProperty("isMandatory", Json.bool(a, "isMandatory", false) ? "True" : "False");
            rows.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("Survey_Consultant", rows);
        return Json.reply(1, rows.size() == 0 ? "No surveys pending." : "Success", d);
    }

    /** GET Survey/ConsultantSurvey?SurveyId&Survey_Consultant_Id → CallbackSurveyDetail, answers so far as Previous_Answer. */
    static JsonObject survey(Call c) {
        Map<String, String> q = c.query();
        String surveyId = q.getOrDefault("SurveyId", "");
        JsonObject a = assignment(c.user, q.getOrDefault("Survey_Consultant_Id", ""), surveyId);
        JsonObject def = definition(c.server, surveyId);
        if (a == null || def == null) return Json.reply(0, "This survey is not assigned to you.");
        if (completed(a)) return Json.reply(0, "You have already completed this survey. Thank you!");
        JsonObject answers = Json.obj(a, "answers");
        JsonArray questions = new JsonArray();
        for (JsonElement e : Json.arr(def, "questions")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject qn = new JsonObject();
            qn.addProperty("Que_ID", Json.num(src, "Que_ID", 0));
            qn.addProperty("Que_Title", Json.str(src, "Que_Title"));
            qn.addProperty("Que_Mandatory", Json.bool(src, "Que_Mandatory", false));
            qn.addProperty("Dependened_On", Json.str(src, "Dependened_On"));
            qn.addProperty("Que_Control", Json.str(src, "Que_Control"));
            qn.add("Choice", src.has("Choice") ? src.get("Choice").deepCopy() : new JsonArray());
            qn.addProperty("Total_Star", Json.num(src, "Total_Star", 0));
            qn.addProperty("Previous_Answer", Json.str(answers, Json.str(src, "Que_ID")));
            qn.addProperty("Current_Answer", "");
            questions.add(qn);
        }
        JsonObject d = new JsonObject();
        d.addProperty("Id", Json.str(a, "Id"));
        d.addProperty("Survey_ID", surveyId);
        d.addProperty("Survey_Title", Json.str(def, "Title"));
        d.addProperty("GCI_ID", Json.str(c.user, "GCI_ID"));
        d.addProperty("Consultant_Status", Json.str(a, "Status", "Pending"));
        d.addProperty("IsMandatory", Json.bool(a, "isMandatory", false) ? "True" : "False");
        d.addProperty("PopUpDesc", Json.str(def, "PopUpDesc"));
        d.addProperty("Total_Count_Que", questions.size());
        d.add("survey_Detail", questions);
        return Json.reply(1, "Success", d);
    }

    /**
     * JSON array of RequestInsertSurveyAnswer (one per question) → CallbackSimple. A mandatory
     * question left empty is refused; otherwise the answers are stored and the survey completed.
     */
    static JsonObject answer(Call c) {
        JsonArray rows = c.json().isJsonArray() ? c.json().getAsJsonArray() : new JsonArray();
        if (rows.size() == 0) return Json.reply(0, "No answers were sent.");
        JsonObject first = rows.get(0).getAsJsonObject();
        String surveyId = Json.str(first, "Survey_ID");
        JsonObject a = assignment(c.user, Json.str(first, "Survey_Consultant_Id"), surveyId);
        JsonObject def = definition(c.server, surveyId);
        if (a == null || def == null) return Json.reply(0, "This survey is not assigned to you.");
        if (completed(a)) return Json.reply(0, "You have already completed this survey.");
        JsonObject given = new JsonObject();
        for (JsonElement e : rows) given.addProperty(Json.str(e.getAsJsonObject(), "QuestionId"), Json.str(e.getAsJsonObject(), "Answer").trim());
        for (JsonElement e : Json.arr(def, "questions")) {
            JsonObject qn = e.getAsJsonObject();
            String answer = Json.str(given, Json.str(qn, "Que_ID"));
            boolean empty = answer.isEmpty() || (Json.str(qn, "Que_Control").equalsIgnoreCase("star") && parse(answer) <= 0);
            if (Json.bool(qn, "Que_Mandatory", false) && empty) {
                return Json.reply(0, "Please answer the mandatory question \"" + Json.str(qn, "Que_Title") + "\".");
            }
        }
        a.add("answers", given);
        a.addProperty("Status", "Completed");
        return Json.reply(1, "Your answers have been saved.");
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Form SurveyId, Survey_Consultant_Id → CallbackSimple; marks the survey's notification as sent. */
    static JsonObject notificationFlag(Call c) {
        Map<String, String> f = c.form();
        JsonObject a = assignment(c.user, f.getOrDefault("Survey_Consultant_Id", ""), f.getOrDefault("SurveyId", ""));
        if (a == null) return Json.reply(0, "This survey is not assigned to you.");
        a.addProperty("NotificationFlag", "1");
        return Json.reply(1, "Notification flag updated.");
    }

    /** GET Survey/SurveyList → CallbackSMSurveyList: the user's SurveyMonkey surveys not yet completed. */
    static JsonObject smList(Call c) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Json.arr(c.user, "smSurveys")) {
            JsonObject s = e.getAsJsonObject();
            if (completed(s)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("GCI_ID", Json.str(c.user, "GCI_ID"));
            for (String k : new String[]{"Mapping_ID", "Status", "StartDate", "EndDate", "SurveyTitle", "SurveyId", "HashKey"}) {
                r.addProperty(k, Json.str(s, k));
            }
            r.addProperty("EmailID", Json.str(c.user, "email"));
            rows.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("Survey_Monkey", rows);
        return Json.reply(1, rows.size() == 0 ? "No surveys pending." : "Success", d);
    }

    /** Form Status, Mapping_ID → CallbackSimple; stores the status (Completed drops it from SurveyList). */
    static JsonObject smUpdate(Call c) {
        Map<String, String> f = c.form();
        String status = f.getOrDefault("Status", "").trim();
        if (status.isEmpty()) return Json.reply(0, "Please give the survey status.");
        for (JsonElement e : Json.arr(c.user, "smSurveys")) {
            JsonObject s = e.getAsJsonObject();
            if (Json.str(s, "Mapping_ID").equals(f.getOrDefault("Mapping_ID", ""))) {
                s.addProperty("Status", status);
                return Json.reply(1, "Survey status updated.");
            }
        }
        return Json.reply(0, "No such survey mapping.");
    }
}
