/*
 * Shows a class live stream with a list of marks, lets the user upload a photo of their work while
 * a live session runs, and lets a teacher apply to start one. initData enters the class through
 * LivePresenter and requests both the live info and the first page of marks, and the presenter
 * answers through the MarkLiveCallback methods here. Each live-info answer schedules message 1 on
 * LiveHandler five seconds later, and that message requests the live info again. Status, viewer
 * counts and playback therefore keep refreshing until back or destroy removes the message and
 * nulls the handler. Camera or gallery results are compressed and uploaded, then submitted against
 * the current liveId.
 */
package student.peiyoujiao.com.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.MarkAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.base.WeakHandler;
import student.peiyoujiao.com.bean.ApplyLiveInfo;
import student.peiyoujiao.com.bean.LiveInfo;
import student.peiyoujiao.com.bean.MarkInfo;
import student.peiyoujiao.com.callback.MarkLiveCallback;
import student.peiyoujiao.com.dialog.ApplyLiveDialog;
import student.peiyoujiao.com.presenter.LivePresenter;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.PhotoUtils;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.CameraPicturePopup;
import student.peiyoujiao.com.view.CustomLiveTextureView;
import student.peiyoujiao.com.view.LoadHeaderView;
import student.peiyoujiao.com.view.ScrollFooterView;

public class LiveDetailActivity extends BaseActivity implements MarkLiveCallback {
  @BindView(R.id.status_bar)
  View statusBar;
  @BindView(R.id.texture_live_detail)
  CustomLiveTextureView textureLive;
  @BindView(R.id.tv_unmark_num)
  TextView tvUnmarkNum;
  @BindView(R.id.tv_online_num)
  TextView tvOnlineNum;
  @BindView(R.id.rv_live_mark)
  RecyclerView rvLiveMark;
  @BindView(R.id.ll_update_text)
  LinearLayout llUpdateText;
  @BindView(R.id.rl_bottom_view)
  RelativeLayout rlBottomView;
  @BindView(R.id.tv_mark_nodata)
  TextView tvMarkNodata;
  @BindView(R.id.sv_live_mark)
  SpringView svLiveMark;
  @BindView(R.id.iv_apply_live)
  ImageView ivApplyLive;
  private MarkAdapter markAdapter;
  private RecyclerLoadMoreHelper loadMoreHelper;
  private LivePresenter presenter;
  /**
   * Screen size is read once in initPlayer; the full-screen code swaps the two values when it lays
   * out the view for landscape.
   */
  private int screenWidth, screenHeight;
  private int videoWidth, videoHeight;
  private LinearLayout.LayoutParams textureLayoutParams;
  /**
   * Set by playVideo and cleared when a live-info answer arrives with an empty url, so the stop in
   * onLiveStatus runs once per started playback.
   */
  private boolean pendingPlay;
  private View decorView;
  private Uri photoUri;
  private CameraPicturePopup photoPopup;
  private LiveInfo liveInfo;
  /**
   * Nulled on back so that late onLiveStatus calls return early and no new poll gets scheduled.
   */
  private LiveHandler handler = new LiveHandler(this);
  private String lessonId;
  private String courseId;
  private ApplyLiveDialog liveDialog;
  /**
   * Taken from each live-info answer or from a successful apply; an empty value blocks photo
   * upload in onViewClicked.
   */
  private String liveId;
  private String lessonName;
  private String courseName;

  private class LiveHandler extends WeakHandler<LiveDetailActivity> {

    protected LiveHandler(LiveDetailActivity reference) {
      super(reference);
    }

    @Override
    public void onHandleMessage(Message msg, LiveDetailActivity reference) {
      // Message 1 is the only one handled; it requests live info with first set to false, so the
      // not-started toast in onLiveStatus can appear only for the initial request.
      switch (msg.what) {
        case 1:
          presenter.loadLiveInfo(false, userManager.getString("classId", null));
          break;
      }
    }
  }

  @Override
  protected void initView() {
    setContentView(R.layout.activity_live_detail);
    courseName = getIntent().getStringExtra("courseName");
    lessonName = getIntent().getStringExtra("lessonName");
    courseId = getIntent().getStringExtra("courseId");
    lessonId = getIntent().getStringExtra("lessonId");
  }

