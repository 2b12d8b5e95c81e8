/*
 * Connects HomeworkActivity's view fields to the views under a given root and sends clicks on the
 * ivHomework view to onViewClicked through a debouncing listener. The one-argument constructor
 * uses the window's decor view as that root. unbind clears every field it set and removes the
 * click listener, and it throws on a second call, so it may run at most once per binding.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class HomeworkActivity_ViewBinding implements Unbinder {
  private HomeworkActivity target;

  private View ivHomeworkView;

  @UiThread
  public HomeworkActivity_ViewBinding(HomeworkActivity target) {
    // The layout must already be set on the window, because every lookup here fails when its view
    // is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkActivity_ViewBinding(final HomeworkActivity target, View source) {
    this.target = target;

    View view;
    target.tbHomework = Utils.findRequiredViewAsType(source, R.id.tb_homework, "field 'tbHomework'", TitleBar.class);
    target.wvHomework = Utils.findRequiredViewAsType(source, R.id.wv_homework, "field 'wvHomework'", WebView.class);
    target.tvWorkNodata = Utils.findRequiredViewAsType(source, R.id.tv_work_nodata, "field 'tvWorkNodata'", TextView.class);
    target.rvHomework = Utils.findRequiredViewAsType(source, R.id.rv_homework, "field 'rvHomework'", RecyclerView.class);
    target.svHomework = Utils.findRequiredViewAsType(source, R.id.sv_homework, "field 'svHomework'", SpringView.class);
    // The view is looked up once and then used for both the field and the click listener;
    // ivHomeworkView keeps it so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_homework, "field 'ivHomework' and method 'onViewClicked'");
    target.ivHomework = Utils.castView(view, R.id.iv_homework, "field 'ivHomework'", ImageView.class);
    ivHomeworkView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps does not open the popup
    // logic several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkActivity target = this.target;
    // target becomes null after the first unbind, so a repeated call fails fast instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbHomework = null;
    target.wvHomework = null;
    target.tvWorkNodata = null;
    target.rvHomework = null;
    target.svHomework = null;
    target.ivHomework = null;

    ivHomeworkView.setOnClickListener(null);
    ivHomeworkView = null;
  }
}
