/*
 * Binds ApplyLiveActivity's views to its fields and wires its click handlers. The constructor
 * looks up each required view under a root view, stores the views on the activity, and attaches
 * debounced listeners that forward two different clicks to the same onViewClicked method. unbind
 * reverses this by clearing the fields and detaching the listeners, and it can run only once.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class ApplyLiveActivity_ViewBinding implements Unbinder {
  private ApplyLiveActivity target;

  private View changeLessonView;

  private View applyCommitView;

  @UiThread
  public ApplyLiveActivity_ViewBinding(ApplyLiveActivity target) {
    // The default root is the window's decor view, so the activity's layout must already be set
    // when this runs. Otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyLiveActivity_ViewBinding(final ApplyLiveActivity target, View source) {
    this.target = target;

    View view;
    target.tbApplyLive = Utils.findRequiredViewAsType(source, R.id.tb_apply_live, "field 'tbApplyLive'", TitleBar.class);
    target.tvApplyClass = Utils.findRequiredViewAsType(source, R.id.tv_apply_class, "field 'tvApplyClass'", TextView.class);
    target.tvApplyCourse = Utils.findRequiredViewAsType(source, R.id.tv_apply_course, "field 'tvApplyCourse'", TextView.class);
    target.tvApplyLesson = Utils.findRequiredViewAsType(source, R.id.tv_apply_lesson, "field 'tvApplyLesson'", TextView.class);
    // Both clickable views pass the clicked view to onViewClicked, so that one handler can serve
    // both.
    view = Utils.findRequiredView(source, R.id.tv_change_lesson, "method 'onViewClicked'");
    // The view is kept only so that unbind can detach its listener later.
    changeLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_commit, "method 'onViewClicked'");
    applyCommitView = view;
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
    ApplyLiveActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbApplyLive = null;
    target.tvApplyClass = null;
    target.tvApplyCourse = null;
    target.tvApplyLesson = null;

    // Detaching the listeners drops the anonymous classes that still refer to the activity.
    changeLessonView.setOnClickListener(null);
    changeLessonView = null;
    applyCommitView.setOnClickListener(null);
    applyCommitView = null;
  }
}
