/*
 * Finds the study-info screen's views inside a root view, stores them in StudyInfoActivity's
 * fields, and sends taps on five of them to the activity's single onViewClicked handler. The
 * constructor does all lookups and listener wiring at once. unbind undoes that work and may run
 * only once per instance. The five clickable views are also kept in this object's own fields, so
 * unbind can detach their listeners; one of them, the progress row, has no matching field in the
 * activity at all.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class StudyInfoActivity_ViewBinding implements Unbinder {
  private StudyInfoActivity target;

  /**
   * Each of the five View fields here holds a clickable view only so unbind can clear its
   * listener. The listeners capture the activity, so leaving them attached would keep it reachable
   * from the view.
   */
  private View studyTimeView;

  private View commitHomeworkView;

  private View testNumView;

  private View testScoreView;

  private View studyProgressView;

  @UiThread
  public StudyInfoActivity_ViewBinding(StudyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyInfoActivity_ViewBinding(final StudyInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing or the view has another class.
    // The quoted text names the field in that error message.
    target.tbStudyInfo = Utils.findRequiredViewAsType(source, R.id.tb_study_info, "field 'tbStudyInfo'", TitleBar.class);
    target.tvInfoSchool = Utils.findRequiredViewAsType(source, R.id.tv_info_school, "field 'tvInfoSchool'", TextView.class);
    target.tvInfoClass = Utils.findRequiredViewAsType(source, R.id.tv_info_class, "field 'tvInfoClass'", TextView.class);
    target.tvInfoName = Utils.findRequiredViewAsType(source, R.id.tv_info_name, "field 'tvInfoName'", TextView.class);
    target.tvFinishNum = Utils.findRequiredViewAsType(source, R.id.tv_finish_num, "field 'tvFinishNum'", TextView.class);
    target.tvUnfinishNum = Utils.findRequiredViewAsType(source, R.id.tv_unfinish_num, "field 'tvUnfinishNum'", TextView.class);
    target.pbStudyProgress = Utils.findRequiredViewAsType(source, R.id.pb_study_progress, "field 'pbStudyProgress'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    // Clickable views are first found as plain Views, so the same reference can be cast into the
    // activity field and also kept for removing the listener.
    view = Utils.findRequiredView(source, R.id.tv_study_time, "field 'tvStudyTime' and method 'onViewClicked'");
    target.tvStudyTime = Utils.castView(view, R.id.tv_study_time, "field 'tvStudyTime'", TextView.class);
    studyTimeView = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier one is still being
    // handled, so a rapid double tap reaches onViewClicked once. Every clickable view passes
    // itself along, which lets onViewClicked tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit_homework, "field 'tvCommitHomework' and method 'onViewClicked'");
    target.tvCommitHomework = Utils.castView(view, R.id.tv_commit_homework, "field 'tvCommitHomework'", TextView.class);
    commitHomeworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_num, "field 'tvTestNum' and method 'onViewClicked'");
    target.tvTestNum = Utils.castView(view, R.id.tv_test_num, "field 'tvTestNum'", TextView.class);
    testNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_score, "field 'tvTestScore' and method 'onViewClicked'");
    target.tvTestScore = Utils.castView(view, R.id.tv_test_score, "field 'tvTestScore'", TextView.class);
    testScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The progress row is wired only for clicks. The activity has no field for it, so no cast is
    // done.
    view = Utils.findRequiredView(source, R.id.ll_study_progress, "method 'onViewClicked'");
    studyProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyInfoActivity target = this.target;
    // A second unbind finds target already null and fails at once instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbStudyInfo = null;
    target.tvInfoSchool = null;
    target.tvInfoClass = null;
    target.tvInfoName = null;
    target.tvFinishNum = null;
    target.tvUnfinishNum = null;
    target.pbStudyProgress = null;
    target.tvProgress = null;
    target.tvStudyTime = null;
    target.tvCommitHomework = null;
    target.tvTestNum = null;
    target.tvTestScore = null;

    // Each listener is detached before its view reference is dropped, because after the null
    // assignment that view can no longer be reached from here.
    studyTimeView.setOnClickListener(null);
    studyTimeView = null;
    commitHomeworkView.setOnClickListener(null);
    commitHomeworkView = null;
    testNumView.setOnClickListener(null);
    testNumView = null;
    testScoreView.setOnClickListener(null);
    testScoreView = null;
    studyProgressView.setOnClickListener(null);
    studyProgressView = null;
  }
}
