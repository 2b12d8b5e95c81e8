/*
 * Lists the user's submitted homework history under a header that shows the total count. After
 * initView sets the layout, initData creates the header and TaskHistoryAdapter, then requests the
 * history from StudyPresenter using the stored user and class ids. onResult writes the total into
 * the header and passes the whole TaskHistoryResult to the adapter. The header and adapter must
 * exist before the request is sent, because the callback writes to both.
 */
package student.peiyoujiao.com.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.TaskHistoryAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.TaskHistoryResult;
import student.peiyoujiao.com.callback.ObjectCallback;
import student.peiyoujiao.com.presenter.StudyPresenter;
import student.peiyoujiao.com.view.TitleBar;

public class TaskHistoryActivity extends BaseActivity implements ObjectCallback {
    @BindView(R.id.tb_work_history)
    TitleBar tbWorkHistory;
    @BindView(R.id.elv_work_history)
    ExpandableListView elvWorkHistory;

    private StudyPresenter presenter;
    private TaskHistoryAdapter taskHistoryAdapter;

    /**
     * Total-count text inside the header row. It is assigned in initHeader and written in
     * onResult.
     */
    private TextView countView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_homework_history);
        tbWorkHistory.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        initHeader();
        presenter = new StudyPresenter(context, this);
        // A missing userId or classId arrives at the presenter as null.
        presenter.loadTaskHistory(userManager.getString("userId", null),
                userManager.getString("classId", null));
    }

    @Override
    public void onResult(Object object) {
        TaskHistoryResult result = (TaskHistoryResult) object;
        // A total of 5 shows as "5篇".
        countView.setText(result.getAllTaskNum() + "篇");
        taskHistoryAdapter.setTaskHistory(result);
    }

    private void initHeader() {
        View view = LayoutInflater.from(context).inflate(R.layout.header_work_history, null);
        countView = view.findViewById(R.id.tv_work_num);
        TextView tvHeaderTitle = view.findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText("提交作业：");
        // The header goes in before setAdapter, because older ListView versions require that
        // order.
        elvWorkHistory.addHeaderView(view);
        // This adapter receives userManager as well as context.
        taskHistoryAdapter = new TaskHistoryAdapter(context, userManager);
        elvWorkHistory.setAdapter(taskHistoryAdapter);
        elvWorkHistory.setGroupIndicator(null);
        elvWorkHistory.expandGroup(0);
        // Each expansion collapses every other group. For example, opening group 0 of three closes
        // groups 1 and 2.
        elvWorkHistory.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < taskHistoryAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        elvWorkHistory.collapseGroup(i);
                    }
                }
            }
        });
    }
}
