/*
 * Looks up the feed list, the pull-to-refresh container and the no-data label in the inflated
 * layout, and assigns them to the fragment's fields. unbind sets all three fields back to null.
 * Calling it a second time throws an exception.
 */
package student.peiyoujiao.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import student.peiyoujiao.com.R;

public class ChildCircleFragment_ViewBinding implements Unbinder {
  private ChildCircleFragment target;

  @UiThread
  public ChildCircleFragment_ViewBinding(ChildCircleFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong view type, and the quoted field
    // name appears in that error.
    target.rvCircle = Utils.findRequiredViewAsType(source, R.id.rv_circle, "field 'rvCircle'", RecyclerView.class);
    target.svCircle = Utils.findRequiredViewAsType(source, R.id.sv_circle, "field 'svCircle'", SpringView.class);
    target.tvCircleNodata = Utils.findRequiredViewAsType(source, R.id.tv_circle_nodata, "field 'tvCircleNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildCircleFragment target = this.target;
    // target is cleared before the fields, so any later unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCircle = null;
    target.svCircle = null;
    target.tvCircleNodata = null;
  }
}
