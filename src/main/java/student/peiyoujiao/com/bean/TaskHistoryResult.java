package student.peiyoujiao.com.bean;

import com.a.b.a.c;

import java.util.List;

/**
 * Total task count as a String plus the per-class StudyGroup list that goes with it.
 */
public class TaskHistoryResult {

    @c(a = "alltasknum")
    private String allTaskNum;
    @c(a = "edulist")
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
