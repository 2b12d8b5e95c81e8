/*
 * Shows the list of users the current user follows, loaded page by page through FollowPresenter.
 * Pull-down on the SpringView header reloads the list, and RecyclerLoadMoreHelper fetches further
 * pages as the list is scrolled. initView builds the list and adapter, creates the presenter with
 * this fragment as its FollowListCallback, and requests the first page. The presenter's results
 * come back through onFollowsLoaded, onLoadFailed, onFollowChanged and onRefreshNeeded. Follow
 * toggles from the adapter go to presenter.followUser, and their result adjusts the stored
 * "followNum" count. The empty-state text is recomputed after each load.
 */
package student.peiyoujiao.com.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.FollowAdapter;
import student.peiyoujiao.com.base.BaseFragment;
import student.peiyoujiao.com.bean.FansInfo;
import student.peiyoujiao.com.bean.FollowInfo;
import student.peiyoujiao.com.callback.FollowListCallback;
import student.peiyoujiao.com.presenter.FollowPresenter;
import student.peiyoujiao.com.utils.CodeDataPair;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.utils.RxBus;
import student.peiyoujiao.com.view.LoadHeaderView;
import student.peiyoujiao.com.view.ScrollFooterView;

/**
 * des:关注
 */
public class FollowFragment extends BaseFragment implements FollowListCallback {
    @BindView(R.id.rv_child)
    RecyclerView rvChild;
    @BindView(R.id.sv_child)
    SpringView svChild;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;

    private FollowPresenter presenter;
    private RecyclerLoadMoreHelper loadMoreHelper;
    private FollowAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.view_list;
    }

    @Override
    protected void initView() {
        // This runs first so that adapter and svChild's listener exist before the first load is
        // requested and before the follow listener is attached below.
        initRecyclerView();
        loadMoreHelper = new RecyclerLoadMoreHelper(context);
        // The presenter must exist before refreshFollows, which calls presenter.loadFollows.
        presenter = new FollowPresenter(context, this);
        refreshFollows();

        adapter.setOnFollowListener(new FollowAdapter.OnFollowListener() {
            @Override
            public void onFollowChanged(String targetId, boolean isFollow, String state) {
                // The user id is read from userManager on every toggle. It is null if no "userId"
                // is stored.
                presenter.followUser(userManager.getString("userId", null), targetId, isFollow, state);
            }
        });
    }

    @Override
    public void onLoadFailed(int followCount) {
        // With zero follows, the adapter gets an empty list, so stale rows disappear. For any
        // other count, the rows already shown are kept.
        if (followCount == 0) //无关注
            adapter.setFollows(new ArrayList<FollowInfo>());
        svChild.onFinishFreshAndLoad();
        // After a failure, the footer is replaced by a ScrollFooterView, the same as when a short
        // page arrives.
        svChild.setFooter(new ScrollFooterView(context));
        updateEmptyView();
    }

    public void refreshFollows() {
        // Passing true marks a refresh. Load-more passes false, and that flag comes back as
        // isRefresh in onFollowsLoaded.
        presenter.loadFollows(userManager.getString("userId", null), true);
    }

    @Override
    public void onFollowsLoaded(List<FollowInfo> follows, boolean isRefresh) {
        svChild.onFinishFreshAndLoad();
        adapter.addFollows(follows, isRefresh);
        updateEmptyView();
        // Only a full page of exactly 20 arms load-more, so the second argument is always true
        // here. The listener is set again after each full page. For example, a page of 13 sets the
        // footer instead and leaves load-more unarmed.
        if (follows.size() == 20) { //假设每页显示个数为20个，否则将不再触发加载更多事件
            loadMoreHelper.setupLoadMore(rvChild, follows.size() == 20, true);
            loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadFollows(userManager.getString("userId", null), false);
                }
            });
        } else {
            svChild.setFooter(new ScrollFooterView(context));
        }
        updateEmptyView();
    }

    @Override
    public void onFansLoaded(List<FansInfo> fansList, boolean isRefresh) {

    }

    @Override
    public void onFollowChanged(boolean isFollow, String state) {
        // The stored count never goes below zero. For example, 0 followed by an unfollow gives -1,
        // which is clamped to 0, while 3 followed by a follow gives 4.
        int followCnt = userManager.getInt("followNum", 0);
        if (isFollow)
            followCnt++;
        else
            if (--followCnt < 0)
                followCnt = 0;
        userManager.putInt("followNum", followCnt);
        // Only state "1" posts the bus event, keyed by FollowPresenter's class name, with code
        // followEvent and null data.
        if (TextUtils.equals(state, "1"))
            RxBus.getInstance().post(FollowPresenter.class.getName(), new CodeDataPair(FollowPresenter.followEvent, null));
    }

    @Override
    public void onRefreshNeeded() {
        refreshFollows();
    }

    /**
     * 是否显示空数据提示
     */
    private void updateEmptyView() {
        // The null check covers a call made before initRecyclerView has created the adapter.
        if (adapter != null && adapter.getItemCount() == 0) {
            tvNodata.setText("暂无关注");
            tvNodata.setVisibility(View.VISIBLE);
        } else {
            tvNodata.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        // The list is vertical and not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvChild.setLayoutManager(layoutManager);
        adapter = new FollowAdapter(context);
        rvChild.setAdapter(adapter);
        svChild.setHeader(new LoadHeaderView(context));
        svChild.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                refreshFollows();
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This needs initView to have run, since presenter is set only there.
        presenter.unsubscribe();
    }
}
