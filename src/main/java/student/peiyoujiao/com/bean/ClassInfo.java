/*
 * Pairs a class ID with its display name, read and written through plain accessors.
 */
package student.peiyoujiao.com.bean;

/**
 * 学校的班级
 */
public class ClassInfo {

    private String classId;
    private String className;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
