/*
 * Holds one study-history entry: its own ID, the lesson ID, course and lesson names, an image, a
 * time string and a selection flag.
 */
package student.peiyoujiao.com.bean;

/**
 * 学习记录
 */
public class HistoryInfo {

    /**
     * historyId identifies the history record and lessonId the lesson it refers to; they are
     * distinct values.
     */
    private String historyId;
    private String lessonId;
    private String courseName;
    private String lessonName;
    private String img;
    private String time;
    /**
     * Starts false for each new object and changes only through setSelect.
     */
    private boolean select; //是否选中

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
