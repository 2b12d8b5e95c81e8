/*
 * Part of the stand-in for the app's backend server (see ReplacementServer): the device report (tongji.php),
 * notices (notice.php), feedback (feedback.php) and the member's head image (member.php?a=emi).
 * The update's APK is a seed file (data/files/apk), served as any stored file.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class PublicRoutes {
    private final ReplacementServer server;

    PublicRoutes(ReplacementServer server) {
        this.server = server;
        server.actions.put("public/tongji.php?a=tj", this::report);
        server.actions.put("public/notice.php?a=gni", this::latestNotice);
        server.actions.put("public/notice.php?a=gl", this::notices);
        server.actions.put("public/feedback.php?a=fb", this::feedback);
        server.actions.put("member/member.php?a=emi", this::headImage);
    }

    /** Stores the device report of a member. */
    private Object report(ReplacementServer.Req r) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"uid", "nm", "dm", "dv", "ds", "on", "ov", "cv"}) {
            row.addProperty(field, r.get(field));
        }
        row.addProperty("time", ReplacementServer.now());
        server.table("reports").add(row);
        return null;
    }

    /** The notices the member sees (their own and those for everyone), newest first. */
    private List<JsonObject> visible(String uid) {
        List<JsonObject> rows = server.rows("notices", row -> row.get("userId").isJsonNull()
                || ReplacementServer.text(row, "userId").equals(uid));
        rows.sort((a, b) -> Long.compare(b.get("noticeId").getAsLong(), a.get("noticeId").getAsLong()));
        return rows;
    }

    /** The id of the latest notice the member sees, 0 when none. */
    private Object latestNotice(ReplacementServer.Req r) {
        List<JsonObject> rows = visible(r.get("uid"));
        JsonObject id = new JsonObject();
        id.addProperty("noticeId", rows.isEmpty() ? 0 : rows.get(0).get("noticeId").getAsInt());
        return id;
    }

    private Object notices(ReplacementServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : ReplacementServer.page(visible(r.get("uid")), r)) {
            JsonObject notice = new JsonObject();
            notice.addProperty("desc", ReplacementServer.text(row, "desc"));
            notice.addProperty("time", ReplacementServer.text(row, "time"));
            list.add(notice);
        }
        return list;
    }

    /** Stores the member's feedback. */
    private Object feedback(ReplacementServer.Req r) {
        JsonObject row = new JsonObject();
        row.addProperty("feedbackId", server.nextId("feedbacks", "feedbackId"));
        row.addProperty("userId", r.get("uid"));
        row.addProperty("content", r.get("c"));
        row.addProperty("time", ReplacementServer.now());
        server.table("feedbacks").add(row);
        return null;
    }

    /** Sets the member's head image to the URL that upload.php answered. */
    private Object headImage(ReplacementServer.Req r) {
        server.member("userId", r.get("uid")).addProperty("headImg", r.get("uheadimg"));
        return null;
    }
}
