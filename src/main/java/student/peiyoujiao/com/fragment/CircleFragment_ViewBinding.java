/*
 * Looks up the two tab radio buttons, the pager and the menu icon in the inflated layout, and
 * routes clicks on the buttons and icon to onViewClicked. The clicked views are kept in fields so
 * unbind can detach their listeners as well as clear the fragment's fields.
 */
package student.peiyoujiao.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;

public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  /**
   * Kept only so unbind can remove the click listener set here.
   */
  private View schoolView;

  private View circleView;

  private View menuView;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field and method
    // in that error. castView then checks the type.
    view = Utils.findRequiredView(source, R.id.rb_school, "field 'rbSchool' and method 'onViewClicked'");
    target.rbSchool = Utils.castView(view, R.id.rb_school, "field 'rbSchool'", RadioButton.class);
    schoolView = view;
    // DebouncingOnClickListener passes on only the first of several clicks that arrive together,
    // so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_circle, "field 'rbCircle' and method 'onViewClicked'");
    target.rbCircle = Utils.castView(view, R.id.rb_circle, "field 'rbCircle'", RadioButton.class);
    circleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.vpCircle = Utils.findRequiredViewAsType(source, R.id.vp_circle, "field 'vpCircle'", ViewPager.class);
    // The menu icon has no field on the fragment. Only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_circle_menu, "method 'onViewClicked'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After target is cleared, a second unbind throws at the check above.
    this.target = null;

    target.rbSchool = null;
    target.rbCircle = null;
    target.vpCircle = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer to
    // the fragment.
    schoolView.setOnClickListener(null);
    schoolView = null;
    circleView.setOnClickListener(null);
    circleView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
