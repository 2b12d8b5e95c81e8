package student.peiyoujiao.com.callback;

/**
 * NoticePresenter → MineFragment
 */
public interface SelectCallback {
    void onSelected(int unreadCount);
}
