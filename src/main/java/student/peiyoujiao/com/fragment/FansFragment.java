/*
 * Shows the logged-in user's fans in a paged list with pull-to-refresh, and forwards follow and
 * unfollow taps from the adapter to FollowPresenter. Load results come back through
 * FollowListCallback. A page of 20 turns on load-more, and a load that fails with zero items
 * clears the list. After a follow change it adjusts a locally stored followNum and posts an event
 * on RxBus. The presenter is unsubscribed in onDestroy.
 */
package student.peiyoujiao.com.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.FansAdapter;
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

public class FansFragment extends BaseFragment implements FollowListCallback {

    private FollowPresenter presenter;
    private FansAdapter fansAdapter;
    private RecyclerLoadMoreHelper loadMoreHelper;

    @BindView(R.id.rv_child)
    RecyclerView rvChild;
    @BindView(R.id.sv_child)
    SpringView svChild;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;

    @Override
    protected int getLayoutId() {
        return R.layout.view_list;
    }

    @Override
    protected void initView() {
        // The adapter, load-more helper and presenter are all created before refreshFans, because
        // the load callbacks use them.
        initRecyclerView();
        loadMoreHelper = new RecyclerLoadMoreHelper(context);
        presenter = new FollowPresenter(context, this);
        refreshFans();
        fansAdapter.setOnFollowListener(new FansAdapter.OnFollowListener() {
            @Override
            public void onFollowChanged(String followId, boolean followed, String extra) {
                // The current userId is read fresh on each tap and sent with the target id, the
                // new follow state and the adapter's extra string.
                presenter.followUser(userManager.getString("userId", null), followId, followed, extra);
            }
        });
    }

    public void refreshFans() {
        presenter.loadFans(userManager.getString("userId", null), true);
    }

    @Override
    public void onFollowsLoaded(List<FollowInfo> list, boolean clean) {

    }

    @Override
    public void onLoadFailed(int count) {
        // A failure with zero items empties the list. Otherwise the rows already shown remain.
        if (count == 0)
            fansAdapter.setFans(new ArrayList<FansInfo>());
        svChild.onFinishFreshAndLoad();
        svChild.setFooter(new ScrollFooterView(context));
        updateEmptyView();
    }

    @Override
    public void onFollowChanged(boolean followed, String s) {
        // The stored follow count moves by one and never goes below zero. For example, 0 with an
        // unfollow gives -1, which is clamped back to 0.
        int followNum = userManager.getInt("followNum", 0);
        if (followed) {
            followNum++;
        } else {
            followNum--;
            if (followNum < 0) {
                followNum = 0;
            }
        }
        userManager.putInt("followNum", followNum);
        // The event is posted on the channel named by FollowPresenter's class, with the
        // unfollowEvent code and no data, whichever way the follow changed.
        RxBus.getInstance().post(FollowPresenter.class.getName(), new CodeDataPair(FollowPresenter.unfollowEvent, null));
    }

    @Override
    public void onRefreshNeeded() {
        refreshFans();
    }

    @Override
    public void onFansLoaded(List<FansInfo> list, boolean clean) {
        svChild.onFinishFreshAndLoad();
        fansAdapter.addFans(list, clean);
        updateEmptyView();
        // A full page of 20 means more may exist, so the end of the list requests the next page
        // with clean false. Fewer items put the end footer in place instead.
        if (list.size() == 20) {
            loadMoreHelper.setupLoadMore(rvChild, list.size() == 20, true);
            loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadFans(userManager.getString("userId", null), false);
                }
            });
        } else {
            svChild.setFooter(new ScrollFooterView(context));
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (fansAdapter != null && fansAdapter.getItemCount() == 0) {
            tvNodata.setText("暂无粉丝");
            tvNodata.setVisibility(View.VISIBLE);
        } else {
            tvNodata.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        rvChild.setLayoutManager(linearLayoutManager);
        fansAdapter = new FansAdapter(context);
        rvChild.setAdapter(fansAdapter);

        // A pull-down refresh reloads page one through refreshFans. Paging is handled by
        // loadMoreHelper, not by onLoadmore.
        svChild.setHeader(new LoadHeaderView(context));
        svChild.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                refreshFans();
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops presenter work once the fragment is destroyed.
        presenter.unsubscribe();
    }
}
