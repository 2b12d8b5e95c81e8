/*
 * Finds ApplyHistoryActivity's title bar, list, pull-to-refresh container and no-data label by id
 * and assigns them to its fields. No click listeners are attached here. unbind nulls those fields
 * and may run only once.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class ApplyHistoryActivity_ViewBinding implements Unbinder {
  private ApplyHistoryActivity target;

  @UiThread
  public ApplyHistoryActivity_ViewBinding(ApplyHistoryActivity target) {
    // Uses the decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyHistoryActivity_ViewBinding(ApplyHistoryActivity target, View source) {
    this.target = target;

    // Throws, with the quoted field name, if an id is missing or the view has another type.
    target.tbApplyHistory = Utils.findRequiredViewAsType(source, R.id.tb_apply_history, "field 'tbApplyHistory'", TitleBar.class);
    target.rvUserApply = Utils.findRequiredViewAsType(source, R.id.rv_user_apply, "field 'rvUserApply'", RecyclerView.class);
    target.svUserApply = Utils.findRequiredViewAsType(source, R.id.sv_user_apply, "field 'svUserApply'", SpringView.class);
    target.tvApplyNodata = Utils.findRequiredViewAsType(source, R.id.tv_apply_nodata, "field 'tvApplyNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyHistoryActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbApplyHistory = null;
    target.rvUserApply = null;
    target.svUserApply = null;
    target.tvApplyNodata = null;
  }
}
