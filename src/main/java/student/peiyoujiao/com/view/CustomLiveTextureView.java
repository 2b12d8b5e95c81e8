/*
 * Wraps a KSYTextureView live-stream player in a RelativeLayout with a half-screen and a
 * full-screen control overlay, a start panel, a buffering spinner and a retry panel. Playback
 * begins when the play button calls prepareAndPlay with the address stored by setVideoUrl. The
 * player's listeners then hide the spinner, start playback on prepare and set isPrepared, which
 * gates taps, the fullscreen buttons and setFullScreen. Control visibility runs through uiHandler
 * messages, so each show schedules a hide five seconds later. Fullscreen layout is left to
 * MediaControllerListener, which is told about mode and control visibility changes; host code must
 * call initGestureDetector before touches arrive and release when done.
 */
package student.peiyoujiao.com.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksy.statlibrary.util.NetworkUtil;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.callback.PageCallback;
import student.peiyoujiao.com.callback.VideoGestureListener;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.ToastUtils;

public class CustomLiveTextureView extends RelativeLayout implements View.OnClickListener, PageCallback {
    /**
     * Passed to setVideoScalingMode on prepare, on reload and after a size change away from the
     * recorded baseline, so the same mode is reapplied after each of those events.
     */
    private static final int SCALING_MODE = 1;//画面缩放模式

    /**
     * 主页面
     */

    KSYTextureView videoView;
    ImageView coverImage;//默认图片

    LinearLayout cacheCenterView;//缓存动画
    //视频功能布局
    RelativeLayout mediaController;
    ImageView fullscreenButton;//进入全屏
    ImageView backButton;//返回
    TextView titleText;//视频标题

    //重试布局
    LinearLayout retryView;//重试布局
    TextView internetRetryText;//网络重试按钮
    TextView errorMsgText;//错误信息

    //全屏态
    RelativeLayout fullMediaController;//视频功能布局
    ImageView fullBackButton;//返回
    TextView fullTitleText;//视频标题
    RelativeLayout fullTopBar;//上方返回bar
    RelativeLayout bottomBar;//底部bar

    ImageView halfscreenButton;//退出全屏

    RelativeLayout startPanel;//开始播放布局
    /**
     * Receives the cover from setVideoPic and is hidden by startPlayback, while coverImage is the
     * one shown on completion and hidden on prepare and reload.
     */
    ImageView defaultImage;//默认图片
    ImageView playButton;//播放

    //画面适应窗口动态参数
    private int initialVideoWidth;
    private int initialVideoHeight;
    /**
     * Latest size read from the player by the buffering, completion, info and size callbacks and
     * returned by getVideoWidth and getVideoHeight; 0 until the first of those callbacks.
     */
    private int videoWidth;
    private int videoHeight;

    //控制栏消失、显示的回调监听
    private MediaControllerListener mediaControllerListener;

    /**
     * Chooses which controller showControls reveals and is passed to the listener with each
     * visibility change.
     */
    private boolean isFullScreenMode = false;
    private boolean isCompleted = false;//播放是否结束
    private String videoUrl;//视频地址
    private String videoPicUrl;//视频封面地址
    private FragmentManager fragmentManager;
    /**
     * Set by showControls and cleared by hideControls; a single tap sends the opposite message.
     */
    private boolean isControllerShown = true;//控制器是否显示
    /**
     * Set in onPrepared and startPlayback, cleared in stopPlayback; gates taps, the fullscreen
     * buttons, setFullScreen and the end-of-live toast.
     */
    private boolean isPrepared = false;//播放器是否已经准备完成

    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度

    //手势监听类
    private VideoGestureListener gestureHandler;
    private GestureDetector gestureDetector;

