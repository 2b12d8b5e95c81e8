/*
 * Shows one paged feed of circle posts, either the class circle (by classId) or the school feed
 * (by schoolId), chosen by a boolean argument. The presenter answers through CircleListCallback,
 * and pages of 20 items turn on load-more. Each reply keeps the local circleList and the adapter
 * in step, and the no-data label follows the adapter's item count. Adapter row clicks play audio
 * with one animated icon at a time, open image or video popups, like posts, or delete after
 * confirmation. dismissPopup and onPause let the host close popups and stop playback.
 */
package student.peiyoujiao.com.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.CircleAdapter;
import student.peiyoujiao.com.base.BaseFragment;
import student.peiyoujiao.com.bean.CircleInfo;
import student.peiyoujiao.com.callback.CircleListCallback;
import student.peiyoujiao.com.dialog.DefaultDialog;
import student.peiyoujiao.com.presenter.CirclePresenter;
import student.peiyoujiao.com.utils.AudioPlayer;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.LoadHeaderView;
import student.peiyoujiao.com.view.ScrollFooterView;
import student.peiyoujiao.com.view.VideoPlayerPopup;
import student.peiyoujiao.com.view.WebImagePopup;

public class ChildCircleFragment extends BaseFragment implements CircleListCallback {
    private CirclePresenter presenter;
    private boolean isCircle;

    @BindView(R.id.rv_circle)
    RecyclerView rvCircle;
    @BindView(R.id.sv_circle)
    SpringView svCircle;
    @BindView(R.id.tv_circle_nodata)
    TextView tvCircleNodata;

    private CircleAdapter circleAdapter;
    private RecyclerLoadMoreHelper loadMoreHelper;
    private List<CircleInfo> circleList;
    private VideoPlayerPopup videoPopup;
    private WebImagePopup imagePopup;
    AudioPlayer audioPlayer;
    /**
     * Tracks the row whose audio icon is animating; isPlaying and playingIcon are always set
     * together with it in onAudioClick.
     */
    int playingPosition;
    private boolean isPlaying;
    private ImageView playingIcon;

    /**
     * The flag is kept in the arguments bundle, so initView reads it from there instead of from a
     * constructor.
     */
    public static ChildCircleFragment newInstance(boolean isCircle) {
        ChildCircleFragment fragment = new ChildCircleFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCircle", isCircle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_child_circle;
    }

    @Override
    protected void initView() {
        isCircle = getArguments().getBoolean("isCircle");
        presenter = new CirclePresenter(context, this);
        // onCirclesLoaded uses circleAdapter and loadMoreHelper, which initRecyclerView creates.
        // The result must therefore not be delivered before initRecyclerView returns.
        loadCircles(true);
        initRecyclerView();
        imagePopup = new WebImagePopup(context);
        audioPlayer = new AudioPlayer();
        initAdapterListeners();
    }

    public void loadCircles(boolean clean) {
        if (isCircle) {
            presenter.loadClassCircles(userManager.getString("classId", null), clean);
        } else {
            presenter.loadCircles(userManager.getString("schoolId", null), clean);
        }
    }

