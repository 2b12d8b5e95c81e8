/*
 * Connects a FollowActivity to its layout. The TabLayout and ViewPager go into the activity's
 * fields, and the back icon gets a click listener that calls the activity's no-argument
 * onViewClicked(). unbind() clears the fields and removes that listener, and it may run only once.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;

public class FollowActivity_ViewBinding implements Unbinder {
  /**
   * A null value means unbind() has already run.
   */
  private FollowActivity target;

  /**
   * The back icon is held so unbind() can remove its listener.
   */
  private View backView;

  @UiThread
  public FollowActivity_ViewBinding(FollowActivity target) {
    // The window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowActivity_ViewBinding(final FollowActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field if the id is absent or the view has the wrong type.
    target.tabFollow = Utils.findRequiredViewAsType(source, R.id.tab_follow, "field 'tabFollow'", TabLayout.class);
    target.vpFollow = Utils.findRequiredViewAsType(source, R.id.vp_follow, "field 'vpFollow'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_follow_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener ignores rapid repeat taps on the back icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowActivity target = this.target;
    // A second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabFollow = null;
    target.vpFollow = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