    /**
     * Created without a Looper, so it is bound to the thread that constructs the view; all control
     * show and hide work is serialized through it.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CONTROLLER:
                    //设置播放控制栏可见
                    showControls();
                    // Drops a pending hide before queueing a new one, so each show restarts the
                    // 5000 ms timer: shows at 0 s and 3 s give one hide at 8 s, not 5 s.
                    uiHandler.removeMessages(MSG_HIDE_CONTROLLER);
                    sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, 5000);
                    break;

                case MSG_HIDE_CONTROLLER:
                    //隐藏播放控制栏
                    hideControls();
                    break;
            }
        }
    };

    private static final int MSG_HIDE_CONTROLLER = 0;
    private static final int MSG_SHOW_CONTROLLER = 1;
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // Any buffering update hides the spinner, whatever the percent.
            cacheCenterView.setVisibility(View.GONE);
        }
    };

    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            videoWidth = iMediaPlayer.getVideoWidth();
            videoHeight = iMediaPlayer.getVideoHeight();

            // isCompleted stays false, so the MSG_SHOW_CONTROLLER sent below still notifies the
            // listener in showControls.
            coverImage.setVisibility(View.VISIBLE);//展示自身默认图片
            isCompleted = false;
            //播放结束后，显示播放控制栏
            fullTopBar.setVisibility(View.VISIBLE);//显示full top bar
            bottomBar.setVisibility(View.VISIBLE);//显示bottom bar
            // Goes through uiHandler, so the controls shown at the end hide again five seconds
            // later.
            uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLLER);//重新显示播放控制栏
            cacheCenterView.setVisibility(View.GONE);
        }
    };

    /**
     * Fires after prepareAsync. It stores the baseline size used by videoSizeListener. Setting
     * isPrepared here enables taps, fullscreen toggles and setFullScreen.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            //获取视频初始宽度
            initialVideoWidth = videoView.getVideoWidth();
            initialVideoHeight = videoView.getVideoHeight();
            videoView.setVideoScalingMode(SCALING_MODE);

            coverImage.setVisibility(View.GONE);
            videoView.start();//开始播放
            isPrepared = true;

            // Shows the controls now and, through the handler, schedules their hide five seconds
            // later.
            uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLLER);
            cacheCenterView.setVisibility(View.GONE);
        }
    };

    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Every info event refreshes the cached size, whatever its code, and the method
            // returns false in every case.
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    cacheCenterView.setVisibility(View.GONE);
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // Only a playing stream is paused; the spinner then stays until rendering
                    // start, buffering end, a reload or another hide path clears it.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        cacheCenterView.setVisibility(View.VISIBLE);
                    }
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    cacheCenterView.setVisibility(View.GONE);
                    // Buffering end triggers a fast reload of the stored address rather than a
                    // plain resume; with no address only the spinner is hidden.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        videoView.reload(videoUrl, true, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_FAST);
                    }
                    break;

                case 40020:// 建议重新加载
                    videoView.reload(videoUrl, true, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
                    break;

                case IMediaPlayer.MEDIA_INFO_RELOADED:// 重新加载完成
                    coverImage.setVisibility(View.GONE);
                    cacheCenterView.setVisibility(View.GONE);
                    videoView.setVideoScalingMode(SCALING_MODE);
                    break;
            }
            return false;
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            //获取视频高度、宽度变化
            videoWidth = iMediaPlayer.getVideoWidth();
            videoHeight = iMediaPlayer.getVideoHeight();

            // Skipped until onPrepared has stored a positive baseline. Example: with a baseline of
            // 1280x720, a change to 640x360 makes 640x360 the new baseline and reapplies
            // SCALING_MODE; a repeat of 1280x720 does nothing.
            if (initialVideoWidth > 0 && initialVideoHeight > 0) {
                if (width != initialVideoWidth || height != initialVideoHeight) {
                    initialVideoWidth = iMediaPlayer.getVideoWidth();
                    initialVideoHeight = iMediaPlayer.getVideoHeight();
                    if (videoView != null) {
                        videoView.setVideoScalingMode(SCALING_MODE);//重新设置画面适应窗口
                    }
                }
            }
        }
    };

    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Both checks run independently, so with no network both toasts may appear before the
            // stop or retry handling below.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                ToastUtils.showShortToast(getContext(), getContext().getString(R.string.net_destory));
            }

            if (!NetworkUtil.isNetworkConnected(getContext())) {
                ToastUtils.showShortToast(getContext(), getContext().getString(R.string.net_disconnect));
            }

            //视频播放错误,需要重试
            if (TextUtils.isEmpty(videoUrl)) {
                // An empty address leads to a full stop with the start panel shown; otherwise the
                // retry panel is shown and its button fast-reloads the same address.
                stopPlayback();
            } else {
                retryView.setVisibility(View.VISIBLE);
                errorMsgText.setText("网络不稳定");
            }
            return false;
        }
    };
    private Context context;

    public CustomLiveTextureView(Context context) {
        this(context, null);
    }

    public CustomLiveTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLiveTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        screenWidth = SystemUtils.getScreenWidth(context);
        screenHeight = SystemUtils.getScreenHeight(context);

        //直接加载xmL文件，并在该view中
        LayoutInflater.from(getContext()).inflate(R.layout.custom_live_texture_view, this);
        initViews();//初始化控件

        initPlayer();//初始化播放器配置
    }

    private void initViews() {
        videoView = (KSYTextureView) findViewById(R.id.texture_live);

        //主页面
        coverImage = (ImageView) findViewById(R.id.iv_custom_live_image);
        cacheCenterView = (LinearLayout) findViewById(R.id.ll_live_cache_center_view);

        //重试布局
        retryView = (LinearLayout) findViewById(R.id.ll_live_retry_view);
        internetRetryText = (TextView) findViewById(R.id.tv_internet_retry);
        errorMsgText = (TextView) findViewById(R.id.tv_error_msg);

        mediaController = (RelativeLayout) findViewById(R.id.view_media_controller);
        backButton = (ImageView) findViewById(R.id.iv_media_back);
        titleText = (TextView) findViewById(R.id.tv_media_title);
        fullscreenButton = (ImageView) findViewById(R.id.iv_media_fullscreen);

        fullMediaController = (RelativeLayout) findViewById(R.id.view_media_controller_full);
        fullTopBar = (RelativeLayout) findViewById(R.id.rl_media_full_top);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_media_bottom_function);
        fullBackButton = (ImageView) findViewById(R.id.iv_media_full_back);
        fullTitleText = (TextView) findViewById(R.id.tv_media_full_title);
        halfscreenButton = (ImageView) findViewById(R.id.iv_media_halfscreen);

        defaultImage = (ImageView) findViewById(R.id.iv_media_default_img);//默认图片
        startPanel = (RelativeLayout) findViewById(R.id.rl_media_start);//开始播放布局
        playButton = (ImageView) findViewById(R.id.iv_media_play);//播放
    }

    /**
     * 是否是全屏
     */
    public boolean isFullScreen() {
        return isFullScreenMode;
    }

