/*
 * Stand-in for the app's backend, used by the launcher and tests: the start-up endpoints that need
 * no login (maintenance status and version info), read from the seed's "maintenance" and
 * "versions" objects.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ConfigRoutes {
    private ConfigRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "MaintenanceStatus", false, ConfigRoutes::maintenance);
        s.route("POST", "GetVersionInfo", false, ConfigRoutes::versionInfo);
    }

    /** CallbackGetMaintenance: data.MaintenanceStatus {isMobileMaintenance (never null), MobileMsg, MobileImg}. */
    static JsonObject maintenance(Call c) {
        JsonObject m = Json.obj(c.server.data(), "maintenance");
        JsonObject status = new JsonObject();
        status.addProperty("isMobileMaintenance", Json.bool(m, "isMobileMaintenance", false));
        status.addProperty("MobileMsg", Json.str(m, "MobileMsg"));
        status.addProperty("MobileImg", Json.str(m, "MobileImg"));
        JsonObject data = new JsonObject();
        data.add("MaintenanceStatus", status);
        return Json.reply(1, "Success", data);
    }

    /** JSON {DeviceType, PackageId} → data.VersionInfo (AppVersion fields) from versions[PackageId]. */
    static JsonObject versionInfo(Call c) {
        JsonObject req = c.jsonObject();
        String pkg = Json.str(req, "PackageId");
        JsonObject v = null;
        for (Map.Entry<String, JsonElement> e : Json.obj(c.server.data(), "versions").entrySet()) {
            if (e.getKey().equalsIgnoreCase(pkg) && e.getValue().isJsonObject()) v = e.getValue().getAsJsonObject();
        }
        if (v == null) return Json.reply(0, "No version information for package '" + pkg + "'.");
        JsonObject info = new JsonObject();
        info.addProperty("VerId", Json.num(v, "VerId", 0));
        info.addProperty("PackageId", Json.str(v, "PackageId", pkg));
        info.addProperty("AppVersion", Json.num(v, "AppVersion", 0));
        info.addProperty("AppName", Json.str(v, "AppName"));
        info.addProperty("DeviceType", Json.str(v, "DeviceType", Json.str(req, "DeviceType", "Android")));
        info.addProperty("Msg", Json.str(v, "Msg"));
        info.addProperty("CreatedDate", Json.str(v, "CreatedDate"));
        info.addProperty("UpdatedDate", Json.str(v, "UpdatedDate"));
        info.addProperty("Forcefully", Json.bool(v, "Forcefully", false));
        JsonObject data = new JsonObject();
        data.add("VersionInfo", info);
        data.add("versionInfo", info); // the getter-based key is inferred; the lower-case twin is harmless
        return Json.reply(1, "Success", data);
    }
}
