/*
 * Maps one course entry with Gson and nests its lessons as StudyChild objects under classlist. The
 * same type is the edulist element in StudyScheduleResult, StudyTimeResult, TaskHistoryResult and
 * TestHistoryResult, so each response fills only the keys it sends and the rest stay null or 0.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudyGroup {

    @SerializedName("eid")
    private String courseId; //班级id
    @SerializedName("ename")
    private String courseName; //班级名称
    /**
     * Total and finished stage counts are separate Strings; a completion ratio such as 3 of 10
     * needs both parsed, giving 0.3.
     */
    @SerializedName("eclassnum")
    private String lessonNum; //总阶段数
    @SerializedName("eoclassnum")
    private String finishLessonNum; //已完成阶段数
    /**
     * The only int field, so it reads 0 when etaskdirection is absent.
     */
    @SerializedName("etaskdirection")
    private int taskDirection;//作业完成状态
    @SerializedName("etaskscale")
    private String taskScale; //作业提交数/参与作业课程数
    /**
     * Seconds per the field comment, kept as text; 3600 would be one hour once parsed.
     */
    @SerializedName("ecotime")
    private String courseStudyTime; //花费时间（秒）
    @SerializedName("eotestnum")
    private String testNum;
    /**
     * Null rather than an empty list when classlist is missing.
     */
    @SerializedName("classlist")
    private List<StudyChild> lessonList;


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

    public String getLessonNum() {
        return lessonNum;
    }

    public String getFinishLessonNum() {
        return finishLessonNum;
    }

    public void setFinishLessonNum(String finishLessonNum) {
        this.finishLessonNum = finishLessonNum;
    }

    public void setLessonNum(String lessonNum) {
        this.lessonNum = lessonNum;
    }

    public List<StudyChild> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<StudyChild> lessonList) {
        this.lessonList = lessonList;
    }

    public String getCourseStudyTime() {
        return courseStudyTime;
    }

    public void setCourseStudyTime(String courseStudyTime) {
        this.courseStudyTime = courseStudyTime;
    }

    public String getTestNum() {
        return testNum;
    }

    public void setTestNum(String testNum) {
        this.testNum = testNum;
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
