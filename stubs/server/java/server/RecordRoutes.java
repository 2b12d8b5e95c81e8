/*
 * Part of the stand-in for the app's backend server (see ReplacementServer): study history (edu/history.php),
 * study statistics (statistics/statistics.php), computed from the member's progress, works and test results, and
 * the class-join applications (edu/class.php a=gal, a=em).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static server.ReplacementServer.text;

class RecordRoutes {
    private final ReplacementServer server;

    RecordRoutes(ReplacementServer server) {
        this.server = server;
        server.actions.put("edu/history.php?a=ghl", this::histories);
        server.actions.put("edu/history.php?a=dh", this::deleteHistories);
        server.actions.put("statistics/statistics.php?a=ss", this::studyInfo);
        server.actions.put("statistics/statistics.php?a=gst", r -> groups(r, "gst"));
        server.actions.put("statistics/statistics.php?a=gsr", r -> groups(r, "gsr"));
        server.actions.put("statistics/statistics.php?a=gth", r -> groups(r, "gth"));
        server.actions.put("statistics/statistics.php?a=gtesth", r -> groups(r, "gtesth"));
        server.actions.put("edu/class.php?a=gal", this::applicants);
        server.actions.put("edu/class.php?a=em", this::review);
    }

    /** a=ghl: the member's history rows in the class, newest first, with the course and the last lesson studied. */
    private Object histories(ReplacementServer.Req r) {
        List<JsonObject> rows = server.rows("history", h -> text(h, "userId").equals(r.get("uid"))
                && text(h, "classId").equals(r.get("ccid")));
        ReplacementServer.newest(rows, "historyId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : ReplacementServer.page(rows, r)) {
            JsonObject course = server.find("courses", "courseId", text(h, "courseId"));
            JsonObject item = new JsonObject();
            item.addProperty("historyId", text(h, "historyId"));
            item.addProperty("lessonId", text(h, "lessonId"));
            item.addProperty("courseName", text(course, "name"));
            item.addProperty("lessonName", text(server.find("lessons", "lessonId", text(h, "lessonId")), "lessonName"));
            item.addProperty("img", r.urls(text(course, "courseImg")));
            item.addProperty("time", text(h, "time"));
            list.add(item);
        }
        return list;
    }

    /** a=dh: deletes the member's history rows whose ids are in hids ("1,2"). */
    private Object deleteHistories(ReplacementServer.Req r) {
        List<String> ids = Arrays.asList(String.valueOf(r.get("hids")).split(","));
        for (JsonObject h : server.rows("history", h -> text(h, "userId").equals(r.get("uid"))
                && ids.contains(text(h, "historyId")))) {
            server.table("history").remove(h);
        }
        return null;
    }

    /** a=ss: the member's summary in the class. */
    private Object studyInfo(ReplacementServer.Req r) {
        JsonObject member = server.member("userId", r.get("uid"));
        JsonObject cls = server.find("classes", "classId", r.get("ccid"));
        JsonObject school = server.find("schools", "schoolId", text(cls, "schoolId"));
        JsonObject totals = groups(r, "gtesth");
        int done = 0;
        int lessons = 0;
        int minutes = 0;
        for (JsonObject course : courses(cls)) {
            for (JsonObject lesson : server.lessons(text(course, "courseId"))) {
                JsonObject progress = server.mine("progress", r.get("uid"), text(lesson, "lessonId"), r.get("ccid"));
                lessons++;
                done += progress != null && progress.get("completed").getAsBoolean() ? 1 : 0;
                minutes += progress == null ? 0 : progress.get("minutes").getAsInt();
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("sname", text(school, "schoolName"));
        info.addProperty("class", text(cls, "name"));
        info.addProperty("uname", text(member, "nickName"));
        info.addProperty("ocn", String.valueOf(done));
        info.addProperty("ncn", String.valueOf(lessons));
        info.addProperty("studyrate", lessons == 0 ? 0 : done * 100 / lessons);
        info.addProperty("allstudytime", String.valueOf(minutes));
        info.addProperty("alltasknum", String.valueOf(works(r, null).size()));
        info.add("alltestnum", totals.get("alltestnum"));
        info.add("averagescore", totals.get("averagescore"));
        return info;
    }

    /**
     * The per-course lists of the four statistics screens: study time (gst), schedule (gsr), homework (gth) and
     * tests (gtesth), each course a group of its lessons with the member's figure for each.
     */
    private JsonObject groups(ReplacementServer.Req r, String kind) {
        JsonObject cls = server.find("classes", "classId", r.get("ccid"));
        JsonArray edulist = new JsonArray();
        int all = 0;
        int tests = 0;
        int scores = 0;
        for (JsonObject course : courses(cls)) {
            JsonArray classlist = new JsonArray();
            int count = 0;
            int done = 0;
            List<JsonObject> lessons = server.lessons(text(course, "courseId"));
            for (JsonObject lesson : lessons) {
                JsonObject progress = server.mine("progress", r.get("uid"), text(lesson, "lessonId"), r.get("ccid"));
                JsonObject child = new JsonObject();
                child.addProperty("cid", text(lesson, "lessonId"));
                child.addProperty("cname", text(lesson, "lessonName"));
                if (kind.equals("gst")) {
                    int minutes = progress == null ? 0 : progress.get("minutes").getAsInt();
                    count += minutes;
                    child.addProperty("cotime", String.valueOf(minutes));
                } else if (kind.equals("gsr")) {
                    boolean completed = progress != null && progress.get("completed").getAsBoolean();
                    count += completed ? 1 : 0;
                    child.addProperty("coschedule", completed ? "已完成" : "未完成");
                } else if (kind.equals("gth")) {
                    List<JsonObject> works = works(r, text(lesson, "lessonId"));
                    count += works.isEmpty() ? 0 : 1;
                    done += works.size();
                    child.addProperty("cotask", server.task(lesson, r.get("uid"), r.get("ccid")));
                } else {
                    JsonObject test = server.mine("testResults", r.get("uid"), text(lesson, "lessonId"), r.get("ccid"));
                    count += test == null ? 0 : 1;
                    scores += test == null ? 0 : test.get("score").getAsInt();
                    child.addProperty("cotest", server.test(lesson, r.get("uid"), r.get("ccid")));
                }
                classlist.add(child);
            }
            all += kind.equals("gth") ? done : count;
            tests += count;
            JsonObject group = new JsonObject();
            group.addProperty("eid", text(course, "courseId"));
            group.addProperty("ename", text(course, "name"));
            group.addProperty("eclassnum", String.valueOf(lessons.size()));
            group.addProperty(kind.equals("gst") ? "ecotime" : kind.equals("gtesth") ? "eotestnum" : "eoclassnum", String.valueOf(count));
            group.addProperty("etaskscale", text(course, "taskScale"));
            group.addProperty("etaskdirection", course.has("taskDirection") ? course.get("taskDirection").getAsInt() : 1);
            group.add("classlist", classlist);
            edulist.add(group);
        }
        JsonObject result = new JsonObject();
        result.addProperty(kind.equals("gst") ? "allstudytime" : kind.equals("gsr") ? "oclassnum"
                : kind.equals("gth") ? "alltasknum" : "alltestnum", String.valueOf(all));
        if (kind.equals("gtesth")) {
            result.addProperty("averagescore", String.valueOf(tests == 0 ? 0 : Math.round((double) scores / tests)));
        }
        result.add("edulist", edulist);
        return result;
    }

    /** a=gal: the pending applicants of class cid, for its head teacher uid. */
    private Object applicants(ReplacementServer.Req r) {
        headTeacher(r.get("uid"), r.get("cid"));
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject member : server.rows("members", m -> text(m, "classId").equals(r.get("cid"))
                && text(m, "regStatus").equals("pending"))) {
            users.add(server.user(member));
        }
        return ReplacementServer.page(users, r);
    }

    /** a=em: the head teacher uid approves (uconfirm 1) or rejects (0) the pending applicant suid. */
    private Object review(ReplacementServer.Req r) {
        JsonObject member = server.member("userId", r.get("suid"));
        if (!text(member, "regStatus").equals("pending")) {
            throw new ReplacementServer.ApiError("该申请已处理");
        }
        headTeacher(r.get("uid"), text(member, "classId"));
        member.addProperty("regStatus", "1".equals(r.get("uconfirm")) ? "approved" : "rejected");
        return null;
    }

    private void headTeacher(String userId, String classId) {
        if (!text(server.find("classes", "classId", classId), "headTeacherId").equals(userId)) {
            throw new ReplacementServer.ApiError("只有班主任可以审核");
        }
    }

    /** The courses of a class's school and grade. */
    private List<JsonObject> courses(JsonObject cls) {
        return server.rows("courses", c -> cls != null && text(c, "schoolId").equals(text(cls, "schoolId"))
                && text(c, "grade").equals(text(cls, "grade")));
    }

    /** The member's works in the class, of one lesson or (null) of all. */
    private List<JsonObject> works(ReplacementServer.Req r, String lessonId) {
        return server.rows("works", w -> text(w, "userId").equals(r.get("uid"))
                && text(w, "classId").equals(r.get("ccid"))
                && (lessonId == null || text(w, "lessonId").equals(lessonId)));
    }

}
