/*
 * Shows a user's profile page for the id passed in the "userId" intent extra: the header details,
 * that user's circle posts in a paged list, and a follow toggle. PersonalPagePresenter loads the
 * profile, the posts and the follow state, and reports back through the CircleUserCallback
 * methods. The follow bar at the bottom is hidden when the page belongs to the logged-in user.
 * Audio posts play through one shared AudioPlayer, and the audioPlaying, playingPosition and
 * playingIcon fields track which row's icon is animating. If the follow state changed, pressing
 * back returns RESULT_OK to the caller.
 */
package student.peiyoujiao.com.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qualerel.chat.util.ChatDbManager;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.PersonalCircleAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.CircleInfo;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.CircleUserCallback;
import student.peiyoujiao.com.presenter.PersonalPagePresenter;
import student.peiyoujiao.com.utils.AudioPlayer;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.view.VideoPlayerPopup;
import student.peiyoujiao.com.view.WebImagePopup;

public class PersonalPageActivity extends BaseActivity implements CircleUserCallback {

    @BindView(R.id.iv_page_head)
    ImageView ivPageHead;
    @BindView(R.id.tv_page_name)
    TextView tvPageName;
    @BindView(R.id.tv_page_school)
    TextView tvPageSchool;
    @BindView(R.id.tv_page_class)
    TextView tvPageClass;
    @BindView(R.id.rv_page_circle)
    RecyclerView rvPageCircle;
    @BindView(R.id.iv_page_identity)
    ImageView ivPageIdentity;
    @BindView(R.id.tv_page_nodata)
    TextView tvPageNodata;
    @BindView(R.id.tv_follow_status)
    TextView tvFollowStatus;
    @BindView(R.id.ll_page_bottom)
    LinearLayout llPageBottom;

