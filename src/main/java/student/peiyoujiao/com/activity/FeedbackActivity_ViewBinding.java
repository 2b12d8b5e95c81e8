/*
 * Connects a FeedbackActivity to its layout. The feedback EditText, the counter TextView and the
 * TitleBar are found by id and stored in the activity's fields, and unbind() sets them back to
 * null. No click listeners are bound here, because the title bar's listener is registered by the
 * activity itself.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value makes any further unbind() throw "Bindings already
   * cleared.".
   */
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no root given, the ids are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when its id is missing or the view has
    // another type.
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.tvFeedbackNum = Utils.findRequiredViewAsType(source, R.id.tv_feedback_num, "field 'tvFeedbackNum'", TextView.class);
    target.tbFeedback = Utils.findRequiredViewAsType(source, R.id.tb_feedback, "field 'tbFeedback'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Calling unbind() twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedback = null;
    target.tvFeedbackNum = null;
    target.tbFeedback = null;
  }
}
