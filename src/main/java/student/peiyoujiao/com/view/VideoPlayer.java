/*
 * Plays one video URL in a loop on a TextureView inside this layout, using the shared player from
 * MediaPlayerHolder. The caller stores the URL with setPlayData. When the TextureView's surface
 * becomes available, the surface listener wraps it and calls playUrl, which resets the shared
 * player, attaches the surface and listeners, and prepares asynchronously. onPrepared then starts
 * playback and hides the loading bar; errors hide the bar and show a toast, and video size changes
 * resize the TextureView. The URL is read only when the surface appears, so setPlayData must come
 * first.
 */
package student.peiyoujiao.com.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.MediaPlayerHolder;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.ToastUtils;

/**
 * video player
 */
public class VideoPlayer extends RelativeLayout {

    private static final String TAG = "VideoPlayer";

    public TextureView textureView;

    private Context context;
    private int screenWidth;
    private int screenHeight;
    private ProgressBar loadingBar;

    /**
     * Assigned only in playUrl, so it stays null until the first surface becomes available.
     */
    public MediaPlayer mediaPlayer;
    public boolean prepared;
    private Surface surface;
    private String url;

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surface = new Surface(surfaceTexture);
            // Each new surface restarts the stored URL from the beginning, since playUrl resets
            // the player.
            playUrl(url);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release its SurfaceTexture itself once the
            // surface is destroyed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            MediaPlayerHolder.start();
            prepared = true;
            loadingBar.setVisibility(View.GONE);
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            loadingBar.setVisibility(View.GONE);
            ToastUtils.showShortToast(context,"播放出错");
            // Returning true marks the error as handled, so the player does not go on to call the
            // completion listener.
            return true;
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
        }
    };
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            adjustVideoSize();
        }
    };
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        }
    };

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.video_player, this);
        textureView = (TextureView) view.findViewById(R.id.tv_video);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading);
        screenWidth = SystemUtils.getScreenWidth(context);
        screenHeight = SystemUtils.getScreenHeight(context);
        textureView.setSurfaceTextureListener(surfaceListener);
    }

    public void adjustVideoSize() {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        if (videoWidth > videoHeight) {
            // Video wider than tall fills the width and gets a height scaled to its aspect ratio.
            // For example, a 1920x1080 video in a 1080-pixel-wide view gets 1080 / 1920 * 1080 =
            // 607.5, truncated to 607 pixels and centered vertically. Square or tall video fills
            // the whole view instead.
            int videoRealHeight = (int) ((float) videoHeight / (float) videoWidth * getWidth());
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, videoRealHeight);
            layoutParams.addRule(CENTER_VERTICAL);
            textureView.setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(CENTER_VERTICAL);
            textureView.setLayoutParams(layoutParams);
        }
    }

    private void playUrl(String url) {

        try {
            mediaPlayer = MediaPlayerHolder.getInstance();
            // reset returns the shared player to the idle state, so a new data source can be set
            // even after earlier use.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);

            mediaPlayer.setScreenOnWhilePlaying(true);
            // With looping on, playback restarts at the end instead of stopping.
            mediaPlayer.setLooping(true);
            // prepareAsync returns at once and playback begins later in onPrepared. An exception
            // from any step above is only printed, and the loading bar then stays visible.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideTextureView() {
        textureView.setVisibility(GONE);
    }

    public void setVideoViewVisible(int visibility) {
        textureView.setVisibility(VISIBLE);
    }

    public void setPlayData(String url) {
        // Only stored here; playback begins when the surface becomes available, so a later call
        // takes effect only when a new surface appears.
        this.url = url;
    }
}
