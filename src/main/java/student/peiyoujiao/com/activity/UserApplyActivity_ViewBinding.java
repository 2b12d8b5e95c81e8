/*
 * Connects UserApplyActivity's fields to views found under a root view and sends clicks on the
 * back and history icons to the activity's onViewClicked. The constructor does all lookups at
 * once, and unbind later nulls the fields and removes both listeners, so it may run at most once
 * per binding.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import student.peiyoujiao.com.R;

/**
 * Binds UserApplyActivity's list views and routes the back and history buttons to onViewClicked.
 */
public class UserApplyActivity_ViewBinding implements Unbinder {
  private UserApplyActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View viewUserBack;

  private View viewApplyHistory;

  @UiThread
  public UserApplyActivity_ViewBinding(UserApplyActivity target) {
    // Binds against the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserApplyActivity_ViewBinding(final UserApplyActivity target, View source) {
    this.target = target;

    View view;
    // A missing view id throws at bind time, with the quoted field name in the message.
    target.tvApplyNodata = Utils.findRequiredViewAsType(source, R.id.tv_apply_nodata, "field 'tvApplyNodata'", TextView.class);
    target.rvUserApply = Utils.findRequiredViewAsType(source, R.id.rv_user_apply, "field 'rvUserApply'", RecyclerView.class);
    target.svUserApply = Utils.findRequiredViewAsType(source, R.id.sv_user_apply, "field 'svUserApply'", SpringView.class);
    view = Utils.findRequiredView(source, R.id.iv_user_back, "method 'onViewClicked'");
    viewUserBack = view;
    // DebouncingOnClickListener drops a click that arrives while the previous one is still
    // pending, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both icons call the same handler and pass the clicked view.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_apply_history, "method 'onViewClicked'");
    viewApplyHistory = view;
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
    UserApplyActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvApplyNodata = null;
    target.rvUserApply = null;
    target.svUserApply = null;

    viewUserBack.setOnClickListener(null);
    viewUserBack = null;
    viewApplyHistory.setOnClickListener(null);
    viewApplyHistory = null;
  }
}
