/*
 * Wraps a test-history response filled by Gson: the number of tests and the average score, both as
 * Strings, and the per-course StudyGroup list from edulist.
 */
package student.peiyoujiao.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestHistoryResult {

    @SerializedName("alltestnum")
    private String allTestNum;
    /**
     * Kept as text, so a score such as 85.5 needs parsing before any comparison, and it is null
     * when the key is absent.
     */
    @SerializedName("averagescore")
    private String averageScore;
    @SerializedName("edulist")
    private List<StudyGroup> courseList;

    public String getAllTestNum() {
        return allTestNum;
    }

    public void setAllTestNum(String allTestNum) {
        this.allTestNum = allTestNum;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public List<StudyGroup> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<StudyGroup> courseList) {
        this.courseList = courseList;
    }
}
