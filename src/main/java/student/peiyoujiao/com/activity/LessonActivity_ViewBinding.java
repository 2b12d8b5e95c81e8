/*
 * Binds LessonActivity's annotated view fields to views found under a source view, and sends
 * clicks on the lesson-choose view to the activity's onClick. The constructor fills the fields,
 * and unbind clears them and removes the click listener.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class LessonActivity_ViewBinding implements Unbinder {
  private LessonActivity target;

  private View chooseView;

  /**
   * The activity's window decor view is the source, so every id must exist somewhere in the
   * content set by setContentView.
   */
  @UiThread
  public LessonActivity_ViewBinding(LessonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonActivity_ViewBinding(final LessonActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.tbLessons = Utils.findRequiredViewAsType(source, R.id.tb_lessons, "field 'tbLessons'", TitleBar.class);
    target.tvLessonMinute = Utils.findRequiredViewAsType(source, R.id.tv_lesson_minute, "field 'tvLessonMinute'", TextView.class);
    target.tvLessonPercent = Utils.findRequiredViewAsType(source, R.id.tv_lesson_percent, "field 'tvLessonPercent'", TextView.class);
    target.tvLessonNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_num, "field 'tvLessonNum'", TextView.class);
    target.rvLessons = Utils.findRequiredViewAsType(source, R.id.rv_lessons, "field 'rvLessons'", RecyclerView.class);
    target.svLesson = Utils.findRequiredViewAsType(source, R.id.sv_lesson, "field 'svLesson'", SpringView.class);
    View view;
    // The view is kept in a field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_lesson_choose, "method 'onClick'");
    chooseView = view;
    // DebouncingOnClickListener ignores a click that closely follows another, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonActivity target = this.target;
    // A second unbind call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbLessons = null;
    target.tvLessonMinute = null;
    target.tvLessonPercent = null;
    target.tvLessonNum = null;
    target.rvLessons = null;
    target.svLesson = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    chooseView.setOnClickListener(null);
    chooseView = null;
  }
}