  @Override
  protected void initData() {
    // TextUtils.equals is true when both ids are equal strings and also when both are null, so the
    // apply button shows in both cases.
    boolean isTeacher = TextUtils.equals(userManager.getString("teacherId", null),
      userManager.getString("userId", null));
    ivApplyLive.setVisibility(isTeacher ? View.VISIBLE : View.GONE);//只有老师才能进入申请直播
    presenter = new LivePresenter(context, this, userManager);
    presenter.enterClass();
    presenter.loadLiveInfo(true, userManager.getString("classId", null));
    presenter.loadMarks(userManager.getString("userId", null), true);
    // initMarkList and initPlayer run after the requests are sent; playVideo and the full-screen
    // listener rely on the layout params and screen size that initPlayer fills.
    initMarkList();
    //上拉加载更多
    loadMoreHelper = new RecyclerLoadMoreHelper(context);
    //初始化视频播放
    initPlayer();
  }

  @OnClick({R.id.ll_update_text, R.id.iv_apply_live})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_update_text:
        // Upload needs a liveId, which only a live-info answer or a successful apply provides.
        if (TextUtils.isEmpty(liveId)) {
          ToastUtils.showShortToast(context, "\u76f4\u64ad\u672a\u5f00\u542f\uff0c\u6682\u65f6\u65e0\u6cd5\u4e0a\u4f20\u4e60\u4f5c");
        } else {
          checkPermissionThenPick();//点击上传课业作品
        }
        break;
      case R.id.iv_apply_live:
        // While the status is 1, a new apply is refused; otherwise the apply screen opens with the
        // current course and lesson ids and names.
        if (liveInfo != null && liveInfo.getLiveStatus() == 1) {//直播中
          ToastUtils.showShortToast(context, "\u76f4\u64ad\u5df2\u5f00\u59cb");
        } else {
          IntentLauncher.startApplyLive(context, courseName, lessonName, courseId, lessonId);
        }
        break;
    }
  }

  //直播状态回调
  @Override
  public void onLiveStatus(boolean first, LiveInfo liveInfo) {
    // After back the handler is gone and the screen is leaving, so a late answer is dropped.
    if (handler == null) return;
    // A status of 0 gives a toast only on the first answer; later polls that still report 0 stay
    // silent.
    if (first && liveInfo.getLiveStatus() == 0) {
      ToastUtils.showShortToast(context, "\u76f4\u64ad\u672a\u5f00\u59cb");
    }
    this.liveInfo = liveInfo;
    // Every answer re-arms the poll, so one message 1 follows each answer, and polling stops if
    // answers stop arriving.
    handler.sendEmptyMessageDelayed(1, 5000);//5秒轮询一次
    liveId = liveInfo.getLiveId();
    // The isPlaying check keeps each poll that still reports status 1 from restarting the stream.
    if (liveInfo.getLiveStatus() == 1 && !textureLive.isPlaying()) {//直播中且未播放时播放
      //关闭申请直播后的等待弹窗
      if (liveDialog != null && liveDialog.isDialogShowing()) {
        liveDialog.dismissDialog();
      }
      playVideo(liveInfo.getUrl());
    }
    //更新观看人数
    tvOnlineNum.setText(liveInfo.getOnlineNum() + "\u4eba");
    //更新待点评人数
    tvUnmarkNum.setText(liveInfo.getUnmarkNum() + "\u4eba");
    //直播地址为空且已开始播放时结束播放
    if (TextUtils.isEmpty(liveInfo.getUrl()) && pendingPlay) {
      textureLive.exitFullScreenOrStop();
      pendingPlay = false;
    }
  }

  //加载点评列表
  @Override
  public void onMarksLoaded(List<MarkInfo> markInfos, boolean first) {
    // Ends the pull-to-refresh and load-more animations before the list changes; first is passed
    // on so the adapter can tell an initial page from a later one.
    svLiveMark.onFinishFreshAndLoad();
    markAdapter.addMarks(markInfos, first);
    //上拉加载更多
    loadMoreHelper.setupLoadMore(rvLiveMark, markInfos.size() == 20, true);
    loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        presenter.loadMarks(userManager.getString("userId", null), false);
      }
    });
    if (markInfos.size() != 20) {
      svLiveMark.setFooter(new ScrollFooterView(context));
    }
    updateEmptyView();
  }

  @Override
  public void onMarksLoadFailed() {
    // A failed load also ends the animations and shows the end footer; the empty placeholder then
    // reflects whatever the adapter already holds.
    svLiveMark.onFinishFreshAndLoad();
    svLiveMark.setFooter(new ScrollFooterView(context));
    updateEmptyView();
  }

  //图片上传后刷新点评列表
  @Override
  public void onInteractionSubmitted() {
    ToastUtils.showShortToast(context, "\u56fe\u7247\u4e0a\u4f20\u4e2d\uff0c\u8bf7\u7b49\u5f85\u5ba1\u6838\u2026");
    // Reloads the marks from the first page, with true, once the submission is accepted.
    presenter.loadMarks(userManager.getString("userId", null), true);
  }

  @Override
  public void onImageUploaded(String url) {
    //提交直播作品：url，liveId
    presenter.submitInteraction(url, liveId);
  }

  //申请直播成功后回调
  @Override
  public void onApplyLive(ApplyLiveInfo info) {
    // The waiting dialog stays open until a later poll reports status 1 and onLiveStatus dismisses
    // it.
    liveId = info.getLiveId();
    //弹框等待直播
    liveDialog = new ApplyLiveDialog(context);
    liveDialog.showApply(courseName, lessonName);
  }

  private void updateEmptyView() {
    // A null adapter counts as empty, so the placeholder also shows before initMarkList has run.
    if (markAdapter == null || markAdapter.getItemCount() == 0) {
      tvMarkNodata.setVisibility(View.VISIBLE);
    } else {
      tvMarkNodata.setVisibility(View.GONE);
    }
  }

  /**
   * Starts playing url and, if the player already reports a nonzero video size, fits the view to
   * the screen width at 16:9. For example, a 1080-pixel-wide screen gives 1080 × 9 / 16 = 607
   * pixels high, because integer division drops the half pixel. If either size is 0, the layout
   * params are left unchanged.
   */
  private void playVideo(String url) {
    textureLive.setVideoUrl(url);
    textureLive.prepareAndPlay();
    pendingPlay = true;
    videoWidth = textureLive.getVideoWidth();
    videoHeight = textureLive.getVideoHeight();
    if (videoWidth != 0 && videoHeight != 0) {
      textureLayoutParams.width = screenWidth;
      textureLayoutParams.height = (screenWidth * 9) / 16;//按16:9显示
      textureLayoutParams.gravity = Gravity.CENTER;
      textureLive.setLayoutParams(textureLayoutParams);
    }
  }

  //点评列表
  private void initMarkList() {
    // 给recycler view设置一个adapter。
    final LinearLayoutManager manager = new LinearLayoutManager(context);
    rvLiveMark.setLayoutManager(manager);
    markAdapter = new MarkAdapter(context);
    rvLiveMark.setAdapter(markAdapter);
    // With nested scrolling off, the list does not pass its scroll on to a nested-scrolling
    // parent.
    rvLiveMark.setNestedScrollingEnabled(false);
    //下拉刷新
    svLiveMark.setHeader(new LoadHeaderView(context));
    // Pull-down reloads from the first page; onLoadmore is left empty because paging comes from
    // the RecyclerLoadMoreHelper set up in onMarksLoaded.
    svLiveMark.setListener(new SpringView.OnFreshListener() {
      @Override
      public void onRefresh() {
        presenter.loadMarks(userManager.getString("userId", null), true);
      }

      @Override
      public void onLoadmore() {

      }
    });
  }

  //初始化视频播放控制的回调
  private void initPlayer() {
    decorView = getWindow().getDecorView();
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    // The cast requires the texture view's parent to be a LinearLayout; this same params object is
    // edited and set again by playVideo and the full-screen listener.
    textureLayoutParams = (LinearLayout.LayoutParams) textureLive.getLayoutParams();
    screenWidth = SystemUtils.getScreenWidth(context);
    screenHeight = SystemUtils.getScreenHeight(context);
    textureLive.initGestureDetector(this);
    textureLive.setMediaControllerListener(mediaListener);
  }

  CustomLiveTextureView.MediaControllerListener mediaListener =
    new CustomLiveTextureView.MediaControllerListener() {

      @Override
      public void onFullScreenChanged(boolean full, boolean portraitStop) {
        videoWidth = textureLive.getVideoWidth();
        videoHeight = textureLive.getVideoHeight();
        if (full) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          textureLayoutParams.width = screenHeight;//横屏时的视频width，实际为高度
          textureLayoutParams.height = screenWidth;
          rlBottomView.setVisibility(View.GONE);
          statusBar.setVisibility(View.GONE);
        } else {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          if (videoWidth != 0 && videoHeight != 0) {
            textureLayoutParams.width = screenWidth;
            textureLayoutParams.height = (screenWidth * 9) / 16;//按16:9显示
          }
          rlBottomView.setVisibility(View.VISIBLE);
          statusBar.setVisibility(View.VISIBLE);
          if (portraitStop) {
            textureLive.stopPlayback();//退出全屏后停止播放
          }
        }
        textureLayoutParams.gravity = Gravity.CENTER;
        textureLive.setLayoutParams(textureLayoutParams);
      }

      @Override
      public void onControllerVisibilityChanged(boolean visible, boolean full) {
        // In full screen on API 19 and above, the system UI is hidden and shown along with the
        // controller; outside full screen it is always shown.
        if (full) {
          if (visible) {
            if (Build.VERSION.SDK_INT >= 19) {
              decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
          } else {
            if (Build.VERSION.SDK_INT >= 19) {
              decorView.setSystemUiVisibility(View.INVISIBLE);
            }
          }
        } else {
          decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
      }

      @Override
      public void onBackClicked(boolean inFull) {
        // The player's back button takes the same path as the system back key, so it also leaves
        // full screen first.
        onBackPressed();
      }
    };

  private void checkPermissionThenPick() {
    // Both storage and camera permissions are needed; if either is missing, the request goes out
    // with code 2 and the popup is not shown from here.
    String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
    if (!EasyPermissions.hasPermissions(context, perms)) {
      EasyPermissions.requestPermissions(this, getString(R.string.perm_request_camera_for_head), 2, perms);
    } else {
      showPhotoPopup();
    }
  }

  private void showPhotoPopup() {
    // A new popup is built on each call; it is anchored to the bottom of the root layout and
    // dismissed in onActivityResult.
    photoPopup = new CameraPicturePopup(context);
    if (!photoPopup.isShowing()) {
      photoPopup.showAtLocation((View) findViewById(R.id.activity_live_detail),
        Gravity.BOTTOM, 0, 0);
      photoPopup.setOnCameraPictureListener(new CameraPicturePopup.OnCameraPictureListener() {
        @Override
        public void onCameraClick() {
          // The capture Uri is kept because the camera branch of onActivityResult reads the photo
          // from photoUri rather than from the result intent.
          photoUri = PhotoUtils.capturePhoto(LiveDetailActivity.this);
        }

        @Override
        public void onPictureClick() {
          PhotoUtils.pickImage(LiveDetailActivity.this);
        }
      });
    }
  }

  //处理拍照、图库选择的结果
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results do nothing, and the popup stays open.
    if (resultCode == RESULT_OK) {
      // 102 is the camera capture, 103 the gallery pick, and 1006 the apply-live screen returning
      // a lesson.
      if (requestCode == PhotoUtils.REQUEST_CAPTURE) {
        //拍照
        String cachePath = PhotoUtils.resolveCachePath(context, photoUri);
        // Both photo branches compress the image to a new path before handing that path to the
        // presenter for upload.
        String path = imageLoader.compressImage(context, cachePath);
        presenter.uploadFile(path);
      } else if (requestCode == PhotoUtils.REQUEST_PICK) {
        //图库
        String originPath = PhotoUtils.getPathFromUri(context, data.getData());
        String path = imageLoader.compressImage(context, originPath);
        presenter.uploadFile(path);
      } else if (requestCode == 1006) {
        //申请直播
        lessonId = data.getStringExtra("lessonId");
        // lessonName is updated as well, so the waiting dialog in onApplyLive shows the chosen
        // lesson, while courseId stays as it came from the launching intent.
        lessonName = data.getStringExtra("lessonName");
        // The returned lesson replaces the one from the launching intent.
        presenter.applyLive(courseId, lessonId);
      }
      // Dismissed after any successful result, including an apply result where the popup may never
      // have been created, hence the null check.
      if (photoPopup != null) {
        photoPopup.dismiss();
      }
    }
  }

  @Override
  protected void onResume() {
    // The player is resumed, and in onPause paused, before the base lifecycle call runs.
    textureLive.resumeInForeground();
    super.onResume();
  }

  @Override
  protected void onPause() {
    textureLive.pauseInBackground();
    super.onPause();
  }

  @Override
  public void onBackPressed() {
    // In full screen, back only leaves full screen; otherwise it cancels polling, nulls the
    // handler, releases the player and then finishes through the base class.
    if (textureLive.isFullScreen()) {
      textureLive.setFullScreen(false, false);
    } else {
      handler.removeMessages(1);
      handler = null;
      textureLive.release();
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    // exitClass pairs with enterClass from initData; the handler check covers the case where back
    // has already cleared it.
    presenter.exitClass();
    if (handler != null) {
      handler.removeMessages(1);
      handler = null;
    }
    super.onDestroy();
  }
}
