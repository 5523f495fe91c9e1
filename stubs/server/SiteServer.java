/*
 * Stands in for the servers the app talks to, which can't be had here: the town site
 * (cities, registration, events), the personal-area service (SMS login by cellphone) and
 * the hotline (streets, reports). A plain working replacement: every answer comes from
 * its JSON data (cities.json, streets.json, events.json, users.json) and from what
 * earlier requests stored in memory. The site is served at the root, the service and
 * the hotline under api/. It listens only on loopback.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteServer {
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final JSONArray cities;
    private final JSONArray streets;
    private final JSONObject events;
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    public SiteServer(int port) {
        try {
            cities = new JSONArray(resource("cities.json"));
            streets = new JSONArray(resource("streets.json"));
            events = new JSONObject(resource("events.json"));
            JSONArray seed = new JSONArray(resource("users.json"));
            for (int i = 0; i < seed.length(); i++) {
                JSONObject u = seed.getJSONObject(i);
                Map<String, String> user = new LinkedHashMap<>();
                user.put("first_name", u.optString("first_name"));
                user.put("last_name", u.optString("last_name"));
                user.put("email", u.optString("email"));
                user.put("phone", u.optString("phone", u.optString("cellphone")));
                users.put(u.getString("hash"), user);
            }
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad data file", e);
        }
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        String host = http.getAddress().getAddress().getHostAddress();
        if (host.contains(":")) {
            host = "[" + host + "]";
        }
        return "http://" + host + ":" + http.getAddress().getPort() + "/";
    }

    public synchronized String lastCode(String cellphone) {
        return codes.get(digits(cellphone));
    }

    public synchronized List<Map<String, String>> reports() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : reports) {
            copy.add(new LinkedHashMap<>(r));
        }
        return copy;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = params(ex);
            JSONObject answer = answer(ex.getRequestURI().getPath(), p);
            if (answer == null) {
                String path = ex.getRequestURI().getPath().replace("&", "&amp;").replace("<", "&lt;");
                send(ex, 404, "text/html; charset=utf-8", "<html><head><title>Not found: " + path
                        + "</title></head><body><h1>Not found</h1><p>" + path + "</p></body></html>");
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString());
            }
        } catch (JSONException | RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/app/get.cities.php":
                return new JSONObject().put("items", cities);
            case "/app/register.php":
                return register(p);
            case "/app/get.events.php": {
                JSONObject event = events.optJSONObject(p.getOrDefault("id", ""));
                return event == null ? new JSONObject() : new JSONObject().put("item", event);
            }
            case "/api/profile.php":
                return profile(p);
            case "/api/get_streets.php":
                return new JSONObject().put("streets", streets);
            case "/api/add_report.php": {
                if (p.getOrDefault("description", "").trim().isEmpty()) {
                    return new JSONObject().put("status", 0);
                }
                reports.add(p);
                return new JSONObject().put("status", 1).put("report_id", reports.size());
            }
            default:
                return null;
        }
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String hash = p.get("hash");
        Map<String, String> user = hash == null ? null : users.get(hash);
        if (user == null) {
            do {
                hash = String.format("%032x", new BigInteger(128, random));
            } while (users.containsKey(hash));
            user = new LinkedHashMap<>();
            users.put(hash, user);
        }
        String[][] fields = {{"fname", "first_name"}, {"lname", "last_name"}, {"email", "email"}, {"phone", "phone"}};
        for (String[] f : fields) {
            if (p.containsKey(f[0]) || !user.containsKey(f[1])) {
                user.put(f[1], p.getOrDefault(f[0], ""));
            }
        }
        return new JSONObject().put("success", 1).put("user_hash", hash);
    }

    private JSONObject profile(Map<String, String> p) throws JSONException {
        String phone = digits(p.get("cellphone"));
        String hash = null;
        for (Map.Entry<String, Map<String, String>> e : users.entrySet()) {
            if (!phone.isEmpty() && phone.equals(digits(e.getValue().get("phone")))) {
                hash = e.getKey();
                break;
            }
        }
        if (hash == null) {
            return new JSONObject().put("status", 0);
        }
        String secret = p.get("secret");
        if (secret == null) {
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(phone, code);
            // The code is only printed to standard output here; the personal-area service it
            // stands in for sends it to the phone by SMS.
            System.out.println("SMS to " + p.get("cellphone") + ": code " + code);
            return new JSONObject().put("status", 1);
        }
        if (!secret.equals(codes.get(phone))) {
            return new JSONObject().put("status", 0);
        }
        Map<String, String> user = users.get(hash);
        JSONObject u = new JSONObject().put("hash", hash)
                .put("first_name", user.get("first_name")).put("last_name", user.get("last_name"));
        return new JSONObject().put("status", 1).put("user", u);
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void decode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = SiteServer.class.getResourceAsStream("/server/" + name)) {
            if (in == null) {
                throw new IOException("missing resource /server/" + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
