/*
 * Connects LoginActivity's layout views to its fields and sends clicks on the get-code, privacy
 * and login views to onViewClicked; unbind reverses each step. The three clickable views are kept
 * in fields of their own, so their listeners can still be removed after the activity's fields are
 * nulled.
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

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View getCodeView;
    private View privateDealView;
    private View loginView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw when an id is missing or the view has another type, naming
        // the field in the message.
        target.ivLoginPhone = Utils.findRequiredViewAsType(source, R.id.iv_login_phone, "field 'ivLoginPhone'", ImageView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.ivLoginCode = Utils.findRequiredViewAsType(source, R.id.iv_login_code, "field 'ivLoginCode'", ImageView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // tv_get_code is both a field and a click target, so it is found untyped first and then
        // cast for the field.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        getCodeView = view;
        // The debouncing listener drops a click that arrives right after another, so a double tap
        // does not request two codes or submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_private_deal, "method 'onViewClicked'");
        privateDealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
        loginView = view;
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
        LoginActivity target = this.target;
        // A second call throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLoginPhone = null;
        target.etPhone = null;
        target.ivLoginCode = null;
        target.etCode = null;
        target.tvGetCode = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listeners.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        privateDealView.setOnClickListener(null);
        privateDealView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