    /**
     * 播放控件初始化
     */
    private void initPlayer() {
        // Resets the player before the buffer, timeout and decode options are applied and before
        // the six player listeners are attached.
        videoView.reset();
        //设置最大buffer时长
        videoView.setBufferTimeMax(4.0f);
        //设置buffer大小
        videoView.setBufferSize(20);
        videoView.setTimeout(5, 15);
        //设置解码模式
        videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        videoView.setKeepScreenOn(true);// 设置是否开启屏幕常亮

        videoView.setOnBufferingUpdateListener(bufferingListener);// 流媒体缓存监听器
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnPreparedListener(preparedListener);// 视频准备完成监听器
        videoView.setOnInfoListener(infoListener);// 视频信息监听器
        videoView.setOnVideoSizeChangedListener(videoSizeListener);
        videoView.setOnErrorListener(errorListener);// 视频错误监听器

        videoView.setScreenOnWhilePlaying(true);// 播放时亮屏

        //初始化回调按钮
        backButton.setOnClickListener(this);
        fullBackButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        halfscreenButton.setOnClickListener(this);

        internetRetryText.setOnClickListener(this);//网络重试监听
    }

    /**
     * 初始化手势监听器
     */
    public void initGestureDetector(Activity activity) {
        //关联滑动操作按钮
        gestureHandler = new VideoGestureListener(activity, videoView, new VideoGestureListener.GestureCallback() {

            @Override
            public void onSingleTap() {
                // Taps before preparation are ignored; after it, each tap toggles the controls
                // through uiHandler.
                if (isPrepared) {
                    if (isControllerShown) {
                        uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLLER);//单击事件—隐藏播放控制栏
                    } else {
                        uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLLER);//单击事件—显示播放控制栏
                    }
                }
            }

            @Override
            public void onDoubleTap() {
            }

            @Override
            public void onScroll(float scale) {

            }
        });
        // onTouchEvent calls this detector without a null check, so initGestureDetector must run
        // before the view receives touch events.
        gestureDetector = new GestureDetector(getContext(), gestureHandler);
    }

    /**
     * 关联播控监听器
     */
    public void setMediaControllerListener(MediaControllerListener controllerListener) {
        // The new listener is told about half-screen first; the setFullScreen call after it
        // changes nothing until the player is prepared.
        this.mediaControllerListener = controllerListener;
        if (mediaControllerListener != null) {
            mediaControllerListener.onFullScreenChanged(false, false);
        }
        setFullScreen(false, false);
    }


    public void setVideoPic(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
        // The cover goes into defaultImage on the start panel, not coverImage, and a new
        // ImageLoader is made on each call.
        ImageLoader imageLoader = new ImageLoader(getContext());
        imageLoader.loadImage(videoPicUrl, defaultImage);//设置默认图片
    }

    /**
     * 播放控制栏消失、显示回调监听
     */
    public interface MediaControllerListener {

        /**
         * 全屏状态切换回调监听
         */
        void onFullScreenChanged(boolean isFullScreen, boolean needAnimation);

        /**
         * 播完控件显示或隐藏
         */
        void onControllerVisibilityChanged(boolean visible, boolean isFullScreen);

        /**
         * 返回按钮点击回调
         */
        void onBackClicked(boolean isFullScreen);
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the detector consumes stop here; the rest fall back to RelativeLayout's own
        // handling.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取视频的宽带
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * 获取视频的高度
     */
    public int getVideoHeight() {
        return videoHeight;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_media_fullscreen:
                // The fullscreen buttons do nothing before preparation; setFullScreen also stores
                // the mode itself.
                if (isPrepared) {
                    isFullScreenMode = true;
                    setFullScreen(isFullScreenMode, false);
                }
                break;
            case R.id.iv_media_play:
                // An empty address means no stream has been set yet, so a toast is shown instead
                // of starting playback.
                if (TextUtils.isEmpty(videoUrl)) {
                    ToastUtils.showShortToast(context, "直播未开始");
                } else {
                    prepareAndPlay();//准备播放文件
                }
                break;
            case R.id.iv_media_back:
                if (mediaControllerListener != null) {
                    mediaControllerListener.onBackClicked(false);
                }
                break;
            case R.id.iv_media_full_back:
                if (mediaControllerListener != null) {
                    mediaControllerListener.onBackClicked(true);
                }
                break;
            case R.id.iv_media_halfscreen:
                if (isPrepared) {
                    isFullScreenMode = false;
                    setFullScreen(isFullScreenMode, false);
                }
                break;

            case R.id.tv_internet_retry://网络重试操作
                // Hides the retry panel and fast-reloads the stored address without a new prepare.
                retryView.setVisibility(GONE);

                videoView.reload(videoUrl, true, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_FAST);
                break;
        }
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setVideoUrl(final String url) {
        // Only stores the address; playback waits for the play button or a prepareAndPlay call.
        this.videoUrl = url;
    }

    @Override
    public void reloadVideo() {
        if (videoView != null && !TextUtils.isEmpty(videoUrl)) {
            // Uses the two-argument reload, unlike the fast and accurate reloads done by the info
            // listener and the retry button.
            videoView.reload(videoUrl, false);
        }
    }

    @Override
    public void release() {
        // The player is released and dropped here. After this, reloadVideo, pauseInBackground and resumeInForeground skip
        // it because of their null checks.
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
    }

    @Override
    public void pauseInBackground() {
        if (videoView != null) {
            videoView.runInBackground(false);
        }
    }

    @Override
    public void resumeInForeground() {
        if (videoView != null) {
            // Returning to the foreground also restarts playback and hides the spinner, even if
            // the player was paused before.
            videoView.runInForeground();
            videoView.start();
            cacheCenterView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置全屏状态
     */
    @Override
    public void setFullScreen(boolean isFullScreen, boolean needAnimation) {
        // Before preparation the call is ignored and the mode is unchanged. With no listener the
        // mode still changes, but nothing is hidden, centered or reported.
        if (isPrepared) {
            isFullScreenMode = isFullScreen;

            if (mediaControllerListener != null) {
                // With an animation the controls are left for the listener to handle; without one
                // they are hidden at once through uiHandler.
                if (!needAnimation) {
                    //如果没有动画效果，直接隐藏播放控制栏
                    uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLLER);
                }

                centerVideoView();

                mediaControllerListener.onFullScreenChanged(isFullScreen, needAnimation);
            }
        }
    }

    private void centerVideoView() {
        RelativeLayout.LayoutParams videoViewParams;

        // The cast holds because the texture view is a child of this RelativeLayout; the added
        // rule stays on its params, so repeated calls keep it centered in both modes.
        videoViewParams = (LayoutParams) videoView.getLayoutParams();
        videoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(videoViewParams);
    }

    @Override
    public void showControls() {
        isControllerShown = true;
        //显示播放控制栏
        if (isCompleted != true && mediaControllerListener != null) {
            mediaControllerListener.onControllerVisibilityChanged(true, isFullScreenMode);
        }
        if (isFullScreenMode) {
            mediaController.setVisibility(View.GONE);
            fullMediaController.setVisibility(View.VISIBLE);
        } else {
            mediaController.setVisibility(View.VISIBLE);
            fullMediaController.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideControls() {
        isControllerShown = false;

        //隐藏播放控制栏
        if (mediaControllerListener != null) {
            // Unlike showControls, the listener is told of every hide, and both controllers are
            // hidden whatever the mode.
            mediaControllerListener.onControllerVisibilityChanged(false, isFullScreenMode);
        }
        mediaController.setVisibility(View.GONE);
        fullMediaController.setVisibility(View.GONE);
    }

    /**
     * 全屏时退出全屏，否则停止播放
     */
    public void exitFullScreenOrStop() {
        if (isFullScreenMode) {
            // Leaving fullscreen here asks for an animation, so setFullScreen does not force-hide
            // the controls.
            setFullScreen(false, true);
        } else {
            stopPlayback();
        }
    }

    /**
     * 停止播放直播视频
     */
    public void stopPlayback() {
        // The address is cleared first. Later error callbacks then take the stop path, and the
        // play button shows the "not started" toast until setVideoUrl sets a new address.
        videoUrl = "";
        // reset drops the data source, so playing again needs a new prepareAndPlay, reached
        // through the start panel shown below.
        videoView.reset();
        showControls();//显示播放控制栏

        //重置播放视图
        startPanel.setVisibility(View.VISIBLE);
        retryView.setVisibility(GONE);
        cacheCenterView.setVisibility(View.GONE);
        // The end toast appears only for a player that had prepared; clearing isPrepared
        // afterwards means a second stop in a row shows no toast.
        if (isPrepared) {
            ToastUtils.showShortToast(context, "直播结束");//直播结束提醒
        }
        isPrepared = false;
    }

    public void startPlayback() {
        // Marks the player prepared without waiting for onPrepared, then starts it and hides the
        // start panel and the cover.
        isPrepared = true;
        videoView.start();
        startPanel.setVisibility(View.GONE);
        defaultImage.setVisibility(View.GONE);

        uiHandler.sendEmptyMessage(MSG_SHOW_CONTROLLER);//显示播放控制栏
    }

    /**
     * 视频初始化播放
     */
    public void prepareAndPlay() {
        try {
            // An empty address does nothing at all, with no toast.
            if (!TextUtils.isEmpty(videoUrl)) {
                //准备播放器并播放视频
                cacheCenterView.setVisibility(View.VISIBLE);
                videoView.setDataSource(videoUrl);//设置播放地址
                videoView.prepareAsync();//播放视频

                startPanel.setVisibility(View.GONE);
                if (mediaControllerListener != null) {
                    mediaControllerListener.onFullScreenChanged(isFullScreenMode, false);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If setting the source throws IOException, the start panel stays visible and only a
            // toast is shown.
            ToastUtils.showShortToast(context, context.getString(R.string.video_url_error));
        }
    }
}
