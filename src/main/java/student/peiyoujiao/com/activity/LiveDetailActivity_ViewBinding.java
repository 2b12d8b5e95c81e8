/*
 * Connects a LiveDetailActivity to its layout: the constructors find each view by id and store it
 * in the activity's fields. Two of those views, the upload row and the apply icon, also get click
 * listeners that forward to onViewClicked. The one-argument constructor searches the window's
 * decor view. unbind clears every field and both listeners, and it throws if called a second time.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.CustomLiveTextureView;

public class LiveDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind, which uses the null to reject a repeated call.
   */
  private LiveDetailActivity target;

  /**
   * These views are kept only so that unbind can remove their listeners after the activity fields
   * are cleared.
   */
  private View viewUpdateText;

  private View viewApplyLive;

  @UiThread
  public LiveDetailActivity_ViewBinding(LiveDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveDetailActivity_ViewBinding(final LiveDetailActivity target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.textureLive = Utils.findRequiredViewAsType(source, R.id.texture_live_detail, "field 'textureLive'", CustomLiveTextureView.class);
    target.tvUnmarkNum = Utils.findRequiredViewAsType(source, R.id.tv_unmark_num, "field 'tvUnmarkNum'", TextView.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    target.rvLiveMark = Utils.findRequiredViewAsType(source, R.id.rv_live_mark, "field 'rvLiveMark'", RecyclerView.class);
    // This view is both a field and a click target, so it is found once and cast to LinearLayout,
    // which fails if it has another class. The same instance then receives the listener.
    view = Utils.findRequiredView(source, R.id.ll_update_text, "field 'llUpdateText' and method 'onViewClicked'");
    target.llUpdateText = Utils.castView(view, R.id.ll_update_text, "field 'llUpdateText'", LinearLayout.class);
    viewUpdateText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBottomView = Utils.findRequiredViewAsType(source, R.id.rl_bottom_view, "field 'rlBottomView'", RelativeLayout.class);
    target.tvMarkNodata = Utils.findRequiredViewAsType(source, R.id.tv_mark_nodata, "field 'tvMarkNodata'", TextView.class);
    target.svLiveMark = Utils.findRequiredViewAsType(source, R.id.sv_live_mark, "field 'svLiveMark'", SpringView.class);
    view = Utils.findRequiredView(source, R.id.iv_apply_live, "field 'ivApplyLive' and method 'onViewClicked'");
    target.ivApplyLive = Utils.castView(view, R.id.iv_apply_live, "field 'ivApplyLive'", ImageView.class);
    viewApplyLive = view;
    // The debouncing listener drops a second click that arrives in quick succession; onViewClicked
    // tells the two views apart by id.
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
    LiveDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.textureLive = null;
    target.tvUnmarkNum = null;
    target.tvOnlineNum = null;
    target.rvLiveMark = null;
    target.llUpdateText = null;
    target.rlBottomView = null;
    target.tvMarkNodata = null;
    target.svLiveMark = null;
    target.ivApplyLive = null;

    // Detaching the listeners drops their reference to the activity, which they hold through the
    // final target parameter.
    viewUpdateText.setOnClickListener(null);
    viewUpdateText = null;
    viewApplyLive.setOnClickListener(null);
    viewApplyLive = null;
  }
}
