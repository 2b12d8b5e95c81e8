/*
 * Shows one circle post in detail, with its author, text, like count and an optional image, image
 * grid, audio clip or video, plus a refreshable, paged list of its comments. The post arrives as
 * the "circleInfo" extra, and bindCircleInfo fills the header from it. CircleCommentPresenter
 * loads, posts, likes and deletes comments and reports back through the CircleCommentCallback
 * methods here. Those methods keep the comments list, the adapter and commentCount in step. After
 * a post or a delete, they send the new count and the caller's list position over RxBus under
 * CirclePresenter's class name. initData depends on circleInfo, which initView sets.
 */
package student.peiyoujiao.com.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.CommentAdapter;
import student.peiyoujiao.com.adapter.ImageGridAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.CircleCommentInfo;
import student.peiyoujiao.com.bean.CircleInfo;
import student.peiyoujiao.com.callback.CircleCommentCallback;
import student.peiyoujiao.com.dialog.DefaultDialog;
import student.peiyoujiao.com.dialog.SendCommentDialogFragment;
import student.peiyoujiao.com.presenter.CircleCommentPresenter;
import student.peiyoujiao.com.presenter.CirclePresenter;
import student.peiyoujiao.com.utils.AudioPlayer;
import student.peiyoujiao.com.utils.CodeDataPair;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.utils.RxBus;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.LoadHeaderView;
import student.peiyoujiao.com.view.ScrollFooterView;
import student.peiyoujiao.com.view.TitleBar;
import student.peiyoujiao.com.view.VideoPlayerPopup;
import student.peiyoujiao.com.view.WebImagePopup;

