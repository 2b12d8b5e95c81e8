/*
 * Wraps a streaming video view in a relative layout and overlays two control sets: a half-screen
 * bar and a full-screen bar with a lock button. The constructor reads attributes, inflates the
 * layout, binds the child views and registers the player and click listeners. A caller sets the
 * address with setVideoUrl, prepares it with loadVideo and starts it with startPlayback. The
 * uiHandler shows the controls, hides them again after five seconds and refreshes progress once a
 * second. The flags playing, isFullScreen, locked and controlsShown are shared by the player
 * callbacks, onClick and the gesture callback. onTouchEvent uses the detector that initGestures
 * creates, so initGestures must run before touches arrive.
 */
package student.peiyoujiao.com.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ksy.statlibrary.util.NetworkUtil;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.callback.VideoControl;
import student.peiyoujiao.com.callback.VideoGestureListener;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.ToastUtils;

/**
 * 自定义视频播放view，支持全屏、半屏两种控制模式
 */
public class CustomTextureView extends RelativeLayout implements View.OnClickListener, VideoControl {
    /**
     * Kept from the constructor and used for toasts, string lookups and the image loader.
     */
    private Context context;

    // 播放地址
    private String videoUrl;

    // 视频控件
    KSYTextureView videoView;
    // 自定义播放控制器事件监听接口
    private MediaControllerListener controllerListener;
    // 是否自动播放
    private boolean autoPlay = true;
    // 手势控制
    private GestureDetector gestureDetector;
    /**
     * Receives the raw gestures and turns them into the tap, double-tap and scroll callbacks built
     * in initGestures; onTouchEvent also checks it before committing a drag seek.
     */
    private VideoGestureListener gestureHelper;

    // 自定义视图
    // 播放停止前的图片
    ImageView coverImage;
    // 缓冲状态
    LinearLayout centerCacheLayout;
    // 进度控制
    LinearLayout speedLayout;
    ImageView speedImage;
    TextView speedText;
    // 缓冲进度条
    ImageView progressImage;
    // 重试
    TextView retryText;
    /**
     * Screen size in pixels, read once in the constructor; adjustVideoLayout sizes the video from
     * it.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Video frame size, refreshed by the buffering, prepared, info and size-changed callbacks; it
     * stays 0 until the player reports a size.
     */
    private int videoWidth;
    private int videoHeight;

    // 半屏控制
    View halfControlView;
    ImageView playButton;
    ImageView backButton;
    TextView titleText;
    ImageView pauseButton;
    ImageView fullScreenButton;
    TextView playTimeText;
    SeekBar seekBar;
    TextView totalTimeText;
    RelativeLayout startLayout;
    /**
     * Drawable id from the coverImage attribute; 0 means no cover is set.
     */
    private int coverResId;
    /**
     * Captured at most once, when rendering first starts, and shown as the cover image after
     * playback completes.
     */
    private Bitmap screenshot;
    ImageView defaultImage;

    // 全屏控制
    View fullControlView;
    RelativeLayout landTopLayout;
    RelativeLayout landBottomLayout;
    ImageView landBackButton;
    TextView landTitleText;
    ImageView lockButton;
    ImageView landPauseButton;
    TextView landPlayTimeText;
    SeekBar landSeekBar;
    TextView landTotalTimeText;
    ImageView halfScreenButton;

    // 控制相关成员变量
    private boolean isFullScreen = false;  // 全屏标记
    /**
     * While true, the full-screen top and bottom bars stay hidden, and showControls does not
     * report visibility to the listener.
     */
    private boolean locked = false;  // 屏幕锁定标记
    /**
     * Lets a single tap act as a toggle between showing and hiding the controls.
     */
    private boolean controlsShown = true;
    /**
     * Set by startPlayback and togglePlayPause, and cleared only on half-screen completion; most
     * controls and callbacks act only while it is true.
     */
    private boolean playing = false;

