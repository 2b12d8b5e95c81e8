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
import java.util.Comparator;
import java.util.List;

class RecordRoutes {
    private final ReplacementServer s;

    RecordRoutes(ReplacementServer s) {
        this.s = s;
        s.actions.put("edu/history.php?a=ghl", this::histories);
        s.actions.put("edu/history.php?a=dh", this::deleteHistories);
        s.actions.put("statistics/statistics.php?a=ss", this::studyInfo);
        s.actions.put("statistics/statistics.php?a=gst", r -> groups(r, "gst"));
        s.actions.put("statistics/statistics.php?a=gsr", r -> groups(r, "gsr"));
        s.actions.put("statistics/statistics.php?a=gth", r -> groups(r, "gth"));
        s.actions.put("statistics/statistics.php?a=gtesth", r -> groups(r, "gtesth"));
        s.actions.put("edu/class.php?a=gal", this::applicants);
        s.actions.put("edu/class.php?a=em", this::review);
    }

    /** a=ghl: the member's history rows in the class, newest first, with the course and the last lesson studied. */
    private Object histories(ReplacementServer.Req r) {
        List<JsonObject> rows = s.rows("history", h -> ReplacementServer.text(h, "userId").equals(r.get("uid"))
                && ReplacementServer.text(h, "classId").equals(r.get("ccid")));
        rows.sort(Comparator.comparingLong((JsonObject h) -> h.get("time").getAsLong()).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : ReplacementServer.page(rows, r)) {
            JsonObject course = s.find("courses", "courseId", ReplacementServer.text(h, "courseId"));
            JsonObject item = new JsonObject();
            item.addProperty("historyId", ReplacementServer.text(h, "historyId"));
            item.addProperty("lessonId", ReplacementServer.text(h, "lessonId"));
            item.addProperty("courseName", ReplacementServer.text(course, "name"));
            item.addProperty("lessonName", ReplacementServer.text(s.find("lessons", "lessonId", ReplacementServer.text(h, "lessonId")), "lessonName"));
            item.addProperty("img", url(r, ReplacementServer.text(course, "courseImg")));
            item.addProperty("time", ReplacementServer.text(h, "time"));
            list.add(item);
        }
        return list;
    }

    /** a=dh: deletes the member's history rows whose ids are in hids ("1,2"). */
    private Object deleteHistories(ReplacementServer.Req r) {
        List<String> ids = Arrays.asList(String.valueOf(r.get("hids")).split(","));
        for (JsonObject h : s.rows("history", h -> ReplacementServer.text(h, "userId").equals(r.get("uid"))
                && ids.contains(ReplacementServer.text(h, "historyId")))) {
            s.table("history").remove(h);
        }
        return null;
    }

