/*
 * Holds one notice's text and time as two strings with plain getters and setters.
 */
package student.peiyoujiao.com.bean;

/**
 * 系统通知
 */
public class NoticeInfo {

    private String desc;
    private String time;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
