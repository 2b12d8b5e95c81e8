/*
 * Part of the stand-in for the app's backend server (see ReplacementServer): homework (edu/task.php) from the tables
 * lessons and works, new circle posts (circle/circle.php?a=ac), and the object store the app uploads audio and video to:
 * temporary credentials (public/oss-sts/sts.php) and the PutObject request, whose object is then served at its key.
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static server.ReplacementServer.text;

class TaskRoutes {
    private final ReplacementServer server;

    TaskRoutes(ReplacementServer server) {
        this.server = server;
        server.actions.put("edu/task.php?a=gt", this::task);
        server.actions.put("edu/task.php?a=gtl", this::listWorks);
        server.actions.put("edu/task.php?a=at", this::addWork);
        server.actions.put("edu/task.php?a=dt", this::deleteWork);
        server.actions.put("circle/circle.php?a=ac", this::addCircle);
        server.keyless.add("public/oss-sts/sts.php");
        server.actions.put("public/oss-sts/sts.php", r -> credentials());
        server.actions.put("PUT", this::putObject);
    }

    /** gt: the homework task of a lesson (cid), as HTML. */
    private Object task(ReplacementServer.Req r) {
        JsonObject lesson = server.find("lessons", "lessonId", r.get("cid"));
        if (lesson == null) {
            throw new ReplacementServer.ApiError(ReplacementServer.EMPTY);
        }
        if (text(lesson, "homework").isEmpty()) {
            throw new ReplacementServer.ApiError("该课程无作业");
        }
        JsonObject task = new JsonObject();
        task.addProperty("task", text(lesson, "homework"));
        return task;
    }

    /**
     * gtl: the works of a class (tclassid) for a lesson (tcid), newest first, 20 from offset n, shown to a member (tuid)
     * who has sent one: the screen offers to send while its list is empty, and again once one's own work is deleted.
     */
    private Object listWorks(ReplacementServer.Req r) {
        List<JsonObject> works = server.rows("works", w -> text(w, "lessonId").equals(r.get("tcid"))
                && text(w, "classId").equals(r.get("tclassid")));
        if (works.stream().noneMatch(w -> text(w, "userId").equals(r.get("tuid")))) {
            throw new ReplacementServer.ApiError(ReplacementServer.EMPTY);
        }
        ReplacementServer.newest(works, "workId");
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject work : ReplacementServer.page(works, r)) {
            JsonObject member = server.find("members", "userId", text(work, "userId"));
            JsonObject info = new JsonObject();
            for (String field : new String[]{"workId", "userId", "time", "text", "type", "score", "scoreComment"}) {
                info.addProperty(field, text(work, field));
            }
            info.addProperty("name", text(member, "nickName"));
            info.addProperty("headImg", r.urls(text(member, "headImg")));
            info.addProperty("value", r.urls(text(work, "value")));
            info.addProperty("videoImg", r.urls(text(work, "videoImg")));
            page.add(info);
        }
        return page;
    }

    /** at: a member's (tuid) work for a lesson (tcid) in a class (tclassid), not yet scored. */
    private Object addWork(ReplacementServer.Req r) {
        server.member("userId", r.get("tuid"));
        if (server.find("lessons", "lessonId", r.get("tcid")) == null) {
            throw new ReplacementServer.ApiError(ReplacementServer.EMPTY);
        }
        JsonObject work = new JsonObject();
        work.addProperty("workId", server.nextId("works", "workId"));
        work.addProperty("lessonId", r.get("tcid"));
        work.addProperty("classId", r.get("tclassid"));
        work.addProperty("userId", r.get("tuid"));
        fill(work, r, "ttype", "ttext", "tvalue", "tvideof");
        work.addProperty("score", "");
        work.addProperty("scoreComment", "");
        server.table("works").add(work);
        return null;
    }

    /** dt: deletes a work (tid) of the member (uid) that is not yet scored. */
    private Object deleteWork(ReplacementServer.Req r) {
        JsonObject work = server.find("works", "workId", r.get("tid"));
        if (work == null || !text(work, "userId").equals(r.get("uid"))) {
            throw new ReplacementServer.ApiError("只能删除自己的作业");
        }
        if (!text(work, "score").isEmpty()) {
            throw new ReplacementServer.ApiError("作业已批改，不能删除");
        }
        server.table("works").remove(work);
        return null;
    }

    /** ac: a post of a member (cuid) to a school's circle (csid) or, with csid "0", to the circle of the member's class. */
    private Object addCircle(ReplacementServer.Req r) {
        JsonObject member = server.member("userId", r.get("cuid"));
        JsonObject post = new JsonObject();
        post.addProperty("circleId", server.nextId("circle", "circleId"));
        post.addProperty("userId", r.get("cuid"));
        post.addProperty("schoolId", r.get("csid"));
        post.addProperty("classId", text(member, "classId"));
        fill(post, r, "ctype", "ctext", "cvalue", "cvideof");
        post.addProperty("zan", 0);
        server.table("circle").add(post);
        return null;
    }

    /** The type, text, value and video image fields of a new work or post, and its time. */
    private static void fill(JsonObject row, ReplacementServer.Req r, String type, String text, String value, String videoImg) {
        row.addProperty("type", r.get(type));
        row.addProperty(row.has("circleId") ? "desc" : "text", r.get(text) == null ? "" : r.get(text));
        row.addProperty("value", r.get(value) == null ? "" : r.get(value));
        row.addProperty("videoImg", r.get(videoImg) == null ? "" : r.get(videoImg));
        row.addProperty("time", ReplacementServer.now());
    }

    /** sts.php: temporary credentials for the object store, as the STS service answers them (no envelope). */
    private Object credentials() {
        JsonObject sts = new JsonObject();
        sts.addProperty("AccessKeyId", "STS." + random());
        sts.addProperty("AccessKeySecret", random());
        sts.addProperty("SecurityToken", random() + random());
        sts.addProperty("Expiration", Instant.now().plusSeconds(3600).toString());
        return new ReplacementServer.Raw("application/json; charset=utf-8", server.gson.toJson(sts).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The object store's PutObject, sent path-style (/bucket/key) to an address endpoint: stores the body under its
     * key, which this server then serves, and answers its ETag (the signature is not checked).
     */
    private Object putObject(ReplacementServer.Req r) {
        String path = r.exchange.getRequestURI().getPath().substring(1);
        // The bucket segment of the path is dropped and only the key is stored, so any bucket name
        // is accepted and the same key in two buckets is one object here, unlike the real object
        // store, which keeps each bucket's objects apart and answers NoSuchBucket for a bucket
        // that does not exist.
        server.files.put(path.substring(path.indexOf('/') + 1), r.body);
        try {
            StringBuilder etag = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(r.body)) {
                etag.append(String.format("%02X", b));
            }
            r.exchange.getResponseHeaders().set("ETag", etag.append('"').toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        r.exchange.getResponseHeaders().set("x-oss-request-id", random());
        return new ReplacementServer.Raw("application/xml", new byte[0]);
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

}