public class CircleDetailActivity extends BaseActivity
        implements CircleCommentCallback {

    @BindView(R.id.tb_circle_detail)
    TitleBar tbCircleDetail;
    @BindView(R.id.iv_circle_header)
    ImageView ivCircleHeader;
    @BindView(R.id.tv_circle_name)
    TextView tvCircleName;
    @BindView(R.id.tv_circle_time)
    TextView tvCircleTime;
    @BindView(R.id.tv_circle_zan)
    TextView tvCircleZan;
    @BindView(R.id.tv_circle_desc)
    TextView tvCircleDesc;
    @BindView(R.id.rv_circle_grid)
    RecyclerView rvCircleGrid;
    @BindView(R.id.iv_circle_img)
    ImageView ivCircleImg;
    @BindView(R.id.iv_audio_anim)
    ImageView ivAudioAnim;
    @BindView(R.id.rl_audio_img)
    RelativeLayout rlAudioImg;
    @BindView(R.id.tv_audio_time)
    TextView tvAudioTime;
    @BindView(R.id.ll_audio_layout)
    LinearLayout llAudioLayout;
    @BindView(R.id.iv_video_img)
    ImageView ivVideoImg;
    @BindView(R.id.rl_media_video)
    RelativeLayout rlMediaVideo;
    @BindView(R.id.rl_circle_media)
    RelativeLayout rlCircleMedia;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.sv_circle)
    SpringView svCircle;

    /**
     * The post being shown; a like on this screen also raises its zan number in place.
     */
    private CircleInfo circleInfo;
    /**
     * Starts from the post's reply number, goes up on each posted comment and down on each delete,
     * and is clamped at zero.
     */
    private int commentCount;
    private CommentAdapter commentAdapter;
    private CircleCommentPresenter presenter;
    private SendCommentDialogFragment commentDialog;
    /**
     * Built in initData, used by bindCircleInfo to measure the clip length and by the audio click
     * to play it, and released in onPause while it is playing.
     */
    AudioPlayer audioPlayer;
    private RecyclerLoadMoreHelper loadMoreHelper;
    /**
     * Local copy of every loaded comment in display order. A first-page load starts it afresh and
     * later pages append to it; onCommentDeleted indexes into it.
     */
    private List<CircleCommentInfo> comments;
    /**
     * A new popup is made on each video tap; the last one is kept so onPause and onBackPressed can
     * reach it.
     */
    private VideoPlayerPopup videoPopup;
    /**
     * The circle's index in the opening list, taken from the "pos" extra with a default of 0 and
     * echoed back in refresh events.
     */
    private int position;
    private WebImagePopup imagePopup;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_circle_detail);
        tbCircleDetail.setOnTitleBarListener(this);
        // The launching intent must carry extras with a "circleInfo" entry, because later steps
        // dereference circleInfo without a null check.
        circleInfo = (CircleInfo) getIntent().getExtras().get("circleInfo");
        position = getIntent().getIntExtra("pos", 0);
    }

    @Override
    protected void initData() {
        // imagePopup and audioPlayer are created before bindCircleInfo, because its audio branch
        // measures the clip with audioPlayer and its grid click listener opens imagePopup.
        imagePopup = new WebImagePopup(context);
        audioPlayer = new AudioPlayer();
        bindCircleInfo();
        // This creates commentAdapter, so it has to run before setListener is called on it below.
        initCommentList();

        presenter = new CircleCommentPresenter(context, this);
        // true asks for the first page, so onCommentsLoaded replaces the list instead of
        // appending.
        presenter.loadComments(circleInfo.getCircleId(), true);

        // The helper is attached to the comment list only after a full page arrives in
        // onCommentsLoaded.
        loadMoreHelper = new RecyclerLoadMoreHelper(context);

        commentAdapter.setListener(new CommentAdapter.CommentListener() {
            @Override
            public void onCommentZanClick(String commentId) {
                presenter.likeComment(commentId);
            }

            @Override
            public void onCommentDeleteClick(final String commentId, final int position) {
                final DefaultDialog dialog = new DefaultDialog(context);
                dialog.showDefault("确定删除该条评论吗？",
                        new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        presenter.deleteComment(commentId, userManager.getString(
                                "userId", null), position);
                    }
                });
            }
        });
    }

    @OnClick({R.id.iv_circle_header, R.id.tv_circle_zan, R.id.iv_circle_img,
             R.id.rl_media_video, R.id.ll_circle_comment, R.id.ll_audio_layout
            })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_circle_header:
                IntentLauncher.startPersonalPage(context, circleInfo.getUserId());
                break;
            case R.id.tv_circle_zan:
                // Optimistic like: a zan number of "12" is shown as 13 at once, before the server
                // answers. The number must be a decimal string, or valueOf throws
                // NumberFormatException. Disabling the view blocks a second like from this screen.
                int zanCount = Integer.valueOf(circleInfo.getZanNum()) + 1;
                tvCircleZan.setText(zanCount + "赞");
                tvCircleZan.setEnabled(false);
                circleInfo.setZanNum(String.valueOf(zanCount));
                presenter.likeCircle(circleInfo.getCircleId());
                break;
            case R.id.iv_circle_img:
                // The isShowing check stops a double tap from opening a second popup. A
                // single-image post passes its whole value as one URL.
                if (imagePopup != null && !imagePopup.isShowing()) {
                    imagePopup.showImage(circleInfo.getValue(), true);
                    imagePopup.showAtLocation((View) findViewById(R.id.activity_circle_detail),
                            Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.ll_audio_layout:
                // The animated drawable is set first, because getDrawable returns an
                // AnimationDrawable only after this call. The completion listener stops it and
                // puts the static icon back.
                ivAudioAnim.setImageResource(R.drawable.anim_audio);
                final AnimationDrawable animation = (AnimationDrawable) ivAudioAnim.getDrawable();
                animation.start();
                audioPlayer.play(circleInfo.getValue(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        animation.stop();
                        ivAudioAnim.setImageResource(R.drawable.ic_audio);
                    }
                });
                break;
            case R.id.rl_media_video:
                videoPopup = new VideoPlayerPopup(context, circleInfo.getValue());
                videoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_circle_comment:
                // The dialog is reused across taps. If it is already visible the method returns,
                // so it is not shown twice under the tag "comment".
                if (commentDialog == null) {
                    commentDialog = new SendCommentDialogFragment();
                }
                if (commentDialog.getDialog() != null  && commentDialog.getDialog().isShowing()){
                    return;
                }
                commentDialog.show(getSupportFragmentManager(), "comment");
                // The listener is set again on each show. The result of publishComment arrives in
                // onCommentPosted.
                commentDialog.setListener(new SendCommentDialogFragment.OnCommentSendListener() {
                    @Override
                    public void onCommentSend(String content) {
                        presenter.publishComment(circleInfo.getCircleId(), userManager.getString(
                                "userId", null), content);
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void onCommentsLoaded(List<CircleCommentInfo> comments, boolean first) {
        // A first-page load starts a new list, so a pull-to-refresh does not duplicate comments.
        if (first) {
            this.comments = new ArrayList<>();
        }
        this.comments.addAll(comments);
        svCircle.onFinishFreshAndLoad();
        commentAdapter.addComments(comments, first);
        // Page size is 20. A full page means more may exist, so load-more is set up to ask for the
        // next page. A shorter page, such as 7, is the end, and the plain footer replaces further
        // loading. If the last page holds exactly 20, the next request comes back short and paging
        // stops there.
        if (comments.size() == 20){
            loadMoreHelper.setupLoadMore(rvComment, true, true);
            loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener(){
                @Override
                public void onLoadMore() {
                    presenter.loadComments(circleInfo.getCircleId(), false);
                }
            });
        } else {
            svCircle.setFooter(new ScrollFooterView(context));
        }
        updateEmptyView();
    }

    @Override
    public void onLoadFailed() {
        // Stops the spinner so a failed request does not leave it running. The empty view reflects
        // whatever the adapter still holds.
        svCircle.onFinishFreshAndLoad();
        svCircle.setFooter(new ScrollFooterView(context));
        updateEmptyView();
    }

    @Override
    public void onCommentPosted() {
        ToastUtils.showShortToast(context,"发布成功");
        // The count is raised locally instead of being read again. The first page is then reloaded
        // so the new comment appears.
        commentCount++;
        tvCommentNum.setText(commentCount + "个评论");
        presenter.loadComments(circleInfo.getCircleId(), true);

        Bundle bundle = new Bundle();
        bundle.putInt("commentNum", commentCount);
        bundle.putInt("pos", position);
        RxBus.getInstance().post(CirclePresenter.class.getName(),
                new CodeDataPair(CirclePresenter.refreshEvent, bundle));
    }

    @Override
    public void onCommentDeleted(int position) {
        // The index must fall inside the local list. Otherwise nothing changes, not even the
        // count. The adapter gets a copy, so later edits to comments do not share the same list.
        if (comments != null && comments.size() > position) {
            CircleCommentInfo info = comments.get(position);
            comments.remove(info);
            commentAdapter.setComments(new ArrayList<>(comments));
            updateEmptyView();
            commentCount--;
            if (commentCount < 0) {
                commentCount = 0;
            }
            tvCommentNum.setText(commentCount + "个评论");

            // "pos" is the circle's position in the list that opened this screen
            Bundle bundle = new Bundle();
            bundle.putInt("commentNum", commentCount);
            bundle.putInt("pos", this.position);
            RxBus.getInstance().post(CirclePresenter.class.getName(),
                    new CodeDataPair(CirclePresenter.refreshEvent, bundle));
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    private void updateEmptyView() {
        // This checks the adapter's count, not comments, so it also covers a failed first load,
        // when comments is still null.
        if (commentAdapter.getItemCount() == 0) {
            tvNodata.setVisibility(View.VISIBLE);
        } else {
            tvNodata.setVisibility(View.GONE);
        }
    }

    private void bindCircleInfo() {
        imageLoader.loadImage(ivCircleHeader, circleInfo.getHeadImg());
        tvCircleName.setText(circleInfo.getNickName());
        tvCircleTime.setText(DateUtils.formatDateMinute(circleInfo.getTime()));
        if (TextUtils.isEmpty(circleInfo.getDesc())) {
            tvCircleDesc.setVisibility(View.GONE);
        } else {
            tvCircleDesc.setVisibility(View.VISIBLE);
            tvCircleDesc.setText(circleInfo.getDesc());
        }
        // The reply number is parsed as an int, so non-numeric text throws NumberFormatException
        // during initData.
        commentCount = Integer.parseInt(circleInfo.getReplyNum());
        tvCommentNum.setText(commentCount + "个评论");
        tvCircleZan.setText(circleInfo.getZanNum() + "赞");

        // Type codes: "1" hides the media block, "2" shows image(s), "3" shows audio and "4" shows
        // video. Any other value leaves the media views as the layout defines them.
        switch (circleInfo.getType()) {
            case "1":
                rlCircleMedia.setVisibility(View.GONE);
                break;
            case "2":   //图片
                rlCircleMedia.setVisibility(View.VISIBLE);
                rlMediaVideo.setVisibility(View.GONE);
                // Several image URLs are joined by '|'. split takes a regex, so the bar is
                // escaped. For example, "a|b|c|d" gives 4 URLs and a 2-column grid wrapped to its
                // content, while "a|b|c" gives a 3-column grid.
                if (circleInfo.getValue().contains("|")){
                    ivCircleImg.setVisibility(View.GONE);
                    rvCircleGrid.setVisibility(View.VISIBLE);
                    String[] urls  = circleInfo.getValue().split("\\|");
                    if (urls.length == 4) {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                        rvCircleGrid.setLayoutManager(gridLayoutManager);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        rvCircleGrid.setLayoutParams(params);
                    } else {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                        rvCircleGrid.setLayoutManager(gridLayoutManager);
                    }
                    ImageGridAdapter gridAdapter = new ImageGridAdapter(context, urls);
                    rvCircleGrid.setAdapter(gridAdapter);
                    gridAdapter.setListener(new ImageGridAdapter.ImageClickListener() {
                        @Override
                        public void onImageClick(String[] urls, int pos) {
                            if (imagePopup != null && !imagePopup.isShowing()) {
                                imagePopup.showImages(urls, pos);
                                imagePopup.showAtLocation((View) findViewById(R.id.activity_circle_detail),
                                        Gravity.BOTTOM, 0, 0);
                            }
                        }
                    });
                } else {
                    ivCircleImg.setVisibility(View.VISIBLE);
                    rvCircleGrid.setVisibility(View.GONE);
                    imageLoader.loadImage(circleInfo.getValue(), ivCircleImg);
                }
                break;
            case "3":   //音频
                if (audioPlayer == null) {
                    audioPlayer = new AudioPlayer();
                }
                rlCircleMedia.setVisibility(View.VISIBLE);
                llAudioLayout.setVisibility(View.VISIBLE);
                ivCircleImg.setVisibility(View.GONE);
                rvCircleGrid.setVisibility(View.GONE);
                rlMediaVideo.setVisibility(View.GONE);
                ivAudioAnim.setImageResource(R.drawable.ic_audio);

                // Milliseconds are rounded to whole seconds, and the bubble width grows with
                // length. 2400 ms rounds to 2 s and stays at 80dp. 5 s gives 80+40=120dp. 10 s
                // gives 160dp. 25 s uses integer division: 160+(25/10)*10=180dp.
                int duration = Math.round(audioPlayer.loadDuration(circleInfo.getValue()) / 1000f);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlAudioImg.getLayoutParams();
                int defaultWidth = SystemUtils.dpToPx(context, 80);
                if (duration <= 2) {
                    layoutParams.width = defaultWidth;
                } else if (duration <= 10) {
                    layoutParams.width = SystemUtils.dpToPx(context, 80 + duration * 8);
                } else {
                    layoutParams.width = SystemUtils.dpToPx(context, 160 + (duration / 10) * 10);
                }
                rlAudioImg.setLayoutParams(layoutParams);
                // Shows the rounded seconds followed by a double-prime mark.
                tvAudioTime.setText(String.valueOf(duration) + "＂");
                break;
            case "4":   //视频
                rlCircleMedia.setVisibility(View.VISIBLE);
                rlMediaVideo.setVisibility(View.VISIBLE);
                ivCircleImg.setVisibility(View.GONE);
                rvCircleGrid.setVisibility(View.GONE);
                imageLoader.loadImage(circleInfo.getVideoImg(), ivVideoImg);
                break;
            default:
                break;
        }
    }

    private void initCommentList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);
        rvComment.setLayoutManager(linearLayoutManager);
        commentAdapter = new CommentAdapter(context, userManager.getString(
                "userId", null));
        rvComment.setAdapter(commentAdapter);
        // With nested scrolling off, the comment list moves with the post header inside the
        // SpringView instead of scrolling on its own.
        rvComment.setNestedScrollingEnabled(false);

        svCircle.setHeader(new LoadHeaderView(context));
        // Pull-down reloads the first page. onLoadmore is left empty because paging comes from
        // loadMoreHelper.
        svCircle.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadComments(circleInfo.getCircleId(), true);
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video is only paused, so it can resume. Audio is released, and only when it is playing.
        if (videoPopup != null) {
            videoPopup.pausePlayer();
        }

        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the top popup first, the video and then the image, and leaves the screen
        // only when neither is showing.
        if (videoPopup != null && videoPopup.isShowing()) {
            videoPopup.dismiss();
        } else if (imagePopup != null && imagePopup.isShowing()) {
            imagePopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
