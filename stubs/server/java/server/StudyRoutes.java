/*
 * Part of the stand-in for the app's backend server (see ReplacementServer): columns, courses, lessons and study
 * progress (edu/edu.php), class switching (edu/class.php gccl, cl), QR codes (public/ewm.php, member/member.php wml)
 * and the lesson test page (edu/showtest.php), from the tables columns, courses, lessons, questions, progress,
 * history, studyLog, works, testResults, classes, teacherClasses, members and qrcodes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import static server.ReplacementServer.text;

class StudyRoutes {
    private final ReplacementServer server;

    StudyRoutes(ReplacementServer server) {
        this.server = server;
        server.actions.put("edu/edu.php?a=gcls", this::listColumns);
        server.actions.put("edu/edu.php?a=gel", this::listCourses);
        server.actions.put("edu/edu.php?a=gac", this::weekMinutes);
        server.actions.put("edu/edu.php?a=gcl", this::listLessons);
        server.actions.put("edu/edu.php?a=gc", r -> lesson(r, lessonRow(r.get("cid")), r.get("uid"), r.get("classid")));
        server.actions.put("edu/edu.php?a=uc", this::addProgress);
        server.actions.put("edu/class.php?a=gccl", this::listChangeClasses);
        server.actions.put("edu/class.php?a=cl", this::changeClass);
        server.actions.put("public/ewm.php?a=s", this::scan);
        server.actions.put("member/member.php?a=wml", this::confirmScan);
        server.actions.put("edu/showtest.php", this::testPage);
        server.actions.put("edu/showtest.php?a=submit", this::submitTest);
    }

    /** gcls: the pseudo-column 全部 (id "0", it stands for all), then the columns of school sid and grade. */
    private Object listColumns(ReplacementServer.Req r) {
        JsonObject all = new JsonObject();
        all.addProperty("comumnId", "0");
        all.addProperty("name", "全部");
        List<JsonObject> columns = new ArrayList<>();
        columns.add(all);
        columns.addAll(server.rows("columns", c -> text(c, "schoolId").equals(r.get("sid")) && text(c, "grade").equals(r.get("grade"))));
        return columns;
    }

    /** gel: the courses of school sid and grade in the columns cid (comma-separated; "" or "0" = all), 20 from n. */
    private Object listCourses(ReplacementServer.Req r) {
        List<String> columns = Arrays.asList(Objects.toString(r.get("cid"), "").split(","));
        boolean all = columns.contains("") || columns.contains("0");
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject course : server.rows("courses", c -> text(c, "schoolId").equals(r.get("sid"))
                && text(c, "grade").equals(r.get("grade")) && (all || columns.contains(text(c, "comumnId"))))) {
            JsonObject info = course.deepCopy();
            info.addProperty("courseImg", r.urls(text(course, "courseImg")));
            info.addProperty("column", text(server.find("columns", "comumnId", text(course, "comumnId")), "name"));
            info.addProperty("classNum", String.valueOf(server.lessons(text(course, "courseId")).size()));
            courses.add(info);
        }
        return ReplacementServer.page(courses, r);
    }

    /** gac: the minutes member uid studied in class cclassid since this week's Monday. */
    private Object weekMinutes(ReplacementServer.Req r) {
        long monday = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int minutes = 0;
        for (JsonObject log : server.rows("studyLog", l -> text(l, "userId").equals(r.get("uid"))
                && text(l, "classId").equals(r.get("cclassid")) && l.get("time").getAsLong() >= monday)) {
            minutes += log.get("minutes").getAsInt();
        }
        JsonObject studyTime = new JsonObject();
        studyTime.addProperty("alltime", minutes);
        return studyTime;
    }

    /** gcl: the lessons of course eid in order, 20 from n, with the totals of member uid in class cid. */
    private Object listLessons(ReplacementServer.Req r) {
        List<JsonObject> lessons = server.lessons(r.get("eid"));
        int minutes = 0, done = 0;
        for (JsonObject lesson : lessons) {
            JsonObject progress = server.mine("progress", r.get("uid"), text(lesson, "lessonId"), r.get("cid"));
            minutes += progress == null ? 0 : progress.get("minutes").getAsInt();
            done += progress != null && progress.get("completed").getAsBoolean() ? 1 : 0;
        }
        JsonObject collect = new JsonObject();
        collect.addProperty("calltime", String.valueOf(minutes));
        collect.addProperty("cschedule", (lessons.isEmpty() ? 0 : done * 100 / lessons.size()) + "%");
        JsonArray list = new JsonArray();
        for (JsonObject lesson : lessons.subList(Math.min(r.offset(), lessons.size()), Math.min(r.offset() + 20, lessons.size()))) {
            list.add(lesson(r, lesson, r.get("uid"), r.get("cid")));
        }
        JsonObject result = new JsonObject();
        result.add("edu_collect", collect);
        result.add("classlist", list);
        return result;
    }

    /** A lesson as the app's LessonInfo, with the member's progress, homework and test states in the class. */
    private JsonObject lesson(ReplacementServer.Req r, JsonObject lesson, String uid, String classId) {
        String lessonId = text(lesson, "lessonId");
        JsonObject course = server.find("courses", "courseId", text(lesson, "courseId"));
        JsonObject progress = server.mine("progress", uid, lessonId, classId);
        int position = progress == null ? 0 : progress.get("position").getAsInt();
        boolean completed = progress != null && progress.get("completed").getAsBoolean();
        JsonObject info = new JsonObject();
        for (String field : new String[]{"lessonId", "lessonName", "courseId", "time", "content"}) {
            info.addProperty(field, text(lesson, field));
        }
        info.addProperty("courseName", text(course, "name"));
        info.addProperty("videoUrl", r.urls(text(lesson, "videoUrl")));
        info.addProperty("videoTime", progress == null ? "" : String.valueOf(position));
        info.addProperty("studyTime", (progress == null ? 0 : progress.get("minutes").getAsInt()) + "分钟");
        info.addProperty("schedule", (completed ? 100 : Math.min(100, position * 100 / Math.max(1, length(lesson)))) + "%");
        info.addProperty("task", server.task(lesson, uid, classId));
        info.addProperty("test", server.test(lesson, uid, classId));
        info.addProperty("courseware", r.urls(text(lesson, "courseware")));
        info.addProperty("taskScale", text(course, "taskScale"));
        info.add("taskDirection", course.get("taskDirection"));
        return info;
    }

    /**
     * uc: adds time (minutes) to the member's progress on lesson cid in class cclassid, keeps the position duration
     * (seconds), completes the lesson once the position reaches its length, logs the minutes for the week's count and
     * points the member's history row of the course at this lesson.
     */
    private Object addProgress(ReplacementServer.Req r) {
        String uid = r.get("uid"), classId = r.get("cclassid");
        JsonObject lesson = lessonRow(r.get("cid"));
        String lessonId = text(lesson, "lessonId"), courseId = text(lesson, "courseId");
        int minutes = Integer.parseInt(r.get("time")), position = Integer.parseInt(r.get("duration"));
        JsonObject progress = server.mine("progress", uid, lessonId, classId);
        if (progress == null) {
            progress = row("userId", uid, "lessonId", lessonId, "classId", classId);
            progress.addProperty("minutes", 0);
            progress.addProperty("completed", false);
            server.table("progress").add(progress);
        }
        progress.addProperty("minutes", progress.get("minutes").getAsInt() + minutes);
        progress.addProperty("position", position);
        progress.addProperty("completed", progress.get("completed").getAsBoolean() || position >= length(lesson));
        progress.addProperty("time", ReplacementServer.now());
        JsonObject log = row("userId", uid, "lessonId", lessonId, "classId", classId);
        log.addProperty("minutes", minutes);
        log.addProperty("time", ReplacementServer.now());
        server.table("studyLog").add(log);
        List<JsonObject> history = server.rows("history", h -> text(h, "userId").equals(uid)
                && text(h, "classId").equals(classId) && text(h, "courseId").equals(courseId));
        JsonObject last = history.isEmpty() ? row("historyId", server.nextId("history", "historyId"), "userId", uid, "classId", classId) : history.get(0);
        if (history.isEmpty()) {
            server.table("history").add(last);
        }
        last.addProperty("courseId", courseId);
        last.addProperty("lessonId", lessonId);
        last.addProperty("time", ReplacementServer.now());
        return null;
    }

    /** gccl: the classes of school sid that teacher uid may switch to. */
    private Object listChangeClasses(ReplacementServer.Req r) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject link : server.rows("teacherClasses", t -> text(t, "userId").equals(r.get("uid")))) {
            JsonObject cls = server.find("classes", "classId", text(link, "classId"));
            if (text(cls, "schoolId").equals(r.get("sid"))) {
                classes.add(cls);
            }
        }
        if (classes.isEmpty()) {
            throw new ReplacementServer.ApiError(ReplacementServer.EMPTY);
        }
        return classes;
    }

    /** cl: moves member uid to class cid, one of the classes the member teaches. */
    private Object changeClass(ReplacementServer.Req r) {
        JsonObject member = server.member("userId", r.get("uid"));
        if (server.rows("teacherClasses", t -> text(t, "userId").equals(r.get("uid")) && text(t, "classId").equals(r.get("cid"))).isEmpty()) {
            throw new ReplacementServer.ApiError("不能切换到该班级");
        }
        JsonObject cls = server.find("classes", "classId", r.get("cid"));
        member.addProperty("classId", text(cls, "classId"));
        member.addProperty("schoolId", text(cls, "schoolId"));
        return row("classId", text(cls, "classId"), "schoolId", text(cls, "schoolId"));
    }

    /** ewm.php a=s: what a scanned code stands for (openclass: a lesson id; login: a token to confirm). */
    private Object scan(ReplacementServer.Req r) {
        JsonObject code = server.find("qrcodes", "code", r.get("code"));
        if (code == null) {
            throw new ReplacementServer.ApiError("无效的二维码");
        }
        return row("type", text(code, "type"), "value", text(code, "value"));
    }

    /** wml: member uid confirms the login token evalue, once. */
    private Object confirmScan(ReplacementServer.Req r) {
        server.member("userId", r.get("uid"));
        List<JsonObject> codes = server.rows("qrcodes", q -> !text(q, "type").equals("openclass") && text(q, "value").equals(r.get("evalue")));
        if (codes.isEmpty() || !text(codes.get(0), "confirmedBy").isEmpty()) {
            throw new ReplacementServer.ApiError("二维码已失效");
        }
        codes.get(0).addProperty("confirmedBy", r.get("uid"));
        codes.get(0).addProperty("confirmedAt", ReplacementServer.now());
        return null;
    }

    /** showtest.php: the test of lesson cid as a form that posts the answers, with k, cid, uid and classid, to a=submit. */
    private Object testPage(ReplacementServer.Req r) {
        JsonObject lesson = server.find("lessons", "lessonId", r.get("cid"));
        List<JsonObject> questions = server.rows("questions", q -> text(q, "lessonId").equals(r.get("cid")));
        if (lesson == null || !lesson.get("test").getAsBoolean() || questions.isEmpty()) {
            return html("<p>本课节无测试</p>");
        }
        StringBuilder page = new StringBuilder();
        page.append("<h3>").append(escape(text(lesson, "lessonName"))).append("</h3><form method=\"post\" action=\"showtest.php?a=submit\">");
        for (String field : new String[]{"k", "cid", "uid", "classid"}) {
            page.append("<input type=\"hidden\" name=\"").append(field).append("\" value=\"").append(escape(r.get(field))).append("\">");
        }
        for (JsonObject question : questions) {
            page.append("<p>").append(escape(text(question, "text"))).append("</p>");
            String[] options = text(question, "options").split("\\|");
            for (int i = 0; i < options.length; i++) {
                page.append("<label><input type=\"radio\" name=\"q").append(text(question, "questionId")).append("\" value=\"")
                        .append(i).append("\">").append(escape(options[i])).append("</label><br>");
            }
        }
        return html(page.append("<p><button type=\"submit\">提交</button></p></form>").toString());
    }

    /** showtest.php a=submit: scores the answers (q<questionId> = option index) out of 100 and keeps the member's result. */
    private Object submitTest(ReplacementServer.Req r) {
        List<JsonObject> questions = server.rows("questions", q -> text(q, "lessonId").equals(r.get("cid")));
        if (questions.isEmpty()) {
            return html("<p>本课节无测试</p>");
        }
        long right = questions.stream().filter(q -> text(q, "answer").equals(r.get("q" + text(q, "questionId")))).count();
        int score = (int) (right * 100 / questions.size());
        JsonObject result = server.mine("testResults", r.get("uid"), r.get("cid"), r.get("classid"));
        if (result == null) {
            result = row("userId", r.get("uid"), "lessonId", r.get("cid"), "classId", r.get("classid"));
            server.table("testResults").add(result);
        }
        result.addProperty("score", score);
        result.addProperty("time", ReplacementServer.now());
        return html("<p>得分：" + score + "分</p>");
    }

    private JsonObject lessonRow(String lessonId) {
        JsonObject lesson = server.find("lessons", "lessonId", lessonId);
        if (lesson == null) {
            throw new ReplacementServer.ApiError(ReplacementServer.EMPTY);
        }
        return lesson;
    }

    /** A lesson's length in seconds, from its time text ("10分钟"). */
    private static int length(JsonObject lesson) {
        String minutes = text(lesson, "time").replaceAll("\\D", "");
        return minutes.isEmpty() ? 0 : Integer.parseInt(minutes) * 60;
    }

    /** A row of text fields, given as name, value, name, value... */
    private static JsonObject row(String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        return row;
    }

    private static ReplacementServer.Raw html(String body) {
        String page = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + body + "</body></html>";
        return new ReplacementServer.Raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return Objects.toString(text, "").replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
