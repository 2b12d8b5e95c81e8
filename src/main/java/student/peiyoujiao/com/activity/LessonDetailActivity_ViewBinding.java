/*
 * Connects a LessonDetailActivity to its layout. The constructors look up each view by id and
 * store it in the activity's fields. They also attach click listeners to four containers, and all
 * four forward to the activity's onViewClicked. The single-argument constructor searches the
 * window's decor view, while the two-argument one searches any given root. unbind reverses this
 * work once by clearing every stored field and detaching the four listeners, and a second call
 * throws.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.CustomTextureView;

public class LessonDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind sets it to null and uses that null to
   * detect a repeated call.
   */
  private LessonDetailActivity target;

  /**
   * The four click containers are kept in fields only so that unbind can remove their listeners
   * after the activity fields are cleared.
   */
  private View viewHomework;

  private View viewTest;

  private View viewLive;

  private View viewCourseware;

  @UiThread
  public LessonDetailActivity_ViewBinding(LessonDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonDetailActivity_ViewBinding(final LessonDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView lookup throws if the id is absent under source, and the quoted text
    // names the field in that error; the AsType variant also casts the view and fails if it has a
    // different class.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.textureClassDetail = Utils.findRequiredViewAsType(source, R.id.texture_class_detail, "field 'textureClassDetail'", CustomTextureView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.tvStudyTime = Utils.findRequiredViewAsType(source, R.id.tv_study_time, "field 'tvStudyTime'", TextView.class);
    target.tvStudyPercent = Utils.findRequiredViewAsType(source, R.id.tv_study_percent, "field 'tvStudyPercent'", TextView.class);
    target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tvLessonName'", TextView.class);
    target.wvLessonDetail = Utils.findRequiredViewAsType(source, R.id.wv_lesson_detail, "field 'wvLessonDetail'", WebView.class);
    target.tvHomeworkStatus = Utils.findRequiredViewAsType(source, R.id.tv_homework_status, "field 'tvHomeworkStatus'", TextView.class);
    target.tvTestStatus = Utils.findRequiredViewAsType(source, R.id.tv_test_status, "field 'tvTestStatus'", TextView.class);
    target.llLessonOther = Utils.findRequiredViewAsType(source, R.id.ll_lesson_other, "field 'llLessonOther'", LinearLayout.class);
    target.tvCoursewareStatus = Utils.findRequiredViewAsType(source, R.id.tv_courseware_status, "field 'tvCoursewareStatus'", TextView.class);
    // The homework, test, live and courseware containers share one handler, so onViewClicked tells
    // them apart by the id of v; the debouncing listener drops a second click that arrives in
    // quick succession.
    view = Utils.findRequiredView(source, R.id.ll_homework, "method 'onViewClicked'");
    viewHomework = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_test, "method 'onViewClicked'");
    viewTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_live, "method 'onViewClicked'");
    viewLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_courseware, "method 'onViewClicked'");
    viewCourseware = view;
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
    LessonDetailActivity target = this.target;
    // Because target is cleared first, any later call, including a second unbind, fails here
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.textureClassDetail = null;
    target.tvTotalTime = null;
    target.tvStudyTime = null;
    target.tvStudyPercent = null;
    target.tvLessonName = null;
    target.wvLessonDetail = null;
    target.tvHomeworkStatus = null;
    target.tvTestStatus = null;
    target.llLessonOther = null;
    target.tvCoursewareStatus = null;

    // Removing the listeners drops the anonymous classes' reference to the activity, which they
    // hold through the final target parameter.
    viewHomework.setOnClickListener(null);
    viewHomework = null;
    viewTest.setOnClickListener(null);
    viewTest = null;
    viewLive.setOnClickListener(null);
    viewLive = null;
    viewCourseware.setOnClickListener(null);
    viewCourseware = null;
  }
}
