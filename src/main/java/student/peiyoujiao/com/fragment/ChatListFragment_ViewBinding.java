/*
 * Looks up the list and no-data views in the inflated layout and assigns them to the fragment's
 * fields. unbind clears those fields and may run only once.
 */
package student.peiyoujiao.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;

public class ChatListFragment_ViewBinding implements Unbinder {
  private ChatListFragment target;

  @UiThread
  public ChatListFragment_ViewBinding(ChatListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_notice, "field 'rvChat'", RecyclerView.class);
    target.tvChatNodata = Utils.findRequiredViewAsType(source, R.id.tv_notice_nodata, "field 'tvChatNodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChat = null;
    target.tvChatNodata = null;
  }
}
