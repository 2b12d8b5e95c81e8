/*
 * Holds one lesson: its IDs and names, video link and length, time and study fields, homework and
 * test states, courseware images, an HTML body, and the homework photo ratio and direction. Every
 * value except taskDirection is a string.
 */
package student.peiyoujiao.com.bean;

/**
 * 课时
 */
public class LessonInfo {

    private String lessonId;
    private String lessonName;
    private String courseId;
    private String courseName;
    private String videoUrl;
    /**
     * Seconds as text, so "125" means 2 minutes 5 seconds and must be parsed before any
     * arithmetic.
     */
    private String videoTime; //视频时长（秒）
    private String time;
    /**
     * time, studyTime and schedule are plain strings; nothing here compares or converts them.
     */
    private String studyTime;
    private String schedule;
    private String task; //作业状态
    private String test; //测试状态
    /**
     * The bar is a regular-expression symbol, so split("\\|") is needed; "p1.png|p2.png" then
     * yields two image addresses.
     */
    private String courseware; //课件图片地址用|隔开
    private String content; //html
    /**
     * taskScale and taskDirection share names and types with CourseInfo, so a lesson carries its
     * own values of both.
     */
    private String taskScale;
    /**
     * Defaults to 0 when not set.
     */
    private int taskDirection;

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getCourseware() {
        return courseware;
    }

    public void setCourseware(String courseware) {
        this.courseware = courseware;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTaskScale() {
        return taskScale;
    }

    public void setTaskScale(String taskScale) {
        this.taskScale = taskScale;
    }

    public int getTaskDirection() {
        return taskDirection;
    }

    public void setTaskDirection(int taskDirection) {
        this.taskDirection = taskDirection;
    }
}
