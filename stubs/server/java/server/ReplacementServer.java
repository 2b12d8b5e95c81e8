/*
 * Stand-in for the app's backend server (not available here): a small HTTP server that answers the app's
 * endpoints (net/api/*.java) from in-memory state loaded from the seed file /seed.json (stubs/server/data).
 * API answers are HTTP 200 with {"error": <text or null>, "content": <payload or null>}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ReplacementServer {

    /** One request: its query and form fields. */
    static class Req {
        final HttpExchange exchange;
        final Map<String, String> query;
        final Map<String, String> form;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            query = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8))
                    : new HashMap<String, String>();
        }

        /** A form field, else a query field. */
        String get(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        /** This server's base URL as the client reached it. */
        String base() {
            return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        }
    }

    interface Action {
        Object run(Req r);
    }

    /** An answer with this error text and null content. */
    static class ApiError extends RuntimeException {
        ApiError(String error) {
            super(error);
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Action> actions = new HashMap<>();
    private final Set<String> keyless = new HashSet<>();
    private final Map<String, String> keys = new HashMap<>(); // issued key -> day
    private final JsonObject data;
    private final HttpServer http;

    private ReplacementServer(int port) throws IOException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/seed.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // routes: "path?a=action"; every route but the keyless ones needs a key issued today in form field k
        keyless.add("public/pass.php?a=gp");
        actions.put("public/pass.php?a=gp", this::issueKey);
        actions.put("public/appsetting.php?a=gav", r -> one("androidver", version("androidver")));
        actions.put("public/appsetting.php?a=gad", r -> one("androiddes", version("androiddes")));
        actions.put("public/appsetting.php?a=gau", r -> one("androidurl", r.base() + version("androidurl")));

        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        String port = args.length > 0 ? args[0] : System.getProperty("server.port", "8080");
        ReplacementServer server = start(Integer.parseInt(port));
        System.out.println("http://127.0.0.1:" + server.port() + "/");
    }

    private Object issueKey(Req r) {
        if (!data.get("passKey").getAsString().equals(r.query.get("k"))) {
            throw new ApiError("error_pass");
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.put(key, LocalDate.now().toString());
        return one("key", key);
    }

    /** A field of the seed's version row. */
    private String version(String name) {
        return data.getAsJsonObject("version").get(name).getAsString();
    }

    /** An object of one text field. */
    private static JsonObject one(String name, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(name, value);
        return object;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Req r = new Req(exchange);
            String path = exchange.getRequestURI().getPath().substring(1);
            String route = r.query.containsKey("a") ? path + "?a=" + r.query.get("a") : path;
            Action action = actions.get(route);
            if (action == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no endpoint " + route).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer = new JsonObject();
            Object content = null;
            String error = null;
            if (!keyless.contains(route) && !LocalDate.now().toString().equals(keys.get(r.form.get("k")))) {
                error = "error_key";
            } else {
                try {
                    content = action.run(r);
                } catch (ApiError e) {
                    error = e.getMessage();
                }
            }
            answer.addProperty("error", error);
            answer.add("content", gson.toJsonTree(content));
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }

    private static Map<String, String> parse(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
