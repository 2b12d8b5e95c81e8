/*
 * Binds ApplyDetailActivity's four text labels and wires its back, reject and approve views to
 * onViewClicked. The constructor finds each view by id, assigns the label fields on the activity,
 * and keeps the three click views so unbind can detach their listeners. unbind clears the
 * activity's fields and the listeners, and throws if the bindings were already cleared.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;

public class ApplyDetailActivity_ViewBinding implements Unbinder {
  private ApplyDetailActivity target;

  private View viewApplyBack;

  private View viewApplyUnpass;

  private View viewApplyPass;

  @UiThread
  public ApplyDetailActivity_ViewBinding(ApplyDetailActivity target) {
    // Lookups start from the window's decor view, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyDetailActivity_ViewBinding(final ApplyDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the id is absent or the view has another type.
    target.tvApplyName = Utils.findRequiredViewAsType(source, R.id.tv_apply_name, "field 'tvApplyName'", TextView.class);
    target.tvApplyPhone = Utils.findRequiredViewAsType(source, R.id.tv_apply_phone, "field 'tvApplyPhone'", TextView.class);
    target.tvApplySchool = Utils.findRequiredViewAsType(source, R.id.tv_apply_school, "field 'tvApplySchool'", TextView.class);
    target.tvApplyClass = Utils.findRequiredViewAsType(source, R.id.tv_apply_class, "field 'tvApplyClass'", TextView.class);
    // The three click views have no fields on the activity; they are kept here only so their
    // listeners can be detached later.
    view = Utils.findRequiredView(source, R.id.iv_apply_back, "method 'onViewClicked'");
    viewApplyBack = view;
    // Further clicks are ignored until the current one has been handled, so a double tap opens one
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_unpass, "method 'onViewClicked'");
    viewApplyUnpass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_pass, "method 'onViewClicked'");
    viewApplyPass = view;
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
    ApplyDetailActivity target = this.target;
    // target is cleared before anything else, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvApplyName = null;
    target.tvApplyPhone = null;
    target.tvApplySchool = null;
    target.tvApplyClass = null;

    // Detaching the listeners releases the references that the anonymous listeners hold to the
    // activity.
    viewApplyBack.setOnClickListener(null);
    viewApplyBack = null;
    viewApplyUnpass.setOnClickListener(null);
    viewApplyUnpass = null;
    viewApplyPass.setOnClickListener(null);
    viewApplyPass = null;
  }
}
