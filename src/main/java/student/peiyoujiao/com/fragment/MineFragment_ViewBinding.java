/*
 * Connects MineFragment's eleven @BindView fields to views under the given root view, and routes
 * clicks on ten views to target.onViewClicked, matching the ten ids in its @OnClick list. Two of
 * those ten, the history row and the class row, are both a bound field and a click source. The
 * other eight exist only as click sources. The constructor keeps each clicked view in its own
 * field, because the fragment holds no reference to most of them. unbind uses these fields to
 * remove the listeners after clearing the fragment's fields. Every listener passes the clicked
 * view itself, so the fragment's switch on view id decides the action.
 */
package student.peiyoujiao.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * These ten views are kept here only so unbind can detach their listeners. Eight of them have no
   * field on the fragment.
   */
  private View historyView;
  private View classView;
  private View noticeView;
  private View followView;
  private View fansView;
  private View scoreView;
  private View settingView;
  private View friendView;
  private View feedbackView;
  private View workView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used with no cast here because the field's declared type is plain View.
    target.viewRedPoint = Utils.findRequiredView(source, R.id.view_red_point, "field 'viewRedPoint'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_identity, "field 'tvIdentity'", TextView.class);
    target.tvMineFollow = Utils.findRequiredViewAsType(source, R.id.tv_mine_follow, "field 'tvMineFollow'", TextView.class);
    target.tvMineFans = Utils.findRequiredViewAsType(source, R.id.tv_mine_fans, "field 'tvMineFans'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    // The error text names both the field and the click method, because this one lookup serves
    // both bindings.
    view = Utils.findRequiredView(source, R.id.rl_mine_history, "field 'rlMineHistory' and method 'onViewClicked'");
    // castView checks that the view found is a RelativeLayout before assigning it. The same view
    // is then stored and given a listener.
    target.rlMineHistory = Utils.castView(view, R.id.rl_mine_history, "field 'rlMineHistory'", RelativeLayout.class);
    historyView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view, so onViewClicked can switch on v.getId().
        target.onViewClicked(v);
      }
    });
    target.tvMineVersion = Utils.findRequiredViewAsType(source, R.id.tv_mine_version, "field 'tvMineVersion'", TextView.class);
    target.tvMinePhone = Utils.findRequiredViewAsType(source, R.id.tv_mine_phone, "field 'tvMinePhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_mine_class, "field 'rlMineClass' and method 'onViewClicked'");
    target.rlMineClass = Utils.castView(view, R.id.rl_mine_class, "field 'rlMineClass'", RelativeLayout.class);
    classView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewMineLine = Utils.findRequiredView(source, R.id.view_mine_line, "field 'viewMineLine'");
    // The notice icon has only a click binding and no fragment field, so it is reached only
    // through noticeView.
    view = Utils.findRequiredView(source, R.id.iv_mine_notice, "method 'onViewClicked'");
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_follow, "method 'onViewClicked'");
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_fans, "method 'onViewClicked'");
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_score, "method 'onViewClicked'");
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_friend, "method 'onViewClicked'");
    friendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_feedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_work, "method 'onViewClicked'");
    workView = view;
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
    MineFragment target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRedPoint = null;
    target.tvName = null;
    target.tvIdentity = null;
    target.tvMineFollow = null;
    target.tvMineFans = null;
    target.ivHead = null;
    target.rlMineHistory = null;
    target.tvMineVersion = null;
    target.tvMinePhone = null;
    target.rlMineClass = null;
    target.viewMineLine = null;

    // Each anonymous listener captures the fragment. Setting the listeners to null means these
    // views no longer reach it after unbind.
    historyView.setOnClickListener(null);
    historyView = null;
    classView.setOnClickListener(null);
    classView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    followView.setOnClickListener(null);
    followView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    friendView.setOnClickListener(null);
    friendView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    workView.setOnClickListener(null);
    workView = null;
  }
}
