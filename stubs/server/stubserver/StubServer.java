/*
 * Stand-in for the app's backend, used by the launcher and tests: a small HTTP server (JDK
 * com.sun.net.httpserver + Gson) whose replies are computed from in-memory state seeded from
 * stubs/server/seed.json. This file holds the server lifecycle, routing, auth and sessions;
 * the endpoints live in the *Routes classes of this package.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Usage from a test: {@code StubServer s = StubServer.start(null);} then point the app's
 * {@code webservice_path} at {@link #baseUrl()}, and {@link #stop()} afterwards.
 * <p>
 * Requests arrive as {@code /api/api/X} (or {@code /api/GetLogin}); any run of leading
 * {@code api/} segments is stripped and the rest is matched case-insensitively against the
 * registered routes. Handlers run one at a time (synchronized on this server); a test that edits
 * {@link #data()} while the app may be calling should do it inside {@code synchronized (server)}.
 */
public final class StubServer {

    /** One endpoint. Returns the JSON body of an HTTP 200 reply; throw {@link HttpError} for others. */
    public interface Handler {
        JsonObject handle(Call call) throws Exception;
    }

    /** Thrown by plumbing or handlers to answer with a non-200 status. */
    public static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        public HttpError(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    record Session(String token, String gciId, long expiresAt) {}

    private record Route(String method, String[] segments, boolean auth, Handler handler) {}

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long DEFAULT_TOKEN_SECONDS = 24 * 60 * 60;

    private final JsonObject data;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final boolean log = Boolean.getBoolean("stubserver.log");
    private final AtomicInteger started = new AtomicInteger(), finished = new AtomicInteger();
    private volatile CountDownLatch held;
    private HttpServer http;
    private ExecutorService pool;

    private StubServer(JsonObject data) {
        this.data = data;
        ConfigRoutes.register(this);
        AccountRoutes.register(this);
        NotificationRoutes.register(this);
        TimesheetRoutes.register(this);
        ResourceRoutes.register(this);
        TicketRoutes.register(this);
        ReferralRoutes.register(this);
        FeedbackRoutes.register(this);
        RedeployRoutes.register(this);
        SurveyRoutes.register(this);
        SdkRoutes.register(this);
        ProfileRoutes.register(this);
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on a free port of 127.0.0.1. seedPath null = the default seed (see {@link #loadSeed}). */
    public static StubServer start(String seedPath) throws IOException {
        return start(0, seedPath);
    }

    public static StubServer start(int port, String seedPath) throws IOException {
        StubServer server = new StubServer(loadSeed(seedPath));
        server.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.http.setExecutor(server.pool);
        server.http.createContext("/", server::exchange);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's webservice_path setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live state (the parsed seed, mutated by POSTs). Tests may change it, e.g. maintenance. */
    public JsonObject data() {
        return data;
    }

    /** Runs alone until killed: {@code [port] [seedPath]}. */
    public static void main(String[] args) throws Exception {
        System.setProperty("stubserver.log", System.getProperty("stubserver.log", "true"));
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(port, args.length > 1 ? args[1] : null);
        System.out.println("StubServer listening on " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    /**
     * Reads the seed: the given file, else stubs/server/seed.json under the working directory if
     * present, else the class-path resource /seed.json. Every call returns a fresh copy.
     */
    static JsonObject loadSeed(String seedPath) throws IOException {
        Path path = Path.of(seedPath != null ? seedPath : "stubs/server/seed.json");
        if (seedPath != null || Files.isRegularFile(path)) {
            return JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("No seed: stubs/server/seed.json or class-path /seed.json");
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- routing

    /**
     * Registers an endpoint. path is relative to the API root without any "api/" prefix, e.g.
     * "me/BasicInfo"; a segment written "{name}" captures that segment as a path parameter.
     * auth = a valid token is required and the caller's user record is put in {@link Call#user}.
     */
    public synchronized void route(String method, String path, boolean auth, Handler handler) {
        String m = method.toUpperCase();
        routes.put(m + " " + path.toLowerCase(), new Route(m, path.split("/"), auth, handler));
    }

    private Route match(String method, List<String> segments, Map<String, String> params) {
        for (Route route : routes.values()) {
            if (!route.method.equals(method) || route.segments.length != segments.size()) continue;
            Map<String, String> found = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < segments.size() && ok; i++) {
                String want = route.segments[i];
                if (want.startsWith("{") && want.endsWith("}")) found.put(want.substring(1, want.length() - 1), segments.get(i));
                else ok = want.equalsIgnoreCase(segments.get(i));
            }
            if (ok) {
                params.putAll(found);
                return route;
            }
        }
        return null;
    }

    /** Requests answered so far; equal to the requests received when none is in flight. */
    public int served() {
        int done = finished.get();
        return done == started.get() ? done : -1;
    }

    /** Holds every reply until release(), as a slow network does. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    /** Lets the held replies go. */
    public void release() {
        CountDownLatch h = held;
        held = null;
        if (h != null) h.countDown();
    }

    /** Whether a request is waiting for its reply. */
    public boolean waiting() {
        return started.get() > finished.get();
    }

    private void exchange(HttpExchange ex) throws IOException {
        started.incrementAndGet();
        try {
            CountDownLatch h = held;
            if (h != null) h.await();
            answer(ex);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            finished.incrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply;
        String method = ex.getRequestMethod().toUpperCase();
        List<String> segments = new ArrayList<>(Arrays.asList(ex.getRequestURI().getPath().split("/")));
        segments.removeIf(String::isEmpty);
        while (!segments.isEmpty() && segments.get(0).equalsIgnoreCase("api")) segments.remove(0);
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                Map<String, String> params = new HashMap<>();
                Route route = match(method, segments, params);
                if (route == null) {
                    throw new HttpError(404, Json.reply(0, "No such endpoint: " + method + " " + String.join("/", segments)));
                }
                Call call = new Call(this, method, params, ex.getRequestHeaders(), ex.getRequestURI().getRawQuery(), body);
                if (route.auth) call.user = authenticate(call.header("Authorization"));
                reply = route.handler.handle(call);
            }
        } catch (HttpError e) {
            status = e.status;
            reply = e.body;
        } catch (JsonParseException | IllegalStateException e) {
            status = 400;
            reply = Json.reply(0, "Malformed request body: " + e.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = Json.reply(0, "Stub server error: " + e);
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        if (log) System.err.println("[stub] " + method + " " + ex.getRequestURI() + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- users and sessions

    public synchronized JsonArray users() {
        return Json.arr(data, "users");
    }

    /** The user record whose GCI_ID matches (case-insensitive), or null. */
    public synchronized JsonObject findUser(String gciId) {
        for (JsonElement e : users()) {
            if (e.isJsonObject() && Json.str(e.getAsJsonObject(), "GCI_ID").equalsIgnoreCase(gciId == null ? "" : gciId.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Issues a token for a user as GetLogin does (handy for tests that skip the login screen). */
    public synchronized String issueToken(String gciId) {
        return newSession(gciId).token();
    }

    /** Lifetime from the seed's optional "tokenLifetimeSeconds" (default one day; may be negative). */
    synchronized Session newSession(String gciId) {
        byte[] raw = new byte[24];
        random.nextBytes(raw);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
        long seconds = data.has("tokenLifetimeSeconds") ? data.get("tokenLifetimeSeconds").getAsLong() : DEFAULT_TOKEN_SECONDS;
        Session session = new Session(token, gciId, System.currentTimeMillis() + seconds * 1000);
        sessions.put(token, session);
        return session;
    }

    synchronized void revokeTokens(String gciId) {
        sessions.values().removeIf(s -> s.gciId().equalsIgnoreCase(gciId));
    }

    /** Accepts "bearer X", "Bearer X" or a bare "X"; anything else is a 401 the app reads as session expiry. */
    private JsonObject authenticate(String header) {
        String token = header == null ? "" : header.trim();
        if (token.regionMatches(true, 0, "bearer ", 0, 7)) token = token.substring(7).trim();
        Session session = sessions.get(token);
        JsonObject user = session == null ? null : findUser(session.gciId());
        if (user == null || session.expiresAt() < System.currentTimeMillis()) {
            if (session != null) sessions.remove(token);
            JsonObject body = Json.reply(-1, "Session expired");
            body.addProperty("error", "invalid_token");
            body.addProperty("error_description", "Session expired");
            throw new HttpError(401, body);
        }
        return user;
    }
}