    /**
     * Position in milliseconds; it holds the resume point before playback and the pending seek
     * target during a drag.
     */
    private int playProgress = 0;
    /**
     * Message codes handled by uiHandler.
     */
    private static final int MSG_HIDE_CONTROLS = 0;
    private static final int MSG_SHOW_CONTROLS = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;
    /**
     * Counts automatic reloads made by the error listener; the cap is 6.
     */
    private int retryCount = 0;

    /**
     * Must run after the layout is inflated, because findViewById searches this view's children;
     * every later setup step uses these fields.
     */
    private void initViews() {
        videoView = findViewById(R.id.texture_vod);
        coverImage = findViewById(R.id.iv_custom_vod_image);
        centerCacheLayout = findViewById(R.id.ll_custom_vod_center_cache);
        speedLayout = findViewById(R.id.ll_custom_vod_speed);
        speedImage = findViewById(R.id.iv_custom_vod_speed_image);
        speedText = findViewById(R.id.tv_custom_vod_speed_text);
        progressImage = findViewById(R.id.iv_progress);
        retryText = findViewById(R.id.tv_vod_retry);

        halfControlView = findViewById(R.id.view_vod_control_half_view);
        playButton = findViewById(R.id.iv_media_play);
        backButton = findViewById(R.id.iv_media_back);
        titleText = findViewById(R.id.tv_media_title);
        pauseButton = findViewById(R.id.iv_media_pause);
        fullScreenButton = findViewById(R.id.iv_media_fullscreen);
        playTimeText = findViewById(R.id.tv_media_play_time);
        seekBar = findViewById(R.id.seekbar_media);
        totalTimeText = findViewById(R.id.tv_media_total_time);
        startLayout = findViewById(R.id.rl_media_start);

        fullControlView = findViewById(R.id.view_vod_control_full_view);
        landTopLayout = findViewById(R.id.rl_vod_media_land_top);
        landBottomLayout = findViewById(R.id.rl_vod_media_land_bottom);
        landBackButton = findViewById(R.id.iv_vod_media_land_back);
        landTitleText = findViewById(R.id.tv_vod_media_land_title);
        lockButton = findViewById(R.id.iv_vod_media_land_lock);
        landPauseButton = findViewById(R.id.iv_vod_media_land_pause);
        landPlayTimeText = findViewById(R.id.tv_vod_media_land_play_time);
        landTotalTimeText = findViewById(R.id.tv_vod_media_land_total_time);
        landSeekBar = findViewById(R.id.seekbar_vod_media_land);
        halfScreenButton = findViewById(R.id.iv_vod_media_half_screen);
        defaultImage = findViewById(R.id.iv_media_default_img);

    }

    /**
     * Chains to the three-argument constructor with no attributes and a default style of 0.
     */
    public CustomTextureView(Context context) {
        this(context, null, 0);
    }

