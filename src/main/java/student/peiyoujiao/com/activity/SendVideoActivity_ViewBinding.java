/*
 * Butter Knife binder for SendVideoActivity. The constructor finds the four annotated views under
 * a root view and assigns them to the activity's fields. It also sends thumbnail clicks to the
 * activity's onClick through a debouncing listener, and unbind reverses both steps.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class SendVideoActivity_ViewBinding implements Unbinder {
  private SendVideoActivity target;

  private View videoImgView;

  @UiThread
  public SendVideoActivity_ViewBinding(SendVideoActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendVideoActivity_ViewBinding(final SendVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type, so the
    // layout must contain every bound id.
    target.etSendText = Utils.findRequiredViewAsType(source, R.id.et_send_text, "field 'etSendText'", EditText.class);
    target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tvSendNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_img, "field 'ivVideoImg' and method 'onClick'");
    target.ivVideoImg = Utils.castView(view, R.id.iv_video_img, "field 'ivVideoImg'", ImageView.class);
    // Kept so unbind can detach the click listener after the activity's field is cleared.
    videoImgView = view;
    // The debouncing listener suppresses repeated clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tbSendVideo = Utils.findRequiredViewAsType(source, R.id.tb_send_video, "field 'tbSendVideo'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendVideoActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSendText = null;
    target.tvSendNum = null;
    target.ivVideoImg = null;
    target.tbSendVideo = null;

    videoImgView.setOnClickListener(null);
    videoImgView = null;
  }
}
