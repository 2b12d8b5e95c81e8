/*
 * Binds the homework-history screen's title bar and expandable list into TaskHistoryActivity's
 * fields, and clears them again in unbind. The one-argument constructor searches from the window's
 * decor view, so the layout must be set first. A second unbind throws IllegalStateException
 * instead of clearing the fields again.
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

public class TaskHistoryActivity_ViewBinding implements Unbinder {
  private TaskHistoryActivity target;

  @UiThread
  public TaskHistoryActivity_ViewBinding(TaskHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskHistoryActivity_ViewBinding(TaskHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or holds a view of another class.
    target.tbWorkHistory = Utils.findRequiredViewAsType(source, R.id.tb_work_history, "field 'tbWorkHistory'", TitleBar.class);
    target.elvWorkHistory = Utils.findRequiredViewAsType(source, R.id.elv_work_history, "field 'elvWorkHistory'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbWorkHistory = null;
    target.elvWorkHistory = null;
  }
}
