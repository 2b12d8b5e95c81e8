/*
 * Shows one lesson's homework: a WebView renders the task content returned by the presenter, and a
 * pull-to-refresh list shows submitted works loaded page by page. The lesson id from the intent
 * and the class and user ids read from userManager go into every loadWorks call. Results return
 * through the WorkCallback methods, which keep workList, the adapter, the ivHomework view and the
 * empty text in step. Each cached pending send is handed to SendWorkService at start and again on
 * every pull refresh, and row clicks from the adapter drive video, audio and image playback.
 */
package student.peiyoujiao.com.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.HomeworkAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.WorkInfo;
import student.peiyoujiao.com.callback.WorkCallback;
import student.peiyoujiao.com.dao.SendWorkInfo;
import student.peiyoujiao.com.dialog.DefaultDialog;
import student.peiyoujiao.com.presenter.WorkPresenter;
import student.peiyoujiao.com.service.SendWorkService;
import student.peiyoujiao.com.utils.AudioPlayer;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.LoadHeaderView;
import student.peiyoujiao.com.view.ScrollFooterView;
import student.peiyoujiao.com.view.SendOptionsPopup;
import student.peiyoujiao.com.view.TitleBar;
import student.peiyoujiao.com.view.VideoPlayerPopup;
import student.peiyoujiao.com.view.WebImagePopup;

/**
 * 作业展示界面————WebView加载作业图
 */
public class HomeworkActivity extends BaseActivity implements WorkCallback {

