/*
 * Binds the schedule screen's title bar and expandable list into StudyScheduleActivity's fields,
 * and clears them again in unbind. The one-argument constructor searches from the window's decor
 * view, so the layout must already be set. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class StudyScheduleActivity_ViewBinding implements Unbinder {
  private StudyScheduleActivity target;

  @UiThread
  public StudyScheduleActivity_ViewBinding(StudyScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyScheduleActivity_ViewBinding(StudyScheduleActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or holds a view of another class.
    target.tbStudySchedule = Utils.findRequiredViewAsType(source, R.id.tb_study_schedule, "field 'tbStudySchedule'", TitleBar.class);
    target.elvStudySchedule = Utils.findRequiredViewAsType(source, R.id.elv_study_schedule, "field 'elvStudySchedule'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbStudySchedule = null;
    target.elvStudySchedule = null;
  }
}
