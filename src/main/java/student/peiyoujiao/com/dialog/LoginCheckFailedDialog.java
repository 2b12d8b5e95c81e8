/*
 * Shows a non-cancelable dialog with a caller-set tip and a caller-set action label. The cancel
 * button closes it, and tapping the action label runs the caller's listener. The dialog is built
 * once in the constructor, and each showLoginCheckFailed call re-applies the layout, texts and
 * listeners.
 */
package student.peiyoujiao.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import student.peiyoujiao.com.R;

public class LoginCheckFailedDialog {
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Window window;

    public LoginCheckFailedDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showLoginCheckFailed(String tip, String action, View.OnClickListener listener) {
        if (!dialog.isShowing()) dialog.show();

        window.setContentView(R.layout.dialog_login_check_failed);
        TextView cancel = window.findViewById(R.id.tv_failed_cancel);
        TextView textTip = window.findViewById(R.id.tv_login_tips);
        // This TextView is both the action's label and its button, so its text and its click
        // handling both come from the caller.
        TextView actionText = window.findViewById(R.id.tv_failed_register);

        textTip.setText(tip);
        actionText.setText(action);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The dialog stays open after the action is tapped unless the listener calls dismiss().
        actionText.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
