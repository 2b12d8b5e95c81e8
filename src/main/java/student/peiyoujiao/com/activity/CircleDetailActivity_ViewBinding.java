/*
 * Connects CircleDetailActivity's annotated view fields and its click handler to views in the
 * layout through ButterKnife's Utils helpers, and undoes this in unbind. The one-argument
 * constructor searches the window's decor view, while the two-argument one accepts any root view.
 * Every lookup is required, so a layout missing one of these ids fails at bind time with an
 * exception that names the field or method. Six views send their clicks to onViewClicked, and
 * their references are kept so unbind can detach the listeners.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class CircleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared.
   */
  private CircleDetailActivity target;

  /**
   * References to the click-bound views, kept only so unbind can remove their listeners.
   */
  private View viewCircleComment;

  private View viewCircleHeader;

  private View viewCircleZan;

  private View viewCircleImg;

  private View viewAudioLayout;

  private View viewMediaVideo;

  @UiThread
  public CircleDetailActivity_ViewBinding(CircleDetailActivity target) {
    // The decor view is the root of the whole window, so ids are searched across all of the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tbCircleDetail = Utils.findRequiredViewAsType(source, R.id.tb_circle_detail, "field 'tbCircleDetail'", TitleBar.class);
    // The lookup and the cast are done separately because this view both fills a field and gets a
    // listener. The description string names both, for the error message.
    view = Utils.findRequiredView(source, R.id.iv_circle_header, "field 'ivCircleHeader' and method 'onViewClicked'");
    target.ivCircleHeader = Utils.castView(view, R.id.iv_circle_header, "field 'ivCircleHeader'", ImageView.class);
    viewCircleHeader = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCircleName = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tvCircleName'", TextView.class);
    target.tvCircleTime = Utils.findRequiredViewAsType(source, R.id.tv_circle_time, "field 'tvCircleTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_circle_zan, "field 'tvCircleZan' and method 'onViewClicked'");
    target.tvCircleZan = Utils.castView(view, R.id.tv_circle_zan, "field 'tvCircleZan'", TextView.class);
    viewCircleZan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCircleDesc = Utils.findRequiredViewAsType(source, R.id.tv_circle_desc, "field 'tvCircleDesc'", TextView.class);
    target.rvCircleGrid = Utils.findRequiredViewAsType(source, R.id.rv_circle_grid, "field 'rvCircleGrid'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_circle_img, "field 'ivCircleImg' and method 'onViewClicked'");
    target.ivCircleImg = Utils.castView(view, R.id.iv_circle_img, "field 'ivCircleImg'", ImageView.class);
    viewCircleImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'ivAudioAnim'", ImageView.class);
    target.rlAudioImg = Utils.findRequiredViewAsType(source, R.id.rl_audio_img, "field 'rlAudioImg'", RelativeLayout.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_time, "field 'tvAudioTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_audio_layout, "field 'llAudioLayout' and method 'onViewClicked'");
    target.llAudioLayout = Utils.castView(view, R.id.ll_audio_layout, "field 'llAudioLayout'", LinearLayout.class);
    viewAudioLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivVideoImg = Utils.findRequiredViewAsType(source, R.id.iv_video_img, "field 'ivVideoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_media_video, "field 'rlMediaVideo' and method 'onViewClicked'");
    target.rlMediaVideo = Utils.castView(view, R.id.rl_media_video, "field 'rlMediaVideo'", RelativeLayout.class);
    viewMediaVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlCircleMedia = Utils.findRequiredViewAsType(source, R.id.rl_circle_media, "field 'rlCircleMedia'", RelativeLayout.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
    target.svCircle = Utils.findRequiredViewAsType(source, R.id.sv_circle, "field 'svCircle'", SpringView.class);
    // This view has no field in the activity, so it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.ll_circle_comment, "method 'onViewClicked'");
    viewCircleComment = view;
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
    CircleDetailActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to views after unbind.
    target.tbCircleDetail = null;
    target.ivCircleHeader = null;
    target.tvCircleName = null;
    target.tvCircleTime = null;
    target.tvCircleZan = null;
    target.tvCircleDesc = null;
    target.rvCircleGrid = null;
    target.ivCircleImg = null;
    target.ivAudioAnim = null;
    target.rlAudioImg = null;
    target.tvAudioTime = null;
    target.llAudioLayout = null;
    target.ivVideoImg = null;
    target.rlMediaVideo = null;
    target.rlCircleMedia = null;
    target.tvCommentNum = null;
    target.rvComment = null;
    target.tvNodata = null;
    target.svCircle = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    viewCircleHeader.setOnClickListener(null);
    viewCircleHeader = null;
    viewCircleZan.setOnClickListener(null);
    viewCircleZan = null;
    viewCircleImg.setOnClickListener(null);
    viewCircleImg = null;
    viewAudioLayout.setOnClickListener(null);
    viewAudioLayout = null;
    viewMediaVideo.setOnClickListener(null);
    viewMediaVideo = null;
    viewCircleComment.setOnClickListener(null);
    viewCircleComment = null;
  }
}
