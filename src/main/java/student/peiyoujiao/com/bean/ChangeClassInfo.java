/*
 * Describes one class that can be switched to: its ID, name, grade, class number and two teacher
 * IDs, all strings with plain accessors.
 */
package student.peiyoujiao.com.bean;

/**
 * 可切换的班级
 */
public class ChangeClassInfo {

    /**
     * classId, grade, classNum, teacherId and headTeacherId match the names and String types of
     * the same fields in UserInfo.
     */
    private String classId;
    private String name; //班级名称
    private String grade;
    /**
     * Kept as text, so sorting by it puts "10" before "9" unless it is parsed first.
     */
    private String classNum;
    private String teacherId;
    private String headTeacherId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getHeadTeacherId() {
        return headTeacherId;
    }

    public void setHeadTeacherId(String headTeacherId) {
        this.headTeacherId = headTeacherId;
    }
}
