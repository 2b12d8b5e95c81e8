/*
 * Shows a pull-to-refresh list of users for the current class, loaded page by page, with a no-data
 * text when the list is empty. Pages come from UserListPresenter.loadUsers, whose last argument is
 * true to reload from the start and false to fetch the next page. Results come back through
 * onUsersLoaded or onLoadFailed. A page of exactly 20 users means more may follow and turns on
 * load-more through RecyclerLoadMoreHelper; a shorter page turns it off. The first load, a
 * pull-down refresh and a successful return with request code 1009 all reload from the start.
 */
package student.peiyoujiao.com.activity;

import android.content.Intent;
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
import student.peiyoujiao.com.adapter.UserApplyAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.UserListCallback;
import student.peiyoujiao.com.presenter.UserListPresenter;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.view.LoadHeaderView;
import student.peiyoujiao.com.view.ScrollFooterView;

public class UserApplyActivity extends BaseActivity implements UserListCallback {
    @BindView(R.id.tv_apply_nodata)
    TextView tvApplyNodata;
    @BindView(R.id.rv_user_apply)
    RecyclerView rvUserApply;
    @BindView(R.id.sv_user_apply)
    SpringView svUserApply;

    private UserListPresenter presenter;
    private UserApplyAdapter adapter;
    /**
     * Drives load-more when the list reaches its end. It is created in initData before the first
     * request.
     */
    private RecyclerLoadMoreHelper loadMoreHelper;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_apply);
    }

    @Override
    protected void initData() {
        // The helper and the recycler are set up before the presenter exists, so the first
        // callback finds the adapter and the helper ready.
        loadMoreHelper = new RecyclerLoadMoreHelper(context);
        initRecycler();
        presenter = new UserListPresenter(context, this);
        presenter.loadUsers(userManager.getString("userId", null),
                userManager.getString("classId", null), true);
    }

    /**
     * Bound to the back and history icons. Any other id falls through the switch and does nothing.
     */
    @OnClick({R.id.iv_user_back, R.id.iv_apply_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_back:
                finish();
                break;
            case R.id.iv_apply_history:
                IntentLauncher.startApplyHistory(context);
                break;
        }
    }

    @Override
    public void onUsersLoaded(List<UserInfo> userList, boolean isRefresh) {
        // Stops the refresh or load spinner first, whatever the size of the page.
        svUserApply.onFinishFreshAndLoad();
        adapter.addUsers(userList, isRefresh);
        // Load-more is turned on only for a full page: 20 users turn it on and 7 turn it off. The
        // listener is registered again on every result and always asks for the next page with
        // refresh set to false.
        loadMoreHelper.setupLoadMore(rvUserApply, userList.size() == 20, true);
        loadMoreHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadUsers(userManager.getString("userId", null),
                        userManager.getString("classId", null), false);
            }
        });
        // A short page also replaces SpringView's footer with a ScrollFooterView.
        if (userList.size() != 20){
            svUserApply.setFooter(new ScrollFooterView(context));
        }
        updateEmptyView();
    }

    @Override
    public void onLoadFailed(int count) {
        // When count is 0, the adapter is reset with an empty list so the no-data text appears.
        // Otherwise the rows already shown stay in place.
        if (count == 0){
            adapter.addUsers(new ArrayList<UserInfo>(), true);
        }
        svUserApply.onFinishFreshAndLoad();
        // Every failure ends the spinner and sets a ScrollFooterView footer.
        svUserApply.setFooter(new ScrollFooterView(context));
        updateEmptyView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 1009 reloads from the start; any other result is
        // ignored here.
        if (RESULT_OK == resultCode && requestCode == 1009) {
            presenter.loadUsers(userManager.getString("userId", null),
                    userManager.getString("classId", null), true);
        }
    }

    private void updateEmptyView() {
        // The null check covers a call that comes before initRecycler has created the adapter.
        if (adapter == null || adapter.getItemCount() == 0) {
            tvApplyNodata.setVisibility(View.VISIBLE);
        } else {
            tvApplyNodata.setVisibility(View.GONE);
        }
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvUserApply.setLayoutManager(manager);
        adapter = new UserApplyAdapter(context);
        rvUserApply.setAdapter(adapter);
        svUserApply.setHeader(new LoadHeaderView(context));
        // Pull-down refresh reloads from the start. Later pages come through loadMoreHelper's
        // listener, not through this listener's onLoadmore.
        svUserApply.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadUsers(userManager.getString("userId", null),
                        userManager.getString("classId", null), true);
            }

            @Override
            public void onLoadmore() {

            }
        });
    }
}
