/*
 * Loads a study summary for the stored userId and classId through StudyPresenter. The presenter
 * calls onResult with a StudyInfo, which fills the labels and the progress bar. Tapping the
 * summary items opens the matching detail screens through IntentLauncher.
 */
package student.peiyoujiao.com.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.StudyInfo;
import student.peiyoujiao.com.callback.ObjectCallback;
import student.peiyoujiao.com.presenter.StudyPresenter;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.view.TitleBar;

public class StudyInfoActivity extends BaseActivity implements ObjectCallback {
    @BindView(R.id.tb_study_info)
    TitleBar tbStudyInfo;
    @BindView(R.id.tv_info_school)
    TextView tvInfoSchool;
    @BindView(R.id.tv_info_class)
    TextView tvInfoClass;
    @BindView(R.id.tv_info_name)
    TextView tvInfoName;
    @BindView(R.id.tv_finish_num)
    TextView tvFinishNum;
    @BindView(R.id.tv_unfinish_num)
    TextView tvUnfinishNum;
    @BindView(R.id.pb_study_progress)
    ProgressBar pbStudyProgress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_study_time)
    TextView tvStudyTime;
    @BindView(R.id.tv_commit_homework)
    TextView tvCommitHomework;
    @BindView(R.id.tv_test_num)
    TextView tvTestNum;
    @BindView(R.id.tv_test_score)
    TextView tvTestScore;

    private StudyPresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_study_info);
        tbStudyInfo.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        presenter = new StudyPresenter(context, this);
        // Both ids come from stored preferences and are null if they were never saved.
        presenter.loadStudyInfo(userManager.getString("userId", null),
                userManager.getString("classId", null));
    }

    /**
     * The test count and the test score both open the same test history screen.
     */
    @OnClick({R.id.tv_study_time, R.id.ll_study_progress, R.id.tv_commit_homework, R.id.tv_test_num, R.id.tv_test_score})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_study_time:
                IntentLauncher.startStudyTime(context);
                break;
            case R.id.ll_study_progress:
                IntentLauncher.startStudySchedule(context);
                break;
            case R.id.tv_commit_homework:
                IntentLauncher.startTaskHistory(context);
                break;
            case R.id.tv_test_num:
            case R.id.tv_test_score:
                IntentLauncher.startTestHistory(context);
                break;
        }
    }

    @Override
    public void onResult(Object object) {
        // The result must be a StudyInfo; any other object throws ClassCastException here.
        StudyInfo info = (StudyInfo) object;
        tvInfoSchool.setText("学校：" + info.getSchoolName());
        tvInfoClass.setText("班级：" + info.getClassName());
        tvInfoName.setText("姓名：" + info.getUserName());
        tvFinishNum.setText("已完成课时数：" + info.getFinishLessonNum() + "节");
        tvUnfinishNum.setText("应完成课时数：" + info.getTotalLessonNum() + "节");

        // The same finish-progress value drives the bar and its label, e.g. 75 shows "75%".
        pbStudyProgress.setProgress(info.getFinishProgress());
        tvProgress.setText(info.getFinishProgress() + "%");

        // The remaining labels add units to the raw counts, e.g. 120 gives "累积学习：120分钟".
        tvStudyTime.setText("累积学习：" + info.getAllStudyTime() + "分钟");
        tvCommitHomework.setText("提交作业：" + info.getAllTaskNum() + "篇");
        tvTestNum.setText("在线测评：" + info.getAllTestNum() + "次");
        tvTestScore.setText("综合测评分：" + info.getAverageScore() + "分");
    }
}