    @Override
    public void onCirclesLoaded(List<CircleInfo> list, boolean clean) {
        // A clean load starts a fresh list. An appending load (clean false) needs circleList to
        // exist already from an earlier clean load.
        if (clean) {
            circleList = new ArrayList<>();
        }
        circleList.addAll(list);
        svCircle.onFinishFreshAndLoad();
        circleAdapter.addCircles(list, clean);
        // A full page of 20 means more may follow, so scrolling to the end requests the next page
        // with clean false. A shorter page, for example 7 items, ends the feed and puts the end
        // footer in place.
        if (list.size() == 20) {
            loadMoreHelper.setupLoadMore(rvCircle, true, true);
            loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadCircles(false);
                }
            });
        } else {
            svCircle.setFooter(new ScrollFooterView(context));
        }
        updateEmptyView();
    }

    @Override
    public void onLoadFailed(int count) {
        // When the failed request had no items (count 0) the adapter is emptied. Otherwise the
        // rows already shown stay.
        if (count == 0)
            circleAdapter.setCircles(new ArrayList<CircleInfo>());
        svCircle.onFinishFreshAndLoad();
        svCircle.setFooter(new ScrollFooterView(context));
        updateEmptyView();
    }

    @Override
    public void onCircleDeleted(String circleId, int position) {
        ToastUtils.showShortToast(context, "删除成功");
        // Positions outside the local list are ignored, so a stale position cannot remove the wrong row
        // or throw.
        if (circleList != null && circleList.size() > position) {
            // The item is looked up by position and removed by object. The adapter then receives a
            // new copy, so the local list and the adapter's list stay separate objects.
            CircleInfo circleInfo = circleList.get(position);
            circleList.remove(circleInfo);
            circleAdapter.setCircles(new ArrayList<>(circleList));
            updateEmptyView();
        }
    }

    @Override
    public void onReplyCountChanged(int commentNum, int position) {
        // Same bounds rule as above. The local item and the adapter row receive the same value.
        // Only the showing tab opened the detail, so only its row changes.
        if (getUserVisibleHint() && circleList != null && circleList.size() > position) {
            circleList.get(position).setReplyNum(String.valueOf(commentNum));
            circleAdapter.updateReplyNum(String.valueOf(commentNum), position);
        }
    }

    /**
     * Called after every change to the adapter's contents. The label shows only when the adapter
     * exists and has no rows.
     */
    private void updateEmptyView() {
        if (circleAdapter != null && circleAdapter.getItemCount() == 0) {
            tvCircleNodata.setVisibility(View.VISIBLE);
        } else {
            tvCircleNodata.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvCircle.setLayoutManager(linearLayoutManager);
        circleAdapter = new CircleAdapter(context, userManager.getString("userId", null));
        rvCircle.setAdapter(circleAdapter);

        // A pull-down refresh reloads the first page with clean true. Paging is left to
        // loadMoreHelper, so onLoadmore does nothing.
        svCircle.setHeader(new LoadHeaderView(context));
        svCircle.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                loadCircles(true);
            }

            @Override
            public void onLoadmore() {

            }
        });
        loadMoreHelper = new RecyclerLoadMoreHelper(context);
    }

    private void initAdapterListeners() {
        circleAdapter.setListener(new CircleAdapter.CircleListener() {
            @Override
            public void onAudioClick(String url, final ImageView imageView, final int position) {
                // If a different row is already playing, its icon is reset to the still image and
                // that row is redrawn before the new row starts.
                if (position != playingPosition && isPlaying) {
                    isPlaying = false;
                    playingIcon.setImageResource(R.drawable.ic_audio);
                    circleAdapter.notifyItemChanged(playingPosition);
                }
                imageView.setImageResource(R.drawable.anim_audio);
                // anim_audio must be an animation-list drawable, or this cast fails.
                final AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
                animation.start();
                // On completion, only the row that started this playback is reset, through the
                // captured imageView and animation.
                audioPlayer.play(url, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        isPlaying = false;
                        animation.stop();
                        imageView.setImageResource(R.drawable.ic_audio);
                    }
                });
                // The playing state is recorded after play is called, so the next click can
                // compare against this row.
                isPlaying = true;
                playingPosition = position;
                playingIcon = imageView;
            }

            @Override
            public void onMediaClick(View view, String url) {
                // A new popup is created on each click, and videoPopup keeps only the most
                // recent one.
                videoPopup = new VideoPlayerPopup(context, url);
                videoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onDeleteClick(final String circleId, final int position) {
                final DefaultDialog dialog = new DefaultDialog(context);
                dialog.showDefault("确定删除该条圈子吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The position goes to the presenter and comes back in onCircleDeleted,
                        // where it is checked against the local list again.
                        presenter.deleteCircle(circleId, userManager.getString("userId", null), position);
                    }
                });
            }

            @Override
            public void onImageClick(String[] urls, int position) {
                // An image popup that is already open is not reopened. It is anchored to the
                // activity's fragment_circle view.
                if (imagePopup != null && !imagePopup.isShowing()) {
                    imagePopup.showImages(urls, position);
                    imagePopup.showAtLocation((View) getActivity().findViewById(R.id.fragment_circle), Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onZanClick(String circleId) {
                presenter.likeCircle(circleId);
            }
        });
    }

    /**
     * Closes at most one popup per call, checking the image popup before the video popup. It
     * returns true only if it closed one, so a caller can treat that as a handled back press.
     */
    public boolean dismissPopup() {
        if (imagePopup != null && imagePopup.isShowing()) {
            imagePopup.dismiss();
            return true;
        } else if (videoPopup != null && videoPopup.isShowing()) {
            videoPopup.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment pauses any video popup and releases the audio player only while it
        // is playing.
        if (videoPopup != null) {
            videoPopup.pausePlayer();
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.release();
        }
    }
}
