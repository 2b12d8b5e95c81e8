/*
 * Shows a non-cancelable dialog with caller-set update info and one update button wired to the
 * caller's listener. The dialog is built once, and each showUpdate call re-applies the layout,
 * text and listener.
 */
package student.peiyoujiao.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import student.peiyoujiao.com.R;

public class UpdateDialog {
    TextView infoText;
    TextView updateButton;
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Window window;

    public UpdateDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(this.context);
        dialog = builder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showUpdate(String info, View.OnClickListener listener) {
        if (!dialog.isShowing()) dialog.show();

        window.setContentView(R.layout.dialog_update);
        infoText = window.findViewById(R.id.tv_update_info);
        updateButton = window.findViewById(R.id.tv_update);

        infoText.setText(info);
        // With no cancel button and back or outside touches disabled, the dialog stays open until
        // the listener or another caller calls dismiss().
        updateButton.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
