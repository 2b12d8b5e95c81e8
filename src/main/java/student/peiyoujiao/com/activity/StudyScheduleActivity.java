/*
 * Shows the current user's lesson completion as an accordion list: a header row gives the lesson
 * total, and StudyScheduleAdapter supplies the groups below it. initView sets the layout. initData
 * builds the header and the adapter, then asks StudyPresenter for the data using the stored user
 * and class ids. onResult fills in both the header and the adapter, so both must exist before the
 * request starts.
 */
package student.peiyoujiao.com.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.StudyScheduleAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.StudyScheduleResult;
import student.peiyoujiao.com.callback.ObjectCallback;
import student.peiyoujiao.com.presenter.StudyPresenter;
import student.peiyoujiao.com.view.TitleBar;

public class StudyScheduleActivity extends BaseActivity implements ObjectCallback {
    @BindView(R.id.tb_study_schedule)
    TitleBar tbStudySchedule;
    @BindView(R.id.elv_study_schedule)
    ExpandableListView elvStudySchedule;
    private StudyPresenter presenter;
    private StudyScheduleAdapter scheduleAdapter;
    /**
     * Count text inside the inflated header, kept so onResult can update it after the data
     * arrives.
     */
    private TextView lessonNumView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_study_schedule);
        tbStudySchedule.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        initHeader();
        presenter = new StudyPresenter(context, this);
        // Both ids fall back to null when userManager has no value for them, and they are passed
        // on unchanged.
        presenter.loadStudySchedule(userManager.getString("userId", null),
                userManager.getString("classId", null));
    }

    private void initHeader() {
        View view = LayoutInflater.from(context).inflate(R.layout.header_work_history, null);
        TextView tvHeaderTitle = view.findViewById(R.id.tv_header_title);
        lessonNumView = view.findViewById(R.id.tv_work_num);
        tvHeaderTitle.setText("课时完成：");
        // The header is added before setAdapter, because older ListView versions require that
        // order for header views.
        elvStudySchedule.addHeaderView(view);
        scheduleAdapter = new StudyScheduleAdapter(context);
        elvStudySchedule.setAdapter(scheduleAdapter);
        elvStudySchedule.setGroupIndicator(null);
        elvStudySchedule.expandGroup(0);
        // Expanding a group collapses every other group. For example, opening group 2 of three
        // collapses groups 0 and 1.
        elvStudySchedule.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < scheduleAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        elvStudySchedule.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public void onResult(Object object) {
        StudyScheduleResult result = (StudyScheduleResult) object;
        // A lesson count of 12 shows as "12节".
        lessonNumView.setText(result.getLessonNum() + "节");
        scheduleAdapter.addCourses(result);
    }
}
