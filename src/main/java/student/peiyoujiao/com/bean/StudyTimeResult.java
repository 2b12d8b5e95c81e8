/*
 * Wraps a study-time response: the overall time string from allstudytime plus the per-course
 * StudyGroup list from edulist, filled by Gson.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudyTimeResult {

    /**
     * Same key name as the total in StudyInfo, kept as text here too.
     */
    @SerializedName("allstudytime")
    private String allStudyTime;
    @SerializedName("edulist")
    private List<StudyGroup> courseList;

    public String getAllStudyTime() {
        return allStudyTime;
    }

    public void setAllStudyTime(String allStudyTime) {
        this.allStudyTime = allStudyTime;
    }

    public List<StudyGroup> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<StudyGroup> courseList) {
        this.courseList = courseList;
    }
}
