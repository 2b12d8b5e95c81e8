/*
 * Connects InformationActivity's seven view fields to the views under a given root. Clicks on the
 * seven controls (province, city, county, school, class, cancel and commit) all go to the single
 * onViewClicked, which tells them apart by view id. Each clickable view is kept in its own field
 * so unbind can remove its listener. unbind nulls the activity's fields and these references, and
 * it throws if called twice.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  private View provinceView;

  private View cityView;

  private View countyView;

  private View schoolView;

  private View classView;

  private View cancelView;

  private View commitView;

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity target) {
    // The window's decor view is the search root, so the layout must already be set when this
    // runs; any missing id fails at the first lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationActivity_ViewBinding(final InformationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when a view is absent or has another type, so the layout has to
    // hold each of these ids with the type shown.
    target.tbInformation = Utils.findRequiredViewAsType(source, R.id.tb_information, "field 'tbInformation'", TitleBar.class);
    target.tvInfoProvince = Utils.findRequiredViewAsType(source, R.id.tv_info_province, "field 'tvInfoProvince'", TextView.class);
    target.tvInfoCity = Utils.findRequiredViewAsType(source, R.id.tv_info_city, "field 'tvInfoCity'", TextView.class);
    target.tvInfoCounty = Utils.findRequiredViewAsType(source, R.id.tv_info_county, "field 'tvInfoCounty'", TextView.class);
    target.tvInfoSchool = Utils.findRequiredViewAsType(source, R.id.tv_info_school, "field 'tvInfoSchool'", TextView.class);
    target.tvInfoClass = Utils.findRequiredViewAsType(source, R.id.tv_info_class, "field 'tvInfoClass'", TextView.class);
    target.etInfoName = Utils.findRequiredViewAsType(source, R.id.et_info_name, "field 'etInfoName'", EditText.class);
    // Clickable controls are not stored on the activity; the local reference here is what unbind
    // later detaches.
    view = Utils.findRequiredView(source, R.id.rl_info_province, "method 'onViewClicked'");
    provinceView = view;
    // Each control gets its own debouncing listener, which drops rapid repeat taps, but all of
    // them call the same method with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_city, "method 'onViewClicked'");
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_county, "method 'onViewClicked'");
    countyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_school, "method 'onViewClicked'");
    schoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_info_class, "method 'onViewClicked'");
    classView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_commit, "method 'onViewClicked'");
    commitView = view;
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
    InformationActivity target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing things
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields means any later use of these views in the activity will see
    // null.
    target.tbInformation = null;
    target.tvInfoProvince = null;
    target.tvInfoCity = null;
    target.tvInfoCounty = null;
    target.tvInfoSchool = null;
    target.tvInfoClass = null;
    target.etInfoName = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // holding on to it after unbind.
    provinceView.setOnClickListener(null);
    provinceView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    countyView.setOnClickListener(null);
    countyView = null;
    schoolView.setOnClickListener(null);
    schoolView = null;
    classView.setOnClickListener(null);
    classView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
