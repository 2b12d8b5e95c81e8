package student.peiyoujiao.com.bean;

import com.a.b.a.c;

import java.util.List;

/**
 * Full schedule: the StudyGroup list plus the total number of stages attended.
 */
public class StudyScheduleResult {

    @c(a = "edulist")
    private List<StudyGroup> courseList;
    @c(a = "oclassnum")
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
