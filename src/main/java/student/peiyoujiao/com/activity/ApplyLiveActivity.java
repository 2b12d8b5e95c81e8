/*
 * Lets the user keep or change the lesson for a live-class application, then returns the choice to
 * the caller. The course and starting lesson arrive as intent extras, and the class label comes
 * from userManager. Changing the lesson opens a ChooseLessonDialog for the course, and its
 * callback overwrites lessonId and lessonName. Committing returns both as RESULT_OK extras and
 * closes the screen.
 */
package student.peiyoujiao.com.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.dialog.ChooseLessonDialog;
import student.peiyoujiao.com.view.TitleBar;

// 选择申请直播的课程
public class ApplyLiveActivity extends BaseActivity {
    @BindView(R.id.tb_apply_live)
    TitleBar tbApplyLive;
    @BindView(R.id.tv_apply_class)
    TextView tvApplyClass;
    @BindView(R.id.tv_apply_course)
    TextView tvApplyCourse;
    @BindView(R.id.tv_apply_lesson)
    TextView tvApplyLesson;
    // 界面传值
    private String courseId;
    private String lessonId;
    private String courseName;
    private String lessonName;
    // Dialog
    private ChooseLessonDialog lessonDialog;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_apply_live);
        // 设置TitleBar
        tbApplyLive.setOnTitleBarListener(this);
        // 获取界面传值
        courseName = getIntent().getStringExtra("courseName");
        lessonName = getIntent().getStringExtra("lessonName");
        courseId = getIntent().getStringExtra("courseId");
        lessonId = getIntent().getStringExtra("lessonId");
    }

    @Override
    protected void initData() {
        lessonDialog = new ChooseLessonDialog(context);
        // Uses the same "grade年classNum班" form as the other screens, for example "3年2班".
        tvApplyClass.setText(userManager.getString("grade", null) + "年"
                + userManager.getString("classNum", null) + "班");
        tvApplyCourse.setText(courseName);
        tvApplyLesson.setText(lessonName);
    }

    @OnClick({R.id.tv_change_lesson, R.id.tv_apply_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_lesson:
                // 选择课节
                lessonDialog.showLessons(courseId, userManager);
                lessonDialog.setListener(new ChooseLessonDialog.OnLessonChosenListener() {
                    @Override
                    public void onLessonChosen(String lessonName, String lessonId) {
                        // Qualified with the outer class because the callback's parameters shadow
                        // the fields of the same names.
                        ApplyLiveActivity.this.lessonId = lessonId;
                        ApplyLiveActivity.this.lessonName = lessonName;
                        tvApplyLesson.setText(lessonName);
                    }
                });
                break;
            case R.id.tv_apply_commit:
                // 申请
                Intent intent = new Intent();
                // The result carries the launch lesson if no other lesson was picked.
                intent.putExtra("lessonId", lessonId);
                intent.putExtra("lessonName", lessonName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
