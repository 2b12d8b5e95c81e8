/*
 * Connects NoticeFragment's list, empty-state text and SpringView fields to views under the given
 * root view, and clears them on unbind. Each lookup requires the id to exist and the view to have
 * the field's type. A binding may be unbound only once, because its target reference is set to
 * null on the first call.
 */
package student.peiyoujiao.com.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;

import student.peiyoujiao.com.R;

public class NoticeFragment_ViewBinding implements Unbinder {
  private NoticeFragment target;

  @UiThread
  public NoticeFragment_ViewBinding(NoticeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted field name is used in that error message.
    target.rvNotice = Utils.findRequiredViewAsType(source, R.id.rv_notice, "field 'rvNotice'", RecyclerView.class);
    target.tvNoticeNodata = Utils.findRequiredViewAsType(source, R.id.tv_notice_nodata, "field 'tvNoticeNodata'", TextView.class);
    target.svNotice = Utils.findRequiredViewAsType(source, R.id.sv_notice, "field 'svNotice'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeFragment target = this.target;
    // A repeated unbind throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNotice = null;
    target.tvNoticeNodata = null;
    target.svNotice = null;
  }
}
