/* Stand-in for the KSYun video player view (a renderer: nothing is fetched or decoded here). Every
 * source plays as a blank twelve-minute 640x360 clip (as long as the longest seed lesson) on the main
 * looper's clock: prepareAsync() reports prepared, start() reports rendering start, and the end of the
 * clip reports completion. */
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

public class KSYTextureView extends FrameLayout implements IMediaPlayer {
    private static final long DURATION = 12 * 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnInfoListener infoListener;
    private String dataSource;
    private boolean autoPlay = true;
    private boolean prepared;
    private boolean playing;
    private boolean rendered;
    private long position; // ms played before startedAt
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION;
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion(KSYTextureView.this);
            }
        }
    };

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSource(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            throw new IOException("empty data source");
        }
        dataSource = path;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null) {
                    return;
                }
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(KSYTextureView.this);
                }
                if (autoPlay) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (!prepared || playing || position >= DURATION) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, DURATION - position);
        if (!rendered) {
            rendered = true;
            info(MEDIA_INFO_VIDEO_RENDERING_START);
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    @Override
    public long getDuration() {
        return prepared ? DURATION : 0;
    }

    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(DURATION, msec));
        if (wasPlaying) {
            start();
        }
    }

    /**
     * The accurate flag is ignored here, so every seek lands exactly on the clamped time, while
     * the KSYun player seeks to a nearby key frame unless accurate is true.
     */
    public void seekTo(long msec, boolean accurate) {
        seekTo(msec);
    }

    /**
     * flushBuffer and the reload mode are ignored, and position and play state carry over
     * unchanged; only the source string is swapped and MEDIA_INFO_RELOADED is posted, whereas the
     * KSYun player opens the new source again.
     */
    public void reload(String path, boolean flushBuffer) {
        dataSource = path;
        info(MEDIA_INFO_RELOADED);
    }

    public void reload(String path, boolean flushBuffer, KSYMediaPlayer.KSYReloadMode mode) {
        reload(path, flushBuffer);
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        prepared = playing = rendered = false;
        position = 0;
    }

    public void release() {
        reset();
        preparedListener = null;
        completionListener = null;
        infoListener = null;
    }

    public void runInBackground(boolean keepPlaying) {
        if (!keepPlaying) {
            pause();
        }
    }

    /**
     * Does nothing here, so a clip paused by runInBackground(false) stays paused until start(); in
     * the KSYun player this call brings back video output after runInBackground.
     */
    public void runInForeground() {
    }

    public boolean canSeekForward() {
        return true;
    }

    public boolean canSeekBackward() {
        return true;
    }

    /** No frames are decoded, so there is no picture to copy. */
    public Bitmap getScreenShot() {
        return null;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? 640 : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? 360 : 0;
    }

    private void info(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) {
                    infoListener.onInfo(KSYTextureView.this, what, 0);
                }
            }
        });
    }

    public void shouldAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    // Buffering, size changes and errors never happen here; these settings change nothing.
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setBufferSize(int size) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setVideoScalingMode(int mode) {
    }
}
