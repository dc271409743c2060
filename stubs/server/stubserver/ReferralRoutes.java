/*
 * Stand-in for the app's backend, used by the launcher and tests: referral jobs (the seed's
 * "referralJobs", searched and paged), referring a friend (stored in the user's "referrals"),
 * the user's referrals, and campaigns (the seed's "campaigns", with icon and flyer as base64).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

final class ReferralRoutes {
    private ReferralRoutes() {
    }

    /** ReferredDate as the app parses it. */
    static final DateTimeFormatter REFERRED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    private static final String[] JOB_KEYS = {"Job_Posting_ID", "JobTitle", "Skill_Required", "GCI_Rec_ID", "City", "State",
            "Country", "Area_Code", "Project_Description", "ShortDesc", "ImagesLink", "shareLink", "MinExperience", "MaxExperience"};
    /** Fields a search term is matched against (any of them, case-insensitive). */
    private static final String[] SEARCHED = {"JobTitle", "Skill_Required", "City", "State", "Country"};

    static void register(StubServer s) {
        s.route("POST", "Referral/GetReferralJobList", true, ReferralRoutes::jobs);
        s.route("POST", "Referral/ReferreAFriend", true, ReferralRoutes::refer);
        s.route("GET", "Referral/GetFriendsReferralsList", true, ReferralRoutes::referrals);
        s.route("GET", "Referral/GetCampaignList", true, ReferralRoutes::campaigns);
        s.route("GET", "Referral/GetCampaign/{campaignId}", true, ReferralRoutes::campaign);
    }

    private static JsonArray postings(Call c) {
        return Json.arr(c.server.data(), "referralJobs");
    }

    private static JsonObject find(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (Json.str(e.getAsJsonObject(), key).equals(id.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** JSON RequestReferralJobList {pageNumber, pageSize, WildCardSearch[]} → CallbackReferralJobsList. */
    static JsonObject jobs(Call c) {
        JsonObject req = c.jsonObject();
        long page = Json.num(req, "pageNumber", 1), size = Math.max(1, Json.num(req, "pageSize", 10));
        JsonArray terms = req.get("WildCardSearch") instanceof JsonArray a ? a : new JsonArray();
        JsonArray found = new JsonArray();
        for (JsonElement e : postings(c)) {
            JsonObject job = e.getAsJsonObject();
            boolean match = terms.isEmpty();
            for (JsonElement t : terms) {
                String term = t.isJsonNull() ? "" : t.getAsString().trim().toLowerCase(Locale.ROOT);
                for (String k : SEARCHED) match |= !term.isEmpty() && Json.str(job, k).toLowerCase(Locale.ROOT).contains(term);
            }
            if (match) found.add(job);
        }
        long pages = (found.size() + size - 1) / size;
        if (page < 1 || page > pages) return Json.reply(0, "No More Jobs Found");
        JsonArray rows = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject job = found.get((int) i).getAsJsonObject(), row = new JsonObject();
            row.addProperty("RowID", String.valueOf(i + 1));
            for (String k : JOB_KEYS) row.addProperty(k, Json.str(job, k));
            rows.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("tPostingJobLists", rows);
        d.addProperty("TotalJobs", String.valueOf(found.size()));
        d.addProperty("TotalPages", String.valueOf(pages));
        return Json.reply(1, "Success", d);
    }

    /**
     * JSON RequestReferAFriend → CallbackSimple. Stored in the user's "referrals" as GetFriendsReferralsList
     * returns it, for the job or campaign given ("0" = none); the same candidate email twice for the same
     * job and campaign is refused.
     */
    static JsonObject refer(Call c) {
        JsonObject req = c.jsonObject();
        String jobId = Json.str(req, "Job_Posting_ID", "0"), campaignId = Json.str(req, "CampaignID", "0");
        String name = Json.str(req, "CandidateName").trim(), email = Json.str(req, "CandidateEmail").trim();
        if (name.isEmpty() || email.isEmpty() || Json.str(req, "CandidatePhone").isBlank()) {
            return Json.reply(0, "Please enter the candidate's name, email and phone.");
        }
        if (Json.str(req, "CandidateResumeFileName").isBlank() || Json.str(req, "CandidateResumeFileData").isBlank()) {
            return Json.reply(0, "Please attach the candidate's resume.");
        }
        JsonObject job = jobId.equals("0") ? null : find(postings(c), "Job_Posting_ID", jobId);
        JsonObject campaign = campaignId.equals("0") ? null : find(Json.arr(c.server.data(), "campaigns"), "CampaignID", campaignId);
        if (!jobId.equals("0") && job == null) return Json.reply(0, "This job is no longer open for referrals.");
        if (!campaignId.equals("0") && campaign == null) return Json.reply(0, "This campaign is no longer running.");
        JsonArray mine = Json.arr(c.user, "referrals");
        for (JsonElement e : mine) {
            JsonObject r = e.getAsJsonObject();
            if (Json.str(r, "CandidateEmail").equalsIgnoreCase(email) && Json.str(r, "Job_Posting_ID", "0").equals(jobId)
                    && Json.str(r, "CampaignID", "0").equals(campaignId)) {
                return Json.reply(0, "You have already referred " + email + " for this.");
            }
        }
        long next = 1;
        for (JsonElement u : c.server.users()) {
            for (JsonElement e : Json.arr(u.getAsJsonObject(), "referrals")) next = Math.max(next, Json.num(e.getAsJsonObject(), "ReferralID", 0) + 1);
        }
        JsonObject r = new JsonObject();
        r.addProperty("ReferralID", String.valueOf(next));
        r.addProperty("GCI_ID", Json.str(c.user, "GCI_ID"));
        r.addProperty("Job_Posting_ID", jobId);
        r.addProperty("CampaignID", campaignId);
        r.addProperty("CandidateName", name);
        r.addProperty("CandidateEmail", email);
        r.addProperty("CandidatePhone", Json.str(req, "CandidatePhone"));
        r.addProperty("CandidateResumeFileName", Json.str(req, "CandidateResumeFileName"));
        r.addProperty("ReferredDate", LocalDateTime.now().withNano(0).format(REFERRED));
        r.addProperty("ReferralStatus", "Reffered");
        r.addProperty("RefferedFor", job != null ? Json.str(job, "JobTitle") : campaign != null ? Json.str(campaign, "CampaignName") : "General referral");
        mine.add(r);
        return Json.reply(1, "Thank you! " + name + " has been referred.");
    }

    /** GET → CallbackReferralFriendsList: the user's referrals, newest first. */
    static JsonObject referrals(Call c) {
        JsonArray mine = Json.arr(c.user, "referrals"), rows = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject r = mine.get(i).getAsJsonObject().deepCopy();
            r.remove("CandidateResumeFileName");
            rows.add(r);
        }
        if (rows.isEmpty()) return Json.reply(0, "You have not referred anyone yet.");
        JsonObject d = new JsonObject();
        d.add("tFriendReferredLists", rows);
        return Json.reply(1, "Success", d);
    }

    /** GET → CallbackCampaignList: the running campaigns with their icons. */
    static JsonObject campaigns(Call c) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Json.arr(c.server.data(), "campaigns")) {
            JsonObject k = e.getAsJsonObject(), row = new JsonObject();
            for (String key : new String[]{"CampaignID", "CampaignName", "CampaignIconName", "CampaignIconFile"}) row.addProperty(key, Json.str(k, key));
            row.addProperty("GCI_ID", Json.str(c.user, "GCI_ID"));
            rows.add(row);
        }
        if (rows.isEmpty()) return Json.reply(0, "There are no campaigns running now.");
        JsonObject d = new JsonObject();
        d.add("tCampaignLists", rows);
        return Json.reply(1, "Success", d);
    }

    /** GET Referral/GetCampaign/{campaignId} → CallbackCampaign with the flyer. */
    static JsonObject campaign(Call c) {
        JsonObject k = find(Json.arr(c.server.data(), "campaigns"), "CampaignID", c.param("campaignId"));
        if (k == null) return Json.reply(0, "This campaign is no longer running.");
        JsonObject row = new JsonObject();
        for (String key : new String[]{"CampaignID", "CampaignName", "CampaignDesc", "CampaignFlyerName", "CampaignFlyerFile"}) row.addProperty(key, Json.str(k, key));
        row.addProperty("GCI_ID", Json.str(c.user, "GCI_ID"));
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject d = new JsonObject();
        d.add("tCampaign", rows);
        return Json.reply(1, "Success", d);
    }
}