    public CustomTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The order matters: attributes are read first so the cover id is known, the layout is
     * inflated before the views are bound, and the views are bound before setupProgressBars and
     * setupPlayer use them.
     */
    public CustomTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Each attribute keeps its field default when absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomKsyTextureView, defStyleAttr, 0);
        coverResId = typedArray.getResourceId(R.styleable.CustomKsyTextureView_coverImage, coverResId);
        autoPlay = typedArray.getBoolean(R.styleable.CustomKsyTextureView_autoPlay, autoPlay);

        // Read once here; a later rotation does not refresh these values.
        screenWidth = SystemUtils.getScreenWidth(context);
        screenHeight = SystemUtils.getScreenHeight(context);
        // 初始化布局
        LayoutInflater.from(context).inflate(R.layout.custom_texture_view, this);
        initViews();
        setupProgressBars();
        setupPlayer();
    }

    /**
     * Sets the cover and wires the seek bars. Both bars get the shared listener and are enabled
     * only if the player reports, at construction time, that it can seek in both directions;
     * otherwise they keep the state set in the layout and have no listener.
     */
    private void setupProgressBars() {
        if (coverResId != 0) {
            coverImage.setImageResource(coverResId);
        }
        // 监听进度条变化
        if (videoView.canSeekForward() && videoView.canSeekBackward()) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            landSeekBar.setOnSeekBarChangeListener(seekBarListener);
            seekBar.setEnabled(true);
            landSeekBar.setEnabled(true);
        }
        seekBar.bringToFront();
    }

    /**
     * Resets the player, applies the buffer, timeout and decode settings, and registers the player
     * callbacks. It then routes every button click to onClick, which switches on the view id.
     */
    private void setupPlayer() {
        videoView.reset();
        videoView.setBufferTimeMax(4.0f);
        videoView.setBufferSize(2);
        videoView.setTimeout(5, 15);
        videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        videoView.setKeepScreenOn(true);

        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnVideoSizeChangedListener(sizeChangedListener);
        videoView.setOnErrorListener(errorListener);
        videoView.setScreenOnWhilePlaying(true);


        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        landBackButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        landPauseButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        halfScreenButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        retryText.setOnClickListener(this);
    }

    /**
     * Needs an Activity for the gesture helper. Each callback acts only while playing: a single
     * tap toggles the controls, a double tap toggles pause, and a scroll previews a seek target.
     */
    public void initGestures(Activity activity) {
        gestureHelper = new VideoGestureListener(activity,videoView,new VideoGestureListener.GestureCallback() {
            @Override
            public void onSingleTap() {
                if(playing){
                    if (controlsShown) {
                        uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                    } else {
                        uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                    }
                }
            }

            @Override
            public void onDoubleTap() {
                //双击播放还是暂停
                if(playing){
                    togglePlayPause();
                }
            }

            @Override
            public void onScroll(float distance) {
                if(playing) {
                    uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                    speedLayout.setVisibility(View.VISIBLE);
                    if (distance > 0) {
                        speedImage.setImageResource(R.drawable.video_speed_front);
                    } else {
                        speedImage.setImageResource(R.drawable.video_speed_later);
                    }
                    // distance scales the whole duration. For example, at position 30000 ms in a
                    // 600000 ms video, a distance of 0.05 gives 30000 + 30000 = 60000 ms. The
                    // result is clamped to the range 0 to duration and only stored in
                    // playProgress; the seek itself happens on ACTION_UP in onTouchEvent.
                    int toSeek = (int) (videoView.getCurrentPosition() + videoView.getDuration() * distance);
                    if (toSeek < 0) toSeek = 0;
                    if (toSeek > videoView.getDuration())
                        toSeek = (int) videoView.getDuration();
                    speedText.setText(DateUtils.formatDuration(toSeek) + "/" + DateUtils.formatDuration(videoView.getDuration()));
                    playProgress = toSeek;
                }
            }
        });

        this.gestureDetector = new GestureDetector(getContext(), gestureHelper);
    }

    /**
     * Each buffering update hides the loading indicator and stops the spinner animation, whatever
     * the percentage, and refreshes the frame size.
     */
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            centerCacheLayout.setVisibility(View.GONE);
            progressImage.clearAnimation();
        }
    };

    /**
     * Stops the one-second progress chain and resets times, bars, lock and pause icons. In full
     * screen the controls are shown again and playing stays true. In half screen the auto-hide
     * messages are cancelled, the start overlay returns and playing becomes false.
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            playTimeText.setText("00:00");
            landPlayTimeText.setText("00:00");
            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
            if(isFullScreen){
                uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                landTopLayout.setVisibility(View.VISIBLE);
                landBottomLayout.setVisibility(View.VISIBLE);
                lockButton.setImageResource(R.drawable.ic_video_unlock);
            }else{
                uiHandler.removeMessages(MSG_SHOW_CONTROLS);
                uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                halfControlView.setVisibility(View.VISIBLE);
                startLayout.setVisibility(VISIBLE);
                playing = false;
            }
            // This is the frame taken at the first rendering-start info event; if none was taken,
            // the bitmap is null.
            coverImage.setImageBitmap(screenshot);
            coverImage.setVisibility(VISIBLE);
            locked = false;
            seekBar.setProgress(0);
            landSeekBar.setProgress(0);
            pauseButton.setImageResource(R.drawable.ic_video_play);
            landPauseButton.setImageResource(R.drawable.ic_video_land_play);
            if (controllerListener != null) {
                controllerListener.onPlayCompleted();
            }
        }
    };

    /**
     * Fills both total-time labels. If startPlayback already ran before preparation finished,
     * playing is true, so playback starts here and the progress chain and controls are started.
     * This is needed because loadVideo turns auto-play off.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoView.setVideoScalingMode(1);
            totalTimeText.setText(DateUtils.formatDuration(mp.getDuration()));
            landTotalTimeText.setText(DateUtils.formatDuration(mp.getDuration()));
            if (playing) {
                if (!videoView.isPlaying())
                    videoView.start();
                uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
            }
        }
    };


    /**
     * Frame size is refreshed on every event. Buffering start pauses only if the player is
     * actually playing. Buffering end resumes only when the playing flag is set, so a paused or
     * never-started video stays still. Rendering start captures the screenshot only once. The
     * method always returns false.
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        centerCacheLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if (playing) {
                        centerCacheLayout.setVisibility(View.GONE);
                        videoView.start();
                        coverImage.setVisibility(GONE);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (playing) {
                        centerCacheLayout.setVisibility(View.GONE);
                        if (screenshot == null) {
                            screenshot = videoView.getScreenShot();
                        }
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_RELOADED:
                    coverImage.setVisibility(View.GONE);
                    videoView.setVideoScalingMode(1);
                    videoView.start();
                    break;
                case 40020:
                    // 以快速模式重新加载当前播放地址
                    videoView.reload(videoUrl, true, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_FAST);
                    break;
            }
            return false;
        }
    };
    /**
     * Reacts only once a size is already known and the reported size differs from it; the very
     * first size report is left to the other callbacks.
     */
    private IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            if ((videoWidth > 0 && videoHeight > 0) && (width != videoWidth || height != videoHeight)) {
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                if (videoView != null) {
                    videoView.setVideoScalingMode(1);
                }
            }
        }
    };

    /**
     * Network problems are reported first and stop further handling. Otherwise the listed codes
     * trigger a reload while retryCount is 0 to 5, which gives six automatic reloads; the seventh
     * such error shows the retry text instead. The method always returns false.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                ToastUtils.showShortToast(getContext(), getContext().getString(R.string.net_destory));
            } else if (!NetworkUtil.isNetworkConnected(getContext())) {
                ToastUtils.showShortToast(getContext(), getContext().getString(R.string.net_disconnect));
            } else {
                switch (what) {
                    case -100011:
                    case -10011:
                    case -10004:
                    case -1004:
                    case 1:
                        // 出错后重新加载，超过6次则显示重试按钮
                        if (retryCount < 6) {
                            reloadVideo();
                            retryCount++;
                        } else {
                            retryText.setVisibility(VISIBLE);
                        }
                        break;
                    case -10002:
                        ToastUtils.showShortToast(getContext(), getContext().getString(R.string.net_destory));
                        break;
                }
            }
            return false;
        }
    };

    /**
     * In landscape the screen dimensions are swapped, and only after a frame size is known. In
     * portrait the width is the screen width and the height is 16:9 of it; for example, 1080 * 9 /
     * 16 = 607 after integer division. The view is centred either way.
     */
    private void adjustVideoLayout(boolean isLand) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        if (isLand) {
            if (videoWidth != 0 && videoHeight != 0) {
                layoutParams.width = screenHeight;
                layoutParams.height = screenWidth;
            }
        } else {
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16;
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(layoutParams);
    }

    // 控制条进度变化监听
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            speedLayout.setVisibility(GONE);
            videoView.seekTo(playProgress);
            setSeekBarProgress(playProgress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are handled; progress is in milliseconds because the bar max is
            // the duration.
            if (fromUser) {
                uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
                speedLayout.setVisibility(VISIBLE);
                // Compares against the previous drag position, not the playback position, so each
                // move picks its arrow from the direction of the last step.
                if (progress >= playProgress) { // 前进
                    speedImage.setImageResource(R.drawable.video_speed_front);
                } else { // 后退
                    speedImage.setImageResource(R.drawable.video_speed_later);
                }
                speedText.setText(DateUtils.formatDuration(progress) + "/" + DateUtils.formatDuration(videoView.getDuration())
                );
                playProgress = progress;
            }
        }
    };

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the view, and all control and progress updates run there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CONTROLS:
                    showControls();
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                    // Each show cancels any pending hide and schedules a new one, so repeated taps
                    // or drags keep pushing the hide five seconds later.
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000);
                    break;
                case MSG_HIDE_CONTROLS:
                    hideControls();
                    uiHandler.removeMessages(MSG_HIDE_CONTROLS);
                    break;
                case MSG_UPDATE_PROGRESS:
                    // setSeekBarProgress reads the real position from the player and posts the
                    // next update itself, so this case keeps a one-second chain going.
                    setSeekBarProgress(playProgress);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_media_play:
                // Playing is refused with a toast when no address has been set with setVideoUrl.
                if(TextUtils.isEmpty(videoUrl)){
                    ToastUtils.showShortToast(context,context.getString(R.string.video_url_error));
                }else {
                    startPlayback();
                }
                break;
            case R.id.iv_media_fullscreen:
                // Both mode switches act only while playing; setFullScreen checks the same flag
                // again.
                if(playing) {
                    this.isFullScreen = true;
                    setFullScreen(true);
                }
                break;
            case R.id.iv_media_pause:
            case R.id.iv_vod_media_land_pause:
                if(playing) {
                    togglePlayPause();
                }
                break;
            case R.id.iv_media_back:
                if (controllerListener != null) {
                    controllerListener.onBackPressed(false);
                }
                break;
            case R.id.iv_vod_media_land_lock:
                // Locking hides both full-screen bars and reports them hidden; unlocking shows
                // them and reports them visible. The lock icon follows the new state.
                locked = !locked;
                if (locked) {
                    landTopLayout.setVisibility(View.GONE);
                    landBottomLayout.setVisibility(View.GONE);
                    if (controllerListener != null) {
                        controllerListener.onControlsVisibilityChanged(false, isFullScreen);
                    }
                    lockButton.setImageResource(R.drawable.ic_video_lock);
                } else {
                    landTopLayout.setVisibility(View.VISIBLE);
                    landBottomLayout.setVisibility(View.VISIBLE);
                    if (controllerListener != null) {
                        controllerListener.onControlsVisibilityChanged(true, isFullScreen);
                    }
                    lockButton.setImageResource(R.drawable.ic_video_unlock);
                }
                break;
            case R.id.iv_vod_media_land_back:
                if (controllerListener != null) {
                    controllerListener.onBackPressed(true);
                }
                break;
            case R.id.iv_vod_media_half_screen:
                if(playing) {
                    this.isFullScreen = false;
                    setFullScreen(false);
                }
                break;
            // A manual retry reloads whatever the retry count is, and does not reset the count.
            case R.id.tv_vod_retry:
                reloadVideo();
                retryText.setVisibility(View.GONE);
                break;
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * playing is set before start so that a still-pending onPrepared will also start playback and
     * the progress chain. A resume point within 10 s of the end is dropped; for example, a 600000
     * ms duration with playProgress 595000 leaves 5000, so playback starts from 0. If the duration
     * reads 0, any saved point also gives a difference below 10000 and is reset. A seek is made
     * only for positions above 1000 ms.
     */
    public void startPlayback() {
        playing = true;
        videoView.start();
        if (controllerListener != null) {
            controllerListener.onPlayStarted();
        }
        startLayout.setVisibility(GONE);
        coverImage.setVisibility(GONE);
        uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        if ((videoView.getDuration() - playProgress) < 10000) {
            playProgress = 0;
        }
        if (playProgress > 1000) { // 超过1秒才跳转到指定位置
            Log.e("----", playProgress + "开始");
            videoView.seekTo(playProgress, true);
        }
        uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    public void disablePlayButton(){
        playButton.setEnabled(false);
    }

    /**
     * Prepares asynchronously with auto-play off, so nothing plays until startPlayback or
     * onPrepared sees playing. The url is not stored in videoUrl, so callers also need setVideoUrl
     * for the play button and reloads to work. A failure in setDataSource ends in a toast.
     */
    public void loadVideo(String url) {
        try {
            videoView.shouldAutoPlay(false);
            videoView.setDataSource(url);
            videoView.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(context, context.getString(R.string.video_url_error));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            // 如果手势检测器处理了该事件, 则不再继续分发
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (gestureHelper != null && speedLayout.getVisibility() == VISIBLE) {
                // 拖动操作, 快进到指定位置
                // 停止拖动操作
                speedLayout.setVisibility(GONE);
                videoView.seekTo(playProgress);
                setSeekBarProgress(playProgress);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Converts milliseconds to whole seconds by truncation; for example, 12999 ms gives 12.
     */
    public int getCurrVideoProgress() {
        return (int) (videoView.getCurrentPosition() / 1000);
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * Reports half screen to the new listener right away. The following setFullScreen(false)
     * changes the mode only while playing.
     */
    public void setMediaControllerListener(MediaControllerListener listener) {
        this.controllerListener = listener;
        if (this.controllerListener != null) {
            this.controllerListener.onFullScreenChanged(false);
        }
        setFullScreen(false);
    }

    @Override
    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    // 用户指定视频播放位置(秒)
    public void setVideoProgress(int progress) {
        playProgress = progress * 1000;
    }

    @Override
    public void setTitle(String title) {
        // 为全屏控制条和半屏控制条分别设置标题
        landTitleText.setText(title);
        titleText.setText(title);
    }

    /**
     * Replaces the stored address before reloading, so later reloads and the retry button use the
     * new one.
     */
    public void changeVideo(String videoUrl) {
        // 更换播放地址并重新加载
        this.videoUrl = videoUrl;
        videoView.reload(this.videoUrl,true);
    }

    /**
     * Asks the player directly rather than the playing flag; after release it returns false.
     */
    public boolean isPlaying() {
        if (videoView != null) {
            return videoView.isPlaying();
        }
        return false;
    }

    public void setVideoPic(String pic) {
        ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.loadImageWithPlaceholder(pic, defaultImage, R.drawable.course_detail_default);
    }

    /**
     * Resets the player only; none of the flags or controls change.
     */
    public void resetPlayer() {
        videoView.reset();
    }

    /**
     * When resuming within 1 s of the end, playback restarts from 0. For example, at position
     * 599500 of 600000 ms the gap is 500, so it seeks to 0 and refreshes the bar. Resuming also
     * hides the cover and the start overlay and sets playing.
     */
    @Override
    public void togglePlayPause() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                pauseButton.setImageResource(R.drawable.ic_video_play);
                landPauseButton.setImageResource(R.drawable.ic_video_land_play);
            } else {
                if (videoView.getDuration() - videoView.getCurrentPosition() < 1000) {
                    videoView.seekTo(0);
                    uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
                }
                if (coverImage.getVisibility() == View.VISIBLE) {
                    coverImage.setVisibility(View.GONE);
                }
                videoView.start();
                playing = true;
                startLayout.setVisibility(GONE);
                pauseButton.setImageResource(R.drawable.ic_video_pause);
                landPauseButton.setImageResource(R.drawable.ic_video_land_pause);
            }
        }
    }


    @Override
    public void reloadVideo() {
        if (videoView != null && !TextUtils.isEmpty(videoUrl)) {
            videoView.reload(videoUrl, false);

        }
    }

    /**
     * After this, videoView is null and the methods that check it do nothing. The pending messages
     * are removed so the progress chain and the control timers stop.
     */
    @Override
    public void release() {
        if (videoView != null) {
            videoView.release();
            videoView = null;
            // 移除待处理的消息
            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
            uiHandler.removeMessages(MSG_SHOW_CONTROLS);
            uiHandler.removeMessages(MSG_HIDE_CONTROLS);
        }
    }

    @Override
    public void pauseInBackground() {
        if (videoView != null) {
            if (playing)
                videoView.runInBackground(false);
        }
    }

    @Override
    public void resumeInForeground() {
        if (videoView != null) {
            if (playing) {
                videoView.runInForeground();
                videoView.start();
            }
        }
    }

    /**
     * Changes no views itself: while playing it records the mode and, if a listener is set, hides
     * the controls and reports the new mode. Without a listener only the flag changes.
     */
    @Override
    public void setFullScreen(boolean full) {
        if(playing) {
            this.isFullScreen = full;
            if (controllerListener != null) {
                // 切换前先隐藏控制条
                uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
                controllerListener.onFullScreenChanged(full);
            }
        }
    }

    /**
     * The argument is not used. The bar's max is set to the duration in milliseconds and its
     * progress to the current position, for the bar of the current mode only. The time text is
     * left unchanged at position 0. Each call posts the next update one second later, so every
     * MSG_UPDATE_PROGRESS sent from elsewhere starts its own chain; removeMessages or a null
     * videoView ends them all.
     */
    @Override
    public void setSeekBarProgress(int progress) {
        if (videoView != null) {
            long position = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            if (isFullScreen) {
                landSeekBar.setMax((int) duration);
                landSeekBar.setProgress((int) position);
                if (position > 0) {
                    landPlayTimeText.setText(DateUtils.formatDuration(position));
                }
            } else {
                seekBar.setMax((int) duration);
                seekBar.setProgress((int) position);
                if (position > 0)
                    playTimeText.setText(DateUtils.formatDuration(position));
                if (videoView.isPlaying()) {
                    pauseButton.setImageResource(R.drawable.ic_video_pause);
                } else {
                    pauseButton.setImageResource(R.drawable.ic_video_play);
                }
            }
            // 1秒后再次更新进度条
            Message msg = new Message();
            msg.what = MSG_UPDATE_PROGRESS;
            msg.arg1 = 1;
            uiHandler.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * Marks the controls as shown and reports visibility only when not locked. Full screen swaps
     * the half-screen view for the full-screen view and reveals the lock button.
     */
    @Override
    public void showControls() {
        controlsShown = true;
        if (!locked && controllerListener != null) {
            controllerListener.onControlsVisibilityChanged(true, isFullScreen);
        }
        // 根据是否全屏显示相应的控件
        if (isFullScreen) {
            halfControlView.setVisibility(GONE);
            fullControlView.setVisibility(VISIBLE);
            lockButton.setVisibility(View.VISIBLE);
        } else {
            halfControlView.setVisibility(VISIBLE);
            fullControlView.setVisibility(GONE);
        }
    }

    @Override
    public void hideControls() {
        controlsShown = false;
        if (controllerListener != null) {
            controllerListener.onControlsVisibilityChanged(false, isFullScreen);
        }
        halfControlView.setVisibility(GONE);
        fullControlView.setVisibility(GONE);
    }

    /**
     * Callbacks to the host: play start and completion, mode changes, control visibility together
     * with the current mode, and back presses, where the flag tells whether the full-screen back
     * button was used.
     */
    public interface MediaControllerListener {
        void onPlayStarted();
        void onFullScreenChanged(boolean isFullScreen);
        void onControlsVisibilityChanged(boolean isVisible, boolean isFullScreen);
        void onPlayCompleted(); // 播放完成回调
        void onBackPressed(boolean isFullScreen);
    }

}