    /** a=ss: the member's summary in the class. */
    private Object studyInfo(ReplacementServer.Req r) {
        JsonObject member = s.member("userId", r.get("uid"));
        JsonObject cls = s.find("classes", "classId", r.get("ccid"));
        JsonObject school = s.find("schools", "schoolId", ReplacementServer.text(cls, "schoolId"));
        JsonObject totals = groups(r, "gtesth");
        int done = 0;
        int lessons = 0;
        int minutes = 0;
        for (JsonObject course : courses(cls)) {
            for (JsonObject lesson : lessons(ReplacementServer.text(course, "courseId"))) {
                JsonObject progress = progress(r, lesson);
                lessons++;
                done += progress != null && progress.get("completed").getAsBoolean() ? 1 : 0;
                minutes += progress == null ? 0 : progress.get("minutes").getAsInt();
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("sname", ReplacementServer.text(school, "schoolName"));
        info.addProperty("class", ReplacementServer.text(cls, "name"));
        info.addProperty("uname", ReplacementServer.text(member, "nickName"));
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
        JsonObject cls = s.find("classes", "classId", r.get("ccid"));
        JsonArray edulist = new JsonArray();
        int all = 0;
        int tests = 0;
        int scores = 0;
        for (JsonObject course : courses(cls)) {
            JsonArray classlist = new JsonArray();
            int count = 0;
            int done = 0;
            List<JsonObject> lessons = lessons(ReplacementServer.text(course, "courseId"));
            for (JsonObject lesson : lessons) {
                JsonObject progress = progress(r, lesson);
                JsonObject child = new JsonObject();
                child.addProperty("cid", ReplacementServer.text(lesson, "lessonId"));
                child.addProperty("cname", ReplacementServer.text(lesson, "lessonName"));
                if (kind.equals("gst")) {
                    int minutes = progress == null ? 0 : progress.get("minutes").getAsInt();
                    count += minutes;
                    child.addProperty("cotime", String.valueOf(minutes));
                } else if (kind.equals("gsr")) {
                    boolean completed = progress != null && progress.get("completed").getAsBoolean();
                    count += completed ? 1 : 0;
                    child.addProperty("coschedule", completed ? "已完成" : "未完成");
                } else if (kind.equals("gth")) {
                    List<JsonObject> works = works(r, ReplacementServer.text(lesson, "lessonId"));
                    count += works.isEmpty() ? 0 : 1;
                    done += works.size();
                    child.addProperty("cotask", lesson.get("homework").isJsonNull() ? "无作业" : works.isEmpty() ? "未提交"
                            : ReplacementServer.text(works.get(works.size() - 1), "score").isEmpty() ? "待批改" : "已批改");
                } else {
                    JsonObject test = s.rows("testResults", t -> ReplacementServer.text(t, "userId").equals(r.get("uid"))
                            && ReplacementServer.text(t, "classId").equals(r.get("ccid"))
                            && ReplacementServer.text(t, "lessonId").equals(ReplacementServer.text(lesson, "lessonId")))
                            .stream().findFirst().orElse(null);
                    count += test == null ? 0 : 1;
                    scores += test == null ? 0 : test.get("score").getAsInt();
                    child.addProperty("cotest", !lesson.get("test").getAsBoolean() ? "无测试" : test == null ? "未测试"
                            : ReplacementServer.text(test, "score"));
                }
                classlist.add(child);
            }
            all += kind.equals("gth") ? done : count;
            tests += count;
            JsonObject group = new JsonObject();
            group.addProperty("eid", ReplacementServer.text(course, "courseId"));
            group.addProperty("ename", ReplacementServer.text(course, "name"));
            group.addProperty("eclassnum", String.valueOf(lessons.size()));
            group.addProperty(kind.equals("gst") ? "ecotime" : kind.equals("gtesth") ? "eotestnum" : "eoclassnum", String.valueOf(count));
            group.addProperty("etaskscale", ReplacementServer.text(course, "taskScale"));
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
        for (JsonObject member : s.rows("members", m -> ReplacementServer.text(m, "classId").equals(r.get("cid"))
                && ReplacementServer.text(m, "regStatus").equals("pending"))) {
            users.add(s.user(member));
        }
        return ReplacementServer.page(users, r);
    }

    /** a=em: the head teacher uid approves (uconfirm 1) or rejects (0) the pending applicant suid. */
    private Object review(ReplacementServer.Req r) {
        JsonObject member = s.member("userId", r.get("suid"));
        if (!ReplacementServer.text(member, "regStatus").equals("pending")) {
            throw new ReplacementServer.ApiError("该申请已处理");
        }
        headTeacher(r.get("uid"), ReplacementServer.text(member, "classId"));
        member.addProperty("regStatus", "1".equals(r.get("uconfirm")) ? "approved" : "rejected");
        return null;
    }

    private void headTeacher(String userId, String classId) {
        if (!ReplacementServer.text(s.find("classes", "classId", classId), "headTeacherId").equals(userId)) {
            throw new ReplacementServer.ApiError("只有班主任可以审核");
        }
    }

    /** The courses of a class's school and grade. */
    private List<JsonObject> courses(JsonObject cls) {
        return s.rows("courses", c -> cls != null && ReplacementServer.text(c, "schoolId").equals(ReplacementServer.text(cls, "schoolId"))
                && ReplacementServer.text(c, "grade").equals(ReplacementServer.text(cls, "grade")));
    }

    /** The lessons of a course in their order. */
    private List<JsonObject> lessons(String courseId) {
        List<JsonObject> lessons = s.rows("lessons", l -> ReplacementServer.text(l, "courseId").equals(courseId));
        lessons.sort(Comparator.comparingInt(l -> l.get("seq").getAsInt()));
        return lessons;
    }

    /** The member's progress row for the lesson in the class, or null. */
    private JsonObject progress(ReplacementServer.Req r, JsonObject lesson) {
        return s.rows("progress", p -> ReplacementServer.text(p, "userId").equals(r.get("uid"))
                && ReplacementServer.text(p, "classId").equals(r.get("ccid"))
                && ReplacementServer.text(p, "lessonId").equals(ReplacementServer.text(lesson, "lessonId")))
                .stream().findFirst().orElse(null);
    }

    /** The member's works in the class, of one lesson or (null) of all. */
    private List<JsonObject> works(ReplacementServer.Req r, String lessonId) {
        return s.rows("works", w -> ReplacementServer.text(w, "userId").equals(r.get("uid"))
                && ReplacementServer.text(w, "classId").equals(r.get("ccid"))
                && (lessonId == null || ReplacementServer.text(w, "lessonId").equals(lessonId)));
    }

    /** A stored path as a URL of this server; a full URL or "" stays as it is. */
    static String url(ReplacementServer.Req r, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : r.base() + path;
    }
}
