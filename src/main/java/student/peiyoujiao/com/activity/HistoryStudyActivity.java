/*
 * Lists the user's study history in a RecyclerView with pull-to-refresh and paged loading through
 * HistoryPresenter, and offers an edit mode in which rows are selected and deleted. The presenter
 * reports back through onHistoryLoaded, onLoadFailed and onHistoryDeleted. Each request reads
 * classId and userId from userManager. The selection state (editMode, inEditMode, allSelected,
 * selectedCount) is kept in step by hand across the title-bar toggle, row taps, select-all and
 * delete, and the adapter is told the mode through setSelectMode. Deletion is two-phase:
 * confirming gathers the selected rows and their ids, and the rows leave the list only when the
 * presenter reports success.
 */
package student.peiyoujiao.com.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.HistoryAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.HistoryInfo;
import student.peiyoujiao.com.callback.HistoryCallback;
import student.peiyoujiao.com.dialog.DefaultDialog;
import student.peiyoujiao.com.presenter.HistoryPresenter;
import student.peiyoujiao.com.utils.RecyclerLoadMoreHelper;
import student.peiyoujiao.com.view.LoadHeaderView;
import student.peiyoujiao.com.view.ScrollFooterView;
import student.peiyoujiao.com.view.TitleBar;

/**
 * 历史记录
 */

