/*
 * Shows a fixed-layout dialog with a cancel button that closes it and a commit button that runs
 * the caller's listener. The dialog is built once, and each showInfoCommit call re-applies the
 * layout and rebinds both buttons.
 */
package student.peiyoujiao.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import student.peiyoujiao.com.R;

public class InfoCommitDialog {
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Window window;

    public InfoCommitDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        // Because both flags are false, neither the back key nor an outside touch closes it, so
        // only the cancel button or a dismiss() call does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showInfoCommit(View.OnClickListener listener) {
        if (!dialog.isShowing()) dialog.show();

        window.setContentView(R.layout.dialog_info_commit);
        TextView cancel = window.findViewById(R.id.tv_info_cancel);
        TextView commit = window.findViewById(R.id.tv_info_commit);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        commit.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
