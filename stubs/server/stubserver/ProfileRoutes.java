/*
 * Stand-in for the app's backend, used by the launcher and tests: the profile ("me") endpoints
 * over each user's "me" record (about me, emergency contact, skills, chips, job preferences,
 * business domains, contribution areas, work, education, projects, languages, project locations,
 * pictures, redeploy acknowledgement), the seed's "profileCatalog", and the geo service
 * ("Spades": Authentication, State, City, Zip) over the seed's "spades" catalogue. Every write
 * also recomputes the user's profile completeness that me/BasicInfo reports.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/uuuu");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss");
    /** RequestUpdateContribute keys, in the positional order of GetContribute. */
    static final String[] CONTRIBUTION_KEYS = {"CandidateReferrals", "TechnicalInterviews", "ProjectReferral_SalesLeads",
            "TechnicalTraining", "HelpGenerateWhitePapers", "Proposals", "Pre_SalesTechSupport", "ProjectsTechSupport"};
    static final String[] ABOUT_KEYS = {"Education", "Job_Profile", "Job_Profile_OtherName", "Primary_Skill_Set",
            "Primary_Skill_Set_OtherName", "Certifications", "Total_Experience", "IT_Experience", "Clients", "Currant_Client",
            "Manager_Name", "Manager_Email", "employee_code"};
    static final String[] ADDRESS_KEYS = {"address1", "address2", "city", "state", "zip", "country", "official_email",
            "home_email", "preferred_email", "home_phone", "mobile"};

    static void register(StubServer s) {
        for (JsonElement u : s.users()) recompute(u.getAsJsonObject());
        s.route("GET", "me/AboutMeProjectlocation", true, ProfileRoutes::aboutMe);
        s.route("POST", "me/UpdateAboutMe", true, ProfileRoutes::updateAboutMe);
        s.route("GET", "me/GetContactMe", true, ProfileRoutes::contactMe);
        s.route("GET", "me/GetSkillData", true, c -> Json.reply(1, "Success", data("SkillSet", Json.arr(me(c), "skills").deepCopy())));
        s.route("POST", "me/UpdateSkill", true, ProfileRoutes::updateSkills);
        s.route("GET", "me/GetSpeciality", true, c -> chips(c, "specialities", "tListSpeciality"));
        s.route("POST", "me/UpdateSpeciality", true, c -> updateChips(c, "specialities", "tListSpeciality", "speciality"));
        s.route("GET", "me/GetInterests", true, c -> chips(c, "interests", "tListInterests"));
        s.route("POST", "me/UpdateInterests", true, c -> updateChips(c, "interests", "tListInterests", "interest"));
        s.route("GET", "me/GetJobRoles", true, c -> chips(c, "jobRoles", "tListJobRoles"));
        s.route("POST", "me/UpdateJobRoles", true, c -> updateChips(c, "jobRoles", "tListJobRoles", "job role"));
        s.route("GET", "me/GetJobPreferences", true, ProfileRoutes::jobPreferences);
        s.route("POST", "me/AddUpdateJobPreferences", true, ProfileRoutes::updateJobPreferences);
        s.route("GET", "me/GetAboutBusinessDomain", true, ProfileRoutes::businessDomains);
        s.route("POST", "me/UpdateBusinessDomain", true, ProfileRoutes::updateBusinessDomains);
        s.route("GET", "me/GetContribute", true, ProfileRoutes::contribution);
        s.route("POST", "me/UpdateContribute", true, ProfileRoutes::updateContribution);
        s.route("GET", "me/GetWorkExperience", true, c -> records(c, "work", "tListWorkExperience"));
        s.route("POST", "me/AddUpdateWorkExperience", true, c -> addUpdateRecord(c, "work", "work experience",
                new String[]{"Employer", "JobTitle"}));
        s.route("GET", "me/GetEducation", true, c -> records(c, "education", "tListEducation"));
        s.route("POST", "me/AddUpdateEducation", true, c -> addUpdateRecord(c, "education", "education",
                new String[]{"Degree", "University", "InstituteName"}));
        s.route("GET", "me/GetProjectList", true, ProfileRoutes::projectList);
        s.route("GET", "me/GetProjectDetails", true, ProfileRoutes::projectDetails);
        s.route("POST", "me/AddUpdateProject", true, ProfileRoutes::addUpdateProject);
        s.route("GET", "me/GetLaunguagesSkills", true, ProfileRoutes::languages);
        s.route("POST", "me/AddUpdateLaunguagesSkills", true, ProfileRoutes::updateLanguages);
        s.route("POST", "me/ProjectLocationUpdate", true, ProfileRoutes::projectLocationUpdate);
        s.route("POST", "UpdateProfilePic", true, ProfileRoutes::uploadPicture);
        s.route("POST", "GetProfilePic", true, ProfileRoutes::picture);
        s.route("POST", "RedeployMe/Acknowledgement", true, ProfileRoutes::acknowledge);
        s.route("POST", "Authentication", false, ProfileRoutes::spadesToken);
        s.route("GET", "State", false, c -> geo(c, "countryId", "countryid", null));
        s.route("GET", "City", false, c -> geo(c, "stateId", "stateid", "cities"));
        s.route("GET", "Zip", false, c -> geo(c, "cityId", "cityid", "zips"));
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject me(Call c) {
        return Json.obj(c.user, "me");
    }

    static JsonObject data(String key, JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(key, value);
        return d;
    }

    /** The request's strings under key, trimmed, blanks left out. */
    static List<String> strings(JsonObject req, String key) {
        List<String> out = new ArrayList<>();
        if (req.get(key) instanceof JsonArray) {
            for (JsonElement e : req.getAsJsonArray(key)) {
                String s = e.isJsonNull() ? "" : e.getAsString().trim();
                if (!s.isEmpty()) out.add(s);
            }
        }
        return out;
    }

    static JsonArray array(List<String> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** A new id: one more than the largest under key in the records (at least 1). */
    static long nextId(JsonArray records, String key) {
        long max = 0;
        for (JsonElement e : records) max = Math.max(max, Json.num(e.getAsJsonObject(), key, 0));
        return max + 1;
    }

    static JsonObject find(JsonArray records, String key, String id) {
        for (JsonElement e : records) if (Json.str(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** MM/dd/yyyy → yyyy-MM-dd'T'00:00:00, or null when it does not parse. */
    static String iso(String usDate) {
        try {
            return LocalDate.parse(usDate.trim(), US).atStartOfDay().format(ISO);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static boolean isFilled(JsonObject me, String key) {
        JsonElement e = me.get(key);
        if (e instanceof JsonArray) return e.getAsJsonArray().size() > 0;
        if (e instanceof JsonObject) {
            JsonObject o = e.getAsJsonObject();
            return o.has("list") ? Json.arr(o, "list").size() > 0 : Json.arr(o, "PreferedLocation").size() > 0;
        }
        return false;
    }

    /** Profile completeness: the share of the twelve sections of the profile grid that hold data. */
    static void recompute(JsonObject user) {
        if (!user.has("me")) return;
        JsonObject me = Json.obj(user, "me"), profile = Json.obj(user, "profile"), about = Json.obj(me, "aboutMe");
        int filled = 0;
        if (!Json.str(about, "Job_Profile").isEmpty() && !Json.str(about, "Total_Experience").isEmpty()) filled++;
        if (!Json.str(profile, "address1").isEmpty() || !Json.str(profile, "home_email").isEmpty()) filled++;
        for (String k : new String[]{"work", "businessDomains", "projects", "jobRoles", "interests", "specialities",
                "languages", "jobPreferences", "skills", "education"}) {
            if (isFilled(me, k)) filled++;
        }
        profile.addProperty("ProflePercentage", String.valueOf(Math.round(filled * 100f / 12)));
    }

    static JsonObject saved(Call c, String message) {
        recompute(c.user);
        return Json.reply(1, message);
    }

    // ---------------------------------------------------------------- about me and contact

    /** CallbackAboutMe: about-me fields, contact fields from the profile, business domains, project locations. */
    static JsonObject aboutMe(Call c) {
        JsonObject me = me(c), about = Json.obj(me, "aboutMe"), profile = Json.obj(c.user, "profile"),
                em = Json.obj(me, "emergencyContact"), d = new JsonObject();
        d.addProperty("GCI_ID", Json.str(c.user, "GCI_ID"));
        for (String k : ABOUT_KEYS) d.addProperty(k, Json.str(about, k));
        d.addProperty("Business_Domain", String.join(", ", strings(me, "businessDomains")));
        for (String k : ADDRESS_KEYS) d.addProperty(k, Json.str(profile, k));
        d.addProperty("official_phone", Json.str(me, "official_phone"));
        d.addProperty("official_phone_extn", Json.str(me, "official_phone_extn"));
        d.addProperty("pager", "");
        d.addProperty("pager_pin", "");
        d.addProperty("em_name", (Json.str(em, "em_first_name") + " " + Json.str(em, "em_last_name")).trim());
        d.addProperty("em_phone", Json.str(em, "em_home_phone"));
        d.addProperty("em_email", Json.str(em, "em_email"));
        d.addProperty("em_relation", Json.str(em, "em_relation_type"));
        JsonArray locations = new JsonArray();
        for (JsonElement e : Json.arr(me, "projectLocations")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("gci_id", Json.str(c.user, "GCI_ID"));
            locations.add(l);
        }
        d.add("ProjectLocation", locations);
        return Json.reply(1, "Success", d);
    }

    /** JSON RequestAboutMe → stored; BasicInfo's job profile follows. Business_Domain is UpdateBusinessDomain's. */
    static JsonObject updateAboutMe(Call c) {
        JsonObject req = c.jsonObject(), about = Json.obj(me(c), "aboutMe"), profile = Json.obj(c.user, "profile");
        String job = Json.str(req, "Job_Profile").trim();
        if (job.isEmpty()) return Json.reply(0, "Please select a job profile.");
        String other = job.equalsIgnoreCase("Other") ? Json.str(req, "Job_Profile_OtherName").trim() : "";
        if (job.equalsIgnoreCase("Other") && other.isEmpty()) return Json.reply(0, "Please enter the job profile name.");
        about.addProperty("Job_Profile", job);
        about.addProperty("Job_Profile_OtherName", other);
        for (String k : new String[]{"Total_Experience", "IT_Experience", "Clients", "Manager_Name", "Manager_Email"}) {
            about.addProperty(k, Json.str(req, k).trim());
        }
        profile.addProperty("job_Profile", job);
        profile.addProperty("Job_Profile_OtherName", other);
        return saved(c, "Your details have been updated successfully.");
    }

    /** CallbackContactMe: always one record, the address and phones of the profile and the emergency contact. */
    static JsonObject contactMe(Call c) {
        JsonObject me = me(c), profile = Json.obj(c.user, "profile"), em = Json.obj(me, "emergencyContact"), r = new JsonObject();
        r.addProperty("employee_id", Json.str(c.user, "GCI_ID"));
        r.addProperty("employee_address_id", Json.str(Json.obj(me, "aboutMe"), "employee_code"));
        for (String k : ADDRESS_KEYS) r.addProperty(k, Json.str(profile, k));
        r.addProperty("official_phone", Json.str(me, "official_phone"));
        for (String k : new String[]{"em_first_name", "em_last_name", "em_home_phone", "em_email", "em_relation_type"}) {
            r.addProperty(k, Json.str(em, k));
        }
        JsonArray list = new JsonArray();
        list.add(r);
        return Json.reply(1, "Success", data("GetContactMe", list));
    }

    // ---------------------------------------------------------------- skills and chip lists

    /** JSON {tListSkillSet:[{Category, SubCategory, SkillSet, Skill_Level}]}: the whole list replaces the stored one. */
    static JsonObject updateSkills(Call c) {
        JsonArray skills = new JsonArray();
        List<String> seen = new ArrayList<>();
        JsonObject req = c.jsonObject();
        for (JsonElement e : req.get("tListSkillSet") instanceof JsonArray ? req.getAsJsonArray("tListSkillSet") : new JsonArray()) {
            JsonObject s = e.getAsJsonObject();
            String name = Json.str(s, "SkillSet").trim(), level = Json.str(s, "Skill_Level").trim().toUpperCase();
            if (name.isEmpty() || seen.contains(name.toLowerCase())) continue;
            if (!"NIPE".contains(level) || level.length() != 1) return Json.reply(0, "Invalid level for skill " + name + ".");
            seen.add(name.toLowerCase());
            JsonObject k = new JsonObject();
            k.addProperty("Category", Json.str(s, "Category", "Other"));
            k.addProperty("SubCategory", Json.str(s, "SubCategory"));
            k.addProperty("SkillSet", name);
            k.addProperty("Skill_Level", level);
            skills.add(k);
        }
        if (skills.size() == 0) return Json.reply(0, "Please add at least one skill.");
        me(c).add("skills", skills);
        return saved(c, "Your skills have been updated successfully.");
    }

    /** {PRIMARY_ID, <listKey>:[str]} of the chip list stored under key. */
    static JsonObject chips(Call c, String key, String listKey) {
        JsonObject stored = Json.obj(me(c), key), d = new JsonObject();
        d.addProperty("PRIMARY_ID", Json.str(stored, "PRIMARY_ID"));
        d.add(listKey, Json.arr(stored, "list").deepCopy());
        return Json.reply(1, "Success", d);
    }

    /** JSON {PRIMARY_ID, <listKey>:[str]}: the list (duplicates dropped) replaces the stored one. */
    static JsonObject updateChips(Call c, String key, String listKey, String noun) {
        List<String> list = new ArrayList<>(), lower = new ArrayList<>();
        for (String s : strings(c.jsonObject(), listKey)) {
            if (!lower.contains(s.toLowerCase())) {
                lower.add(s.toLowerCase());
                list.add(s);
            }
        }
        if (list.isEmpty()) return Json.reply(0, "Please add at least one " + noun + ".");
        JsonObject stored = Json.obj(me(c), key);
        if (Json.str(stored, "PRIMARY_ID").isEmpty()) stored.addProperty("PRIMARY_ID", String.valueOf(newChipId(c)));
        stored.add("list", array(list));
        return saved(c, "Your " + noun + "s have been updated successfully.");
    }

    static long newChipId(Call c) {
        long max = 3000;
        for (JsonElement u : c.server.users()) {
            JsonObject me = Json.obj(u.getAsJsonObject(), "me");
            for (String k : new String[]{"specialities", "interests", "jobRoles", "jobPreferences"}) {
                max = Math.max(max, Json.num(Json.obj(me, k), "PRIMARY_ID", 0));
            }
        }
        return max + 1;
    }

    static JsonObject jobPreferences(Call c) {
        JsonObject p = Json.obj(me(c), "jobPreferences"), d = new JsonObject();
        d.addProperty("PRIMARY_ID", Json.str(p, "PRIMARY_ID"));
        d.add("PreferedLocation", Json.arr(p, "PreferedLocation").deepCopy());
        d.addProperty("SalaryMin", Json.str(p, "SalaryMin", "0"));
        d.addProperty("SalaryMax", Json.str(p, "SalaryMax"));
        return Json.reply(1, "Success", d);
    }

    /** JSON RequestUpdateJobPreferences {PRIMARY_ID, SalaryMin, SalaryMax, PreferedLocation}. */
    static JsonObject updateJobPreferences(Call c) {
        JsonObject req = c.jsonObject(), p = Json.obj(me(c), "jobPreferences");
        List<String> locations = new ArrayList<>(), lower = new ArrayList<>();
        for (String s : strings(req, "PreferedLocation")) {
            if (!lower.contains(s.toLowerCase())) {
                lower.add(s.toLowerCase());
                locations.add(s);
            }
        }
        if (locations.isEmpty()) return Json.reply(0, "Please add at least one location.");
        if (Json.str(p, "PRIMARY_ID").isEmpty()) p.addProperty("PRIMARY_ID", String.valueOf(newChipId(c)));
        p.add("PreferedLocation", array(locations));
        p.addProperty("SalaryMin", Json.str(req, "SalaryMin", "0"));
        p.addProperty("SalaryMax", Json.str(req, "SalaryMax"));
        return saved(c, "Your job preferences have been updated successfully.");
    }

    // ---------------------------------------------------------------- business domains and contribution

    static JsonObject businessDomains(Call c) {
        List<String> selected = new ArrayList<>();
        for (String s : strings(me(c), "businessDomains")) selected.add(s.toLowerCase());
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arr(Json.obj(c.server.data(), "profileCatalog"), "businessDomains")) {
            JsonObject p = e.getAsJsonObject(), domain = new JsonObject();
            String parent = Json.str(p, "BusinessDomain");
            domain.addProperty("BusinessDomain", parent);
            domain.addProperty("SNO", Json.str(p, "SNO"));
            JsonArray subs = new JsonArray();
            int n = 0;
            for (String sub : strings(p, "subDomains")) {
                JsonObject s = new JsonObject();
                s.addProperty("SubBusinessDomain", sub);
                s.addProperty("ParentDomain", parent);
                s.addProperty("SNO", Json.str(p, "SNO") + "." + (++n));
                s.addProperty("isChecked", selected.contains((parent + ":" + sub).toLowerCase()));
                s.addProperty("Other_Business_Domain", "");
                subs.add(s);
            }
            domain.add("subBusinessDomian", subs);
            out.add(domain);
        }
        return Json.reply(1, "Success", data("BusinessDomain", out));
    }

    /** JSON {Business_Domain:"Parent:Sub, Parent2:Sub2"}: the set replaces the stored one. */
    static JsonObject updateBusinessDomains(Call c) {
        List<String> known = new ArrayList<>(), chosen = new ArrayList<>();
        for (JsonElement e : Json.arr(Json.obj(c.server.data(), "profileCatalog"), "businessDomains")) {
            for (String sub : strings(e.getAsJsonObject(), "subDomains")) known.add(Json.str(e.getAsJsonObject(), "BusinessDomain") + ":" + sub);
        }
        for (String part : Json.str(c.jsonObject(), "Business_Domain").split(",")) {
            String item = part.trim();
            if (item.isEmpty()) continue;
            String match = null;
            for (String k : known) if (k.equalsIgnoreCase(item)) match = k;
            if (match == null) return Json.reply(0, "Unknown business domain '" + item + "'.");
            if (!chosen.contains(match)) chosen.add(match);
        }
        if (chosen.isEmpty()) return Json.reply(0, "Please select a business domain.");
        me(c).add("businessDomains", array(chosen));
        return saved(c, "Your business domains have been updated successfully.");
    }

    /** CallbackGetcontribution: the eight areas in their fixed order, with the interview window on each. */
    static JsonObject contribution(Call c) {
        JsonObject stored = Json.obj(me(c), "contribution");
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.arr(Json.obj(c.server.data(), "profileCatalog"), "contributionAreas")) {
            JsonObject area = e.getAsJsonObject(), item = new JsonObject(), times = new JsonObject();
            item.addProperty("Key", Json.str(area, "Key"));
            item.addProperty("Value", Json.str(area, "Value"));
            item.addProperty("isChecked", Json.bool(stored, Json.str(area, "Key"), false));
            item.addProperty("isAlreadyChecked", false);
            times.addProperty("FromTime", Json.str(stored, "Int_From"));
            times.addProperty("ToTime", Json.str(stored, "Int_To"));
            item.add("SubElements", times);
            list.add(item);
        }
        return Json.reply(1, "Success", data("tCanContributeList", list));
    }

    /** JSON RequestUpdateContribute: eight "true"/"false" flags and the interview window (HH:mm). */
    static JsonObject updateContribution(Call c) {
        JsonObject req = c.jsonObject(), stored = Json.obj(me(c), "contribution");
        boolean interviews = Json.bool(req, "TechnicalInterviews", false);
        String from = Json.str(req, "Int_From").trim(), to = Json.str(req, "Int_To").trim();
        if (interviews && (!from.matches("\\d{2}:\\d{2}") || !to.matches("\\d{2}:\\d{2}") || from.compareTo(to) >= 0)) {
            return Json.reply(0, "Please select a valid time for the tech interview.");
        }
        for (String k : CONTRIBUTION_KEYS) stored.addProperty(k, Json.bool(req, k, false));
        stored.addProperty("Int_From", interviews ? from : Json.str(stored, "Int_From"));
        stored.addProperty("Int_To", interviews ? to : Json.str(stored, "Int_To"));
        return saved(c, "Your contribution areas have been updated successfully.");
    }

    // ---------------------------------------------------------------- work, education, projects

    /** The dated records under key, latest start first, as {<listKey>:[...]}. */
    static JsonObject records(Call c, String key, String listKey) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : Json.arr(me(c), key)) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("GCI_ID", Json.str(c.user, "GCI_ID"));
            r.addProperty("isNew", false);
            sorted.add(r);
        }
        sorted.sort((a, b) -> Json.str(b, "FromDateExp").compareTo(Json.str(a, "FromDateExp")));
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return Json.reply(1, "Success", data(listKey, out));
    }

    /**
     * JSON {PRIMARY_ID, FromDateExp, ToDateExp (MM/dd/yyyy), isNew, fields...}: PRIMARY_ID 0 or isNew
     * appends with a new id, else the record with that id is replaced. Dates are kept as ISO.
     */
    static JsonObject addUpdateRecord(Call c, String key, String noun, String[] fields) {
        JsonObject req = c.jsonObject();
        JsonArray list = Json.arr(me(c), key);
        String from = iso(Json.str(req, "FromDateExp")), to = iso(Json.str(req, "ToDateExp"));
        if (from == null || to == null) return Json.reply(0, "Please enter the dates as MM/dd/yyyy.");
        if (from.compareTo(to) >= 0) return Json.reply(0, "Start date must be before the end date.");
        if (Json.str(req, fields[0]).trim().isEmpty()) return Json.reply(0, "Please enter the " + fields[0] + ".");
        boolean isNew = Json.bool(req, "isNew", false) || Json.num(req, "PRIMARY_ID", 0) == 0;
        JsonObject r = isNew ? new JsonObject() : find(list, "PRIMARY_ID", String.valueOf(Json.num(req, "PRIMARY_ID", 0)));
        if (r == null) return Json.reply(0, "No such " + noun + " record.");
        if (isNew) {
            r.addProperty("PRIMARY_ID", nextId(list, "PRIMARY_ID"));
            list.add(r);
        }
        for (String f : fields) r.addProperty(f, Json.str(req, f).trim());
        r.addProperty("FromDateExp", from);
        r.addProperty("ToDateExp", to);
        return saved(c, isNew ? "Your " + noun + " has been added successfully." : "Your " + noun + " has been updated successfully.");
    }

    static final String[] PROJECT_FIELDS = {"Project_Name", "Client_Name", "End_Client_Name", "Project_Description",
            "Project_Achieve", "Project_Env", "Project_Skills", "Team_Size", "Start_Date", "End_Date", "Manager_Name",
            "Manager_Email", "Manager_Phone", "Role", "End_Client_Location"};

    static JsonObject projectList(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arr(me(c), "projects")) {
            JsonObject p = e.getAsJsonObject(), r = new JsonObject();
            for (String[] k : new String[][]{{"Project_ID", "Project_ID"}, {"Project_Name", "Project_Name"}, {"Role", "Role"},
                    {"start_date", "Start_Date"}, {"end_date", "End_Date"}, {"Client_Name", "Client_Name"},
                    {"End_Client_Location", "End_Client_Location"}}) {
                r.addProperty(k[0], Json.str(p, k[1]));
            }
            out.add(r);
        }
        return Json.reply(1, "Success", data("GetProjectList", out));
    }

    /** Query Project_ID → GetProjectDetails [one project, every string present]. */
    static JsonObject projectDetails(Call c) {
        JsonObject p = find(Json.arr(me(c), "projects"), "Project_ID", c.query().getOrDefault("Project_ID", "").trim());
        JsonArray out = new JsonArray();
        if (p == null) return Json.reply(0, "No such project.", data("GetProjectDetails", out));
        JsonObject r = new JsonObject();
        for (String f : PROJECT_FIELDS) r.addProperty(f, Json.str(p, f));
        r.addProperty("technical_project_environment", Json.str(p, "Project_Env"));
        r.addProperty("achievements", Json.str(p, "Project_Achieve"));
        r.addProperty("client_manager", Json.str(p, "Manager_Name"));
        out.add(r);
        return Json.reply(1, "Success", data("GetProjectDetails", out));
    }

    /** JSON RequestAddUpdateProject: Project_ID "0" or isNew appends with a new id, else replaces that project. */
    static JsonObject addUpdateProject(Call c) {
        JsonObject req = c.jsonObject();
        JsonArray list = Json.arr(me(c), "projects");
        if (Json.str(req, "Project_Name").trim().isEmpty()) return Json.reply(0, "Please enter the project name.");
        String start = iso(Json.str(req, "Start_Date")), end = Json.str(req, "End_Date").trim();
        if (start == null || (!end.isEmpty() && (iso(end) == null || start.compareTo(iso(end)) >= 0))) {
            return Json.reply(0, "Please enter a start date before the end date (MM/dd/yyyy).");
        }
        boolean isNew = Json.bool(req, "isNew", false) || Json.num(req, "Project_ID", 0) == 0;
        JsonObject p = isNew ? new JsonObject() : find(list, "Project_ID", Json.str(req, "Project_ID").trim());
        if (p == null) return Json.reply(0, "No such project.");
        if (isNew) {
            p.addProperty("Project_ID", String.valueOf(nextId(list, "Project_ID")));
            list.add(p);
        }
        for (String f : PROJECT_FIELDS) p.addProperty(f, Json.str(req, f).trim());
        return saved(c, isNew ? "Your project has been added successfully." : "Your project has been updated successfully.");
    }

    // ---------------------------------------------------------------- languages

    static JsonObject languages(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.arr(me(c), "languages")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("isNew", false);
            out.add(l);
        }
        JsonObject d = data("tLaunguageDetails", out);
        d.addProperty("GCI_ID", Json.str(c.user, "GCI_ID"));
        return Json.reply(1, "Success", d);
    }

    /** JSON {tLaunguageDetails:[...]}: the whole list replaces the stored one; PRIMARY_ID 0 gets a new id. */
    static JsonObject updateLanguages(Call c) {
        JsonObject req = c.jsonObject();
        JsonArray old = Json.arr(me(c), "languages"), out = new JsonArray();
        long next = nextId(old, "PRIMARY_ID");
        List<String> seen = new ArrayList<>();
        for (JsonElement e : req.get("tLaunguageDetails") instanceof JsonArray ? req.getAsJsonArray("tLaunguageDetails") : new JsonArray()) {
            JsonObject l = e.getAsJsonObject(), r = new JsonObject();
            String title = Json.str(l, "Title").trim();
            if (title.isEmpty() || seen.contains(title.toLowerCase())) continue;
            boolean read = Json.bool(l, "isReadable", false), write = Json.bool(l, "isWritable", false), speak = Json.bool(l, "isSpeakable", false);
            if (!read && !write && !speak) return Json.reply(0, "Please select at least one level for " + title + ".");
            seen.add(title.toLowerCase());
            long id = Json.num(l, "PRIMARY_ID", 0);
            r.addProperty("PRIMARY_ID", id > 0 && find(old, "PRIMARY_ID", String.valueOf(id)) != null ? id : next++);
            r.addProperty("Title", title);
            r.addProperty("isReadable", read);
            r.addProperty("isWritable", write);
            r.addProperty("isSpeakable", speak);
            out.add(r);
        }
        if (out.size() == 0) return Json.reply(0, "Please add at least one language.");
        me(c).add("languages", out);
        return saved(c, "Your languages have been updated successfully.");
    }

    // ---------------------------------------------------------------- project location

    /**
     * JSON RequestProjectLocationUpdate: "Updated" stores the address as the user's address and
     * appends it to the project locations; "Ignored" confirms the current one. Either way the
     * location no longer needs confirming.
     */
    static JsonObject projectLocationUpdate(Call c) {
        JsonObject req = c.jsonObject(), profile = Json.obj(c.user, "profile");
        String status = Json.str(req, "UpdateStatus").trim();
        boolean updated = status.equalsIgnoreCase("Updated");
        if (!updated && !status.equalsIgnoreCase("Ignored")) return Json.reply(0, "Unknown update status '" + status + "'.");
        String a1 = Json.str(req, "AddressLine1").trim(), a2 = Json.str(req, "AddressLine2").trim(), city = Json.str(req, "City").trim(),
                state = Json.str(req, "State").trim(), zip = Json.str(req, "ZipCode").trim();
        if ((a1 + a2).isEmpty() || city.isEmpty() || state.isEmpty() || zip.isEmpty()) {
            return Json.reply(0, "Please enter the address, city, state and ZIP code.");
        }
        if (updated) {
            profile.addProperty("address1", a1);
            profile.addProperty("address2", a2);
            profile.addProperty("city", city);
            profile.addProperty("state", state);
            profile.addProperty("zip", zip);
            profile.addProperty("project_location_state", state);
            String now = LocalDateTime.now().withNano(0).format(ISO);
            JsonObject l = new JsonObject();
            l.addProperty("effective_date", now);
            l.addProperty("project_location_addressline1", a1);
            l.addProperty("project_location_addressline2", a2);
            l.addProperty("project_location_city", city);
            l.addProperty("project_location_state", state);
            l.addProperty("project_location_zip", zip);
            l.addProperty("project_location_country", Json.str(profile, "country", Json.str(c.user, "CountryFlag")));
            l.addProperty("lupd_date", now);
            Json.arr(me(c), "projectLocations").add(l);
        }
        profile.addProperty("isProjectLocationUpdate", false);
        JsonObject d = new JsonObject();
        d.addProperty("ResponseCode", 1);
        d.addProperty("ResponseMessage", updated ? "Your project location has been updated." : "Your project location has been confirmed.");
        return Json.reply(1, "Success", d);
    }

    // ---------------------------------------------------------------- profile picture and redeploy banner

    /** Form iFileData (base64 image), DeviceType → CallbackProfilePicUpload {ResponseID = the new ImageID}. */
    static JsonObject uploadPicture(Call c) {
        String base64 = c.form().getOrDefault("iFileData", "").trim();
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) return Json.reply(0, "Please choose an image.");
        JsonArray pictures = Json.arr(me(c), "pictures");
        long id = Math.max(nextId(pictures, "ImageID"), Json.num(Json.obj(c.user, "profile"), "image_id", 0) + 1);
        JsonObject p = new JsonObject();
        p.addProperty("ImageID", id);
        p.addProperty("iFileData", Base64.getEncoder().encodeToString(bytes));
        pictures.add(p);
        Json.obj(c.user, "profile").addProperty("image_id", id);
        JsonObject d = new JsonObject();
        d.addProperty("ResponseID", id);
        d.addProperty("ResponseCode", 1);
        d.addProperty("ResponseMessage", "Your profile picture has been updated.");
        return Json.reply(1, "Success", d);
    }

    /** Form ImageID (0 or unknown = the latest), DeviceType → CallbackProfilePicGet. */
    static JsonObject picture(Call c) {
        JsonArray pictures = Json.arr(me(c), "pictures");
        if (pictures.size() == 0) return Json.reply(0, "No profile picture has been uploaded.");
        JsonObject p = find(pictures, "ImageID", c.form().getOrDefault("ImageID", "0").trim());
        if (p == null) p = pictures.get(pictures.size() - 1).getAsJsonObject();
        JsonObject d = p.deepCopy();
        d.addProperty("isNew", false);
        d.addProperty("GCI_ID", Json.str(c.user, "GCI_ID"));
        return Json.reply(1, "Success", d);
    }

    /** JSON RequestAcknowledgment {Status Yes/No, Heard_From, Notes}: "No" hides the redeploy banner. */
    static JsonObject acknowledge(Call c) {
        JsonObject req = c.jsonObject();
        String status = Json.str(req, "Status").trim();
        if (!status.equalsIgnoreCase("Yes") && !status.equalsIgnoreCase("No")) return Json.reply(0, "Please answer Yes or No.");
        if (status.equalsIgnoreCase("Yes") && Json.str(req, "Notes").trim().isEmpty()) return Json.reply(0, "Please enter your notes.");
        me(c).add("redeployAcknowledgement", req);
        if (status.equalsIgnoreCase("No")) Json.obj(c.user, "profile").addProperty("isRedeployVisible", "false");
        return Json.reply(1, status.equalsIgnoreCase("Yes") ? "Thank you. Our team will help you find your next project." : "Thank you for letting us know.");
    }

    // ---------------------------------------------------------------- geo service ("Spades")

    static JsonObject spades(Call c) {
        return Json.obj(c.server.data(), "spades");
    }

    static JsonObject spadesReply(boolean ok, String messages, JsonElement response) {
        JsonObject r = new JsonObject();
        r.addProperty("succeed", ok);
        r.addProperty("messages", messages);
        r.add("response", response);
        return r;
    }

    /** JSON {issuer, userid, role} → {succeed, messages, response:{token}} (the token is sent back bare). */
    static JsonObject spadesToken(Call c) {
        JsonObject req = c.jsonObject();
        if (!Json.str(req, "issuer").equals(Json.str(spades(c), "issuer")) || c.server.findUser(Json.str(req, "userid")) == null) {
            return spadesReply(false, "Invalid issuer or user.", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        Json.arr(spades(c), "tokens").add(token);
        return spadesReply(true, "", data("token", new JsonPrimitive(token)));
    }

    /**
     * State (countryId), City (stateId) or Zip (cityId): the children of that parent in the geo
     * catalogue, each with its parents' ids and names. Needs a token from Authentication.
     */
    static JsonObject geo(Call c, String param, String idKey, String level) {
        String token = c.header("Authorization") == null ? "" : c.header("Authorization").trim();
        if (!Json.arr(spades(c), "tokens").contains(new JsonPrimitive(token))) {
            throw new StubServer.HttpError(401, spadesReply(false, "Authorization has been denied for this request.", null));
        }
        String id = c.query().getOrDefault(param, "").trim();
        JsonArray out = new JsonArray();
        for (JsonElement s : Json.arr(spades(c), "states")) {
            JsonObject state = s.getAsJsonObject();
            if (level == null) {
                if (Json.str(state, idKey).equals(id)) out.add(row(state, null, null));
                continue;
            }
            for (JsonElement ci : Json.arr(state, "cities")) {
                JsonObject city = ci.getAsJsonObject();
                if (level.equals("cities") && Json.str(state, idKey).equals(id)) out.add(row(state, city, null));
                if (level.equals("zips") && Json.str(city, idKey).equals(id)) {
                    for (JsonElement z : Json.arr(city, "zips")) out.add(row(state, city, z.getAsJsonObject()));
                }
            }
        }
        return spadesReply(true, out.size() == 0 ? "No records found." : "", out);
    }

    static JsonObject row(JsonObject state, JsonObject city, JsonObject zip) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"countryid", "country", "stateid", "state"}) r.addProperty(k, Json.str(state, k));
        if (city != null) {
            r.addProperty("cityid", Json.str(city, "cityid"));
            r.addProperty("city", Json.str(city, "city"));
        }
        if (zip != null) {
            r.addProperty("zip_id", Json.str(zip, "zip_id"));
            r.addProperty("zip", Json.str(zip, "zip"));
        }
        return r;
    }
}
