/*
 * Finds the four view fields of SendImageActivity by id in the given root view, failing with a
 * message that names the field if one is missing or of the wrong type. The one-argument
 * constructor searches the window's decor view, so the layout must already be set. No click
 * listeners are attached here, so unbind only nulls the fields. It may be called once.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class SendImageActivity_ViewBinding implements Unbinder {
    private SendImageActivity target;

    @UiThread
    public SendImageActivity_ViewBinding(SendImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendImageActivity_ViewBinding(SendImageActivity target, View source) {
        this.target = target;

        target.tbSendImg = Utils.findRequiredViewAsType(source, R.id.tb_send_img, "field 'tbSendImg'", TitleBar.class);
        target.etSendImg = Utils.findRequiredViewAsType(source, R.id.et_send_img, "field 'etSendImg'", EditText.class);
        target.tvSendNum = Utils.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tvSendNum'", TextView.class);
        target.rvSendImg = Utils.findRequiredViewAsType(source, R.id.rv_send_img, "field 'rvSendImg'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SendImageActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.tbSendImg = null;
        target.etSendImg = null;
        target.tvSendNum = null;
        target.rvSendImg = null;
    }
}