    PersonalCircleAdapter circleAdapter;
    private PersonalPagePresenter presenter;
    private RecyclerLoadMoreHelper loadMoreHelper;
    private List<CircleInfo> circles;
    private WebImagePopup imagePopup;
    /**
     * Value 1 means followed and any other value means not followed; onFollowStatus sets it and
     * onFollowChanged flips it.
     */
    private int followStatus;
    private String userId;
    private UserInfo userInfo;
    private VideoPlayerPopup videoPopup;
    /**
     * Set on any follow change and never reset, so following and then unfollowing still reports
     * RESULT_OK on back.
     */
    private boolean followChanged;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_personal_page);
        userId = getIntent().getStringExtra("userId");
        imHelper = ChatDbManager.getInstance(context);
        // TextUtils.equals treats two nulls as equal. On the user's own page the bottom bar is
        // hidden and the padding removed; otherwise 45dp of bottom padding lets the last post
        // scroll clear of the bar.
        if (TextUtils.equals(userManager.getString("userId", null), userId)) {
            llPageBottom.setVisibility(View.GONE);
            rvPageCircle.setPadding(0, 0, 0, 0);
        } else {
            llPageBottom.setVisibility(View.VISIBLE);
            rvPageCircle.setPadding(0, 0, 0, SystemUtils.dpToPx(context, 45));
        }
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvPageCircle.setLayoutManager(layoutManager);
        circleAdapter = new PersonalCircleAdapter(
                context,
                userManager.getString("userId", null)
        );
        rvPageCircle.setAdapter(circleAdapter);

        presenter = new PersonalPagePresenter(context, this);
        // These three requests are independent, and each callback handles only its own part of the
        // screen, so they can complete in any order.
        presenter.loadUserInfo(userId);
        presenter.loadCircles(userId, true);
        presenter.loadFollowStatus(userManager.getString("userId", null), userId);

        loadMoreHelper = new RecyclerLoadMoreHelper(context);

        imagePopup = new WebImagePopup(context);

        audioPlayer = new AudioPlayer();
        initAdapterListener();
    }

    @OnClick({R.id.iv_page_back, R.id.ll_page_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_page_back:
                onBackPressed();
                break;
            case R.id.ll_page_follow:
                // Sends the follow request; the label, icon and stored follow count change only
                // when onFollowChanged runs.
                presenter.followUser(
                        userManager.getString("userId", null),
                        userId);
                break;
        }
    }

    @Override
    public void onUserLoaded(UserInfo info) {
        userInfo = info;
        // Keeps the head image stored in the chat database for this user in step with the profile
        // just loaded.
        imHelper.updateHeadImg(info.getUserId(), info.getHeadImg());
        imageLoader.loadImage(ivPageHead, info.getHeadImg());
        tvPageName.setText(info.getNickName());
        tvPageSchool.setText(info.getSchoolName());
        // Builds the class line from the grade and class number; for example, grade 3 and class 2
        // give 3年2班.
        tvPageClass.setText(info.getGrade() + "年" + info.getClassNum() + "班");
        // Identity 1 shows the student icon, and any other value shows the teacher icon.
        if (info.getIdentity() == 1) {
            ivPageIdentity.setImageResource(R.drawable.ic_page_stu);
        } else ivPageIdentity.setImageResource(R.drawable.ic_page_teacher);
    }

    AudioPlayer audioPlayer;
    /**
     * Audio playback state: whether a clip is playing, plus the adapter position and icon of the
     * row that is playing it; playingPosition starts at 0.
     */
    private boolean audioPlaying;int playingPosition;private ImageView playingIcon;
    ChatDbManager imHelper;

    @Override
    public void onCirclesLoaded(List<CircleInfo> list, boolean refresh) {
        if (refresh)
            circles = new ArrayList<>();
        circles.addAll(list);

        circleAdapter.addCircles(list, refresh);

        // Load-more is turned on only after a full page of 20 posts, and the listener is set again
        // after every load to request the next page with refresh=false.
        loadMoreHelper.setupLoadMore(rvPageCircle, list.size() == 20, true);
        loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadCircles(userId, false);
            }
        });
        updateEmptyView();
    }

    @Override
    public void onLoadFailed(int loadedPages) {
        // With no page loaded the list is emptied; otherwise it is left as it is.
        if (loadedPages == 0) {
            circleAdapter.setCircles(new ArrayList<CircleInfo>());
        }
        updateEmptyView();
    }

    @Override
    public void onFollowStatus(int status) {
        followStatus = status;
        Drawable drawable;
        if (status == 1) {
            drawable = getResources().getDrawable(R.drawable.ic_followed);
            tvFollowStatus.setText("已关注");
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_follow);
            tvFollowStatus.setText("关注");
        }
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set to
        // the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvFollowStatus.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onFollowChanged() {
        followChanged = true;
        Drawable drawable;
        // The follow count stored in userManager moves by one with each change, with no lower
        // limit: 5 becomes 4 on an unfollow and 6 on a follow.
        int followNum = userManager.getInt("followNum", 0);
        if (followStatus == 1) {
            drawable = getResources().getDrawable(R.drawable.ic_follow);
            tvFollowStatus.setText("关注");
            followStatus = 0;
            followNum--;
        } else {
            followStatus = 1;
            drawable = getResources().getDrawable(R.drawable.ic_followed);
            tvFollowStatus.setText("已关注");
            followNum++;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvFollowStatus.setCompoundDrawables(drawable, null, null, null);
        userManager.putInt("followNum", followNum);
    }

    private void updateEmptyView() {
        // When the adapter has not been created yet, the list counts as non-empty and the no-data
        // text stays hidden.
        if (circleAdapter != null && circleAdapter.getItemCount() == 0) {
            tvPageNodata.setVisibility(View.VISIBLE);
        } else tvPageNodata.setVisibility(View.GONE);
    }

    private void initAdapterListener() {
        circleAdapter.setListener(new PersonalCircleAdapter.OnCircleActionListener() {
            @Override
            public void onVideoClick(View parent, String videoUrl) {
                // Each tap builds a new VideoPlayerPopup for the given URL and shows it at the
                // bottom of the tapped view's window.
                videoPopup = new VideoPlayerPopup(context, videoUrl);
                videoPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onLike(String circleId) {
                presenter.likeCircle(circleId);
            }

            @Override
            public void onImagesClick(String[] images, int position) {
                // Opens the image viewer only when it is not already showing, starting at the
                // tapped image's index.
                if (imagePopup != null && !imagePopup.isShowing()) {
                    imagePopup.showImages(images, position);
                    imagePopup.showAtLocation(
                            (View) findViewById(R.id.activity_personal_page),
                            Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onAudioClick(String audioUrl, final ImageView ivIcon, int position) {
                // When another row starts playing, the previous row's icon is reset and that row
                // is redrawn. For example, if row 2 is playing and row 5 is tapped, row 2 goes
                // back to static and row 5 animates. Tapping the playing row again just restarts
                // it.
                if (position != playingPosition && audioPlaying) {
                    audioPlaying = false;
                    playingIcon.setImageResource(R.drawable.ic_audio);
                    circleAdapter.notifyItemChanged(playingPosition);
                }

                ivIcon.setImageResource(R.drawable.anim_audio);
                // The cast requires that the anim_audio drawable is an AnimationDrawable.
                final AnimationDrawable animation = (AnimationDrawable) ivIcon.getDrawable();
                animation.start();
                // When the clip ends, the completion callback stops the animation and restores the
                // static icon on the same row.
                audioPlayer.play(audioUrl, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        audioPlaying = false;
                        animation.stop();
                        ivIcon.setImageResource(R.drawable.ic_audio);
                    }
                });

                audioPlaying = true;
                playingPosition = position;
                playingIcon = ivIcon;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // setResult has to come before super.onBackPressed, which finishes the activity; a result
        // set after finishing would not reach the caller.
        if (followChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
