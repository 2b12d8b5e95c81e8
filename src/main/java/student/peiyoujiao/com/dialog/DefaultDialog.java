/*
 * Shows a confirmation dialog with a caller-set title, a cancel button that closes it, and a
 * confirm button wired to the caller's listener. The dialog is built once and reused, and each
 * showDefault call re-applies the layout and rebinds both buttons.
 */
package student.peiyoujiao.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import student.peiyoujiao.com.R;

public class DefaultDialog {
    TextView titleView;
    TextView cancelButton;
    TextView ensureButton;
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Window window;

    public DefaultDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void showDefault(String text, View.OnClickListener listener) {
        if (!dialog.isShowing()) dialog.show();

        // The layout is set after show() so that the content the dialog installs when it is first
        // shown does not replace it.
        window.setContentView(R.layout.dialog_default);
        titleView = window.findViewById(R.id.tv_dialog_title);
        cancelButton = window.findViewById(R.id.tv_default_cancel);
        ensureButton = window.findViewById(R.id.tv_default_ensure);

        titleView.setText(text);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping confirm does not close the dialog; the caller's listener must call dismiss() if
        // it should close.
        ensureButton.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
