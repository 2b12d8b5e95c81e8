/*
 * Wraps a schedule response: Gson fills edulist into StudyGroup courses and oclassnum into a total
 * stage count kept as a String.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudyScheduleResult {

    /**
     * Null, not empty, if edulist is absent.
     */
    @SerializedName("edulist")
    private List<StudyGroup> courseList;
    @SerializedName("oclassnum")
    private String lessonNum; //总上课阶段数

    public String getLessonNum() {
        return lessonNum;
    }

    public void setLessonNum(String lessonNum) {
        this.lessonNum = lessonNum;
    }

    public List<StudyGroup> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<StudyGroup> courseList) {
        this.courseList = courseList;
    }
}
