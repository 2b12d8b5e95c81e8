/*
 * Shows a grid of column filters and returns the chosen set on confirm. The columns field holds
 * the current selection. It starts as the caller's list, is replaced whenever the adapter reports
 * a change, and is handed to the listener on confirm. Reset refreshes the adapter and marks only
 * the first column as checked. Close dismisses without reporting anything.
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

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.CourseFilterAdapter;
import student.peiyoujiao.com.bean.ColumnInfo;

public class CourseFilterDialog {

    private Context context;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Window window;

    GridView gridView;
    ImageView closeView;
    TextView resetView;
    TextView confirmView;

    /**
     * Starts as an empty list so the field is never null, then is replaced by the list passed to
     * showColumns.
     */
    private List<ColumnInfo> columns;
    private CourseFilterAdapter adapter;

    OnFilterConfirmListener listener;

    public CourseFilterDialog(Context context) {
        this.context = context;
        dialogBuilder = new AlertDialog.Builder(context);
        dialog = dialogBuilder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        columns = new ArrayList<>();
    }

    public void showColumns(List<ColumnInfo> columnInfos) {
        if (!dialog.isShowing())
            dialog.show();
        // Set after show() so that AlertDialog's own layout, installed on first show, does not
        // replace this content.
        window.setContentView(R.layout.dialog_course_filter);
        gridView = window.findViewById(R.id.grid_course_filter);
        resetView = window.findViewById(R.id.tv_filter_reset);
        confirmView = window.findViewById(R.id.tv_filter_ensure);
        closeView = window.findViewById(R.id.iv_course_close);
        // This holds the caller's own list, so the setChecked calls made by reset change the
        // caller's ColumnInfo objects too.
        columns = columnInfos;

        if (adapter == null)
            adapter = new CourseFilterAdapter(context);
        gridView.setAdapter(adapter);
        adapter.setColumns(columnInfos);
        adapter.setListener(new CourseFilterAdapter.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(List<ColumnInfo> infos) {
                // The adapter's latest list replaces the field, and that list is what confirm
                // hands to the listener.
                columns = infos;
            }
        });

        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.refresh();
                // Leaves only position 0 checked. For example, four columns become checked,
                // unchecked, unchecked, unchecked. An empty list leaves nothing to change.
                for (int position=0; position<columns.size(); position++) {
                    if (position == 0) {
                        columns.get(position).setChecked(true);
                    } else {
                        columns.get(position).setChecked(false);
                    }
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, confirm neither reports nor closes; the dialog stays open.
                if (listener != null) {
                    listener.onConfirm(columns);
                    dismissDialog();
                }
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

    public interface OnFilterConfirmListener {
        void onConfirm(List<ColumnInfo> columnInfos);
    }

    public void setListener(OnFilterConfirmListener listener) {
        this.listener = listener;
    }
}
