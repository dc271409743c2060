/*
 * Stand-in for the app's backend, used by the launcher and tests: the notification list (pages of
 * 10) and clearing one or all notifications, over each user's "notifications" array.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class NotificationRoutes {
    private NotificationRoutes() {
    }

    static final int PAGE_SIZE = 10;
    /** RequestNotificationDelete.NotificationType → NotificationTypeID. */
    private static final Map<String, Integer> TYPES = Map.of("timesheet", 1, "survey", 2, "birthday", 3, "job", 4);
    private static final String[] TYPE_NAMES = {"", "Timesheet", "Survey", "Birthday", "Job"};

    static void register(StubServer s) {
        s.route("GET", "me/GetNotification/{pageNumber}", true, NotificationRoutes::page);
        s.route("POST", "me/ClearNotification", true, NotificationRoutes::clear);
    }

    /** The user's stored notifications (live). */
    static JsonArray list(JsonObject user) {
        return Json.arr(user, "notifications");
    }

    static int unreadCount(JsonObject user) {
        int n = 0;
        for (JsonElement e : list(user)) if (!Json.str(e.getAsJsonObject(), "Status").equalsIgnoreCase("Read")) n++;
        return n;
    }

    private static int typeId(JsonObject n) {
        long id = Json.num(n, "NotificationTypeID", 0);
        return id > 0 ? (int) id : TYPES.getOrDefault(Json.str(n, "NotificationType").toLowerCase(), 0);
    }

    /** The key the app sends back to clear it: WeekEnd_Date for timesheet/birthday, Id otherwise. */
    private static String clearKey(JsonObject n) {
        int type = typeId(n);
        return Json.str(n, type == 1 || type == 3 ? "WeekEnd_Date" : "Id");
    }

    /** GET me/GetNotification/{pageNumber} (1-based) → CallbackNotification. */
    static JsonObject page(Call c) {
        JsonArray all = list(c.user);
        int total = all.size();
        int pages = (total + PAGE_SIZE - 1) / PAGE_SIZE;
        int page;
        try {
            page = Integer.parseInt(c.param("pageNumber").trim());
        } catch (NumberFormatException e) {
            page = 0;
        }
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); page > 0 && i < Math.min(total, page * PAGE_SIZE); i++) {
            items.add(view(all.get(i).getAsJsonObject(), i + 1, c.user));
        }
        JsonObject d = new JsonObject();
        d.addProperty("TotalNotifications", total);
        d.addProperty("tTotalPages", pages);
        d.add("NotificationList", items);
        if (page < 1) return Json.reply(0, "Invalid page number.", d);
        if (items.size() == 0) return Json.reply(0, total == 0 ? "No notifications found." : "No more notifications.", d);
        return Json.reply(1, "Success", d);
    }

    /** One row with every key of CallbackNotification.Data.Notification. */
    private static JsonObject view(JsonObject n, int position, JsonObject user) {
        int type = typeId(n);
        JsonObject v = new JsonObject();
        v.addProperty("Id", Json.str(n, "Id"));
        v.addProperty("NotificationType", Json.str(n, "NotificationType", type < TYPE_NAMES.length ? TYPE_NAMES[type] : ""));
        v.addProperty("NotificationTypeID", type);
        v.addProperty("Mapping_ID", Json.str(n, "Mapping_ID"));
        v.addProperty("Status", Json.str(n, "Status"));
        v.addProperty("Title", Json.str(n, "Title"));
        v.addProperty("Descr", Json.str(n, "Descr"));
        v.addProperty("canClear", Json.bool(n, "canClear", true));
        v.addProperty("RowID", Json.num(n, "RowID", position));
        v.addProperty("GCI_ID", Long.parseLong("0" + Json.str(user, "GCI_ID").replaceAll("\\D", ""))); // int in the app
        v.addProperty("WeekEnd_Date", Json.str(n, "WeekEnd_Date"));
        return v;
    }

    /** JSON RequestNotificationDelete: ClearAll "true" clears every clearable one, else the one matching type + key. */
    static JsonObject clear(Call c) {
        JsonObject req = c.jsonObject();
        JsonArray all = list(c.user);
        if (Json.bool(req, "ClearAll", false)) {
            int before = all.size();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (Json.bool(all.get(i).getAsJsonObject(), "canClear", true)) all.remove(i);
            }
            return Json.reply(1, before == all.size() ? "There are no notifications to clear." : "All notifications cleared.");
        }
        int type = TYPES.getOrDefault(Json.str(req, "NotificationType").toLowerCase(), 0);
        if (type == 0) return Json.reply(0, "Unknown notification type '" + Json.str(req, "NotificationType") + "'.");
        String key = Json.str(req, new String[]{"", "PE_Date", "Survey_ID", "Birth_Date", "Job_Posting_Id"}[type]);
        for (int i = 0; i < all.size(); i++) {
            JsonObject n = all.get(i).getAsJsonObject();
            if (typeId(n) == type && clearKey(n).equals(key)) {
                if (!Json.bool(n, "canClear", true)) return Json.reply(0, "This notification cannot be cleared.");
                all.remove(i);
                return Json.reply(1, "Notification deleted.");
            }
        }
        return Json.reply(0, "Notification not found.");
    }
}
