/*
 * Shows the user's total study time: a header row holds the total in minutes, and StudyTimeAdapter
 * fills an accordion list below it. initData first builds the header and the adapter, then asks
 * StudyPresenter to load the data using the stored user and class ids. onResult receives a
 * StudyTimeResult, writes the total into the header and hands the whole result to the adapter.
 */
package student.peiyoujiao.com.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.StudyTimeAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.StudyTimeResult;
import student.peiyoujiao.com.callback.ObjectCallback;
import student.peiyoujiao.com.presenter.StudyPresenter;
import student.peiyoujiao.com.view.TitleBar;

public class StudyTimeActivity extends BaseActivity implements ObjectCallback {
    @BindView(R.id.tb_study_time)
    TitleBar tbStudyTime;
    @BindView(R.id.elv_study_time)
    ExpandableListView elvStudyTime;
    private StudyPresenter presenter;
    private StudyTimeAdapter studyTimeAdapter;
    /**
     * Total-time text inside the header. It stays null until initHeader runs, so onResult depends
     * on initData calling initHeader before the load starts.
     */
    private TextView studyTimeView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_study_time);
        tbStudyTime.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        initHeader();
        presenter = new StudyPresenter(context, this);
        // userId and classId fall back to null when they are not stored, and go to the presenter
        // unchanged.
        presenter.loadStudyTime(userManager.getString("userId", null),
                userManager.getString("classId", null));
    }

    @Override
    public void onResult(Object object) {
        StudyTimeResult result = (StudyTimeResult) object;
        // Shown in minutes, e.g. 90 becomes "90分钟".
        studyTimeView.setText(result.getAllStudyTime() + "分钟");
        studyTimeAdapter.setStudyTimes(result);
    }

    private void initHeader() {
        View view = LayoutInflater.from(context).inflate(R.layout.header_work_history, null);
        TextView tvHeaderTitle = view.findViewById(R.id.tv_header_title);
        studyTimeView = view.findViewById(R.id.tv_work_num);
        tvHeaderTitle.setText("累积学习：");
        // Added before setAdapter, because older ListView versions require header views to be
        // added first.
        elvStudyTime.addHeaderView(view);
        studyTimeAdapter = new StudyTimeAdapter(context);
        elvStudyTime.setAdapter(studyTimeAdapter);
        elvStudyTime.setGroupIndicator(null);
        elvStudyTime.expandGroup(0);
        // Each expansion collapses all other groups. For example, opening group 1 of three closes
        // groups 0 and 2.
        elvStudyTime.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < studyTimeAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        elvStudyTime.collapseGroup(i);
                    }
                }
            }
        });
    }
}
