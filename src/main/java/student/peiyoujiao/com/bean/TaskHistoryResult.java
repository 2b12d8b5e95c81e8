/*
 * Wraps a task-history response: the total task count from alltasknum as a String and the
 * per-course StudyGroup list from edulist, filled by Gson.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskHistoryResult {

    @SerializedName("alltasknum")
    private String allTaskNum;
    /**
     * Null when edulist is missing.
     */
    @SerializedName("edulist")
    private List<StudyGroup> courseList;

    public String getAllTaskNum() {
        return allTaskNum;
    }

    public void setAllTaskNum(String allTaskNum) {
        this.allTaskNum = allTaskNum;
    }

    public List<StudyGroup> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<StudyGroup> courseList) {
        this.courseList = courseList;
    }
}
