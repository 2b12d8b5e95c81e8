/*
 * Shows the user's test history: a header gives the number of tests and the average score, and
 * TestHistoryAdapter fills an accordion list below it. initData inflates the header and creates
 * the adapter before asking StudyPresenter to load the data using the stored user and class ids.
 * onResult receives a TestHistoryResult, writes both header lines and passes the whole result to
 * the adapter.
 */
package student.peiyoujiao.com.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.TestHistoryAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.TestHistoryResult;
import student.peiyoujiao.com.callback.ObjectCallback;
import student.peiyoujiao.com.presenter.StudyPresenter;
import student.peiyoujiao.com.view.TitleBar;

public class TestHistoryActivity extends BaseActivity implements ObjectCallback {
    @BindView(R.id.tb_test_history)
    TitleBar tbTestHistory;
    @BindView(R.id.elv_test_history)
    ExpandableListView elvTestHistory;
    private StudyPresenter presenter;
    private TestHistoryAdapter testHistoryAdapter;

    /**
     * Package-private, unlike scoreView. Both are set in initHeader and written in onResult.
     */
    TextView countView;
    private TextView scoreView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_test_history);
        tbTestHistory.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        initHeader();
        presenter = new StudyPresenter(context, this);
        presenter.loadTestHistory(userManager.getString("userId", null),
                userManager.getString("classId", null));
    }

    @Override
    public void onResult(Object object) {
        TestHistoryResult result = (TestHistoryResult) object;
        // With 3 tests and an average of 85, the header reads "测评次数：3次" and "综合得分：85分".
        countView.setText("测评次数：" + result.getAllTestNum() + "次");
        scoreView.setText("综合得分：" + result.getAverageScore() + "分");
        testHistoryAdapter.setTestHistory(result);
    }

    private void initHeader() {
        // Uses its own header layout with two text fields, instead of the single count field.
        View view = LayoutInflater.from(context).inflate(R.layout.header_test_history, null);
        countView = view.findViewById(R.id.tv_header_test);
        scoreView = view.findViewById(R.id.tv_header_score);
        // Added before setAdapter, because older ListView versions require header views to be
        // added first.
        elvTestHistory.addHeaderView(view);
        testHistoryAdapter = new TestHistoryAdapter(context, userManager);
        elvTestHistory.setAdapter(testHistoryAdapter);
        elvTestHistory.setGroupIndicator(null);
        elvTestHistory.expandGroup(0);
        // Each expansion collapses all other groups. For example, opening group 2 of three closes
        // groups 0 and 1.
        elvTestHistory.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < testHistoryAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        elvTestHistory.collapseGroup(i);
                    }
                }
            }
        });
    }
}
