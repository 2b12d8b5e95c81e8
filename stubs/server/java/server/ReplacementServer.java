/*
 * Stand-in for the app's backend server (not available here): a small HTTP server that answers the app's
 * endpoints (net/api/*.java) from in-memory state loaded from the seed file /seed.json (stubs/server/data).
 * API answers are HTTP 200 with {"error": <text or null>, "content": <payload or null>}.
 * Each area's endpoints are in a class of its own in this package, registered in the constructor.
 * Files: GET of a path in files (what upload.php and the object store stored), else of files/... from the seed's
 * files (data/files).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class ReplacementServer {

    /** One request: its query and form fields. */
    static class Req {
        final HttpExchange exchange;
        final Map<String, String> query;
        final Map<String, String> form;
        final byte[] body;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            query = parse(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? parse(new String(body, StandardCharsets.UTF_8))
                    : new HashMap<String, String>();
        }

        /** A form field, else a query field. */
        String get(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        /** The page offset, form field n (0 when absent). */
        int offset() {
            String offset = get("n");
            return offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset);
        }

        /** Stored paths ("files/...", several joined by |) as URLs of this server; full URLs and "" stay. */
        String urls(String paths) {
            List<String> urls = new ArrayList<>();
            for (String path : paths.split("\\|")) {
                urls.add(path.isEmpty() || path.startsWith("http") ? path : base() + path);
            }
            return String.join("|", urls);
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

    /** An answer sent as it is, without the envelope: a page, a file, another service's format. */
    static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static final String EMPTY = "获取数据失败";

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Map<String, Action> actions = new HashMap<>();
    final Set<String> keyless = new HashSet<>();
    private final Map<String, String> keys = new HashMap<>(); // issued key -> day
    final Map<String, byte[]> files = new HashMap<>(); // stored file path -> bytes
    final JsonObject data;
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
        actions.put("upload.php", this::upload);
        actions.put("member/member.php?a=gmbi", r -> user(member("userId", r.get("uid"))));
        actions.put("member/member.php?a=gmbp", r -> user(member("phone", r.get("p"))));
        new AccountRoutes(this);
        new PublicRoutes(this);
        new ChatRoutes(this);
        new CircleRoutes(this);
        new StudyRoutes(this);
        new RecordRoutes(this);
        new LiveRoutes(this);
        new TaskRoutes(this);

        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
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

    /** upload.php: stores the multipart part upfile under files/<folder f>/ and answers its URL. */
    private Object upload(Req r) {
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"upfile\"")) {
                continue;
            }
            String name = part.substring(0, head).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String path = "files/" + r.query.get("f") + "/" + UUID.randomUUID().toString().substring(0, 8) + "-" + name;
            files.put(path, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return one("url", r.base() + path);
        }
        throw new ApiError("上传失败");
    }

    /** The rows of a seed table, created empty when the seed has none. */
    JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The rows of a table that pass the test, in table order. */
    List<JsonObject> rows(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (test.test(row.getAsJsonObject())) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first row whose field has the value, or null. */
    JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = rows(table, row -> row.has(field) && !row.get(field).isJsonNull()
                && row.get(field).getAsString().equals(value));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A text field of a row, "" when absent or null. */
    static String text(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
    }

    /** A new id for a table: one above the largest numeric id in its field. */
    String nextId(String table, String field) {
        long max = 0;
        for (JsonObject row : rows(table, row -> true)) {
            max = Math.max(max, Long.parseLong(text(row, field)));
        }
        return String.valueOf(max + 1);
    }

    /** Seconds since the epoch, as the app's times are. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The rows newest first: by time, then by the id field (none: by time alone). */
    static List<JsonObject> newest(List<JsonObject> rows, String id) {
        Comparator<JsonObject> order = Comparator.comparingLong(row -> row.get("time").getAsLong());
        if (id != null) {
            order = order.thenComparingLong(row -> Long.parseLong(text(row, id)));
        }
        rows.sort(order.reversed());
        return rows;
    }

    /** The page of 20 rows from offset n; an empty page is the error the app reads as "no (more) data". */
    static <T> List<T> page(List<T> rows, Req r) {
        int offset = r.offset();
        if (offset >= rows.size()) {
            throw new ApiError(EMPTY);
        }
        return new ArrayList<>(rows.subList(offset, Math.min(rows.size(), offset + 20)));
    }

    /** The member whose field has the value; an unknown one is the error the app reads as "no data". */
    JsonObject member(String field, String value) {
        JsonObject member = find("members", field, value);
        if (member == null) {
            throw new ApiError(EMPTY);
        }
        return member;
    }

    /** The lessons of a course in their order. */
    List<JsonObject> lessons(String courseId) {
        List<JsonObject> lessons = rows("lessons", l -> text(l, "courseId").equals(courseId));
        lessons.sort(Comparator.comparingInt(l -> l.get("seq").getAsInt()));
        return lessons;
    }

    /** The member's row of a lesson in a class in a table (progress, testResults), or null. */
    JsonObject mine(String table, String uid, String lessonId, String classId) {
        List<JsonObject> rows = rows(table, p -> text(p, "userId").equals(uid) && text(p, "lessonId").equals(lessonId)
                && text(p, "classId").equals(classId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The member's homework state of a lesson: 无作业, 未提交, 待批改 while a work waits for its score, else 已批改. */
    String task(JsonObject lesson, String uid, String classId) {
        if (text(lesson, "homework").isEmpty()) {
            return "无作业";
        }
        List<JsonObject> works = rows("works", w -> text(w, "lessonId").equals(text(lesson, "lessonId"))
                && text(w, "userId").equals(uid) && text(w, "classId").equals(classId));
        return works.isEmpty() ? "未提交" : works.stream().anyMatch(w -> text(w, "score").isEmpty()) ? "待批改" : "已批改";
    }

    /** The member's test state of a lesson: 无测试, 未测试, or the score. */
    String test(JsonObject lesson, String uid, String classId) {
        if (!lesson.get("test").getAsBoolean()) {
            return "无测试";
        }
        JsonObject result = mine("testResults", uid, text(lesson, "lessonId"), classId);
        return result == null ? "未测试" : text(result, "score");
    }

    /** A member as the app's UserInfo, with its school, class and live follow counts. */
    JsonObject user(JsonObject member) {
        String uid = text(member, "userId");
        JsonObject school = find("schools", "schoolId", text(member, "schoolId"));
        JsonObject cls = find("classes", "classId", text(member, "classId"));
        JsonObject user = new JsonObject();
        for (String field : new String[]{"userId", "phone", "nickName", "headImg", "sex", "schoolId", "classId", "regStatus"}) {
            user.addProperty(field.equals("regStatus") ? "userStatus" : field, text(member, field));
        }
        user.addProperty("schoolName", text(school, "schoolName"));
        user.addProperty("grade", text(cls, "grade"));
        user.addProperty("classNum", text(cls, "classNum"));
        user.addProperty("teacherId", text(cls, "teacherId"));
        user.addProperty("headTeacherId", text(cls, "headTeacherId"));
        user.addProperty("otherId", "");
        user.addProperty("fansNum", rows("follows", f -> text(f, "followId").equals(uid)).size());
        user.addProperty("followNum", rows("follows", f -> text(f, "userId").equals(uid)).size());
        user.addProperty("identity", member.has("identity") ? member.get("identity").getAsInt() : 1);
        user.addProperty("schoolStatus", school == null ? 0 : school.get("status").getAsInt());
        return user;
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
            String path = exchange.getRequestURI().getPath().substring(1).replaceFirst("^api1/", "");
            String route = r.query.containsKey("a") ? path + "?a=" + r.query.get("a") : path;
            route = exchange.getRequestMethod().equals("PUT") ? "PUT" : route; // the object store's uploads
            if (path.startsWith("files/") || files.containsKey(path)) {
                byte[] file = file(path);
                send(exchange, file == null ? 404 : 200, mime(path), file == null ? new byte[0] : file);
                return;
            }
            Action action = actions.get(route);
            if (action == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no endpoint " + route).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer = new JsonObject();
            Object content = null;
            String error = null;
            // a request without a key is served (uploads and the first calls of a day carry none); a stale key is refused
            String key = r.form.get("k");
            if (!keyless.contains(route) && key != null && !LocalDate.now().toString().equals(keys.get(key))) {
                error = "error_key";
            } else {
                try {
                    synchronized (this) {
                        content = action.run(r);
                    }
                } catch (ApiError e) {
                    error = e.getMessage();
                }
            }
            if (content instanceof Raw) {
                send(exchange, 200, ((Raw) content).type, ((Raw) content).body);
                return;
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

    /** A stored file, else a seed file (data/files), or null. */
    private synchronized byte[] file(String path) throws IOException {
        if (files.containsKey(path)) {
            return files.get(path);
        }
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/" + path)) {
            return in == null ? null : readAll(in);
        }
    }

    private static String mime(String path) {
        String type = java.net.URLConnection.guessContentTypeFromName(path);
        return path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : path.endsWith(".amr") ? "audio/amr" : type == null ? "application/octet-stream" : type;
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
