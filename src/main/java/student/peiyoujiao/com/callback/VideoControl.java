/*
 * Declares the controls a video view offers: source, title, play/pause toggle, reload, release,
 * background pause and resume, full screen, seek progress and control visibility.
 */
package student.peiyoujiao.com.callback;

/**
 * 播放控制 (CustomTextureView)
 */
public interface VideoControl {
    void setVideoUrl(String url);

    void setTitle(String title);

    void togglePlayPause();

    void reloadVideo();

    void release();

    void pauseInBackground();

    void resumeInForeground();

    void setFullScreen(boolean full);

    void setSeekBarProgress(int progress);

    void showControls();

    void hideControls();
}