public class HistoryStudyActivity extends BaseActivity implements HistoryCallback {
    @BindView(R.id.tb_history_study)
    TitleBar tbHistoryStudy;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.tv_history_nodata)
    TextView tvHistoryNodata;
    @BindView(R.id.sv_history)
    SpringView svHistory;
    @BindView(R.id.rl_history_bottom)
    RelativeLayout rlHistoryBottom;
    @BindView(R.id.tv_all_choose)
    TextView tvAllChoose;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    private HistoryAdapter historyAdapter;
    private HistoryPresenter historyPresenter;
    /**
     * editMode flips between these two values; inEditMode mirrors it as a boolean for the row-tap
     * listener.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_EDIT = 1;
    int editMode = STATE_NORMAL;
    private boolean allSelected = false;
    private boolean inEditMode = false;
    /**
     * Counted by hand rather than from the rows; it drives the delete button's enabled state, the
     * confirm message and the select-all label.
     */
    private int selectedCount = 0;
    /**
     * Selected ids joined by commas, e.g. rows with ids 5 and 7 give "5,7"; reset to empty after a
     * successful delete.
     */
    private String deletedIds;
    private RecyclerLoadMoreHelper recyclerLoadHelper;
    /**
     * These items are removed from the adapter list when onHistoryDeleted runs.
     */
    List<HistoryInfo> deletedItems = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_history_study);
        // Registers this activity for the title bar's callbacks; onRightClick is the one that
        // toggles edit mode.
        tbHistoryStudy.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        // The adapter must exist before setItemClickListener attaches to it, and the presenter
        // before the first load, which is a refresh (isRefresh true).
        initRecyclerView();
        setItemClickListener();
        recyclerLoadHelper = new RecyclerLoadMoreHelper(context);
        historyPresenter = new HistoryPresenter(context, this);
        historyPresenter.loadHistory(userManager.getString("classId", null), userManager.getString("userId", null), true);
    }


    @OnClick({R.id.tv_all_choose, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all_choose:
                selectAll();
                break;
            case R.id.tv_delete:
                deleteSelected();
                break;
        }
    }

    @Override
    public void onRightClick() {
        // Entering edit mode shows the bottom bar and zeroes the count; leaving hides it and
        // resets the select-all state and label.
        editMode = editMode == STATE_NORMAL ? STATE_EDIT : STATE_NORMAL;
        if (editMode == STATE_EDIT) {
            tbHistoryStudy.setRightName("取消");
            rlHistoryBottom.setVisibility(View.VISIBLE);
            inEditMode = true;
            selectedCount = 0;
        } else {
            tbHistoryStudy.setRightName("编辑");
            rlHistoryBottom.setVisibility(View.GONE);
            inEditMode = false;
            allSelected = false;
            tvAllChoose.setText("全选");
        }
        historyAdapter.setSelectMode(editMode);
    }

    @Override
    public void onHistoryLoaded(List<HistoryInfo> list, boolean isRefresh) {
        // A page of exactly 20 rows means more may follow, so load-more stays on; a shorter page,
        // e.g. 13 rows, is treated as the last, so the end footer is set and load-more is off. The
        // load-more listener is set again on every load and asks for the next page with isRefresh
        // false, which appends.
        svHistory.onFinishFreshAndLoad();
        historyAdapter.addHistories(list, isRefresh);
        // Refreshed rows come unselected, so the choice starts again.
        if (isRefresh) {
            selectedCount = 0;
            allSelected = false;
            tvAllChoose.setText("全选");
        }
        if (list.size() != 20) {
            svHistory.setFooter(new ScrollFooterView(context));
        }
        recyclerLoadHelper.setupLoadMore(rvHistory, list.size() == 20, true);
        recyclerLoadHelper.setOnLoadMoreListener(new RecyclerLoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                historyPresenter.loadHistory(userManager.getString("classId", null), userManager.getString("userId", null), false);
            }
        });
        updateEmptyState();
    }

    @Override
    public void onLoadFailed() {
        // Stops the refresh and load indicators and shows the end footer, so a failed load also
        // stops further paging.
        svHistory.onFinishFreshAndLoad();
        svHistory.setFooter(new ScrollFooterView(context));
        updateEmptyState();
    }

    /**
     * Drops the items sent for deletion from the list and resets the count and ids. If the list is
     * now empty, edit mode ends.
     */
    @Override
    public void onHistoryDeleted() {
        // removeAll matches rows by HistoryInfo.equals against the rows gathered when the delete
        // was confirmed.
        List<HistoryInfo> histories = historyAdapter.getHistories();
        histories.removeAll(deletedItems);
        historyAdapter.setHistories(histories);
        selectedCount = 0;
        updateEmptyState();
        // The empty view is visible only when no rows remain, so edit mode ends; updateEmptyState
        // has already hidden the bottom bar and blanked the right title.
        if (tvHistoryNodata.getVisibility() == View.VISIBLE) {
            editMode = STATE_NORMAL;
            inEditMode = false;
            allSelected = false;
            tvAllChoose.setText("全选");
            historyAdapter.setSelectMode(editMode);
        }
        deletedIds = "";
    }

    /**
     * Toggles every row's select flag together and sets the count to the row count, e.g. 8 rows
     * give 8, or to 0 when unselecting; with a null list nothing changes but the adapter is still
     * refreshed.
     */
    private void selectAll() {
        if (historyAdapter != null) {
            if (!allSelected) {
                if (historyAdapter.getHistories() != null) {
                    for (int i = 0; i < historyAdapter.getHistories().size(); i++) {
                        HistoryInfo historyInfo = historyAdapter.getHistories().get(i);
                        historyInfo.setSelect(true);
                    }
                    selectedCount = historyAdapter.getHistories().size();
                    tvAllChoose.setText("取消全选");
                    tvDelete.setEnabled(true);
                    allSelected = true;
                }
            } else {
                if (historyAdapter.getHistories() != null) {
                    for (int i = 0; i < historyAdapter.getHistories().size(); i++) {
                        HistoryInfo historyInfo = historyAdapter.getHistories().get(i);
                        historyInfo.setSelect(false);
                    }
                    selectedCount = 0;
                    tvDelete.setEnabled(false);
                    tvAllChoose.setText("全选");
                    allSelected = false;
                }
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With nothing selected it only disables the button. Otherwise a confirm dialog shows the
     * count, e.g. 3 selected gives "是否删除这3个条目？". Confirming collects every selected row into
     * deletedItems and deletedIds, sends the ids to the presenter and closes the dialog; the list
     * itself changes in onHistoryDeleted.
     */
    private void deleteSelected() {
        if (selectedCount == 0) {
            tvDelete.setEnabled(false);
        } else {
            tvDelete.setEnabled(true);
            String message = "";
            if (selectedCount == 1) {
                message = "是否删除该条目？";
            } else {
                message = "是否删除这" + selectedCount + "个条目？";
            }

            final DefaultDialog dialog = new DefaultDialog(context);
            dialog.showDefault(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < historyAdapter.getHistories().size(); i++) {
                        HistoryInfo historyInfo = historyAdapter.getHistories().get(i);
                        if (historyInfo.isSelect()) {
                            deletedItems.add(historyInfo);
                            // The first id starts the string and each later id is appended after a
                            // comma.
                            if (TextUtils.isEmpty(deletedIds)) {
                                deletedIds = historyInfo.getHistoryId();
                            } else {
                                deletedIds = deletedIds + "," + historyInfo.getHistoryId();
                            }
                        }
                    }
                    historyPresenter.deleteHistory(userManager.getString("classId", null), userManager.getString("userId", null), deletedIds);
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Called after each load, failure and delete so the empty view, the right title and the bottom
     * bar match the current row count.
     */
    private void updateEmptyState() {
        // The empty state shows only when the adapter exists and has zero items. It blanks the
        // right title and hides the bottom bar; rows give the right title back.
        if (historyAdapter != null && historyAdapter.getItemCount() == 0) {
            tvHistoryNodata.setVisibility(View.VISIBLE);
            tbHistoryStudy.setRightName("");
            rlHistoryBottom.setVisibility(View.GONE);
        } else {
            tvHistoryNodata.setVisibility(View.GONE);
            tbHistoryStudy.setRightName(editMode == STATE_EDIT ? "取消" : "编辑");
        }
    }

    /**
     * Taps change a row's selection only in edit mode; outside it, the button state and redraw
     * still run with the count unchanged. Selecting the last unselected row, e.g. the fifth of 5,
     * makes the count equal getItemCount and marks all selected, while any deselect clears
     * all-selected.
     */
    private void setItemClickListener() {
        historyAdapter.setOnHistorySelectedListener(new HistoryAdapter.OnHistorySelectedListener() {
            @Override
            public void onHistorySelected(HistoryInfo historyInfo) {
                if (inEditMode) {
                    if (!historyInfo.isSelect()) {
                        selectedCount++;
                        historyInfo.setSelect(true);
                        if (selectedCount == historyAdapter.getItemCount()) {
                            allSelected = true;
                            tvAllChoose.setText("取消全选");
                        }
                    } else {
                        historyInfo.setSelect(false);
                        selectedCount--;
                        allSelected = false;
                        tvAllChoose.setText("全选");
                    }
                }
                if (selectedCount == 0) {
                    tvDelete.setEnabled(false);
                } else {
                    tvDelete.setEnabled(true);
                }
                historyAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Pull-down refresh reloads from the first page; SpringView's own load-more is left empty
     * because RecyclerLoadMoreHelper handles paging.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvHistory.setLayoutManager(layoutManager);
        historyAdapter = new HistoryAdapter(context);
        rvHistory.setAdapter(historyAdapter);
        svHistory.setHeader(new LoadHeaderView(context));
        svHistory.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                historyPresenter.loadHistory(userManager.getString("classId", null), userManager.getString("userId", null), true);
            }

            @Override
            public void onLoadmore() {

            }
        });

    }
}
