// Stand-in for the SDK's HTTP server, which can't be had here. Not a rebuild of it: a small JDK-only program on
// 127.0.0.1 that answers every service the SDK posts, from what it receives and what it stored (in memory).
// Run: java stubs/server/SdkServer.java [port (8077)] [newer version code] [its download url]
// Form posts to "/" carry data (JSON), service and clientid; replies are {"stateCode","message","data"}.
// Fields read from data, per service (sdk.hdycsdk.*, sdk.pay.*); a username may also be the account's bound email:
//   initsdk udid | versionUpdate udid, gameversion | quickLoginNew udid (clickGuest, gaid)
//   guestLogin username, passwd (MD5 of the password)
//   sendEmailCode email | updatePwdByEmail email, code, passwd (MD5 of the new password)
//   bindEmail username (or uid), email, code | silentLoginBind username (or uid), type (google|facebook), openid
//   fororder username, price, goodsID, cpOrder, ... | notificationSamsung order_id (purchaseToken is logged)
//   entergame userName, serverId, roleID, roleName, roleLevel
// "/google/googleTranslate.php": data text, targetLanguage. A JSON body posted to "/" is an event, logged one a line.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SdkServer {

    private static final class Account {
        String uid, name, md5, plain, email;
        final Set<String> binds = new HashSet<>();
        final Set<LocalDate> days = new HashSet<>();
    }

    private final HttpServer http;
    private final Map<String, Account> byName = new HashMap<>(), byDevice = new HashMap<>(), byEmail = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), thirdIds = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new HashMap<>(), roles = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long newVersion;
    private String newUrl = "";
    private int nextUid = 10001, nextOrder = 1;

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static SdkServer start(int port) {
        SdkServer server;
        try {
            server = new SdkServer(port);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        server.http.start();
        server.print("listening on " + server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A newer version than the client's, and where to get it; 0 means none. */
    public synchronized void setNewVersion(long versionCode, String url) {
        newVersion = versionCode;
        newUrl = url;
    }

    /** The code last "mailed" to this address. */
    public synchronized String lastCode(String email) {
        return codes.get(email);
    }

    /** Everything the server did, one line each, as printed. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    public static void main(String[] args) {
        SdkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8077);
        if (args.length > 2) server.setNewVersion(Long.parseLong(args[1]), args[2]);
    }

    private void print(String line) {
        log.add(line);
        System.out.println("[SdkServer] " + line);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Object reply;
        try {
            if (type != null && type.startsWith("application/json")) {
                reply = event(body);
            } else {
                Map<String, String> form = new HashMap<>();
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
                String data = form.getOrDefault("data", "");
                Map<String, Object> in = data.isEmpty() ? new HashMap<>() : Json.object(data);
                reply = ex.getRequestURI().getPath().endsWith("/google/googleTranslate.php")
                        ? translate(in) : service(String.valueOf(form.get("service")), form.get("clientid"), in);
            }
        } catch (RuntimeException e) {
            reply = fail("bad request: " + e.getMessage());
        }
        byte[] out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object service(String service, String clientid, Map<String, Object> in) {
        switch (service) {
            case "sdk.hdycsdk.initsdk": {
                String udid = need(in, "udid");
                print("init " + clientid + " " + udid);
                return ok(map("work_url", url() + "/service?game=" + clientid + "&udid=" + udid, "fbmsg", url() + "/messenger",
                        "fbfans", url() + "/fans", "email", "support@sdk-server.example", "fb_isopen", "1", "enableHeartReport", "1"));
            }
            case "sdk.hdycsdk.versionUpdate": {
                long version = Long.parseLong(str(in, "gameversion", "0"));
                String url = newVersion > version ? newUrl : "";
                print("versionUpdate " + version + " -> " + (url.isEmpty() ? "none" : newVersion + " " + url));
                return map("state", map("code", "1"), "data", map("url", url));
            }
            case "sdk.hdycsdk.quickLoginNew": {
                String udid = need(in, "udid");
                Account a = byDevice.get(udid);
                if (a == null || a.plain == null) {
                    a = create(udid);
                }
                Map<String, Object> data = login(a);
                data.put("password", a.plain);
                return ok(data);
            }
            case "sdk.hdycsdk.guestLogin": {
                Account a = named(need(in, "username"));
                if (a == null) return fail("Account does not exist");
                if (!a.md5.equalsIgnoreCase(str(in, "passwd", ""))) return fail("Wrong password");
                return ok(login(a));
            }
            case "sdk.hdycsdk.sendEmailCode": {
                String email = need(in, "email");
                if (!email.contains("@")) return fail("Invalid email address");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(email, code);
                print("mail to " + email + ": code " + code);
                Map<String, Object> reply = ok(map("email", email));
                reply.put("message", "A code was sent to " + email);
                return reply;
            }
            case "sdk.hdycsdk.updatePwdByEmail": {
                String email = need(in, "email");
                if (!checkCode(email, in)) return fail("Wrong verification code");
                Account a = byEmail.get(email);
                if (a == null) return fail("This email is not bound to any account");
                a.md5 = need(in, "passwd");
                a.plain = null;
                codes.remove(email);
                print("password changed for " + a.name);
                return ok(map("user_name", a.name));
            }
            case "sdk.hdycsdk.bindEmail": {
                Account a = account(in);
                String email = need(in, "email");
                if (a == null) return fail("Account does not exist");
                if (!checkCode(email, in)) return fail("Wrong verification code");
                if (byEmail.containsKey(email) && byEmail.get(email) != a) return fail("This email is bound to another account");
                if (a.email != null) byEmail.remove(a.email);
                a.email = email;
                byEmail.put(email, a);
                codes.remove(email);
                print("bind email " + a.name + " " + email);
                return ok(map("email", email));
            }
            case "sdk.hdycsdk.silentLoginBind": {
                Account a = account(in);
                String kind = need(in, "type"), id = kind + ":" + need(in, "openid");
                if (a == null) return fail("Account does not exist");
                if (!kind.equals("google") && !kind.equals("facebook")) return fail("Unknown bind type");
                if (thirdIds.containsKey(id) && !thirdIds.get(id).equals(a.name)) return fail("This " + kind + " account is bound to another account");
                thirdIds.put(id, a.name);
                a.binds.add(kind);
                print("bind " + kind + " " + a.name + " " + id);
                return ok(map("type", kind));
            }
            case "sdk.hdycsdk.fororder": {
                String name = need(in, "username"), price = need(in, "price");
                if (named(name) == null) return fail("Account does not exist");
                String id = "EO" + System.currentTimeMillis() + nextOrder++;
                Map<String, Object> order = new LinkedHashMap<>(in);
                order.put("state", "created");
                orders.put(id, order);
                print("order " + id + " " + name + " " + price + " " + str(in, "goodsID", ""));
                return ok(map("order_id", id, "googlesku", str(in, "goodsID", "")));
            }
            case "sdk.pay.notificationSamsung": {
                String id = need(in, "order_id");
                Map<String, Object> order = orders.get(id);
                if (order == null) return fail("Order does not exist");
                if ("paid".equals(order.get("state"))) return fail("Order already paid");
                order.put("state", "paid");
                print("paid " + id + " " + order.get("price") + " " + str(in, "purchaseToken", ""));
                return ok(map("order_id", id, "price", order.get("price")));
            }
            case "sdk.hdycsdk.entergame": {
                String key = str(in, "userName", "") + "|" + need(in, "serverId") + "|" + need(in, "roleID");
                roles.put(key, in);
                print("entergame " + key + " " + str(in, "roleName", "") + " " + str(in, "roleLevel", ""));
                return ok(map());
            }
            default:
                return fail("Unknown service " + service);
        }
    }

    private Object translate(Map<String, Object> in) {
        String text = str(in, "text", ""), lang = str(in, "targetLanguage", "en");
        if (text.isEmpty()) return fail("Nothing to translate");
        print("translate " + lang + " " + text);
        return ok("[" + lang + "] " + text);
    }

    private Object event(String body) {
        Map<String, Object> e = Json.object(body);
        print("event " + e.get("#event_name") + " " + body);
        return ok(map());
    }

    private Account create(String udid) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.name = "guest" + a.uid;
        StringBuilder pwd = new StringBuilder();
        for (int i = 0; i < 8; i++) pwd.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        a.plain = pwd.toString();
        a.md5 = md5(a.plain);
        byName.put(a.name, a);
        byDevice.put(udid, a);
        print("new account " + a.name + " for device " + udid);
        return a;
    }

    private Map<String, Object> login(Account a) {
        a.days.add(LocalDate.now());
        String sid = new java.math.BigInteger(128, random).toString(16);
        print("login " + a.name + " sid " + sid);
        return map("uid", a.uid, "user_name", a.name, "sid", sid, "login_days", String.valueOf(a.days.size()),
                "isBindEmail", a.email != null ? 1 : 0, "isBindFb", a.binds.contains("facebook") ? 1 : 0,
                "isBindGoogle", a.binds.contains("google") ? 1 : 0);
    }

    private Account account(Map<String, Object> in) {
        String name = str(in, "username", "");
        if (!name.isEmpty()) return named(name);
        for (Account a : byName.values()) if (a.uid.equals(str(in, "uid", ""))) return a;
        return null;
    }

    /** The account with this name, or else the one this email is bound to. */
    private Account named(String name) {
        return byName.containsKey(name) ? byName.get(name) : byEmail.get(name);
    }

    private boolean checkCode(String email, Map<String, Object> in) {
        return codes.containsKey(email) && codes.get(email).equals(str(in, "code", ""));
    }

    private static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(Map<String, Object> in, String key, String def) {
        Object v = in.get(key);
        return v == null ? def : v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue()) : v.toString();
    }

    private static String need(Map<String, Object> in, String key) {
        String v = str(in, key, "");
        if (v.isEmpty()) throw new IllegalArgumentException(key + " is missing");
        return v;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return map("stateCode", "1", "message", "success", "data", data);
    }

    private Object fail(String message) {
        print("refused: " + message);
        return map("stateCode", "0", "message", message, "data", map());
    }

    /** The least JSON this server needs: objects, arrays, strings, numbers, true, false, null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.space();
            if (!(v instanceof Map) || p.i != text.length()) throw new IllegalArgumentException("not a JSON object");
            return (Map<String, Object>) v;
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private char next() {
            space();
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end of JSON");
            return s.charAt(i);
        }

        private void expect(char c) {
            if (next() != c) throw new IllegalArgumentException("expected " + c + " at " + i);
            i++;
        }

        private Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (next() == '}') { i++; return m; }
                do {
                    String k = string();
                    expect(':');
                    m.put(k, value());
                } while (next() == ',' && ++i > 0);
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (next() == ']') { i++; return l; }
                do l.add(value()); while (next() == ',' && ++i > 0);
                expect(']');
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"}) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            return Double.valueOf(s.substring(start, i));
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    c = s.charAt(i++);
                    switch (c) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(c);
                    }
                } else {
                    b.append(c);
                }
            }
            i++;
            return b.toString();
        }

        static String write(Object v) {
            if (v == null) return "null";
            if (v instanceof Map) {
                StringBuilder b = new StringBuilder("{");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (b.length() > 1) b.append(',');
                    b.append(write(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof Number || v instanceof Boolean) return v.toString();
            StringBuilder b = new StringBuilder("\"");
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            return b.append('"').toString();
        }
    }
}
