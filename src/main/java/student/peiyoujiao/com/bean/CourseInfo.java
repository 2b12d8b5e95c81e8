/*
 * Holds one course as strings plus one int: identity, name, description, cover image, column name,
 * lesson count, link, and the shape expected for homework photos.
 */
package student.peiyoujiao.com.bean;

/**
 * 课程
 */
public class CourseInfo {

    private String courseId;
    private String name;
    private String desc;
    private String courseImg;
    private String column; //栏目名称
    private String classNum; //课时数
    private String url;
    /**
     * With a ratio of "3:4", a width of 300 pixels gives a height of 400.
     */
    private String taskScale; //作业图片宽高比，如3:4
    /**
     * An int that is 0 when not set, which is neither of the two codes noted beside it.
     */
    private int taskDirection; //1竖拍 2横拍

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getClassNum() {
        return classNum;
    }

    public void setClassNum(String classNum) {
        this.classNum = classNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaskScale() {
        return taskScale;
    }

    public void setTaskScale(String taskScale) {
        this.taskScale = taskScale;
    }

    public int getTaskDirection() {
        return taskDirection;
    }

    public void setTaskDirection(int taskDirection) {
        this.taskDirection = taskDirection;
    }
}
