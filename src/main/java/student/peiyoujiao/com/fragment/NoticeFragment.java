/*
 * Shows the user's notices in a paged list. initView builds the list and adapter, creates
 * NoticeListPresenter with this fragment as its NoticeCallback, and requests the first page as a
 * refresh. Pull-down on the SpringView header makes the same request. onNoticesLoaded replaces or
 * appends rows and re-arms load-more, which requests the next page with refresh set to false.
 * onLoadFailed ends the header animation and clears the rows when the count is zero. After each
 * load, the empty-state text is shown or hidden. onChatUserLoaded is left empty in this fragment.
 */
package student.peiyoujiao.com.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.qualerel.chat.dao.ChatListInfo;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.NoticeAdapter;
import student.peiyoujiao.com.base.BaseFragment;
import student.peiyoujiao.com.bean.NoticeInfo;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.NoticeCallback;
import student.peiyoujiao.com.presenter.NoticeListPresenter;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.view.LoadHeaderView;
import student.peiyoujiao.com.view.ScrollFooterView;

/**
 * des:消息通知
 */
public class NoticeFragment extends BaseFragment implements NoticeCallback {
    @BindView(R.id.rv_notice)
    RecyclerView rvNotice;
    @BindView(R.id.tv_notice_nodata)
    TextView tvNoticeNodata;
    @BindView(R.id.sv_notice)
    SpringView svNotice;

    /**
     * The adapter is created in initRecyclerView; the null check in updateEmptyView covers any
     * call before that.
     */
    private NoticeAdapter adapter;
    private NoticeListPresenter presenter;
    private RecyclerLoadMoreHelper loadMoreHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void initView() {
        initRecyclerView();
        loadMoreHelper = new RecyclerLoadMoreHelper(context);
        presenter = new NoticeListPresenter(context, this);
        // true means refresh. This is the same request the header's onRefresh sends.
        presenter.loadNotices(userManager.getString("userId", null), true);
    }

    @Override
    public void onLoadFailed(int count) {
        svNotice.onFinishFreshAndLoad();
        svNotice.setFooter(new ScrollFooterView(context));
        // With a count of zero, an empty refresh replaces the rows, so old notices are removed.
        // Any other count keeps what is shown.
        if (count == 0)
            adapter.addNotices(new ArrayList<NoticeInfo>(), true);
        updateEmptyView();
    }

    @Override
    public void onNoticesLoaded(List<NoticeInfo> noticeList, boolean isRefresh) {
        svNotice.onFinishFreshAndLoad();
        adapter.addNotices(noticeList, isRefresh);
        // Load-more is enabled only for a full page. For example, 20 notices give true, while 7
        // give false and also trigger the footer below. Unlike the follow list, this setup runs
        // after every page.
        loadMoreHelper.setupLoadMore(rvNotice, noticeList.size() == 20, true);
        // The listener is set again after each page. It loads with false, so new notices are
        // appended.
        loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadNotices(userManager.getString("userId", null), false);
            }
        });
        if (noticeList.size() != 20) {
            svNotice.setFooter(new ScrollFooterView(context));
        }
        updateEmptyView();
    }

    @Override
    public void onChatUserLoaded(UserInfo userInfo, ChatListInfo chatListInfo, int position) {
    }


    /**
     * Builds the list, the adapter and the header. It is called once, from
     * initView.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvNotice.setLayoutManager(layoutManager);
        adapter = new NoticeAdapter(context);
        rvNotice.setAdapter(adapter);
        svNotice.setHeader(new LoadHeaderView(context));
        svNotice.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadNotices(userManager.getString("userId", null), true);
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    /**
     * 是否显示空数据提示
     */
    private void updateEmptyView() {
        if (adapter != null && adapter.getItemCount() == 0) {
            tvNoticeNodata.setVisibility(View.VISIBLE);
        } else {
            tvNoticeNodata.setVisibility(View.GONE);
        }
    }

}
