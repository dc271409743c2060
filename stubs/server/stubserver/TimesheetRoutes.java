/*
 * Stand-in for the app's backend, used by the launcher and tests: timesheets. Each user's
 * "timesheet" record holds the assignment (projects and their tasks), the pay schedule, the weeks
 * entered so far (hours per task id, keyed by the ISO week-ending day), the weeks marked as time
 * off and the client-approved uploads. The seed's "timesheetCatalog" holds company and client
 * holidays (recurring MM-dd) and the timesheet FAQ. Replies are computed from that state: what a
 * submit stores the next load, the history and the pay calendar return.
 */
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class TimesheetRoutes {
    private TimesheetRoutes() {
    }

    static final DateTimeFormatter KEY = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    static final DateTimeFormatter US = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Largest client-approved file the server takes (the app checks 4 MB too). */
    static final int MAX_UPLOAD = 4 * 1024 * 1024;

    static void register(StubServer s) {
        s.route("GET", "Timesheet/MW_TimeSheetBasicData/{week}", true, c -> basicData(c, true));
        s.route("GET", "Timesheet/MultiProTimeSheetBasicData/{week}", true, c -> basicData(c, true));
        s.route("GET", "Timesheet/TimeSheetBasicData/{week}", true, c -> basicData(c, false));
        s.route("POST", "Timesheet/MW_WeeklyTimesheet", true, c -> weekly(c, true));
        s.route("POST", "Timesheet/WeeklyTimesheet", true, c -> weekly(c, false));
        s.route("POST", "Timesheet/MultiProSubmitTimesheet", true, TimesheetRoutes::submit);
        s.route("GET", "timesheet/ClientHoliday/{code}", true, TimesheetRoutes::clientHolidays);
        s.route("GET", "timesheet/ClientHoliday", true, TimesheetRoutes::clientHolidays);
        s.route("POST", "Timesheet/GetTimeOff", true, TimesheetRoutes::timeOffList);
        s.route("POST", "Timesheet/InsertTimeOff", true, TimesheetRoutes::insertTimeOff);
        s.route("GET", "Timesheet/Payday", true, TimesheetRoutes::payDays);
        s.route("POST", "Timesheet/TimesheetHistory", true, TimesheetRoutes::history);
        s.route("POST", "Timesheet/UploadClientApprovedTS", true, TimesheetRoutes::upload);
        s.route("GET", "Timesheet/GetFAQ", true, TimesheetRoutes::faq);
    }

    // ---------------------------------------------------------------- state

    static JsonObject record(Call c) {
        return Json.obj(c.user, "timesheet");
    }

    /** A day given as MM-dd-yyyy, MM/dd/yyyy, yyyy-MM-dd or ISO date-time; null if none of these. */
    static LocalDate day(String s) {
        if (s == null || s.isBlank()) return null;
        s = s.trim();
        try {
            if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) return LocalDate.parse(s.substring(0, 10));
            if (s.matches("\\d{2}[-/]\\d{2}[-/]\\d{4}")) return LocalDate.parse(s.replace('/', '-'), KEY);
        } catch (RuntimeException ignored) {
            // not a date
        }
        return null;
    }

    static String iso(LocalDate d) {
        return d.atStartOfDay().format(ISO);
    }

    /** The weekday the user's weeks end on (the multi-project US week ends on Sunday). */
    static DayOfWeek weekEnd(JsonObject ts) {
        return DayOfWeek.valueOf(Json.str(ts, "weekEndsOn", "SATURDAY").toUpperCase());
    }

    /** The week-ending day of the week holding d. */
    static LocalDate weekEnding(JsonObject ts, LocalDate d) {
        return d.with(TemporalAdjusters.nextOrSame(weekEnd(ts)));
    }

    static LocalDate start(Call c) {
        JsonObject ts = record(c);
        LocalDate d = day(Json.str(ts, "Project_Start"));
        return d != null ? d : day(Json.str(Json.obj(c.user, "profile"), "start_date"));
    }

    static LocalDate end(Call c) {
        return day(Json.str(record(c), "Project_End"));
    }

    /** The stored week (created on demand when create is true, else null if never entered). */
    static JsonObject week(Call c, LocalDate we, boolean create) {
        JsonObject weeks = Json.obj(record(c), "weeks");
        String k = we.toString();
        if (create && !weeks.has(k)) weeks.add(k, new JsonObject());
        return weeks.has(k) ? weeks.getAsJsonObject(k) : null;
    }

    /** Every task of every project, in row order, each with its project's keys. */
    static List<JsonObject> tasks(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement p : Json.arr(record(c), "projects")) {
            for (JsonElement t : Json.arr(p.getAsJsonObject(), "tasks")) {
                JsonObject task = t.getAsJsonObject().deepCopy();
                for (Map.Entry<String, JsonElement> e : p.getAsJsonObject().entrySet()) {
                    if (!e.getKey().equals("tasks")) task.add(e.getKey(), e.getValue());
                }
                out.add(task);
            }
        }
        return out;
    }

    /** Hours of the task on the seven days of the stored week (zeros if none). */
    static float[] hours(JsonObject week, String taskId) {
        float[] h = new float[7];
        JsonObject all = week == null ? null : week.getAsJsonObject("hours");
        if (all != null && all.get(taskId) instanceof JsonArray a) {
            for (int i = 0; i < 7 && i < a.size(); i++) h[i] = a.get(i).getAsFloat();
        }
        return h;
    }

    static float sum(float[] h) {
        float t = 0;
        for (float v : h) t += v;
        return t;
    }

    static boolean submitted(JsonObject week) {
        return week != null && week.has("hours");
    }

    static String status(Call c, LocalDate we) {
        JsonObject w = week(c, we, false);
        if (submitted(w)) return Json.str(w, "Status", "Submitted");
        if (Json.arr(record(c), "timeOff").contains(new JsonPrimitive(we.toString()))) return "Time Off";
        return "Not Submitted";
    }

    /** Company holidays (recurring MM-dd in the catalog, for every country or the user's) on the days of the week. */
    static Map<LocalDate, String> companyHolidays(Call c, LocalDate we) {
        Map<LocalDate, String> out = new TreeMap<>();
        for (JsonElement e : Json.arr(Json.obj(c.server.data(), "timesheetCatalog"), "companyHolidays")) {
            String country = Json.str(e.getAsJsonObject(), "country");
            if (!country.isEmpty() && !country.equalsIgnoreCase(Json.str(c.user, "CountryFlag"))) continue;
            String md = Json.str(e.getAsJsonObject(), "monthDay");
            for (int i = 6; i >= 0; i--) {
                LocalDate d = we.minusDays(i);
                if (String.format("%02d-%02d", d.getMonthValue(), d.getDayOfMonth()).equals(md)) {
                    out.put(d, Json.str(e.getAsJsonObject(), "description"));
                }
            }
        }
        return out;
    }

    /** Days with hours on a Holiday row that are no company holiday: the floating holidays taken. */
    static List<LocalDate> floatingTaken(Call c) {
        List<LocalDate> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : Json.obj(record(c), "weeks").entrySet()) {
            LocalDate we = day(e.getKey());
            JsonObject w = e.getValue().getAsJsonObject();
            for (JsonObject t : tasks(c)) {
                if (!Json.str(t, "TaskLabel").equalsIgnoreCase("Holiday")) continue;
                float[] h = hours(w, Json.str(t, "TaskID"));
                for (int i = 0; i < 7; i++) {
                    LocalDate d = we.minusDays(6 - i);
                    if (h[i] > 0 && !companyHolidays(c, we).containsKey(d)) out.add(d);
                }
            }
        }
        out.sort(null);
        return out;
    }

    /** Errors a week-ending key can have for this user, or null when it is a week of the assignment. */
    static String weekError(Call c, LocalDate we) {
        if (we == null) return "Please provide a valid week ending date (MM-dd-yyyy).";
        if (we.getDayOfWeek() != weekEnd(record(c))) return "The week must end on a " + weekEnd(record(c)).getDisplayName(TextStyle.FULL, Locale.ENGLISH) + ".";
        return null;
    }

    /** True when the week overlaps the assignment (so it has tasks). */
    static boolean inAssignment(Call c, LocalDate we) {
        LocalDate s = start(c), e = end(c);
        return !tasks(c).isEmpty() && (s == null || !we.isBefore(s)) && (e == null || !we.minusDays(6).isAfter(e));
    }

    // ---------------------------------------------------------------- weekly entry

    /**
     * Header data of a week: the multi-project variants answer data = object, the plain variant
     * data.TimeSheetBasicData = [object] (the floating-holiday tab reads FloatingHolidayList).
     * tTaskList is absent for a week outside the assignment ("no timesheet this week").
     */
    static JsonObject basicData(Call c, boolean multiPro) {
        LocalDate we = day(c.param("week"));
        // The floating-holiday tab asks with the Saturday of the week whatever the user's week.
        if (!multiPro && we != null) we = weekEnding(record(c), we);
        String error = weekError(c, we);
        if (error != null) return Json.reply(0, error);
        JsonObject ts = record(c);
        JsonObject w = week(c, we, false);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"Employee_Category", "Employee_Type", "Payroll_Code", "Is_OAC", "Project_City", "Project_State",
                "isPMConfirmationRequired", "manager_name", "manager_email", "Popup_Title", "Popup_Description", "FloatingHoliday"}) {
            d.addProperty(k, Json.str(ts, k));
        }
        JsonObject first = tasks(c).isEmpty() ? new JsonObject() : tasks(c).get(0);
        d.addProperty("Client_Name", Json.str(first, "Client_Name"));
        d.addProperty("Project_Name", Json.str(first, "Project_Name"));
        d.addProperty("Project_Location", Json.str(ts, "Project_City") + ", " + Json.str(ts, "Project_State"));
        d.addProperty("LOCATION", Json.str(ts, "Project_State"));
        d.addProperty("WeekendingDate", iso(we));
        d.addProperty("Project_Start", start(c) == null ? "" : iso(start(c)));
        LocalDate end = end(c);
        if (end != null && !end.isBefore(we.minusDays(6)) && !end.isAfter(we)) d.addProperty("Last_Working_Date", iso(end));
        d.addProperty("MultiWeekendCutOffDate", "");
        d.addProperty("Status", status(c, we));
        d.addProperty("IsEditable", "Approved".equalsIgnoreCase(Json.str(w, "Status")) ? "No" : "Yes");
        d.addProperty("IsPremiumProject", false);
        d.addProperty("OnVisa", false);
        if (w != null) {
            for (String k : new String[]{"User_Notes", "Last_Timesheet", "ConfirmSaturdayZero", "Created_Date", "Last_Timesheet_Reason"}) {
                if (w.has(k)) d.add(k, w.get(k));
            }
        }
        Map<LocalDate, String> holidays = companyHolidays(c, we);
        if (!holidays.isEmpty()) {
            List<String> parts = new ArrayList<>();
            holidays.forEach((k, v) -> parts.add(k.format(US) + ":" + v));
            d.addProperty("HolidayDescr", String.join(";", parts));
        }
        List<String> taken = new ArrayList<>();
        for (LocalDate f : floatingTaken(c)) taken.add(f.format(US));
        d.addProperty("FloatingHolidayList", String.join(", ", taken));
        if (inAssignment(c, we)) {
            JsonArray list = new JsonArray();
            for (JsonObject t : tasks(c)) {
                JsonObject o = new JsonObject();
                o.addProperty("TaskID", Json.str(t, "TaskID"));
                o.addProperty("TaskLabel", Json.str(t, "TaskLabel"));
                o.addProperty("isBillable", Json.str(t, "isBillable", "false"));
                list.add(o);
            }
            d.add("tTaskList", list);
        }
        if (multiPro) return Json.reply(1, "Success", d);
        JsonObject data = new JsonObject();
        JsonArray one = new JsonArray();
        one.add(d);
        data.add("TimeSheetBasicData", one);
        return Json.reply(1, "Success", data);
    }

    /**
     * Form WeekEnding, Employee_Category, Cut_Off_Date, DeviceType → data.GetWeekTS_Details: one
     * row per task of every project with the stored hours; the MW variant sends each day as
     * {hours, isDisable} (days outside the assignment disabled), the plain one as a number.
     */
    static JsonObject weekly(Call c, boolean mw) {
        LocalDate we = day(c.form().get("WeekEnding"));
        String error = weekError(c, we);
        if (error != null) return Json.reply(0, error);
        if (!inAssignment(c, we)) return Json.reply(0, "There is no timesheet for the week ending " + we.format(US) + ".");
        JsonObject ts = record(c);
        JsonObject w = week(c, we, false);
        LocalDate start = start(c), end = end(c);
        int lOff = 0, rOff = 0;
        boolean[] off = new boolean[7];
        for (int i = 0; i < 7; i++) {
            LocalDate d = we.minusDays(6 - i);
            off[i] = (start != null && d.isBefore(start)) || (end != null && d.isAfter(end));
        }
        while (lOff < 7 && off[lOff]) lOff++;
        while (rOff < 7 - lOff && off[6 - rOff]) rOff++;
        JsonArray rows = new JsonArray();
        for (JsonObject t : tasks(c)) {
            String id = Json.str(t, "TaskID");
            float[] h = hours(w, id);
            JsonObject r = new JsonObject();
            r.addProperty("ID", id);
            r.addProperty("Task", Json.str(t, "TaskLabel"));
            for (String k : new String[]{"Client_Name", "Client_Code", "Project_Name", "Emp_Type"}) r.addProperty(k, Json.str(t, k));
            for (String k : new String[]{"Billable_Sick_Time", "Is_DT_Allowed", "Is_OT_Allowed"}) r.addProperty(k, Json.str(ts, k, "No"));
            for (String k : new String[]{"Project_City", "Project_State"}) r.addProperty(k, Json.str(ts, k));
            r.addProperty("L_Off", String.valueOf(lOff));
            r.addProperty("R_Off", String.valueOf(rOff));
            r.addProperty("Sort_Order", String.valueOf(rows.size() + 1));
            r.addProperty("p_start_date", start == null ? "" : iso(start));
            for (int i = 0; i < 7; i++) {
                if (mw) {
                    JsonObject day = new JsonObject();
                    day.addProperty("hours", h[i]);
                    day.addProperty("isDisable", off[i]);
                    r.add("Day" + (i + 1), day);
                } else {
                    r.addProperty("Day" + (i + 1), h[i]);
                }
            }
            r.addProperty("Total", sum(h));
            rows.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("GetWeekTS_Details", rows);
        return Json.reply(1, "Success", data);
    }

    /**
     * JSON RequestMultiProTimesheetSubmit: stores the hours per TaskID for PE_DATE with status
     * Submitted, the notes, the last-timesheet and weekend answers and the manager. An approved
     * week, an unknown task or a day over 24 hours is refused.
     */
    static JsonObject submit(Call c) {
        JsonObject req = c.jsonObject();
        LocalDate we = day(Json.str(req, "PE_DATE"));
        String error = weekError(c, we);
        if (error != null) return Json.reply(0, error);
        if (!inAssignment(c, we)) return Json.reply(0, "There is no timesheet for the week ending " + we.format(US) + ".");
        JsonObject w = week(c, we, false);
        if (w != null && "Approved".equalsIgnoreCase(Json.str(w, "Status"))) {
            return Json.reply(0, "The timesheet for the week ending " + we.format(US) + " is already approved.");
        }
        Set<String> known = new LinkedHashSet<>();
        for (JsonObject t : tasks(c)) known.add(Json.str(t, "TaskID"));
        JsonObject hours = new JsonObject();
        float[] daily = new float[7];
        for (JsonElement e : Json.arr(req, "tConsultantTimesheet")) {
            JsonObject row = e.getAsJsonObject();
            String id = Json.str(row, "TaskID");
            if (!known.contains(id)) return Json.reply(0, "Unknown task '" + id + "'.");
            JsonArray h = new JsonArray();
            for (int i = 0; i < 7; i++) {
                float v = row.has("Day" + (i + 1)) ? row.get("Day" + (i + 1)).getAsFloat() : 0;
                if (v < 0) return Json.reply(0, "Hours cannot be negative.");
                daily[i] += v;
                h.add(v);
            }
            hours.add(id, h);
        }
        for (int i = 0; i < 7; i++) {
            if (daily[i] > 24) return Json.reply(0, "More than 24 hours entered on " + we.minusDays(6 - i).format(US) + ".");
        }
        w = week(c, we, true);
        w.add("hours", hours);
        w.addProperty("Status", "Submitted");
        w.addProperty("User_Notes", Json.str(req, "User_Note"));
        w.addProperty("Last_Timesheet", Json.bool(req, "isLastTimeSheet", false) ? "Yes" : "No");
        w.addProperty("ConfirmSaturdayZero", Json.bool(req, "ConfirmSaturdayZero", false) ? "Yes" : "No");
        w.addProperty("Manager_Name", Json.str(req, "Manager_Name"));
        w.addProperty("Manager_Email", Json.str(req, "Manager_Email"));
        w.addProperty("Created_Date", LocalDateTime.now().withNano(0).format(ISO));
        JsonObject data = new JsonObject();
        String text = "Your timesheet for the week ending " + we.format(US) + " has been submitted.";
        data.addProperty("ResponseMessage", text);
        data.addProperty("ResponseCode", "1");
        return Json.reply(1, text, data);
    }

    /** The holidays of the client code (of every client of the user when the code is empty). */
    static JsonObject clientHolidays(Call c) {
        Set<String> codes = new LinkedHashSet<>();
        if (!c.param("code").isBlank()) codes.add(c.param("code"));
        else for (JsonObject t : tasks(c)) codes.add(Json.str(t, "Client_Code"));
        JsonArray list = new JsonArray();
        JsonObject clients = Json.obj(Json.obj(c.server.data(), "timesheetCatalog"), "clientHolidays");
        int year = LocalDate.now().getYear();
        for (String code : codes) {
            for (JsonElement e : Json.arr(clients, code)) {
                for (int y = year - 1; y <= year + 1; y++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("client_code", code);
                    o.addProperty("HolidayDate", iso(LocalDate.parse(y + "-" + Json.str(e.getAsJsonObject(), "monthDay"))));
                    o.addProperty("HolidayDescription", Json.str(e.getAsJsonObject(), "description"));
                    list.add(o);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("Client_Holidays", list);
        return Json.reply(1, list.size() == 0 ? "No client holidays." : "Success", data);
    }

    // ---------------------------------------------------------------- time off

    /** The weeks that can be marked: this week and the next seven. */
    static List<LocalDate> timeOffWeeks(Call c) {
        List<LocalDate> out = new ArrayList<>();
        LocalDate we = weekEnding(record(c), LocalDate.now());
        for (int i = 0; i < 8; i++) out.add(we.plusWeeks(i));
        return out;
    }

    /** tTimeOffList: each markable week (MM/dd/yyyy); those already requested are checked. */
    static JsonObject timeOffList(Call c) {
        JsonArray marked = Json.arr(record(c), "timeOff");
        JsonArray list = new JsonArray();
        for (LocalDate we : timeOffWeeks(c)) {
            boolean taken = marked.contains(new JsonPrimitive(we.toString()));
            JsonObject o = new JsonObject();
            o.addProperty("WE_Date", we.format(US));
            o.addProperty("Status", taken ? "Requested" : "");
            o.addProperty("isChecked", taken);
            o.addProperty("isEnabled", !taken);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("tTimeOffList", list);
        return Json.reply(1, "Success", data);
    }

    /** Form: repeated WeekEnding (MM/dd/yyyy), DeviceType. Each must be one of the markable weeks. */
    static JsonObject insertTimeOff(Call c) {
        List<String> given = new ArrayList<>();
        for (String pair : c.body == null ? new String[0] : c.body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], UTF_8).equals("WeekEnding")) {
                given.add(URLDecoder.decode(kv[1], UTF_8));
            }
        }
        if (given.isEmpty()) return Json.reply(0, "Please select at least one week.");
        List<LocalDate> weeks = new ArrayList<>();
        for (String g : given) {
            LocalDate we = day(g);
            if (we == null || !timeOffWeeks(c).contains(we)) return Json.reply(0, "Time off cannot be requested for the week ending " + g + ".");
            weeks.add(we);
        }
        JsonArray marked = Json.arr(record(c), "timeOff");
        List<String> shown = new ArrayList<>();
        for (LocalDate we : weeks) {
            if (!marked.contains(new JsonPrimitive(we.toString()))) marked.add(we.toString());
            shown.add(we.format(US));
        }
        JsonObject data = new JsonObject();
        String text = "Time off has been requested for the week ending " + String.join(", ", shown) + ".";
        data.addProperty("ResponseMessage", text);
        data.addProperty("ResponseCode", "1");
        return Json.reply(1, text, data);
    }

    // ---------------------------------------------------------------- pay calendar

    /**
     * GetCalenderData from the user's paySchedule {firstPayDate, everyDays, periodEndsDaysBefore,
     * deadlineDaysBefore}: every pay date from the assignment start to two months from today, with
     * its pay period and timesheet deadline.
     */
    static JsonObject payDays(Call c) {
        JsonObject p = Json.obj(record(c), "paySchedule");
        LocalDate pay = day(Json.str(p, "firstPayDate"));
        if (pay == null) return Json.reply(0, "No pay schedule found.");
        long every = Json.num(p, "everyDays", 14), periodEnd = Json.num(p, "periodEndsDaysBefore", 6),
                deadline = Json.num(p, "deadlineDaysBefore", 4);
        LocalDate from = start(c) == null ? pay : start(c), until = LocalDate.now().plusMonths(2);
        JsonArray list = new JsonArray();
        for (; !pay.isAfter(until); pay = pay.plusDays(every)) {
            if (pay.isBefore(from)) continue;
            LocalDate end = pay.minusDays(periodEnd);
            JsonObject o = new JsonObject();
            o.addProperty("Pay_period", end.minusDays(every - 1).format(US) + " - " + end.format(US));
            o.addProperty("deadline", pay.minusDays(deadline).format(US));
            o.addProperty("pay_date", iso(pay));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("GetCalenderData", list);
        return Json.reply(1, "Success", data);
    }

    // ---------------------------------------------------------------- history and upload

    /** The stored hours of a week summed per task label (ST, OT, ...), in task order. */
    static Map<String, float[]> byLabel(Call c, JsonObject w) {
        Map<String, float[]> out = new LinkedHashMap<>();
        for (JsonObject t : tasks(c)) {
            float[] h = hours(w, Json.str(t, "TaskID"));
            float[] acc = out.computeIfAbsent(Json.str(t, "TaskLabel"), k -> new float[7]);
            for (int i = 0; i < 7; i++) acc[i] += h[i];
        }
        return out;
    }

    static String labels(Call c) {
        Set<String> labels = new LinkedHashSet<>();
        for (JsonObject t : tasks(c)) labels.add(Json.str(t, "TaskLabel"));
        return String.join(",", labels);
    }

    /**
     * Form period: 1 this week, 2 last week (rows per task for that week), 3 this month, 4 last
     * month (one aggregate per entered week ending in that month); no period: every entered week.
     */
    static JsonObject history(Call c) {
        String period = c.form().getOrDefault("period", "");
        LocalDate thisWeek = weekEnding(record(c), LocalDate.now());
        if (period.equals("1") || period.equals("2")) {
            LocalDate we = period.equals("1") ? thisWeek : thisWeek.minusWeeks(1);
            JsonObject w = week(c, we, false);
            JsonObject data = new JsonObject();
            data.addProperty("tWeekEnding", iso(we));
            data.addProperty("tTaskList", labels(c));
            data.addProperty("Status", status(c, we));
            JsonArray rows = new JsonArray();
            data.add("timeSheetHistory", rows);
            if (!submitted(w)) return Json.reply(0, "No timesheet has been submitted for the week ending " + we.format(US) + ".", data);
            Map<String, String> billable = new HashMap<>();
            for (JsonObject t : tasks(c)) billable.putIfAbsent(Json.str(t, "TaskLabel"), Json.str(t, "isBillable", "false"));
            byLabel(c, w).forEach((label, h) -> {
                JsonObject r = new JsonObject();
                r.addProperty("Task", label);
                r.addProperty("Billable", billable.get(label));
                for (int i = 0; i < 7; i++) r.addProperty("Day" + (i + 1), h[i]);
                r.addProperty("Total", sum(h));
                rows.add(r);
            });
            return Json.reply(1, "Success", data);
        }
        LocalDate month = LocalDate.now().withDayOfMonth(1).minusMonths(period.equals("4") ? 1 : 0);
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, JsonElement> e : Json.obj(record(c), "weeks").entrySet()) {
            LocalDate we = day(e.getKey());
            JsonObject w = e.getValue().getAsJsonObject();
            boolean wanted = period.isEmpty() || (we.getYear() == month.getYear() && we.getMonth() == month.getMonth());
            if (!wanted || !submitted(w)) continue;
            Map<String, float[]> h = byLabel(c, w);
            JsonObject r = new JsonObject();
            r.addProperty("we_date", iso(we));
            String[][] keys = {{"ST", "ST"}, {"OT", "OT"}, {"DT", "DT"}, {"HO", "Holiday"}, {"TIME_OFF", "Time_Off"}, {"Sick_Time", "Sick_Time"}};
            for (String[] k : keys) {
                float v = h.containsKey(k[1]) ? sum(h.get(k[1])) : 0;
                if (period.isEmpty()) r.addProperty(k[0], String.valueOf(v));
                else r.addProperty(k[0], v);
            }
            r.addProperty("PreApproval_Date", Json.str(w, "PreApproval_Date"));
            r.addProperty("Created_Date", Json.str(w, "Created_Date"));
            r.addProperty("Status", Json.str(w, "Status", "Submitted"));
            r.addProperty("isUploadAllowed", !w.has("upload"));
            rows.add(r);
        }
        JsonObject data = new JsonObject();
        if (period.isEmpty()) {
            data.add("TimesheetHistory", rows);
            return Json.reply(1, "Success", data);
        }
        data.add("timeSheetHistory", rows);
        data.addProperty("tTaskList", labels(c));
        if (rows.size() == 0) return Json.reply(0, "No timesheet has been submitted in " + month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH)
                + " " + month.getYear() + ".", data);
        return Json.reply(1, "Success", data);
    }

    /** Form WeekEnding (MM-dd-yyyy), File_Name, Client_Approved_TS_Document (base64): stored against a submitted week. */
    static JsonObject upload(Call c) {
        Map<String, String> form = c.form();
        LocalDate we = day(form.get("WeekEnding"));
        String error = weekError(c, we);
        if (error != null) return Json.reply(0, error);
        JsonObject w = week(c, we, false);
        if (!submitted(w)) return Json.reply(0, "Please submit the timesheet for the week ending " + we.format(US) + " before uploading.");
        String name = form.getOrDefault("File_Name", "").trim();
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(form.getOrDefault("Client_Approved_TS_Document", ""));
        } catch (IllegalArgumentException e) {
            return Json.reply(0, "The file could not be read.");
        }
        if (name.isEmpty() || bytes.length == 0) return Json.reply(0, "Please choose a file to upload.");
        if (bytes.length > MAX_UPLOAD) return Json.reply(0, "The file is larger than 4 MB.");
        JsonObject up = new JsonObject();
        up.addProperty("File_Name", name);
        up.addProperty("size", bytes.length);
        up.addProperty("Uploaded_Date", LocalDateTime.now().withNano(0).format(ISO));
        w.add("upload", up);
        return Json.reply(1, "The client approved timesheet for the week ending " + we.format(US) + " has been uploaded.");
    }

    /** FileData: the catalog's timesheet questions. */
    static JsonObject faq(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.arr(Json.obj(c.server.data(), "timesheetCatalog"), "faq")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("Question", Json.str(q, "Question"));
            o.addProperty("Answer", Json.str(q, "Answer"));
            o.addProperty("hasLink", Json.str(q, "LinkText").isEmpty() ? "false" : "true");
            o.addProperty("LinkText", Json.str(q, "LinkText"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("FileData", list);
        return Json.reply(list.size() == 0 ? 0 : 1, list.size() == 0 ? "No FAQs found." : "Success", data);
    }
}
