/*
 * Binds the test-history screen's title bar and expandable list into TestHistoryActivity's fields,
 * and clears them again in unbind. The one-argument constructor searches from the window's decor
 * view, so the layout must already be set. Calling unbind a second time throws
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

public class TestHistoryActivity_ViewBinding implements Unbinder {
  private TestHistoryActivity target;

  @UiThread
  public TestHistoryActivity_ViewBinding(TestHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestHistoryActivity_ViewBinding(TestHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another class.
    target.tbTestHistory = Utils.findRequiredViewAsType(source, R.id.tb_test_history, "field 'tbTestHistory'", TitleBar.class);
    target.elvTestHistory = Utils.findRequiredViewAsType(source, R.id.elv_test_history, "field 'elvTestHistory'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTestHistory = null;
    target.elvTestHistory = null;
  }
}
