/*
 * Stand-in for the app's backend, used by the launcher and tests: the redeploy job board. Open
 * postings come from the seed's "jobPostings" (filtered and paged as asked), applications are kept
 * in each user's "appliedJobs", and the roles catalogue in "rolesJobTitles".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class RedeployRoutes {
    private RedeployRoutes() {
    }

    static final int PAGE_SIZE = 5;
    static final String NO_JOB = "No jobs found.";

    static void register(StubServer s) {
        s.route("POST", "RedeployMe/GetJobList", true, RedeployRoutes::jobList);
        s.route("POST", "RedeployMe/ApplyForJob", true, RedeployRoutes::apply);
        s.route("GET", "RedeployMe/GetAppliedList", true, RedeployRoutes::appliedList);
        s.route("GET", "me/RolesJobTitles", true, RedeployRoutes::roles);
    }

    private static JsonObject posting(Call c, long id) {
        for (JsonElement e : Json.arr(c.server.data(), "jobPostings")) {
            if (Json.num(e.getAsJsonObject(), "Job_Posting_ID", 0) == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject application(JsonObject user, long id) {
        for (JsonElement e : Json.arr(user, "appliedJobs")) {
            if (Json.num(e.getAsJsonObject(), "Job_Posting_ID", 0) == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The request's string array under key, trimmed, lower-cased, blanks left out (absent = empty). */
    private static List<String> list(JsonObject req, String key) {
        List<String> out = new ArrayList<>();
        if (req.get(key) instanceof JsonArray) {
            for (JsonElement e : req.getAsJsonArray(key)) {
                String s = e.isJsonNull() ? "" : e.getAsString().trim().toLowerCase(Locale.ROOT);
                if (!s.isEmpty()) out.add(s);
            }
        }
        return out;
    }

    private static String low(JsonObject o, String key) {
        return Json.str(o, key).trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Keywords: any of them in title, summary, description or skills. Roles, industries: one of
     * them. Experience: the posting's range meets the asked one. Location: the posting's city is one
     * of Cities or its area code is NearByAreaCode; with no city or area code asked, its state is one
     * of States; Country narrows further.
     */
    static boolean matches(JsonObject req, JsonObject job) {
        List<String> words = list(req, "WildCardSearch");
        if (!words.isEmpty()) {
            String text = String.join(" ", low(job, "JobTitle"), low(job, "ShortDesc"), low(job, "Project_Description"), low(job, "Skill_Required"));
            if (words.stream().noneMatch(text::contains)) return false;
        }
        List<String> roles = list(req, "JobRoles"), industries = list(req, "Industries");
        if (!roles.isEmpty() && !roles.contains(low(job, "Role"))) return false;
        if (!industries.isEmpty() && !industries.contains(low(job, "Industry"))) return false;
        long min = Json.num(req, "MinExperience", Long.MIN_VALUE), max = Json.num(req, "MaxExperience", Long.MAX_VALUE);
        if (Json.num(job, "MinExperience", 0) > max || Json.num(job, "MaxExperience", 0) < min) return false;
        List<String> cities = list(req, "Cities"), states = list(req, "States"), countries = list(req, "Country");
        String area = low(req, "NearByAreaCode");
        if (!cities.isEmpty() || !area.isEmpty()) {
            if (!cities.contains(low(job, "City")) && (area.isEmpty() || !area.equals(low(job, "Area_Code")))) return false;
        } else if (!states.isEmpty() && !states.contains(low(job, "State"))) {
            return false;
        }
        return countries.isEmpty() || countries.contains(low(job, "Country"));
    }

    /**
     * JSON RequestGetJobList → CallbackGetJobList: the open postings (those the user has not applied
     * for) that match, 1-based pages of PAGE_SIZE; Job_PostingID > 0 asks for that one posting.
     * Nothing on the page → errorCode 0.
     */
    static JsonObject jobList(Call c) {
        JsonObject req = c.jsonObject();
        long id = Json.num(req, "Job_PostingID", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Json.arr(c.server.data(), "jobPostings")) {
            JsonObject job = e.getAsJsonObject();
            long jobId = Json.num(job, "Job_Posting_ID", 0);
            if (id > 0 ? jobId == id : application(c.user, jobId) == null && matches(req, job)) found.add(job);
        }
        int page = (int) Json.num(req, "pageNumber", 0);
        int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); page > 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject row = found.get(i).deepCopy();
            row.addProperty("RowID", i + 1);
            rows.add(row);
        }
        JsonObject d = new JsonObject();
        d.addProperty("TotalJobs", found.size());
        d.addProperty("TotalAppliedJob", Json.arr(c.user, "appliedJobs").size());
        d.addProperty("tTotalPages", pages);
        d.add("tPostingJobLists", rows);
        if (page < 1) return Json.reply(0, "Invalid page number.", d);
        if (rows.size() == 0) return Json.reply(0, found.isEmpty() ? NO_JOB : "No more jobs.", d);
        return Json.reply(1, "Success", d);
    }

    /** JSON RequestApplyForJob → CallbackApplyForJob; data.ResponseID = the user's applied count after it. */
    static JsonObject apply(Call c) {
        JsonObject req = c.jsonObject();
        long id = Json.num(req, "Job_Posting_ID", 0);
        JsonObject job = posting(c, id);
        if (job == null) return Json.reply(0, "This job posting is no longer open.");
        if (application(c.user, id) != null) return Json.reply(0, "You have already applied for this job.");
        JsonObject a = new JsonObject();
        a.addProperty("Job_Posting_ID", id);
        a.addProperty("AppliedDate", LocalDateTime.now().withNano(0).toString());
        a.addProperty("can_status", "Applied");
        a.addProperty("Req_Status", "Open");
        if (Json.bool(req, "isNewResume", false)) a.addProperty("ResumeFileName", Json.str(req, "FileName"));
        JsonArray applied = Json.arr(c.user, "appliedJobs");
        applied.add(a);
        String message = "You have applied for " + Json.str(job, "JobTitle") + ".";
        JsonObject d = new JsonObject();
        d.addProperty("ResponseCode", "1");
        d.addProperty("ResponseID", String.valueOf(applied.size()));
        d.addProperty("ResponseMessage", message);
        return Json.reply(1, message, d);
    }

    /** → CallbackAppliedJob: the user's applications, latest first; none → errorCode 0. */
    static JsonObject appliedList(Call c) {
        JsonArray applied = Json.arr(c.user, "appliedJobs"), rows = new JsonArray();
        for (int i = applied.size() - 1; i >= 0; i--) {
            JsonObject a = applied.get(i).getAsJsonObject();
            long id = Json.num(a, "Job_Posting_ID", 0);
            JsonObject job = posting(c, id);
            JsonObject r = new JsonObject();
            r.addProperty("job_Posting_ID", String.valueOf(id));
            r.addProperty("Req_ID", "REQ-" + id);
            r.addProperty("Job_Title", Json.str(job, "JobTitle"));
            r.addProperty("SortDesc", Json.str(job, "ShortDesc"));
            r.addProperty("Rec_Name", Json.str(job, "Recruiter"));
            r.addProperty("can_status", Json.str(a, "can_status", "Applied"));
            r.addProperty("Req_Status", Json.str(a, "Req_Status", "Open"));
            r.addProperty("updatedDate", Json.str(a, "AppliedDate"));
            rows.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("AppliedJobList", rows);
        return rows.size() == 0 ? Json.reply(0, "You have not applied for any job yet.", d) : Json.reply(1, "Success", d);
    }

    /** → CallbackRolesJobTitles {GetRolesJobTitles:[{Role_ID, Role}]}. */
    static JsonObject roles(Call c) {
        JsonObject d = new JsonObject();
        d.add("GetRolesJobTitles", Json.arr(c.server.data(), "rolesJobTitles").deepCopy());
        return Json.reply(1, "Success", d);
    }
}
