/*
 * Plays one lesson's video and shows its details, loaded by LessonDetailPresenter for the lessonId
 * taken from the intent, and reports study minutes and video position back. initData runs
 * initPlayer before the request, because onLessonLoaded reaches playVideo, which reads
 * textureParams and shortSide set there. On play start, a message 1 is scheduled after two
 * minutes. Handling it measures and submits the elapsed minutes, and onProgressSubmitted schedules
 * the next one, so the timer chain passes through the presenter's callback. Completion and back
 * press end the session with a final submit, and pause ends it without one.
 */
package student.peiyoujiao.com.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.base.WeakHandler;
import student.peiyoujiao.com.bean.LessonInfo;
import student.peiyoujiao.com.callback.LessonCallback;
import student.peiyoujiao.com.presenter.LessonDetailPresenter;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.CustomTextureView;

public class LessonDetailActivity extends BaseActivity implements LessonCallback {
    @BindView(R.id.tv_lesson_name)
    TextView tvLessonName;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.tv_study_time)
    TextView tvStudyTime;
    @BindView(R.id.tv_study_percent)
    TextView tvStudyPercent;
    @BindView(R.id.tv_homework_status)
    TextView tvHomeworkStatus;
    @BindView(R.id.tv_test_status)
    TextView tvTestStatus;
    @BindView(R.id.tv_courseware_status)
    TextView tvCoursewareStatus;
    @BindView(R.id.wv_lesson_detail)
    WebView wvLessonDetail;
    @BindView(R.id.texture_class_detail)
    CustomTextureView textureClassDetail;
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.ll_lesson_other)
    LinearLayout llLessonOther;

    private LessonDetailPresenter presenter;
    private String lessonId;
    private LessonInfo lessonInfo;
    private boolean contentChanged;//课程数据是否有更改
    /**
     * Resume position taken from the server's videoTime, then replaced by the player's current
     * position before each submit.
     */
    private int playProgress;
    private View decorView;
    /**
     * Screen width and height captured once in initPlayer. The video layout uses width by 16:9
     * normally and height by width in full screen.
     */
    private int shortSide, longSide;
    private LinearLayout.LayoutParams textureParams;
    private int videoWidth, videoHeight;

    /**
     * Zero means no timing session is running. Otherwise it holds the epoch milliseconds of the
     * last measurement.
     */
    private long studyStartTime = 0;
    private StudyTimerHandler timerHandler = new StudyTimerHandler(this);

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lesson_detail);
        lessonId = getIntent().getStringExtra("lessonId");

    }

    @Override
    protected void initData() {
        initPlayer();
        initWebView();
        presenter = new LessonDetailPresenter(context, this);
        presenter.loadLesson(lessonId, userManager.getString("userId", null), userManager.getString("classId", null));
    }

    /**
     * Every branch reads lessonInfo, which is assigned only by onLessonLoaded, so taps before the
     * lesson has loaded do nothing.
     */
    @OnClick({R.id.ll_homework, R.id.ll_test, R.id.ll_live, R.id.ll_courseware})
    public void onViewClicked(View view) {
        if (lessonInfo == null) return;
        switch (view.getId()) {
            case R.id.ll_homework:
                // Compares against a fixed status text, so any other task value opens the homework
                // screen.
                if (TextUtils.equals(lessonInfo.getTask(), "无作业")) {
                    ToastUtils.showShortToast(context, "本课节无作业");
                } else {
                    IntentLauncher.startHomework(context, lessonId);
                }
                break;
            case R.id.ll_test:
                if (TextUtils.equals(lessonInfo.getTest(), "无测试")) {
                    ToastUtils.showShortToast(context, "本课节无测试");
                } else {
                    // Built as form-encoded text and posted as bytes to the test page, carrying
                    // the API key and the lesson, user and class ids.
                    String params = "k=" + userManager.getString("apiKey", null)
                            + "&cid=" + lessonInfo.getLessonId()
                            + "&uid=" + userManager.getString("userId", null)
                            + "&classid=" + userManager.getString("classId", null);
                    IntentLauncher.startWebPost(context, "https://api.example/api1/edu/showtest.php", "测试", params.getBytes(), true);
                }
                break;
            case R.id.ll_live:
                IntentLauncher.startLiveDetail(context, lessonInfo.getCourseName(), lessonInfo.getLessonName(), lessonInfo.getCourseId(), lessonId);
                break;
            case R.id.ll_courseware:
                if (TextUtils.isEmpty(lessonInfo.getCourseware())) {
                    ToastUtils.showShortToast(context, "本课节无课件");
                } else {
                    IntentLauncher.startCourseware(context, lessonInfo.getCourseware());
                }
                break;
        }
    }


    @Override
    public void onLessonLoaded(LessonInfo lessonInfo) {
        this.lessonInfo = lessonInfo;

        // Task scale and direction are stored in userManager, so they outlive this screen.
        userManager.putString("taskScale", lessonInfo.getTaskScale());
        userManager.putInt("taskDirection", lessonInfo.getTaskDirection());

        if (!TextUtils.isEmpty(lessonInfo.getVideoUrl())) {
            if (!TextUtils.isEmpty(lessonInfo.getVideoTime())) {
                // videoTime must be a decimal integer, because Integer.parseInt throws on other
                // text. An empty value starts playback at 0.
                playProgress = Integer.parseInt(lessonInfo.getVideoTime());
            } else {
                playProgress = 0;
            }
            Log.e("-------返回", String.valueOf(playProgress));
            playVideo(lessonInfo.getVideoUrl());
        } else {
            textureClassDetail.disablePlayButton();
            ToastUtils.showShortToast(context, "暂无视频");
        }

        tvLessonName.setText(lessonInfo.getLessonName());
        textureClassDetail.setTitle(lessonInfo.getLessonName());
        tvTotalTime.setText(lessonInfo.getTime());
        tvStudyTime.setText(lessonInfo.getStudyTime());
        tvStudyPercent.setText(lessonInfo.getSchedule());
        tvHomeworkStatus.setText(lessonInfo.getTask());
        tvTestStatus.setText(lessonInfo.getTest());
        if (TextUtils.isEmpty(lessonInfo.getCourseware())) {
            tvCoursewareStatus.setText("无课件");
        } else {
            tvCoursewareStatus.setText("查看课件");
        }

        // The lesson content is HTML text, loaded with no base URL and no history URL.
        wvLessonDetail.loadDataWithBaseURL(null,
                lessonInfo.getContent(), "text/html", "UTF-8", null);
    }

    @Override
    public void onProgressSubmitted() {
        contentChanged = true;
        // Ticks continue only while a session is running. Completion, back press and pause reset
        // studyStartTime to 0 first, so the chain stops there.
        if (studyStartTime != 0) {
            timerHandler.sendEmptyMessageDelayed(1, 120000L);
        }
    }

    private void playVideo(String videoUrl) {
        // The progress is set before loading so playback starts from the saved position.
        textureClassDetail.setVideoProgress(playProgress);
        textureClassDetail.setVideoUrl(videoUrl);
        textureClassDetail.loadVideo(videoUrl);
        videoWidth = textureClassDetail.getVideoWidth();
        videoHeight = textureClassDetail.getVideoHeight();
        // The size changes only if the player already reports video dimensions. Width 1080 gives
        // height 1080*9/16 = 607 in integer math.
        if (videoWidth != 0 && videoHeight != 0) {
            textureParams.width = shortSide;
            textureParams.height = shortSide * 9 / 16;
            textureParams.gravity = Gravity.CENTER;
            textureClassDetail.setLayoutParams(textureParams);
        }
    }

    private void initWebView() {
        wvLessonDetail.setWebViewClient(new WebViewClient());
        wvLessonDetail.setWebChromeClient(new WebChromeClient());
        wvLessonDetail.getSettings().setJavaScriptEnabled(true);
    }

    private void initPlayer() {
        decorView = getWindow().getDecorView();
        // Starts with system bars visible. onControlsVisibilityChanged changes these flags later.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        textureParams = (LinearLayout.LayoutParams) textureClassDetail.getLayoutParams();
        shortSide = SystemUtils.getScreenWidth(context);
        longSide = SystemUtils.getScreenHeight(context);

        textureClassDetail.initGestures(this);
        textureClassDetail.setMediaControllerListener(mediaListener);

        // Each touch asks the parent not to intercept, so gestures on the video are not taken by a
        // scrolling container. Returning false leaves the event to the view's own handlers.
        textureClassDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    textureClassDetail.getParent().requestDisallowInterceptTouchEvent(false);
                }
                textureClassDetail.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    CustomTextureView.MediaControllerListener mediaListener = new CustomTextureView.MediaControllerListener() {
        @Override
        public void onFullScreenChanged(boolean fullScreen) {
            // The dimensions are read again because they may not have been known when playVideo
            // ran.
            videoWidth = textureClassDetail.getVideoWidth();
            videoHeight = textureClassDetail.getVideoHeight();
            if (fullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                textureParams.width = longSide;
                textureParams.height = shortSide;
                llLessonOther.setVisibility(View.GONE);
                statusBar.setVisibility(View.GONE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Without known dimensions, leaving full screen keeps the width and height already
                // in textureParams.
                if (videoWidth != 0 && videoHeight != 0) {
                    textureParams.width = shortSide;
                    textureParams.height = shortSide * 9 / 16;
                }
                llLessonOther.setVisibility(View.VISIBLE);
                statusBar.setVisibility(View.VISIBLE);
            }
            textureParams.gravity = Gravity.CENTER;
            textureClassDetail.setLayoutParams(textureParams);
        }

        @Override
        public void onControlsVisibilityChanged(boolean fullScreen, boolean showing) {
            if (showing) {
                if (fullScreen) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 19) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

        @Override
        public void onBackPressed(boolean fullScreen) {
            LessonDetailActivity.this.onBackPressed();
        }

        @Override
        public void onPlayStarted() {
            // Starts a timing session and queues the first two-minute tick.
            studyStartTime = System.currentTimeMillis();
            timerHandler.sendEmptyMessageDelayed(1, 120000L);
        }

        @Override
        public void onPlayCompleted() {
            // The pending tick is removed before measuring, so the same minutes are not submitted
            // twice.
            timerHandler.removeMessages(1);
            int minutes = calcStudyMinutes();
            // With the session at 0, the onProgressSubmitted triggered by this submit does not
            // schedule another tick.
            studyStartTime = 0;

            playProgress = textureClassDetail.getCurrVideoProgress();
            Log.e("-------", String.valueOf(playProgress));
            presenter.submitLessonRecord(lessonId, userManager.getString("userId", null), userManager.getString("classId", null), minutes, playProgress);
        }
    };

    private int calcStudyMinutes() {
        // Elapsed milliseconds are floored to whole minutes by long division, so Math.round
        // changes nothing. For example, 150000 ms gives 2 and 119000 ms gives 1.
        int minutes = Math.round((System.currentTimeMillis() - studyStartTime) / 1000L / 60L);
        // Moving the start to now makes each submit carry only the minutes since the previous
        // measurement.
        studyStartTime = System.currentTimeMillis();
        // Guards against a negative value if the system clock moves backwards.
        if (minutes < 0) minutes = 0;
        Log.e("-----time", minutes + "");
        return minutes;
    }

    @Override
    protected void onResume() {
        textureClassDetail.resumeInForeground();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pausing clears the pending tick and ends the session without a submit. Only
        // onPlayStarted begins a new one.
        textureClassDetail.pauseInBackground();
        timerHandler.removeMessages(1);
        studyStartTime = 0;
        super.onPause();
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the player is in full screen, back only leaves full screen.
        if (textureClassDetail.isFullScreen()) {
            textureClassDetail.setFullScreen(false);
        } else {
            // The final record is submitted before release, because the player's current position
            // has to be read first.
            if (studyStartTime != 0) {
                timerHandler.removeMessages(1);

                int minutes = calcStudyMinutes();
                studyStartTime = 0;

                playProgress = textureClassDetail.getCurrVideoProgress();
                Log.e("-------", String.valueOf(playProgress));
                presenter.submitLessonRecord(lessonId, userManager.getString("userId", null), userManager.getString("classId", null), minutes, playProgress);
            }
            // The player is released on every exit through this path, whether or not a session was
            // running.
            textureClassDetail.release();
            // contentChanged is set only by onProgressSubmitted.
            if (contentChanged) {
                // setResult must come before super.onBackPressed, which finishes the activity.
                setResult(RESULT_OK);
            }
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        // Drops any queued tick so no submit runs after the activity is destroyed.
        if (timerHandler != null) {
            timerHandler.removeMessages(1);
            studyStartTime = 0;
        }
        super.onDestroy();
    }

    /**
     * Timer handler for message 1. Its body uses the outer activity's fields and presenter, not
     * the activity parameter.
     */
    private class StudyTimerHandler extends WeakHandler<LessonDetailActivity> {
        protected StudyTimerHandler(LessonDetailActivity activity) {
            super(activity);
        }

        @Override
        public void onHandleMessage(Message message, LessonDetailActivity activity) {
            // Only message 1 is handled, and handling it does not queue the next tick;
            // onProgressSubmitted does that.
            if (message.what == 1) {
                //每隔两分钟，累加学习时间，并上传
                int minutes = calcStudyMinutes();

                // Because calcStudyMinutes resets the start, ticks at 2 and 4 minutes each send 2
                // minutes, along with the current position.
                playProgress = textureClassDetail.getCurrVideoProgress();
                Log.e("-------", String.valueOf(playProgress));
                presenter.submitLessonRecord(lessonId, userManager.getString("userId", null), userManager.getString("classId", null), minutes, playProgress);
            }
        }
    }
}
