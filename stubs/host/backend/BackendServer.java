// Stand-in for the app's backend servers (not reachable here): account API, uploads, feedback,
// product info and firmware files, music / sleep-audio / wallpaper lists, AI licence (always
// refused), translation and the plain web pages. A JDK HttpServer on 127.0.0.1 that keeps its state
// in memory. Verification codes are not sent anywhere: read them with lastCode(), as one would read
// an SMS gateway's log (they are also printed).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Runs an HTTP server on the loopback address that answers the app's calls from in-memory maps:
 * accounts by name, login tokens, one-use verification codes keyed "type:account", uploaded files
 * and feedback records. start() creates it once on a free port with a single handler that routes
 * by path prefix; any exception there becomes a 500 reply, and every exchange is closed
 * afterwards. Parameters merge the query string with a form or JSON-object body, and the JSON
 * replies carry errorCode, msg and data, where errorCode 0 means success. Images, tones and
 * firmware images are generated from their names on each request, and stop() closes the server and
 * clears the stored state.
 */
public final class BackendServer {
    /** Version the product-info endpoints announce; tests may change it. */
    public static volatile String firmwareVersion = "1.0.9";

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;
    private static String base;
    private static volatile String lastCode;
    private static int nextUid = 10001;
    private static final Map<String, Account> accounts = new ConcurrentHashMap<>(); // by account name
    private static final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();      // "type:account" -> code
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<>());

    static final class Account {
        String uid, userName, nickName, iconUrl, areaCode = "86", email, sex = "0", age = "0";
        String salt, hash;

        Map<String, Object> info() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid); m.put("userName", userName); m.put("nickName", nickName);
            m.put("iconUrl", iconUrl); m.put("areaCode", areaCode); m.put("email", email);
            m.put("sex", sex); m.put("age", age);
            return m;
        }
    }

    private BackendServer() {}

    /** Starts the server on a free port (once) and returns its base URL, ending in "/". */
    public static synchronized String start() {
        if (server != null) return base;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    /** Stops the server and forgets all state. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        accounts.clear(); tokens.clear(); codes.clear(); uploads.clear(); feedback.clear();
        lastCode = null;
    }

    /** The last verification code issued (the SMS / mail gateway stand-in). */
    public static String lastCode() {
        return lastCode;
    }

    /** An account registered earlier (as if through sendCode and register); returns its uid. */
    public static synchronized String addAccount(String account, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.userName = account;
        a.nickName = "User" + a.uid;
        setPassword(a, password);
        accounts.put(account, a);
        return a.uid;
    }

    /** The profile the server holds for an account, or null when there is no such account. */
    public static Map<String, Object> user(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.info();
    }

    /** Whether the account exists and its password is this one. */
    public static boolean passwordIs(String account, String password) {
        Account a = accounts.get(account);
        return a != null && a.hash.equals(hash(a.salt, password));
    }

    /** Whether the server still accepts this token. */
    public static boolean tokenValid(String token) {
        return token != null && tokens.containsKey(token);
    }

    /** Feedback records received so far. */
    public static List<Map<String, Object>> feedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) {
        System.out.println("backend listening on " + start());
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, Object> p = params(ex, body);
        if (path.startsWith("/api/user/")) {
            json(ex, account(path.substring(10), p, ex.getRequestHeaders().getFirst("token")));
        } else if (path.equals("/api/upload")) {
            Account a = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
            if (a == null) { json(ex, fail(401, "token invalid")); return; }
            String name = "u" + (uploads.size() + 1) + "_" + String.valueOf(p.getOrDefault("name", "file")).replaceAll("[^\\w.]", "");
            uploads.put(name, body);
            json(ex, ok(Map.of("path", base + "files/" + name)));
        } else if (path.startsWith("/files/")) {
            byte[] b = uploads.get(path.substring(7));
            if (b == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "application/octet-stream", b);
        } else if (path.equals("/api/feedback")) {
            Account a = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
            if (a == null) { json(ex, fail(401, "token invalid")); return; }
            if (blank(p.get("detail")) || blank(p.get("contact"))) { json(ex, fail(1, "detail and contact required")); return; }
            Map<String, Object> rec = new LinkedHashMap<>(p);
            Object imgs = p.get("imgList");
            rec.put("imgList", imgs == null ? List.of() : imgs instanceof List ? imgs : List.of(imgs));
            rec.put("uid", a.uid);
            feedback.add(rec);
            json(ex, ok(null));
        } else if (path.equals("/api/product/info") || path.equals("/api/product/custom")) {
            String pid = String.valueOf(p.getOrDefault("pid", "0"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("firmwareVersion", firmwareVersion);
            info.put("firmwareUpdateDesc", "Firmware " + firmwareVersion + " for product " + pid);
            info.put("firmwareList", List.of(Map.of("url", base + "firmware/" + pid + "_" + firmwareVersion + ".bin")));
            info.put("instructionsPage", base + "index.php/home/web/guide?pid=" + pid);
            json(ex, ok(info));
        } else if (path.startsWith("/firmware/")) {
            send(ex, 200, "application/octet-stream", firmware(path.substring(10)));
        } else if (path.equals("/api/music/list") || path.equals("/atk/api/music/list")) {
            boolean atk = path.startsWith("/atk");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < (atk ? 24 : 5); i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(i + 1)); m.put("name", "Noise " + (i + 1));
                m.put("image", base + "media/noise" + i + ".png"); m.put("icon", base + "media/noise_icon" + i + ".png");
                m.put("iconSelect", base + "media/noise_sel" + i + ".png"); m.put("filePath", base + "media/noise" + i + ".wav");
                m.put("cateId", String.valueOf(i + 2));
                list.add(m);
            }
            json(ex, ok(list));
        } else if (path.equals("/api/music/sleep")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(100 + i)); m.put("toneId", i + 1); m.put("name", "Sleep sound " + (i + 1));
                m.put("fixedName", "sleep" + (i + 1)); m.put("image", base + "media/sleep" + i + ".png");
                m.put("filePath", base + "media/sleep" + i + ".wav");
                list.add(m);
            }
            json(ex, ok(list));
        } else if (path.equals("/api/wallpaper/list")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(200 + i)); m.put("uid", 200 + i); m.put("name", "Wallpaper " + (i + 1));
                m.put("image", base + "media/wall" + i + ".jpg"); m.put("filePath", base + "media/wall" + i + ".jpg");
                m.put("fixedName", "wall" + i); m.put("lang", "en"); m.put("addDate", "2024-01-0" + (i + 1));
                list.add(m);
            }
            json(ex, ok(list));
        } else if (path.startsWith("/media/")) {
            String name = path.substring(7);
            if (name.endsWith(".png")) send(ex, 200, "image/png", image(name, "png"));
            else if (name.endsWith(".jpg")) send(ex, 200, "image/jpeg", image(name, "jpg"));
            else if (name.endsWith(".wav")) send(ex, 200, "audio/wav", wav(name));
            else send(ex, 404, "text/plain", new byte[0]);
        } else if (path.startsWith("/ai/license/")) {
            json(ex, fail(1, "licence refused"));
        } else if (path.equals("/ai/translate")) {
            String to = String.valueOf(p.getOrDefault("to", "en"));
            List<Object> out = new ArrayList<>();
            for (Object o : GSON.fromJson(new String(body, StandardCharsets.UTF_8), List.class)) {
                Map<?, ?> t = (Map<?, ?>) o;
                Object text = t.get("text") != null ? t.get("text") : t.get("Text");
                out.add(Map.of("translations", List.of(Map.of("text", "[" + to + "] " + text, "to", to))));
            }
            send(ex, 200, "application/json", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/index.php/home/web/")) {
            String page = path.substring(20) + (ex.getRequestURI().getQuery() == null ? "" : "?" + ex.getRequestURI().getQuery());
            send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + page + "</title></head><body><h1>"
                    + page + "</h1><p>Page " + page + " of the app's web site.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    // ---------------------------------------------------------------- account API

    private static synchronized Map<String, Object> account(String op, Map<String, Object> p, String token) {
        String account = str(p.get("account"));
        Account me = token == null ? null : tokens.get(token);
        switch (op) {
            case "sendCode": {
                String type = str(p.get("type"));
                if (blank(account)) return fail(1, "account required");
                boolean exists = accounts.containsKey(account);
                if (("1".equals(type) || "3".equals(type)) && exists) return fail(2, "account already registered");
                if ("2".equals(type) && !exists) return fail(3, "account not registered");
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                codes.put(type + ":" + account, code);
                lastCode = code;
                System.out.println("backend: code " + code + " for " + account + " (type " + type + ")");
                return ok(null);
            }
            case "register": {
                if (!takeCode("1", account, p)) return fail(4, "wrong verification code");
                if (accounts.containsKey(account)) return fail(2, "account already registered");
                Account a = new Account();
                a.uid = String.valueOf(nextUid++);
                a.userName = account;
                a.nickName = "User" + a.uid;
                if (account.contains("@")) a.email = account;
                setPassword(a, str(p.get("password")));
                accounts.put(account, a);
                return ok(null);
            }
            case "login": {
                Account a;
                if ("3".equals(str(p.get("type")))) {
                    String uuid = str(p.get("uuid"));
                    if (blank(uuid)) return fail(1, "uuid required");
                    a = new Account();
                    a.uid = String.valueOf(nextUid++);
                    a.userName = "tourist_" + uuid;
                    a.nickName = "Tourist" + a.uid;
                } else {
                    a = accounts.get(account);
                    if (a == null || !a.hash.equals(hash(a.salt, str(p.get("password"))))) return fail(5, "wrong account or password");
                }
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, a);
                return ok(Map.of("token", t, "userInfo", a.info()));
            }
            case "forgetPassword": {
                Account a = accounts.get(account);
                if (a == null) return fail(3, "account not registered");
                if (!str(p.get("password")).equals(str(p.get("password2")))) return fail(6, "passwords differ");
                if (!takeCode("2", account, p)) return fail(4, "wrong verification code");
                setPassword(a, str(p.get("password")));
                return ok(null);
            }
            default:
                break;
        }
        if (me == null) return fail(401, "token invalid");
        switch (op) {
            case "changeAccount":
                if (accounts.containsKey(account)) return fail(2, "account already registered");
                if (!takeCode("3", account, p)) return fail(4, "wrong verification code");
                accounts.remove(me.userName);
                me.userName = account;
                accounts.put(account, me);
                return ok(null);
            case "changePassword":
                if (me.hash == null || !me.hash.equals(hash(me.salt, str(p.get("oldPassword"))))) return fail(7, "wrong password");
                setPassword(me, str(p.get("newPassword")));
                return ok(null);
            case "changeInfo":
                if (p.containsKey("nickName")) me.nickName = orNull(p.get("nickName"));
                if (p.containsKey("iconUrl")) me.iconUrl = orNull(p.get("iconUrl"));
                if (p.containsKey("areaCode")) me.areaCode = orNull(p.get("areaCode"));
                if (p.containsKey("email")) me.email = orNull(p.get("email"));
                if (p.containsKey("sex")) me.sex = orNull(p.get("sex"));
                if (p.containsKey("age")) me.age = orNull(p.get("age"));
                return ok(me.info());
            case "logout":
                tokens.remove(token);
                return ok(null);
            case "withdraw":
                accounts.remove(me.userName);
                tokens.values().removeIf(a -> a == me);
                return ok(null);
            default:
                return fail(404, "unknown call " + op);
        }
    }

    private static boolean takeCode(String type, String account, Map<String, Object> p) {
        String code = codes.get(type + ":" + account);
        if (code == null || !code.equals(str(p.get("code")))) return false;
        codes.remove(type + ":" + account);
        return true;
    }

    private static void setPassword(Account a, String password) {
        byte[] salt = new byte[8];
        RANDOM.nextBytes(salt);
        a.salt = HexFormat.of().formatHex(salt);
        a.hash = hash(a.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- generated files

    /** A small firmware image: header "FW", pid and version text, then bytes seeded by the name. */
    private static byte[] firmware(String name) {
        byte[] payload = new byte[4096];
        new Random(name.hashCode()).nextBytes(payload);
        byte[] head = ("FW " + name + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = Arrays.copyOf(head, head.length + payload.length);
        System.arraycopy(payload, 0, out, head.length, payload.length);
        return out;
    }

    private static byte[] image(String name, String format) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(name.hashCode()).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** One second of a sine tone (16 kHz, 16-bit mono PCM WAV), pitch taken from the name. */
    private static byte[] wav(String name) {
        int rate = 16000, n = rate;
        double freq = 220 + Math.floorMod(name.hashCode(), 440);
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(n * 2);
        for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
        return b.array();
    }

    // ---------------------------------------------------------------- helpers

    /** Query parameters plus a form-encoded or JSON-object body; repeated form keys become lists. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> params(HttpExchange ex, byte[] body) {
        Map<String, Object> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("x-www-form-urlencoded")) parseForm(text, p);
        else if (type.contains("json") && text.trim().startsWith("{")) p.putAll(GSON.fromJson(text, Map.class));
        return p;
    }

    @SuppressWarnings("unchecked")
    private static void parseForm(String s, Map<String, Object> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            Object old = p.get(k);
            if (old == null) p.put(k, v);
            else if (old instanceof List) ((List<Object>) old).add(v);
            else p.put(k, new ArrayList<>(List.of(old, v)));
        }
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static String orNull(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static boolean blank(Object o) {
        return str(o).trim().isEmpty();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", 0);
        m.put("msg", "ok");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        m.put("msg", msg);
        m.put("data", null);
        return m;
    }

    private static void json(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
