// Stand-in for the app's backend: the /v2_1/ API, the ad server and images, from an in-memory store seeded by backend/data.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    static final char[] PASSWORD = "changeit".toCharArray();
    /** Items per page on the paged endpoints whose URL carries no size. */
    static final int PAGE = 2;
    static final long TOKEN_TTL = 24 * 3600 * 1000L;
    static final String HOST = "http://api.streaming.example/";
    /** Endpoints that take no Access-Token; every other one answers EXPIRED_TOKEN to a token it does not know. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("login", "register", "login-netaccount",
            "check-social-media", "register-social-media", "activation", "send-forgot-password",
            "change-forgot-password", "refresh-token"));
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static final Map<String, byte[]> IMAGES = new HashMap<>();
    static final Map<String, JSONObject> AD_VIEWS = new HashMap<>();
    /**
     * All tables live in this one JSON tree, which is read once from /backend/data.json on the
     * class path. Changes made by the endpoints stay in memory only and are never written back, so
     * a restart brings back the seeded data.
     */
    static JSONObject db;

    final HttpServer http;
    final HttpsServer https;

    interface Handler { Object on(Req r) throws Exception; }

    /** Thrown to answer at once: an error status, a redirect or an app-level JSON answer. */
    static class Reply extends RuntimeException {
        final int code; final Object body; final String location;
        Reply(int code, Object body, String location) {
            super(null, null, false, false);
            this.code = code; this.body = body; this.location = location;
        }
    }

    Backend(HttpServer http, HttpsServer https) { this.http = http; this.https = https; }

    /** For tests: starts the server, or returns null when another one already holds the ports. */
    public static Backend startUnlessRunning() throws Exception {
        try {
            return start(System.getProperty("backend.keystore"));
        } catch (BindException e) {
            System.out.println("Backend: ports taken (" + e.getMessage() + "), using the server already running");
            return null;
        }
    }

    /** As a separate process: args [keystore]. */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : System.getProperty("backend.keystore"));
    }

    static synchronized Backend start(String keystore) throws Exception {
        load();
        initJdkTlsWithoutConscrypt();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, PASSWORD); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        InetAddress ip = InetAddress.getByName(System.getProperty("backend.ip", "127.0.0.1"));
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", Backend::handle);
            s.setExecutor(pool);
            s.start();
        }
        System.out.println("Backend: listening on " + ip.getHostAddress() + ":80 and :443");
        return new Backend(http, https);
    }

    /** Runs SunJSSE's static initialisers without Conscrypt, which Robolectric may have made provider #1. */
    static synchronized void initJdkTlsWithoutConscrypt() throws Exception {
        Provider[] providers = Security.getProviders();
        int at = 0;
        for (int i = 0; i < providers.length && at == 0; i++) if (providers[i].getName().equals("Conscrypt")) at = i + 1;
        Provider conscrypt = at == 0 ? null : providers[at - 1];
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
            c.init(null, null, null);
            c.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, at);
        }
    }

    static synchronized void load() throws Exception {
        if (db == null) try (InputStream in = Backend.class.getResourceAsStream("/backend/data.json")) {
            db = new JSONObject(new String(read(in), UTF_8));
        }
    }

    // ---------------------------------------------------------------- HTTP

    static class Req {
        final String scheme, host, path, name;
        final String[] seg;
        final Map<String, String> q = new HashMap<>(), form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final JSONObject user;
        final boolean badToken;

        Req(HttpExchange ex) throws Exception {
            scheme = ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
            host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            path = ex.getRequestURI().getRawPath();
            parse(ex.getRequestURI().getRawQuery(), q);
            byte[] body = read(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(body, type);
            else parse(new String(body, UTF_8), form);
            int i = path.indexOf("/v2_1/");
            seg = i < 0 ? new String[] {""} : path.substring(i + 6).split("/", -1);
            for (int k = 0; k < seg.length; k++) seg[k] = URLDecoder.decode(seg[k], "UTF-8");
            name = seg[0];
            String token = ex.getRequestHeaders().getFirst("Access-Token");
            user = token == null || token.isEmpty() ? null : tokenUser(token);
            badToken = token != null && !token.isEmpty() && user == null;
        }

        String seg(int i) { return i < seg.length ? seg[i] : ""; }
        String f(String key) { return form.containsKey(key) ? form.get(key) : ""; }
        int page() { return num(q.get("page"), 1); }
        /** This request's URL without its query, for next_page_url values that are full URLs. */
        String url() { return scheme + "://" + host + path; }
        JSONObject me() {
            if (user == null) throw new Reply(200, obj("status", "EXPIRED_TOKEN", "message", "Token expired"), null);
            return user;
        }

        void multipart(byte[] body, String type) throws Exception {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
                if (!m.find()) continue;
                String v = part.substring(end + 4);
                byte[] bytes = (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(ISO_8859_1);
                files.put(m.group(1), bytes);
                form.put(m.group(1), new String(bytes, UTF_8));
            }
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        String location = null;
        try {
            synchronized (Backend.class) { body = dispatch(new Req(ex)); }
        } catch (Reply e) {
            code = e.code; body = e.body; location = e.location;
        } catch (Exception e) {
            e.printStackTrace();
            code = 500; body = obj("status", "ERROR", "message", String.valueOf(e));
        }
        byte[] out = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", !(body instanceof byte[]) ? "application/json; charset=utf-8"
                : out.length > 0 && out[0] == (byte) 0x89 ? "image/png" : "image/jpeg");
        if (location != null) ex.getResponseHeaders().set("Location", location);
        System.out.println("Backend: " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + ex.getRequestURI() + " -> " + code);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    static Object dispatch(Req r) throws Exception {
        if (r.path.matches(".*\\.(png|jpe?g)")) return image(r.path);
        if (r.path.endsWith("/www/delivery/avw.php")) {
            JSONObject ad = row("ads", "zone", r.q.get("zoneid"));
            if (ad == null) throw notFound("no banner for this zone");
            AD_VIEWS.put(r.q.get("n"), ad);
            throw new Reply(302, "", "http://ads.adserver.example/www/images/" + ad.optString("image") + ".png");
        }
        if (r.path.endsWith("/www/delivery/ck.php")) {
            JSONObject ad = AD_VIEWS.containsKey(r.q.get("n")) ? AD_VIEWS.get(r.q.get("n")) : row("ads", "zone", r.q.get("zoneid"));
            if (ad == null) throw notFound("no banner was shown with this n");
            throw new Reply(302, "", ad.optString("click"));
        }
        Handler h = r.path.contains("/v2_1/") ? ROUTES.get(r.name) : null;
        if (h == null) throw notFound("no such endpoint");
        if (r.badToken && !OPEN.contains(r.name)) r.me();
        return h.on(r);
    }

    /**
     * Serves a generated 320×180 PNG of one flat colour, taken from the path's hash, for any image
     * path not already stored, rather than a real picture. Uploaded profile pictures put in IMAGES
     * are returned exactly as they were sent.
     */
    static byte[] image(String path) throws IOException {
        if (!IMAGES.containsKey(path)) {
            BufferedImage im = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            int[] px = new int[320 * 180];
            Arrays.fill(px, path.hashCode() | 0x404040);
            im.setRGB(0, 0, 320, 180, px, 0, 320);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            IMAGES.put(path, out.toByteArray());
        }
        return IMAGES.get(path);
    }

    // ---------------------------------------------------------------- JSON and store helpers

    static JSONObject set(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONObject obj(Object... kv) { return set(new JSONObject(), kv); }

    static JSONArray arr(List<?> items) { return new JSONArray(items); }

    static Reply notFound(String message) { return new Reply(404, obj("status", "NOT_FOUND", "message", message), null); }

    static List<JSONObject> all(String table) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = db.optJSONArray(table);
        for (int i = 0; i < a.length(); i++) list.add(a.optJSONObject(i));
        return list;
    }

    static List<JSONObject> rows(String table, Object... kv) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : all(table)) {
            boolean match = true;
            for (int i = 0; i < kv.length; i += 2) match &= o.optString((String) kv[i]).equals(String.valueOf(kv[i + 1]));
            if (match) list.add(o);
        }
        return list;
    }

    static JSONObject row(String table, Object... kv) {
        List<JSONObject> list = rows(table, kv);
        return list.isEmpty() ? null : list.get(0);
    }

    static JSONObject found(JSONObject o, String what) {
        if (o == null) throw notFound(what + " not found");
        return o;
    }

    static JSONObject add(String table, JSONObject o) {
        db.optJSONArray(table).put(o);
        return o;
    }

    static void delete(String table, JSONObject o) {
        JSONArray a = db.optJSONArray(table);
        for (int i = a.length() - 1; i >= 0; i--) if (a.opt(i) == o) a.remove(i);
    }

    static int nextId(String table, String key) {
        int max = 0;
        for (JSONObject o : all(table)) max = Math.max(max, o.optInt(key));
        return max + 1;
    }

    /** Adds uid to the id list at key, or takes it out when it is there; true when it was added. */
    static boolean toggle(JSONObject o, String key, int uid) {
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; i < a.length(); i++) if (a.optInt(i) == uid) { a.remove(i); return false; }
        a.put(uid);
        return true;
    }

    static boolean has(JSONObject o, String key, int uid) {
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optInt(i) == uid) return true;
        return false;
    }

    static <T> List<T> slice(List<T> list, int page, int size) {
        int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
        return list.subList(from, Math.min(list.size(), from + size));
    }

    static boolean more(List<?> list, int page, int size) { return page * size < list.size(); }

    /** Laravel-style page: {current_page, per_page, total, next_page_url (fmt with the next page number, or null), data}. */
    static JSONObject page(List<JSONObject> list, int page, int size, String fmt) {
        return obj("current_page", page, "per_page", size, "total", list.size(),
                "next_page_url", more(list, page, size) ? String.format(fmt, page + 1) : null,
                "data", arr(slice(list, page, size)));
    }

    /** The page size the app sends in the URL; the stand-in's own where it sends none. */
    static int per(String limit) { return num(limit, PAGE); }

    static int num(String s, int otherwise) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return otherwise; }
    }

    static String date(String pattern, Date d) { return new SimpleDateFormat(pattern, Locale.US).format(d); }

    static String redate(String value, String from, String to) {
        try { return date(to, new SimpleDateFormat(from, Locale.US).parse(value)); } catch (Exception e) { return value; }
    }

    static String ago(String at) {
        try {
            long min = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(at).getTime()) / 60000;
            return min < 1 ? "just now" : min < 60 ? min + " minutes ago" : min < 1440 ? min / 60 + " hours ago" : min / 1440 + " days ago";
        } catch (Exception e) {
            return at;
        }
    }

    static String img(String name) { return HOST + "img/" + name + ".png"; }

    static String slug(String s) { return s.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", ""); }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /**
     * Only prints the mail to standard output and sends nothing, so activation and password-reset
     * links have to be read from the log.
     */
    static void mail(String to, String text) { System.out.println("Backend: mail to " + to + ": " + text); }

    // ---------------------------------------------------------------- users and tokens

    static JSONObject tokenUser(String token) {
        JSONObject t = row("tokens", "user_token", token);
        if (t == null || t.optLong("expires") != 0 && t.optLong("expires") < System.currentTimeMillis()) return null;
        return row("users", "id", t.optInt("user_id"));
    }

    static JSONObject issue(JSONObject u) {
        return add("tokens", obj("user_token", "t" + UUID.randomUUID(), "refresh_token", "r" + UUID.randomUUID(),
                "user_id", u.optInt("id"), "expires", System.currentTimeMillis() + TOKEN_TTL));
    }

    static JSONObject byEmail(String email) {
        for (JSONObject u : all("users")) if (u.optString("email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    static boolean active(JSONObject u) { return u.optString("status").equals("ACTIVE"); }

    /** The user's picture: a generated one, unless the record holds its own (empty for a user without one). */
    static String picture(JSONObject u) {
        return u.has("profile_picture") ? u.optString("profile_picture") : img("u" + u.optInt("id"));
    }

    /** The user as login.Data, Register's data and SocialMedia's data read it; with a fresh token pair when asked. */
    static JSONObject user(JSONObject u, boolean tokens) {
        JSONObject o = obj("id", u.optInt("id"), "name", u.optString("name"), "email", u.optString("email"),
                "phone_number", u.optString("phone_number"), "gender", u.optString("gender"),
                "birthdate", u.optString("birthdate"), "profile_picture", picture(u),
                "created_at", "Member since " + redate(u.optString("created_at"), "yyyy-MM-dd", "MMMM yyyy"), "status", u.optString("status"));
        if (tokens) {
            JSONObject t = issue(u);
            set(o, "user_token", t.optString("user_token"), "refresh_token", t.optString("refresh_token"));
        }
        return o;
    }

    /** Field errors (messages) for the given form fields: null where the field is fine. */
    static JSONObject check(Req r, String... fields) {
        JSONObject m = obj("email", null, "password", null, "name", null, "birthdate", null);
        for (String f : fields) {
            String v = r.f(f).trim(), label = f.replace('_', ' ');
            set(m, f, v.isEmpty() ? "The " + label + " field is required."
                    : f.equals("email") && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "The email must be a valid email address."
                    : f.equals("birthdate") && !v.matches("\\d{4}-\\d{2}-\\d{2}|\\d{2}/\\d{2}/\\d{4}") ? "The birthdate does not match the format Y-m-d or m/d/Y."
                    : f.equals("password") && v.length() < 6 ? "The password must be at least 6 characters." : null);
        }
        return m;
    }

    static boolean fine(JSONObject messages) {
        for (Iterator<String> k = messages.keys(); k.hasNext(); ) if (!messages.isNull(k.next())) return false;
        return true;
    }

    /** Errors for new_password / new_password_confirmation, as the list the app shows (first, second). */
    static JSONArray newPasswordErrors(Req r) {
        JSONArray a = new JSONArray();
        String p = r.f("new_password");
        if (p.length() < 6) a.put(p.isEmpty() ? "The new password field is required." : "The new password must be at least 6 characters.");
        if (!p.equals(r.f("new_password_confirmation"))) a.put("The new password confirmation does not match.");
        return a;
    }

    static JSONObject newUser(Req r, String status) {
        JSONObject u = add("users", obj("id", nextId("users", "id"), "email", r.f("email").trim(), "password", r.f("password"),
                "name", r.f("name").trim(), "gender", r.f("gender").equals("FEMALE") ? "FEMALE" : "MALE",
                "birthdate", redate(r.f("birthdate"), "MM/dd/yyyy", "yyyy-MM-dd"), "phone_number", "", "status", status,
                "created_at", date("yyyy-MM-dd", new Date()), "genres", new JSONArray()));
        if (!active(u)) {
            set(u, "activation_key", "activate-" + UUID.randomUUID());
            mail(u.optString("email"), "activate your account: http://video-portal.example/activation/" + u.optString("activation_key"));
        }
        return u;
    }

    // ---------------------------------------------------------------- catalogue

    static JSONObject season(Object id) { return row("seasons", "id", id); }

    static JSONObject program(Object id) { return row("programs", "id", id); }

    /** The series for a series id or for one of its season ids. */
    static JSONObject parent(String id) {
        JSONObject s = season(id);
        return found(s != null ? program(s.optInt("program")) : program(id), "program");
    }

    /** The season for a season id, or the latest season of a series id. */
    static JSONObject seasonOf(String id) {
        JSONObject s = season(id);
        if (s != null) return s;
        List<JSONObject> list = rows("seasons", "program", parent(id).optInt("id"));
        return list.get(list.size() - 1);
    }

    static List<JSONObject> contents(JSONObject season, String kind) {
        List<JSONObject> list = rows("contents", "season", season.optInt("id"), "kind", kind);
        list.sort(Comparator.comparingInt(c -> c.optInt("no")));
        return list;
    }

    static int programViews(JSONObject p) {
        int views = 0;
        for (JSONObject s : rows("seasons", "program", p.optInt("id")))
            for (JSONObject c : rows("contents", "season", s.optInt("id"))) views += c.optInt("views");
        return views;
    }

    static boolean listed(JSONObject u, String type, int id) { return u != null && row("watch_list", "user", u.optInt("id"), "type", type, "id", id) != null; }

    static final String[] ITEM_KEYS = ("program_id content_id id both_id season season_wording season_term program_type "
            + "parent_program_id program_slug content_slug episode_no parent_program_title title duration release_year "
            + "program_view view_count facebook twitter instagram googleplus description program_description image_cover "
            + "image_support image_sprite video_id video publication_date trailer_url homepage_type trending exclusive "
            + "both_type watchlist content_type youtube bls_img_cover bls_img_support bls_url_or_title type").split(" ");

    /** One list entry with every key any of the app's list parsers reads ("" where it does not apply). */
    static JSONObject blank() {
        JSONObject o = new JSONObject();
        for (String k : ITEM_KEYS) set(o, k, "");
        return set(o, "episode_no", "null", "duration", "0", "view_count", "0", "program_view", "0",
                "exclusive", "INACTIVE", "watchlist", "false", "trending", "false");
    }

    /** Fills the series and season keys of an entry. */
    static JSONObject series(JSONObject o, JSONObject p, JSONObject s) {
        return set(o, "program_id", s.optInt("id"), "season", s.optString("season"), "season_wording", s.optString("season"),
                "season_term", "Season " + s.optString("season"), "program_type", p.optString("type"),
                "parent_program_id", p.optInt("id"), "program_slug", slug(p.optString("title")),
                "parent_program_title", p.optString("title"), "release_year", p.optString("year"),
                "program_view", programViews(p), "facebook", p.optString("facebook"), "twitter", p.optString("twitter"),
                "program_description", p.optString("description"), "trailer_url", p.optString("trailer_url"),
                "exclusive", p.optString("exclusive"));
    }

    static JSONObject content(JSONObject c, JSONObject u) {
        JSONObject s = season(c.optInt("season")), p = program(s.optInt("program"));
        String image = "c" + c.optInt("id");
        return set(series(blank(), p, s), "content_id", c.optInt("id"), "id", c.optInt("id"), "both_id", c.optInt("id"),
                "content_slug", slug(c.optString("title")), "episode_no", c.optString("no"),
                "title", c.optString("title"), "duration", c.optString("duration"), "view_count", c.optString("views"),
                "description", c.optString("description"), "image_cover", img(image), "image_support", img(image + "-wide"),
                "image_sprite", img(image + "-sprite"), "video_id", c.optString("video"), "video", c.optString("video"),
                "publication_date", c.optString("date"), "homepage_type", "video", "both_type", "video", "type", "CONTENT",
                "watchlist", String.valueOf(listed(u, "CONTENT", c.optInt("id"))),
                "content_type", c.optString("content_type", "dailymotion"), "youtube", c.optString("youtube"));
    }

    static JSONObject program(JSONObject p, JSONObject u) {
        List<JSONObject> seasons = rows("seasons", "program", p.optInt("id"));
        String image = "p" + p.optInt("id");
        return set(series(blank(), p, seasons.get(seasons.size() - 1)), "id", seasons.get(seasons.size() - 1).optInt("id"),
                "both_id", p.optInt("id"), "title", p.optString("title"), "view_count", programViews(p),
                "description", p.optString("description"), "image_cover", img(image), "image_support", img(image + "-wide"),
                "image_sprite", img(image + "-sprite"), "publication_date", p.optString("created"),
                "homepage_type", "program", "both_type", "program", "type", "PROGRAM",
                "watchlist", String.valueOf(listed(u, "PROGRAM", p.optInt("id"))));
    }

    /** A feed reference: P<program id>, C<content id> or B<banner id>. */
    static JSONObject item(String ref, JSONObject u) {
        String id = ref.substring(1);
        if (ref.startsWith("P")) return program(program(id), u);
        if (ref.startsWith("C")) return content(row("contents", "id", id), u);
        JSONObject b = row("banners", "id", id);
        return set(blank(), "title", b.optString("title"), "homepage_type", b.optString("type"), "both_type", b.optString("type"),
                "image_cover", img(b.optString("image")), "image_support", img(b.optString("image")),
                "bls_img_cover", img(b.optString("image")), "bls_img_support", img(b.optString("image")),
                "bls_url_or_title", b.optString("type").equals("banner") ? b.optString("url") : b.optString("title"));
    }

    static JSONArray feed(String key, JSONObject u) {
        JSONArray refs = db.optJSONObject("feeds").optJSONArray(key), out = new JSONArray();
        for (int i = 0; i < refs.length(); i++) out.put(item(refs.optString(i), u));
        return out;
    }

    static List<JSONObject> items(List<JSONObject> list, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) out.add(o.has("kind") ? content(o, u) : program(o, u));
        return out;
    }

    static List<JSONObject> byDesc(List<JSONObject> list, String key) {
        list.sort(Comparator.comparing((JSONObject o) -> o.optString(key)).reversed());
        return list;
    }

    static <T> List<T> reversed(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    static JSONObject watchTarget(Req r) {
        String type = r.seg(1).toUpperCase(Locale.US);
        return type.equals("PROGRAM") ? parent(r.seg(2)) : found(row("contents", "id", r.seg(2)), "content");
    }

    static double average(List<JSONObject> list) {
        double sum = 0;
        for (JSONObject o : list) sum += o.optInt("rate");
        return list.isEmpty() ? 0 : sum / list.size();
    }

    static JSONObject review(JSONObject v, JSONObject u) {
        JSONObject by = row("users", "id", v.optInt("user"));
        return obj("review_no", v.optInt("review_no"), "user_id", by.optInt("id"), "name", by.optString("name"),
                "profile_picture", picture(by), "rate", v.optString("rate"), "text", v.optString("text"),
                "content", v.optString("text"), "created_at", v.optString("date"),
                "total_review_vote_like", String.valueOf(v.optJSONArray("likes").length()),
                "vote", u != null && has(v, "likes", u.optInt("id")) ? "liked" : "not_liked");
    }

    static JSONObject comment(JSONObject c, JSONObject u, boolean withReplies) {
        JSONObject by = row("users", "id", c.optInt("user"));
        int uid = u == null ? 0 : u.optInt("id");
        List<JSONObject> replies = reversed(rows("comments", "parent", c.optInt("comment_id")));
        JSONObject o = obj("comment_id", c.optInt("comment_id"), "user_id", by.optInt("id"), "name", by.optString("name"),
                "profile_picture", picture(by), "content", c.optString("text"),
                "created_date", redate(c.optString("date"), "yyyy-MM-dd", "dd-MM-yyyy"),
                "total_like", c.optJSONArray("likes").length(), "total_dislike", c.optJSONArray("dislikes").length(),
                "total_reply", replies.size(),
                "vote", has(c, "likes", uid) ? "liked" : has(c, "dislikes", uid) ? "disliked" : "not_liked",
                "reported", reportedBy(c, uid));
        if (withReplies) {
            JSONArray a = new JSONArray();
            for (JSONObject reply : replies) a.put(comment(reply, u, false));
            set(o, "reply", a);
        }
        return o;
    }

    static boolean reportedBy(JSONObject c, int uid) {
        JSONArray a = c.optJSONArray("reports");
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optInt("user") == uid) return true;
        return false;
    }

    // ---------------------------------------------------------------- endpoints

    static void on(String name, Handler h) { ROUTES.put(name, h); }

    static {
        // ----- account and session
        on("login", r -> {
            String email = r.f("email"), pass = r.f("password");
            JSONObject u = byEmail(email);
            String em = email.trim().isEmpty() ? "The email field is required." : u == null ? "These credentials do not match our records." : null;
            String pm = pass.isEmpty() ? "The password field is required."
                    : u != null && !u.optString("password").equals(pass) ? "The password is incorrect." : null;
            JSONObject none = obj("email", null, "password", null);
            if (em != null || pm != null)
                return obj("status", "FAILED", "type", "failed", "message", "Invalid email or password.", "messages", obj("email", em, "password", pm));
            if (!active(u))
                return obj("status", "INACTIVE", "type", "inactive", "message", "This email is inactive, please check your email to activate your account.", "messages", none);
            return obj("status", "SUCCESS", "type", "success", "message", null, "messages", none, "data", user(u, true));
        });
        on("register", r -> {
            JSONObject m = check(r, "email", "password", "name", "birthdate"), old = byEmail(r.f("email"));
            if (m.isNull("password") && !r.f("password").equals(r.f("password_confirmation")))
                set(m, "password", "The password confirmation does not match.");
            if (old != null && !active(old))
                return obj("status", "INACTIVE", "message", "This email is registered but not activated yet, please check your email.", "messages", m);
            if (old != null) set(m, "email", "The email has already been taken.");
            if (!fine(m)) return obj("status", "FAILED", "message", "The given data was invalid.", "messages", m);
            return obj("status", "SUCCESS", "message", "Please check your email to activate your account.", "messages", m,
                    "data", user(newUser(r, "INACTIVE"), true));
        });
        on("login-netaccount", r -> {
            JSONObject n = row("net_accounts", "email", r.f("email").trim(), "password", r.f("password"));
            if (n == null) return obj("status", "INVALID_DATA", "message", "Invalid email or password.");
            JSONObject data = new JSONObject(n.toString());
            data.remove("password");
            return obj("status", "SUCCESS", "data", data);
        });
        on("check-social-media", r -> {
            String type = r.seg(1).toUpperCase(Locale.US), email = r.q.containsKey("email") ? r.q.get("email") : "";
            JSONObject u = row("users", "social_type", type, "social_id", r.seg(2));
            if (u == null && !email.trim().isEmpty() && (u = byEmail(email)) != null) set(u, "social_type", type, "social_id", r.seg(2));
            return u == null ? obj("status", "EMPTY", "data", null) : obj("status", "EXIST", "data", user(u, true));
        });
        on("register-social-media", r -> {
            JSONObject m = check(r, "email", "name", "birthdate");
            if (m.isNull("email") && byEmail(r.f("email")) != null) set(m, "email", "The email has already been taken.");
            if (!fine(m)) return obj("status", "FAILED", "message", "The given data was invalid.", "messages", m);
            JSONObject u = set(newUser(r, "ACTIVE"), "social_type", r.f("type").toUpperCase(Locale.US), "social_id", r.f("social_media_id"));
            if (!r.f("profile_picture").isEmpty()) set(u, "profile_picture", HOST + r.f("profile_picture"));
            return obj("status", "SUCCESS", "message", "Registration success.", "messages", m, "data", user(u, true));
        });
        on("activation", r -> {
            JSONObject u = found(row("users", "activation_key", r.seg(1)), "activation key");
            set(u, "status", "ACTIVE").remove("activation_key");
            return obj("status", "SUCCESS", "message", "Your account is active.", "data", user(u, true));
        });
        on("send-forgot-password", r -> {
            JSONObject m = check(r, "email");
            if (!m.isNull("email")) return obj("status", "INVALID_EMAIL", "message", m.optString("email"));
            JSONObject u = byEmail(r.f("email"));
            if (u == null) return obj("status", "FAILED", "message", "We can't find a user with that e-mail address.");
            set(u, "forgot_key", "reset-" + UUID.randomUUID());
            mail(u.optString("email"), "reset your password: http://video-portal.example/forgot-password/" + u.optString("forgot_key"));
            return obj("status", "SUCCESS", "message", "We have e-mailed your password reset link.");
        });
        on("change-forgot-password", r -> {
            JSONObject u = r.f("forgot_key").isEmpty() ? null : row("users", "forgot_key", r.f("forgot_key"));
            JSONArray errors = u == null ? new JSONArray().put("This password reset link is invalid or has expired.") : newPasswordErrors(r);
            if (errors.length() > 0) return obj("type", "failed", "message", obj("new_password", errors));
            set(u, "password", r.f("new_password")).remove("forgot_key");
            return obj("type", "success", "status", "SUCCESS", "message", "Your password has been reset.", "data", user(u, true));
        });
        on("refresh-token", r -> {
            JSONObject t = r.f("refresh_token").isEmpty() ? null : row("tokens", "refresh_token", r.f("refresh_token"));
            if (t == null) return obj("status", "INVALID_REFRESH_TOKEN", "message", "Please sign in again.", "data", null);
            JSONObject fresh = issue(row("users", "id", t.optInt("user_id")));
            return obj("status", "SUCCESS", "data", obj("user_token", fresh.optString("user_token"), "refresh_token", fresh.optString("refresh_token")));
        });
        on("get-user", r -> obj("status", "SUCCESS", "data", user(r.me(), false)));
        on("update-profile", r -> {
            JSONObject u = r.me(), m = check(r, "name", "birthdate");
            if (!fine(m)) return obj("status", "FAILED", "message", "The given data was invalid.", "messages", m);
            set(u, "name", r.f("name").trim(), "birthdate", redate(r.f("birthdate"), "MM/dd/yyyy", "yyyy-MM-dd"), "phone_number", r.f("phone_number").trim(),
                    "gender", r.f("gender").equals("FEMALE") ? "FEMALE" : "MALE");
            return obj("status", "SUCCESS", "message", "Profile updated.", "messages", m, "data", user(u, false));
        });
        on("update-profile-picture", r -> {
            JSONObject u = r.user != null ? r.user : row("users", "id", r.f("user_id"));
            if (u == null) r.me();
            byte[] picture = r.files.get("profile_picture");
            if (picture == null || picture.length == 0) return obj("status", "FAILED", "message", "The profile picture field is required.");
            String path = "/img/u" + u.optInt("id") + "-" + System.currentTimeMillis() + ".jpg";
            IMAGES.put(path, picture);
            set(u, "profile_picture", HOST + path.substring(1));
            return obj("status", "SUCCESS", "data", obj("profile_picture", picture(u)));
        });
        on("update-password", r -> {
            JSONObject u = r.me();
            JSONArray old = u.optString("password").equals(r.f("password")) ? null : new JSONArray().put("The password is incorrect.");
            JSONArray errors = newPasswordErrors(r);
            if (old != null || errors.length() > 0)
                return obj("type", "failed", "message", obj("password", old, "new_password", errors.length() > 0 ? errors : null));
            set(u, "password", r.f("new_password"));
            return obj("type", "success", "message", "Password updated.");
        });

        // ----- genres
        on("genre", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject g : all("genres")) a.put(obj("id", g.optInt("id"), "name", g.optString("name"), "image", img("g" + g.optInt("id"))));
            return obj("data", a);
        });
        on("get-genre", r -> {
            JSONArray ids = r.me().optJSONArray("genres"), a = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject g = row("genres", "id", ids.optInt(i));
                a.put(obj("id", g.optInt("id"), "name", g.optString("name")));
            }
            return obj("data", a);
        });
        on("user-genre", r -> {
            JSONObject u = r.me();
            Set<String> chosen = new HashSet<>(Arrays.asList(r.f("genres").toLowerCase(Locale.US).split("[^a-z0-9]+")));
            JSONArray ids = new JSONArray();
            for (JSONObject g : all("genres"))
                if (chosen.contains(g.optString("id")) || chosen.contains(g.optString("name").toLowerCase(Locale.US))) ids.put(g.optInt("id"));
            if (ids.length() == 0) return obj("code", 422, "type", "failed", "message", "Select at least one genre.");
            set(u, "genres", ids);
            return obj("code", 200, "type", "success", "message", "Preference updated.");
        });

        // ----- home feed and lists
        on("homefeeds", r -> obj("code", 200, "type", "success", "status", "SUCCESS", "data", obj(
                "headline", feed("headline", r.user), "especially", feed("especially", r.user), "similar_title", feed("similar_title", r.user))));
        on("homepage", r -> {
            if (!db.optJSONObject("feeds").has(r.seg(1)) || r.seg(1).equals("headline")) throw notFound("no such list");
            return obj("data", obj(r.seg(1), feed(r.seg(1), r.user)));
        });
        on("trending-content", r -> {
            List<JSONObject> list = all("contents");
            list.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("views")).reversed());
            return obj("data", arr(items(list.subList(0, Math.min(list.size(), num(r.seg(1), 5))), r.user)));
        });
        on("recently-add", r -> {
            List<JSONObject> list = rows("contents", "kind", "EPISODE");
            list.addAll(rows("contents", "kind", "CLIP"));
            return obj("data", arr(items(slice(byDesc(list, "date"), r.page(), PAGE), r.user)));
        });
        on("get-recommendation-item", r -> {
            // episodes the user has not watched yet, most viewed first
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : rows("contents", "kind", "EPISODE"))
                if (r.user == null || rows("activity", "user", r.user.optInt("id"), "content", c.optInt("id")).isEmpty()) list.add(c);
            list.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("views")).reversed());
            return arr(items(list, r.user));
        });
        on("get-recommendation-personal", r -> {
            // series sharing a genre with the user's preferences (all of them when there are none)
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : all("programs")) {
                JSONArray g = p.optJSONArray("genres");
                for (int i = 0; i < g.length() && !list.contains(p); i++) if (r.user != null && has(r.user, "genres", g.optInt(i))) list.add(p);
            }
            return arr(items(list.isEmpty() ? all("programs") : list, r.user));
        });
        on("explore", r -> {
            List<JSONObject> list = r.seg(1).equals("ALL") || r.seg(1).isEmpty() ? all("programs") : rows("programs", "type", r.seg(1));
            return obj("data", page(items(byDesc(list, "created"), r.user), r.page(), PAGE, "?page=%d"));
        });
        on("search", r -> {
            String text = r.seg(4).trim().toLowerCase(Locale.US);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : items(r.seg(2).equalsIgnoreCase("PROGRAM") ? all("programs") : all("contents"), r.user))
                if ((o.optString("title") + " " + o.optString("parent_program_title")).toLowerCase(Locale.US).contains(text)) list.add(o);
            list.sort(Comparator.comparing((JSONObject o) -> o.optString("title")));
            return obj("data", page(list, r.page(), per(r.seg(1)), r.url() + "?page=%d"));
        });
        on("get-recommendation-mobile", r -> obj("data", obj("similar_title",
                arr(items(all("programs"), r.user).subList(0, Math.min(all("programs").size(), num(r.seg(1), 10)))))));

        // ----- program page
        on("program", r -> {
            JSONObject s = seasonOf(r.seg(1)), p = program(s.optInt("program"));
            List<JSONObject> reviews = rows("reviews", "program", p.optInt("id"));
            JSONArray genres = new JSONArray();
            for (int i = 0; i < p.optJSONArray("genres").length(); i++) {
                JSONObject g = row("genres", "id", p.optJSONArray("genres").optInt(i));
                genres.put(obj("id", g.optInt("id"), "name", g.optString("name")));
            }
            JSONObject o = series(program(p, r.user), p, s);
            set(o, "id", s.optInt("id"), "title", p.optString("title") + " Season " + s.optString("season"), "genres", genres,
                    "description", "<p>" + p.optString("description") + "</p>");
            return obj("rating", obj("count", String.valueOf(reviews.size()),
                    "rate", reviews.isEmpty() ? "nan" : String.format(Locale.US, "%.1f", average(reviews))), "program", o);
        });
        on("get-episode", r -> obj("data", page(items(contents(seasonOf(r.seg(2)), "EPISODE"), r.user), r.page(), per(r.seg(1)), r.url() + "?page=%d")));
        on("get-season", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject s : rows("seasons", "program", parent(r.seg(1)).optInt("id")))
                a.put(obj("id", s.optInt("id"), "season", s.optString("season"), "content_counts", String.valueOf(contents(s, "EPISODE").size())));
            return obj("data", a);
        });
        on("get-trailer", r -> obj("data", arr(items(contents(seasonOf(r.seg(1)), "TRAILER"), r.user))));
        on("get-content-clip-episode", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : contents(seasonOf(r.seg(1)), "CLIP"))
                if ((r.seg(2).equalsIgnoreCase("ALL") || c.optString("no").equals(r.seg(2)))
                        && (r.seg(3).equalsIgnoreCase("ALL") || c.optString("content_type", "dailymotion").equalsIgnoreCase(r.seg(3)))) list.add(c);
            return obj("data", arr(items(list.subList(0, Math.min(list.size(), num(r.seg(4), 50))), r.user)));
        });

        // ----- reviews
        on("get-hearsay-review", r -> {
            List<JSONObject> list = rows("reviews", "program", parent(r.seg(1)).optInt("id"));
            list.sort(r.seg(2).equals("total_review_vote_like") ? Comparator.comparingInt((JSONObject v) -> -v.optJSONArray("likes").length())
                    : Comparator.comparingInt((JSONObject v) -> (r.seg(2).equals("asc") ? 1 : -1) * v.optInt("review_no")));
            int size = per(r.seg(3)), page = num(r.seg(4), 1);
            JSONArray a = new JSONArray();
            for (JSONObject v : slice(list, page, size)) a.put(review(v, r.user));
            return obj("data", obj("total_review", String.valueOf(list.size()), "next_page_url", more(list, page, size) ? String.valueOf(page + 1) : null,
                    "avg_rate", list.isEmpty() ? "0" : String.format(Locale.US, "%.1f", average(list)), "review", a));
        });
        on("like-hearsay-review", r -> {
            JSONObject v = found(row("reviews", "review_no", r.seg(1)), "review");
            boolean liked = toggle(v, "likes", r.me().optInt("id"));
            return obj("data", obj("total_like", String.valueOf(v.optJSONArray("likes").length()), "vote", liked ? "LIKE" : "UNLIKE"));
        });
        on("store-hearsay-review", r -> {
            JSONObject u = r.me(), p = parent(r.f("program_id"));
            int rate = num(r.f("rate"), 0);
            if (rate < 1 || rate > 5 || r.f("content").trim().isEmpty())
                return obj("type", "failed", "message", "Please give a rate from 1 to 5 and write your review.");
            if (row("reviews", "program", p.optInt("id"), "user", u.optInt("id")) != null)
                return obj("type", "exist", "message", "You already reviewed this program.");
            add("reviews", obj("review_no", nextId("reviews", "review_no"), "user", u.optInt("id"), "program", p.optInt("id"), "rate", rate,
                    "text", r.f("content").trim(), "date", date("yyyy-MM-dd", new Date()), "likes", new JSONArray()));
            return obj("type", "success", "message", "Thank you for your review.");
        });

        // ----- player: history, continue watching, next episode, rating
        on("store-user-content", r -> {
            JSONObject c = found(row("contents", "id", r.seg(1)), "content");
            set(c, "views", c.optInt("views") + 1);
            if (r.user != null)
                add("activity", obj("user", r.user.optInt("id"), "content", c.optInt("id"), "at", date("yyyy-MM-dd HH:mm:ss", new Date()),
                        "access_from", r.q.get("access_from")));
            return obj("status", "SUCCESS", "view_count", c.optInt("views"));
        });
        on("log-activity", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : reversed(rows("activity", "user", r.me().optInt("id"))))
                list.add(set(content(row("contents", "id", a.optInt("content")), r.user), "created_at", a.optString("at"), "created_at_human", ago(a.optString("at"))));
            return obj("data", page(list, r.page(), PAGE, "?page=%d"));
        });
        on("store-continue-watching", r -> {
            JSONObject u = r.me(), c = found(row("contents", "id", r.seg(1)), "content");
            JSONObject w = row("continue_watching", "user", u.optInt("id"), "content", c.optInt("id"));
            if (w != null) delete("continue_watching", w);
            else w = obj("id", nextId("continue_watching", "id"), "user", u.optInt("id"), "content", c.optInt("id"));
            add("continue_watching", set(w, "last_time", num(r.seg(2), 0)));
            return obj("status", "SUCCESS", "data", obj("continue_watching_id", w.optInt("id"), "content_id", c.optInt("id"), "last_time", w.optInt("last_time")));
        });
        on("get-continue-watching", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject w : reversed(rows("continue_watching", "user", r.me().optInt("id")))) {
                JSONObject c = row("contents", "id", w.optInt("content"));
                list.add(set(content(c, r.user), "continue_watching_id", w.optInt("id"), "last_time", w.optString("last_time"),
                        "line", Math.min(1.0, w.optDouble("last_time") / Math.max(1, c.optInt("duration")))));
            }
            return obj("data", page(list, r.page(), per(r.seg(1)), r.url() + "?page=%d"));
        });
        on("destroy-continue-watching", r -> {
            delete("continue_watching", found(row("continue_watching", "id", r.seg(1), "user", r.me().optInt("id")), "continue watching entry"));
            return obj("status", "SUCCESS", "message", "Removed from continue watching.");
        });
        on("get-next-episode", r -> {
            JSONObject c = found(row("contents", "id", r.seg(1)), "content"), s = season(c.optInt("season"));
            JSONObject next = null;
            if (c.optString("kind").equals("EPISODE")) {
                for (JSONObject e : contents(s, "EPISODE")) if (next == null && e.optInt("no") > c.optInt("no")) next = e;
                for (JSONObject later : rows("seasons", "program", s.optInt("program")))
                    if (next == null && later.optInt("season") > s.optInt("season") && !contents(later, "EPISODE").isEmpty()) next = contents(later, "EPISODE").get(0);
            }
            return obj("data", next == null ? null : content(next, r.user));
        });
        on("check-rating", r -> {
            List<JSONObject> list = rows("ratings", "content", found(row("contents", "id", r.seg(1)), "content").optInt("id"));
            JSONObject mine = r.user == null ? null : row("ratings", "content", r.seg(1), "user", r.user.optInt("id"));
            return obj("data", mine == null ? null : mine.optInt("rate"), "average", average(list), "count", String.valueOf(list.size()));
        });
        on("store-rating", r -> {
            JSONObject u = r.me(), c = found(row("contents", "id", r.seg(1)), "content");
            int rate = num(r.seg(2), 0);
            if (rate < 1 || rate > 5) return obj("type", "failed", "message", "The rate must be between 1 and 5.");
            JSONObject mine = row("ratings", "content", c.optInt("id"), "user", u.optInt("id"));
            if (mine == null) mine = add("ratings", obj("user", u.optInt("id"), "content", c.optInt("id")));
            set(mine, "rate", rate);
            return obj("type", "success", "message", "Thanks for rating.");
        });

        // ----- comments
        on("get-hearsay-main-comment", r -> {
            List<JSONObject> list = rows("comments", "content", r.seg(1), "parent", 0);
            if (!r.seg(2).equals("asc")) reversed(list);
            int size = per(r.seg(3)), page = num(r.seg(4), 1);
            JSONArray a = new JSONArray();
            for (JSONObject c : slice(list, page, size)) a.put(comment(c, r.user, true));
            return obj("data", obj("next_page_url", more(list, page, size) ? String.valueOf(page + 1) : "", "total_main_comment", list.size(), "comment", a));
        });
        on("get-hearsay-reply-comment", r -> {
            // {content}/{comment}/{sort}/{limit}?last_comment_id=  or  {content}/{comment}//asc/all
            boolean asc = Arrays.asList(r.seg).contains("asc");
            String last = r.seg(r.seg.length - 1);
            int after = num(r.q.get("last_comment_id"), 0), limit = num(last, 0) > 0 ? per(last) : Integer.MAX_VALUE;
            List<JSONObject> replies = rows("comments", "parent", r.seg(2));
            if (!asc) reversed(replies);
            JSONArray a = new JSONArray();
            for (JSONObject c : replies)
                if (a.length() < limit && (after == 0 || (asc ? c.optInt("comment_id") > after : c.optInt("comment_id") < after))) a.put(comment(c, r.user, false));
            return obj("data", obj("next_page_url", null, "total_reply_comment", replies.size(), "comment", a));
        });
        on("store-hearsay-comment", r -> {
            JSONObject u = r.me(), c = found(row("contents", "id", r.f("content_id")), "content");
            JSONObject parent = r.f("parent_comment").isEmpty() ? null : found(row("comments", "comment_id", r.f("parent_comment")), "comment");
            if (r.f("content").trim().isEmpty()) return obj("code", 422, "type", "failed", "message", "The content field is required.");
            JSONObject added = add("comments", obj("comment_id", nextId("comments", "comment_id"), "user", u.optInt("id"), "content", c.optInt("id"),
                    "parent", parent == null ? 0 : parent.optInt("parent") == 0 ? parent.optInt("comment_id") : parent.optInt("parent"),
                    "text", r.f("content").trim(), "date", date("yyyy-MM-dd", new Date()),
                    "likes", new JSONArray(), "dislikes", new JSONArray(), "reports", new JSONArray()));
            return obj("code", 200, "type", "success", "message", "Comment posted.", "data", comment(added, u, false));
        });
        on("like-hearsay-comment", r -> {
            JSONObject c = found(row("comments", "comment_id", r.seg(1)), "comment");
            int uid = r.me().optInt("id");
            boolean like = !r.seg(2).equalsIgnoreCase("DISLIKE");
            boolean on = toggle(c, like ? "likes" : "dislikes", uid);
            if (on && has(c, like ? "dislikes" : "likes", uid)) toggle(c, like ? "dislikes" : "likes", uid);
            return obj("data", obj("comment_id", c.optInt("comment_id"), "total_like", c.optJSONArray("likes").length(),
                    "total_dislike", c.optJSONArray("dislikes").length(), "vote", !on ? "NONE" : like ? "LIKE" : "DISLIKE"));
        });
        on("report-hearsay-comment", r -> {
            JSONObject c = found(row("comments", "comment_id", r.f("comment_id")), "comment");
            int uid = r.me().optInt("id");
            if (reportedBy(c, uid)) return obj("type", "failed", "message", "You already reported this comment.");
            c.optJSONArray("reports").put(obj("user", uid, "type", r.f("type"), "reason", r.f("reason")));
            return obj("type", "success", "message", "Thank you, the comment has been reported.");
        });

        // ----- watch list
        on("get-watch-list", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject w : reversed(rows("watch_list", "user", r.me().optInt("id"))))
                list.add(item((w.optString("type").equals("PROGRAM") ? "P" : "C") + w.optInt("id"), r.user));
            for (JSONObject o : list) o.remove("watchlist");
            return obj("data", page(list, r.page(), per(r.seg(1)), "?page=%d"));
        });
        on("store-watch-list", r -> {
            JSONObject u = r.me(), target = watchTarget(r);
            String type = target.has("kind") ? "CONTENT" : "PROGRAM";
            if (!listed(u, type, target.optInt("id"))) add("watch_list", obj("user", u.optInt("id"), "type", type, "id", target.optInt("id")));
            return obj("status", "SUCCESS", "message", target.optString("title") + " has been added to your list", "watchlist", "true");
        });
        on("destroy-watch-list", r -> {
            JSONObject u = r.me(), target = watchTarget(r);
            JSONObject w = row("watch_list", "user", u.optInt("id"), "type", target.has("kind") ? "CONTENT" : "PROGRAM", "id", target.optInt("id"));
            if (w != null) delete("watch_list", w);
            return obj("status", "SUCCESS", "message", target.optString("title") + " has been removed from your list", "watchlist", "false");
        });

        // ----- live, streams, static pages
        on("live-streaming-status", r -> obj("status", db.optJSONObject("live").optString("status")));
        on("live-streaming", r -> {
            JSONObject live = db.optJSONObject("live");
            JSONArray cams = new JSONArray();
            for (int i = 0; i < live.optJSONArray("cameras").length(); i++) {
                JSONObject c = live.optJSONArray("cameras").optJSONObject(i);
                cams.put(obj("title", c.optString("title"), "image", c.optString("image").isEmpty() ? "" : img(c.optString("image")), "source", c.optString("source")));
            }
            return obj("data", !live.optString("status").equals("ACTIVE") ? null
                    : obj("title", live.optString("title"), "comment", live.optString("comment"), "cameras", cams));
        });
        on("live-streaming-chat", r -> {
            // the messages after the first {count}
            JSONArray chat = db.optJSONObject("live").optJSONArray("chat"), a = new JSONArray();
            for (int i = num(r.seg(1), 0); i < chat.length(); i++)
                a.put(obj("name", row("users", "id", chat.optJSONObject(i).optInt("user")).optString("name"), "content", chat.optJSONObject(i).optString("content")));
            return obj("data", a);
        });
        on("store-live-streaming-chat", r -> {
            db.optJSONObject("live").optJSONArray("chat").put(obj("user", r.me().optInt("id"), "content", r.f("content").trim()));
            return obj("type", "success", "message", "Message sent.");
        });
        on("stream", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject s : all("streams"))
                a.put(obj("title", s.optString("title"), "image", img(s.optString("image")), "resource", s.optString("resource"), "type", s.optString("type")));
            return obj("next_page_url", null, "data", a);
        });
        on("staticcontent", r -> {
            String html = db.optJSONObject("pages").optString(r.seg(1), null);
            if (html == null) throw notFound("no such page");
            return obj("description", html);
        });
    }
}
