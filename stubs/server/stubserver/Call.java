/*
 * Stand-in for the app's backend, used by the launcher and tests: one incoming request as a
 * handler sees it (path parameters, headers, query, form or JSON body, and the signed-in user).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {
    public final StubServer server;
    public final String method;
    public final String body;
    private final Map<String, String> params;
    private final Headers headers;
    private final String rawQuery;
    /** The caller's user record from the state, set on authenticated routes (null otherwise). */
    public JsonObject user;

    Call(StubServer server, String method, Map<String, String> params, Headers headers, String rawQuery, String body) {
        this.server = server;
        this.method = method;
        this.params = params;
        this.headers = headers;
        this.rawQuery = rawQuery;
        this.body = body;
    }

    /** A "{name}" path segment of the route, or "". */
    public String param(String name) {
        return params.getOrDefault(name, "");
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public Map<String, String> query() {
        return decode(rawQuery);
    }

    /** The form-urlencoded body; a field that was not sent is absent (get() gives null). */
    public Map<String, String> form() {
        return decode(body);
    }

    /** The JSON body (JsonNull when empty). */
    public JsonElement json() {
        return JsonParser.parseString(body == null ? "" : body);
    }

    /** The JSON body as an object; an empty body gives {}. */
    public JsonObject jsonObject() {
        JsonElement e = json();
        return e.isJsonNull() ? new JsonObject() : e.getAsJsonObject();
    }

    private static Map<String, String> decode(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }
}
