/*
 * Declares the controls a live video view offers: source and title, reload, release, background
 * pause and resume, full screen with optional animation, and control visibility.
 */
package student.peiyoujiao.com.callback;

/**
 * 播放控制 (CustomLiveTextureView)
 */
public interface PageCallback {
    void setTitle(String title);

    void setVideoUrl(String url);

    void reloadVideo();

    void release();

    void pauseInBackground();

    void resumeInForeground();

    void setFullScreen(boolean isFullScreen, boolean needAnimation);

    void showControls();

    void hideControls();
}
