/*
 * Shows one reusable list dialog for choosing either a school or a class. The isSchool flag
 * decides which of the two lists reaches the adapter, and the other list is ignored. Tapping an
 * item closes the dialog first and then reports the item's name and id to
 * OnSchoolSelectedListener. The adapter is kept across shows, while the views are looked up again
 * on each call.
 */
package student.peiyoujiao.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.SchoolClassAdapter;
import student.peiyoujiao.com.bean.ClassInfo;
import student.peiyoujiao.com.bean.SchoolInfo;

public class ChooseSchoolDialog {

    private Context context;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Window window;
    /**
     * Kept across shows, so a later call replaces the items it holds instead of building a new
     * adapter.
     */
    private SchoolClassAdapter adapter;

    RecyclerView schoolRecycler;
    ImageView closeView;

    public interface OnSchoolSelectedListener {
        /**
         * Used for both schools and classes, so name and id refer to whichever kind of list was
         * shown.
         */
        void onSelected(String name, String id);
    }

    OnSchoolSelectedListener listener;

    public ChooseSchoolDialog(Context context) {
        this.context = context;
        dialogBuilder = new AlertDialog.Builder(context);
        dialog = dialogBuilder.create();
        window = dialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showSchoolOrClassList(boolean isSchool, List<SchoolInfo> schoolList,
                                      List<ClassInfo> classList) {
        if (!dialog.isShowing())
            dialog.show();
        // Set after show() so that AlertDialog's own layout, installed on first show, does not
        // replace this content.
        window.setContentView(R.layout.dialog_choose_school);
        schoolRecycler = window.findViewById(R.id.rv_school);
        closeView = window.findViewById(R.id.iv_school_close);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        schoolRecycler.setLayoutManager(manager);

        if (adapter == null)
            adapter = new SchoolClassAdapter(context);
        schoolRecycler.setAdapter(adapter);

        // Only the list chosen by isSchool is used, so the other list may be passed as null.
        if (isSchool) {
            adapter.setSchools(schoolList);
        } else {
            adapter.setClasses(classList);
        }

        adapter.setListener(new SchoolClassAdapter.OnSchoolClickListener() {
            @Override
            public void onItemClick(String name, String id) {
                // Dismissing before notifying means a listener that reopens this dialog, for
                // example to pick a class after a school, sees it closed and shows it again.
                // Dismissing afterwards would close the reopened dialog.
                dismissDialog();
                if (listener != null) {
                    listener.onSelected(name, id);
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

    public void setListener(OnSchoolSelectedListener listener) {
        this.listener = listener;
    }
}
