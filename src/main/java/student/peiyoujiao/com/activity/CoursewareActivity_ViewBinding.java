/*
 * Connects a CoursewareActivity to its layout: a ViewPager and a bottom TextView are looked up and
 * stored in the activity's fields. Three image buttons (back, left, right) get click listeners
 * that all forward to the activity's single onViewClicked(View), passing the view that was
 * clicked. unbind() reverses this by clearing the fields and detaching the listeners, and it may
 * run only once per binding.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;

public class CoursewareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a null value here means the bindings are already cleared.
   */
  private CoursewareActivity target;

  /**
   * The clickable views are kept so that unbind() can remove their listeners later.
   */
  private View backView;

  private View leftView;

  private View rightView;

  @UiThread
  public CoursewareActivity_ViewBinding(CoursewareActivity target) {
    // With no root view given, the whole window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoursewareActivity_ViewBinding(final CoursewareActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type; the quoted text
    // names the field in that error.
    target.vpCourseware = Utils.findRequiredViewAsType(source, R.id.vp_courseware, "field 'vpCourseware'", ViewPager.class);
    target.tvWareBottom = Utils.findRequiredViewAsType(source, R.id.tv_ware_bottom, "field 'tvWareBottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ware_back, "method 'onViewClicked'");
    backView = view;
    // A debouncing listener drops rapid repeat clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ware_left, "method 'onViewClicked'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ware_right, "method 'onViewClicked'");
    rightView = view;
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
    CoursewareActivity target = this.target;
    // A second unbind() fails fast here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpCourseware = null;
    target.tvWareBottom = null;

    backView.setOnClickListener(null);
    backView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
