/*
 * Binds the views of SendCommentDialogFragment to the given source view. The constructor finds the
 * EditText and the two clickable views, assigns the EditText to the fragment's field, and sends
 * clicks on both views to the fragment's onClick. unbind reverses this by clearing the field and
 * the listeners. It may run only once.
 */
package student.peiyoujiao.com.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;

public class SendCommentDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings were already cleared.
   */
  private SendCommentDialogFragment target;

  private View commentSendView;

  private View touchView;

  @UiThread
  public SendCommentDialogFragment_ViewBinding(final SendCommentDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of the wrong type; the message names the field.
    target.etCommentDesc = Utils.findRequiredViewAsType(source, R.id.et_comment_desc, "field 'etCommentDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_send, "method 'onClick'");
    commentSendView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a fast double tap does not
    // send the same comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_touch, "method 'onClick'");
    touchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendCommentDialogFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCommentDesc = null;

    // Removing the listeners stops the views from keeping a reference back to the fragment through
    // target.onClick.
    commentSendView.setOnClickListener(null);
    commentSendView = null;
    touchView.setOnClickListener(null);
    touchView = null;
  }
}
