/*
 * Holds one application record: a row id, the applicant's name, class id and phone, school and
 * class names, and a pass flag. ApplyHistoryDao fills it from a cursor through the seven-argument
 * constructor or through the setters, and writes it back through the getters. For that reason the
 * constructor's parameter order follows the table's column order.
 */
package student.peiyoujiao.com.dao;

import java.io.Serializable;

/**
 * Entity of table "APPLY_HISTORY"; Serializable because it is handed on in intent extras.
 */
public class ApplyHistory implements Serializable {
    /**
     * Stays null until the row is inserted, when ApplyHistoryDao writes the generated row id back;
     * a null id is how the DAO tells that an entity has no key yet.
     */
    private Long id;
    private String name;
    private String classId;
    private String phone;
    private String schoolName;
    private String className;
    /**
     * A primitive, so it is never null and defaults to false; it is stored as 0 or 1 in a NOT NULL
     * column.
     */
    private boolean isPass;

    public ApplyHistory() {
    }

    /**
     * The arguments go in column order, the same order readEntity reads the cursor in.
     */
    public ApplyHistory(Long id, String name, String classId, String phone, String schoolName, String className, boolean isPass) {
        this.id = id;
        this.name = name;
        this.classId = classId;
        this.phone = phone;
        this.schoolName = schoolName;
        this.className = className;
        this.isPass = isPass;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSchoolName() {
        return this.schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Named getIsPass rather than isPass, and ApplyHistoryDao calls it by this exact name.
     */
    public boolean getIsPass() {
        return this.isPass;
    }

    public void setIsPass(boolean isPass) {
        this.isPass = isPass;
    }
}
