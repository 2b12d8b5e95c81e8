/*
 * Lists the locally cached membership review records for the viewer's class, read from appCache by
 * classId and page number. The first page loads in initData and again on pull-to-refresh; both
 * reset pageIndex to 0 and replace the adapter's data. The load-more helper fetches the next page
 * and passes false to setData. A page of 20 rows counts as full, so more may follow, while a
 * shorter page changes the footer. After every change the no-data text follows the adapter's item
 * count.
 */
package student.peiyoujiao.com.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.ApplyHistoryAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.dao.ApplyHistory;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.view.LoadHeaderView;
import student.peiyoujiao.com.view.ScrollFooterView;
import student.peiyoujiao.com.view.TitleBar;

// 记录
public class ApplyHistoryActivity extends BaseActivity {
    @BindView(R.id.tb_apply_history)
    TitleBar tbApplyHistory;
    @BindView(R.id.rv_user_apply)
    RecyclerView rvUserApply;
    @BindView(R.id.sv_user_apply)
    SpringView svUserApply;
    @BindView(R.id.tv_apply_nodata)
    TextView tvApplyNodata;
    // 页码
    private int pageIndex = 0;
    /**
     * Holds only the most recently fetched page.
     */
    private List<ApplyHistory> histories;
    // A
    private ApplyHistoryAdapter adapter;
    private RecyclerLoadMoreHelper loadMoreHelper;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_apply_history);
        // 设置TitleBar
        tbApplyHistory.setOnTitleBarListener(this);
        histories = new ArrayList<>();
    }

    @Override
    protected void initData() {
        loadMoreHelper = new RecyclerLoadMoreHelper(context);
        initRecycler();
        // 初始化审核记录
        histories = appCache.queryApplyHistory(userManager.getString("classId", null), 0);
        adapter.setData(histories, true);
        updateEmptyView();
        // 加载更多
        loadMoreHelper.setupLoadMore(rvUserApply, histories.size() == 20, true);
        loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the query, so the first load-more reads page 1.
                pageIndex ++;
                histories = appCache.queryApplyHistory(userManager.getString("classId", null), pageIndex);
                adapter.setData(histories, false);
                updateEmptyView();
                svUserApply.onFinishFreshAndLoad();
                // A page shorter than 20 rows is the last one, so the footer is replaced with a
                // ScrollFooterView.
                if (histories.size() != 20) {
                    svUserApply.setFooter(new ScrollFooterView(context));
                }
            }
        });
    }

    // 列表为空时显示无数据提示
    private void updateEmptyView() {
        // Checks the adapter rather than histories, since histories holds only the last fetched
        // page.
        if (adapter != null && adapter.getItemCount() != 0) {
            tvApplyNodata.setVisibility(View.GONE);
        } else {
            tvApplyNodata.setVisibility(View.VISIBLE);
        }
    }

    // 初始化RecyclerView
    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvUserApply.setLayoutManager(manager);
        adapter = new ApplyHistoryAdapter(context);
        rvUserApply.setAdapter(adapter);
        // SpringView
        svUserApply.setHeader(new LoadHeaderView(context));
        svUserApply.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // 重新拉取缓存
                pageIndex = 0;
                histories = appCache.queryApplyHistory(userManager.getString("classId", null), 0);
                svUserApply.onFinishFreshAndLoad();
                adapter.setData(histories, true);
                updateEmptyView();
            }

            // Left empty because loading more is driven by RecyclerLoadMoreHelper, not by
            // SpringView.
            @Override
            public void onLoadmore() {
            }
        });
    }
}
