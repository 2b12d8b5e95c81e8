/*
 * Maps one lesson entry inside a StudyGroup's classlist array from JSON with Gson, keeping the
 * lesson id and name and the task, attendance, study-time and test states as raw Strings.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

public class StudyChild {

    @SerializedName("cid")
    private String lessonId; //课程id
    @SerializedName("cname")
    private String lessonName; //课程名称
    /**
     * The co-prefixed status keys are held as unparsed text; the class does no conversion, so
     * callers interpret or format each value themselves.
     */
    @SerializedName("cotask")
    private String taskStatus; //参与作业状态
    @SerializedName("coschedule")
    private String scheduleStatus; //上课情况
    /**
     * Kept as text, so a null value from a missing cotime key must be handled before formatting.
     */
    @SerializedName("cotime")
    private String studyTime; //学习时间
    @SerializedName("cotest")
    private String testStatus; //测试成绩信息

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

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(String testStatus) {
        this.testStatus = testStatus;
    }
}
