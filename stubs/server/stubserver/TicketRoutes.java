/*
 * Stand-in for the app's backend, used by the launcher and tests: support tickets. The pre-data
 * (areas, sub-areas, priorities, attachment types) is the seed's top-level "tickets.PreData";
 * each user's tickets are users[i].tickets. SubmitTicket stores a ticket that TicketDetails then
 * lists (newest first, filtered and paged as asked).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class TicketRoutes {
    private TicketRoutes() {
    }

    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    /** String keys of objects/Ticket (Ticket_ID is a number). */
    private static final String[] TICKET_KEYS = {"GCI_ID", "Created_Date", "Created_User", "Ticket_Reader", "EmailCCs", "Type", "Area",
            "SubArea", "Priority", "Subject", "Description", "Status", "Lupd_User", "On_Behalf_Of", "Contact_Email", "Contact_Person",
            "Contact_Phone", "Resolution_Type", "Resolution_Description", "Assigned_To", "file1"};

    static void register(StubServer s) {
        s.route("POST", "Tickets/TicketDetails", true, TicketRoutes::details);
        s.route("GET", "Tickets/PreData", true, TicketRoutes::preData);
        s.route("POST", "Tickets/SubmitTicket", true, TicketRoutes::submit);
    }

    private static JsonObject catalogue(Call c) {
        return Json.obj(Json.obj(c.server.data(), "tickets"), "PreData");
    }

    /** JSON RequestTicketDetails {pageNumber, Status, TicketNo, Area, SubArea} → CallbackTicketDetails; empty filters match all. */
    static JsonObject details(Call c) {
        JsonObject req = c.jsonObject();
        long page = Json.num(req, "pageNumber", 1);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : Json.arr(c.user, "tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (matches(req, "TicketNo", Json.str(t, "Ticket_ID")) && matches(req, "Status", Json.str(t, "Status"))
                    && matches(req, "Area", Json.str(t, "Area")) && matches(req, "SubArea", Json.str(t, "SubArea"))) {
                hits.add(t);
            }
        }
        hits.sort((a, b) -> Long.compare(Json.num(b, "Ticket_ID", 0), Json.num(a, "Ticket_ID", 0)));
        JsonArray items = new JsonArray();
        for (long i = Math.max(0, (page - 1) * PAGE_SIZE); page > 0 && i < Math.min(hits.size(), page * PAGE_SIZE); i++) {
            items.add(view(hits.get((int) i)));
        }
        JsonObject d = new JsonObject();
        d.add("TicketLists", items);
        d.addProperty("tTotalTicket", String.valueOf(hits.size()));
        d.addProperty("tPagesFound", String.valueOf((hits.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        if (items.size() == 0) {
            String none = !Json.str(req, "TicketNo").isBlank() ? "The ticket was not found."
                    : hits.isEmpty() ? "You have not raised any tickets." : "No more tickets.";
            return Json.reply(0, none, d);
        }
        return Json.reply(1, "Success", d);
    }

    private static boolean matches(JsonObject req, String key, String value) {
        String want = Json.str(req, key).trim();
        return want.isEmpty() || want.equalsIgnoreCase(value);
    }

    private static JsonObject view(JsonObject t) {
        JsonObject v = new JsonObject();
        v.addProperty("Ticket_ID", Json.num(t, "Ticket_ID", 0));
        for (String k : TICKET_KEYS) v.addProperty(k, Json.str(t, k));
        return v;
    }

    /** CallbackTicketPreData: the catalogue, with the user's ER/CRE person (profile ER_Person) as ER_CRE_Person. */
    static JsonObject preData(Call c) {
        JsonObject p = catalogue(c);
        JsonObject pre = new JsonObject();
        pre.add("tArea", Json.arr(p, "tArea").deepCopy());
        pre.add("tPriority", Json.arr(p, "tPriority").deepCopy());
        pre.add("tAttachmentType", Json.arr(p, "tAttachmentType").deepCopy());
        pre.addProperty("ER_CRE_Person", Json.str(Json.obj(c.user, "profile"), "ER_Person"));
        JsonObject d = new JsonObject();
        d.add("PreData", pre);
        return Json.reply(1, "Success", d);
    }

    /** JSON RequestTicketSubmit → a new open ticket; area, priority, subject and description are required. */
    static JsonObject submit(Call c) {
        JsonObject req = c.jsonObject();
        JsonObject p = catalogue(c);
        JsonObject area = find(Json.arr(p, "tArea"), "tTiket_Area", Json.str(req, "Area"));
        if (area == null) return Json.reply(0, "Please select a valid area.");
        String subArea = Json.str(req, "SubArea");
        JsonObject sub = find(Json.arr(area, "tTicket_Sub_Area"), "Ticket_Sub_Area", subArea);
        if (!subArea.isEmpty() && sub == null) return Json.reply(0, "Please select a valid sub-area.");
        JsonObject priority = find(Json.arr(p, "tPriority"), "Key", Json.str(req, "Priority"));
        if (priority == null) return Json.reply(0, "Please select a valid priority.");
        if (Json.str(req, "Subject").isBlank()) return Json.reply(0, "Please enter the subject.");
        if (Json.str(req, "Description").isBlank()) return Json.reply(0, "Please enter the description.");
        JsonObject type = find(Json.arr(p, "tAttachmentType"), "Key", Json.str(req, "Attachment_Type"));
        String gci = Json.str(c.user, "GCI_ID");
        JsonArray tickets = Json.arr(c.user, "tickets");
        long id = 50000;
        for (JsonElement e : c.server.users()) {
            for (JsonElement t : Json.arr(e.getAsJsonObject(), "tickets")) id = Math.max(id, Json.num(t.getAsJsonObject(), "Ticket_ID", 0));
        }
        JsonObject t = new JsonObject();
        t.addProperty("Ticket_ID", id + 1);
        t.addProperty("GCI_ID", gci);
        t.addProperty("Created_Date", LocalDateTime.now().format(CREATED));
        t.addProperty("Created_User", gci);
        t.addProperty("Ticket_Reader", sub != null ? Json.str(sub, "CC_reader") : "");
        t.addProperty("EmailCCs", Json.str(req, "EmailCCs"));
        t.addProperty("Type", type != null ? Json.str(type, "Value") : "");
        t.addProperty("Area", Json.str(area, "tTiket_Area"));
        t.addProperty("SubArea", sub != null ? Json.str(sub, "Ticket_Sub_Area") : "");
        t.addProperty("Priority", Json.str(priority, "Value"));
        t.addProperty("Subject", Json.str(req, "Subject").trim());
        t.addProperty("Description", Json.str(req, "Description").trim());
        t.addProperty("Status", "Open");
        t.addProperty("Lupd_User", gci);
        t.addProperty("On_Behalf_Of", "");
        for (String k : new String[]{"Contact_Email", "Contact_Person", "Contact_Phone"}) t.addProperty(k, Json.str(req, k).trim());
        t.addProperty("Resolution_Type", "");
        t.addProperty("Resolution_Description", "");
        t.addProperty("Assigned_To", sub != null ? Json.str(sub, "Assigned_PersonalID") : "");
        t.addProperty("file1", Json.str(req, "tFileName"));
        if (!Json.str(req, "tFileData").isEmpty()) t.addProperty("fileData", Json.str(req, "tFileData"));
        tickets.add(t);
        return Json.reply(1, "Your ticket " + (id + 1) + " has been raised.");
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && !value.isEmpty() && Json.str(e.getAsJsonObject(), key).equalsIgnoreCase(value)) return e.getAsJsonObject();
        }
        return null;
    }
}
