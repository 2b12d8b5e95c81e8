/*
 * Shows a non-cancelable dialog with a caller-set error message and a single confirm button wired
 * to the caller's listener. The dialog is built once, and each showLoginError call re-applies the
 * layout and text.
 */
package student.peiyoujiao.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import student.peiyoujiao.com.R;

public class LoginErrorDialog {
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Window window;

    public LoginErrorDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showLoginError(String error, View.OnClickListener listener) {
        if (!dialog.isShowing()) dialog.show();

        window.setContentView(R.layout.dialog_login_error);

        TextView confirm = window.findViewById(R.id.tv_school_sure);
        TextView errorTips = window.findViewById(R.id.tv_login_error);

        errorTips.setText(error);
        // There is no cancel button and back or outside touches are disabled, so the listener or a
        // dismiss() call is the only way to close it.
        confirm.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
