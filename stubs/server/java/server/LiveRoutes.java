/*
 * Part of the stand-in for the app's backend server (see ReplacementServer): the live class (edu/live.php). A class's
 * current session is its last row in lives; starting the stream (status 1, url) and the teacher's replies to marks
 * come from the seed, as they happen outside the app.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.ReplacementServer.text;

class LiveRoutes {
    private final ReplacementServer server;

    LiveRoutes(ReplacementServer server) {
        this.server = server;
        server.actions.put("edu/live.php?a=gls", this::status);
        server.actions.put("edu/live.php?a=in", r -> count(r, 1));
        server.actions.put("edu/live.php?a=out", r -> count(r, -1));
        server.actions.put("edu/live.php?a=gil", this::marks);
        server.actions.put("edu/live.php?a=ai", this::addMark);
        server.actions.put("edu/live.php?a=aq", this::apply);
    }

    /** The class's current session, or null. */
    private JsonObject live(String classId) {
        List<JsonObject> lives = server.rows("lives", l -> text(l, "classId").equals(classId));
        return lives.isEmpty() ? null : lives.get(lives.size() - 1);
    }

    /** a=gls: status, stream URL, people in the room and unmarked photos of the class's session. */
    private Object status(ReplacementServer.Req r) {
        JsonObject live = live(r.get("classid"));
        String liveId = text(live, "liveId");
        boolean on = live != null && live.get("status").getAsInt() == 1;
        JsonObject info = new JsonObject();
        info.addProperty("ls", on ? 1 : 0);
        info.addProperty("url", on ? r.urls(text(live, "url")) : "");
        info.addProperty("pnum", live == null ? "0" : text(live, "online"));
        info.addProperty("inum", String.valueOf(server.rows("marks", m -> text(m, "liveId").equals(liveId)
                && text(m, "status").equals("0")).size()));
        info.addProperty("lid", liveId);
        return info;
    }

    /** a=in / a=out: one more or one fewer in the class's room, never below 0. */
    private Object count(ReplacementServer.Req r, int step) {
        JsonObject live = live(r.get("classid"));
        if (live != null) {
            live.addProperty("online", Math.max(0, live.get("online").getAsInt() + step));
        }
        return null;
    }

    /** a=gil: the member's photos with the teacher's replies, newest first. */
    private Object marks(ReplacementServer.Req r) {
        List<JsonObject> rows = server.rows("marks", m -> text(m, "userId").equals(r.get("uid")));
        ReplacementServer.newest(rows, "id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : ReplacementServer.page(rows, r)) {
            JsonObject mark = new JsonObject();
            mark.addProperty("id", text(m, "id"));
            mark.addProperty("classId", text(m, "classId"));
            mark.addProperty("lid", text(m, "liveId"));
            mark.addProperty("uid", text(m, "userId"));
            mark.addProperty("img", r.urls(text(m, "img")));
            mark.addProperty("time", text(m, "time"));
            mark.addProperty("status", text(m, "status"));
            mark.addProperty("retext", text(m, "retext"));
            mark.addProperty("reimg", r.urls(text(m, "reimg")));
            mark.addProperty("retime", text(m, "retime"));
            list.add(mark);
        }
        return list;
    }

    /** a=ai: the member's photo (img, an uploaded URL) for session lid, unmarked. */
    private Object addMark(ReplacementServer.Req r) {
        if (server.find("lives", "liveId", r.get("lid")) == null) {
            throw new ReplacementServer.ApiError("直播未开启");
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("id", server.nextId("marks", "id"));
        mark.addProperty("classId", r.get("classid"));
        mark.addProperty("liveId", r.get("lid"));
        mark.addProperty("userId", r.get("uid"));
        mark.addProperty("img", r.get("img"));
        mark.addProperty("time", ReplacementServer.now());
        mark.addProperty("status", "0");
        mark.addProperty("retext", "");
        mark.addProperty("reimg", "");
        mark.addProperty("retime", "");
        server.table("marks").add(mark);
        return null;
    }

    /** a=aq: the class's teacher asks for a live lesson: a new session, not started, for the course and lesson. */
    private Object apply(ReplacementServer.Req r) {
        if (!text(server.find("classes", "classId", r.get("classid")), "teacherId").equals(r.get("uid"))) {
            throw new ReplacementServer.ApiError("只有本班老师可以申请直播");
        }
        JsonObject current = live(r.get("classid"));
        JsonObject live = new JsonObject();
        live.addProperty("liveId", server.nextId("lives", "liveId"));
        live.addProperty("classId", r.get("classid"));
        live.addProperty("courseId", r.get("eid"));
        live.addProperty("lessonId", r.get("cid"));
        live.addProperty("teacherId", r.get("uid"));
        live.addProperty("status", 0);
        live.addProperty("url", "");
        live.addProperty("online", current == null ? 0 : current.get("online").getAsInt());
        live.addProperty("time", ReplacementServer.now());
        server.table("lives").add(live);
        JsonObject info = new JsonObject();
        info.addProperty("liveId", text(live, "liveId"));
        return info;
    }
}
