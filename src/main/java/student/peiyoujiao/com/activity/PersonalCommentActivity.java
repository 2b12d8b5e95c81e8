/*
 * Shows the comments on one circle post, whose id comes from the "circleId" intent extra, in a
 * pull-to-refresh list where the user can like, delete and post comments. Every action goes
 * through CircleCommentPresenter, which reports back through the CircleCommentCallback methods
 * below. Those methods keep the local comments list and the adapter in step and toggle the no-data
 * text. Posting a comment reloads the first page from the server, while deleting removes the entry
 * locally by its position. circleId is read in initView and is used by every later load.
 */
package student.peiyoujiao.com.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.CommentAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.CircleCommentInfo;
import student.peiyoujiao.com.callback.CircleCommentCallback;
import student.peiyoujiao.com.dialog.SendCommentDialogFragment;
import student.peiyoujiao.com.presenter.CircleCommentPresenter;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.view.LoadHeaderView;
import student.peiyoujiao.com.view.ScrollFooterView;
import student.peiyoujiao.com.view.TitleBar;

public class PersonalCommentActivity extends BaseActivity implements CircleCommentCallback {

    @BindView(R.id.tb_page_comment)
    TitleBar tbPageComment;
    @BindView(R.id.rv_page_comment)
    RecyclerView rvPageComment;
    @BindView(R.id.tv_page_nodata)
    TextView tvPageNodata;
    @BindView(R.id.sv_page_comment)
    SpringView svPageComment;

    private CommentAdapter commentAdapter;
    private RecyclerLoadMoreHelper loadMoreHelper;
    private String circleId;
    private SendCommentDialogFragment commentDialog;
    /**
     * Local copy of the loaded comments, indexed the same way as the adapter rows; a refresh
     * replaces it with a new list and a load-more appends to it, and it stays null until the first
     * load arrives.
     */
    private List<CircleCommentInfo> comments;
    private CircleCommentPresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_personal_comment);
        tbPageComment.setOnTitleBarListener(this);
        circleId = getIntent().getStringExtra("circleId");
    }

    @Override
    protected void initData() {
        presenter = new CircleCommentPresenter(context, this);
        // The first request uses refresh=true, so onCommentsLoaded creates the comments list
        // before anything is appended to it.
        presenter.loadComments(circleId, true);

        initRecyclerView();

        loadMoreHelper = new RecyclerLoadMoreHelper(context);

        commentAdapter.setListener(new CommentAdapter.CommentListener() {
            @Override
            public void onCommentZanClick(String commentId) {
                presenter.likeComment(commentId);
            }

            @Override
            public void onCommentDeleteClick(String commentId, int position) {
                // Sends the logged-in user's id (null when none is stored) and the row position
                // with the delete request; the position is what onCommentDeleted later uses to
                // drop the row.
                presenter.deleteComment(
                        commentId,
                        userManager.getString("userId", null),
                        position
                );
            }
        });
    }

    @OnClick(R.id.ll_page_comment)
    public void onViewClicked() {
        // The dialog is created once and reused, and it is shown only when no dialog is currently
        // visible, so repeated taps do not stack copies; each send publishes to the same circleId.
        if (commentDialog == null)
            commentDialog = new SendCommentDialogFragment();
        if (commentDialog.getDialog() == null || !commentDialog.getDialog().isShowing()) {
            commentDialog.show(getSupportFragmentManager(), "comment");
            commentDialog.setListener(new SendCommentDialogFragment.OnCommentSendListener() {
                @Override
                public void onCommentSend(String content) {
                    presenter.publishComment(
                            circleId,
                            userManager.getString("userId", null),
                            content
                    );
                }
            });
        }
    }

    @Override
    public void onCommentsLoaded(List<CircleCommentInfo> list, boolean refresh) {
        // A refresh starts a new list, and a later page is appended to the current one.
        if (refresh)
            comments = new ArrayList<>();
        comments.addAll(list);
        svPageComment.onFinishFreshAndLoad();
        commentAdapter.addComments(list, refresh);
        // Exactly 20 items is read as a full page that may have more after it: for example, 20
        // items turns on load-more, whose listener asks for the next page with refresh=false; 7
        // items swaps the footer for a ScrollFooterView instead.
        if (list.size() == 20) {
            loadMoreHelper.setupLoadMore(rvPageComment, true, true);
            loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadComments(circleId, false);
                }
            });
        } else svPageComment.setFooter(new ScrollFooterView(context));
        updateEmptyView();
    }

    /**
     * Stops the refresh or load animation and swaps the footer, but leaves any comments already
     * shown in place.
     */
    @Override
    public void onLoadFailed() {
        svPageComment.onFinishFreshAndLoad();
        svPageComment.setFooter(new ScrollFooterView(context));
        updateEmptyView();
    }

    @Override
    public void onCommentPosted() {
        // Reloads from the first page instead of inserting the new comment locally, so the list
        // matches the server's order.
        presenter.loadComments(circleId, true);
    }

    @Override
    public void onCommentDeleted(int position) {
        // The bounds check ignores stale positions: with 3 comments, position 3 does nothing. The
        // adapter gets a new list copied from comments, not the list itself.
        if (comments != null && comments.size() > position) {
            CircleCommentInfo info = comments.get(position);
            comments.remove(info);
            commentAdapter.setComments(new ArrayList<>(comments));
            updateEmptyView();
        }
    }

    /**
     * Reads the adapter's item count, not the comments list, so the no-data text matches what is
     * actually displayed.
     */
    private void updateEmptyView() {
        if (commentAdapter.getItemCount() == 0) {
            tvPageNodata.setVisibility(View.VISIBLE);
        } else tvPageNodata.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvPageComment.setLayoutManager(layoutManager);
        commentAdapter = new CommentAdapter(
                context,
                userManager.getString("userId", null)
        );
        rvPageComment.setAdapter(commentAdapter);

        svPageComment.setHeader(new LoadHeaderView(context));
        // Pull-down refresh reloads the first page. onLoadmore is left empty because paging is
        // handled by RecyclerLoadMoreHelper in onCommentsLoaded.
        svPageComment.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadComments(circleId, true);
            }

            @Override
            public void onLoadmore() {

            }
        });
    }
}
