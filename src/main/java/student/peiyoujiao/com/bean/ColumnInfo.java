/*
 * Describes a course column by ID and name, plus a checked flag that starts false.
 */
package student.peiyoujiao.com.bean;

/**
 * 课程栏目
 */
public class ColumnInfo {

    private String comumnId;
    private String name;
    private boolean checked; //是否选中

    /**
     * The getter and setter keep the field's spelling, comumnId.
     */
    public String getComumnId() {
        return comumnId;
    }

    public void setComumnId(String comumnId) {
        this.comumnId = comumnId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
