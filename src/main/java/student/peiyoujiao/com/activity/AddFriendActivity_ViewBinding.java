/*
 * Connects AddFriendActivity's bound fields and click handler to views in its layout. The
 * constructor finds each view by id, casts it to the field's type and assigns it on the activity.
 * It then attaches click listeners to the search button and the result row, and both call
 * onViewClicked. unbind reverses this by clearing the fields and listeners, and it may be called
 * only once.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View viewFriendSearch;

  private View viewFriendAdd;

  @UiThread
  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the member in that message.
    target.tbAddFriend = Utils.findRequiredViewAsType(source, R.id.tb_add_friend, "field 'tbAddFriend'", TitleBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivFriendHead = Utils.findRequiredViewAsType(source, R.id.iv_friend_head, "field 'ivFriendHead'", ImageView.class);
    target.tvFriendName = Utils.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'tvFriendName'", TextView.class);
    target.tvFriendPhone = Utils.findRequiredViewAsType(source, R.id.tv_friend_phone, "field 'tvFriendPhone'", TextView.class);
    // The result row is both a field and a click target, so it is found once as a plain View, then
    // cast for the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.rl_friend_add, "field 'rlFriendAdd' and method 'onViewClicked'");
    target.rlFriendAdd = Utils.castView(view, R.id.rl_friend_add, "field 'rlFriendAdd'", RelativeLayout.class);
    viewFriendAdd = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap triggers one search or one page launch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFriendNodata = Utils.findRequiredViewAsType(source, R.id.tv_friend_nodata, "field 'tvFriendNodata'", TextView.class);
    // The search button is only a click target and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_friend_search, "method 'onViewClicked'");
    viewFriendSearch = view;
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
    AddFriendActivity target = this.target;
    // target is cleared first, so a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbAddFriend = null;
    target.etSearch = null;
    target.ivFriendHead = null;
    target.tvFriendName = null;
    target.tvFriendPhone = null;
    target.rlFriendAdd = null;
    target.tvFriendNodata = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // listener classes.
    viewFriendAdd.setOnClickListener(null);
    viewFriendAdd = null;
    viewFriendSearch.setOnClickListener(null);
    viewFriendSearch = null;
  }
}
