/*
 * Part of the stand-in for the app's backend server (see ReplacementServer): the circle feed, its likes and comments
 * (circle/circle.php, all but a=ac) and follows (public/follow.php), from the tables circle, comments and follows.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.ReplacementServer.text;

class CircleRoutes {
    private final ReplacementServer server;

    CircleRoutes(ReplacementServer server) {
        this.server = server;
        server.actions.put("circle/circle.php?a=gcl", this::listCircles);
        server.actions.put("circle/circle.php?a=az", r -> like(row("circle", "circleId", r.get("cid"))));
        server.actions.put("circle/circle.php?a=dc", this::deleteCircle);
        server.actions.put("circle/circle.php?a=gccl", this::listComments);
        server.actions.put("circle/circle.php?a=acc", this::addComment);
        server.actions.put("circle/circle.php?a=acz", r -> like(row("comments", "commentId", r.get("cid"))));
        server.actions.put("circle/circle.php?a=dcc", this::deleteComment);
        server.actions.put("public/follow.php?a=cf", r -> followStatus(r.get("uid"), r.get("buid")));
        server.actions.put("public/follow.php?a=f", this::toggleFollow);
        server.actions.put("public/follow.php?a=gfl", r -> follows(r, "userId", "followId", "bu"));
        server.actions.put("public/follow.php?a=gbfl", r -> follows(r, "followId", "userId", "u"));
    }

    /** gcl: posts of a school (sid), of the class circle of a class (cid) or of a member (uid), newest first. */
    private Object listCircles(ReplacementServer.Req r) {
        String sid = r.get("sid"), cid = r.get("cid"), uid = r.get("uid");
        List<JsonObject> posts = ReplacementServer.newest(server.rows("circle", c -> sid != null ? text(c, "schoolId").equals(sid)
                : cid != null ? text(c, "schoolId").equals("0") && text(c, "classId").equals(cid)
                : text(c, "userId").equals(uid)), "circleId");
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject post : ReplacementServer.page(posts, r)) {
            JsonObject info = author(post);
            for (String field : new String[]{"circleId", "userId", "time", "desc", "type"}) {
                info.addProperty(field, text(post, field));
            }
            info.addProperty("value", r.urls(text(post, "value")));
            info.addProperty("videoImg", r.urls(text(post, "videoImg")));
            info.addProperty("zanNum", String.valueOf(zan(post)));
            List<JsonObject> comments = comments(text(post, "circleId"));
            info.addProperty("replyNum", String.valueOf(comments.size()));
            JsonArray recent = new JsonArray();
            for (JsonObject comment : comments.subList(0, Math.min(5, comments.size()))) {
                JsonObject item = new JsonObject();
                item.addProperty("name", text(server.find("members", "userId", text(comment, "userId")), "nickName"));
                item.addProperty("content", text(comment, "content"));
                recent.add(item);
            }
            info.add("commentList", recent);
            page.add(info);
        }
        return page;
    }

    /** dc: the author deletes a post, and its comments with it. */
    private Object deleteCircle(ReplacementServer.Req r) {
        JsonObject post = row("circle", "circleId", r.get("cid"));
        if (!text(post, "userId").equals(r.get("uid"))) {
            throw new ReplacementServer.ApiError("只能删除自己的圈子");
        }
        for (JsonObject comment : comments(text(post, "circleId"))) {
            server.table("comments").remove(comment);
        }
        server.table("circle").remove(post);
        return null;
    }

    /** gccl: the comments of a post (ccleid), newest first. */
    private Object listComments(ReplacementServer.Req r) {
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject comment : ReplacementServer.page(comments(r.get("ccleid")), r)) {
            JsonObject info = author(comment);
            for (String field : new String[]{"commentId", "userId", "content", "time"}) {
                info.addProperty(field, text(comment, field));
            }
            info.addProperty("zanNum", String.valueOf(zan(comment)));
            page.add(info);
        }
        return page;
    }

    /** acc: a member comments on a post. */
    private Object addComment(ReplacementServer.Req r) {
        row("circle", "circleId", r.get("cid"));
        String content = r.get("ccontent");
        if (content == null || content.trim().isEmpty() || server.find("members", "userId", r.get("cuid")) == null) {
            throw new ReplacementServer.ApiError("评论失败");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", server.nextId("comments", "commentId"));
        comment.addProperty("circleId", r.get("cid"));
        comment.addProperty("userId", r.get("cuid"));
        comment.addProperty("content", content);
        comment.addProperty("time", ReplacementServer.now());
        comment.addProperty("zan", 0);
        server.table("comments").add(comment);
        return null;
    }

    /** dcc: the comment's author, or the post's, deletes a comment (cid). */
    private Object deleteComment(ReplacementServer.Req r) {
        JsonObject comment = row("comments", "commentId", r.get("cid"));
        String uid = r.get("cuid");
        if (!text(comment, "userId").equals(uid)
                && !text(server.find("circle", "circleId", text(comment, "circleId")), "userId").equals(uid)) {
            throw new ReplacementServer.ApiError("只能删除自己的评论");
        }
        server.table("comments").remove(comment);
        return null;
    }

    private JsonObject followStatus(String uid, String buid) {
        JsonObject status = new JsonObject();
        status.addProperty("follow", follow(uid, buid) == null ? 0 : 1);
        return status;
    }

    /** f: uid follows buid, or stops following when it already does. */
    private Object toggleFollow(ReplacementServer.Req r) {
        String uid = r.get("uid"), buid = r.get("buid");
        server.member("userId", uid);
        server.member("userId", buid);
        JsonObject follow = follow(uid, buid);
        if (follow != null) {
            server.table("follows").remove(follow);
        } else if (!uid.equals(buid)) {
            follow = new JsonObject();
            follow.addProperty("userId", uid);
            follow.addProperty("followId", buid);
            follow.addProperty("time", ReplacementServer.now());
            server.table("follows").add(follow);
        }
        return null;
    }

    /**
     * gfl (the members uid follows, fields bu*) and gbfl (uid's fans, fields u*), newest first; twoway "1" when
     * the other follows back.
     */
    private Object follows(ReplacementServer.Req r, String self, String other, String prefix) {
        String uid = r.get("uid");
        List<JsonObject> rows = ReplacementServer.newest(server.rows("follows", f -> text(f, self).equals(uid)), null);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject f : ReplacementServer.page(rows, r)) {
            JsonObject member = server.find("members", "userId", text(f, other));
            JsonObject info = new JsonObject();
            info.addProperty("uid", text(f, "userId"));
            info.addProperty("fid", text(f, "followId"));
            info.addProperty("buid", text(f, "followId"));
            info.addProperty(prefix + "name", text(member, "nickName"));
            info.addProperty(prefix + "headimg", text(member, "headImg"));
            info.addProperty(prefix + "identity", member == null || !member.has("identity") ? 1 : member.get("identity").getAsInt());
            info.addProperty("twoway", follow(text(f, "followId"), text(f, "userId")) == null ? "0" : "1");
            if (prefix.equals("bu")) {
                info.addProperty("isFollowed", true); // the following list's rows are followed
            }
            page.add(info);
        }
        return page;
    }

    private JsonObject follow(String uid, String buid) {
        List<JsonObject> rows = server.rows("follows", f -> text(f, "userId").equals(uid) && text(f, "followId").equals(buid));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The comments of a post, newest first. */
    private List<JsonObject> comments(String circleId) {
        return ReplacementServer.newest(server.rows("comments", c -> text(c, "circleId").equals(circleId)), "commentId");
    }

    /** A row by id; an unknown one is an error. */
    private JsonObject row(String table, String field, String value) {
        JsonObject row = server.find(table, field, value);
        if (row == null) {
            throw new ReplacementServer.ApiError("内容不存在");
        }
        return row;
    }

    /** az, acz: one more like. */
    private static Object like(JsonObject row) {
        row.addProperty("zan", zan(row) + 1);
        return null;
    }

    private static int zan(JsonObject row) {
        return row.has("zan") ? row.get("zan").getAsInt() : 0;
    }

    /** The author's name and head image, as the app shows them beside a post or comment. */
    private JsonObject author(JsonObject row) {
        JsonObject member = server.find("members", "userId", text(row, "userId"));
        JsonObject info = new JsonObject();
        info.addProperty("nickName", text(member, "nickName"));
        info.addProperty("headImg", text(member, "headImg"));
        return info;
    }

}
