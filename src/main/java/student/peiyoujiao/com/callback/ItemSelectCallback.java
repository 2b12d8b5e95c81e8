package student.peiyoujiao.com.callback;

/**
 * LikePresenter → ApplyDetailActivity
 */
public interface ItemSelectCallback {
    void onItemSelected(String value, int type);
}
