/*
 * Finds the history screen's seven views in a source view and stores them in the activity's
 * fields. The select-all and delete views also get DebouncingOnClickListeners, which drop a repeat
 * click fired in quick succession and pass the rest to the activity's onViewClicked. These two
 * views are kept in their own fields so unbind can detach their listeners after it has nulled the
 * activity's fields. A second unbind throws.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class HistoryStudyActivity_ViewBinding implements Unbinder {
  private HistoryStudyActivity target;

  private View viewAllChoose;

  private View viewDelete;

  @UiThread
  public HistoryStudyActivity_ViewBinding(HistoryStudyActivity target) {
    // With no source given, the lookup searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryStudyActivity_ViewBinding(final HistoryStudyActivity target, View source) {
    this.target = target;

    View view;
    target.tbHistoryStudy = Utils.findRequiredViewAsType(source, R.id.tb_history_study, "field 'tbHistoryStudy'", TitleBar.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.tvHistoryNodata = Utils.findRequiredViewAsType(source, R.id.tv_history_nodata, "field 'tvHistoryNodata'", TextView.class);
    target.svHistory = Utils.findRequiredViewAsType(source, R.id.sv_history, "field 'svHistory'", SpringView.class);
    target.rlHistoryBottom = Utils.findRequiredViewAsType(source, R.id.rl_history_bottom, "field 'rlHistoryBottom'", RelativeLayout.class);
    // A single lookup serves both the field and the click listener; the message names both, so a
    // missing view reports which binding failed.
    view = Utils.findRequiredView(source, R.id.tv_all_choose, "field 'tvAllChoose' and method 'onViewClicked'");
    target.tvAllChoose = Utils.castView(view, R.id.tv_all_choose, "field 'tvAllChoose'", TextView.class);
    viewAllChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewDelete = view;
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
    HistoryStudyActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbHistoryStudy = null;
    target.rvHistory = null;
    target.tvHistoryNodata = null;
    target.svHistory = null;
    target.rlHistoryBottom = null;
    target.tvAllChoose = null;
    target.tvDelete = null;

    // Detaching the listeners stops the views from holding the activity through the click
    // handlers.
    viewAllChoose.setOnClickListener(null);
    viewAllChoose = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
