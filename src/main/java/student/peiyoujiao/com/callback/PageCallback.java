package student.peiyoujiao.com.callback;

/**
 * 播放控制 (CustomLiveTextureView)
 */
public interface PageCallback {
    void setTitle(String title);

    void onMessage(String url);

    void onStart();

    void onShow();

    void onHide();

    void onDismiss();

    void onStateChanged(boolean isFullScreen, boolean needAnimation);

    void onRetry();

    void onClose();
}
