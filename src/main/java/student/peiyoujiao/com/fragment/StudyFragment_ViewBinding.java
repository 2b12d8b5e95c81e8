/*
 * Connects StudyFragment's view fields and click handler to the inflated layout, using
 * ButterKnife's helpers. The constructor looks up each view by id, casts it and assigns it to the
 * fragment. It routes the five clickable ids to onViewClicked. unbind reverses this once by
 * clearing the fields and listeners.
 */
package student.peiyoujiao.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import student.peiyoujiao.com.R;

public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View viewTeacher;

  private View viewHead;

  private View viewStudyScan;

  private View viewStudyFilter;

  private View viewChangeClass;

  @UiThread
  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_teacher, "field 'tvTeacher' and method 'onViewClicked'");
    target.tvTeacher = Utils.castView(view, R.id.tv_teacher, "field 'tvTeacher'", TextView.class);
    viewTeacher = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStudyTime = Utils.findRequiredViewAsType(source, R.id.tv_study_time, "field 'tvStudyTime'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvStudyClass = Utils.findRequiredViewAsType(source, R.id.rv_study_class, "field 'rvStudyClass'", RecyclerView.class);
    target.svStudy = Utils.findRequiredViewAsType(source, R.id.sv_study, "field 'svStudy'", SpringView.class);
    target.tvCourseNodata = Utils.findRequiredViewAsType(source, R.id.tv_course_nodata, "field 'tvCourseNodata'", TextView.class);
    target.ivChangeClass = Utils.findRequiredViewAsType(source, R.id.iv_change_class, "field 'ivChangeClass'", ImageView.class);
    // These ids have no field on the fragment and are looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.iv_study_scan, "method 'onViewClicked'");
    viewStudyScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_study_filter, "method 'onViewClicked'");
    viewStudyFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_class, "method 'onViewClicked'");
    viewChangeClass = view;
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
    // target is nulled before anything else, so a second unbind throws instead of clearing the
    // fields twice.
    StudyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvTeacher = null;
    target.tvStudyTime = null;
    target.tvSchool = null;
    target.tvClass = null;
    target.ivHead = null;
    target.rvStudyClass = null;
    target.svStudy = null;
    target.tvCourseNodata = null;
    target.ivChangeClass = null;

    // Listeners are removed so the views stop holding a reference back to the fragment.
    viewTeacher.setOnClickListener(null);
    viewTeacher = null;
    viewHead.setOnClickListener(null);
    viewHead = null;
    viewStudyScan.setOnClickListener(null);
    viewStudyScan = null;
    viewStudyFilter.setOnClickListener(null);
    viewStudyFilter = null;
    viewChangeClass.setOnClickListener(null);
    viewChangeClass = null;
  }
}
