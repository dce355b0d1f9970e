// Stand-in for the organization's server (not available here): a small working HTTP server (JDK only) for pairing, channels, live requests, positions and flight-log uploads.
//
// Flight-log rule for POST /integrations/dji/records: the raw body is read as UTF-8 text; the first line
// starting with "DRONE:" names the drone and the first line starting with "FLIGHT:" names the flight (values
// trimmed, keys case-sensitive at line start). Without both (non-empty) values the answer is 422 "Non è un
// registro di volo". Then, in the token's organization: same bytes (sha-256) already stored -> "duplicato";
// same flight key with other bytes -> the hash is stored and the answer is "unito"; a drone the organization
// has not registered -> 422 "drone_sconosciuto" unless header X-Register-Drone: 1 registers it; otherwise a new
// flight gets the next id of a server-wide counter starting at 1 -> "importato".
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class OrgServer {
    private static final long ONLINE_MILLIS = 120_000;

    private record Reply(int status, Map<String, Object> body) {}

    private static final class BadRequest extends Exception {
        private static final long serialVersionUID = 1L;
        BadRequest(String message) { super(message); }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final SecureRandom random = new SecureRandom();

    private OrgServer(HttpServer http, ExecutorService pool, State state) {
        this.http = http; this.pool = pool; this.state = state;
    }

    /** Binds 127.0.0.1 (port 0 = a free port) and serves the state built from seedText. */
    public static OrgServer start(int port, String seedText) throws IOException {
        State state = State.parse(seedText);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> { // daemon: a forgotten stop() never blocks exit
            Thread t = new Thread(r, "org-server");
            t.setDaemon(true);
            return t;
        });
        OrgServer server = new OrgServer(http, pool, state);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seed = Path.of(args.length > 1 ? args[1] : "stubs/server/seed.txt");
        OrgServer server = start(port, Files.readString(seed, UTF_8));
        System.out.println(server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (BadRequest e) {
            reply = reply(400, "message", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = reply(500, "message", "Errore interno: " + e);
        }
        byte[] bytes = Json.write(reply.body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex) throws IOException, BadRequest, GeneralSecurityException {
        String path = ex.getRequestURI().getPath();
        // A trailing slash is dropped before matching, so a path ending in '/' routes the same as
        // the path without it, although HTTP treats the two as different URIs.
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String route = ex.getRequestMethod() + " " + path;
        switch (route) {
            case "POST /integrations/dji/pair": return pair(jsonBody(ex, false));
            case "POST /integrations/guest/pair": return guestPair(jsonBody(ex, false));
            case "GET /integrations/dji/channels", "POST /integrations/dji/live/start", "POST /integrations/dji/live/stop",
                 "POST /integrations/dji/records", "POST /integrations/dji/position": break;
            default: return reply(404, "message", "Non trovato");
        }
        State.Session session = session(ex);
        if (session == null) return reply(401, "message", "Token non valido");
        switch (route) {
            case "GET /integrations/dji/channels": return channels(session, query(ex, "type"));
            case "POST /integrations/dji/live/start": return liveStart(session, jsonBody(ex, false));
            case "POST /integrations/dji/live/stop": jsonBody(ex, true); return liveStop(session);
            case "POST /integrations/dji/position": return position(session, jsonBody(ex, false));
            default: return records(session, ex.getRequestBody().readAllBytes(),
                    ex.getRequestHeaders().getFirst("X-Register-Drone"), ex.getRequestHeaders().getFirst("X-Pilot-Email"));
        }
    }

    private static Map<String, Object> jsonBody(HttpExchange ex, boolean emptyAllowed) throws IOException, BadRequest {
        String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        if (emptyAllowed && text.isBlank()) return Map.of();
        try {
            return Json.parseObject(text);
        } catch (Json.ParseException e) {
            throw new BadRequest("Il corpo deve essere un oggetto JSON: " + e.getMessage());
        }
    }

    private State.Session session(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        synchronized (state) {
            return state.tokens.get(auth.substring(7).trim());
        }
    }

    private static String query(HttpExchange ex, String name) {
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            if (key.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8);
        }
        return null;
    }

    private static Reply reply(int status, Object... keyValues) { return new Reply(status, map(keyValues)); }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** A field as text (numbers or strings), trimmed; null when missing, null or blank. */
    private static String field(Map<String, Object> body, String key) {
        String s = Json.text(body.get(key));
        return s == null || s.isBlank() ? null : s.trim();
    }

    /** Ids made only of digits are written as JSON numbers, like the real server's numeric ids. */
    private static Object idValue(String id) {
        try { return Long.parseLong(id); } catch (NumberFormatException e) { return id; }
    }

    private String newToken(String orgId, String who) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        state.tokens.put(token, new State.Session(orgId, who));
        return token;
    }

    // ---- endpoints (each holds the state lock while it reads or changes state) ----

    private Reply pair(Map<String, Object> body) {
        String email = field(body, "email");
        String password = Json.text(body.get("password"));
        String orgId = field(body, "organization_id");
        synchronized (state) {
            State.Account account = state.account(email);
            if (account == null || !account.password().equals(password)) return reply(401, "message", "Credenziali non valide");
            if (orgId == null && account.orgIds().size() == 1) orgId = account.orgIds().get(0);
            if (orgId != null) {
                if (!account.orgIds().contains(orgId)) return reply(403, "message", "L'account non appartiene a questa organizzazione");
                return reply(200, "esito", "collegato", "organization", state.orgs.get(orgId).name,
                        "token", newToken(orgId, account.email()));
            }
            List<Object> choices = new ArrayList<>();
            for (State.Org o : state.orgs.values()) {
                if (account.orgIds().contains(o.id)) choices.add(map("id", idValue(o.id), "name", o.name));
            }
            return reply(200, "esito", "scegli_org", "organizations", choices);
        }
    }

    private Reply guestPair(Map<String, Object> body) {
        String code = field(body, "code");
        synchronized (state) {
            State.Org org = state.findOrg(field(body, "org"));
            if (org != null && code != null) {
                for (State.Guest g : state.guests) {
                    if (g.orgId().equals(org.id) && g.code().equals(code)) {
                        return reply(200, "ok", true, "organization", org.name, "token", newToken(org.id, "ospite " + g.code()));
                    }
                }
            }
            return reply(403, "ok", false, "message", "Codice ospite non valido");
        }
    }

    private Reply channels(State.Session session, String type) throws BadRequest {
        if (type == null || type.isBlank()) type = "drone";
        if (!type.equals("drone") && !type.equals("bodycam")) throw new BadRequest("Tipo di canale non valido: " + type);
        synchronized (state) {
            State.Org org = state.orgs.get(session.orgId());
            List<Object> list = new ArrayList<>();
            for (State.Channel c : state.channels) {
                if (!c.orgId.equals(org.id) || !c.type.equals(type)) continue;
                list.add(map("id", idValue(c.id), "name", c.name, "live", c.live,
                        "rtmp_url", c.rtmpUrl, "bodycam_url", c.bodycamUrl));
            }
            boolean online = System.currentTimeMillis() - org.lastPositionMillis <= ONLINE_MILLIS;
            return reply(200, "organization", org.name, "channels", list, "controller", map("online", online));
        }
    }

    private Reply liveStart(State.Session session, Map<String, Object> body) {
        String channelId = field(body, "channel_id");
        synchronized (state) {
            State.Channel target = state.channel(session.orgId(), channelId);
            if (target == null) return reply(404, "message", "Canale non trovato");
            for (State.Channel c : state.channels) if (c.orgId.equals(session.orgId())) setLive(c, false, "", "");
            setLive(target, true, session.who(), target.rtmpUrl);
            return reply(200, "message", "Diretta avviata su " + target.name);
        }
    }

    private Reply liveStop(State.Session session) {
        synchronized (state) {
            boolean wasLive = false;
            for (State.Channel c : state.channels) {
                if (c.orgId.equals(session.orgId())) { wasLive |= c.live; setLive(c, false, "", ""); }
            }
            return reply(200, "message", wasLive ? "Diretta fermata" : "Nessuna diretta attiva");
        }
    }

    private static void setLive(State.Channel c, boolean live, String who, String url) {
        c.live = live; c.requestedBy = who; c.requestUrl = url;
    }

    private Reply position(State.Session session, Map<String, Object> body) throws BadRequest {
        String channelId = field(body, "channel_id");
        Double lat = body.get("lat") instanceof Number n ? n.doubleValue() : null;
        Double lng = body.get("lng") instanceof Number n ? n.doubleValue() : null;
        synchronized (state) {
            State.Channel c = state.channel(session.orgId(), channelId);
            if (c == null) return reply(404, "message", "Canale non trovato");
            if (lat == null || lng == null) throw new BadRequest("lat e lng devono essere numeri");
            State.Org org = state.orgs.get(session.orgId());
            org.lastPositionMillis = System.currentTimeMillis();
            org.lastLat = lat; org.lastLng = lng;
            return reply(200, "ok", true, "live", c.live,
                    "richiesta_da", c.live ? c.requestedBy : "", "richiesta_url", c.live ? c.requestUrl : "");
        }
    }

    private Reply records(State.Session session, byte[] content, String registerHeader, String pilotHeader)
            throws GeneralSecurityException {
        String drone = null, key = null;
        String text = new String(content, UTF_8);
        if (text.startsWith("\uFEFF")) text = text.substring(1);
        for (String line : text.split("\r\n|\r|\n")) {
            if (drone == null && line.startsWith("DRONE:")) drone = line.substring(6).trim();
            if (key == null && line.startsWith("FLIGHT:")) key = line.substring(7).trim();
        }
        boolean found = drone != null && !drone.isEmpty() && key != null && !key.isEmpty();
        if (!found) return reply(422, "message", "Non è un registro di volo");
        String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(content));
        boolean register = registerHeader != null && registerHeader.trim().equals("1");
        String pilot = pilotHeader != null && !pilotHeader.isBlank() ? pilotHeader.trim() : session.who();
        synchronized (state) {
            State.Org org = state.orgs.get(session.orgId());
            State.Flight same = org.flightsByHash.get(hash);
            if (same != null) return reply(200, "esito", "duplicato", "flight_id", same.id());
            State.Flight joined = org.flightsByKey.get(key);
            if (joined != null) {
                org.flightsByHash.put(hash, joined);
                return reply(200, "esito", "unito", "flight_id", joined.id());
            }
            boolean created = false;
            if (!org.drones.contains(drone)) {
                if (!register) return reply(422, "esito", "drone_sconosciuto", "message", "Drone sconosciuto: " + drone);
                org.drones.add(drone);
                created = true;
            }
            State.Flight flight = new State.Flight(state.nextFlightId++, key, drone, pilot);
            org.flightsByKey.put(key, flight);
            org.flightsByHash.put(hash, flight);
            return reply(200, "esito", "importato", "flight_id", flight.id(), "drone_creato", created, "drone", drone);
        }
    }
}
