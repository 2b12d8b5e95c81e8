/*
 * Wraps a single int field, noticeId, that defaults to 0.
 */
package student.peiyoujiao.com.bean;

/**
 * 未读通知数
 */
public class NoticeId {

    private int noticeId;

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }
}
