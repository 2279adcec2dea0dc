// Stand-in for the app's REST backend (not the real server): HTTPS on 127.0.0.1, routing, the JSON envelope and the header signature check.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Req {
        String method, path;
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        Headers headers;
        JsonObject user;
        String token;

        String s(String k) {
            JsonElement e = body.get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(k);
        }

        long l(String k, long def) {
            String v = s(k);
            if (v == null || v.isEmpty()) return def;
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                return (long) Double.parseDouble(v);
            }
        }

        int i(String k, int def) {
            return (int) l(k, def);
        }

        int i(String k) {
            return i(k, 0);
        }

        long uid() {
            return user.get("uid").getAsLong();
        }

        int mid() {
            return user.get("mid").getAsInt();
        }
    }

    static final Map<String, Handler> routes = new HashMap<>();
    static final Gson gson = new Gson();
    static Data data;
    static String md5Key;
    static String base;

    public static void main(String[] a) throws Exception {
        int port = Integer.parseInt(a[0]);
        base = "https://127.0.0.1:" + port;
        Matcher m = Pattern.compile("<string name=\"md5_key\"[^>]*>([^<]*)</string>")
                .matcher(new String(Files.readAllBytes(Paths.get(a[3])), StandardCharsets.UTF_8));
        if (!m.find()) throw new IllegalStateException("md5_key not found in " + a[3]);
        md5Key = m.group(1).trim();
        data = new Data(new String(Files.readAllBytes(Paths.get(a[2])), StandardCharsets.UTF_8).replace("{base}", base));
        Account.register();
        HomeMine.register();
        Tools.register();

        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(a[1])) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("stub server listening on " + port);
    }

    static void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    static void serve(HttpExchange ex) {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.headers = ex.getRequestHeaders();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String p : q.split("&")) {
                    int i = p.indexOf('=');
                    if (i > 0) r.query.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) r.body = JsonParser.parseString(text).getAsJsonObject();

            if (r.path.startsWith("/stub/")) {
                synchronized (data) {
                    Account.stub(ex, r);
                }
                return;
            }
            Handler h = routes.get(r.method + " " + r.path);
            if (h == null) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            JsonObject out = new JsonObject();
            synchronized (data) {
                if (!r.path.contains("/uncheck/") && !r.path.contains("/account/login") && !authorized(r)) {
                    send(ex, 403, "text/plain", new byte[0]);
                    return;
                }
                try {
                    Object result = h.handle(r);
                    out.addProperty("error", 0);
                    out.addProperty("message", "");
                    out.add("data", gson.toJsonTree(result));
                } catch (ApiError e) {
                    out.addProperty("error", e.code);
                    out.addProperty("message", e.getMessage());
                    out.add("data", null);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().serializeNulls().create().toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", new byte[0]);
            } catch (Exception ignored) {
            }
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    static boolean authorized(Req r) throws Exception {
        String token = r.headers.getFirst("token");
        JsonObject user = token == null ? null : data.tokens.get(token);
        if (user == null) return false;
        Map<String, String> sign = new TreeMap<>();
        for (String k : new String[]{"token", "mid", "uid", "role", "rootUnid", "timestamp"}) {
            String v = r.headers.getFirst(k);
            if (v != null) sign.put(k, v);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sign.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        sb.append("key=").append(md5Key);
        if (!md5(sb.toString()).equals(r.headers.getFirst("signature"))) return false;
        r.user = user;
        r.token = token;
        return true;
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
