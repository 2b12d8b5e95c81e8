/*
 * Butter Knife binder for SettingActivity. It assigns the six annotated view fields under a root
 * view. It attaches debounced click listeners to the header row and the exit text, and both call
 * onViewClicked, which tells them apart by view id. unbind clears the fields and detaches both
 * listeners.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View settingHeaderView;

  private View exitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type.
    target.tbSetting = Utils.findRequiredViewAsType(source, R.id.tb_setting, "field 'tbSetting'", TitleBar.class);
    target.ivSettingHeader = Utils.findRequiredViewAsType(source, R.id.iv_setting_header, "field 'ivSettingHeader'", ImageView.class);
    target.tvSettingName = Utils.findRequiredViewAsType(source, R.id.tv_setting_name, "field 'tvSettingName'", TextView.class);
    target.tvSettingPhone = Utils.findRequiredViewAsType(source, R.id.tv_setting_phone, "field 'tvSettingPhone'", TextView.class);
    target.tvSettingSchool = Utils.findRequiredViewAsType(source, R.id.tv_setting_school, "field 'tvSettingSchool'", TextView.class);
    target.tvSettingClass = Utils.findRequiredViewAsType(source, R.id.tv_setting_class, "field 'tvSettingClass'", TextView.class);
    // The header row has no field in the activity; it is looked up only to receive the click
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_setting_header, "method 'onViewClicked'");
    // Kept so unbind can remove the listener.
    settingHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The same onViewClicked handles this view, so its switch must list both ids.
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
    exitView = view;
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
    SettingActivity target = this.target;
    // A second unbind call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbSetting = null;
    target.ivSettingHeader = null;
    target.tvSettingName = null;
    target.tvSettingPhone = null;
    target.tvSettingSchool = null;
    target.tvSettingClass = null;

    // Detaching the listeners stops a late click from reaching an activity whose fields are null.
    settingHeaderView.setOnClickListener(null);
    settingHeaderView = null;
    exitView.setOnClickListener(null);
    exitView = null;
  }
}
