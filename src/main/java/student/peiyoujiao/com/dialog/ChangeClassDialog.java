/*
 * Shows a non-cancelable grid of classes, headed with the grade and class number read from
 * preferences. A tapped item is passed through the adapter's callback to this dialog's own
 * OnClassChangeListener. Selecting a class does not close the dialog; only the close icon does.
 * The adapter is created once and kept across shows, while the views are looked up again on each
 * show.
 */
package student.peiyoujiao.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.ChangeClassAdapter;
import student.peiyoujiao.com.bean.ChangeClassInfo;
import student.peiyoujiao.com.utils.PreferenceHelper;

public class ChangeClassDialog {

    private Context context;
    private PreferenceHelper prefs;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Window window;

    GridView gridView;
    TextView classNumView;
    ImageView closeView;

    private ChangeClassAdapter adapter;
    OnClassChangeListener listener;

    /**
     * The same dialog instance is reused across showClasses calls. Non-cancelable means the back
     * key and outside touches do not dismiss it.
     */
    public ChangeClassDialog(Context context, PreferenceHelper prefs) {
        this.context = context;
        this.prefs = prefs;
        dialogBuilder = new AlertDialog.Builder(context);
        dialog = dialogBuilder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showClasses(List<ChangeClassInfo> classes) {
        // Shown before setContentView so that AlertDialog's own layout, installed on first show,
        // does not replace this content.
        if (!dialog.isShowing())
            dialog.show();
        window.setContentView(R.layout.dialog_change_class);
        gridView = window.findViewById(R.id.grid_change_class);
        classNumView = window.findViewById(R.id.tv_class_num);
        closeView = window.findViewById(R.id.iv_course_close);

        // For example grade "3" and classNum "2" give "3年2班". If getString returns null, string
        // concatenation prints "null" in its place.
        classNumView.setText(prefs.getString("grade", null) + "年" + prefs.getString("classNum", null) + "班");
        // The adapter survives between shows, but it is attached to the newly inflated grid each
        // time, because the content view is replaced.
        if (adapter == null)
            adapter = new ChangeClassAdapter(context);
        gridView.setAdapter(adapter);
        adapter.setData(classes);

        // The wrapper reads the listener field when a click happens, so a setListener call made
        // after showClasses still takes effect.
        adapter.setListener(new ChangeClassAdapter.OnClassChangeListener() {
            @Override
            public void onClassChanged(ChangeClassInfo classInfo) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (listener != null)
                    listener.onClassChanged(classInfo);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    public void setListener(OnClassChangeListener listener) {
        this.listener = listener;
    }

    public interface OnClassChangeListener {
        void onClassChanged(ChangeClassInfo classInfo);
    }
}
