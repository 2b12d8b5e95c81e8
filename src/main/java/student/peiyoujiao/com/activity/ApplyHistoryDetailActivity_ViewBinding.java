/*
 * Binds the five labels of ApplyHistoryDetailActivity and sends clicks on the back view to its
 * no-argument onViewClicked. The back view is kept so that unbind can remove its listener after
 * nulling the labels. unbind throws if it is called twice.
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

public class ApplyHistoryDetailActivity_ViewBinding implements Unbinder {
  private ApplyHistoryDetailActivity target;

  private View viewApplyBack;

  @UiThread
  public ApplyHistoryDetailActivity_ViewBinding(ApplyHistoryDetailActivity target) {
    // The decor view is the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyHistoryDetailActivity_ViewBinding(final ApplyHistoryDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.tvApplyPass = Utils.findRequiredViewAsType(source, R.id.tv_apply_pass, "field 'tvApplyPass'", TextView.class);
    target.tvApplyName = Utils.findRequiredViewAsType(source, R.id.tv_apply_name, "field 'tvApplyName'", TextView.class);
    target.tvApplyPhone = Utils.findRequiredViewAsType(source, R.id.tv_apply_phone, "field 'tvApplyPhone'", TextView.class);
    target.tvApplySchool = Utils.findRequiredViewAsType(source, R.id.tv_apply_school, "field 'tvApplySchool'", TextView.class);
    target.tvApplyClass = Utils.findRequiredViewAsType(source, R.id.tv_apply_class, "field 'tvApplyClass'", TextView.class);
    // The back view has no field on the activity; it is held here only for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_apply_back, "method 'onViewClicked'");
    viewApplyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no View, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyHistoryDetailActivity target = this.target;
    // target is cleared on the first call, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvApplyPass = null;
    target.tvApplyName = null;
    target.tvApplyPhone = null;
    target.tvApplySchool = null;
    target.tvApplyClass = null;

    // Removes the listener so the view no longer refers to the activity.
    viewApplyBack.setOnClickListener(null);
    viewApplyBack = null;
  }
}