    @BindView(R.id.rv_homework)
    RecyclerView rvHomework;
    @BindView(R.id.sv_homework)
    SpringView svHomework;
    @BindView(R.id.tb_homework)
    TitleBar tbHomework;
    @BindView(R.id.iv_homework)
    ImageView ivHomework;
    @BindView(R.id.wv_homework)
    WebView wvHomework;
    @BindView(R.id.tv_work_nodata)
    TextView tvWorkNodata;
    /**
     * Taken from the "lessonId" intent extra and passed to every presenter load and to the
     * send-options popup.
     */
    private String lessonId;
    private WorkPresenter workPresenter;
    private HomeworkAdapter workAdapter;
    /**
     * The activity's own copy of the loaded works: it is replaced on a refresh and appended to for
     * later pages, and onWorkDeleted searches it by id and then hands it back to the adapter.
     */
    private List<WorkInfo> workList;
    private RecyclerLoadMoreHelper loadMoreHelper;
    private WebImagePopup imagePopup;
    private VideoPlayerPopup videoPopup;
    private SendOptionsPopup optionsPopup;
    /**
     * Audio state shared by onAudioClick and its completion listener: the icon view and adapter
     * position of the row last started, and whether its audio is still running. playingImage is
     * only read while isPlaying is true, and both are set together at the end of onAudioClick.
     */
    private ImageView playingImage;
    int playingPosition;
    private AudioPlayer audioPlayer;
    private boolean isPlaying;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_homework);
        // Title-bar callbacks come back to this activity; onBackClick routes the back button
        // through onBackPressed.
        tbHomework.setOnTitleBarListener(this);

        lessonId = getIntent().getStringExtra("lessonId");
        // Starts empty so a first page that is not a refresh can still be appended.
        workList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        initWebView();
        // initRecyclerView creates workAdapter, so it has to run before setAdapterListener and
        // before any presenter callback touches the adapter.
        initRecyclerView();
        imagePopup = new WebImagePopup(context);
        audioPlayer = new AudioPlayer();
        loadMoreHelper = new RecyclerLoadMoreHelper(context);
        workPresenter = new WorkPresenter(context, this);
        //获取作业任务图片
        workPresenter.loadHomeworkTask(lessonId);
        // true marks a refresh, so onWorksLoaded replaces workList instead of appending to it.
        workPresenter.loadWorks(lessonId, userManager.getString("classId", null), userManager.getString("userId", null), true);

        setAdapterListener();

        //启动发送队列
        List<SendWorkInfo> cacheList = appCache.loadAllWorkInfo();
        // Each cached pending send starts its own service request under the "sendInfo" extra; a
        // null or empty cache starts nothing.
        if (cacheList != null && cacheList.size() > 0) {
            for (SendWorkInfo sendInfo : cacheList) {
                Intent intent = new Intent(HomeworkActivity.this, SendWorkService.class);
                intent.putExtra("sendInfo", sendInfo);
                startService(intent);
            }
        }
    }

    @OnClick(R.id.iv_homework)
    public void onViewClicked(View view) {
        // The popup is created once and reused, and a click while it is already showing does
        // nothing.
        if (optionsPopup == null) {
            optionsPopup = new SendOptionsPopup(context, lessonId);
        }
        if (!optionsPopup.isShowing()) {
            optionsPopup.showAtLocation((View) findViewById(R.id.activity_homework), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onWorksLoaded(List<WorkInfo> workInfos, boolean isRefresh) {
        // Stops the pull-to-refresh and load-more indicators first, whatever the page holds.
        svHomework.onFinishFreshAndLoad();
        if (isRefresh) {
            workList = new ArrayList<>();
        }
        workList.addAll(workInfos);
        workAdapter.addWorks(workInfos, isRefresh);
        // Judged on this page alone: a page with items hides ivHomework, while an empty page,
        // including an empty later page, shows it again.
        if (workInfos.size() != 0) {
            ivHomework.setVisibility(View.GONE);
        } else {
            ivHomework.setVisibility(View.VISIBLE);
        }
        // Exactly 20 items counts as a full page. For example, a page of 20 arms the helper, so
        // reaching the end of the list calls loadWorks with false and appends the next page. A
        // page of 7 instead puts a fresh ScrollFooterView on the SpringView.
        if (workInfos.size() == 20) {
            loadMoreHelper.setupLoadMore(rvHomework, workInfos.size() == 20, true);
            loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    workPresenter.loadWorks(lessonId, userManager.getString("classId", null), userManager.getString("userId", null), false);
                }
            });
        } else {
            svHomework.setFooter(new ScrollFooterView(context));
        }
        //更新空视图
        updateEmptyView();
    }

    @Override
    public void onLoadFailed() {
        // On failure the list is left as it was; only the indicators and footer are reset and the
        // empty text is worked out again from what the adapter already holds.
        svHomework.onFinishFreshAndLoad();
        svHomework.setFooter(new ScrollFooterView(context));
        //更新空视图
        updateEmptyView();
    }

    @Override
    public void onWorkDeleted(String workId) {
        ToastUtils.showShortToast(context, "删除成功");
        // A null or empty list skips the adapter update but still refreshes the empty text.
        if (workList != null && workList.size() > 0) {
            for (WorkInfo workInfo : workList) {
                if (TextUtils.equals(workId, workInfo.getWorkId())) {
                    workList.remove(workInfo);
                    // Leaving the loop right after remove is required: going on with the for-each
                    // over the changed ArrayList would throw ConcurrentModificationException. When
                    // no id matches, the list is unchanged but is still handed back to the
                    // adapter.
                    break;
                }
            }
            workAdapter.setWorks(workList);
            ivHomework.setVisibility(View.VISIBLE);
        }
        //更新空视图
        updateEmptyView();
    }

    @Override
    public void onTaskLoaded(String imagePath) {
        // The string is rendered as an HTML document in UTF-8 rather than opened as an address.
        wvHomework.loadDataWithBaseURL(null, imagePath, "text/html", "UTF-8", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1005 with RESULT_OK triggers a full reload of the works; other codes
        // and cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    ivHomework.setVisibility(View.GONE);
                    workPresenter.loadWorks(lessonId, userManager.getString("classId", null),
                            userManager.getString("userId", null), true);
                    break;
                default:
                    break;
            }
        }
    }

    private void setAdapterListener() {
        // Each video click builds a new VideoPlayerPopup, audio goes through the one shared
        // AudioPlayer, images open in the single imagePopup, and delete asks for confirmation
        // first.
        workAdapter.setListener(new HomeworkAdapter.HomeworkListener() {
            @Override
            public void onVideoClick(View view, String videoUrl) {
                videoPopup = new VideoPlayerPopup(context, videoUrl);
                videoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onAudioClick(String url, final ImageView view, int position) {
                // When a different row is still playing, its icon is reset and that row is rebound
                // so it stops showing the animation. A click on the same position skips this and
                // restarts the animation on its view.
                if (position != playingPosition && isPlaying) {
                    isPlaying = false;
                    playingImage.setImageResource(R.drawable.ic_audio);
                    workAdapter.notifyItemChanged(playingPosition);
                }
                //播放音频录音
                view.setImageResource(R.drawable.anim_audio);
                // The cast throws ClassCastException unless anim_audio is an animation-list
                // drawable.
                final AnimationDrawable frameAnimation = (AnimationDrawable) view.getDrawable();
                frameAnimation.start();
                // The completion listener resets the view and animation captured for this click,
                // not playingImage, and clears the shared isPlaying flag.
                audioPlayer.play(url, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlaying = false;
                        frameAnimation.stop();
                        view.setImageResource(R.drawable.ic_audio);
                    }
                });
                // Recorded after play is requested, so the next click on another row knows which
                // icon and position to reset.
                isPlaying = true;
                playingPosition = position;
                playingImage = view;
            }

            @Override
            public void onImagesClick(String[] images, int position) {
                // A tap while the viewer is already open is ignored; the image array and starting
                // index are passed in before the popup is shown.
                if (imagePopup != null && !imagePopup.isShowing()) {
                    imagePopup.showImages(images, position);
                    imagePopup.showAtLocation((View) findViewById(R.id.activity_homework), Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onWorkDelete(final String workId) {
                final DefaultDialog dialog = new DefaultDialog(context);
                dialog.showDefault("确定删除该条作业吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Deletion is sent only after confirmation; the result comes back through
                        // onWorkDeleted.
                        workPresenter.deleteWork(workId, userManager.getString("userId", null));
                    }
                });
            }
        });
    }

    /**
     * 列表无内容时，显示空布局
     */
    private void updateEmptyView() {
        // The adapter's count decides this, not workList, and a null adapter also counts as empty.
        if (workAdapter != null && workAdapter.getItemCount() > 0) {
            tvWorkNodata.setVisibility(View.GONE);
        } else {
            tvWorkNodata.setVisibility(View.VISIBLE);
        }
    }

    private void initWebView() {
        // A WebViewClient keeps page navigation inside this WebView, and JavaScript is enabled for
        // the task content.
        wvHomework.setWebViewClient(new WebViewClient());
        wvHomework.setWebChromeClient(new WebChromeClient());
        wvHomework.getSettings().setJavaScriptEnabled(true);
    }

    private void initRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvHomework.setLayoutManager(layoutManager);
        workAdapter = new HomeworkAdapter(context, userManager.getString("userId", null));
        rvHomework.setAdapter(workAdapter);
        // With nested scrolling off, the RecyclerView does not dispatch nested scroll events to
        // its parents.
        rvHomework.setNestedScrollingEnabled(false);
        svHomework.setHeader(new LoadHeaderView(context));
        // A pull refresh repeats the startup work: it re-queues every cached send, reloads the
        // task and reloads page one of the works. Load-more is handled by RecyclerLoadMoreHelper,
        // so onLoadmore stays empty.
        svHomework.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                List<SendWorkInfo> cacheList = appCache.loadAllWorkInfo();
                if (cacheList != null && cacheList.size() > 0) {
                    for (SendWorkInfo sendInfo : cacheList) {
                        Intent intent = new Intent(HomeworkActivity.this, SendWorkService.class);
                        intent.putExtra("sendInfo", sendInfo);
                        startService(intent);
                    }
                }
                //刷新
                workPresenter.loadHomeworkTask(lessonId);
                workPresenter.loadWorks(lessonId, userManager.getString("classId", null),
                        userManager.getString("userId", null), true);
            }

            @Override
            public void onLoadmore() {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video is paused, while audio that is in progress is released rather than paused.
        if (videoPopup != null) {
            videoPopup.pausePlayer();
        }

        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.release();
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back closes the image viewer first, then the video popup, and leaves the activity only
        // when neither is showing.
        if (imagePopup != null && imagePopup.isShowing()) {
            imagePopup.dismiss();
        } else if (videoPopup != null && videoPopup.isShowing()) {
            videoPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
