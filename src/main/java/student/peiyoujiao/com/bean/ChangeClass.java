/*
 * Carries the class ID and school ID of the class switched to, each with a plain getter and
 * setter.
 */
package student.peiyoujiao.com.bean;

/**
 * 切换后的班级
 */
public class ChangeClass {

    private String classId;
    private String schoolId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
