/*
 * Binds the study-time screen's title bar and expandable list into StudyTimeActivity's fields, and
 * clears them again in unbind. Without an explicit root, the constructor searches the window's
 * decor view, so the layout must already be set. unbind throws IllegalStateException if it is
 * called a second time.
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

public class StudyTimeActivity_ViewBinding implements Unbinder {
  private StudyTimeActivity target;

  @UiThread
  public StudyTimeActivity_ViewBinding(StudyTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyTimeActivity_ViewBinding(StudyTimeActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another class.
    target.tbStudyTime = Utils.findRequiredViewAsType(source, R.id.tb_study_time, "field 'tbStudyTime'", TitleBar.class);
    target.elvStudyTime = Utils.findRequiredViewAsType(source, R.id.elv_study_time, "field 'elvStudyTime'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbStudyTime = null;
    target.elvStudyTime = null;
  }
}
