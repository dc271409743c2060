/*
 * Stand-in for the app's backend, used by the launcher and tests: small helpers for reading the
 * in-memory JSON state leniently and for building the app's reply envelopes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Json {
    private Json() {
    }

    /** The value as a string; missing or null gives def. Numbers and booleans are stringified. */
    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return def;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key) {
        return str(o, key, "");
    }

    /** Accepts true/false and the strings "true"/"false" (any case). */
    static boolean bool(JsonObject o, String key, boolean def) {
        String s = str(o, key, null);
        return s == null || s.isEmpty() ? def : Boolean.parseBoolean(s.trim());
    }

    static long num(JsonObject o, String key, long def) {
        try {
            return Long.parseLong(str(o, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The array under key, created (and stored) if missing, so changes to it persist. */
    static JsonArray arr(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonArray)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** The object under key, created (and stored) if missing, so changes to it persist. */
    static JsonObject obj(JsonObject o, String key) {
        if (!(o.get(key) instanceof JsonObject)) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    /** The Simple envelope {errorCode, message}. */
    static JsonObject reply(int errorCode, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("errorCode", errorCode);
        r.addProperty("message", message);
        return r;
    }

    /** The Main envelope {errorCode, message, data}. */
    static JsonObject reply(int errorCode, String message, JsonElement data) {
        JsonObject r = reply(errorCode, message);
        r.add("data", data);
        return r;
    }
}
