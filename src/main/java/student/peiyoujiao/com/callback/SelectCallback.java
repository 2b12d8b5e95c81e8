/*
 * A single callback that delivers a notice id as an int.
 */
package student.peiyoujiao.com.callback;

/**
 * NoticePresenter → MineFragment
 */
public interface SelectCallback {
    void onNoticeIdLoaded(int noticeId);
}
